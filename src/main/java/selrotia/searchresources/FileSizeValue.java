/*
 * Wraps a file's byte count as a Number so table cells can sort and format it numerically while
 * keeping the File it came from. fromFile builds instances through File_Util and returns null when
 * the file or its size is null. Comparison, equality and hashing all use only the size.
 */
package selrotia.searchresources;

import java.io.File;

import app.util.File_Util;

/**
 * Objekt zur Repräsentation der Dateigröße als Zahl
 */
class FileSizeValue extends Number implements Comparable {
	
	private Long size;
	private File file;

	FileSizeValue(Long _size, File f) {
		size = _size;
		file = f;
	}
	
	File getFile() { return file; }
	
	public static FileSizeValue fromFile(File f) {
		FileSizeValue o = null;
		
		if(f != null) {
			Long l = File_Util.Instance().getFileSize(f);
			if(l != null) o = new FileSizeValue(l, f);
		}
		
		return o;
	}

	/**
	 * Narrowing follows the Long rules, so a size of 300 bytes gives a byteValue of 44.
	 */
	@Override public byte byteValue() {
		return size.byteValue();
	}

	public int compareToLong(Long anotherLong) {
		return size.compareTo(anotherLong);
	}

	/**
	 * Any argument other than a FileSizeValue or a Long throws ClassCastException, and a null
	 * argument throws NullPointerException inside Long.compareTo.
	 */
	@Override public int compareTo(Object o) {
		// Compares against another FileSizeValue or against a Long.
		if(o instanceof FileSizeValue) return size.compareTo(((FileSizeValue)o).size);
		return size.compareTo((Long)o);
	}

	@Override public double doubleValue() {
		return size.doubleValue();
	}

	@Override public boolean equals(Object obj) {
		// Two FileSizeValue instances are equal when their sizes are equal.
		return obj instanceof FileSizeValue && size.equals(((FileSizeValue)obj).size);
	}

	@Override public float floatValue() {
		return size.floatValue();
	}

	@Override public int hashCode() {
		return size.hashCode();
	}

	@Override public int intValue() {
		return size.intValue();
	}

	@Override public long longValue() {
		return size.longValue();
	}

	@Override public short shortValue() {
		return size.shortValue();
	}

	@Override public String toString() {
		return size.toString();
	}

	
}
