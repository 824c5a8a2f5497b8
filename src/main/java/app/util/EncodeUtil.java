package app.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

/**
  URL encoding and decoding utilities, either with the
  platform default character encoding or with UTF-8.

  The default encoding is taken from a java.io.OutputStreamWriter,
  so it follows the host/local settings.
*/
public class EncodeUtil {
  public static boolean verbose = true;

  private static String defaultEncoding = null;
  /**
   * Looks up the default encoding once and caches it, so later host setting changes are not seen;
   * two threads may both compute it on first use.
   */
  public static String getDefaultEncoding() {
    if (defaultEncoding == null) {
      // The writer over an empty byte stream is only created to read the encoding name the
      // platform picks by default.
      String defEnc = new OutputStreamWriter(
          new ByteArrayOutputStream()).getEncoding();
      // Set verbose to false before the first call to keep this line off stdout.
      if (verbose) {
        System.out.println("EncodeUtil.DefaultCharacterEncoding="+defEnc);
      }
      defaultEncoding = defEnc;
    }
    return defaultEncoding;
  }

  /** See encodeOrDefault */
  public static String encode(String in) {
    // Passing in as the fallback returns the input unchanged when it is null, empty or cannot be
    // encoded.
    return encodeOrDefault(in, in);    
  }
  /** 
    URL-encodes a string with the jvm default character encoding.
    Returns out if in is null or empty, or if the encoding is unsupported.
    See encodeUtf8 for the UTF-8 variant.
  */
  public static String encodeOrDefault(String in, String out) {
    String r = out;
    if (in != null && in.length() > 0) {
      try {
        // getDefaultEncoding uses java.io.OutputStreamWriter
        r = java.net.URLEncoder.encode(in, getDefaultEncoding());
      }
      catch (java.io.UnsupportedEncodingException nse) { }
    }
    return r;
  }

  /** See decodeOrDefault */
  public static String decode(String in) {
    return decodeOrDefault(in, in);
  }
  /** 
    URL-decodes a string with the jvm default character encoding.
    Returns out if in is null or empty, or if decoding fails.
  */
  public static String decodeOrDefault(String in, String out) {
    String r = out;
    if (in != null && in.length() > 0) {
      try {
        // getDefaultEncoding uses java.io.OutputStreamWriter
        r = java.net.URLDecoder.decode(in, getDefaultEncoding());
      } catch (Exception ne) { 
        System.out.println("ERR_183989420686_catched: "
          +"text=<"+in+">");
        System.out.println("ERR_183989420686_catched: "+ne);
      }
    }
    return r;
  }

  /** See encodeUtf8OrDefault */
  public static String encodeUtf8(String in) {
    return encodeUtf8OrDefault(in, in);
  }
  /** 
    Convenience method:
    URL-encodes with an explicit "UTF-8" encoding as opposed
    to the jvm default character encoding (see encode).
    Returns out if in is null or empty.
  */
  public static String encodeUtf8OrDefault(String in, String out) {
    String r = out;
    if (in != null && in.length() > 0) {
      try {
        // Spaces become '+', so a caller wanting '%20' must convert it.
        r = java.net.URLEncoder.encode(in, "UTF-8");
      }
      catch (java.io.UnsupportedEncodingException nse) { }
    }
    return r;
  }

  /** See decodeUtf8OrDefault */
  public static String decodeUtf8(String in) {
    return decodeUtf8OrDefault(in, in);
  }

  /** 
    Convenience method:
    URL-decodes with an explicit UTF-8 character encoding (see decode).
    Returns out if in is null or empty, or if decoding fails.
  */
  public static String decodeUtf8OrDefault(String in, String out) {
    String r = out;
    if (in != null && in.length() > 0) {
      try {
        r = java.net.URLDecoder.decode(in, "UTF-8");
      } catch (Exception ne) { 
        System.out.println("ERR_183989420686a_catched: "
          +"text=<"+in+">");
        System.out.println("ERR_183989420686a_catched: "+ne);
      }
    }
    return r;
  }

    /** UTF-8 URL-encodes the string and replaces '.', '-', '*', '+' and '%' with '_'. */
    public static String toSafeName(String in, String out) {
    String r = out;
    // After encoding, only letters, digits, '_' and the replaced characters remain, so the result
    // contains only letters, digits and '_'. For example "a b.c" becomes "a+b.c", then "a_b_c".
    String r2 = encodeUtf8(in);
    String r3 = (r2 == null) ? null : r2.replace('.', '_');
    String r4 = (r3 == null) ? null : r3.replace('-', '_');
    String r5 = (r4 == null) ? null : r4.replace('*', '_');
    String r6 = (r5 == null) ? null : r5.replace('+', '_');
    String r7 = (r6 == null) ? null : r6.replace('_', '_');
    r = (r7 == null) ? null : r7.replace('%', '_');
    return r;
    }

  public static void main(String[] args) {
    // Must be set before the first encode or decode, which triggers the one-time encoding
    // printout.
    verbose = false; // keep the output stream clean
    MainArgs.Instance().setMainArgs(args); 
    boolean enc = MainArgs.Instance().hasArg("-enc");
    boolean dec = MainArgs.Instance().hasArg("-dec");
    String i = MainArgs.Instance().getParameterForArg("-i","");
    String r = "";
    // "-enc" wins when both flags are given; with neither, an empty line is printed.
    if (enc) { r = encode(i); }
    else if (dec) { r = decode(i); }
    // print output
    System.out.println(r);
    System.exit(0);
  }
}
