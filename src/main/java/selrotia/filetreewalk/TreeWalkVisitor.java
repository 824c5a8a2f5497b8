/*
 * Visits a directory tree for a TreeScanner, recording non-hidden directories and .eyt files in
 * sorted sets. For each one it creates or updates a CacheEntry in the owner's nodeCache, in the
 * map for rootKey, keyed by canonical path. Each callback first checks the owner's resultSink and
 * ends the walk once the sink is cancelled or done. After each recorded directory or .eyt file, a
 * progress line is published to that sink. rootKey must be set before the walk starts so that
 * entries land in the right per-root map.
 */
package selrotia.filetreewalk;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.EytFiles;

class TreeWalkVisitor implements FileVisitor<Path> {
	final TreeScanner owner;

	String rootKey;

	/**
	 * Sorted by TreeScanner.sortComparator; paths that compare equal are stored once.
	 */
	TreeSet<Path> directories;
	TreeSet<Path> eytFiles;

	int fileCount;
	int failureCount;

	TreeWalkVisitor(TreeScanner owner) {
		this.owner = owner;
		directories = new TreeSet<Path>(TreeScanner.sortComparator);
		eytFiles = new TreeSet<Path>(TreeScanner.sortComparator);
	}
	
	@Override
	public FileVisitResult visitFileFailed(Path path, IOException exc) throws IOException {
		if (isStopped()) {
			return FileVisitResult.TERMINATE;
		}
		failureCount++;
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
		if (isStopped()) {
			return FileVisitResult.TERMINATE;
		}
		// Counts every file reached, not just .eyt files, so the progress figure includes all of
		// them.
		fileCount++;
		String fileName = path.getFileName().toString();
		boolean isEyt = StringUtil.endsWithOptionalCase(fileName, ".eyt", true);
		if (isEyt) {
			eytFiles.add(path);
			String key = File_Util.Instance().toCanonicalPath(path, false, null);
			// The per-root map is created on first use and existing entries are reused, so kind is
			// overwritten and marked can be set but is never cleared here.
			Map<String, CacheEntry> cacheEntries = owner.nodeCache.get(rootKey);
			if (cacheEntries == null) {
				cacheEntries = new HashMap<String, CacheEntry>();
				owner.nodeCache.put(rootKey, cacheEntries);
			}
			CacheEntry ce = cacheEntries.get(key);
			if (ce == null) {
				ce = new CacheEntry();
				cacheEntries.put(key, ce);
			}
			ce.kind = CachedItem.EytFile;
			boolean isExcluded = EytFiles.isExcluded(key);
			if (isExcluded) {
				ce.marked = true;
			}
			reportProgress();
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
		if (isStopped()) {
			return FileVisitResult.TERMINATE;
		}
		String fileName = path.getFileName().toString();
		boolean isHidden = StringUtil.startsWith(fileName, ".");
		// A name starting with a dot skips the whole subtree, including the root itself if its
		// name matches.
		if (isHidden) {
			return FileVisitResult.SKIP_SUBTREE;
		}
		directories.add(path);
		String key = File_Util.Instance().toCanonicalPath(path, false, null);
		Map<String, CacheEntry> cacheEntries = owner.nodeCache.get(rootKey);
		if (cacheEntries == null) {
			cacheEntries = new HashMap<String, CacheEntry>();
			owner.nodeCache.put(rootKey, cacheEntries);
		}
		CacheEntry ce = cacheEntries.get(key);
		if (ce == null) {
			ce = new CacheEntry();
			cacheEntries.put(key, ce);
		}
		ce.kind = CachedItem.Directory;
		boolean isExcluded = EytFiles.isExcluded(key);
		if (isExcluded) {
			ce.marked = true;
		}
		reportProgress();
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path path, IOException exc) throws IOException {
		if (isStopped()) {
			return FileVisitResult.TERMINATE;
		}
		return FileVisitResult.CONTINUE;
	}

	private boolean isStopped() {
		// Without a sink the walk never stops early.
		return owner.resultSink != null ? (owner.resultSink.isCancelled() || owner.resultSink.isDone()) : false;
	}

	private void reportProgress() {
		if ((owner.resultSink != null) && (!owner.resultSink.isCancelled()) && (!owner.resultSink.isDone())) {
			// Example: rootKey /data, 12 files, 3 directories and 5 .eyt files give "/data   12:
			// 3/5".
			StringBuilder sb = new StringBuilder();
			sb.append(rootKey);
			sb.append("   ");
			sb.append(fileCount);
			sb.append(": ");
			sb.append(directories.size());
			sb.append("/");
			sb.append(eytFiles.size());
			owner.resultSink.publishValues(sb.toString());
		}
	}
}
