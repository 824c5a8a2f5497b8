/*
 * Sorts File objects with directories first, then by name ignoring case; code outside the class
 * creates it only through the AccessTag constructor.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

/**
  Orders directories before files, then by name ignoring case.
*/
class FileNameComparator implements Comparator {

    private FileNameComparator() { }

    FileNameComparator(AccessTag tag) {
        this();
    }

    public int compare(Object o1, Object o2) {
        return compareDirectoryThenName((File)o1, (File)o2);
    }

    public int compareDirectoryThenName(File d1, File d2){
      if ((d1.isDirectory()) && (!d2.isDirectory())) return -1;
      if ((!d1.isDirectory()) && (d2.isDirectory())) return 1;
      String d1Name = d1.getName();
      String d2Name = d2.getName();
      int r = 0;
      // A null name leaves the pair equal rather than throwing; for example "b.txt" against
      // "A.txt" gives a positive result.
      if (d1Name != null && d2Name != null) {
        r = d1Name.compareToIgnoreCase(d2Name);
      }
      return r;
    }

}
