/*
 * Sets JVM-wide system properties that change Swing popup placement and make Arrays sorting use
 * the legacy merge sort. They only take effect when doIt runs before those properties are first
 * read.
 */
package app.util;

public final class JavaBugFixUtil
  {
  //-------------------------------------------------------------------------------
  private JavaBugFixUtil()
    {
    }

  //-------------------------------------------------------------------------------
  public static void doIt()
    {
    String sv = System.getProperty("java.specification.version");
    try
      {
      // the popup property is only set when the specification version parses as a number
      Double.parseDouble(sv);
      System.setProperty("javax.swing.adjustPopupLocationToFit", "true");
      }
    catch (Exception ex)
      {
      System.out.println(ex);
      }
    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
    }

  //-------------------------------------------------------------------------------
  private static void applyOsSpecificFixes()
    {
    if (!OS_Util.Instance().isSupportedOs())
      return;
    }

  //-------------------------------------------------------------------------------
  }
