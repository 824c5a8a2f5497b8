/*
 * Renders a Boolean table cell as a success or fail icon. The localized yes/no text is set as the
 * label text but not painted, and formatValue supplies the yes/no strings for text output.
 */
package selrotia.vstkp;

import java.awt.Graphics;

import javax.swing.Icon;

import app.gui.ImageMgr;
import ts.tables.TablesMessages;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import app.util.BooleanUtil;

import selrotia.SelroTiaMsg;

final class BooleanCellRenderer extends ToStringRenderer {

  private static boolean initialized;

  private static String yesText;

  private static String noText;

  private static Icon checkedIcon;

  private static Icon uncheckedIcon;

  public BooleanCellRenderer() {
    super();

    // The texts and icons are loaded by the first instance and shared by every later one.
    if (!initialized) {
      initialized = true;
      yesText = TablesMessages.getInstance().Get("&Yes");
      noText = TablesMessages.getInstance().Get("&No");
      checkedIcon = ImageMgr.Instance().loadIconFromPackage(SelroTiaMsg.class, "images", "Success.gif");
      uncheckedIcon = ImageMgr.Instance().loadIconFromPackage(SelroTiaMsg.class, "images", "Fail.gif");
    }

  }

  @Override
  protected void setValue(Object value) {
    setText("");
    setIcon(null);

    // Null shows neither icon nor text; any other value must be a Boolean, or the cast throws.
    if (value != null) {
      boolean bool = ((Boolean)value).booleanValue();
      setIcon(bool ? checkedIcon : uncheckedIcon);
      setText(BooleanUtil.localizedString(bool));
    }

  }

  /**
   * @see ts.tables.table0.tablecellrenderer0.ToStringRenderer#formatValue(Object)
   */
  @Override
  public String formatValue(Object obj) {
    return ((obj != null) && ((Boolean)obj).booleanValue()) ? yesText : noText;
  }

  /**
   * Zeichnet lediglich das Icon, aber nicht den Text
   */
  @Override
  protected void paintComponent(Graphics g) {
    // The text is restored after painting so that getText still returns it.
    String text = getText();

    setText("");
    super.paintComponent(g);

    setText(text);
  }

}
