package com.calvevan.jarloader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;

/**
 * Class loader over the running jar and the jars nested in it. The program's entry points start
 * through runMain2, which loads the named class with it and calls that class's
 * main(String[], Object), handing in this loader.
 */
public class JarClassLoader extends URLClassLoader {

	private final JarLoader loader;

	/**
	 * The parent is asked first, so classes it can load never come from the nested jars.
	 */
	public JarClassLoader(ClassLoader parent) {
		// Starts with no URLs; the nested jars are added once they have been copied out.
		super(new URL[0], parent);
		loader = new JarLoader(findRootJar());
		loader.loadJars();
		for (URL url : loader.urls) {
			addURL(url);
		}
	} // JarClassLoader(ClassLoader)

	/** The .jar this class was loaded from, or null when it runs from a classes folder. */
	private static File findRootJar() {
		try {
			CodeSource cs = JarClassLoader.class.getProtectionDomain().getCodeSource();
			if (cs == null) return null;
			// toURI decodes escapes such as %20, so paths with spaces give a real file.
			File f = new File(cs.getLocation().toURI());
			// A classes folder gives null, and then no nested jars are loaded.
			return f.isFile() ? f : null;
		} catch (Exception e) {
			return null;
		}
	} // findRootJar()

	/**
	 * Loads className and calls its static main(String[], Object) with args and the new loader.
	 * jarName and exeName name the program in messages; the last argument is not used.
	 */
	public static void runMain2(String className, String[] args, String jarName, String exeName, Object options) {
		JarClassLoader jcl = new JarClassLoader(JarClassLoader.class.getClassLoader());
		try {
			Class<?> clazz = jcl.loadClass(className);
			Method main = clazz.getMethod("main", String[].class, Object.class);
			// The target is null because main is static; the loader is handed in as the second
			// argument.
			main.invoke(null, args, jcl);
		} catch (InvocationTargetException e) {
			// The exception thrown by main itself is reported, not the reflection wrapper around
			// it.
			Throwable cause = e.getCause();
			System.err.println(exeName + " (" + jarName + "): " + className + ".main failed: " + cause);
			cause.printStackTrace();
		} catch (ReflectiveOperationException e) {
			System.err.println(exeName + " (" + jarName + "): " + new JarLoadException("cannot start " + className, e).getFullMessage());
		}
	} // runMain2(String, String[], String, String, Object)

} // class JarClassLoader
