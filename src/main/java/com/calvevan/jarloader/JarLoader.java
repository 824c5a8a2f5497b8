package com.calvevan.jarloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

/**
 * Finds the .jar and .zip files nested in the jar this program runs from, copies each to a
 * temp file (".jcltmp", removed on exit and, if left over, on the next start) and lists their
 * URLs for the JarClassLoader.
 */
class JarLoader {

	final File			rootFile;		// the running .jar, or null when run from classes
	final List<URL>		urls = new ArrayList<URL>();
	final List<File>	tempFiles = new ArrayList<File>();
	/**
	 * A message prints when its level's ordinal is at most this one's, so the order of LogLevel
	 * decides.
	 */
	LogLevel			logLevel = LogLevel.WARN;

	JarLoader(File rootFile) {
		this.rootFile = rootFile;
	} // JarLoader(File)

	/**
	 * Opens the root jar and each nested jar in it (at any depth); a jar that fails is logged
	 * and skipped.
	 */
	void loadJars() {
		// Runs before this run makes any temp file, so every file the filter accepts is removed.
		deleteOldTempFiles();
		if (rootFile == null || !rootFile.isFile()) return;
		try {
			loadJar(new NestedJar(rootFile.getName(), rootFile, null));
		} catch (IOException e) {
			log(LogLevel.ERROR, TraceCategory.JAR, new JarLoadException("cannot open " + rootFile, e).getFullMessage());
		}
	} // loadJars()

	private void loadJar(NestedJar jar) {
		log(LogLevel.INFO, TraceCategory.JAR, "loading " + jar.path);
		Enumeration<JarEntry> en = jar.jarFile.entries();
		while (en.hasMoreElements()) {
			JarEntry je = en.nextElement();
			// Lower-cased so ".JAR" and ".Zip" count as well.
			String name = je.getName().toLowerCase();
			if (je.isDirectory() || !(name.endsWith(".jar") || name.endsWith(".zip"))) continue;
			try {
				// A jar inside a jar cannot be opened as a file or used as a class path entry, so
				// it is copied out first.
				File tmp = createTempFile(jar, je);
				NestedJar nested = new NestedJar(je.getName(), tmp, jar);
				// The URL is added before recursing, so each jar comes before the jars nested in
				// it.
				urls.add(tmp.toURI().toURL());
				loadJar(nested);
			} catch (IOException e) {
				log(LogLevel.ERROR, TraceCategory.JAR,
					new JarLoadException("cannot load " + jar.path + "!" + je.getName(), e).getFullMessage());
			}
		}
	} // loadJar(NestedJar)

	private File createTempFile(NestedJar jar, JarEntry je) throws IOException {
		File tmp = File.createTempFile("JarLoader", ".jcltmp");
		// deleteOnExit does not run when the JVM is killed; deleteOldTempFiles removes such files
		// at the next start.
		tmp.deleteOnExit();
		// Recorded so that a cleanup during this run does not delete files still in use.
		tempFiles.add(tmp);
		try (InputStream in = jar.jarFile.getInputStream(je); OutputStream out = new FileOutputStream(tmp)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		}
		return tmp;
	} // createTempFile(NestedJar, JarEntry)

	/** Removes the temp files that an earlier run could not delete. */
	void deleteOldTempFiles() {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File[] old = dir.listFiles(new TempFileFilter(this));
		// listFiles gives null when the folder cannot be read.
		if (old == null) return;
		for (File f : old) {
			if (!tempFiles.contains(f)) f.delete();
		}
	} // deleteOldTempFiles()

	void log(LogLevel level, TraceCategory category, String msg) {
		if (level.ordinal() <= logLevel.ordinal()) {
			System.out.println("JarLoader " + level + " " + category + ": " + msg);
		}
	} // log(LogLevel, TraceCategory, String)

} // class JarLoader
