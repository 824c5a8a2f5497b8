package com.calvevan.jarloader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A nested .jar or .zip: holder of JarFile and related info
 */
class NestedJar {

	JarFile		jarFile;	// opened .jar or .zip
	File		file;		// from which the jar is opened
	NestedJar	parent;		// NestedJar.jarFile is opened from parent's JarFile 
	String		path;		// path from the root .jar file
							//	parent.path string of all parents ! nested-jar-name 
	Manifest	manifest;	// available if the file is a .jar 

	NestedJar(String nestedJar, File file, NestedJar parent)
	throws IOException {
		// If the file cannot be opened, the IOException leaves the constructor and no object is
		// created.
		this.jarFile = new JarFile(file);
		this.file = file;
		this.parent = parent;
		// Joins ancestor names with "!": a root "a.jar" has path "a.jar", and a child "b.jar"
		// inside it has "a.jar!b.jar".
		path = (parent == null ? "" : parent.path + "!")
			 + nestedJar;
		try {
			// An IOException while reading the manifest falls back to an empty Manifest, so the
			// getters return null instead of throwing.
			manifest = jarFile.getManifest();	
		} catch(IOException e) {
			manifest = new Manifest();
		}
	}

	/**
	 * Each attribute getter returns null when the attribute is absent.
	 */
	String getSpecificationTitle() {
		return manifest.getMainAttributes().getValue(Attributes.Name.SPECIFICATION_TITLE);
	}
	
	String getSpecificationVersion() {
		return manifest.getMainAttributes().getValue(Attributes.Name.SPECIFICATION_VERSION);
	}
	
	String getSpecificationVendor() {
		return manifest.getMainAttributes().getValue(Attributes.Name.SPECIFICATION_VENDOR);
	}

	String getImplementationTitle() {
		return manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_TITLE);
	}
	
	String getImplementationVersion() {
		return manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
	}
	
	String getImplementationVendor() {
		return manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VENDOR);
	}
	
	URL getSealedUrl() {
		String sSealedUrl =	manifest.getMainAttributes().getValue(Attributes.Name.SEALED);
		if (sSealedUrl != null) {
			try {
				return new URL(sSealedUrl);
			} catch (MalformedURLException mue) {
				// do nothing
			}
		}
		// Returned both when Sealed is absent and when its value is not a valid URL.
		return null;
	}
	
} // class NestedJar
