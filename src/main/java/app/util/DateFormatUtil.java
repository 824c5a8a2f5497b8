package app.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
<h3><code>DateFormatUtil</code></h3>
This class handles operations on dates.
*/
public final class DateFormatUtil {
  
  
  //================================================================================================================
  // CONSTANTS
/**
Default dateformat, used when no format is given. 
refer to {@link java.text.DateFormat}.
*/
public static DateFormat
  DEF_DATETIME_FMT= new SimpleDateFormat( "dd.MM.yyyy HH:mm" );

/**
 * These arrays are public and mutable, but ALL_FORMATS is built once from them at class load.
 */
public static String []DATE_FORMATS= new String[] {
  "dd.MM.yyyy",
  "yyyy-MM-dd",
};

public static String []DATETIME_FORMATS= new String[] {
  "dd.MM.yyyy HH:mm",
  "yyyy-MM-dd HH:mm",
  "dd.MM.yyyy HH:mm:ss",
  "yyyy-MM-dd HH:mm:ss"
};

public static String []ALL_FORMATS;
static {
  int idx= -1;

  // Date-only patterns come first, then date-time patterns, in declaration order.
  final String []All_FORMATS_temp= new String[ DATE_FORMATS.length + DATETIME_FORMATS.length ];

  for ( int ss= 0 ; ss < DATE_FORMATS.length ; ss++ ) {
    All_FORMATS_temp[ ++idx ]= DATE_FORMATS[ ss ];
  }

  for ( int ss= 0 ; ss < DATETIME_FORMATS.length ; ss++ ) {
    All_FORMATS_temp[ ++idx ]= DATETIME_FORMATS[ ss ];
  }
  
  ALL_FORMATS= All_FORMATS_temp;
} //end static block
  
/**
 * A plain HashMap holding shared SimpleDateFormat instances, neither of which is safe for
 * concurrent use.
 */
private static Map<String, SimpleDateFormat> formatCache= new HashMap<String, SimpleDateFormat>();
/**
 * Stored under the key of a pattern that failed to build, so the same bad pattern is not retried.
 */
private static SimpleDateFormat sentinelFormat= new SimpleDateFormat(); // marks patterns that failed to compile

/*****************************************************************************************
parse provided String and convert to Date.<br>
Returns the Date or null.<br>
@param  fmt DateFormat
@param  dataInp string to convert to a field
@return Date
*/
public static Date parseDate
  ( final DateFormat fmt,
    final String dataInp
  ) {
  return parseDate( fmt, dataInp, null );
} // end parseDate()

/*****************************************************************************************
parse provided String and convert to Date.<br>
Returns the Date or the default date.<br>
@param  fmt DateFormat
@param  dataInp string to convert to a field
@param  defDate default date
@return Date
*/
public static Date parseDate
  ( DateFormat fmt,
    final String dataInp,
    final Date defDate
  ) {
// null string or no string to parse ?
  if ( dataInp == null || dataInp.length() < 1 ) { return defDate; }
  
// determine ParsePosition to use
  final ParsePosition parsePos= new ParsePosition( 0 );
  
// determine DateFormat to use
  fmt= ( fmt != null ) ? fmt : DEF_DATETIME_FMT;
  
// parse - return default on parse error
  final Date rv= fmt.parse( dataInp, parsePos );
  // Parsing stops at the first character the format cannot use, so trailing text after a valid
  // date is accepted.
  return ( rv != null ) ? rv : defDate;
} //end parseDate()

/*****************************************************************************************
parse String and convert to Date.<br>
@param  pattern pattern
@param  dateStr date String
@param  locale locale to be used in pattern definition
@param  defDate default date
@return Date object, or default date in case of error.
*/
public static Date parseDateWithPattern
  ( final String pattern,
    final String dateStr,
    final Locale locale,
    final Date defDate
  ) {
// inp ok ?
  Date rv= defDate;
  if ( pattern == null ) { return rv; }
  if ( dateStr == null || dateStr.length() < 1 ) { return rv; }

  final Locale locale0= ( locale != null ) ? locale : Locale.getDefault();
  
  // Every "w" is removed from the pattern before lookup, so a week-of-year field never reaches the
  // parser.
  final SimpleDateFormat sdf= getFormat( StringUtil.trim( StringUtil.replaceAll( pattern, "w", "" ) ), locale0 );

  try {
    if ( sdf != null ) {
      // The cached format is non-lenient, so out-of-range fields such as month 13 fail to parse
      // and give the default.
      final Date parsed= sdf.parse( dateStr, new ParsePosition( 0 ) );
      if ( parsed != null ) { rv= parsed; }
    } //end if we can convert
  } //end try
  catch ( Exception ex ) {
  }
  return rv;
} //end parseDateWithPattern()

/*****************************************************************************************
keep a cache of formats, because this is an expensive operation.
use a sentinel format that is stored when the create fails.
@param  pattern pattern
@param  locale locale
@return simple dateformat
*/
private static SimpleDateFormat getFormat
  ( final String pattern,
    final Locale locale
  ) {
  // Key is pattern plus locale text, so the same pattern in two locales gets separate cache
  // entries.
  final String key= pattern + locale;
  SimpleDateFormat rv= formatCache.get( key );
  // A pattern that failed before returns null at once.
  if ( rv == sentinelFormat ) { return null; }
  
// not in cache ?
  if ( rv == null ) {
    rv= null;
    try {
      rv= new SimpleDateFormat( pattern, locale );
      rv.setLenient( false );
    } //end if we can convert
    catch ( Exception ex ) {
    }
    if ( rv == null ) { rv= sentinelFormat; }
    formatCache.put( key, rv );
  } //end if not in cache

  return ( rv != sentinelFormat ) ? rv : null;
} //end getFormat()

/*****************************************************************************************
Format a date.<br>
If the format is null the default format is used; if the date is null, null is returned.
@param  fmt Object DateFormat
@param  date Object Date
@return formatted date
*/
public static String formatDate2
  ( final DateFormat fmt,
    final Date date
  ) {
  return formatDate( fmt, date, null );
} // end formatDate2()

/*****************************************************************************************
Format a date.<p>
exception: if format is null the format defaults to "dd.MM.yyyy HH:mm", if date is null return
the default value.
@param  fmt Format
@param  date date
@param  defValue default value
@return formatted Date
*/
public static String formatDate
  ( final DateFormat fmt,
    final Date date,
    final String defValue
  ) {
// exception ?
  if ( date == null ) { return defValue; }
  
  final DateFormat fmt0= ( fmt != null ) ? fmt : DEF_DATETIME_FMT;
  return fmt0.format( date );
} // end formatDate()

/*****************************************************************************************
Format a date.<p>
pattern is used to create a {@link DateFormat}.<br>
@param  pattern pattern
@param  date Date
@param  locale locale to be used in pattern definition
@param  defValue default value
@return formatted date
*/
public static String formatDate
  ( final String pattern,
    final Date date,
    final Locale locale,
    final String defValue
  ) {
// inp ok ?
  String rv= defValue;
  if ( pattern == null ) { return rv; }
  if ( date == null ) { return rv; }
  
  final Locale locale0= ( locale != null ) ? locale : Locale.getDefault();
  final SimpleDateFormat sdf= getFormat( pattern, locale0 );
  try {
    if ( sdf != null ) {
      rv= sdf.format( date );
    }
  } //end try
  catch ( Exception ex ) {
  }
  return rv;
} //end formatDate

/*****************************************************************************************
Format current date.<br>
The locale argument is not used; the default locale applies.<br>
@param  pattern pattern
@param  locale locale (unused)
@return formatted date
*/
public static String formatCurrentDate
  ( final String pattern,
    final Locale locale
  ) {
  // The locale argument is not passed on, so the default locale is used; a null pattern gives "".
  return formatDate( pattern, new Date(), null, "" );
} //end formatCurrentDate()

/*****************************************************************************************
Main test CLI method.<br>
Test this text utility with the following args:<br>
-inp string -inppat [input pattern] -outpat [output pattern]<br>
@param  args arguments
*/
public static void main
  ( final String []args
  ) {
// initialize -main parameters
  MainArgs.Instance().setMainArgs( args );

// get values as input
  final String inp= MainArgs.Instance().getParameterForArg( "-inp", null );
  final String inpPattern= MainArgs.Instance().getParameterForArg( "-inppat", null );
  final String outPattern= MainArgs.Instance().getParameterForArg( "-outpat", null );

// parse date
  final Date parsedDate= parseDateWithPattern( inpPattern, inp, null, null );

// out
  final String outStr= formatDate( outPattern, parsedDate, null, "FAILED" );
  
  System.out.println( "inp: " + parsedDate );
  System.out.println( "out: " + outStr );
  
  // Ends the JVM explicitly, even after a failed parse.
  System.exit( 0 );
} //end main()

  
} // end class DateFormatUtil
