/*
 * Walks a directory tree with Files.walkFileTree and a PathCollector, and returns the visited
 * files, directories or both as a list of Path. collectFiles calls collectPaths and converts each
 * result to a File, dropping entries that are null or that PathUtil does not convert.
 */
package selrotia.filetreewalk;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.PathUtil;

public class FileTreeWalker {

	public FileTreeWalker() {
	}

	public List<Path> collectPaths(Path rootPath, boolean collectFiles, boolean collectDirectories) {
		List<Path> paths;

		paths = new ArrayList<Path>();
		// A null root yields an empty list without walking.
		if (rootPath == null) {
			return paths;
		}
		Set<FileVisitOption> listFvo;
		int maxDepth;
		PathCollector collector;

		// No options are given, so symbolic links are not followed; the walk descends at most 32
		// levels, and entries at that depth reach visitFile, so directories there are collected as
		// files.
		listFvo = new HashSet<FileVisitOption>();
		maxDepth = 32;

		collector = new PathCollector(collectFiles, collectDirectories);
		long t0 = System.currentTimeMillis();
		try {
			Files.walkFileTree(rootPath, listFvo, maxDepth, collector);
		}
		catch (IOException eio) {
			eio.printStackTrace();
		}
		long t1 = System.currentTimeMillis();
		int pathCount = collector.paths.size();
		System.out.println("FTW_WalkDirectoryTree: " + rootPath + ": " + pathCount + ": " + (t1 - t0) + " ms");
		return collector.paths;
	}

	public List<File> collectFiles(Path rootPath, boolean collectFiles, boolean collectDirectories) {
		List<File> files;

		files = new ArrayList<File>();

		List<Path> paths;

		paths = collectPaths(rootPath, collectFiles, collectDirectories);
		int pathCount = paths != null ? paths.size() : 0;
		for (int iPath = 0; iPath < pathCount; iPath++) {
			Path path = paths.get(iPath);
			if (path == null) {
				continue;
			}
			File file = PathUtil.toFile(path);
			if (file != null) {
				files.add(file);
			}
		}
		return files;
	}
}
