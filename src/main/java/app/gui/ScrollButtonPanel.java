/*
 * Builds a single row of scroll buttons. In order, these are the buttons bound to Ctrl+Alt+Home
 * (optional), Ctrl+Alt+Left, Alt+Left, Alt+Right and Ctrl+Alt+Right, then optionally Alt+Up and
 * Alt+Down. Each button gets a bevel border with padding, an icon, a tooltip and an action command
 * picked by position from the given lists, the shared listener, and a key binding for the focused
 * window. setButtonOptions should run before buildButtons, because the listener and padding are
 * read as each button is created.
 */
package app.gui;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.gui.border.RaisedBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.ListUtil;

public final class ScrollButtonPanel
  extends javax.swing.JPanel {

  /**
   * This listener is added to every button and passed to every key binding; when it is null,
   * createButton attaches no listener.
   */
  private ActionListener listener;

  private Integer horizontalPadding = 2;
  private Integer verticalPadding = 1;

  public ScrollButtonPanel() {
    super(null);
  }

  public void setButtonOptions(ActionListener al, int horzp, int vertp) {
    this.listener = al;
    // A negative value keeps the current padding, so -1 leaves it unchanged, but the listener is
    // always replaced, even by null.
    if (horzp > -1) {
      this.horizontalPadding = horzp;
    }
    if (vertp > -1) {
      this.verticalPadding = vertp;
    }
  }

  /**
   * tipLst and commandList are read by position in button order, with a null default for missing
   * positions. So when includeLeftEnd is false, the first entries belong to the Ctrl+Alt+Left
   * button.
   */
  public final void buildButtons(List tipLst, List commandList, boolean isGlued, boolean includeVertical, boolean includeLeftEnd) {

    TableLayout tlay = new TableLayout();
    double[] colx = new double[0];
    double[] rowx = new double[]{-2};

    tlay.setHGap(2);
    tlay.setVGap(1);
    tlay.setSizes(colx, rowx);
    this.setLayout(tlay);

    // It starts at -1 so that the pre-increment gives the first button index 0. With both optional
    // groups, indices run from 0 to 6; without either, they run from 0 to 3.
    int curcnt = -1; // next index of button in this grouper

    // Only an unglued panel gets a leading glue component, and it is added before any button.
    if (!isGlued) {
      TableLayout.addComponent(this, 0, -1.0, "C C", Box.createGlue());
    }

    AbstractButton but;
    String iconURL;
    String tip;
    String command;

    if (includeLeftEnd) {
      // ganz nach links scrollen
      iconURL = "/lorravan/gui/common/images/16x16/scroll_home_10x10.gif";
      tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
      command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
      but = this.createButton(iconURL, tip, command);
      // The left-end button binds Ctrl+Alt+Home, apart from the two-strip-left button's
      // Ctrl+Alt+Left.
      MnemonicUtil.bindKeyStroke(but, "Ctrl+Alt", "Home", command, "FocusedWindow", this.listener);
      TableLayout.addComponent(this, 0, -2.0, "C C", but);
    }

    // 1 Streifen nach links
    iconURL = "/lorravan/gui/common/images/16x16/scroll2_left_10x10.gif";
    tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
    command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
    but = this.createButton(iconURL, tip, command);
    // The same command string goes to both the key binding and the button's action command.
    MnemonicUtil.bindKeyStroke(but, "Ctrl+Alt", "Left", command, "FocusedWindow", this.listener);
    TableLayout.addComponent(this, 0, -2.0, "C C", but);

    // einen Streifen nach links
    iconURL = "/lorravan/gui/common/images/16x16/scroll_left_10x10.gif";
    tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
    command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
    but = this.createButton(iconURL, tip, command);
    MnemonicUtil.bindKeyStroke(but, "Alt", "Left", command, "FocusedWindow", this.listener);
    TableLayout.addComponent(this, 0, -2.0, "C C", but);

    // einen Streifen nach rechts
    iconURL = "/lorravan/gui/common/images/16x16/scroll_right_10x10.gif";
    tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
    command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
    but = this.createButton(iconURL, tip, command);
    MnemonicUtil.bindKeyStroke(but, "Alt", "Right", command, "FocusedWindow", this.listener);
    TableLayout.addComponent(this, 0, -2.0, "C C", but);

    // 1 Streifen nach rechts
    iconURL = "/lorravan/gui/common/images/16x16/scroll2_right_10x10.gif";
    tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
    command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
    but = this.createButton(iconURL, tip, command);
    MnemonicUtil.bindKeyStroke(but, "Ctrl+Alt", "Right", command, "FocusedWindow", this.listener);
    TableLayout.addComponent(this, 0, -2.0, "C C", but);

    // The up and down buttons take the two list positions after the horizontal buttons.
    if (includeVertical) {
       // einen Streifen nach oben
       iconURL = "/lorravan/gui/common/images/16x16/scroll_up_10x10.gif";
       tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
       command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
       but = this.createButton(iconURL, tip, command);
       MnemonicUtil.bindKeyStroke(but, "Alt", "Up", command, "FocusedWindow", this.listener);
       TableLayout.addComponent(this, 0, -2.0, "C C", but);

       // einen Streifen nach unten
      iconURL = "/lorravan/gui/common/images/16x16/scroll_down_10x10.gif";
      tip = ListUtil.getStringOrDefault(tipLst, ++curcnt, (String)null);
      command = ListUtil.getStringOrDefault(commandList, curcnt, (String)null);
      but = this.createButton(iconURL, tip, command);
      MnemonicUtil.bindKeyStroke(but, "Alt", "Down", command, "FocusedWindow", this.listener);
      TableLayout.addComponent(this, 0, -2.0, "C C", but);
    }

  }

  /**
   * Builds one button with a raised bevel outside an empty padding border and an icon loaded
   * through ImageMgr by resource path. It also sets the tooltip and the action command, and adds
   * the panel listener if one is set.
   */
  private AbstractButton createButton(
      String iconURL,
      String tooltip,
      String command) {

    JButton button = new JButton();
    RaisedBevelBorder eb =
      new RaisedBevelBorder();
    int horzp = this.horizontalPadding.intValue();
    int vertp = this.verticalPadding.intValue();
    // createEmptyBorder takes top, left, bottom and right, so horzp becomes the top and bottom
    // inset and vertp the left and right inset.
    button.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createEmptyBorder(horzp,vertp,horzp,vertp)));
    ImageMgr imageMgr = ImageMgr.Instance();
    ImageIcon icon = imageMgr.getImageIcon(iconURL);
    button.setIcon(icon);
    button.setToolTipText(tooltip);
    if (this.listener != null) {
      button.addActionListener(this.listener);
    }
    button.setActionCommand(command);
    return button;
  }
}
