/*
 * Copies documents that a project's cfg ini files reference by absolute path into a numbered
 * subfolder of the project's document folder, and rewrites those references. listIniFiles builds
 * the candidate ini paths from the graph and node property names. exportDocuments reads each file
 * with readLines, rewrites the matching reference entries, and saves the result with writeLines,
 * reporting each step to observers through an ObservableNotifier. A source file referenced more
 * than once is copied only once and every reference to it gets the same new name. If the thread is
 * interrupted, processing stops and the file being processed is not written.
 */
package selrotia.project_export;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import app.util.File_Util;
import app.util.HashUtil;
import app.util.IOUtil;
import app.util.ObservableNotifier;
import app.util.PathUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

class ReferenceRenamer {

	/**
	 * Observers registered through addLogObserver receive every progress string passed to
	 * notifyWith.
	 */
	private ObservableNotifier log = new ObservableNotifier();
	void addLogObserver(Observer o) {
		log.addObserver(o);
	}
	void removeLogObserver(Observer o) {
		log.removeObserver(o);
	}

	/**
	 * Returns an empty list when the directory is empty, unreadable or has no readable cfg folder.
	 * Otherwise the order is GRAPH.PROZESSOWNER, the graph names without GRAPH.VPROZESS, then the
	 * node names without NODE.VPROZESS, and the listed files may not exist.
	 */
	private List listIniFiles(String projektdir) {
		ArrayList iniFiles = new ArrayList();
		if ((projektdir == null)  ||  (projektdir.length() < 1))
			return iniFiles;
		boolean ok = File_Util.Instance().isReadableDirectory(projektdir);
		if (!ok)
			return iniFiles;
		File cfgdir = new File(projektdir, "cfg");
		if (!File_Util.Instance().canReadDirectory(PathUtil.toPath(cfgdir)))
			return iniFiles;
		List nintl = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
		nintl.remove("GRAPH.VPROZESS");
		nintl.add(0, "GRAPH.PROZESSOWNER");
		int anz = (nintl != null) ? nintl.size() : 0;
		for (int i=0; i<anz; ++i) {
			String baseName = (String)nintl.get(i);
			String iniName = baseName + ".ini";
			iniFiles.add(new File(cfgdir, iniName));
		}
		nintl = Basic_Node.get_NODE_PROP_INI_NAMES_copy();
		nintl.remove("NODE.VPROZESS");
		anz = (nintl != null) ? nintl.size() : 0;
		for (int i=0; i<anz; ++i) {
			String baseName = (String)nintl.get(i);
			String iniName = baseName + ".ini";
			iniFiles.add(new File(cfgdir, iniName));
		}
		return iniFiles;
	}

	/**
	 * Never returns null: on a read error it returns the lines read so far, printing the stack
	 * trace only when verbosity is above 0.
	 */
	private ArrayList readLines(File f, int verbosity) {
		ArrayList ll = new ArrayList();
		if (f == null)
			return ll;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(f);
			br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null) {
				ll.add(line);
			}
		} catch (Exception e) {
			if (verbosity > 0)
				e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
				if (fr != null)
					fr.close();
			} catch (Exception ex) {
			}
		}
		return ll;
	}

	/**
	 * Overwrites f with the entries joined by StringUtil.LSEP and no trailing separator. A null
	 * entry still gets its separator, so ["a", null, "b"] writes a, two separators, then b.
	 * Returns false on a write error.
	 */
	private boolean writeLines(File f, List contents, int verbosity) {
		boolean ok = false;
		if (f == null)
			return ok;
		int anz = (contents != null) ? contents.size() : 0;
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(f);
			bw = new BufferedWriter(fw);
			for (int i=0; i<anz; ++i) {
				if (i > 0)
					bw.write(StringUtil.LSEP);
				Object li = contents.get(i);
				if (li == null)
					continue;
				String lis = li.toString();
				bw.write(lis);
			}
			ok = true;
		} catch (IOException e) {
			if (verbosity > 0)
				e.printStackTrace();
		} finally {
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (Exception e) {
			}
		}
		return ok;
	}

	/**
	 * Copies absolutely referenced, readable documents into the document folder of the
	 * given project and rewrites the references in the project's ini files.
	 * Returns the number of updated references.
	 */
	int exportDocuments(String projektdir, String docsdir) {
		int retval = 0;
		if ((projektdir == null)  ||  (projektdir.length() < 1))
			return retval;
		if ((docsdir == null)  ||  (docsdir.length() < 1))
			return retval;
		// Stops when projektdir canonicalises to the current project directory (ignoring case), so
		// the source project's own ini files are not rewritten.
		String projektdirOld = SelroTiaProps.Instance().getProjectDir();
		if (projektdirOld == null)
			return retval;
		if (projektdirOld.equalsIgnoreCase(File_Util.Instance().getCanonicalPath(projektdir, false, 0))) {
			System.out.println("illegal_directory: " + projektdir);
			return retval;
		}
		// Copies go to projektdir/DOKUMENT/docsdir/N.ext, while the rewritten reference keeps only
		// docsdir/N.ext, relative to the document folder; the folder name comes from
		// DEFAULT.DOC.DIR and defaults to DOKUMENT.
		String dokumentdirName = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		String dokumentdir = projektdir + File.separator + dokumentdirName;
		final int VERBOSITY_0 = 0;
		// origrefMap maps each source path to its new reference and copyok maps it to its copy
		// result; seq numbers the copies across all ini files.
		Map origrefMap = new HashMap();
		Map copyok = new HashMap();
		String dokumenteID = "GRAPH.DOKUMENT";
		IdProperty_Mgr.Instance().getMapForName(dokumenteID);
		String vProzessID = "GRAPH.VPROZESS";
		IdProperty_Mgr.Instance().getMapForName(vProzessID);
		int entryIdx_DocName = IdProperty_Mgr.Instance().getRefIdx();
		String separator = IdProperty_Mgr.entrySeparator;
		List iniFiles = listIniFiles(projektdir);
		int anz = (iniFiles != null) ? iniFiles.size() : 0;
		int seq = 0;
		ArrayList outLines = null;
		for (int i=0; i<anz; ++i) {
			File iniFile = (File)iniFiles.get(i);
			if (iniFile == null)
				continue;
			// Only existing, writable regular files are processed, since each one is rewritten in
			// place.
			if (!iniFile.isFile())
				continue;
			boolean ok = iniFile.exists();
			if (!ok)
				continue;
			ok = iniFile.canWrite();
			if (!ok)
				continue;
			String baseName = File_Util.Instance().getBaseName2(iniFile.getPath(), true);
			String msg = "reading: " + iniFile;
			System.out.println(msg);
			log.notifyWith(msg);
			outLines = new ArrayList();
			StringBuilder line = new StringBuilder();
			ArrayList lines = readLines(iniFile, VERBOSITY_0);
			int lineCount = (lines != null) ? lines.size() : 0;
			for (int lineIdx=0; lineIdx<lineCount; ++lineIdx) {
				String origLine = (String)lines.get(lineIdx);
				if (origLine == null)
					continue;
				// Lines are trimmed, and any line left unchanged is written back in trimmed form.
				origLine = origLine.trim();
				String[] entries = StringUtil.split(origLine, separator);
				int entryCount = (entries != null) ? entries.length : 0;
				// A line with one entry uses entry 0; otherwise it uses the reference index if the
				// line has that many entries. For example, with index 2, a line of two entries has
				// no reference and is kept as it is.
				int docidx = (entryCount == 1) ? 0 : -1;
				if (entryIdx_DocName < entryCount)
					docidx = entryIdx_DocName;
				String origref = (docidx > -1) ? entries[docidx] : null;
				origref = StringUtil.trim(origref);
				// Empty lines are dropped from the output; lines without a reference are kept
				// unchanged.
				if ((origref == null)  ||  (origref.length() < 1)) {
					if (origLine.length() > 0)
						outLines.add(origLine);
					continue;
				}
				boolean isRefUpdated = false;
				// Only absolute, readable paths with a non-empty base name and extension are
				// copied and rewritten.
				ok = File_Util.Instance().isAbsolutePath(origref);
				boolean fileReadable = false;
				if (ok)
					fileReadable = File_Util.Instance().isReadableFile(origref);
				msg = "orig_ref: " + origref + ", abspath: " + ok + ", readable: " + fileReadable;
				log.notifyWith(msg);
				if (ok && fileReadable) {
					String baseName2 = File_Util.Instance().getBaseName2(origref, true);
					String ext = File_Util.Instance().getFileExtension(origref);
					if ((baseName2 != null)  &&  (baseName2.length() > 0)  &&  (ext != null)  &&  (ext.length() > 0)) {
						String newref = (String)origrefMap.get(origref);
						// The first time a path is seen, it gets the next number and is copied.
						// seq increases even when the copy fails, and a failed path is not retried
						// on later lines, because copyok already holds false for it.
						if (newref == null) {
							newref = docsdir + File.separator + String.valueOf(seq) + "." + ext;
							origrefMap.put(origref, newref);
							String targetPath = dokumentdir + File.separator + newref;
							boolean b2 = IOUtil.Instance().copyFile2(origref, targetPath, VERBOSITY_0);
							msg = "abs_ref_copy: " + origref + " -> " + newref + " : " + b2;
							System.out.println(msg);
							log.notifyWith(msg);
							copyok.put(origref, b2);
							++seq;
						}
						Boolean b2 = (Boolean)copyok.get(origref);
						boolean ok_copy = (b2 != null) ? b2.booleanValue() : false;
						if (ok_copy) {
							// Puts the new reference in place and rejoins all entries with the
							// same separator.
							entries[docidx] = newref;
							line.delete(0, line.length());
							for (int i2=0; i2<entries.length; ++i2) {
								if (i2 > 0)
									line.append(separator);
								line.append(entries[i2]);
							}
							outLines.add(line.toString());
							isRefUpdated = true;
							++retval;
							msg = "ref_updated: [" + retval + "] " + origref + " -> " + newref;
							System.out.println(msg);
							log.notifyWith(msg);
						}
					}
				}
				if (!isRefUpdated)
					outLines.add(origLine);
				// If interrupted, the file is not rewritten below, so it keeps all its lines and its
				// original references.
				if (Thread.currentThread().isInterrupted())
					break;
			}
			String fileName = baseName + ".ini";
			File wfile = new File(iniFile.getParentFile(), fileName);
			// An interrupted thread skips the write, so the log reports wrote: false for this
			// file.
			boolean wok = !Thread.currentThread().isInterrupted()  &&  writeLines(wfile, outLines, VERBOSITY_0);
			msg = "wrote: " + wok + " : " + wfile;
			System.out.println(msg);
			log.notifyWith(msg);
			if (Thread.currentThread().isInterrupted())
				break;
		}
		return retval;
	}

	/**
	 * Standalone run against a fixed project directory; docsdir is "docs" plus the CRC32 of the
	 * current time's string form.
	 */
	public static void main(String[] args) {
		System.out.println("Ref_Rename.main()");
		int retval = 1;
		String projektdir = "C:\\TS\\ET\\ZEDIT_021\\PRJ\\ExportDemoPrj";
		SelroTiaProps.Instance().setProjectDir(projektdir);
		String s = (new Date()).toString();
		String crcs = HashUtil.getInstance().crc32String(s);
		String docsdir = "docs" + crcs;
		retval = new ReferenceRenamer().exportDocuments(projektdir, docsdir);
		System.out.println("Ref_Rename.main() retval=" + retval);
	}

}
