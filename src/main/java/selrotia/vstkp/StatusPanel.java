/*
 * A single-label panel that shows the overall check result as a success or fail icon plus a
 * localized complete or incomplete text. setDetail only stores a string that the next setResult
 * appends, so the detail must be set first. reset clears the icon, the text and the detail.
 */
package selrotia.vstkp;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

final class StatusPanel extends JPanel {

  private JLabel label;

  private Icon successIcon, failIcon;

  private String detail;

  public StatusPanel() {
    super(null);

    TableLayout tl = new TableLayout();

    double columns[] = {
      -1.0
    };
    double rows[] = {
      -2.0
    };
    tl.setHGap(1);
    tl.setVGap(1);
    tl.setColumnsAndRows(columns, rows);
    setLayout(tl);

    label = new JLabel();

    successIcon = ImageMgr.Instance().loadIconFromPackage(SelroTiaMsg.class, "images", "Success.gif");
    failIcon = ImageMgr.Instance().loadIconFromPackage(SelroTiaMsg.class, "images", "Fail.gif");

    TableLayout.addComponent(this, 0, 0, "R C", label);

    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

    reset();
  }

  public void reset() {
    label.setIcon(null);
    label.setText("  ");
    detail = null;
  }

  public void setDetail(String s) {
    detail = s;
  }

  /**
   * For a passed result with detail "3/4", the label reads the complete text, three spaces, then
   * "3/4"; a null or empty detail adds nothing.
   */
  public void setResult(boolean passed) {
    label.setIcon(passed ? successIcon : failIcon);
    String completeStr = SelroTiaMsg.Instance().Get("&Vollstaendig");
    String incompleteStr = SelroTiaMsg.Instance().Get("&Nicht_Vollstaendig");
    String s = passed ? completeStr : incompleteStr;
    if ((detail != null) && (detail.length() > 0)) {
      s += "   " + detail;
    }
    label.setText(s);
  }

}
