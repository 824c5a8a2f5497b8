package ts.gui.print;

/** Liefert einen Headertext
 */
public interface HeaderProvider {
  /**
   * Called each time a preview or print needs the header text, so the text can change between
   * calls.
   */
  String getHeaderText();
}
