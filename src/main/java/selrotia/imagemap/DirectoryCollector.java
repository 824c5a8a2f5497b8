/*
 * File-tree visitor that, on entering each directory, records its children in the shared map. The
 * key is the directory path with '/' separators and a trailing '/'. The value is a
 * case-insensitive, naturally sorted set in which subdirectory names end in '/'. The other
 * callbacks only continue the walk, and failed files are skipped.
 */
package selrotia.imagemap;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.util.File_Util;
import app.util.StringUtil;

class DirectoryCollector implements FileVisitor<Path> {

final Map dirMap;

final IndexHtmlWriter owner;

/**
 * @param dirMap4 Map key=dir, value sorted set of childs, with
 * trailing '/' on directories.
 */
DirectoryCollector(IndexHtmlWriter owner, Map dirMap4) {
	this.owner = owner;
	dirMap = dirMap4;
}

public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
	return FileVisitResult.CONTINUE;
}

public FileVisitResult visitFile(Path f0, BasicFileAttributes attrs) throws IOException {
	return FileVisitResult.CONTINUE;
}

public FileVisitResult preVisitDirectory(Path f0, BasicFileAttributes attrs) throws IOException {
	String canPath9 = File_Util.Instance().convertFileSeparator(f0.toString(), false);
	canPath9 = canPath9+"/";
	// A set already stored under the key is reused rather than replaced.
	Set dirChildSet = (Set) dirMap.get(canPath9);
	if (dirChildSet == null) {
		dirChildSet = new TreeSet<String>(StringUtil.NATURAL_ORDER_IGNORE_CASE); 
		dirMap.put(canPath9, dirChildSet);
	}
	
	DirectoryStream dirStream = null;
	try {
		// UncheckedFileFilter keeps unchecked entries out of this listing only; walkFileTree does
		// its own listing to decide where to descend.
		dirStream = Files.newDirectoryStream(f0, new UncheckedFileFilter(this));
		Iterator<Path> iterator = dirStream.iterator();
		while (iterator.hasNext()) {
			Path child = iterator.next();
			String childName = null;
			// Example: "/a/b" holding directory "c" and file "d.png" yields key "/a/b/" with
			// {"c/", "d.png"}; entries that are neither directories nor regular files are dropped.
			if (Files.isDirectory(child)) {
				String childName0 = child.getFileName().toString();
				childName = childName0+"/";
			}
			else if (Files.isRegularFile(child)) {
				String childName0 = child.getFileName().toString();
				childName = childName0;
			}
			if (childName != null) dirChildSet.add(childName);
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
	finally {
		if (dirStream != null) dirStream.close();
	}

	return FileVisitResult.CONTINUE;
}

public FileVisitResult postVisitDirectory(Path dir, IOException exc)
		throws IOException {
	return FileVisitResult.CONTINUE;
}
}
