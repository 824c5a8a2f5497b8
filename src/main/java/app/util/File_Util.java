/*
 * Collects file-system helpers behind one lazily created shared instance. They cover path strings
 * (names, extensions, separators, normalized forms), existence and permission checks, creating,
 * deleting, renaming, copying and downloading files, listing and sorting directory contents, and
 * size and date text. When a delete or rename fails, its error lines go into a shared messages
 * list, which is cleared at the start of each new failure report; callers read it back through the
 * getMessages methods. copyFiles also passes each MKDIR and COPY result line to the registered
 * observers. Static character sets, a temp-name counter and a size format are built in static
 * initializers at class load, and two static Boolean switches can turn size and date lookups off.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Final with a private constructor, so callers reach the methods only through the instance
 * returned by Instance().
 */
public final class File_Util {

	/**
	 * Receives, through notifyWith, the MKDIR and COPY result lines that copyFiles produces for
	 * each directory and file it handles.
	 */
	private ObservableNotifier observers = new ObservableNotifier();
	/**
	 * Holds the lines of the latest failure reported by renameFile, deleteFile or deleteDirectory.
	 * Each failure report clears the list first, so it never mixes lines from two failures. A
	 * success does not clear it, so lines from an earlier failure stay readable after a later
	 * successful call.
	 */
	private List<String> messages = new ArrayList<String>();

    private static File_Util instance;


    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * observers and messages are shared by all callers.
     */
    public static File_Util Instance() {
        if (instance == null) {
            instance = new File_Util();
        }
        return instance;
    }

    private File_Util() {
        // do nothing
    }

    public void addObserver(Observer observer) {
		observers.addObserver(observer);
	}

	public void removeObserver(Observer observer) {
		observers.removeObserver(observer);
	}


    /**
     * Error messages from recent operations.
     */
    public List<String> getMessages() {
        // Returns the field itself, not a copy, so a caller that clears or adds to the result
        // changes what the other getters see.
        return messages;
    }


    /**
     * Error messages from recent operations.
     */
    public String[] getMessagesArray() {
        int size = messages.size();
        // The array is sized exactly to the list, so toArray fills it in place and the result has
        // no trailing null slots.
        String[] msgs = messages.toArray(new String[size]);
        return msgs;
    }


    /**
     * Error messages from recent operations.
     */
    public String getMessagesText() {
        // Joins the messages with a newline between entries and none at the end; an empty list
        // yields "".
        String[] msgs = getMessagesArray();
        int len = msgs != null ? msgs.length : 0;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (i > 0)
                sb.append("\n");

            sb.append(msgs[i]);
        }

        return sb.toString();
    }


    /**
     * Uses File.getParent only for its length, then cuts the caller's string to that length, so
     * the caller's own separators are kept: "a/b/c.txt" has parent "a/b" of length 3 and returns
     * "a/b". A bare name such as "c.txt" has no parent and returns "."; null or empty input is
     * returned unchanged.
     */
    public String getDirName(String filePath) {
        if (filePath == null || filePath.length() < 1)
            return filePath;

        java.io.File file = new java.io.File(filePath);
        String parent = file.getParent();

        if (parent != null && parent.length() >= 1) {
        	int parentLen = parent.length();
            return filePath.substring(0, parentLen);
        }
        else
            return ".";
    }


    /**
     * Takes the name part via File.getName and cuts it at the last occurrence of endsWithNoDot,
     * matching case only when ignoreCase is false. Example: "dir/report_v2.txt" with "_v2" finds
     * index 6 in "report_v2.txt" and keeps "report". Null input gives null, empty input gives "",
     * and a null or empty suffix, or a suffix that is not found, gives the whole name.
     */
    public String getFileNameBefore(String filePath, String endsWithNoDot, boolean ignoreCase) {
    	if (filePath == null) {
            return null;
        }
        else if (filePath.length() < 1) {
            return filePath;
        }

    	java.io.File file = new java.io.File(filePath);
    	String fileName = file.getName();

    	if (endsWithNoDot == null || endsWithNoDot.length() < 1) {
            return fileName;
        }

        int pos = StringUtil.lastIndexOfWithCase(fileName, endsWithNoDot, ignoreCase);
        if (pos > -1) {
            return StringUtil.substringPaddedSpaces(fileName, 0, pos);
        }
        else {
            return fileName;
        }
    }


    /**
     * Passing a null suffix makes getFileNameBefore return the name part with every directory
     * removed, e.g. "a/b/c.txt" gives "c.txt".
     */
    public String getBaseName2(String filePath) {
         return getFileNameBefore(filePath, null, false);
    }


    public String getFileNameBefore(String filePath, String endsWithNoDot) {
        return getFileNameBefore(filePath, endsWithNoDot, false);
    }


    /**
     * Drops the extension by length, not by searching again: for "dir/a.tar.gz" the extension is
     * "gz" and the name "a.tar.gz" has 8 characters, so 8 minus 1 for the dot minus 2 keeps 6...
     * that is 5 characters, giving "a.tar". Without stripExt, or when there is no extension, the
     * plain name part is returned.
     */
    public String getBaseName2(String filePath, boolean stripExt) {
        String ext = this.getFileExtension(filePath);
        if (stripExt && ext != null && ext.length() > 0) {
        	String basename = this.getBaseName2(filePath);
        	if (basename != null) {
        		int desired = basename.length() - ".".length() - ext.length();
        		return StringUtil.substringPaddedSpaces(basename, 0, desired);
        	}
        	else {
        		return basename;
        	}
         }
         else {
            return this.getBaseName2(filePath);
         }
    }


    public String getNameWithoutExtension(String filePath) {
        if (filePath == null || filePath.length() < 1)
            return filePath;

    	// The dot is searched in the whole string, directories included, so "a/b.txt" gives "a/b",
    	// and a string with no dot is returned as is.
    	int pos = StringUtil.lastIndexOfWithCase(filePath, ".", true);
        if (pos < 0)
            return filePath;

        return filePath.substring(0, pos);
    }


    /**
     * newExt is appended exactly as given, so it must carry its own dot: "a.txt" with ".md" gives
     * "a.md", and "a" with ".md" also gives "a.md". Null or empty input, or a path like ".bashrc"
     * whose stripped part is empty, is returned unchanged.
     */
    public String replaceExtension(String filePath, String newExt) {
        if (filePath == null || filePath.length () < 1)
            return filePath;

        if (newExt == null || newExt.length () < 1)
            return filePath;

    	String stripped = getNameWithoutExtension(filePath);

        if (stripped == null || stripped.length () < 1)
            return filePath;

        return stripped + newExt;
    }


    public boolean isAbsolutePath(String filePath) {
        // Null is never absolute; otherwise File.isAbsolute decides for the running platform.
        if (filePath != null) {
            // windows: turn drive into absolute dir path
            if (OS_Util.Instance().isWindows() && filePath.endsWith(":"))  {
                // File does not treat a bare drive such as "C:" as absolute, so it becomes "C:/"
                // before the check; only the local copy of the argument is changed.
                filePath += "/";
            }

            java.io.File file = new java.io.File(filePath);
            return file.isAbsolute();
        }
        else
            return false;
    }


    /**
     * Quick preliminary test whether the string starts with a prefix of at
     * least two characters followed by a colon, with no slash before the
     * colon and no slash at position 0 or 2.
     */
    public boolean looksAbsolute(String filePath) {
        if (filePath == null || filePath.length() < 1)
            return false;

        // Taking the larger of the two first-slash positions covers both separators on Windows; on
        // Unix both lookups find the same '/'.
        int posSlash = Math.max(filePath.indexOf(File.separatorChar), filePath.indexOf('/'));
        if (posSlash == 0)
            return false;
        if (posSlash == 2)
            return false;

        int posColon = filePath.indexOf(':');
        if (posColon <= 1)
            return false;

        if (posSlash == -1 || posColon <= posSlash)
            return true;
        else
            return false;
    }


    /**
     * Looks only after the last dot of the name part and returns the text without the dot:
     * "a.tar.gz" gives "gz", "dir.v1/file" gives "" because the name is "file", and "name." gives
     * "". Null or empty input gives "".
     */
    public String getFileExtension(String filePath) {
        if (filePath == null || filePath.length() < 1)
            return "";
        
    	java.io.File file = new java.io.File(filePath);
    	String fileName = file.getName();

        int posDot = StringUtil.lastIndexOfWithCase(fileName, ".", true);
        if (posDot < 0)
            return "";
        else
            return fileName.substring(posDot + 1);
    }


    /**
     * Trims the input, keeps only the name part, and requires a dot that is not the last
     * character. An extLen of zero or less accepts any non-empty extension; a positive extLen must
     * match exactly, so "a.html" passes for 4 and fails for 3.
     */
    public boolean hasExtensionOfLength(String fileNameOrUri, int extLen) {
        if (fileNameOrUri == null || fileNameOrUri.length() <= 0)
            return false;

        fileNameOrUri = fileNameOrUri.trim();

        // remove path
        java.io.File file = new java.io.File(fileNameOrUri);
        String fileName = file.getName();

        int dotPos = StringUtil.lastIndexOfWithCase(fileName, ".", true);

        if (dotPos <= -1 || dotPos >= fileName.length() - 1)
            return false;

        if (extLen > 0) {
            String ext = fileName.substring(dotPos + 1);
            if (ext == null || ext.length() != extLen)
                return false;
        }

        return true;
    }


    /**
     * Trims ext and adds a leading dot when it has none, then appends it only when the name does
     * not already end with it, ignoring case. So "Photo.JPG" with "jpg" is returned unchanged,
     * while "photo" with "jpg" becomes "photo.jpg". Null input, or a null or blank ext, returns
     * the input unchanged.
     */
    public String ensureExtension(String fileNameOrUri, String ext) {
        // validate params
        String filepath = fileNameOrUri;
        if (fileNameOrUri == null || ext == null || ext.length() < 1)
            return filepath;

        ext = ext.trim();
        if (ext == null || ext.length() < 1)
            return filepath;

        // make sure ext starts with "."
        if (ext.startsWith(".") == false)
            ext = "." + ext;

        // already this ext?
        String fnLowercase = filepath.toLowerCase();
        String extLowercase = ext.toLowerCase();
        if (fnLowercase.endsWith(extLowercase))
            return filepath;

        // append ext
        return filepath + ext;
    }


 	/**
 	 * Null paths give false without recording any message; otherwise the File overload does all
 	 * checks and reporting.
 	 */
 	public boolean renameFile(String srcFile, String dstFile, boolean overwrite, int verbose) {
        boolean success = false;

        if (srcFile != null && dstFile != null) {
            success = renameFile(new File(srcFile), new File(dstFile), overwrite, verbose);
        }

        return success;
    }


    /**
     * On every failure the shared messages are replaced by the full request line plus an error
     * line, and both are also printed when verbose > 0. Without overwrite the move is a single
     * File.renameTo. With overwrite the source is copied to a temp file, the destination is
     * deleted, and the temp copy is copied onto the destination. The temp file is then deleted,
     * and the source is deleted last unless it resolves to the same path as the destination.
     */
    public boolean renameFile(File src_file, File dst_file, boolean overwrite, int verbose) {
        boolean success = false;
        String msg_error;

        String msg_full = "renameFile: " + src_file + " -> " + dst_file;

        // sanity checks
        if (src_file == null || dst_file == null) {
            messages.clear();
            msg_error = "ERR_94578776560z renameFile: invalid_files";
            if (verbose > 0) {
                System.out.println(msg_full);
                System.out.println(msg_error);
            }
            messages.add(msg_full);
            messages.add(msg_error);
            return success;
        }

        // Both keys are computed before any file is touched and use forward slashes, so the
        // same-file test further down compares like with like even after the source has been
        // changed.
        String src_key = File_Util.this.getCanonicalPath2(src_file, false, 0);
        String dst_key = File_Util.this.getCanonicalPath2(dst_file, false, 0);

        if (src_file.exists() == false) {
            messages.clear();
            msg_error = "ERR_94578776560y renameFile: src_file: " + src_file + " not_exists";
            if (verbose > 0) {
                System.out.println(msg_full);
                System.out.println(msg_error);
            }
            messages.add(msg_full);
            messages.add(msg_error);
            return success;
        }

        // Checked before any parent directory is created, so a refused rename leaves the file
        // system unchanged.
        if (overwrite == false && dst_file.exists()) {
            messages.clear();
            msg_error = "WARN_94578776560y renameFile: dst_file: " + dst_file + " already_exists";
            if (verbose > 0) {
                System.out.println(msg_full);
                System.out.println(msg_error);
            }
            messages.add(msg_full);
            messages.add(msg_error);
            return success;
        }

        // make sure the destination directory exists
        java.io.File dst_parent = dst_file.getParentFile();
        // A destination given as a bare name has no parent and is taken to be in the working
        // directory; otherwise missing parents are created first, because neither renameTo nor the
        // copy creates directories.
        if (dst_parent != null) {
            if (dst_parent.exists() == false) {
                String dst_parent_path = dst_parent.getPath();
                File createdDir = File_Util.this.createDirectories(dst_parent_path, verbose);
                if (createdDir == null) {
                    messages.clear();
                    msg_error = "ERR_94578776560z renameFile: dst_parent: " + dst_parent_path + " can_not_create";
                    if (verbose > 0) {
                        System.out.println(msg_full);
                        System.out.println(msg_error);
                    }
                    messages.add(msg_full);
                    messages.add(msg_error);
                    return success;
                }
            }
        }

        // Holds the text of a runtime exception from renameTo, reported as
        // an extra message line.
        String rename_exception = null;
        if (overwrite) {
            // copy via a temp file, then replace the destination
            String tmp_filepath = createTempFilePath(null, null, null, false);
            File tmp_file = new File(tmp_filepath);
            success = IOUtil.Instance().copyFile(src_file, tmp_file, verbose);
            if (success) {
                // deleteFile returns true for a destination that does not exist, so overwrite also
                // works when there is nothing to replace.
                success = deleteFile(dst_file, verbose);
                if (success) {
                    success = IOUtil.Instance().copyFile(tmp_file, dst_file, verbose);
                    deleteFile(tmp_file, verbose);
                    // If source and destination resolve to the same path ignoring case, deleting
                    // the source would remove the file just written, so that step is skipped.
                    if (success && StringUtil.equals(src_key, dst_key, true) == false) {
                        deleteFile(src_file, verbose);
                    }
                }
                else {
                    // When the destination cannot be deleted, the temp copy is removed and the
                    // method returns at once, so the messages hold deleteFile's lines, not the
                    // rename error lines.
                    deleteFile(tmp_file, verbose);
                    return success;
                }
            }
        }
        else {
            try {
		        // renameTo reports most failures by returning false; a RuntimeException such as a
		        // SecurityException is caught so that its text can be added as a third message
		        // line.
		        success = src_file.renameTo(dst_file);
		    }
		    catch (RuntimeException e) {
		        rename_exception = e.toString();
	    	}
        }

        // Reached with false when renameTo refused, when the first copy to the temp file failed,
        // or when the copy onto the destination failed.
        if (success == false) {
            messages.clear();
            msg_error = "ERR_94578776560w renameFile: " + src_file + " -> " + dst_file;
            if (verbose > 0) {
                System.out.println(msg_full);
                System.out.println(msg_error);
            }
            messages.add(msg_full);
            messages.add(msg_error);
            if (rename_exception != null) {
                msg_error = "ERR_94578776560x renameFile: " + rename_exception;
                if (verbose > 0)
                    System.out.println(msg_error);
                messages.add(msg_error);
            }
        }

        return success;
    }


    public boolean deleteFile(String filepath, int verbose) {
        // Plain delete, without the rename test used for overwrite.
        return deleteFile(filepath, false, verbose);
    }


    public boolean deleteFile(String filepath, boolean overwrite, int verbose) {
        boolean success = false;

        // Null or empty paths give false without recording a message.
        if (filepath != null && filepath.length() > 0) {
            File file = new File(filepath);

            success = deleteFile(file, overwrite, verbose);
        }

        return success;
    }


    public boolean deleteFile(java.io.File file, int verbose) {
        return deleteFile(file, false, verbose);
    }

	// with overwrite, a file is only renamed to a temp file and back instead of being deleted
	public boolean deleteFile(java.io.File file, boolean overwrite, int verbose) {
     	if (file == null)
            return false;

     	if (file.exists() == false)
            return true;

  		boolean success = false;
  		String exMsg = null;
   		try {
   		    if (overwrite) {
   		        if (file.isFile()) {
    	 			String fp = createTempFilePath(null, null, null, false);
    	 			File tmpFile = new File(fp);
    	 			// If the first rename fails the file stays where it was; if it succeeds, the
    	 			// rename back decides the result.
    	 			if (file.renameTo(tmpFile)) {
    	 			    success = tmpFile.renameTo(file);
    	 			}
    	 			else {
    	 			    success = false;
    	 			}
                }
                else {
        	 		success = true;
    	 		}
    	 	}
    	 	else {
                success = file.delete();
            }
        }
    	catch (Exception e) {
            exMsg = e.toString();
        }

        // The failure lines replace the shared messages whether or not verbose is set; verbose
        // only adds printing.
        if (success == false) {
            messages.clear();
            String msg_error = "ERR_94578776560w_deleteFile: " + file;
            if (verbose > 0) {
                System.out.println(msg_error);
            }
            messages.add(msg_error);
            if (exMsg != null) {
                msg_error = "ERR_94578776560x_deleteFile: " + exMsg;
                if (verbose > 0) {
                    System.out.println(msg_error);
                }
                messages.add(msg_error);
            }
        }

 		return success;
    }


    public boolean deleteFiles(Collection filenames, boolean stopOnFail, int verbose) {
        return deleteFiles(filenames, stopOnFail, false, verbose);
    }


    /**
     * Each element is turned into a path with toString, so both Strings and Files work, while a
     * null element counts as a failure. The result is true only when every element was deleted or
     * was already absent: an empty collection gives true, a null collection gives false. With
     * stopOnFail the loop stops at the first failure, so later elements are not tried and the
     * result is false.
     */
    public boolean deleteFiles(Collection filenames, boolean stopOnFail, boolean overwrite, int verbose) {
        boolean success = false;

        if (filenames == null)
            return success;

        int filenamesCount = filenames.size();

        int status = 0;
        for (Iterator it = filenames.iterator(); it.hasNext();) {
            Object file = it.next();
            String filepath = file != null ? file.toString() : null;
            boolean deleted = deleteFile(filepath, overwrite, verbose);

            if (deleted) {
                status++;
                continue;
            }
            else if (stopOnFail) {
                break;
            }
            else {
                continue;
            }
        }

        if (status == filenamesCount) {
            success = true;
        }

        return success;
    }


    /**
     * Deletes depth first: the entries of each directory are removed before the directory itself.
     * Subdirectories are always removed, because the recursion passes deleteDir as true. With
     * deleteDir false the top directory is emptied but kept. A missing directory gives true.
     * Without stopOnFail, failed entries are reported and skipped and the result is still true.
     * Messages are recorded here only when verbose > 0.
     */
    public boolean deleteDirectory(File dir, boolean stopOnFail, boolean overwrite, boolean deleteDir, int verbose) {

        if (dir == null)
            return false;

        if (dir.exists() == false)
            return true;

        boolean success;

     	// list() returns null for a plain file or on an I/O error, so no entries are visited. With
     	// deleteDir true a plain file passed as dir is then removed by deleteFile.
     	String children[] = dir.list();
  		int len = children != null ? children.length : 0;

        for (int i = 0; i < len; i++) {
            File child = new File(dir, children[i]);

            if (child.isDirectory()) {
                success = deleteDirectory(child, stopOnFail, overwrite, true, verbose);
                if (verbose > 0) {
                    System.out.println ("Deleting file: "+child.getAbsolutePath()+" : "+success);
                }
                // A failed subdirectory only stops the walk with stopOnFail; otherwise the loop
                // goes on to the next entry.
                if (!success && stopOnFail) return false;
            }
            else {
                success = deleteFile(child, overwrite, verbose);
                if (verbose > 0) {
                    System.out.println ("Deleting file: "+child.getAbsolutePath()+" : "+success);
                }
                if (success) {
                    // continue
                }
                else {
                    if (stopOnFail) {
                        if (verbose > 0) {
                            messages.clear();
                            String msg_fail = "ERR_216223596811a Unable_to_delete_file: " + child.getAbsolutePath();
                            if (verbose > 0)
                                System.out.println(msg_fail);
                            messages.add(msg_fail);
                        }
                        return false;
                    }
                    else {
                        if (verbose > 0) {
                            messages.clear();
                            String msg_fail = "ERR_216223596811b Unable_to_delete_file continue: " + child.getAbsolutePath();
                            if (verbose > 0)
                                System.out.println(msg_fail);
                            messages.add(msg_fail);
                        }
                        continue;
                    }
                }
            }
        }

  		// delete self after clearing out any contents
  		if (deleteDir == false) {
            return true;
        }

		success = deleteFile(dir, overwrite, verbose);
		if (verbose > 0) {
    	    System.out.println ("Deleting directory: " + dir.getAbsolutePath() + " : " + success);
        }
		if (success) {
            return true;
        }
		else {
            if (stopOnFail) {
                if (verbose > 0) {
                    messages.clear();
                    String msg_fail = "ERR_216223596811c Unable_to_delete_directory: " + dir.getAbsolutePath();
                    if (verbose > 0)
                        System.out.println(msg_fail);
                    messages.add(msg_fail);
                }
                return false;
            }
            else {
                if (verbose > 0) {
                    messages.clear();
                    String msg_fail = "ERR_216223596811d Unable_to_delete_directory continue: " + dir.getAbsolutePath();
                    if (verbose > 0)
                        System.out.println(msg_fail);
                    messages.add(msg_fail);
                }
                return true;
            }
        }
    }


    /**
     * The target is targetDir plus "/" plus the source's name part, so "/in/a.txt" copied to
     * "/out" is written to "/out/a.txt". Empty or null arguments give false, and a failed copy
     * only prints a code when verbose is set.
     */
    public boolean copyFileToDir(String targetDir, String srcFilepath, int verbose) {
        boolean success = false;

        if (srcFilepath == null || srcFilepath.length () <= 0)
            return success;

        if (targetDir == null || targetDir.length () <= 0)
            return success;

        String filename = srcFilepath;
        filename = File_Util.this.getBaseName2(filename);
        String filepath = targetDir + "/" + filename;
        File srcFile = new File(srcFilepath);
        File dstFile = new File(filepath);
        success = IOUtil.Instance().copyFile(srcFile, dstFile, verbose);

        if (success == false && verbose > 0) {
            System.out.println("ERR_94578776560q_copyFileToDir");
        }

        return success;
    }


    /**
     * Empty or null paths give false; otherwise the File overload does the work.
     */
    public boolean copyFiles(String srcDir, String dstDir, FileFilter filter) {
        boolean success = false;
        if (srcDir == null || srcDir.length() < 1) {
            return success;
        }
        else if (dstDir == null || dstDir.length() < 1) {
            return success;
        }

        success = copyFiles(new File(srcDir), new File(dstDir), filter);

        return success;
    }


    /**
     * Copies recursively and checks the filter against every entry, the top one included. A
     * rejected entry is skipped and counts as success, so a rejected directory's whole subtree is
     * left out without failing the copy. The copy is refused when source and target are the same
     * object or resolve to the same path ignoring case. It also stops when the current thread has
     * been interrupted, which lets another thread cancel a long copy between entries.
     */
    public boolean copyFiles(File sourceLocation, File targetLocation, FileFilter filter)
            {

        boolean success = false;

        if (sourceLocation == null) {
            return success;
        }
        else if (targetLocation == null) {
            return success;
        }
        else if (sourceLocation == targetLocation) {
            return success;
        }

        if (filter != null && filter.accept(sourceLocation) == false) {
            return true;
        }

        // A null key means the path could not be resolved at all, which counts as failure.
        String src_key = File_Util.this.getCanonicalPath2(sourceLocation, false, 0);
        if (src_key == null)
            return success;

        String dst_key = File_Util.this.getCanonicalPath2(targetLocation, false, 0);
        if (dst_key == null)
            return success;

        if (src_key.equalsIgnoreCase(dst_key))
            return success;

        if (Thread.currentThread().isInterrupted())
            return success;

		if (sourceLocation.isDirectory()) {
			if (targetLocation.exists() == false) {
				// mkdir creates one level only, so the target's parent must already exist; the top
				// call relies on the caller for that, and deeper levels rely on the level above
				// having been created first.
				success = targetLocation.mkdir();
                String msg_mkdir = BooleanUtil.toString(success, "SUCC", "FAIL") + ": MKDIR: " + sourceLocation + " -> " + targetLocation;
                System.out.println(msg_mkdir);
                observers.notifyWith(msg_mkdir);
				if (success == false) {
                    return success;
                }
			}

			// success if all children copied
			success = true;

            // copy children
 		    String[] children = sourceLocation.list();
			int len = children != null ? children.length : 0;
			for (int i=0; i < len; i++) {
				File srcChild = new File(sourceLocation, children[i]);
				File dstChild = new File(targetLocation, children[i]);
                success = copyFiles(srcChild, dstChild, filter);
                // The first failed child ends the loop and becomes the result. An interrupt also
                // ends the loop, but then the result stays true, because the last child copied did
                // succeed.
                if (success == false) {
                    break;
                }
                else if (Thread.currentThread().isInterrupted()) {
                    break;
                }
			}

            return success;
		}

        // copy single file
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(sourceLocation);
			// FileOutputStream creates the target or truncates an existing one, so the target is
			// replaced, not appended to.
			out = new FileOutputStream(targetLocation);
        	byte[] buf = new byte[1024];
        	int len = 0;
        	// read returns -1 at end of stream; with a 1 KB buffer it does not return 0 before
        	// that, so the loop ends only at the end of the file.
        	while ((len = in.read(buf)) > 0) {
    			out.write(buf, 0, len);
    		}
    		success = true;
       	}
       	catch (Exception e) {
       		e.printStackTrace();
       	}
       	finally {
			// Both streams are closed even after an exception, and the result line is printed and
			// sent to observers whether the copy worked or not.
			IOUtil.Instance().close(in);
			IOUtil.Instance().close(out);
       	}
       	
        String msg_copy = BooleanUtil.toString(success, "SUCC", "FAIL") + ": COPY : " + sourceLocation + " -> " + targetLocation;
        System.out.println(msg_copy);
        observers.notifyWith(msg_copy);
        
        return success;  		
    }


	/**
	 * Null arguments give false. Otherwise the URL's stream is written to targetFile in 256-byte
	 * chunks until read returns -1. Any exception is printed and gives false; the streams are
	 * closed in both cases.
	 */
	public boolean downloadFile(URL url, File targetFile) {
        boolean success = false;

        if (url == null) {
			return success;
		}
		else if (targetFile == null) {
    		return success;
		}

		InputStream in  = null;
		OutputStream out = null;
		try {
			URLConnection conn = url.openConnection();
			conn.connect();
			in  = conn.getInputStream();
			out = new FileOutputStream(targetFile);
			byte[] byteBuf = new byte[256];
        	int numBytesRead = -1;
        	while ((numBytesRead = in.read(byteBuf)) > -1) {
    			out.write(byteBuf, 0, numBytesRead);
    		}
    		success = true;
		}
		catch (Exception e) {
		    e.printStackTrace();
        }
		finally {
			IOUtil.Instance().close(in);
			IOUtil.Instance().close(out);
		}

		return success;
 	}


    /**
     * With useSystem false every backslash becomes '/', so "a\\b/c" gives "a/b/c"; with useSystem
     * true both kinds become File.separator, which is '/' on Unix and '\\' on Windows.
     */
    public String convertFileSeparator(String path, boolean useSystem) {
        if (useSystem == false) {
           path = StringUtil.replaceAll(path, "\\", "/");
        }
        else {
           path = StringUtil.replaceAll(path, "/", File.separator);
           path = StringUtil.replaceAll(path, "\\", File.separator);
        }

        return path;
    }


    public String getPathWithSeparators(java.io.File file, boolean useSystem) {
        if (file == null)
            return null;

        return convertFileSeparator(file.getPath(), useSystem);
    }


    public boolean isUncPath(String path) {
        if (path == null)
            return false;

        // Normalizing to '/' first lets both "\\\\server\\share" and "//server/share" match the
        // "//" test.
        path = convertFileSeparator(path, false);
        return path.startsWith("//");
    }


    /**
     * Null or empty input gives defVal. Otherwise the path is made absolute and "." and ".." are
     * removed by the Path route. When PathUtil.get yields null, the File route is used instead;
     * there the default is null, so a failure on that route returns null and not defVal.
     */
    public final String resolveCanonicalPath(String path, String defVal, boolean useSystem, int verbose) {
        if (path == null || path.length() < 1)
            return defVal;

        Path path2 = PathUtil.get(path);
        if (path2 == null) {
            File file = new File(path);
            return toCanonicalPath(file, null, useSystem, verbose);
        }
        else {
            return toCanonicalPath(path2, useSystem, defVal);
        }
    }


    /**
     * Path.normalize only removes "." and ".." by text and does not follow symbolic links or need
     * the file to exist, so "/a/b/../c" gives "/a/c" even when nothing exists there. A failure,
     * such as a path string the file system rejects, returns defVal, with a warning printed when
     * verbose > 0.
     */
    public final String toCanonicalPath(java.io.File file, String defVal, boolean useSystem, int verbose) {
        String path = defVal;
        if (file == null)
            return path;

        String canonical_path = null;
        try {
            Path file_p = file.toPath();
            Path file_ap = file_p.toAbsolutePath();
            Path file_apn = file_ap.normalize();
            canonical_path = file_apn.toString();
            if (useSystem == false)
                canonical_path = convertFileSeparator(canonical_path, useSystem);
            path = canonical_path;
        }
        catch (Exception e) {
            if (verbose > 0) {
                System.out.println("WARN_67372288543s.catched_failed_to_create_canonical_path_from_<" + file + ">");
            }
            if (verbose > 1) {
                System.out.println("WARN_67372288543s: " + e);
            }
        }

        return path;
    }


    public final String getCanonicalPath(String path, boolean useSystem, int verbose) {
        // The input itself is the default, so a path that cannot be resolved comes back unchanged
        // instead of null.
        return resolveCanonicalPath(path, path, useSystem, verbose);
    }


    public final String getCanonicalPath2(File file, boolean useSystem, int verbose) {
        // A null file gives null, since both the path and the default are then null.
        String path = file != null ? file.getPath() : null;
        return resolveCanonicalPath(path, path, useSystem, verbose);
    }


    /**
     * Same steps as the File overload, but a failure always prints a warning whatever the caller's
     * verbosity.
     */
    public final String toCanonicalPath(Path path, boolean useSystem, String defVal) {
        String result = defVal;
        if (path == null)
            return result;

        try {
            Path ap = path.toAbsolutePath();
            Path apn = ap.normalize();
            String canonical_path = apn.toString();
            if (useSystem == false)
                canonical_path = convertFileSeparator(canonical_path, useSystem);
            result = canonical_path;
        }
        catch (Exception e) {
            System.out.println("WARN_67372288543s: " + e);
        }

        return result;
    }


 	/** Uses IO take care of '.' and '..' relative directories. Makes absolute path of file.
        Since getAbsoluteFile() does not handle '.'  and '..' correctly, for directory paths,
        you can use this to remove '.' and '..'.
     */
	public File getCanonicalFile3(File file) {
       // Unlike the resolve methods, File.getCanonicalFile reads the file system and resolves
       // symbolic links. An IOException is swallowed and gives null, so callers must handle null
       // as well as a result.
       if (file == null)
            return null;

        File resultFile = null;
		try {
            resultFile = file.getCanonicalFile();
		}
		catch (IOException e) {
		}

        return resultFile;
	}


 	/** Uses IO take care of '.' and '..' relative directories. Makes absolute path of file.
     */
	public File getCanonicalFile2(String path) {
        // Null gives null; any other string is resolved by getCanonicalFile3.
        if (path == null)
            return null;

        File file = new File(path);
        return getCanonicalFile3(file);
    }


	/**
	 * Only the name part is checked against illegalCharSet, so the separators in the directory
	 * part do not count: "dir/a?b" is invalid because of '?', while "dir/ab" is valid. A null path
	 * gives false, and an empty path gives true because there are no characters to reject.
	 */
	public boolean isValidFileName(String path) {
        boolean success = false;

        String filename = File_Util.this.getBaseName2(path);
        if (filename == null)
            return success;

        success = true;

		int len = filename.length();

		for (int i = 0; i < len; i++) {
            Character c = filename.charAt(i);
			if (illegalCharSet.contains(c)) {
				success = false;
                break;
			}
		}

        return success;
	}


	public boolean isInvalidFileName(String path) {
		return isValidFileName(path) == false;
	}


    public boolean createDirectory(String dirPath, int verbose) {
        String dir = this.resolveCanonicalPath(dirPath, null, true, verbose);
        return dir != null;
    }


    /**
     * Unlike isReadableFile, this also accepts a readable directory.
     */
    public boolean canReadFile(String filePath) {
        boolean canRead = false;

        if (filePath == null || filePath.length() <= 0)
            return canRead;

        File file = new File(filePath);
        if (file.exists() && file.canRead())
            canRead = true;

        return canRead;
    }


    public boolean isReadableFile(String filePath) {
        if (filePath == null || filePath.length() <= 0)
            return false;

       File file = new File(filePath);
       return isReadableFile(file);
    }


    public boolean isReadableFile(File file) {
        boolean isFileOK = false;

        // Requires a regular file, so a readable directory or a missing path gives false.
        if (file != null && file.exists() && file.canRead() && file.isFile()) {
            isFileOK = true;
        }

        return isFileOK;
    }


    public boolean fileExists(File file) {
        boolean fileExists = false;
        if (file != null) {
            fileExists = file.exists();
        }
        return fileExists;
    }


    public boolean fileExists(String filePath) {
        boolean fileExists = false;
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            fileExists = fileExists(file);
        }
        return fileExists;
    }


    public boolean isWritableFile(String filePath) {
        if (filePath == null || filePath.length() <= 0)
            return false;

       File file = new File(filePath);
       return isWritableFile(file);
    }


    public boolean isWritableFile(File file) {
        boolean isFileOK = false;

        // File.canWrite is false for a missing path, so this only accepts existing regular files.
        if (file != null && file.exists() && file.canWrite() && file.isFile()) {
            isFileOK = true;
        }

        return isFileOK;
    }


    public boolean isDirectoryPath(String dirPath, boolean canonical) {
        if (dirPath == null || dirPath.length() <= 0)
            return false;

        // The string is turned into a Path through PathUtil.get; a null result makes the check
        // below false.
        Path dir_p = PathUtil.get(dirPath);
        return isDirectory3(dir_p, canonical);
    }


    public boolean isDirectory3(Path dir_p, boolean canonical) {
        // Files.isDirectory follows symbolic links by default, so a link to a directory counts as
        // a directory.
        if (dir_p != null && Files.isDirectory(dir_p)) {
            if (canonical) {
                return true;
            }
            else {
                return true;
            }
        }

        return false;
    }


    public boolean isReadableDirectory(String dirPath) {
        if (dirPath == null || dirPath.length() <= 0)
            return false;

        Path dir_p = PathUtil.get(dirPath);
        return isReadableDirectory(dir_p);
    }


    public boolean isReadableDirectory(Path dir_p) {
        // A directory must also be readable by this process; a missing path or a plain file gives
        // false.
        if (dir_p != null && Files.isDirectory(dir_p)) {
            if (Files.isReadable(dir_p)) {
                return true;
            }
        }

        return false;
    }


    public boolean isFile(String filepath) {
        if (filepath == null || filepath.length() <= 0)
            return false;
        File file = new File(filepath);
        // File.isFile is false for a missing path and for a directory, so both give false.
        if (file.isFile())
            return true;

        return false;
    }


    public boolean isDirectory2(String dirPath) {
        if (dirPath == null || dirPath.length() <= 0)
            return false;

        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            return true;
        }

        return false;
    }


    /**
     * File.canWrite is false for a missing path, so a file not yet created is reported as not
     * writable even when its directory is writable.
     */
    public boolean isWritable(String filePath) {
        boolean isWritable = false;
        if (filePath == null || filePath.length() <= 0)
            return isWritable;

        File file = new File(filePath);
        isWritable = file.canWrite();

        return isWritable;
    }


    /**
     * The child is joined with "/" and created with mkdir, one level only, so parentDir must
     * already exist. A child that already exists as a directory gives true without any change, and
     * a child path that holds a regular file makes mkdir fail. Null or empty arguments give false.
     */
    public boolean createSubdirectory(String parentDir, String childDir, int verbose) {
        if (parentDir == null || parentDir.length() <= 0)
            return false;
        if (childDir == null || childDir.length() <= 0)
            return false;

        String dirPath = parentDir + "/" + childDir;
        File dirFile = new File(dirPath);
        boolean success;

        if (dirFile.isDirectory()) {
            success = true;
        }
        else {
            success = false;
            try {
                success = dirFile.mkdir();

                if (verbose > 0)
                    System.out.println("try to mkdir: <" + dirPath + "> success=" + success);
            }
            catch (Exception e) {
                success = false;
                System.out.println("try to mkdir: <" + dirPath + "> failed.");

                if (verbose > 0)
                    System.out.println(e);
                if (verbose > 1)
                    e.printStackTrace();
            }
        }

        return success;
    }


    /**
    * Creates the given directory, and all missing parent directories.
    * Returns the directory, or null if it could not be created.
    */
    public File createDirectories(String dirPath, int verbose) {
        File dirFinal = null;

        // The path is first made absolute and normalized with forward slashes, so "." and ".." in
        // dirPath do not reach mkdirs.
        String dirPathClean = File_Util.this.getCanonicalPath(dirPath, false, verbose);
        File file = new File(dirPathClean);
        boolean fileExists = file.exists();
        // A regular file at that path blocks the directory, so null is returned at once.
        if (fileExists && file.isFile()) {
            if (verbose > 0) {
                System.out.println("can_not_create_directory: " + dirPathClean + ": exists && isFile");
            }
            return dirFinal;
        }

        if (fileExists && file.isDirectory()) {
            dirFinal = file;
            return dirFinal;
        }

        // mkdirs creates every missing parent, and it returns false when nothing needed creating
        // or when any level failed; the check below then confirms that a directory really exists.
        boolean success = file.mkdirs();
        if (verbose > 0) {
            System.out.println("created_directory: " + dirPathClean + ": success=" + success);
        }

        if (success && file.exists() && file.isDirectory()) {
            dirFinal = file;
        }

        return dirFinal;
    }


   /**
    * Scans the whole string, not just the name, and returns the first reserved character as a
    * one-character String. Because '/', '\\' and ':' are reserved, "dir/a.txt" returns "/" and
    * "a:b" returns ":". Null, empty or clean input gives null.
    */
   public static String findIllegalChar(String path) {
		String illegalChar = null;

        if (path == null || path.length() < 1)
            return illegalChar;

		int len = path.length();
		for (int i = 0; i < len; i++) {
			String c = String.valueOf(path.charAt(i));
			if (reservedCharSet.contains(c)) {
				illegalChar = c;
				break;
			}
		}

		return illegalChar;
	}


    /**
     * Each listed character becomes '_', and '.' and '-' are kept, so "My File (1).txt" becomes
     * "My_File__1_.txt". File.pathSeparatorChar is ';' on Windows and ':' on Unix, and
     * File.separatorChar is the platform separator; the later '/' and '\\' lines cover both
     * separators on every platform. Null gives null.
     */
    public String replaceIllegalChars(String path) {
        if (path == null)
            return null;

        path = path.replace(File.pathSeparatorChar, '_');
 		path = path.replace(File.separatorChar, '_');
        path = path.replace('*', '_');
        path = path.replace(' ', '_');
        path = path.replace('(', '_');
        path = path.replace(')', '_');
        path = path.replace('\'', '_');
        path = path.replace('"', '_');
        path = path.replace(';', '_');
        path = path.replace(':', '_');
        path = path.replace('>', '_');
        path = path.replace('<', '_');
        path = path.replace('[', '_');
        path = path.replace(']', '_');
        path = path.replace('&', '_');
        path = path.replace('#', '_');
        path = path.replace('@', '_');
        path = path.replace('$', '_');
        path = path.replace('%', '_');
        path = path.replace('^', '_');
        path = path.replace('|', '_');
        path = path.replace('?', '_');
        path = path.replace('=', '_');
        path = path.replace(',', '_');
        path = path.replace('+', '_');
        path = path.replace('/', '_');
        path = path.replace('\\', '_');

        return path;
    }


    /**
     * ASCII digits and letters are copied as they are; each other character is encoded by
     * EncodeUtil.encodeUtf8. In the encoded text every '%' is dropped, and '+', '.', '-' and '*'
     * are replaced by the two-letter tokens below. Where the encoder leaves a '.' unchanged, it
     * becomes "xH", so the result has no dots. Null gives null.
     */
    public String encodeFileName(String oldName) {
        if (oldName == null)
            return null;

        StringBuffer sb = new StringBuffer();

        int len = oldName.length();
        for (int i = 0; i < len; i++) {
            char c = oldName.charAt(i);
            if (c > ('0' - 1) && c < ('9' + 1)) {
                sb.append(c);
            }
            else if (c > ('A' - 1) && c < ('Z' + 1)) {
                sb.append(c);
            }
            else if (c > ('a' - 1) && c < ('z' + 1)) {
                sb.append(c);
            }
            else {
            	String utf8 = EncodeUtil.encodeUtf8(Character.toString(c));
                utf8 = StringUtil.replaceAll(utf8, "%", "");
                utf8 = StringUtil.replaceAll(utf8, "+", "xG");
                utf8 = StringUtil.replaceAll(utf8, ".", "xH");
                utf8 = StringUtil.replaceAll(utf8, "-", "xI");
                utf8 = StringUtil.replaceAll(utf8, "*", "xJ");
                sb.append(utf8);
            }
        }

        return sb.toString();
    }


    public String createTempFilePath(String prefix, String postfix, String ext, boolean canonical) {
        // prefix
        if (prefix == null)
            prefix = "";

        // postfix
        if (postfix == null)
            postfix = "";

        if (ext == null)
            ext = "";
        // A leading dot is dropped, because one is added when the name is built; an empty or null
        // ext becomes "tmp".
        if (ext.startsWith("."))
            ext = ext.substring(1);
        if (ext.length() < 1)
            ext = "tmp";

        // make full path
        tempSeed++;
        if (tempSeed > (Long.MAX_VALUE - 10L))
            tempSeed = System.currentTimeMillis();
        String filename_unique = String.valueOf(tempSeed);

        String tmpPath = null;
        // An absolute prefix is used as the start of the path as it is, so it must end with a
        // separator to act as a directory: "/var/tmp/x_" with counter 43 gives
        // "/var/tmp/x_43.tmp", while "/var/tmp" would give "/var/tmp43.tmp".
        if (File_Util.this.isAbsolutePath(prefix)) {
            // prefix already has full dir path
            tmpPath = prefix + filename_unique + postfix + "." + ext;
        }
        else {
            String STR_TEMPDIR_DEFAULT = ".";
            // Other prefixes go under java.io.tmpdir, or under "." when that property is unset.
            // Example: prefix "log_", postfix "_a", ext ".txt" and counter 42 give
            // tmpdir/log_42_a.txt.
            String dirpath = System.getProperty("java.io.tmpdir", STR_TEMPDIR_DEFAULT);
            tmpPath = dirpath + "/" + prefix + filename_unique + postfix + "." + ext;
        }

        // done
        String canonicalPath = getCanonicalPath(tmpPath, canonical, 0);

        return canonicalPath;
    }


 	/**
 	 * Builds a name with createTempFilePath, creates any missing parent directories, then creates
 	 * the empty file. It returns null when a parent cannot be made, when createNewFile reports
 	 * that the file already exists, or when an exception occurs.
 	 */
 	public File createTempFile(String prefix, String postfix, String ext) {
        String tmpPath = createTempFilePath(prefix, postfix, ext, true);
        File tmpFile = new File(tmpPath);
		boolean tmpCreated = false;

        File tmpParent = tmpFile.getParentFile();
        if (tmpParent != null && tmpParent.exists() == false) {
            File createdDir = File_Util.this.createDirectories(tmpParent.getPath(), 0);
            if (createdDir == null) {
                return null;
            }
        }

     	try {
            tmpCreated = tmpFile.createNewFile();
        }
     	catch (Exception e) {}

        File tmp_created = tmpCreated ? tmpFile : null;
        return tmp_created;
    }


    /**
     * The path is first made absolute and normalized, and missing parents are created. A null or
     * empty path, a parent that cannot be made, an existing file, or an exception gives null.
     */
    public File createFile(String path) {
        String path_canonical = this.resolveCanonicalPath(path, null, false, 0);
        if (path_canonical == null)
            return null;

        File file = new File(path_canonical);
		boolean success = false;

        File parentDir = file.getParentFile();
        if (parentDir != null && parentDir.exists() == false) {
            File createdDir = File_Util.this.createDirectories(parentDir.getPath(), 0);
            if (createdDir == null) {
                return null;
            }
        }

     	try {
            success = file.createNewFile();
        }
     	catch (Exception e) {}

        File file_created = success ? file : null;
        return file_created;
    }


    public boolean isSymbolicLink(File file) {
        // _symbolic link_ is a file entry that causes the file system to refer
        // automatically to another file (the _target of the symbolic link_) with a pathname

        if (file == null || file.exists() == false)
            return false;

        int status = 0;

        try {
            // Only the parent is resolved, so links among the parent directories are taken out;
            // the rebuilt path then differs from its own canonical form only when the last
            // component itself is a link. Any exception gives false.
            File canonicalFileDir = file.getParentFile().getCanonicalFile();
            File canonicalFile = new File(canonicalFileDir, file.getName());
            return !canonicalFile.getCanonicalFile().equals(canonicalFile.getAbsoluteFile());
        }
        catch (Exception e) {
            return false;
        }
    }


    // advisory locking.
    private boolean canLockFile(File file) {
        boolean locked = false;

        if (file == null)
            return locked;

        if (file.exists() == false)
            return true;

        RandomAccessFile raFile = null;
        FileChannel channel = null;
        FileLock lock = null;

        try {
            raFile = new RandomAccessFile(file, "rw");
            channel = raFile.getChannel();
            lock = channel.tryLock();
            // if lock fails, then FileLock == null
            boolean isShared = lock.isShared();
            boolean locked_valid = lock.isValid();

            raFile.writeBytes("*");

            locked = true;
        }
        catch (Exception e) {
            System.out.println("ERR_94578776999: " + e);
        }
        finally {
            if (raFile != null) {
                try {
                    raFile.close();
                }
                catch (IOException e) { /* ignore */ }
            }

            try {
                if (lock != null) {
                    lock.release();
                }
            }
            catch (Exception e) { /* ignore */ }

            try {
                if (channel != null) {
                    channel.close();
                }
            }
            catch (Exception e) { /* ignore */ }
        }

        return locked;
    }


    /**
     * The checks are ordered from cheap to expensive. If both files are missing the result is
     * true; if only one exists it is false. A directory on either side gives false, and equal File
     * paths give true without reading. Different lengths give false. Only same-length regular
     * files are compared byte by byte through buffered streams. The final read makes sure the
     * second file has no extra bytes. Errors opening or reading the files are passed on as
     * IOException.
     */
    public boolean filesEqual(File f1, File f2) throws IOException {
        if (f1.exists() != f2.exists()) {
            return false;
        }

        // Short-circuit if both don't exist
        if (!f1.exists()) {
            return true;
        }

        if (f1.isDirectory() || f2.isDirectory()) {
            return false;
        }

        if (f1.equals(f2)) {
            return true;
        }

        if (f1.length() != f2.length()) {
            return false;
        }

        InputStream in1 = null;
        InputStream in2 = null;

        try {
            in1 = new BufferedInputStream(new FileInputStream(f1));
            in2 = new BufferedInputStream(new FileInputStream(f2));

            int expectedByte = in1.read();
            while (expectedByte != -1) {
                int actualByte = in2.read();
                if (expectedByte != actualByte) {
                    return false;
                }
                expectedByte = in1.read();
            }
            if (in2.read() != -1) {
                return false;
            }
            return true;
        }
        finally {
            if (in1 != null) {
                try {
                    in1.close();
                }
                catch (IOException ignore) {
                    // ignore
                }
            }
            if (in2 != null) {
                try {
                    in2.close();
                }
                catch (IOException ignore) {
                    // ignore
                }
            }
        }
    }


    public String getRelativePath(java.io.File baseDirPath, java.io.File scanDirPath) {
        if (baseDirPath == null || scanDirPath == null)
            return null;

        int verbose_temp = 0;
        // Both paths are resolved with forward slashes, so base and scan compare correctly
        // whatever separators or ".." segments the caller used.
        String c_baseDirPath = getCanonicalPath(baseDirPath.getPath(), false, verbose_temp);
        String c_scanDirPath = getCanonicalPath(scanDirPath.getPath(), false, verbose_temp);

        if (c_baseDirPath.equals(c_scanDirPath)) {
            // base & scan dir are the same
            return "";
        }

        // The trailing '/' keeps a base "/home/u" from matching "/home/user", whose full path is
        // then returned unchanged.
        if (c_baseDirPath.endsWith("/") == false) {
            c_baseDirPath += "/";
        }

        String relativeDir = c_scanDirPath;
        // Example: base "/home/u" and scan "/home/u/docs/a" give "docs/a". A scan outside the base
        // returns its full normalized path, not a path with "..".
        if (c_scanDirPath.startsWith(c_baseDirPath)) {
            relativeDir = c_scanDirPath.substring(c_baseDirPath.length());
        }

        return relativeDir;
    }


    public String getPathFromUrl(URL url) {
        String path = null;

        // The conversion is left to PathUtil.get; a null result gives null.
        Path file_p = PathUtil.get(url);
        if (file_p != null) {
            path = file_p.toString();
        }

        return path;
    }


    /**
    * Tries to find user's 'My Documents' dir under UNIX or Windows.
    */
    private String myDocumentsDir;

    /**
     * Tries four sources in order, stopping at the first that gives a value. It first asks
     * Win_SpecialFolders for "MyDocuments". Next it tries user.home plus "/Documents" when that is
     * an existing directory. After that it uses the current directory of a new JFileChooser, and
     * finally the normalized working directory. Each choice is printed, and the first value found
     * is cached.
     */
    public String getUserMyDocumentsDirectory() {
        // return cached value
        if (this.myDocumentsDir != null)
            return myDocumentsDir;

        // try windows special folders first
        String regFolderPath = Win_SpecialFolders.getFolderPath("MyDocuments", null);
        if (regFolderPath != null && regFolderPath.length() > 0) {
            myDocumentsDir = regFolderPath;
            System.out.println("File_Util.getUserMyDocumentsDirectory.1: " + myDocumentsDir);
        }
        else {
            // try UNIX+Windows
            final String FILE_SEP_UNIX = "/";
            String mdStr = System.getProperty("user.home") + FILE_SEP_UNIX + "Documents";
            mdStr = getCanonicalPath(mdStr, true, 0);

            boolean mdExists = isDirectoryPath(mdStr, true);
            if (mdExists) {
                myDocumentsDir = mdStr;
                System.out.println("File_Util.getUserMyDocumentsDirectory.2: " + myDocumentsDir);
            }
            else {
                // use the file chooser's default directory
                try {
                    // Creating a Swing component can throw, for example in a headless environment;
                    // that is caught, and the working directory fallback below is then used.
                    javax.swing.JFileChooser test = new javax.swing.JFileChooser();
                    File dir = test.getCurrentDirectory();
                    myDocumentsDir = getCanonicalPath(dir != null ? dir.getPath() : new File(".").getPath(), true, 0);
                    System.out.println("File_Util.getUserMyDocumentsDirectory.3: " + myDocumentsDir);
                }
                catch (Exception e) {
                    System.out.println("ERR_490701179232.catched: " + e);
                    e.printStackTrace();
                }
            }
        }

        if (myDocumentsDir == null) {
            // fallback: use current working dir
            myDocumentsDir = getCanonicalPath(".", true, 0);
            System.out.println("WARN setting 'My Documents' to: " + myDocumentsDir);

        }

        return myDocumentsDir;
    }


	/**
	 * Negative sizes give defVal. Sizes under 1024 bytes are shown as whole bytes, so 1000 gives
	 * "1000 Byte". Larger sizes are shown in KB with one decimal and no grouping, so 1536 gives
	 * "1.5 KB" and 1048576 gives "1024.0 KB". The decimal mark follows the default locale.
	 */
	public static String formatFileSize(long numBytes, String defVal) {
        String text = defVal;

        if (numBytes < 0) {
            return text;
        }

        long KB = numBytes / 1024;

		if (KB > 0.0) {
            text = sizeFormat.format(numBytes / 1024.00d);
			text += " KB";
		}
		else {
            text = (numBytes+"") + " Byte";
		}

        return text;
    }


    public Long getFileSize(File file) {
		Long fileSize = null;

		long numBytes = getFileSizeBytes(file);
		// Only a size above zero becomes a Long; an empty, missing or size-disabled file gives
		// null.
		if (numBytes > 0) {
            fileSize = new Long(numBytes);
        }

        return fileSize;
	}


	/**
	 * Returns 0 when sizes are disabled, for a null file, for a missing file (File.length gives 0)
	 * and when length throws, because the -1 set there is clamped to 0. Callers therefore cannot
	 * tell an empty file from a missing one.
	 */
	public long getFileSizeBytes(File file) {
        long numBytes = 0;

        if (BooleanUtil.isTrue(File_Util.fileSizeDisabled)) {
            return numBytes;
        }

        if (file == null) {
            return numBytes;
        }

        try {
            numBytes = file.length();
 		}
		catch (RuntimeException e) {
            numBytes = -1;
            System.out.println("ERR_239460730526b: " + e);
 		 }

        if (numBytes < 1) {
            return 0;
        }

		return numBytes;
	}


    public int getFileSizeKB(File file) {
        if (BooleanUtil.isTrue(fileSizeDisabled)) {
            return 0;
        }

        long numBytes = getFileSizeBytes(file);
        if (numBytes <= 0)
            return 0;

        // Divides as a double before rounding, so 1536 bytes gives 1.5 KB before
        // NumberUtil.roundToInteger turns it into an int; 0 bytes give 0 without rounding.
        int KB = NumberUtil.roundToInteger((double) numBytes / 1024D);
        return KB;
    }


    public String getFileSizeKB(File file, String defVal) {
        String kbText = defVal;

        if (BooleanUtil.isTrue(fileSizeDisabled)) {
            return kbText;
        }

        long numBytes = getFileSizeBytes(file);

        // getFileSizeBytes never returns a negative size, so defVal only comes back when sizes are
        // disabled; a missing file is shown as "0 Byte".
        kbText = formatFileSize(numBytes, defVal);

        return kbText;
    }


    public String getFileSizeKB2(String fileUri, String defVal) {
        String kbText = defVal;

        if (BooleanUtil.isTrue(fileSizeDisabled)) {
            return kbText;
        }

        // A null or empty path gives defVal; the file itself is not checked before being passed
        // on.
        if (fileUri == null || fileUri.length() < 1)
            return kbText;

        java.io.File file = new java.io.File(fileUri);

        kbText = this.getFileSizeKB(file, defVal);

        return kbText;
    }


    public long getLastModifiedMillis(String fileUri, boolean respectDisabled) {
        long millis = 0;

        // With respectDisabled false the global switch is ignored and the time is always read.
        if (respectDisabled && BooleanUtil.isTrue(lastModifiedDisabled)) {
            return millis;
        }

        if (fileUri == null || fileUri.length() < 1)
            return millis;

        java.io.File file = new java.io.File(fileUri);

        millis = this.getLastModifiedMillis(file, respectDisabled);

        return millis;
    }


    public long getLastModifiedMillis(File file, boolean respectDisabled) {
        long millis = 0;

        if (respectDisabled && BooleanUtil.isTrue(lastModifiedDisabled)) {
            return millis;
        }

        if (file == null)
            return millis;

        // File.lastModified returns 0 for a missing file or on an I/O error, so 0 means no time is
        // known.
        millis = file.lastModified();

        return millis;
    }


    private static final Date scratchDate = new Date();

	public Date getFileDate(File file, boolean respectDisabled) {
        Date fileDate = null;

        if (respectDisabled && BooleanUtil.isTrue(File_Util.lastModifiedDisabled)) {
            return fileDate;
        }

        if (file == null)
            return fileDate;

        long millis = getLastModifiedMillis(file, respectDisabled);
        if (millis < 1)
            return fileDate;

        fileDate = scratchDate;
        scratchDate.setTime(millis);

        return fileDate;
    }


    /**
     * Medium-length date and time in the default locale, used whenever the caller gives no format.
     */
    public static final DateFormat dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.MEDIUM);


	public String getFormattedFileDate(File file, DateFormat customDateFmt, String defVal) {

        String formattedFileDate = defVal;

        if (BooleanUtil.isTrue(File_Util.lastModifiedDisabled)) {
            return formattedFileDate;
        }

        // Only regular files are formatted; a directory or missing path gives defVal, as does a
        // modification time of 0.
        if (file == null || file.isFile() == false)
            return formattedFileDate;

        DateFormat dateFormatLocal = customDateFmt != null ? customDateFmt : dateFormat;

        // The global switch was already checked above, so the time is read here without checking
        // it again.
        long millis = getLastModifiedMillis(file, false);
        if (millis < 1)
            return formattedFileDate;

        scratchDate.setTime(millis);

        String formatted = dateFormatLocal.format(scratchDate);
        if (formatted != null) {
            formattedFileDate = formatted;
        }

        return formattedFileDate;
    }


    public String getFormattedFileDate(String fileUri, DateFormat customDateFmt, String defVal) {
        String fmtFileDate = defVal;

        // The switch and empty input are checked before a File is made; the File overload then
        // checks them again along with the file itself.
        if (BooleanUtil.isTrue(File_Util.lastModifiedDisabled)) {
            return fmtFileDate;
        }

        if (fileUri == null || fileUri.length() < 1)
            return fmtFileDate;

        java.io.File file = new java.io.File(fileUri);

        fmtFileDate = this.getFormattedFileDate(file, customDateFmt, defVal);

        return fmtFileDate;
    }


    public static final FileModifiedComparator trueOption = new FileModifiedComparator(true);
    public static final FileModifiedComparator falseOption = new FileModifiedComparator(false);
    public static final FileNameComparator nullOption = new FileNameComparator(null);


    /**
     * Collects regular files into a TreeSet, which orders them by File's natural ordering (path
     * order, case-sensitive on Unix and case-insensitive on Windows) and removes duplicates.
     * Directories are only entered when recursive is set. The filter is applied to files after
     * collecting, at every level, so it never stops the walk from entering a directory.
     */
    private Set collectFiles(File dir, boolean recursive, FileFilter filter) {
        Set all = new TreeSet();

        if (dir != null && dir.isDirectory()) {
            // listFiles returns null for an unreadable directory, which is treated as empty.
            File[] children = dir.listFiles();
            int len = children != null ? children.length : 0;
            for (int i = 0; i < len; i++) {
                File child = children[i];
                if (child.isFile()) {
                    all.add(child);
                }
                else if (recursive && child.isDirectory()) {
                    Set sub = collectFiles(child, recursive, filter);
                    all.addAll(sub);
                }
            }
        }

        if (filter != null) {
            TreeSet filtered = new TreeSet();
            for (Iterator it2 = all.iterator(); it2.hasNext();) {
                Object next = it2.next();
                File file = (File) next;
                if (filter.accept(file)) {
                    filtered.add(file);
                }
            }
            all = filtered;
        }

        return all;
    }


    /**
     * Lists all files in a dir, optionally walking down the dir tree, in alphanumeric order.
     * @return an array
     */
    public File[] listAllFilesInDirectoryAsArray(File src_dir, boolean recursive, FileFilter filter) {
        // Returns an empty array, never null, for a null, missing or empty directory.
        Set list = collectFiles(src_dir, recursive, filter);
        int size = list.size();
        File[] files = (File[])list.toArray(new File[size]);

        return files;
    }


    /**
     * Lists the files of several dirs, optionally walking down the dir trees.
     * @return an array, or null if no dirs are given
     */
    public File[] listFilesAsArray(File[] dirs, boolean recursive, FileFilter filter) {
        // A null or empty array gives null, not an empty array; otherwise the results of all
        // directories are merged into one sorted set, so a file reached from two roots appears
        // once.
        int len = dirs != null ? dirs.length : 0;
        if (len < 1)
            return null;

        Set all = new TreeSet();
        for (int i = 0; i < len; i++) {
            File dir = dirs[i];
            Set list = collectFiles(dir, recursive, filter);
            all.addAll(list);
        }

        int size = all.size();
        File[] files = (File[])all.toArray(new File[size]);

        return files;
    }


    public Vector<File> listFilesAsVector(String src_dir_path, boolean recursive, FileFilter filter) {
        // The path is wrapped in a File without checks, so a missing directory gives an empty
        // vector.
        File src_dir = new File(src_dir_path);
        return listFilesAsVector(src_dir, recursive, filter);
    }


    /**
     * Lists all files in a dir, optionally walking down the dir tree, in alphanumeric order.
     * @return a vector
     */
    public Vector<File> listFilesAsVector(File src_dir, boolean recursive, FileFilter filter) {
        // Keeps the sorted order of the array; the null test only guards the copy and drops
        // nothing that collectFiles returns.
        File[] arry = listAllFilesInDirectoryAsArray(src_dir, recursive, filter);
        Vector filenames = new Vector();
        int len = arry != null ? arry.length : 0;
        for (int i = 0; i < len; i++) {
            File file = arry[i];
            if (file != null) {
                filenames.add(file);
            }
        }

        return filenames;
    }


    public List<File> listDirectories(String src_dir_path, boolean recursive, FileFilter filter) {
        File src_dir = new File(src_dir_path);
        return listDirectories(src_dir, recursive, filter);
    }


    /**
     * Lists directories only, each one followed by its own subdirectories when recursive is set.
     * File.listFiles gives no guaranteed order, so neither does the result. The filter is applied
     * after the walk, so the walk still descends into directories the filter rejects, and their
     * accepted subdirectories are kept.
     */
    public List<File> listDirectories(File src_dir, boolean recursive, FileFilter filter) {
        ArrayList list = new ArrayList();
        if (src_dir == null)
            return list;
        if (src_dir.isDirectory() == false)
            return list;

        File[] children = src_dir.listFiles();
        int len = children != null ? children.length : 0;
        for (int i = 0; i < len; i++) {
            File child = children[i];
            if (child.isDirectory()) {
                list.add(child);
                if (recursive) {
                    List sub = listDirectories(child, recursive, filter);
                    list.addAll(sub);
                }
            }
        }

        if (filter != null) {
            ArrayList filtered = new ArrayList();
            for (Iterator it2 = list.iterator(); it2.hasNext();) {
                Object next = it2.next();
                File dir = (File) next;
                if (filter.accept(dir)) {
                    filtered.add(dir);
                }
            }
            list = filtered;
        }

        return list;
    }


    /**
     * Lists the directories under dir_root that pass a DirectoryNameFilter built from searchStr,
     * and returns the normalized path, with platform separators, of the first one in listing
     * order. Null root, empty searchStr or no match gives null.
     */
    public String findFirstFile(File dir_root, String searchStr, boolean recursive, boolean canonical) {
        String firstFile = null;
        if (dir_root == null)
            return firstFile;
        if (searchStr == null || searchStr.length() < 1)
            return firstFile;

        DirectoryNameFilter filter = new DirectoryNameFilter(searchStr, true);
        List list = listDirectories(dir_root, recursive, filter);
        int size = list != null ? list.size() : 0;
        if (size < 1)
            return firstFile;
        File firstDir = (File) list.get(0);
        firstFile = getCanonicalPath2(firstDir, true, 0);

        return firstFile;
    }


    public boolean isSameFile(String filePath1, String filePath2) {
		if (filePath1 == null)
			return false;
        if (filePath2 == null)
			return false;

        // Both paths are normalized by text only, with forward slashes, and compared ignoring
        // case; symbolic links are not followed, so a link and its target are reported as
        // different.
        filePath1 = resolveCanonicalPath(filePath1, filePath1, false, 0);
        filePath2 = resolveCanonicalPath(filePath2, filePath2, false, 0);

		if (StringUtil.equals(filePath1, filePath2, true)) {
            return true;
        }

		return false;
	}


    /**
     * Unifies separators to '/' and trims leading slashes, then resolves the result against the
     * working directory. The working directory prefix is stripped again and the remaining segments
     * are joined with '/', dropping empty ones. With working directory "/work", "\\a\\.\\b\\"
     * becomes "a/./b/", then "/work/a/b", and finally "a/b". Null or empty input is returned
     * unchanged.
     */
    public static String normalizeRelativePath(String path) {
        String newPath = path;
        if (path == null || path.length() < 1)
            return newPath;

        File_Util sysFile = File_Util.Instance();

    	// unix style
    	String relativePath = sysFile.convertFileSeparator(path, false);
        // Without this trim a leading slash would make the path absolute, so it would not be
        // resolved under the working directory.
        relativePath = StringUtil.trimLeadingCharDefault(relativePath, '/');

    	String currAbsPath = sysFile.getCanonicalPath(".", false, 0);
    	String fileAbsPath = sysFile.getCanonicalPath(relativePath, false, 0);
    	relativePath = StringUtil.stripLeadingString(fileAbsPath, currAbsPath+"/", true);

    	// split
    	String[] segments = StringUtil.split(relativePath, "/");
    	int segCount = segments != null ? segments.length : 0;

    	// filter
    	StringBuilder sb3 = new StringBuilder();
    	String seg;
    	int relPathCount = 0;
		for (int i = 0; i < segCount; i++) {
			seg = StringUtil.toString(segments[i], true, "");
			if (seg == null || seg.length() < 1)
				continue;

			if (relPathCount > 0) {
				sb3.append("/");
			}

			sb3.append(seg);
			relPathCount++;
		}

	    newPath = sb3.toString();

	    return newPath;
	}


    /**
     * On Windows only, runs "net use" and reads its output line by line, splitting each line on
     * whitespace. When the second column equals the path's first two characters, such as "Z:",
     * every occurrence of that drive in the path is replaced by the third column. A line "OK Z:
     * \\\\srv\\share" thus turns "Z:\\docs" into "\\\\srv\\share\\docs". Other platforms, paths
     * shorter than 3 characters and unmapped drives return the path unchanged.
     */
    public static String resolveMappedDrive(String path) {
      if (OS_Util.Instance().isWindows() == false) {
            return path;
        }

      if (path == null || path.length() < 3) {
            return path;
        }

      String drive = path.substring(0, 2);

      InputStreamReader isReader = null;
      try {
        Runtime.getRuntime();
        Process process = Runtime.getRuntime().exec("net use");
        InputStream is = process.getInputStream();
        isReader = new java.io.InputStreamReader(is);
        BufferedReader br = new BufferedReader(isReader);
        String line = null;
        String[] parts = null;
        while (null != (line = br.readLine()) ) {
          parts = line.split("\\s+");
          if (parts != null && parts.length > 2 && parts[1].equals(drive)) {
            return path.replace(parts[1], parts[2]);
          }
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        IOUtil.Instance().closeReader(isReader);
      }

      return path;
    }


    public static TreeMap<Long, List<File>> groupFilesByModifiedTime(File[] fileList, boolean ascending) {
        // A TreeMap keeps the times sorted, in reverse order for descending. Files with the same
        // time share one list in input order, null entries are skipped, and missing files are
        // grouped under time 0.
        TreeMap<Long, List<File>> map = ascending ? new TreeMap() : new TreeMap(Collections.reverseOrder());
        int len = fileList != null ? fileList.length : 0;
        for (int i = 0; i < len; i++) {
            File file = fileList[i];
            if (file == null)
                continue;
            Long modTime = new Long(file.lastModified());

            List<File> list = map.get(modTime);
            if (list == null) {
                list = new ArrayList<File>();
                map.put(modTime, list);
            }

            list.add(file);
        }

        return map;
    }


    /**
     * Flattens the groups in key order, so files appear sorted by time, and files with equal times
     * keep their input order.
     */
    public static List<File> sortFilesByModifiedTime(File[] fileList, boolean ascending) {
        List<File> list = new ArrayList<File>();
        TreeMap<Long, List<File>> map = groupFilesByModifiedTime(fileList, ascending);
        Set<Long> modTimes = map.keySet();
        for (Iterator it = modTimes.iterator(); it.hasNext();) {
            Long modTime = (Long)it.next();
            List<File> files = map.get(modTime);
            if (files == null)
                continue;

            list.addAll(files);
        }

        return list;
    }


    //
    // properties


    public static String illegalChars = "\\/:*?\"<>|";


 	/**
 	 * Holds Character values for isValidFileName, which checks only the name part of a path.
 	 */
 	private static Set<Character> illegalCharSet = new HashSet<Character>();
	static {
		char[] ca = illegalChars.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			Character c = ca[i];
			illegalCharSet.add(c);
		}
	}


	//
	// illegal chars
	public static final Set reservedCharSet = new HashSet();
	static {
	    reservedCharSet.add(String.valueOf('/'));
		reservedCharSet.add(String.valueOf('\n'));
		reservedCharSet.add(String.valueOf('\r'));
		reservedCharSet.add(String.valueOf('\t'));
		reservedCharSet.add(String.valueOf('\0'));
		reservedCharSet.add(String.valueOf('\f'));
		reservedCharSet.add(String.valueOf('`'));
		reservedCharSet.add(String.valueOf('?'));
		reservedCharSet.add(String.valueOf('*'));
		reservedCharSet.add(String.valueOf('\\'));
		reservedCharSet.add(String.valueOf('<'));
		reservedCharSet.add(String.valueOf('>'));
		reservedCharSet.add(String.valueOf('|'));
		reservedCharSet.add(String.valueOf('"'));
		reservedCharSet.add(String.valueOf(':'));
	};


	/**
	 * Shared by every createTempFilePath call and changed on every call.
	 */
	private static long tempSeed = 0; // used for making names in temp dir

    static {
        // Seeded once at class load from the current time minus a fixed offset, so each run starts
        // from a different value.
        tempSeed = System.currentTimeMillis() - 1227870203130L;
    }

    // display size
    private static final NumberFormat sizeFormat;
    static {
        // One decimal place, with grouping turned off so that large sizes print without thousands
        // separators.
        sizeFormat = new DecimalFormat("0.0");
        sizeFormat.setGroupingUsed(false);
    }

	/**
	 * Checked through BooleanUtil.isTrue by the size and date methods; when a switch is set, those
	 * methods return 0, null or the caller's default without touching the disk.
	 */
	public static Boolean fileSizeDisabled;
    public static Boolean lastModifiedDisabled;


    // The members below are further names under which callers reach the members above; each
    // hands on to the one that does the work.

    /**
     * True when the file can be overwritten: it is missing, or it can be renamed away and back,
     * which fails while another application holds it open.
     */
    public boolean canOverwrite(String filePath, int verbose) {
        // Runs deleteFile in overwrite mode, which never removes the file. A directory or a
        // missing path always gives true.
        return deleteFile(filePath, true, verbose);
    }

    public boolean canCreate(String filePath, int verbose) {
        // Same test as canOverwrite; a failed test also replaces the shared messages.
        return canOverwrite(filePath, verbose);
    }

    public boolean checkWritable(String filePath, int verbose) {
        return canOverwrite(filePath, verbose);
    }

    public boolean isFileWritable(String filePath, int verbose) {
        return canOverwrite(filePath, verbose);
    }

    /** Deletes the file; true when it is gone, also when it was not there. */
    public boolean deleteIfExists(String filePath, int verbose) {
        // Plain delete without the rename test, so an absent file also gives true.
        return deleteFile(filePath, verbose);
    }

    public boolean deleteIfPresent(String filePath, int verbose) {
        return deleteFile(filePath, verbose);
    }

    public boolean deleteFilePath(String filePath, int verbose) {
        return deleteFile(filePath, verbose);
    }

    public boolean delete(File file, int verbose) {
        return deleteFile(file, verbose);
    }

    public boolean removeFile(String filePath, boolean overwrite, int verbose) {
        return deleteFile(filePath, overwrite, verbose);
    }

    public boolean renameFilePath(String srcFile, String dstFile, boolean overwrite, int verbose) {
        return renameFile(srcFile, dstFile, overwrite, verbose);
    }

    public boolean canWrite(String filePath, boolean unused) {
        return isWritable(filePath);
    }

    public boolean canReadDirectory(Path dir_p) {
        return isReadableDirectory(dir_p);
    }

    /** True when dirPath is a directory; with create a missing one is created first. */
    public boolean checkDirectory(String dirPath, boolean create) {
        // When the directory already exists it gives true at once; after creating one it checks
        // the original string again, so the answer reflects the path as the caller gave it.
        if (isDirectory2(dirPath))
            return true;
        return create && createDirectories(dirPath, 0) != null && isDirectory2(dirPath);
    }

    public boolean exists(String filePath) {
        return fileExists(filePath);
    }

    public boolean isDirectory(String dirPath) {
        return isDirectory2(dirPath);
    }

    public boolean isDirectory(String dirPath, boolean canonical) {
        return isDirectoryPath(dirPath, canonical);
    }

    public boolean isNetworkPath(String path) {
        return isUncPath(path);
    }

    public boolean hasPathType(String fileNameOrUri, int extLen) {
        return hasExtensionOfLength(fileNameOrUri, extLen);
    }

    public File normalizeFile(File file) {
        return getCanonicalFile3(file);
    }

    public String removeExtension(String filePath) {
        return getNameWithoutExtension(filePath);
    }

    public String getCanonicalFilePath(File file, boolean useSystem, int verbose) {
        return getCanonicalPath2(file, useSystem, verbose);
    }

    public String resolveFilePath(String path, String defVal, boolean useSystem, int verbose) {
        return resolveCanonicalPath(path, defVal, useSystem, verbose);
    }

    public boolean copyUrlToFile(URL url, File targetFile) {
        return downloadFile(url, targetFile);
    }

    /** An error message naming the first reserved character of the name, or null if it has none. */
    public static String checkFileName(String name) {
        // Example: "a:b" gives "illegal character: :", while "ab" gives null.
        String c = findIllegalChar(name);
        return (c != null) ? "illegal character: " + c : null;
    }

}
