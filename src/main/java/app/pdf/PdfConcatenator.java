package app.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.RegexFileFilter;
import app.util.StringUtil;

/**
 * concatenates a list of single pdf-files into one multi-paged pdf-file <br>
 * <br>
 * requires itext
 */
public class PdfConcatenator {

	/**
	 * The exit status is always 0, whether or not concatenation succeeded.
	 */
	public static void main(String[] args) {
		concatenateDirectory(args);
		System.exit(0);
	}

	/**
	 * concatenate all pdf files in a directory to one pdf file
	 * @param args dirpath filespecRegularExpression destfile
	 * @return true if successful
	 */
	public static boolean concatenateDirectory(String[] args) {
		boolean done = false;
		// Expects a directory, a regular expression for file names and a destination file; with
		// fewer than three arguments nothing is written and false is returned.
		if (args.length < 3) {
			System.err.println("arguments: dir expression destfile");
			return done;
		}
		String dirpath = args[0];
		String filespec = args[1];
		String destFile = args[2];
		// Single quotes around the expression are stripped so a quoted shell argument still
		// matches as a plain regular expression.
		filespec = StringUtil.trimLeadingCharDefault(filespec, '\'');
		filespec = StringUtil.trimTrailingCharDefault(filespec, '\'');
		RegexFileFilter flt = new RegexFileFilter(filespec, true);
		File folder = new File(dirpath);
		File[] files = File_Util.Instance().listAllFilesInDirectoryAsArray(folder, false, flt);
		// A null file list counts as zero files, and then no document or output file is created.
		int nFiles = (files != null) ? files.length : 0;

		Document document = null;
		FileOutputStream outfile = null;
		PdfCopy writer = null;
		FileInputStream infile = null;
		PdfReader reader = null;
		try {
		    int fileCount = 0;
		    ArrayList mdBookmarks = new ArrayList();
		    for (int i = 0; i < nFiles; i++) {
		        File fileObj = files[i];
		        String inp = fileObj.getPath();
		        // read input
		        infile = new FileInputStream(inp);
		        reader = new PdfReader(infile);
			    reader.consolidateNamedDestinations();
		        int n = reader.getNumberOfPages();
		        // preserve bookmarks, TOC
		        List bookmarks = SimpleBookmark.getBookmark(reader);
		        if ( bookmarks != null) {
		            // fileCount holds the pages already added, so bookmarks of later files are
		            // shifted past them; e.g. after a 3-page and a 4-page file, the third file's
		            // bookmarks shift by 7.
		            if (fileCount != 0) { // later files
		                int pagenum = fileCount;
		                SimpleBookmark.shiftPageNumbers(bookmarks, pagenum, null);
		            }
		            mdBookmarks.addAll(bookmarks);
		        }
		        // init
		        fileCount += n;
		        // Document, output stream and writer are created only once, and the first file's
		        // first page sets the page size for the whole output.
		        if (i == 0) { // first file
		            // step 1: creation of a document-object
		            document = new Document(reader.getPageSizeWithRotation(1));
		            // step 2: we create a writer that listens to the document
		            outfile = new FileOutputStream(destFile);
					writer = new PdfCopy(document, outfile);
		            // step 3: we open the document
		            document.open();
		        }
		        // step 4: we add content
		        int page = 0;
		        // PDF pages are numbered from 1, so page is incremented before each import.
		        while (page < n) {
		            page++;
		            PdfReader readerTmp = reader;
		           int pageNum = page;
		            PdfImportedPage importedPage = writer.getImportedPage(readerTmp, pageNum);
		            writer.addPage(importedPage);
		        }
		        // maybe acroform
		        if (reader.getAcroForm() != null) {
		            writer.copyAcroForm(reader);
		        }
		    }
		    // add bookmarks
		    if (mdBookmarks.size() > 0) {
		        // Outlines are set after all pages are added, because the shifted page numbers
		        // refer to pages of the combined output.
		        writer.setOutlines(mdBookmarks);
		    }
		    // done
		    System.out.println("wrote " + destFile + " done.");
		    done = true;
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		finally {
		    // step 5: we close the document 
		    if (document != null) document.close();
		    if (writer != null) writer.close();
		    IOUtil.Instance().close(outfile);
		    // reader
		    if (reader != null) reader.close();
		    IOUtil.Instance().close(infile);
		}
		return done;
	}
	
	/**
	 * concatenate one pdf file into destination, optionally with bookmarks
	 * @param inPath
	 * @param destFile
	 * @return true if successful
	 */
	public static boolean concatenateOneInto(String inPath, String destFile, boolean storeBookmarks) {
	    boolean done = false;
	    // An empty or null input or destination path returns false without touching any file.
	    if ((inPath == null) || inPath.length() < 1) return done;
	    if ((destFile == null) || destFile.length() < 1) return done;
	    List lst = new ArrayList();
	    lst.add(inPath);
	    done = concatenateInto(lst, destFile, storeBookmarks);
	    return done;
	}
	
	/**
	 * concatenate list of pdf-in files into destination, optionally with bookmarks
	 * @param lstInpaths
	 * @param destFile
	 * @return true if successful
	 */
	@SuppressWarnings ("unused")
	public static boolean concatenateInto(List<String> lstInpaths, String destFile, boolean storeBookmarks) {
	    boolean done = false;
	    int nInp = (lstInpaths != null) ? lstInpaths.size() : 0;
	    if (nInp < 1) return done;
	    if ((destFile == null) || destFile.length() < 1) return done;
	    // The destination is placed last to match the argument layout of concatenatePdfs.
	    String[] args = new String[nInp+1]; // common handling
	    for (int inx=0; inx < nInp; inx++) {
	        args[inx] = lstInpaths.get(inx);
	    }
	    args[nInp] = destFile;
		done = concatenatePdfs(args, storeBookmarks);
		return done;
	}

	/**
	 * concatenate all pdf in-files to destFile
	 * @param args arguments: file1 [file2 ...] destfile
	 * @param storeBookmarks true if bookmarks should be preserved
	 * @return true if successful
	 */
	public static boolean concatenatePdfs(String[] args, boolean storeBookmarks) {
		boolean done = false;
		int nFiles = (args != null) ? args.length : 0;
		// At least one input and the destination are required.
		if ( nFiles < 2 ) {
			System.out.println( "error: arguments: file1 [file2 ...] destfile");
			return done;
		}
		String destFile = args[nFiles - 1];

		System.out.println("ConcatenatePdf.concatePdfs dst: " + destFile );
		Document document = null;
		FileOutputStream outfile = null;
		PdfCopy writer = null;
		List readers = new ArrayList(); // PdfReader
		List infiles = new ArrayList(); // InputStream
    	try {
    	    int fileCount = 0;
    		// A null list means bookmarks are neither read nor shifted.
    		ArrayList mdBookmarks = (storeBookmarks) ? new ArrayList() : null;
    		for (int i = 0; i < nFiles - 1; i++) { // skip last - contains destfile
    			String inp = args[i];
    			System.out.println( i + ": inp=" + inp );
    			// read input
    			FileInputStream infile = new FileInputStream(inp);
    			PdfReader reader = new PdfReader(infile);
    			// Readers and streams are kept for all files and closed only in the finally block,
    			// after the writer has finished with the imported pages.
    			readers.add(reader); // core file
    			infiles.add(infile); // core file
    			reader.consolidateNamedDestinations();
    			int n = reader.getNumberOfPages();
    			// preserve bookmarks, TOC
    			if ( mdBookmarks != null) {
	    			List bookmarks = SimpleBookmark.getBookmark(reader);
	    			if ( bookmarks != null) {
	    			    if (fileCount != 0) { // later files
	    			        int pagenum = fileCount;
		        			SimpleBookmark.shiftPageNumbers(bookmarks, pagenum, null);
	    			    }
	    			    mdBookmarks.addAll(bookmarks);
	    			}
    			}
    			// init
    			fileCount += n;
    			// As in concatenateDirectory, the first input sets the page size and opens the
    			// single output.
    			if (i == 0) { // first file
    				document = new Document(reader.getPageSizeWithRotation(1));
    				// step 2: we create a writer that listens to the document
					outfile = new FileOutputStream(destFile);
    				writer = new PdfCopy(document, outfile);
    				// step 3: we open the document
    				document.open();
    			}
    			// step 4: we add content
    			int page = 0;
    			while (page < n) {
    				page++;
       				PdfReader readerTmp = reader;
     	            int pageNum = page;
     				PdfImportedPage importedPage = writer.getImportedPage(readerTmp, pageNum);
    				writer.addPage(importedPage);
    			}
    			// maybe acroform
    			if (reader.getAcroForm() != null) {
    				writer.copyAcroForm(reader);
    			}
    		}
    		// add bookmarks
    		if (mdBookmarks != null && mdBookmarks.size() > 0) {
    			writer.setOutlines(mdBookmarks);
    		}
    		// done
    		done = true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// step 5: we close the document and stream
		    if (document != null) document.close();
		    if (writer != null) writer.close();
		    IOUtil.Instance().close(outfile);
		    // readers
    		PdfTools.closeReaders(readers);
    		PdfTools.closeStreams(infiles);
		}
		return done;
	}
	
} // end class
