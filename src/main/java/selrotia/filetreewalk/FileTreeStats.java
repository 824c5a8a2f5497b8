/*
 * Bundles paths with their total size, last-modified time, file and directory counts and a label.
 */
package selrotia.filetreewalk;

import java.nio.file.Path;
import java.util.List;

class FileTreeStats {
	public List<Path> paths;
	public long totalSize;
	public long lastModified;
	public int fileCount;
	public int dirCount;
	public String label;
}
