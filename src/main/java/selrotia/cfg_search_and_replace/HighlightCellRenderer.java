package selrotia.cfg_search_and_replace;

import javax.swing.table.DefaultTableCellRenderer;

import app.util.StringUtil;

/**
 * Renderer for a treetable cell which shows the matched part of a
 * {@link SearchMatch} text with a highlighted background.
 */
class HighlightCellRenderer extends DefaultTableCellRenderer {
 
	/**
	 * Selects the highlight colour: yellow if true, else green.
	 */
	boolean highlight;
  
  /**
   * Background colour of the highlighted HTML text.
   */
  String highlightColor;
  
  HighlightCellRenderer(boolean highlight) {
    super();
    this.highlight = highlight;
    // yellow when highlight is true, otherwise #00FF99.
    this.highlightColor = this.highlight ? "yellow" : "#00FF99";
  } // new
  
  /**
   * Wraps the text of a {@link SearchMatch} in HTML which highlights the
   * matched part; other values are shown as plain text.
   *
   * @param value
   */
  @Override
  protected void setValue(Object value) {
    boolean handled = false;
    // Only SearchMatch values are turned into highlighted HTML; all other values go through
    // StringUtil.toString.
    if((value != null) && (value instanceof SearchMatch)) {
      SearchMatch sm = (SearchMatch)value;
      String text = sm.matchText;
      boolean dozedel = sm.caseSensitive;
      boolean saufdele = sm.wholeWord;
      // When either flag is set no highlight is drawn: the text is empty if wholeWord is true,
      // otherwise the plain match text.
      if(dozedel || saufdele) {
        value = (saufdele) ? "" : text;
      } else {
        handled = true;
        // highlight the match text!
        int myma = sm.line;
        int posma = sm.column;
        // text before the match
        String befstr = text.substring(0, myma);
        // the matched text, shown with the highlight colour
        String nderstr = text.substring(myma, posma);
        // text after the match
        String remainder = text.substring(posma);
        StringBuilder buf = new StringBuilder();
        buf.append("<html>");
        // nobr keeps the cell on one line.
        buf.append("<nobr>");
        buf.append(befstr);
        buf.append("<span bgcolor=\"");
        buf.append(this.highlightColor);
        buf.append("\">");
        buf.append(nderstr);
        buf.append("</span>");
        buf.append(remainder);
        buf.append("</nobr>");
        buf.append("</html>");
        value = buf.toString();
      }
    }
    if(!handled) {
      value = StringUtil.toString(value, true, "");
    }
    // handled is false for non-SearchMatch values and for the plain-text case, so both go through
    // StringUtil.toString.
    super.setValue(value);
  } // setValue
  
} // HighlightCellRenderer
