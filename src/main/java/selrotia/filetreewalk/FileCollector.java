package selrotia.filetreewalk;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the regular files of a walk as File objects, in walk order. A failure, such as a
 * missing start folder, ends the walk with its IOException.
 */
public class FileCollector extends SimpleFileVisitor<Path> {
	/**
	 * Filled during the walk, so read it only after the walk has returned.
	 */
	public List<File> files = new ArrayList<File>();

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
		// Directories do not reach visitFile. Entries that are not regular files, such as symbolic
		// links, are dropped.
		if (attrs.isRegularFile()) {
			files.add(path.toFile());
		}
		return FileVisitResult.CONTINUE;
	}
}
