package app.util;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/** top level no dependents */
public final class ExceptionUtil {

  private ExceptionUtil() { }

  public static String getStackTraceString(Exception e) {
    if (e == null){ return null; }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    pw.close();
    return sw.getBuffer().toString();
    }

  /** Dump the entire stack trace to the stderr output stream. */
  public static void printStackTrace(Exception e) {
    if (e != null) { e.printStackTrace(System.err); }
  }

  /** Dump a brief stack trace to the stderr output stream. */
  public static void printExceptionBrief(Exception e) {
    if (e != null) { 
      String s = null;
      CharArrayWriter caw = new CharArrayWriter();
      PrintWriter pw = new PrintWriter(caw);
      e.printStackTrace(pw);
      pw.flush();
      s = caw.toString();
      // only the first fifth of the trace is printed
      System.err.println("- EXCEPTION: "+s.substring(0,(int)(0.2*s.length())));
      System.err.println("- PROGRAM CONTINUES");
    }
  }

  /** Provide informative details to the stderr output stream. */
  public static void printExceptionMessage(Exception e) {
    if (e != null) { 
      System.err.println("- EXCEPTION: "+e);
      System.err.println("- PROGRAM CONTINUES");
    }
  }

  /** Used to provoke a NullPointerException for debugging output. */
  private static final Integer ZERO = 0;
  private static final String LINE_SEPARATOR = 
    System.getProperty("line.separator");

  /** Provoke a NullPointerException and print its stack trace to stdout. */
  public static void simulateException() {
    String strNote;
    try {
      strNote = (ZERO!=0) ? (""+ZERO) : null;
      // Always throws NullPointerException, so the catch always runs.
      int len = strNote.length();
    } catch (Exception e) {
          System.out.println("======= simulatedexception ======= ");
          e.printStackTrace(System.out);
          System.out.println("=======  simulatedexception ======= ");
    }
  }

  /**
   * Prints the innermost frame, where t was created or thrown; nothing is printed for null or for
   * an empty trace.
   */
  public static void printOriginLocation(Throwable t) {
    if (t != null) {
      StackTraceElement[] stea = t.getStackTrace();
      if (stea != null && stea.length > 0) {
        String fileName = stea[0].getFileName();
        String classname = stea[0].getClassName();
        String methodName = stea[0].getMethodName();
        int lineNumber = stea[0].getLineNumber();
        System.out.println(classname+":"+methodName);
        System.out.println(fileName+":"+lineNumber);
      }
    }
  }

  /** Print the caller's stack frame and the message.
    The caller is taken from the third line of the stack trace
    of a provoked exception. Nothing is printed if the trace
    has fewer lines.
  */
  public static void printCallerLine(String msg) {
    String so = null;
    try {
      String strNote;
      strNote = (ZERO!=0) ? (""+ZERO) : null;
      int len = strNote.length();
    } catch (Exception e) {
      StringWriter sw = new StringWriter();
      BufferedWriter bw = new BufferedWriter(sw);
      PrintWriter pw = new PrintWriter(bw);
      e.printStackTrace(pw);
      pw.flush();
      pw.close();
      so = sw.getBuffer().toString();
      // Splitting on the platform line separator assumes printStackTrace writes that same
      // separator.
      String[] sa = so.split(LINE_SEPARATOR);
      int salen = (sa==null) ? 0 : sa.length;
      // line 0 is the exception, line 1 this method, line 2 the caller
      if (salen > 2) {
        so = sa[2];
        // drop the leading "at"
        String[] sb = so.split(" ");
        int sblen = (sb==null) ? 0 : sb.length;
        String s3 = so;
        if (sblen > 1) {
          s3 = sb[1];
        }
        System.out.println(s3+": "+msg);
        int i = 0;
      }
    }
  }


}
