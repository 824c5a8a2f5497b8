package app.gui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Number format of spinners.
 */
public final class SpinnerUtil {

  private SpinnerUtil() {
  }

  /**
   * Shows the numbers of a spinner with a number model in the DecimalFormat pattern, such as "0"
   * for whole numbers without grouping; other spinners are left as they are.
   */
  public static void setFormatPattern(JSpinner spinner, String pattern) {
    // Other models keep their editor, since a NumberEditor needs a number model.
    if ( spinner == null || pattern == null || !(spinner.getModel() instanceof SpinnerNumberModel) ) return ;
    // A new editor replaces the old one, so settings made on the old editor are lost.
    spinner.setEditor(new JSpinner.NumberEditor(spinner, pattern)) ;
  }

  /**
   * These three are the same as setFormatPattern.
   */
  public static void setNumberFormat(JSpinner spinner, String pattern) {
    setFormatPattern(spinner, pattern) ;
  }

  public static void setFormat(JSpinner spinner, String pattern) {
    setFormatPattern(spinner, pattern) ;
  }

  public static void setPattern(JSpinner spinner, String pattern) {
    setFormatPattern(spinner, pattern) ;
  }

}
