/*
 * Orders table rows held as Vectors by the value in one column. compare takes the three-way result
 * from compareValues and flips its sign for descending order. compareValues puts null rows and
 * null cells first, then picks a comparison by the runtime class of the first row's value: numbers
 * as doubles, dates by milliseconds, and strings and other objects by their text, with booleans
 * ordered false first.
 */
package app.util;

import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * Row comparator, based on a certain column.
 * 
 */
public class VectorColumnComparator implements Comparator {

     /**
      * Zero-based index of the column compared in every row.
      */
     int column;
     boolean ascending = true;

     public VectorColumnComparator(int column, boolean asc) {
          super();
          this.column = column;
          this.ascending = asc;
     }
     
     public int compare(Object a, Object b) {

          int delta = compareValues(a, b);
          if (delta != 0) {
               // Negating the result also moves nulls to the end: ascending null versus 5 gives
               // -1, descending gives 1.
               return ascending ? delta : -delta;
          }
          return 0;
          
     }
     
     public int compareValues(Object a, Object b) {

          if (a == null && b == null) {
               return 0;
          }
          
          if (a == null) {
               return -1;
          }
          if (b == null) {
               return 1;
          }
          
          // Both arguments must be Vectors, and the column must exist in each, or the cast or get
          // throws.
          Vector<?> ra = (Vector<?>) a;
          Vector<?> rb = (Vector<?>) b;
          
          // We have two rows, now accessing a column value
          Object ma = ra.get(column);
          Object mb = rb.get(column);
          
          if (ma == null && mb == null) {
               return 0;
          }
          
          if (ma == null) {
               return -1;
          }
          if (mb == null) {
               return 1;
          }
          

          // Look at the type of the value; return the result of the comparison
          // for numbers or strings. Convert various types:
          
          Class<?> clsma = ma.getClass();
          
          // Only classes that extend Number directly, such as Integer, Long or Double, take this
          // branch. The other value is cast to Number too, so Integer 3 against Long 10 compares
          // 3.0 with 10.0 and gives -1.
          if (clsma.getSuperclass() == Number.class) {
               double ax = ((Number) ma).doubleValue();
               double bx = ((Number) mb).doubleValue();
               if (ax < bx) {
                    return -1;
               }
               if (ax > bx) {
                    return 1;
               }
               return 0;
          } else if (clsma == Date.class || clsma.getSuperclass() == Date.class) {
        	  System.out.println("................................");
               // Date and its direct subclasses compare by epoch milliseconds.
               long ax = ((Date) ma).getTime();
               long bx = ((Date) mb).getTime();
               if (ax < bx) {
                    return -1;
               }
               if (ax > bx) {
                    return 1;
               }
               return 0;
          } else if (clsma == String.class) {
               String ax = (String) ma;
               String bx = (String) mb;
               // Comparison by UTF-16 char value, case-sensitive, so "B" sorts before "a"; only
               // the sign is kept.
               int ret = ax.compareTo(bx);
               if (ret < 0) {
                    return -1;
               }
               if (ret > 0) {
                    return 1;
               }
               return 0;
          } else if (clsma == Boolean.class) {
               boolean ax = (Boolean) ma;
               boolean bx = (Boolean) mb;
               // Equal booleans give 0; otherwise false sorts before true.
               if (ax == bx) {
                    return 0;
               } else if (ax == false) {
                    return -1;
               }
               return 1;
          } else {
               // Any other type is compared by its toString text.
               String ax = ma.toString();
               String bx = mb.toString();
               int ret = ax.compareTo(bx);
               if (ret < 0) {
                    return -1;
               }
               if (ret > 0) {
                    return 1;
               }
               return 0;
          }
     }

     public boolean equals(Object o) {
       return (o instanceof VectorColumnComparator);
     }
     
     public int hashCode() {
       return super.hashCode();
     }
     

}
