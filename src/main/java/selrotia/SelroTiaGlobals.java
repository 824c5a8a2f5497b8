/*
 * Names of the file types the application handles, each paired with an extension that is the name
 * prefixed with a dot, e.g. PDF_EXT is ".pdf".
 */
package selrotia;

public final class SelroTiaGlobals {

  // only constants

  // filetype constants

  public static final String EYT_NAME = "eyt";
  public static final String EYT_EXT = "." + EYT_NAME;

  public static final String PDF_NAME = "pdf";
  public static final String PDF_EXT = "." + PDF_NAME;

  public static final String RTF_NAME = "rtf";
  public static final String RTF_EXT = "." + RTF_NAME;

  public static final String TXT_NAME = "txt";
  public static final String TXT_EXT = "." + TXT_NAME;

  public static final String HTML_NAME = "html";
  public static final String HTML_EXT = "." + HTML_NAME;

}
