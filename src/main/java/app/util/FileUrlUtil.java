/*
 * Converts between file paths, file URLs and other URL strings, and derives directory URLs and
 * relative or joined paths. toFilePath is the common entry point: it gives a local path for plain
 * paths, drive-letter paths and file URIs, and null for other schemes. relativePath and joinPath
 * run both arguments through toFilePath and return the target unchanged when either one is not
 * local. toUrl escapes a path with encodeUrlPath and, for file URLs, reverses that with
 * decodeUrlPath before it takes the parent directory.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class FileUrlUtil {
	
	public static final String FILE_SCHEME = "file";
	
	public static String toFilePath(String path) {
		
		if (path == null) {
			return null;
		}
		URI uri = null;
		try {
			uri = new URI(path);
		} catch (URISyntaxException e) {
			// Strings that java.net.URI rejects, such as "C:\dir" with its backslash, are handled
			// by the more lenient URL parsing.
			return pathFromUrlOrFile(path);
		}
		if (uri.getScheme() == null) {
			if (isLocalFile(path)) {
				return path;
			}
		} else {
			if (uri.getScheme().equalsIgnoreCase(FILE_SCHEME)) {
				// The scheme-specific part of "file:/tmp/a.txt" is "/tmp/a.txt".
				return uri.getSchemeSpecificPart();
			}
			// A one-letter scheme is taken as a Windows drive, so "C:/dir" is returned unchanged.
			if (uri.getScheme().length() == 1) {
				return path;
			}
		}
		return null;
	}
	
	private static boolean isLocalFile(String path) {
		File file = new File(path);
		if (file.toURI().getScheme().equalsIgnoreCase(FILE_SCHEME)) {
			return true;
		}
		return false;
	}
	
	private static String pathFromUrlOrFile(String path) {
		
		URL url = null;
		try {
			url = new URL(path);
			if (!url.getProtocol().equalsIgnoreCase(FILE_SCHEME)) {
				return null;
			}
			return (url.getAuthority() == null ? "" : url.getAuthority())+url.getPath();
		} catch (MalformedURLException e) {
			File file = new File(path);
			if (path.startsWith(FILE_SCHEME)) {
				// case single slash file:/path
				return file.toURI().getSchemeSpecificPart();
			}
			return path;
		}
		
	}
	
	/**
	 * Turns the platform separator into '/' and escapes only the characters # % < > and the double
	 * quote; on Windows "C:\a#b" becomes "C:/a%23b".
	 */
	public static String encodeUrlPath(String path) {
		
		StringBuffer buffer = new StringBuffer();
		
		String npath = path;
		if (File.separatorChar != '/')
		     npath = npath.replace(File.separatorChar, '/');
		
		for (int i=0; i < npath.length(); i++) {
			char ch = npath.charAt(i);
			if (ch < 31 || ch == 127) {
				buffer.append("%"+Character.toString(ch));
				continue;
			}
			if (ch == '#') {
				buffer.append("%23");
				continue;
			}
			if (ch == '%') {
				buffer.append("%25");
				continue;
			}
			if (ch == '<') {
				buffer.append("%3C");
				continue;
			}
			if (ch == '>') {
				buffer.append("%3E");
				continue;
			}
			if (ch == '"') {
				buffer.append("%22");
				continue;
			}
			
			buffer.append(ch);
		}

		return buffer.toString();

	}
	
	/**
	 * Always aims at a directory URL. A string that does not parse as a URL, and any file URL, go
	 * to parentDirUrl; other URLs lose their last path segment.
	 */
	public static URL toUrl(String path) {
		
		URL  url = null;
		
		try {
			url = new URL(encodeUrlPath(path));
		} catch (MalformedURLException e) {
			// ignore
		}
		
		if (url == null) {
			return parentDirUrl(path);
		}
		
		if (FILE_SCHEME.equalsIgnoreCase(url.getProtocol())) {
			// The path is decoded first, so a file name that contained '#' names the real file
			// again.
			return parentDirUrl(decodeUrlPath(url.getPath()));
		}
		
		return stripFileName(url);
		
	}
	
	/**
	 * Undoes exactly the five escapes of encodeUrlPath, matching upper-case codes only: "a%23b"
	 * gives "a#b", while "%3c" stays as it is.
	 */
	private static String decodeUrlPath(String path) {
		String[] codes = {"%23", "%25", "%3C", "%3E", "%22"};
		String chars = "#%<>\"";
		StringBuffer buffer = new StringBuffer();
		int i = 0;
		// Each match consumes three characters and restarts the scan at the next position.
		outer:
		while (i < path.length()) {
			for (int c = 0; c < codes.length; c++) {
				if (path.startsWith(codes[c], i)) {
					buffer.append(chars.charAt(c));
					i += 3;
					continue outer;
				}
			}
			buffer.append(path.charAt(i++));
		}
		return buffer.toString();
	}
	
	private static URL stripFileName(URL inUrl) {

		if (inUrl == null) {
			return null;
		}

		String file = inUrl.getFile();

		// Strip of the filepart.
		final int idx = file.lastIndexOf('/');
		// When there is no slash, or the slash is the last character, the file part is kept
		// unchanged. "/a/b.html?q=1" becomes "/a/".
		if (idx != -1 && idx != file.length() - 1) {
			file = file.substring(0, idx + 1);
		}

		try {
			// Only protocol, host, port and the trimmed file are carried over into the new URL.
			return new URL(inUrl.getProtocol(), inUrl.getHost(), inUrl
					.getPort(), file);
		} catch (MalformedURLException e) {
			return null;
		}
	}
	
	
	/**
	 * Resolves the parent of the absolute path and canonicalizes it; for "/tmp/x.txt" this gives a
	 * file URL for "/tmp". The result is null for a root, which has no parent, and when conversion
	 * fails.
	 */
	private static URL parentDirUrl(String path) {
		
		File file = new File(path);
		file = file.getAbsoluteFile();
		File parentDir = file.getParentFile();
		if (parentDir == null) {
			return null;
		}
		
		try {
			return parentDir.getCanonicalFile().toURI().toURL();
		} catch (MalformedURLException e) {
			// ignore
		} catch (IOException e) {
			// ignore
		}
		return null;
		
	}
	
	/**
	 * Treats basePath as a directory. With base "/a/b/c" and target "/a/b/d/e.txt", the common
	 * prefix ends at index 4, which leaves one "../" and the tail "d/e.txt", so the result is
	 * "../d/e.txt".
	 */
	public static String relativePath(String basePath, String targetPath) {
		
		String baseFilePath = FileUrlUtil.toFilePath(basePath);
		String targetFilePath = FileUrlUtil.toFilePath(targetPath);
		
		// A non-local argument, such as an http URL, makes the target come back untouched.
		if (baseFilePath == null || targetFilePath == null) {
			return targetPath;
		}
		
		File baseDir = new File(baseFilePath);
		File targetFile = new File(targetFilePath);

		String baseAbsPath = baseDir.getAbsolutePath();
		String targetPathAbs = targetFile.getAbsolutePath();
		
		int idx = 0;
		while(idx < baseAbsPath.length() && idx < targetPathAbs.length() && baseAbsPath.charAt(idx) == targetPathAbs.charAt(idx)) {
			++idx;
		}

		// If we have caused an "accidental" partial match, truncate to the
		// previous pathname separator.  If there is
		// no other common prefix, this reduces retMatched to -1;
		if(!isSegmentBoundary(baseAbsPath, targetPathAbs, idx) &&
		                !isSegmentBoundary(targetPathAbs, baseAbsPath, idx)) {
			// Moves back to the separator before the mismatch so that a partly shared name such as
			// "/a/bc" against "/a/bd" does not count as common.
			idx = baseAbsPath.lastIndexOf(File.separator, idx - 1);
		}
		
		int retMatched = idx;

		/* retMatched is now the index where the common prefix of both paths ends.*/   
		
		// Count number of backup ("..") segments.
		int totalsegs = 0;
		idx = retMatched;
		// Each separator found in base after the common prefix, plus the final step past its end,
		// adds one "../".
		while (idx < baseAbsPath.length() && idx >= 0) {
			idx = baseAbsPath.indexOf(File.separator, idx + 1);
			++totalsegs;
		}
			
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < totalsegs; i++) {
			buffer.append("../");
		}
	
		if (retMatched < targetPathAbs.length()) {
			// The +1 skips the separator at retMatched. With base "/a/b" and target "/a/b/c" the
			// result is "c"; identical paths give an empty string.
			String tail = targetPathAbs.substring(retMatched + 1);
			buffer.append(tail.replace('\\', '/'));
		}
		
		int len = buffer.length();
		// Removes the trailing slash left when the target lies only upward, so "../../" becomes
		// "../..".
		if (len > 0 && buffer.charAt(len-1) == '/') {
			buffer.deleteCharAt(len-1);
		}
		return buffer.toString();
		
	}
	
	/**
	 * Resolves targetPath under basePath with File(parent, child) and returns the joined path
	 * without making it absolute.
	 */
	public static String joinPath(String basePath, String targetPath) {
		
		String baseFilePath = FileUrlUtil.toFilePath(basePath);
		String targetFilePath = FileUrlUtil.toFilePath(targetPath);
		
		if (baseFilePath == null || targetFilePath == null) {
			return targetPath;
		}
		
		File baseDir = new File(baseFilePath);
		File joinedPath = new File(baseDir, targetFilePath);
		return joinedPath.getPath();

	}
	
	/**
	 * True only when boundaryCand is the end of base and other either ends at the same index or
	 * has a separator there.
	 */
	private static boolean isSegmentBoundary(String base,
            String other, 
            int boundaryCand) {
		
		return (boundaryCand == base.length() &&
                ((boundaryCand < other.length() && 
                other.charAt(boundaryCand) == File.separatorChar) ||
                (boundaryCand == other.length())));
	}
	
	
	public static boolean isFileUrl(String path) {
		return StringUtil.startsWithOptionalCase(path, FILE_SCHEME+"://", true);
	}
	
}
