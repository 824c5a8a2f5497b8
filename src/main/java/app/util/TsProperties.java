package app.util;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

/**
* A Properties wrapper with typed getters and setters,
* subsets, file/stream loading and conversions.
* Also implements Cloneable.
*/
public class TsProperties
implements Cloneable {

  private Properties properties;

  private String delimiter   = null;
  private boolean delimiterSet = false;

/**
* Constructs an empty property list with no default values.
* @see #TsProperties(Map)
* @see #TsProperties(String[])
* @see #TsProperties(List)
* @see #TsProperties(String)
* @see #TsProperties(String,String,String)
* @see #TsProperties(TsProperties)
* @see #putAll(TsProperties)
*/
public
TsProperties() {
  super();
  this.properties = new Properties();
}

/**
* Creates an TsProperties from a map.
* @see #TsProperties(TsProperties)
*/
public
TsProperties(Map pairs) {
  this();
  putAllMap(pairs);
}

/**
* Creates an TsProperties from an array of values.
* Keys are ordinals.
*/
public
TsProperties(String [] vals) {
  this();
  int n = (vals != null)?(vals.length):0;
  for (int i = 0;i < n;i++) {
    String val = vals[i];
    setProperty(""+i, val);
  }
}

/**
* Creates an TsProperties from an array of integer values.
* Keys are ordinals.
*/
public
TsProperties(int [] vals) {
  this();
  int n = (vals != null)?(vals.length):0;
  for (int i = 0;i < n;i++) {
    int val = vals[i];
    setInt(""+i, val);
  }
}

/**
* Creates an TsProperties from an array of float values.
* Keys are ordinals.
*/
public
TsProperties(float [] vals) {
  this();
  int n = (vals != null)?(vals.length):0;
  for (int i = 0;i < n;i++) {
    float val = vals[i];
    setFloat(""+i, val);
  }
}

/**
* Creates an TsProperties from an List of value pairs.
* Keys are objects, so not necessarily Strings.
*/
public
TsProperties(List pairs) {
  // Only the first element is checked to be an array of length 2 or more. A later shorter or
  // non-array element throws; the exception is caught and printed, and the pairs already set are
  // kept.
  this();
  int n = (pairs != null)?(pairs.size()):0;
  if (n > 0) {
    boolean isOK = false;
    Object obj = pairs.get(0);
    if (obj != null) {
      Class cl = obj.getClass();
      if (cl.isArray()) {
        Object [] pair = (Object [])obj;
        int m = (pair != null)?(pair.length):0;
        if (m > 1) {
          isOK = true;
        }
      }
    }
    if (!isOK) {
      System.out.println("ERR_109073543618a: invalid_list_of_object_array");
      return;
    }
    try {
      for (int i = 0;i < n;i++) {
        Object [] pair = (Object [])pairs.get(i);
        setProperty(pair[0], pair[1]);
      }
    }
    catch (RuntimeException e) {
      System.out.println("ERR_109073543618b: "+e);
    }
  }
}

/**
* Fills this property list from a string tokenized into a map.
* Uses {@link StringUtil#parseMap} to tokenize.
* @param input A string to be tokenized into a map.
*/
public
TsProperties(String input) {
  this();
  putAllParsed(input);
}

/**
* @param pairSeparator Passed along to {@link StringUtil#parseMap}.
* @param entrySeparator Passed along to {@link StringUtil#parseMap}.
* @param input A string to be tokenized into a map.
*/
public
TsProperties(String input,String pairSeparator,String entrySeparator) {
  this();
  putAllParsedWith(input,pairSeparator,entrySeparator);
}

/**
* Copy constructor.
* @see #putAll(TsProperties)
*/
public
TsProperties(TsProperties props) {
  this();
  putAll(props);
}

/**
* Creates a properties object from a list of pairs.
* @param parms The input properties key/value pairs,
* all in a consecutive array, key followed by value.
* @return A newly created props object,
* with as many key/value pairs as specified.
* @see #TsProperties(Map)
*/
public static
TsProperties fromPairs(String... parms) {
  // Pairs are read two at a time. With an odd count the last key gets a null value and is dropped.
  // With fewer than two arguments the result is empty.
  TsProperties newProps = new TsProperties();
  int nparms = (parms != null)?parms.length:0;
  if (nparms > 1) {
    for (int i = 0;i < nparms;i+=2) {
      String fld = null;
      String val = null;
      fld = StringUtil.getElementChecked(parms,i,(String)null);
      val = StringUtil.getElementChecked(parms,i+1,(String)null);
      newProps.setProperty(fld,val);
    }
  }
  return newProps;
}

/**
* Generate a properties object from lines of text.
* @return A new properties object that contains any
*         lines which looked like name-value assignments.
*/
public static
TsProperties fromText(String text) {
  TsProperties props = new TsProperties();
  if (text == null) {
    return props;
  }
  if (text.length() < 1) {
    return props;
  }
 
  String [] lines = text.split(StringUtil.LSEP);
  int nlines = (lines != null)?lines.length:0;
  for (int i = 0;i < nlines;i++) {
    String line = StringUtil.toString(lines[i],true,"");
    if ((line == null) || (line.length() < 1)) {
      continue;
    }
    if (line.startsWith("#")) {
      continue;
    }
    int p = line.indexOf('=');
    // p < 1 also skips lines starting with '=', so no empty key is created. fromStrings uses p < 0
    // and does accept "=x" as key "".
    if (p < 1) {
      continue;
    }
    String fld = line.substring(0,p);
    String val = line.substring(p+1);
    props.setProperty(fld,val);
  }
  return props;
}

/**
* Create a props object where each string
* is expected to have at least one equal sign.
*/
public static
TsProperties fromStrings(Collection <String> lines) {
  TsProperties props = new TsProperties();
  int nlines = (lines != null)?(lines.size()):0;
  if (nlines < 1) {
    return props;
  }
  for (String line:lines) {
    if (line == null) {
      continue;
    }
    if (line.length() < 1) {
      continue;
    }
    // Unlike fromText, a line "=x" gives the empty key "" with value "x", and '#' lines are not
    // skipped.
    int p = line.indexOf('=');
    if (p < 0) {
      continue;
    }
    String fld = line.substring(0,p);
    String val = line.substring(p+1);
    props.setProperty(fld,val);
  }
  return props;
}

@Override
public
Object clone() {
  return new TsProperties(this);
}

/**
* A useful hook for conversion to an encoded key.
*/
protected
String encodeKey(String k) {
  return k;
}

public
String getDelimiter() {
  return delimiter;
}

/**
 * A null delimiter turns array joining off in setProperty; any other value turns it on.
 */
public
void setDelimiter(String del) {
  if (del != null) {
    delimiter    = del;
    delimiterSet = true;
  }
  else {
    delimiter    = null;
    delimiterSet = false;
  }
}

/**
 * Joins array values with the current delimiter; non-arrays use toString. Object array elements
 * that are null become empty strings, so {"a",null,"b"} with "," gives "a,,b". This is called only
 * when delimiterSet is true, so delim is never null here.
 */
private
String valueToString(Object val) {
  if (val == null) {
    return null;
  }
  Class vcl = val.getClass();
  boolean isa = vcl.isArray();
  if (!isa) {
    return val.toString();
  }

  String delim = getDelimiter();

  // several explicit cases
  if (val instanceof int [] ivals) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0;i < ivals.length;i++) {
      if (i > 0) {
        sb.append(delim);
      }
      sb.append(ivals[i]);
    }
    return sb.toString();
  }
  if (val instanceof double [] dvals) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0;i < dvals.length;i++) {
      if (i > 0) {
        sb.append(delim);
      }
      sb.append(dvals[i]);
    }
    return sb.toString();
  }
  if (val instanceof long [] lvals) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0;i < lvals.length;i++) {
      if (i > 0) {
        sb.append(delim);
      }
      sb.append(lvals[i]);
    }
    return sb.toString();
  }
  if (val instanceof boolean [] bvals) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0;i < bvals.length;i++) {
      if (i > 0) {
        sb.append(delim);
      }
      sb.append(bvals[i]);
    }
    return sb.toString();
  }
  if (val instanceof float [] fvals) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0;i < fvals.length;i++) {
      if (i > 0) {
        sb.append(delim);
      }
      sb.append(fvals[i]);
    }
    return sb.toString();
  }
  if (val instanceof Object [] ovals) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0;i < ovals.length;i++) {
      if (i > 0) {
        sb.append(delim);
      }
      // this will take 'null's
      sb.append(StringUtil.toStringOrDefault(ovals[i],""));
    }
    return sb.toString();
  }
  // cases not covered by earlier ones
  return val.toString();
}

/**
 * Unlike containsKey, this does not pass the key through encodeKey.
 */
public boolean
hasKey(Object k) {
  if (k == null) {
    return false;
  }
  String k1 = k.toString();
  if (k1 == null) {
    return false;
  }
  return (properties.getProperty(k1,null) != null);
}

/**
* Does no trimming; call trim() on the result if needed.
*/
public
String getProperty(Object fld,Object defaultVal) {
  String rval = (defaultVal == null)?null
                :defaultVal.toString();
  String fld1 = (fld != null)?fld.toString():null;
  if (fld1 != null) {
    fld1 = encodeKey(fld1);
    rval = properties.getProperty(fld1,rval);
  }
  return rval;
}

/**
* Like {@link #getProperty(Object,Object)}, but trims the result.
*/
public
String getTrimmedProperty(Object fld,Object defaultVal) {
  String rval = (defaultVal == null)?null
                :defaultVal.toString();
  String fld1 = (fld != null)?fld.toString():null;
  if (fld1 != null) {
    fld1 = encodeKey(fld1);
    rval = StringUtil.trim(properties.getProperty(fld1,rval));
  }
  return rval;
}

public
boolean containsKey(Object fld) {
  String fld1 = (fld != null)?fld.toString():null;
  if (fld1 != null) {
    fld1 = encodeKey(fld1);
    return properties.getProperty(fld1,(String)null) != null;
  }
  return false;
}

/**
 * Central write path: a null key or a null value is dropped and the call returns null. When a
 * delimiter is set, array values are first joined by valueToString, so an int[] {1,2} with
 * delimiter "," is stored as "1,2". The key passes through encodeKey before it is stored.
 */
public
Object setProperty(Object fld,Object val) {
  String fld1 = (fld != null)?fld.toString():null;
  if (delimiterSet) {
    val = valueToString(val);
  }
  String val1 = (val != null)?val.toString():null;
  Object oldVal = (Object )null;
  if (fld1 != null && val1 != null) {
    fld1 = encodeKey(fld1);
    oldVal = properties.setProperty(fld1,val1);
  }
  return oldVal;
}

/**
* Does not set if null.
* @see {@link #getProperty}.
*/
public void setBoolean(String fld,boolean val) {
  setProperty(fld,BooleanUtil.toString(val));
}

/**
* Does not set if null or empty.
* Field and values are not trimmed,
* so make sure they are done by the caller.
*/
public
void setStringArray(String fld,String [] vals,String delim) {
  if (fld == null) {
    return;
  }
  if (vals == null) {
    return;
  }
  if (vals.length < 1) {
    return;
  }
  if (delim == null) {
    delim = ";";
  }

  // Occurrences of the delimiter inside an element are backslash-escaped before joining.
  StringBuilder sb = new StringBuilder();
  String cdelim = "\\"+delim;
  int n = vals.length;
  for (int i = 0;i < n;i++) {
    if (i > 0) {
      sb.append(delim);
    }
    String s = vals[i];

    // Example:  input colon delimeters
    //           a:b:c
    // becomes:  a\:b\:c
    s = StringUtil.replaceAll(s,delim,cdelim);

    sb.append(s);
  }
  setProperty(fld,sb.toString());
}

/**
* Does not set if null or empty.
* @see #getProperty(String,int[],int,String)
*/
public
void setIntArray(String fld,int [] vals,String delim) {
  if (fld == null) {
    return;
  }
  if (vals == null) {
    return;
  }
  if (vals.length < 1) {
    return;
  }
  if (delim == null) {
    delim = ";";
  }

  StringBuilder sb = new StringBuilder();
  int n = vals.length;
  for (int i = 0;i < n;i++) {
    if (i > 0) {
      sb.append(delim);
    }
    sb.append(vals[i]);
  }
  setProperty(fld,sb.toString());
}

/**
* Does not set if null or empty.
* @see {@link #getBooleanArray}
*/
public
void setBooleanArray(String fld,boolean [] vals,String delim) {
  if (fld == null) {
    return;
  }
  if (vals == null) {
    return;
  }
  if (vals.length < 1) {
    return;
  }
  if (delim == null) {
    delim = ";";
  }

  StringBuilder sb = new StringBuilder();
  int n = vals.length;
  for (int i = 0;i < n;i++) {
    if (i > 0) {
      sb.append(delim);
    }
    sb.append(BooleanUtil.toString(vals[i]));
  }
  setProperty(fld,sb.toString());
}

/**
* Does not set if null.
* @see {@link #getDoubleArray}
*/
public
void setDoubleArray(String fld,double [] vals,String delim) {
  if (fld == null) {
    return;
  }
  if (vals == null) {
    return;
  }
  if (vals.length < 1) {
    return;
  }
  if (delim == null) {
    delim = ";";
  }
  StringBuilder sb = new StringBuilder();
  int n = vals.length;
  for (int i = 0;i < n;i++) {
    if (i > 0) {
      sb.append(delim);
    }
    sb.append(Double.toString(vals[i]));
  }
  setProperty(fld,sb.toString());
}

/**
* Sets a string according to the format.
* Does not set if field is null.
* @see {@link DateFormatUtil#formatDate}
*/
public
void setDate(String fld,Date dateval,DateFormat fmt) {
  if (fld == null) {
    return;
  }
  
  // a null format falls back to the default date-time format
  if (fmt == null) {
    fmt = DateFormatUtil.DEF_DATETIME_FMT;
  }
  setProperty(fld,DateFormatUtil.formatDate(fmt,dateval,""));
}

public
boolean getProperty(String fld,boolean ifAbsent) {
  return BooleanUtil.booleanValue(getProperty(fld,(Object )null),ifAbsent);
}

public
Boolean getBooleanObject(String fld,Boolean ifAbsent) {
  return BooleanUtil.parseBoolean(
    (Object )getProperty(fld,(Object )null),ifAbsent);
}

/**
* Does not set if null.
* @see {@link #getProperty(String,int)}
*/
public
void setInt(String fld,int val) {
  setProperty(fld,Integer.toString(val));
}

/**
* 'Force' converts what is currently there to an explicit int,
* which might conceivably be bogus, like blank spaces.
* @see {@link #getProperty(String,float)}
* @see {@link #setInt}
*/
public
int getProperty(String fld,int ifAbsent) {
  return NumberUtil.convertTo_int(getProperty(fld,(Object )null),ifAbsent);
}

public
Integer getPropertyInteger(String fld,Integer ifAbsent) {
  return NumberUtil.convertTo_Integer(getProperty(fld,(String)null),ifAbsent);
}

/**
* Does not set if null.
*/
public
void setLong(String fld,long val) {
  setProperty(fld,Long.toString(val));
}

/**
* Very much like the above routine, but slightly gentler.
* @see {@link #setLong}
*/
public
long getLong(String fld,long ifAbsent) {
  return NumberUtil.parseLong(getProperty(fld,(String)null),ifAbsent);
}

public
Long getLongObject(String fld,Long ifAbsent) {
  return NumberUtil.parseLongObject(getProperty(fld,(String)null),ifAbsent);
}

/**
* Does not set if null.
*/
public
void setFloat(String fld,float val) {
  setProperty(fld,Float.toString(val));
}

/**
* 'Force' converts what is currently there to an explicit float,
* which might conceivably be bogus, like blank spaces.
* @see {@link #getProperty(String,int)}
* @see {@link #setFloat}
*/
public
float getProperty(String fld,float ifAbsent) {
  return NumberUtil.convertTo_float(getProperty(fld,(Object )null),ifAbsent);
}

/**
* Gentler than {@link #getProperty}.
*/
public
Float getFloatObject (String fld,Float ifAbsent) {
  return NumberUtil.parseFloatObject(getProperty(fld,(String)null),ifAbsent);
}

/**
* Does not set if null.
*/
public
void setDouble(String fld,double val) {
  setProperty(fld,Double.toString(val));
}

/**
* Gently converts whatever is there to an explicit double,
* which might conceivably be garbled.
* @see {@link #setDouble}
*/
public
double getDouble(String fld,double ifAbsent) {
  return NumberUtil.convertTo_double(getProperty(fld,(Object )null),ifAbsent);
}

public
Double getDoubleObject(String fld,Double ifAbsent) {
  return NumberUtil.parseDoubleObject(getProperty(fld,(Object )null),ifAbsent);
}

/**
* Tries to contain as much as possible.
*/
public
Number getPropertyNumber(String fld,Number ifAbsent) {
  return NumberUtil.parseNumber(getProperty(fld,(Object )null),ifAbsent);
}

/**
* Gets a string array from possibly delimited values.
* Does not trim elements.
* @see {@link #setStringArray}
*/
public
String [] getProperty(String fld,String [] ifAbsent,String delim) {
  // A missing or empty value returns ifAbsent; elements are not trimmed.
  String [] retVal = ifAbsent;
  if (delim == null) {
    delim = ";";
  }
  String val = getProperty(fld,(Object )null);
  if ((val != null) && (val.length() > 0)) {
    retVal = StringUtil.split(val,delim);
  }
  return retVal;
}

/**
* Gets an int array from semicolon delimted values.
* @see {@link #setIntArray}
*/
public
int [] getProperty(String fld,int [] ifAbsent,int defVal,String delim) {
  // Elements that fail to parse get defVal, so "1;x;3" with defVal 0 gives {1,0,3}.
  int [] retVal = ifAbsent;
  if (delim == null) {
    delim = ";";
  }
  String val = getProperty(fld,(Object )null);
  String [] vals = ((val != null) && (val.length() > 0))?
    (StringUtil.split(val,delim)):((String [])null);
  int nvals = (vals != null)?(vals.length):0;
  if (nvals > 0) {
    retVal = new int [nvals];
    for (int i = 0;i < nvals;i++) {
      retVal[i] = NumberUtil.convertTo_int(vals[i],defVal);
    }
  }
  return retVal;
}

/**
* Gets a long array from semicolon delimted values.
*/
public
long [] getLongArray(String fld,long [] ifAbsent,long defVal,String delim) {
  long [] retVal = ifAbsent;
  if (delim == null) {
    delim = ";";
  }
  String val = getProperty(fld,(Object )null);
  String [] vals = ((val != null) && (val.length() > 0))?
    (StringUtil.split(val,delim)):((String [])null);
  int nvals = (vals != null)?(vals.length):0;
  if (nvals > 0) {
    retVal = new long [nvals];
    for (int i = 0;i < nvals;i++) {
      retVal[i] = NumberUtil.parseLong(vals[i],defVal);
    }
  }
  return retVal;
}

/**
* Gets a float array from semicolon delimted values.
*/
public
float [] getProperty(String fld,float [] ifAbsent,float defVal,String delim) {
  float [] retVal = ifAbsent;
  if (delim == null) {
    delim = ";";
  }
  String val = getProperty(fld,(Object )null);
  String [] vals = ((val != null) && (val.length() > 0))?
    (StringUtil.split(val,delim)):((String [])null);
  int nvals = (vals != null)?(vals.length):0;
  if (nvals > 0) {
    retVal = new float [nvals];
    for (int i = 0;i < nvals;i++) {
      retVal[i] = NumberUtil.convertTo_float(vals[i],defVal);
    }
  }
  return retVal;
}

/**
* Gets a double array from semicolon delimted values.
* @see {@link #setDoubleArray}
*/
public
double [] getDoubleArray(String fld,
                         double [] ifAbsent,float defVal,String delim) {
  double [] retVal = ifAbsent;
  if (delim == null) {
    delim = ";";
  }
  String val = getProperty(fld,(Object )null);
  String [] vals = ((val != null) && (val.length() > 0))?
    (StringUtil.split(val,delim)):((String [])null);
  int nvals = (vals != null)?(vals.length):0;
  if (nvals > 0) {
    retVal = new double [nvals];
    for (int i = 0;i < nvals;i++) {
      retVal[i] = NumberUtil.convertTo_double(vals[i],defVal);
    }
  }
  return retVal;
}

/**
* Gets a boolean array from semicolon delimted values.
* @see {@link #setBooleanArray}
*/
public
boolean [] getBooleanArray(String fld,
                           boolean [] ifAbsent,boolean defVal,String delim) {
  boolean [] retVal = ifAbsent;
  if (delim == null) {
    delim = ";";
  }
  String val = getProperty(fld,(Object )null);
  String [] vals = ((val != null) && (val.length() > 0))?
    (StringUtil.split(val,delim)):((String [])null);
  int nvals = (vals != null)?(vals.length):0;
  if (nvals > 0) {
    retVal = new boolean [nvals];
    for (int i = 0;i < nvals;i++) {
      retVal[i] = BooleanUtil.booleanValue(vals[i],defVal);
    }
  }
  return retVal;
}

/**
* Gets a string and then returns converted to a Date.
* @see #setDate
*/
public
Date getDate(String fld,DateFormat fmt,Date ifAbsent) {

  Date retVal = ifAbsent;
  if (fld == null) {
    return retVal;
  }

  String val = getProperty(fld,(Object )null);
  // Parsing uses the same default format as setDate, so values written with a null format read
  // back with a null format.
  if (fmt == null) {
    fmt = DateFormatUtil.DEF_DATETIME_FMT;
  }
  return DateFormatUtil.parseDate(fmt,val,retVal);
}

/**
* @see {@link #putAllMap(Map)}
*/
public void putAll(Map mapin) {
  putAll(new TsProperties(mapin));
}

/**
* @see {@link #putAllWithPrefix}
*/
public void putAll(TsProperties props) {
  putAllWithPrefix((String)null,props);
}

/**
* Copies from an input set, perhaps adding a prefix to the keys.
* @param prefix Can be null or empty for no prefix.
* @param props Pass in null or with nothing to copy,
* to copy nothing.
* @see {@link #putAll(TsProperties)}
*/
public
void putAllWithPrefix(String prefix,TsProperties props) {
  if (props == null) {
    return;
  }
  if (properties == null) {
    return;
  }
  // Copying into itself would write to the map being iterated, so self-copy is a no-op.
  if (this == props) {
    return;
  }

  boolean isPref = prefix != null;
  if (isPref) {
    // some implementations may refuse empty strings
    isPref = prefix.length() > 0;
  }

  Object key = null;
  String key1 = null;
  Object val = null;
  Iterator it = props.entryIterator();
  while (it.hasNext()) {
    Map.Entry ent = (Map.Entry )it.next();
    if (ent == null) {
      continue;
    }
    key  = (ent.getKey() != null)?ent.getKey():((Object )null);
    key1 = (key  != null)?(key.toString()):((String )null);
    if (isPref && (key1 != null)) {
      key1 = prefix+key1;
    }
    val  = ent.getValue();
    // encodeKey is applied here and again inside setProperty, so an override has to give the same
    // result when it is applied twice.
    setProperty(encodeKey(key1),val);
  }
}

/**
* Adds properties that look something like "abc=x,y".
* Adds all of the properties one by one.
* @see {@link #putAllParsedWith}
*/
public 
boolean putAllParsed(String input) {
  return putAllParsedWith(input,(String)null,(String)null);
}

/**
* Parses the input into a map and adds its entries.
* @see {@link #putAll}
* @param pairSeparator Passed along to {@link StringUtil#parseMap}.
* @param entrySeparator Passed along to {@link StringUtil#parseMap}.
* @param input A string to be tokenized into a map.
* @return true if the number of properties grew.
*/
public
boolean putAllParsedWith(String input,
                         String pairSeparator,String entrySeparator) {

  // Returns true only when new keys were added; overwriting existing keys leaves the size
  // unchanged and gives false.
  int curSize = size();
  Map pairs = StringUtil.parseMap(input,pairSeparator,entrySeparator,(Map )null);
  putAll(pairs);
  int newSize = size();
  return newSize > curSize;
}

/**
* Shorthand.
*/
public
void clear() {
  if (properties != null) {
    properties.clear();
  }
}

/**
* Removes the properties whose keys start with the given leader.
* Clears everything if the leader is null or empty.
* @param containMode - true means it will remove a key containing the
* string leader anywhere in it, else only
* if it's at the beginning.
*/
public synchronized
void removeKeysWithPrefix(String leader,boolean containMode) {
  if ((leader == null) || (leader.length() < 1)) {
    clear();
    return;
  }
  if (properties == null) {
    return;
  }

  // The map is swapped before the loop, so setProperty writes the kept entries into the new map
  // while the old one is iterated unchanged. Example: leader "db.", startsWith mode, keeps "x" and
  // drops "db.host".
  Properties oldprops = properties;
  properties = new Properties();

  for (Map.Entry pr:oldprops.entrySet()) {
    Object key = pr.getKey();
    String ktr = null;
    if (key != null) {
      ktr = key.toString();
    }

    boolean keep = containMode?(!StringUtil.contains2(ktr,leader))
                              :(!StringUtil.startsWith(ktr,leader));
    if (keep) {
      setProperty(ktr,pr.getValue());
    }
  }
}

public
Properties getProperties() {
  return properties;
}

/**
* Shorthand reference to Hashtable method.
*/
@SuppressWarnings("unchecked")
public
Set entrySet2() {
  // This is the live entry set of the backing map, not a copy.
  return (properties != null)?(properties.entrySet()):(new HashSet(1));
}

/**
* Shorthand for iterating.
* This is always a method returning a new iterator.
* So call it repeatedly.
*
* Note: this iteration is unordered.
*/
@SuppressWarnings("unchecked")
public
Iterator entryIterator() {
  Set entset = entrySet2();
  return (entset != null)?(entset.iterator()):(new EmptyIterator());
}

public
Iterator keyIterator() {
  Set <Object> entset;
  if (properties != null) {
    entset = properties.keySet();
  } else {
    entset = new HashSet <>(1);
  }

  return (entset != null)?(entset.iterator()):(new EmptyIterator());
}

/**
* The empty collection and null are equivalent here,
* in return type, so we use an empty collection
* to simplify code on the client side.
*/
public
Collection<String> values2() {
  if (properties == null) {
    return new ArrayList<String>();
  }
  SortedMap sm = toSortedMap();
  return sm.values();
}

/**
* Grab the Collection of all property keys.
* The empty collection and null are equivalent here,
* in return type, so we use an empty collection
* to simplify code on the client side.
*/
public
Collection<String> keys() {
  if (properties == null) {
    return new ArrayList<String>();
  }
  SortedMap sm = toSortedMap();
  return sm.keySet();
}

/**
* Returns an ArrayList.
*/
public
List <String>keyList() {
  List list = new ArrayList();
  if (properties == null) {
    return list;
  }
  SortedMap sm = toSortedMap();
  Iterator it = sm.keySet().iterator();
  while (it.hasNext()) {
    list.add(it.next());
  }
  return list;
}

public
int size() {
  return (properties != null)?(properties.size()):0;
}

/**
* Sorted by key.
*/
@Override
public
String toString() {
  // An empty object gives "", not "{}".
  String rstr = "";
  if (size() > 0) {
    TreeMap tm = new TreeMap();
    tm.putAll(properties);
    rstr = tm.toString();
  }
  return rstr;
}

/**
* This
* default delimited name/value pair block,
* can be converted to a TsProperties object
* with {@link #fromLines}.
*/
public
String toPropertiesString() {
  return toSeparatedString((String )null);
}

/**
* This is a similar method, which just
* allows you to pick the delimiter.
*/
public
String toSeparatedString(String del) {
  StringBuilder sb = new StringBuilder();
  String EOL = System.getProperty("line.separator");
  if (EOL == null) {
    EOL = "\n";
  }
  if (del == null) {
    del = "=";
  }

  Map m = toSortedMap();
  if (m != null) {
    int sz = m.size();
    // The loop is bounded by the size taken before iterating, which is safe because the map is a
    // private copy.
    Iterator it = m.entrySet().iterator();
    for (int i = 0;i < sz;i++) {
      Map.Entry e = (Map.Entry )it.next();
      Object key = e.getKey();
      Object val = e.getValue();
      if (val instanceof Object []) {
        Object [] oa = (Object [])val;
        val = Arrays.toString(oa);
      }
      sb.append(key+del+val+EOL);
    }
  }
  return sb.toString();
}

public
String toSortedString() {
  StringBuilder sb = new StringBuilder();
  String EOL = System.getProperty("line.separator");
  if (EOL == null) {
    EOL = "\n";
  }

  // Only integer keys are written, in numeric order.
  SortedMap sm = integerKeyMap();
  if (sm != null) {
    int sz = sm.size();
    Iterator it = sm.entrySet().iterator();
    for (int i = 0;i < sz;i++) {
      Map.Entry e = (Map.Entry )it.next();
      Object key = e.getKey();
      Object val = e.getValue();
      if (val instanceof Object []) {
        Object [] oa = (Object [])val;
        val = Arrays.toString(oa);
      }
      sb.append(key+"="+val+EOL);
    }
  }

  return sb.toString();
}

/**
* Treat the string delimited on newlines.
*/
public static
TsProperties fromLines(String text) {
  TsProperties props = new TsProperties();
  String EOL = System.getProperty("line.separator");
  if (EOL == null) {
    EOL = "\n";
  }
  // Lines are split on the platform line separator, so text using other line endings may stay as
  // one line.
  String [] lines = StringUtil.tokenize(text,EOL,false);
  int nlines = (lines != null)?(lines.length):0;
  for (int line = 0;line < nlines;line++) {
    int idx = -1;
    if (lines[line] != null) {
      idx = lines[line].indexOf("=");
      if (idx > -1) {
        props.setProperty(
          lines[line].substring(0, idx),
          lines[line].substring(idx + 1));
      }
    }
  }
  return props;
}



@SuppressWarnings("unchecked")
public Map<String,String>
toHashMap() {
  return new HashMap(getProperties());
}

public
TreeMap <String,String> toTreeMap() {
  TreeMap tm = new TreeMap <>();
  for (Iterator it = properties.keySet().iterator();it.hasNext();) {
    String prop = (String)it.next();
    tm.put(prop, properties.getProperty(prop,(String) null));
  }
  return tm;
}

@SuppressWarnings("unchecked")
public
SortedMap <String,String>
toSortedMap(Comparator comp) {
  Map map = getProperties();
  SortedMap sortedMap = new TreeMap(comp);
  sortedMap.putAll(map);
  return sortedMap;
}

public
SortedMap <String,String> toSortedMap() {
  return toSortedMap((Comparator )null);
}

@SuppressWarnings("unchecked")
public
SortedMap <Integer,String> integerKeyMap() {
  SortedMap sm = new TreeMap();
  Iterator it = entryIterator();
  while (it.hasNext()) {
    Map.Entry ent = (Map.Entry )it.next();
    // Keys that do not parse as integers are skipped. Sorting is numeric, so "10" comes after "2",
    // not before it as in toSortedMap.
    Integer ikey = NumberUtil.parseIntegerObject(ent.getKey(),(Integer)null);
    if (ikey == null) {
      continue;
    }
    sm.put(ikey,(String)ent.getValue());
  }
  return sm;
}

/**
* Skips entries with null keys or values.
*/
public
Vector <String[]> toPairVector() {
  Vector <String[]> vpair = new Vector <String[]>();
  Iterator it = entryIterator();
  while (it.hasNext()) {
    Map.Entry ent = (Map.Entry )it.next();
    String key = (String)ent.getKey();
    String val = (String)ent.getValue();
    if ((key != null) && (val != null)) {
      String [] pair = new String [2];
      pair[0] = key;
      pair[1] = val;
      vpair.add(pair);
    }
  }
  return vpair;
}

/**
* Version which returns List.
* @see {@link #toPairVector}
*/
public
List <String[]> toPairList() {
  return toPairVector();
}

/**
* This groups like-prefixed properties into collections.
* @return Keys are the parts before the first colon, i.e. item:0001
* and item:0002 gather into item=[0001,0002].
*/
public
Map <String,Collection> groupByPrefix(String fld) {
  // Suffixes go into a TreeSet, so duplicates collapse and each group is sorted. Keys with no
  // colon are skipped.
  Map <String,Collection>groups = new TreeMap <String,Collection> ();
  Iterator it = entryIterator();
  while (it.hasNext()) {
    Map.Entry ent = (Map.Entry )it.next();
    Object key = ent.getKey();
    String key1 = (key != null)?(key.toString()):((String )null);

    // if field is specified, only look for that one
    if (!StringUtil.startsWithOptionalCase(key1,fld,false)) {
      continue;
    }

    int casep = key1.indexOf(':');
    if (casep < 0) {
      continue;
    }
    String prefix = key1.substring(0,casep);
    String suffix = key1.substring(casep+1);
    Collection gr = groups.get(prefix);
    if (gr == null) {
      gr = new TreeSet ();
      groups.put(prefix,gr);
    }
    gr.add(suffix);
  }
  return groups;
}

/**
* Collects the properties whose keys end with the suffix,
* cutting the key at the suffix unless field is set.
*/
public
TsProperties subset(
  String suffix,boolean field,boolean isCaseSensitive)  {
  TsProperties treeOfProps = new TsProperties();
  if ((suffix == null) || (suffix.length() < 1)) {
    treeOfProps.putAll(this) ;
    return treeOfProps;
  }
  Iterator it = entryIterator();
  while (it.hasNext()) {
    Map.Entry ent = (Map.Entry )it.next();
    Object key = ent.getKey();
    String key1 = (key != null) ? (key.toString()) : ((String )null);
    // The suffix is matched with the given case option, but its position is found with a fixed
    // case option.
    if (!StringUtil.endsWithOptionalCase(key1,suffix,isCaseSensitive)) {
      continue;
    }
    int suffixpt = StringUtil.lastIndexOfWithCase(key1,suffix,false);
    key1 = (field) ? key1 : ( StringUtil.substringPaddedSpaces(key1, 0, suffixpt));
    treeOfProps.setProperty(key1,ent.getValue());
  }
  return treeOfProps;
}

public
TsProperties subsetContaining(String field,boolean fullname)  {
  TsProperties treeOfProps = new TsProperties();
  if ((field == null) || (field.length() < 1)) {
    treeOfProps.putAll(this) ;
    return treeOfProps;
  }
  Iterator subsetIter = this.entryIterator();
  while (subsetIter.hasNext()) {
    Map.Entry ent = (Map.Entry)subsetIter.next();
    Object key = ent.getKey();
    String key1 = null;
    if (key != null) {
      key1 = (key.toString());
    }

    // only look for keys containing the field
    if (key1 == null) {
      continue;
    }
    if (!key1.contains(field)) {
      continue;
    }

    Object valitem = ent.getValue();
    if (fullname) {
      treeOfProps.setProperty(key1,valitem);
    }
    else {
      int pt = key1.indexOf(field);
      key1 = key1.substring(pt,pt+field.length());
      treeOfProps.setProperty(key1,valitem);
    }
  }
  return treeOfProps;
}

/**
* Similar to {@link #groupByPrefix}, only we don't settle for the prefix,
* but instead, construct a new TsProperties containing anything that starts
* with a particular prefix, with the prefix stripped from the keys.
* <br>
* If the prefix has nothing, the whole set of values is returned.
* @param prefix The prefix to search for.
* @param fullname Flag to keep the full key instead of stripping the prefix.
* @param nocase Case option passed to {@link StringUtil#startsWithOptionalCase}.
* @return Returns an TsProperties with any entries that begin with the stated,
* prefix, stripped of the prefix.
*/
public
TsProperties subsetStartingWith(
  String prefix,boolean fullname,boolean nocase)  {

  TsProperties treeOfProps = new TsProperties();
  // An empty or null prefix copies everything.
  if ((prefix == null) || (prefix.length() < 1)) {
    treeOfProps.putAll(this);
    return treeOfProps;
  }

  Iterator it = entryIterator();
  while (it.hasNext()) {
    Map.Entry ent = (Map.Entry )it.next();
    Object key = ent.getKey();
    String key1 = (key != null)?(key.toString()):((String )null);
    boolean isval = StringUtil.startsWithOptionalCase(key1,prefix,nocase);
    if (!isval) {
      continue;
    }

    // use substring only if stripping out leader,
    // as it's less efficient
    Object val = ent.getValue();
    if (!fullname) {
      // Example: prefix "db." and key "db.host" give key "host".
      key1 = StringUtil.substringFrom(key1,prefix.length());
    }
    treeOfProps.setProperty(key1,val);
  }
  return treeOfProps;
}

/**
* Provides a somewhat complimentiary behavior to 
* {@link #subsetStartingWith}, where keys in the given collection are checked,
* and the corresponding properties returned.
* <br>
* If nothing is specified, everything is copied over.
* @param field The field to search for.
*/
public
TsProperties subsetByKeys(Collection <?> field)  {
  TsProperties treeOfProps = new TsProperties();
  if ((field == null) || (field.size() < 1)) {
    treeOfProps.putAll(this) ;
    return treeOfProps;
  }
  for (Object key:field) {
    boolean bhas = hasKey(key);
    if (!bhas) {
      continue;
    }
    Object val = getProperty(key,(Object )null);
    treeOfProps.setProperty(key,val);
  }
  return treeOfProps;
}

/**
* Converts the values under an optional prefix to an array of strings,
* ordered by key.
*/
public
String [] valuesArray(String field,boolean ordinalVals)  {
  // Values come from the keys under field with field stripped. With ordinalVals, only keys that
  // are integers after stripping are included, in numeric order.
  TsProperties subset = subsetStartingWith(field,false,false);
  SortedMap sm = null;
  if (ordinalVals) {
    sm = subset.integerKeyMap();
  }
  else {
    sm = subset.toSortedMap();
  }
  String [] rv = new String [sm.size()];
  int j = 0;
  Iterator it = sm.values().iterator();
  while (it.hasNext()) {
    rv[j] = (String)it.next();
    j++;
  }
  return rv;
}

/**
* Removes the properties whose keys start (or end) with the given field
* and returns them in a new object.
* @param field The field to search on.
* @param fullname If false, the first field.length() characters
* are cut from the returned keys.
* @param caseOption Case option passed to the string matchers.
* @param atFront If true, match at the start of the key, else at the end.
*/
public
TsProperties subsetMatching(
  String field,boolean fullname,boolean caseOption,boolean atFront)  {
  TsProperties treeOfProps = new TsProperties();
  if ((field == null) || (field.length() < 1)) {
    return treeOfProps;
  }

  // The return value is not used.
  size();
  List <String> keysToStrip = new ArrayList <String>();
  // Keys are collected first and removed afterwards, so the map is not changed while it is being
  // iterated.
  Iterator it = keyIterator();
  while (it.hasNext()) {
    String key = (String)it.next();
    boolean isval = atFront
             ?(StringUtil.startsWithOptionalCase(key,field,caseOption))
             :(StringUtil.endsWithOptionalCase(key,field,caseOption));
    if (isval) {
      keysToStrip.add(key);
    }
  }

  int offset = field.length();
  int nsub  = keysToStrip.size();
  for (int j = 0;j < nsub;j++) {
    String keycur = keysToStrip.get(j);
    String val    = removeKey(keycur);
    treeOfProps.setProperty(
      (fullname)?(keycur):(StringUtil.substringFrom(keycur,offset)),val);
  }
  return treeOfProps;
}

/**
 * Removes the raw key without encodeKey.
 */
public
String removeKey(Object key)  {
  String retVal = null;
  if ((properties != null) && (key != null)) {
    Object oldVal = properties.remove(key);
    if (oldVal != null) retVal = oldVal.toString();
  }
  return retVal;
}

  /**
  * Can take a TsProperties file,
  * and add an affix (prefix or suffix) to the key,
  * all the while leaving values intact.
  * @param prop The property to update.
  * @param affix The field affix to use for updates.
  * @param isSuffix Flag to use a suffix instead of prefix.
  * @return the updated properties.
  */
  public static
  TsProperties withAffix(TsProperties prop,String affix,boolean isSuffix) {
    if ((prop == null) || (affix == null) || (affix.length() < 1)) {
      return prop;
    }
    TsProperties withPrefix = new TsProperties();
    Iterator it = prop.entryIterator();
    while (it.hasNext()) {
      Map.Entry ent = (Map.Entry )it.next();
      Object key = ent.getKey();
      Object val = ent.getValue();
      if (isSuffix) {
        withPrefix.setProperty(key+affix,val);
      }
      else {
        withPrefix.setProperty(affix+key,val);
      }
    }
    return withPrefix;
  }

  /**
  * Copies the properties, stripping a prefix (or suffix) from the keys.
  * @param prop The properties to look at.
  * @param prefix The prefix to look for.
  * @param stripPrefix Flag to keep only the keys that have the prefix.
  * @param isFront Flag to look at the front of the key instead of the end.
  * @return a properties object stripped of the keys.
  * @see {@link #subsetMatching}
  */
  public static
  TsProperties filterByPrefix(
        TsProperties prop,String prefix,boolean stripPrefix,boolean isFront) {
    TsProperties propsOut = new TsProperties();
    if ((prop == null) || (prefix == null) || (prefix.length() < 1)) {
      propsOut.putAll(prop);
      return propsOut;
    }

    int nprefix = prefix.length();
    Iterator it = prop.entryIterator();
    while (it.hasNext()) {
      Map.Entry ent = (Map.Entry )it.next();
      String key = (String )ent.getKey();
      Object val = ent.getValue();

      // in front
      if (isFront) {
        boolean hasPrefix = StringUtil.startsWithOptionalCase(key,prefix,false);
        // When stripPrefix is false, keys without the prefix are still copied unchanged; only
        // matching keys lose the prefix.
        if (stripPrefix && !hasPrefix) {
          continue;
        }

        if (hasPrefix) {
          key = StringUtil.substringFrom(key,nprefix);
        }
        propsOut.setProperty(key,val);
      }

      // at end
      else {
        boolean hasSuffix = StringUtil.endsWithOptionalCase(key,prefix,false);
        if (stripPrefix && !hasSuffix) {
          continue;
        }

        if (hasSuffix) {
          key = StringUtil.stripTrailingString(key,prefix,false);
        }
        propsOut.setProperty(key,val);
      }
    }

    return propsOut;
  }

  /**
  * Swaps keys and values.
  */
  public
  TsProperties swapKeysAndValues() {
    // Values become keys, so duplicate values collapse to one entry, and since iteration is
    // unordered it is not fixed which key wins.
    TsProperties swapped = new TsProperties();
    boolean nothingPutIn = size() < 1;
    if (nothingPutIn) {
      return swapped;
    }
    Iterator it = entryIterator();
    while (it.hasNext()) {
      Map.Entry ent = (Map.Entry )it.next();
      String key = (String )ent.getKey();
      Object val = ent.getValue();
      swapped.setProperty(val,key);
    }
    return swapped;
  }

  /**
  * Saves the properties to the named file, escaped and sorted by key.
  * @return true on success.
  * @see #loadFile
  */
  public
  boolean saveToFile(String FIELD) {
    boolean retVal = false;
    PrintStream os = null;
    try {
      os = new PrintStream(new FileOutputStream(FIELD));
      retVal = saveToStream(os,null,null,true);
    }
    catch(IOException ioe) {
      System.out.println("ERR_109073543618c_save: "+ioe);
    }
    finally {
      IOUtil.Instance().close(os);
    }
    return retVal;
  }

  /**
  * Save to an output stream, like a file, character file.
  * It's ok to close here, good form.
  * @param os Pass in null to not write anything.
  * @param comment Set to null to exclude.
  * @see {@link #saveToFile}
  */
  public
  boolean saveToStream(OutputStream os,
                       String prefix,String comment,boolean escapeFlag) {

    boolean retVal = false;
    if (os == null) {
      return retVal;
    }
    BufferedWriter writer = null;
    try {
      // ISO-8859-1 matches what Properties.load reads; escapeFlag must be true for characters
      // above 0xFF to survive.
      writer = new BufferedWriter(new OutputStreamWriter(os, "8859_1"));

      if (comment != null) {
        writer.write("#" + comment);
        writer.newLine();
      }
      writer.write("#" + new Date().toString());
      writer.newLine();

      // Entries are taken from a sorted copy, so the file is ordered by key. The prefix is added
      // after the key is escaped, so the prefix itself is never escaped.
      synchronized (this) {
        boolean isPref = prefix != null;
        if (isPref) {
          // some implementations may refuse empty strings
          isPref = prefix.length() > 0;
        }

        for(Map.Entry ent:toSortedMap().entrySet()) {
          String key = (String)ent.getKey();
          if(key != null) {
            String val = (String)ent.getValue();

           if (escapeFlag) {
             key = escape(key, true);
           }
           if (isPref) {
             key = prefix+key;
           }
           if (escapeFlag) {
             val = escape(val, false);
           }
           writer.write(key + "=" + val);
           writer.newLine();
          }
        }
      }

      writer.flush();
      retVal=true;
    }
    catch(Exception ioe) {
      System.out.println("ERR_109073543618d: "+ioe);
    }
    finally {
      IOUtil.Instance().closeWriter(writer);
    }
    return retVal;
  }

  /**
  * Just a load shorthand, without having to call {@link #load}
  * right away.
  */
  public static
  TsProperties fromFile(String FN) {
    TsProperties props = new TsProperties();
    if ((FN != null) && (FN.length() > 0)) {
      props.load(FN);
    }
    return props;
  }

  /**
  * @see {@link #loadFile}
  */
  public
  boolean load(String PFN)  {
    return loadFile(PFN, 0);
  }

  /**
  * Note that this is ok for file that does not exist.
  * @param loglev Specify 0 to suppress messages.
  * @see #loadStream
  * @see {@link #loadFileLike}
  */
  public
  boolean loadFile(String PFN, int loglev) {
    boolean rv=false;
    try {
      rv = loadStream(new FileInputStream(PFN), loglev);
    }
    catch(IOException ioe) {
      if (loglev > 0) {
        System.out.println("ERR_109074267418: "+ioe);
      }
    }
    return rv;
  }

  /**
  * This closes the stream after loading it.
  * @param loglev Specify 0 to suppress messages.
  * @see #loadFile
  */
  public
  boolean loadStream(InputStream is, int loglev) {
    boolean rv = false;
    if (is == null) {
      return rv;
    }
    try {
      Properties pr = new Properties();
      // Parsing goes into a separate Properties first, so a read failure adds nothing to this
      // object.
      pr.load(is);

      // copy entries through setProperty
      putAllMap(pr);
      return true;
    }
    catch(IOException ioe) {
      if (loglev > 0) {
        System.out.println("ERR_109074267418a: "+ioe);
      }
    }
    finally {
      // The stream is closed even after a successful load; callers must not reuse it.
      IOUtil.Instance().close(is);
    }
    return rv;
  }

/**
* Generalize behavior of putAll(TsProperties).
* It's more general in that it accepts maps.
*/
public
void putAllMap(Map mapin) {
  if ((mapin == null) || (this.properties == null)) {
    return;
  }
  Set entryset = mapin.entrySet();
  if (entryset == null) {
    return;
  }
  for (Iterator it = entryset.iterator();
       (it != null) && it.hasNext();) {

    Map.Entry pr = (Map.Entry )it.next();
    if(pr == null) {
      continue;
    }
    setProperty(pr.getKey(),pr.getValue());
  }
}

/**
* Copies the entries whose keys start with the prefix,
* stripping the prefix unless showPrefix is set.
*/
public
void putMatchingFrom(
  String prefix,boolean caseless,boolean showPrefix,Map mapin) {

  if ((mapin == null) || (this.properties == null)) {
    return;
  }
  // In caseless mode both prefix and key are upper-cased for the test, but the stored key keeps
  // its original case. Example: prefix "db." and key "DB.host" give "host".
  String prefix1 = (prefix == null)?"":prefix;
  if (caseless) prefix1 = prefix1.toUpperCase();
  int prefixlen = prefix1.length();

  Set entryset = mapin.entrySet();
  if (entryset == null) {
    return;
  }
  for (Iterator it = entryset.iterator();
       (it != null) && it.hasNext();) {

    Map.Entry pr = (Map.Entry )it.next();
    if(pr == null) {
      continue;
    }
    Object keyobj = pr.getKey();
    String key = (keyobj != null)?(keyobj.toString()):((String )null);
    if (key == null) {
      continue;
    }
    if (caseless) key = key.toUpperCase();
    if (!key.startsWith(prefix1)) {
      continue;
    }
    String w = keyobj.toString();
    // Cutting by the prefix length works because upper-casing leaves the length of most strings
    // unchanged.
    w = (showPrefix)?w:(w.substring(prefixlen));
    setProperty(w,pr.getValue());
  }
}

  /**
  * @return false if no path given.
  */
  public
  boolean loadFileLike(String fnin,String prefix,
                            boolean dedupesWanted,int loglev) {
    boolean rv = false;
    // Returns false for a null path.
    if ((fnin == null) || (fnin.length() < 0)) {
      return rv;
    }
    rv = IOUtil.Instance().
           loadLikeProperties(
              fnin,properties,
              prefix,dedupesWanted,loglev);
    return rv;
  }

  /**
  * @param loglev Specify 0 to suppress messages.
  */
  public
  boolean loadStreamLike(InputStream ins,String prefix,
                         boolean dedupesWanted,int loglev) {

    boolean rv = false;
    if (ins == null) {
      return rv;
    }
    rv = IOUtil.Instance().
           loadLikeProperties(
             ins,properties,
             prefix,dedupesWanted,loglev);
    return rv;
  }

  /**
  * @param loglev Specify 0 to suppress messages.
  */
  public
  boolean loadUrlLike(URL url,String prefix,
                      boolean dedupesWanted,int loglev) {
    boolean rv = false;
    if (url == null) {
      return rv;
    }
    InputStream is = null;
    try {
      is = url.openStream();
      rv = loadStreamLike(is,prefix,dedupesWanted,loglev);
    }
    catch (IOException e) {
      if (loglev > 0) {
        System.out.println("ERROR: loadLikeProperties_not_found: "+url);
      }
      if (loglev > 1) {
        e.printStackTrace();
      }
    }
    finally {
      IOUtil.Instance().close(is);
    }
    return rv;
  }

  /**
  * Expands variable references in each value
  * against the current properties.
  */
  public
  void expandVariables() {
    if (size() < 1) {
      return;
    }
    // Values are replaced while the entry set is iterated. Replacing a value under an existing key
    // leaves the table structure unchanged. Because iteration is unordered, a value that refers to
    // another value may see it expanded or not.
    Iterator it = entryIterator();
    while (it.hasNext()) {
      Map.Entry ent = (Map.Entry )it.next();
      String key = (String )ent.getKey();
      String val = (String )ent.getValue();
      String val2 = StringUtil.interpolate(val,properties,(Map )null);
      properties.setProperty(key,val2);
    }
  }

  /** True if every key of p1 is in p2 with the same value.
   * @param p1
   * @param p2
   * @param exactlikeSizing If true, the sizes must match as well.
   * @return boolean */
  public static boolean
  isEqual(TsProperties p1, TsProperties p2, boolean exactlikeSizing){
	  if ((p1 == null) && (p2 == null))
		  return true;
	  if ((p1 == null) || (p2 == null))
		  return false;
	  boolean rval = false;
	  if (exactlikeSizing){
		  if (p1.size() != p2.size())
			  return rval;
	  }
	  rval = true;
	  Iterator r1itr = p1.keyIterator();
	  String key_currentItem = "";
	  String p1val = "";
	  while(r1itr.hasNext()){
		  key_currentItem = (String)r1itr.next();
		  p1val = p1.getProperty(key_currentItem,"");
		  // does contain key ?
		  if (!p2.properties.containsKey(key_currentItem)){
			  rval = false;
			  break;
		  }
		  // is value the same ?
		  if (!p1val.equals(p2.getProperty(key_currentItem,""))){
			  rval = false;
			  break;
		  }
	  }

	  return rval;
  }


  /** Returns the entries of p1 that are missing from p2 or differ there;
   * null if either is null. */
  public static TsProperties
  difference(TsProperties p1, TsProperties p2){
	  if ( (p1 == null)
	  || (p2 == null) )
		  return null;
	  TsProperties rxml = new TsProperties();
	  Iterator r1itr = p1.keyIterator();
	  String key_currentItem = "";
	  String p1val = "";
	  while(r1itr.hasNext()){
		  key_currentItem = (String)r1itr.next();
		  p1val = p1.getProperty(key_currentItem,"");
		  // does contain key ?
		  if (!p2.properties.containsKey(key_currentItem)){
			  rxml.setProperty(key_currentItem,p1val);
			  continue;
		  }
		  // is value the same ?
		  if (p1val.equals(p2.getProperty(key_currentItem,""))){
			  continue;
		  }
		  rxml.setProperty(key_currentItem,p1val);
	  }
	  return rxml;
  }

  /**
   * The mask keeps the index within the 16-entry table.
   */
  private static char
  hexDigit(int digit) {
    return hexDigits[digit & 0xF];
  }

  private static final char[] hexDigits = {
    '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
  };
  private static final String escapeChars = "=: \t\r\n\f#!";


  private String escape(String line, boolean escapeSpace) {
      int len = line.length();
      StringBuilder buf = new StringBuilder(len*2);

      char c;
      for (int i=0; i<len; i++){
          c = line.charAt(i);
          switch(c) {
          case '\t': buf.append('\\'); buf.append('t');  break;
          case '\n': buf.append('\\'); buf.append('n');  break;
          case '\f': buf.append('\\'); buf.append('f');  break;
          case '\r': buf.append('\\'); buf.append('r');  break;
          case ' ':
              // keys escape every space, values only a leading one
              if ((i == 0) || escapeSpace) {
                  buf.append('\\');
              }
              buf.append(' ');
              break;
              case '\\': buf.append('\\'); buf.append('\\'); break;
              default:
                  if ((c < 0x0020) || (c > 0x007e)) {
                      buf.append('\\');
                      buf.append('u');
                      buf.append(hexDigit((c >> 12) & 0xF));
                      buf.append(hexDigit((c >>  8) & 0xF));
                      buf.append(hexDigit((c >>  4) & 0xF));
                      buf.append(hexDigit( c        & 0xF));
                  }
                  else{
                      if (escapeChars.indexOf(c) != -1)
                          buf.append('\\');
                      buf.append(c);
                  }
          }
      }
      return buf.toString();
  }

  /**
  * Returns a copy with the keys converted to upper or lower case.
  */
  public
  TsProperties changeKeyCase(boolean setUpper) {
    TsProperties retVal = new TsProperties();
    Iterator it = entryIterator();
    Map.Entry ent = null;
    String key = null;
    Object okey = null;
    while (it.hasNext()) {
      ent = (Map.Entry)it.next();
      okey = ent.getKey();
      if (okey == null) {
        continue;
      }
      key = (String)okey;
      retVal.setProperty(
        (setUpper)?(key.toUpperCase()):(key.toLowerCase()),
        ent.getValue());
    }
    return retVal;
  }

  /**
  * Null-safe lookup.
  */
  public static
  String getProperty(TsProperties dbProps,String field,String ifAbsent) {
    if (dbProps != null) {
      return dbProps.getProperty(field,ifAbsent);
    }
    return ifAbsent;
  }

  public static
  int getIntProperty(TsProperties dbProps,String field,int ifAbsent) {
    if (dbProps != null) {
      return dbProps.getProperty(field,ifAbsent);
    }
    return ifAbsent;
  }

  public static
  boolean getBooleanProperty(TsProperties dbProps,String field,boolean ifAbsent) {
    if (dbProps != null) {
      return dbProps.getProperty(field,ifAbsent);
    }
    return ifAbsent;
  }


  public
  String replaceValues(String strPrefx,String strFrom,String strTo) {
    Map mp = toSortedMap();
    return StringUtil.mapToString(
      mp,
      strPrefx,
      strFrom,
      false,
      strTo
      );
  }

  /**
  * @see {@link #toMapString}
  */
  public
  String mapString() {
    return toMapString();
  }
  
  public
  String toMapString() {
    return StringUtil.convertMapToMapString(toSortedMap(), "");
  }
  
/**
* At the mainline here, one would expect the default case to be off, caseless string abc
* just remains as that.  If one wants upper case or lower case, oughta be specified.
*/
public static TsProperties
fromMapString(String mapStr, Boolean wantsUpper) {
	Map map = StringUtil.convertMapStringToMap(mapStr);
	TsProperties props = new TsProperties(map);
	// A null flag leaves the keys exactly as parsed.
	if (wantsUpper != null)
		return props.changeKeyCase(wantsUpper);
		
	return props;
}

/**
* No fundamental conversion, so for key-value pair stuff that doesn't have upper or lower case implications.
*/
public static TsProperties
fromMapStringSimple(String mapStr) {
	Map map = StringUtil.convertMapStringToMap(mapStr);
	TsProperties props = new TsProperties(map);
	return props;
}

public static TsProperties
convertMapStringToProperties(String mapString, String pairSeparator, String entrySeparator, TsProperties returnValue){
	// A passed-in object is cleared first and then reused as the result.
	TsProperties rval = (returnValue != null) ? returnValue : (new TsProperties());
	rval.clear();
	if ( (mapString == null)
	|| (mapString.length() <= 0) ){
		return rval;
	}
	// default;
	String pairsep = (pairSeparator != null) ? pairSeparator : "=";
	String entrysep = (entrySeparator != null) ? entrySeparator : ";" ;
	String [] entries = StringUtil.split(mapString, entrysep);
	int n_entries = (entries != null) ? entries.length : 0;
	for (int i = 0; i < n_entries; i++){
		String entryStr = entries[i];
		String [] pairs = StringUtil.split(entryStr,pairsep);
		String key = null;
		String val = null;
		int n_pairs = (pairs != null) ? pairs.length : 0;
		if (n_pairs > 0){
			key = pairs[0] ;
		}
		if (n_pairs > 1){
			val = pairs[1] ;
		}
		// An entry without a pair separator has a null value, so setProperty drops it.
		if (key == null)
			continue;
		rval.setProperty(key,val);
	}
	return rval;
}

/**
* Returns the properties as an XML string;
* returnValue is returned when there are none.
*/
public
String toXmlString(String returnValue) {
	String retString = returnValue;
	if (properties == null)
		return retString;
	ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
	try {
		properties.storeToXML(bytesOut,"");
	} catch (IOException e) {
		e.printStackTrace();
	}
	return bytesOut.toString();
}

/** Loads properties from an XML string, clearing first unless dontClearFirst is set. */
public
void loadXml(String xmlString, boolean dontClearFirst) {
	// Clearing happens before the input is checked, so null or blank XML still empties the object
	// unless dontClearFirst is set.
	if (dontClearFirst == false)
		properties.clear();
	if (xmlString == null)
		return;
	xmlString = xmlString.trim();
	if (xmlString.length() < 1)
		return;
	Properties importedProps = new Properties();
	InputStream input = new ByteArrayInputStream(xmlString.getBytes());
	try {
		importedProps.loadFromXML(input);
	} catch (IOException e) {
		e.printStackTrace();
	}
	// Imported entries bypass setProperty and encodeKey.
	properties.putAll(importedProps);
}

public static String
propertiesToXml(Properties props, String commentString, int logLevel) {
	String XmlString = (String)null;
	if (props == null){
		return XmlString;
	}
	ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
	OutputStream out = bytesOut;
	try {
		props.storeToXML(out,commentString);
		XmlString = bytesOut.toString();
	}
	catch(Exception e) {
    	if (logLevel > 0){
         	System.out.println("ERR_197992617941a: "+e);
        }
    }
	finally {
		try {
			if (out != null) out.close();
		}
		catch(Exception e) {
	    	if (logLevel > 0){
	         	System.out.println("ERR_197992617941b: "+e);
	        }
 		}
	}
	return XmlString;
}

/* Copies a map with upper-cased keys; null for a null map. */
public static
TsProperties fromMapUpperCase(Map<?,?> def) {
	TsProperties defProps = new TsProperties();
	if (def == null){
		return (TsProperties)null;
	}
	Set <?> keys = def.keySet();
	for (Iterator<?> it = keys.iterator(); it.hasNext();){
		Object keyItem = (Object )it.next();
		if (keyItem == null)
			continue;
    	String ks = StringUtil.toString(keyItem, false, (String)null);
    	if (ks == null)
        	continue;
        defProps.setProperty(ks.toUpperCase(),def.get(keyItem));
	}

	return defProps;
}

public static String
mapToString(Map props){
  String propstr = null;
  propstr = (new TsProperties(props)).toPropertiesString();
  return propstr;
}

public static JSONObject
toJsonObject(TsProperties props) {
	JSONObject json = JSON_Util.createSortedJSONObject() ;
	if ((props == null) || (props.size() < 1)){
		return json;
	}
	Iterator propsItr = props.entryIterator();
	while (propsItr.hasNext()) {
		Map.Entry entry = (Map.Entry) propsItr.next();
		// Values are cast to String; the backing map holds only strings because writes go through
		// setProperty.
		json.put((String) entry.getKey(), (String) entry.getValue());
	}
	return json;
}

/** Quick conversion, just a function of toJsonObject and jsonObject a(format)-ToString */
public static String
toJsonString(TsProperties props,int jsonFormat){
	JSONObject json = toJsonObject(props) ;
	String JSONstring = (json != null) ? json.toString(jsonFormat) : null;
	return (JSONstring == null) ? "" : JSONstring;
}

/** This is the inverse of {@link #toJsonObject}. */
public static TsProperties
fromJsonObject(JSONObject json) {
	TsProperties props = new TsProperties() ;
	if (json == null)
		return props;
	JSONArray keys = json.names();
	int n = (keys != null) ? keys.length() : 0;
	if (n < 1)
		return props;
	for (int i = 0 ; i < n ; i++){
		String key = keys.optString(i,(String)null);
		props.setProperty(key, json.opt(key));
	}
	return props;
}

/** Additional jsonString function */
public static TsProperties
fromJsonString(String json){
	TsProperties props = new TsProperties() ;
	JSONObject jsonObject = JSON_Util.createJSONObject(json);
	if (jsonObject == null) {
		return props;
	}
	return fromJsonObject(jsonObject) ;
}

/*
* The members below are further names under which callers reach
* the members above; each hands on to the one that does the work.
*/

/** @see #setProperty */
public
Object setValue(String fld,Object val) {
  return setProperty(fld,val);
}

/** @see #setProperty */
public
Object setString(String fld,String val) {
  return setProperty(fld,val);
}

/** @see #setProperty */
public
Object putString(String fld,String val) {
  return setProperty(fld,val);
}

/** @see #setProperty */
public
Object putValue(String fld,String val) {
  return setProperty(fld,val);
}

/** @see #setProperty */
public
Object set(String fld,String val) {
  return setProperty(fld,val);
}

/** @see #setProperty */
public
Object putProperty(String fld,Object val) {
  return setProperty(fld,val);
}

/** @see #putAll(TsProperties) */
public
void addAll(TsProperties props) {
  putAll(props);
}

/** @see #putAll(Map) */
public
void addAll(Properties props) {
  putAll(props);
}

/** @see #putAll(TsProperties) */
public
void append(TsProperties props) {
  putAll(props);
}

/** @see #putAll(TsProperties) */
public
void putAllFrom(TsProperties props) {
  putAll(props);
}

/** @see #putAllWithPrefix */
public
void addWithPrefix(String prefix,Map map) {
  putAllWithPrefix(prefix,new TsProperties(map));
}

/** @see #subsetStartingWith */
public
TsProperties getSubset(String prefix,boolean fullname,boolean nocase) {
  return subsetStartingWith(prefix,fullname,nocase);
}

/** @see #toSortedMap() */
public
SortedMap <String,String> sortedMap() {
  return toSortedMap();
}

/** @see #toHashMap */
public
Map <String,String> toMap() {
  return toHashMap();
}

@SuppressWarnings("unchecked")
public
Hashtable <String,String> toHashtable() {
  return new Hashtable(getProperties());
}

/** @see #toMapString */
public
String asString() {
  return toMapString();
}

/** @see #toMapString */
public
String toPropString() {
  return toMapString();
}

/** @see #fromPairs */
public static
TsProperties create(String... parms) {
  return fromPairs(parms);
}

/** @see #fromText */
public static
TsProperties fromString(String text) {
  return fromText(text);
}
}
