package app.gui;

import javax.swing.JToolTip;

/**
 * Tool tip that shows each line of its text on a line of its own.
 */
public class MultiLineToolTip extends JToolTip {

  @Override
  public void setTipText(String tipText) {
    // Text that is already HTML keeps its own markup for line breaks.
    if ( tipText != null && tipText.indexOf('\n') >= 0 && !HtmlUtil.isHtml(tipText) ) {
      // Each line is escaped so its < and & show as text; both \r\n and \n end a line.
      String[] lines = HtmlUtil.escapeHtmlArray(tipText.split("\r?\n")) ;
      tipText = "<html>" + String.join("<br>", lines) + "</html>" ;
    }
    super.setTipText(tipText) ;
  }

}
