package app.util;

import app.gui.GuiMessages;

/**
<h3><code>BooleanUtil</code></h3>
This class handles operations on Boolean objects.<br>
*/
public final class BooleanUtil {

  //================================================================================================================
  // CONSTANTS
private static final String TRUE_TEXT= "T";
/**
 * toString writes these letters and parseBoolean reads a leading T or F, so values written here
 * parse back the same way.
 */
private static final String FALSE_TEXT= "F";

  //================================================================================================================
  // MAIN INTERFACE

/*****************************************************************************************
Construct an instance of class.
Disallow external instantiation.
*/
private BooleanUtil() {
} // end ctor

/*****************************************************************************************
convert value to string.<br>
@param  value Boolean value
@return String
*/
public static String toString
  ( final boolean value
  ) {
  return value ? TRUE_TEXT : FALSE_TEXT;
} //end convert

/*****************************************************************************************
convert value to string.<br>
@param  value Boolean value
@param  trueStr true text
@param  falseStr false text
@return String
*/
public static String toString
  ( final boolean value,
    final String trueStr,
    final String falseStr
  ) {
  return value ? trueStr : falseStr;
} // end convert

/*****************************************************************************************
Given an object of type Boolean, determine the string based on the value (true/false/null).<br>
@param  bool Boolean object
@param  trueStr true string
@param  falseStr false string
@param  nullStr null string
@return string
*/
public static String selectString
  ( final Boolean bool,
    final String trueStr,
    final String falseStr,
    final String nullStr
  ) {
// depends on null state
  return ( bool == null ) ? nullStr : ( bool ? trueStr : falseStr );
} // end selectString()

/*****************************************************************************************
To String.<br>
@param  value Boolean
@param  defStr Default String
@return "T"/"F", or return default String
*/
public static String toString
  ( final Boolean value,
    final String defStr
  ) {
  return ( value != null ) ? toString( value.booleanValue() ) : defStr;
} //end toString()

/*****************************************************************************************
To String, use default value as necessary.<br>
@param  value value (may be a Boolean)
@param  defStr Default String to be used in the case of null as the critical value
@return String
*/
public static String toStringOrDefault
  ( final Object value,
    final String defStr
  ) {
  String rv= defStr;
  // Any object whose text starts with T or F counts, so "Tomorrow" gives "T".
  final Boolean numTemp= BooleanUtil.parseBoolean( value, null );
  if ( numTemp != null ) { rv= BooleanUtil.toString( numTemp, defStr ); }
  return rv;
} //end toStringOrDefault()

/*****************************************************************************************
Convert an object to the <code>boolean</code> primitive type.
Returns the primitive boolean value.<br>
@param  inp input boolean value
@param  defValue value to return when we get null
@return boolean value
*/
public static boolean booleanValue
  ( final Object inp,
    final boolean defValue
  ) {
  final Boolean rvTemp= parseBoolean( inp, null );
  return ( ( rvTemp != null ) ? rvTemp : defValue );
} // booleanValue()

/*****************************************************************************************
convert input to a Boolean: a Boolean is returned as is, otherwise the trimmed text
is checked for a leading 'T' or 'F' (case-insensitive).<br>
If null is passed or the text is not recognized, the default is returned.<br>
@param  inp input boolean
@param  defValue default value
@return boolean value (inp)
*/
public static Boolean parseBoolean
  ( final Object inp,
    final Boolean defValue
  ) {
// object case ?
  if ( inp == null ) { return defValue; }
  // A Boolean is returned unchanged, ignoring defValue.
  if ( inp instanceof Boolean ) { return (Boolean) inp; }
  
// convert ?
  Boolean rv= defValue;
  final String boolValue= ( ( inp != null ) ? inp.toString() : null );
  if ( boolValue != null && boolValue.length() > 0 ) {
// T/F
    final String boolValue2= boolValue.trim();
    if ( boolValue2 != null && boolValue2.length() > 0 ) {
      final String v= boolValue2.toUpperCase();

// is T/F/true/false Expression ?
      final boolean isTru= v.startsWith( "T" );
      final boolean isFal= v.startsWith( "F" );
      rv= ( isTru ? Boolean.TRUE : ( isFal ? Boolean.FALSE : defValue ) );
    } //end if T/F is something
  } //end if string is something
  
  return rv;
} // end parseBoolean()

/*****************************************************************************************
Boolean value.  If null, default value.<br>
@param  inp inp
@param  defValue default value
@return boolean value
*/
public static boolean booleanOrDefault
  ( final Boolean inp,
    final boolean defValue
  ) {
  return ( ( inp != null ) ? inp : defValue );
} // booleanOrDefault()

/*****************************************************************************************
Get a boolean property from the System properties with a
default provided if the property is undefined or is improperly defined as <code>null</code>
or does not evaluate to a valid boolean value.<br>
@param  propertyName Property name
@param  defaultValue Default value to use if property is undefined or null
@return Boolean value of the property.
*/
public static boolean getBooleanSystemProperty
  ( final String propertyName,
    final boolean defaultValue
  ) {
  boolean rv= defaultValue;
  if ( propertyName != null && propertyName.length() > 0 ) {
    final String propertyValue= System.getProperty( propertyName, null );
    // An unset property reaches booleanValue as null and so yields defaultValue.
    rv= booleanValue( propertyValue, defaultValue );
  } //end if property name ok
  
  return rv;
} //end getBooleanSystemProperty()

/*****************************************************************************************
Set a boolean property in the System properties.<br>
@param  propertyName Property name
@param  value Boolean value
*/
public static void setBooleanSystemProperty
  ( final String propertyName,
    final boolean value
  ) {
  if ( propertyName != null && propertyName.length() > 0 ) {
    final String propertyValue= BooleanUtil.toString( value );
    // Stored as "T" or "F", which getBooleanSystemProperty reads back correctly.
    System.setProperty( propertyName, propertyValue );
  } //end if property name ok
} //end setBooleanSystemProperty()

/*****************************************************************************************
get localized "yes" or "no" String for specified boolean.<br>
@param  bool boolean to test
@return Localized String
*/
public static String localizedString
  ( final boolean bool
  ) {
// "Yes" ?
  if ( bool ) {
    return GuiMessages.Instance().Get("&Yes"); // "Yes"
  }
  
// else "no"
  return GuiMessages.Instance().Get("&No"); // "No"
} //end localizedString

/*****************************************************************************************
get localized "yes" or "no" String for specified boolean.<br>
@param  bool Boolean to test
@return Localized String
*/
public static String localizedString
  ( final Boolean bool
  ) {
  // A null Boolean gives null instead of a localized string.
  return ( ( bool != null ) ? localizedString( bool.booleanValue() ) : null );
} //end localizedString

/*****************************************************************************************
To String, use default value as necessary.<br>
@param  value value (may be a Boolean)
@param  defStr Default String to be used in the case of not being a Boolean
@return String
*/
public static String toLocalizedStringOrDefault
  ( final Object value,
    final String defStr
  ) {
  final Boolean bool= BooleanUtil.parseBoolean( value, null );
  return ( ( bool == null ) ? defStr : localizedString( bool ) );
} //end toLocalizedStringOrDefault()

/*****************************************************************************************
Parse localized Boolean String.<br>
@param  boolString Boolean String
@param  defValue default value in the case of parse errors
@return boolean result
*/
public static Boolean parseLocalizedBoolean
  ( final String boolString,
    final Boolean defValue
  ) {
  Boolean rv= defValue;
  if ( boolString != null ) {
// "Yes" ?
    {
      final String yesStr= GuiMessages.Instance().Get("&Yes"); // "Yes"
      // Matching is against the localized texts and ignores case, so a "T" or "F" string is not
      // recognized here.
      if ( yesStr != null && yesStr.equalsIgnoreCase( boolString ) ) { return Boolean.TRUE; }
    }
    
// "No" ?
    {
      final String noStr= GuiMessages.Instance().Get("&No"); // "No"
      if ( noStr != null && noStr.equalsIgnoreCase( boolString ) ) { return Boolean.FALSE; }    
    } //end block
  } //end if boolean string ok
  return rv;
} //end parseLocalizedBoolean()

/*****************************************************************************************
Convert Localized Boolean String to boolean.<br>
@param  boolString Boolean String
@param  defValue Default Value
@return boolean result
*/
public static boolean parseLocalizedBoolean
  ( final String boolString,
    final boolean defValue
  ) {
  boolean rv= defValue;
  {
    final Boolean result= parseLocalizedBoolean( boolString, (Boolean) null );
    rv= ( ( result != null ) ? result.booleanValue() : defValue );
  } //end block
  return rv;
} //end parseLocalizedBoolean()

/*****************************************************************************************
join boolean array, with separator.<br>
@param  inp inp
@param  sep separator
@return String
*/
public static String join
  ( final boolean []inp,
    String sep
  ) {
  final StringBuilder rv= new StringBuilder();
  sep= ( ( sep != null ) ? sep : "," );
  
// elements ?
  final int nEls= ( inp != null ) ? inp.length : 0;
  for ( int ss= 0 ; ss < nEls ; ss++ ) {

// separator
    if ( ss > 0 ) { rv.append( sep ); }
    
// element
    rv.append( BooleanUtil.toString( inp[ ss ] ) );
  } //end for-each element of array
  
  return rv.toString();
} //end join()

/*****************************************************************************************
parse - convert input string to a boolean array.<br>
@param  inp String
@param  sep separator
@param  defValue default value
@return boolean array
*/
public static boolean []parseBooleanArray
  ( final String inp,
    String sep,
    final boolean defValue
  ) {
// inp ok ?
  final boolean []bad= new boolean[ 0 ];
  // Null or empty input gives a zero-length array, not null, and ignores defValue.
  if ( inp == null || inp.length() < 1 ) { return bad; }

// sep
  sep= ( ( sep != null ) ? sep : "," );
  
// elements - loop create bool
  final String []values= inp.split( java.util.regex.Pattern.quote( sep ) );
  final int nEls= ( values != null ) ? values.length : 0;
  final boolean []rv= new boolean[ nEls ];
  for ( int ss= 0 ; ss < nEls ; ss++ ) {
    rv[ ss ]= BooleanUtil.booleanValue( values[ ss ], defValue );
  } //end for-each element to be transposed
  
  return rv;
} //end parseBooleanArray()

/*****************************************************************************************
get element at index; else return default value.<br>
@param  vec array
@param  index array index
@param  defValue default value
@return boolean result
*/
public static boolean getElementChecked
  ( final boolean []vec,
    final int index,
    final boolean defValue
  ) {
  boolean rv= defValue;
  final int nElems= ( vec != null ) ? vec.length : 0;
  // Unlike the ArrayUtil variants, this does not need a separate empty check; the index range
  // alone covers it.
  if ( index > -1 && index < nElems ) {
    rv= vec[ index ];
  }
  return rv;
} //end getElementChecked();

/*****************************************************************************************
Determine if the value of Boolean is <code>true</code>.<br>
If passed value is <code>null</code> the default of false is used.<br>
@param  bool Boolean
@return <code>true</code> - value is true
*/
public static boolean isTrue
  ( final Boolean bool
  ) {
  return ( bool != null && bool );
} // end isTrue()
  

/*****************************************************************************************
Further names under which callers reach the methods above.<br>
*/
public static String toText
  ( final Boolean bool,
    final String trueStr,
    final String falseStr,
    final String nullStr
  ) {
  return selectString( bool, trueStr, falseStr, nullStr );
} //end toText

public static String toText
  ( final boolean bool
  ) {
  return localizedString( bool );
} //end toText

public static String toLocalizedString
  ( final boolean bool
  ) {
  return localizedString( bool );
} //end toLocalizedString

} //end class BooleanUtil
