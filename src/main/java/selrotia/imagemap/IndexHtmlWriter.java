/*
 * Builds browsable index.html pages for a directory tree from a bundled HTML template.
 * generateIndexPages walks the source tree with DirectoryCollector. For each directory that has
 * entries, it writes a page listing a parent link, subdirectories and then files, placed under the
 * output directory at the path relative to the source's parent. It returns source/target pairs for
 * the pages written. Both writers fill the template's project, title, header, title2 and items
 * placeholders; one emits links and the other plain list items.
 */
package selrotia.imagemap;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.PathUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ET_Dir;

class IndexHtmlWriter {

/**
 * Static, so a template loaded by one instance serves all others.
 */
private static Map<String, String> templateCache = new HashMap<String, String>();

/**
 * Empty unless set; generateIndexPages writes through fresh instances, so its pages get an empty
 * project value.
 */
String projectName = "";

/**
 * Copies the classpath resource to a temp file, reads it as text, strips a UTF-8 BOM and caches
 * the result under the name.
 */
static String loadTemplate(String templateName) {
	String template = templateCache.get(templateName);
	if (template != null) return template;
	
	// The name itself is cached first, so if the copy fails, the name is returned and later calls
	// do not retry.
	template = templateName;
	templateCache.put(templateName, template);

	String urlString = "/selrotia/imagemap/data/"+templateName;
	URL url2 = IndexHtmlWriter.class.getResource(urlString);

	String tempDir = ET_Dir.Instance().getEtTempDir();
	// Every load uses this same temp file name.
	String outPath = tempDir + "/" + "ET_WebExp_index_tmp.html";
	File outFile = new File(outPath);
	boolean bTest = File_Util.Instance().downloadFile(url2, outFile);
	if (bTest) {
		outPath = outFile.getPath();
		template = IOUtil.Instance().readFileWithEncoding(outPath, null, 0);
		template = IOUtil.stripUtf8Bom(template);
		System.out.println("reading_template: "+outPath+": "+(template!=null));
		
		templateCache.put(templateName, template);
	}
	// Deleted whether or not the copy succeeded.
	outFile.delete();
	return template;
}

/**
 * @param outPath
 * output filename
 * @param pathList
 * list of file/directory items
 * @param linkSuffix
 * appended to each link target, may be null
 * @param title
 * string for <title> tag
 * @param header
 * string for <h1> tag
 * @param title2 string for <h2> tag
 * @param bList
 * use bulleted list, else numbered list
 * @param bSort
 * sort the items
 * @param bLocal
 * flag passed on to the file writer
 * @return
 * true if writes ok
 */
boolean writeIndexHtml(String outPath, List<String> pathList, String linkSuffix,
		String title, String header, String title2, 
		boolean bList, boolean bSort, boolean bLocal) {

	// A null or empty output path returns false before any work.
	if ((outPath == null) || (outPath.length() < 1)) return false;

	Iterable<String> items = null;
	// Sorting goes through a TreeSet, which drops duplicates and uses plain string order; without
	// sorting, list order and duplicates are kept.
	if (bSort) {
		TreeSet<String> sortedSet = new TreeSet<String>();
		sortedSet.addAll(pathList);
		items = sortedSet;
	} else items = pathList;

	String template = loadTemplate("Index_Template.html");
	
	StringBuilder itemsSb = new StringBuilder(); // bulleted list
	
	String listStart = "<ul>";
	if (!bList) listStart = "<ol>";
	itemsSb.append(listStart).append(StringUtil.LSEP);
	
	for (String path : items) {
		String pathDNK = StringUtil.toString(path, true, "");
		if ((pathDNK == null) || (pathDNK.length() < 1)) continue;

		// The path is both link target and text, and linkSuffix goes on the target only. Example:
		// path "sub/" with suffix "index.html" gives href "sub/index.html" and text "sub/".
		itemsSb.append("<li><a href=\"").append(pathDNK);
		if ((linkSuffix != null) && (linkSuffix.length() > 0)) 
			itemsSb.append(linkSuffix);
		itemsSb.append("\">").append(pathDNK).append("</a></li>").append(StringUtil.LSEP);
	}
	String listEnd = "</ul>";
	if (!bList) listEnd = "</ol>";
	itemsSb.append(listEnd).append(StringUtil.LSEP);
	
	String items2 = itemsSb.toString();
	
	TsProperties props2 = new TsProperties();
	props2.setProperty("project",  projectName);
	props2.setProperty("title", title);
	props2.setProperty("header", header);
	props2.setProperty("title2", title2);
	props2.setProperty("items", items2);

	String eytStr = StringUtil.interpolate(template, props2.getProperties(), ""); // replaces the place holders with the property values
	boolean bWrite = IOUtil.Instance().writeTextFileUtf8(eytStr, outPath, bLocal, 0);
System.out.println("createIndexHtml1: wrote_out_html: "+outPath+": "+bWrite);
	
	return bWrite;
}

/**
 * Same template filling as writeIndexHtml, but items are plain bulleted entries without links,
 * always in list order.
 */
boolean writeIndexHtmlSimple(String outPath, List<String> pathList, String linkSuffix,
		String title, String header, String title2, 
		boolean bLocal) {

	if ((outPath == null) || (outPath.length() < 1)) return false;

	String template = loadTemplate("Index_Template.html");
	
	StringBuilder itemsSb = new StringBuilder(); // bulleted list
	itemsSb.append("<ul>").append(StringUtil.LSEP);
	
	for (String path : pathList) {
		String pathDNK = StringUtil.toString(path, true, "");
		if ((pathDNK == null) || (pathDNK.length() < 1)) continue;

		itemsSb.append("<li>").append(pathDNK).append("</li>").append(StringUtil.LSEP);
	}
	itemsSb.append("</ul>").append(StringUtil.LSEP);
	
	String items2 = itemsSb.toString();
	
	TsProperties props2 = new TsProperties();
	props2.setProperty("project",  projectName);
	props2.setProperty("title", title);
	props2.setProperty("header", header);
	props2.setProperty("title2", title2);
	props2.setProperty("items", items2);

	String eytStr = StringUtil.interpolate(template, props2.getProperties(), ""); // replaces the place holders with the property values
	boolean bWrite = IOUtil.Instance().writeTextFileUtf8(eytStr, outPath, bLocal, 0);
System.out.println("createIndexHtml2: wrote_out_html: "+outPath+": "+bWrite);
	
	return bWrite;
}

private Map<String, Set<String>> collectDirectoryMap(String sourceDir) {
	final TreeMap<String, Set<String>> dirMap = 
	new TreeMap<String, Set<String>>(StringUtil.NATURAL_ORDER_IGNORE_CASE);

	// symbolic links are not followed
	Set<FileVisitOption> options = new HashSet<FileVisitOption>();
	// The walk goes at most 32 levels below the start directory.
	int maxDepth = 32;
	DirectoryCollector fv = new DirectoryCollector(this, dirMap);

	Path start0 = PathUtil.get(sourceDir);
	try {
		// On an I/O error, the trace is printed and whatever was collected so far is returned.
		Files.walkFileTree(start0, options, maxDepth, fv);
	} catch (IOException e) {
		e.printStackTrace();
	}
	return dirMap;
}

List<PathPair> generateIndexPages(String sourceDir, String outputDir, String titleString, String headerString) {
	List<PathPair> pairList = new ArrayList<PathPair>();
	int producedDirCount = 0;
	Path sourcePath = PathUtil.get(sourceDir);
	// Returns an empty list when the source path cannot be built or has no parent.
	if (sourcePath == null) return pairList;
	Path sourcePathPar = sourcePath.getParent();
	if (sourcePathPar == null) return pairList;
	String sourcePathPar2 = sourcePathPar.toString();
	sourcePathPar2 = File_Util.Instance().convertFileSeparator(sourcePathPar2, false);
	// Example: source "/data/img" gives prefix "/data/", so key "/data/img/sub/" becomes
	// "img/sub/", which is this page's folder under outputDir and its h2 text.
	String parPrefix = sourcePathPar2+"/";
	
	int dirCount = 0;
	Map<String, Set<String>> dirMap = collectDirectoryMap(sourceDir);
	int mapSize = dirMap.size();
	for (String dir8 : dirMap.keySet()) {
		Set<String> childDirsNFiles = dirMap.get(dir8);
		int size2 = (childDirsNFiles != null) ? childDirsNFiles.size() : 0;
		// Directories with no recorded entries, such as empty or fully filtered ones, get no page.
		if (size2 < 1) continue;
			
		// directories first, then files
		List<String> dirNames9 = new ArrayList<String>();
		List<String> fileNames9 = new ArrayList<String>();
		// Relies on DirectoryCollector's trailing '/' on directory names; each group keeps the
		// set's case-insensitive order.
		for (String childDirOrFile : childDirsNFiles) {
			boolean bDir = StringUtil.endsWith(childDirOrFile, "/");
			if (bDir) dirNames9.add(childDirOrFile);
			else fileNames9.add(childDirOrFile);
		}
		
		// link to the parent directory first
		List<String> paths3 = new ArrayList<String>();
		String dir3 = "../";
		paths3.add(dir3);
		paths3.addAll(dirNames9);
		paths3.addAll(fileNames9);
		
		
		String dirEnd8 = StringUtil.stripLeadingString(dir8, parPrefix, false);
		
		IndexHtmlWriter gi = new IndexHtmlWriter();
		String outFilename4 = outputDir+"/"+dirEnd8+"/index.html";
		String linkSuffix3 = null;
		// Bulleted, unsorted so the "../", directories, then files order survives, with no link
		// suffix.
		boolean bTest = gi.writeIndexHtml(outFilename4, paths3, linkSuffix3, titleString, headerString, dirEnd8, true, false, true);
System.out.println("wrote: "+outFilename4+" : "+bTest);

		Path testPath = PathUtil.get(outFilename4);
		// A successful write is recorded as a source/target pair; a failed one has its output file
		// deleted.
		if (bTest) {
			PathPair dirPair = new PathPair();
			dirPair.source = PathUtil.get(dir8);
			dirPair.target = testPath;
			pairList.add(dirPair);
		}
		else {
			File testFile = PathUtil.toFile(testPath);
			File_Util.Instance().deleteFile(testFile, 0);
			int iBreak = 0;
		}

		dirCount++;
	}
	return pairList;
}

}
