/*
 * Sorts File objects so that every directory comes before every file, then orders each group by
 * last-modified time, oldest first unless the reverse flag given at construction flips it.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

/**
Orders directories before files, then by last-modified time,
optionally reversed.
*/
class FileModifiedComparator implements Comparator {
    private boolean reversed = false;

    FileModifiedComparator(boolean reverse){
        this.reversed = reverse;
    }

    public int compare(Object o1, Object o2) {
        return compareModified((File)o1, (File)o2);
    }

    public int compareModified(File d1, File d2){
      if ((d1.isDirectory()) && (!d2.isDirectory())) return -1;
      if ((!d1.isDirectory()) && (d2.isDirectory())) return 1;
      long d1Date = d1.lastModified();
      long d2Date = d2.lastModified();
      int r = 0;
      // Swapping the two times flips only the time order, so a newer entry comes first, while
      // directories still come first.
      if (this.reversed) {
          long d3Date = d1Date;
          d1Date = d2Date;
          d2Date = d3Date;
      }
      r = (d1Date < d2Date) ? -1 : (d1Date == d2Date) ? 0 : 1;
      return r;
    }
} // end FileModifiedComparator
