package app.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
<h3>ArrayUtils</h3>
This class provides utilities for operating on arrays of Objects.<br>
<b>usage:</b><br>
<code>
&nbsp;&nbsp;    String s= ArrayUtil.join( MyObjectArray, &quot;,&quot;, &quot;&quot; );<br>
</code><br>
*/
public final class ArrayUtil {


  //================================================================================================================
  // INTERNALS
private static final String lineSeparator;               // line separator

/*****************************************************************************************
Static initialization of data.
*/
static {
  // Read once at class load, so a later change to the property does not affect the one-argument
  // joins.
  lineSeparator = System.getProperty( "line.separator" );
} // end static block


/*****************************************************************************************
Construct an instance of this class.
Disallow external instantiation.<br>
*/
private ArrayUtil() {
} // end ctor


  //================================================================================================================
  // MAIN INTERFACE

/*****************************************************************************************
join .<br>
@param  items int array
@return string
*/
public static String join
  ( final int []items
  ) {
  // Elements end up one per line on the host platform; nothing trails the last element.
  return join( items, lineSeparator );
} // end join()

/*****************************************************************************************
join .<br>
@param  items int array
@param  separator  separator
@return string
*/
public static String join
  ( final int []items,
    String separator
  ) {
  // A null separator means the elements are run together, unlike the Object overload which falls
  // back to a comma.
  separator= ( separator == null ) ? "" : separator;
  
  final StringBuilder sb= new StringBuilder();
  // A null array is treated as empty and gives "".
  final int nElems= ( items != null ) ? items.length : 0;
  for ( int ii= 0 ; ii < nElems ; ii++ ) {
    if ( ii > 0 ) {
      sb.append( separator);
    } //end if is tail
    sb.append( items[ ii ] );
  } //end for each item
  return sb.toString();
} // end join()

/*****************************************************************************************
join .<br>
@param  items Object array
@return string
*/
public static String join
  ( final Object []items
  ) {
  return join( items, lineSeparator, "" );
} // end join()

/*****************************************************************************************
join .<br>
@param  items Object array
@param  separator  separator
@param  defaultStr Default String
@return string
*/
public static String join
  ( final Object []items,
    String separator,
    final Object defaultStr
  ) {
  // A null separator falls back to a comma here, while the int overload uses "" instead.
  separator= ( separator != null ) ? separator : ",";
  
  final StringBuilder sb= new StringBuilder();
  final int nElems= ( items != null ) ? items.length : 0;
  for ( int ii= 0 ; ii < nElems ; ii++ ) {
    if ( ii > 0 ) {
      sb.append( separator );
    } //end if not head
    
    // Null elements print as defStr; if defStr is also null the builder appends the text "null".
    final Object item= ( items[ ii ] != null ) ? items[ ii ] : defaultStr;
    sb.append( item );
  } //end for each item
  return sb.toString();
} // end join()

/*****************************************************************************************
Parse an int array from a String.  Elements in the String are separated by a separator.
For example, if the integers are separated by commas ( i.e. 1,2,3,4 ), 
the separator should be "," (the default separator).
@param  inp String
@param  inpSep input separator String
@param  defObjs default integer array
@return int array
*/
public static int[] parseIntArray
  ( final String inp,
    String inpSep,
    final int[] defObjs
  ) {
  int []rv= defObjs;
 
  // Null or empty input returns defObjs itself, not a copy.
  if ( inp != null && inp.length() >= 1 ) {
    inpSep= ( inpSep != null ) ? inpSep : ",";
    
    // The separator is taken literally, as join writes it; trailing empty fields are dropped by
    // split, e.g. "1,2," gives two elements.
    final String []ss= inp.split( java.util.regex.Pattern.quote( inpSep ) );
    final int nElems= ( ss != null ) ? ss.length : 0;
    if ( nElems < 1 ) { return rv; }
 
// is valid ?
    boolean isValid= true;
    final ArrayList<Integer> alst= new ArrayList<Integer>();
    for ( int ii= 0 ; ii < nElems ; ii++ ) {
      final String s= ( ss[ ii ] != null ) ? ss[ ii ].trim() : ss[ ii ];
      // One blank element rejects the whole input, e.g. "1,,3" returns defObjs rather than a
      // partial array.
      if ( s == null || s.length() < 1 ) { isValid= false; break; }
 
// parse
      final Integer I= NumberUtil.convertTo_Integer( s, (Integer) null );
      // All-or-nothing: any element that does not convert returns defObjs, so the result never
      // mixes parsed and default values.
      if ( I == null ) { isValid= false; break; }
      alst.add( I );
    } //end for each string
    if ( !isValid ) { return rv; }
      
    final int nItems= alst.size();
    rv= new int[ nItems ];
    for ( int ii= 0 ; ii < nItems ; ii++ ) {
      // Auto-unboxing is safe here because nulls were rejected before being added.
      rv[ ii ]= alst.get( ii );
    } //end for each valid item
  } //end if String ok
  
  return rv;
} //end parseIntArray

/*****************************************************************************************
Tokenize a string.
@param  inpStr input string
@param  delims delimiters
@return object array
*/
public static Object []tokenize
  ( final String inpStr,
    String delims
  ) {
  delims= ( delims != null ) ? delims : "";
  // No delimiters or null input gives null rather than an empty array, so callers must check for
  // null.
  if ( delims.length() < 1 || inpStr == null ) { return null; }
  
  final StringTokenizer st= new StringTokenizer( inpStr, delims );
  // countTokens is taken before the loop consumes tokens, so the array size matches the number of
  // iterations.
  final Object []rv= new Object[ st.countTokens() ];

  int idx= 0;
  while ( st.hasMoreTokens() ) {
    final String ss= st.nextToken();
    rv[ idx ]= ( ss != null ) ? ss : "";
    idx++;
  } //end while more tokens
  
  return rv;
} //end tokenizer


/*****************************************************************************************
get element at position n, or null if no position.<br>
@param  vec Object array
@param  pos position
@return Object
*/
public static Object getElement
  ( final Object []vec,
    final int pos
  ) {
  return getElementChecked( vec, pos, null );
} // end getElement()

/*****************************************************************************************
get element at index; else return default object.<br>
@param  vec Object array
@param  index position
@param  defObj default object
@return Object
*/
public static Object getElementChecked
  ( final Object []vec,
    final int index,
    final Object defObj
  ) {
  final int nElems= ( vec != null ) ? vec.length : 0;
  // Negative or too-large indexes, a null array and an empty array all yield the default instead
  // of throwing.
  return ( nElems > 0 && index > -1 && index < nElems ) ? vec[ index ] : defObj;
} // end getElementChecked()

/*****************************************************************************************
get element at index; else return default value.<br>
@param  vec integer array
@param  index position
@param  defValue default value
@return integer
*/
public static int getElementChecked
  ( final int []vec,
    final int index,
    final int defValue
  ) {
  final int nElems= ( vec != null ) ? vec.length : 0;
  return ( nElems > 0 && index > -1 && index < nElems ) ? vec[ index ] : defValue;
} // end getElementChecked()

/*****************************************************************************************
get element at index; else return default value.<br>
@param  vec float array
@param  index position
@param  defValue default value
@return float
*/
public static float getElementChecked
  ( final float []vec,
    final int index,
    final float defValue
  ) {
  final int nElems= ( vec != null ) ? vec.length : 0;
  return ( nElems > 0 && index > -1 && index < nElems ) ? vec[ index ] : defValue;
} // end getElementChecked()

/*****************************************************************************************
To String array.<br>
@param  items Object array
@return String array
*/
public static String []toStringArray
  ( final Object []items
  ) {
  return toStringArray( items, (String) null );
} // end toStringArray()

/*****************************************************************************************
To String array.<br>
@param  items Object array
@param  defStr Default String
@return String array
*/
public static String []toStringArray
  ( final Object []items,
    final String defStr
  ) {
  if ( items == null ) { return null; }
  final String []rv= new String[ items.length ];
  for ( int ii= 0 ; ii < items.length ; ii++ ) {
    // toString() itself may return null, which the next line also maps to defStr.
    rv[ ii ]= ( items[ ii ] != null ) ? items[ ii ].toString() : defStr;
    rv[ ii ]= ( rv[ ii ] != null ) ? rv[ ii ] : defStr;
  } //end for each item
  return rv;
} // end toStringArray()

/*****************************************************************************************
To String array.<br>
@param  items Object item (array or non-array)
@param  defStr Default String
@return String array
*/
public static String []toStringArray
  ( final Object items,
    final String defStr
  ) {
  if ( items == null ) { return null; }
  
  String []rv;
  // Non-array input, including primitive arrays such as int[], becomes a one-element array holding
  // its toString().
  if ( !( items instanceof Object[] ) ) {
    final String ss= ( ( items != null ) ? items.toString() : defStr );
    rv= new String[] { ss };
  } //end if not array
  else {
    final Object []items2= (Object []) items;
    final int nObjs= items2.length;
    rv= new String[ nObjs ];
    for ( int ii= 0 ; ii < nObjs ; ii++ ) {
      final String ss= ( items2[ ii ] != null ) ? items2[ ii ].toString() : defStr;
      rv[ ii ]= ( ss != null ) ? ss : defStr;
    } //end for each item
  } //end if array
  return rv;
} // end toStringArray()

/*****************************************************************************************
Remove an element from an array.
@param  oldEls object/String array
@param  idx index of the element to remove
@return object/String array
*/
public static Object []removeElement
  ( final Object []oldEls,
    final int idx
  ) {
  if ( oldEls == null ) { return null; }
  final int nEls= oldEls.length;
  // An out-of-range index returns the same array object, not a copy; callers cannot tell from the
  // result whether anything was removed.
  if ( nEls < 1 || !( idx > -1 && idx < nEls ) ) { return oldEls; }
  
  // The result is always Object[], even if a String[] was passed, so casting it back to String[]
  // fails.
  final Object []rv= new Object[ nEls-1 ];
  int outIdx= 0;
  for ( int ii= 0 ; ii < nEls ; ii++ ) {
    final Object o= oldEls[ ii ];
    if ( ii != idx ) {
      rv[ outIdx ]= o;
      outIdx++;
    } //end if not on bad index
  } //end for each item
  
  return rv;
} // end removeElement()

/*****************************************************************************************
concatenate object array to object array.<br>
@param  first first array
@param  second second array
@return new array
*/
public static Object [] concat
  ( final Object[] first,
    final Object[] second
  ) {
// no first array ?
  if ( first == null ) { return null; }
  
// nothing to append ?
  if ( second == null || second.length < 1 ) { return first; }
  
  final ArrayList<Object> list= new ArrayList<Object>();
  for ( Object element : first ) {
    list.add( element );
  } //end for-each element in the first
  for ( Object element : second ) {
    list.add( element );
  } //end for-each element in the second
  
  final int nEls= list.size();
  // The result type is Object[] regardless of the inputs' runtime component types.
  final Object []rv= list.toArray( new Object[ nEls ] );
  return rv;
} //end concat()

/*****************************************************************************************
Append object.<br>
@param  arr1 object array
@param  arr2 object
@return new array
*/
public static Object [] append
  ( Object[] arr1,
    final Object arr2
  ) {
// left operand as empty object reference ?
  if ( arr1 == null ) {
    // A null array behaves like an empty one, so appending to null gives a one-element array.
    arr1= new Object[] { };
  } //end if left operand is empty object reference
  
// loop, add
  final ArrayList<Object> list= new ArrayList<Object>();
  for ( int ii= 0 ; ii < arr1.length ; ii++ ) {
    list.add( arr1[ ii ] );
  } //end loop per element in the first
  // A null value is appended as a null element, not skipped.
  list.add( arr2 );
  
// get as object array, return
  final int nEls= list.size();
  final Object []rv= list.toArray( new Object[ nEls ] );
  return rv;
} //end append()

/*****************************************************************************************
append String.<br>
@param  arr1 String array
@param  arr2 String
@return new array
*/
public static String [] append
  ( String[] arr1,
    final String arr2
  ) {
// left operand as empty string reference ?
  if ( arr1 == null ) {
    arr1= new String[] { };
  } //end if left operand is empty string reference
  
// loop, add
  final ArrayList<String> list= new ArrayList<String>();
  for ( int ii= 0 ; ii < arr1.length ; ii++ ) {
    list.add( arr1[ ii ] );
  } //end loop per element in the first
  list.add( arr2 );
  
// get as string array, return
  final int nEls= list.size();
  final String []rv= list.toArray( new String[ nEls ] );
  return rv;
} //end append()

/*****************************************************************************************
append Integer.<br>
@param  arr1 Integer array
@param  arr2 Integer
@return new array
*/
public static Integer [] append
  ( Integer[] arr1,
    final Integer arr2
  ) {
// left operand as empty int reference ?
  if ( arr1 == null ) {
    arr1= new Integer[] { };
  } //end if left operand is empty int reference
  
// loop, add
  final ArrayList<Integer> list= new ArrayList<Integer>();
  for ( int ii= 0 ; ii < arr1.length ; ii++ ) {
    list.add( arr1[ ii ] );
  } //end loop per element in the first
  list.add( arr2 );
  
// get as Integer array, return
  final int nEls= list.size();
  final Integer []rv= list.toArray( new Integer[ nEls ] );
  return rv;
} //end append()

/*****************************************************************************************
append double.<br>
@param  arr1 double array
@param  arr2 double
@return new array
*/
public static double [] append
  ( double[] arr1,
    final double arr2
  ) {
// left operand as empty double reference ?
  if ( arr1 == null ) {
    arr1= new double[] { };
  } //end if left operand is empty double reference
  
// loop, add
  final ArrayList<Double> list= new ArrayList<Double>();
  for ( int ii= 0 ; ii < arr1.length ; ii++ ) {
    list.add( arr1[ ii ] );
  } //end loop per element in the first
  list.add( arr2 );
  
// get as double array, return
  final int nEls= list.size();
  // The list is boxed, so this extra copy unboxes it back to primitives; no element is null
  // because each came from a double.
  final Double []rvTemp= list.toArray( new Double[ nEls ] );
  final double []rv= new double[ rvTemp.length ];
  for ( int ii= 0 ; ii < rvTemp.length ; ii++ ) {
    rv[ ii ]= rvTemp[ ii ];
  }//end loop temporary
  return rv;
} //end append()

/*****************************************************************************************
Find the index of an object in an array.<br>
@param  arr1 Object array
@param  str object to find
@param  defVal Default Value
@return index of found, else default value
*/
public static int indexOf
  ( final Object []arr1,
    final Object str,
    final int defVal
  ) {
// loop, compare
  int rv= defVal;
  final int nEls= ( arr1 != null ) ? arr1.length : 0;
  if ( nEls < 1 ) { return rv; }
  // Only the first match is reported; a null target matches the first null element.
  for ( int ss= 0 ; ss < nEls ; ss++ ) {
    final Object obj2= arr1[ ss ];
  
// match on null ?
    if ( obj2 == null && str == null ) { rv= ss; break; }
    
// match on equals ?
    if ( obj2 != null && obj2.equals( str ) ) { rv= ss; break; }
  } //end for-each element in the array
  
  return rv;
} //end indexOf()

/*****************************************************************************************
Resize array.<br>
@param  inpVec input array
@param  nSize new size
@param  fillObj fill item for new slots (null leaves them empty)
@return rv
*/
public static Object []resize
  ( final Object []inpVec,
    final int nSize,
    final Object fillObj
  ) {
  
  Object []rv= inpVec;
  final int oldSize= ( inpVec != null ) ? inpVec.length : 0;
  
// grow ?
  if ( oldSize < nSize ) {
    
// resize - grow
    rv= new Object[ nSize ];
    if ( inpVec != null ) {
      System.arraycopy( inpVec, 0, rv, 0, oldSize );
    } //end if there is something to copy
    
// fill new slots ?
    if ( fillObj != null ) {
      // Only the added slots are filled; copied elements are left as they were.
      int ss= oldSize;
      for ( ; ss < nSize ; ss++ ) {
        rv[ ss ]= fillObj;
      } //end for-each element not in inpVec
    } //end if must fill
  } //end if must grow
  
// resize - shrink
  else if ( oldSize > nSize ) {
    rv= new Object[ nSize ];
    // Shrinking keeps the leading nSize elements; a negative nSize throws
    // NegativeArraySizeException here.
    System.arraycopy( inpVec, 0, rv, 0, nSize );
  } //end if must shrink
  
  return rv;
} //end resize()

/*****************************************************************************************
get element at position n, or null if no position (see getElement).<br>
@param  vec Object array
@param  pos position
@return Object
*/
public static Object get
  ( final Object []vec,
    final int pos
  ) {
  return getElement( vec, pos );
} // end get()

} // end class ArrayUtil
