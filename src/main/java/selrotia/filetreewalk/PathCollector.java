/*
 * Implements a FileVisitor that appends each visited file, each directory, or both to a public
 * list in walk order, according to two flags fixed at construction. Every callback returns
 * CONTINUE, so entries that cannot be read are ignored and the rest of the tree is still visited.
 */
package selrotia.filetreewalk;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class PathCollector implements FileVisitor<Path> {
	public List<Path> paths;
	private boolean collectFiles;
	private boolean collectDirectories;
	
	public PathCollector(boolean collectFiles, boolean collectDirectories) {
		paths = new ArrayList<Path>();
		this.collectFiles = collectFiles;
		this.collectDirectories = collectDirectories;
	}

	@Override
	public FileVisitResult visitFileFailed(Path path, IOException exc) throws IOException {
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
		if (collectFiles) {
			paths.add(path);
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
		if (collectDirectories) {
			// Directories are added before their contents, so when directories are collected the
			// root comes first.
			paths.add(path);
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path path, IOException exc) throws IOException {
		return FileVisitResult.CONTINUE;
	}
}
