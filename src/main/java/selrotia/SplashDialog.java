package selrotia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.OptionPaneDefaults;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.TsSplashScreen;

/**
 * Undecorated modal splash panel with an OK button appended below the splash content; the button
 * starts disabled, so something outside this class must enable it.
 */
public final class SplashDialog extends JDialog
{

  public JButton okButton;

  /**
   * Konstruktor.
   *
   * @param image the image icon
   * @param content the document to be displayed
   * @param footerFont the font for footer text
   * @param visibleCount passed on to the splash screen
   */
  public SplashDialog(Icon image, String[] content, Font footerFont, Integer visibleCount)
  {
    // construct the dialog
    super(((Frame)null), true);
    // The splash panel is built by TsSplashScreen; rows are appended to it below.
    TsSplashScreen p = TsSplashScreen.create(image, content, footerFont, visibleCount);
    JPanel splash = p.panel;
    // add the splash panel
    this.getContentPane().add(splash, BorderLayout.CENTER);
    // insert vertical strut to increase the distance of the ok button from text
    // in the splash screen
    int row = TableLayout.appendRow(splash, -2.0) - 1;
    // The strut goes into the last existing row (appendRow's result minus one), before the button
    // row is added.
    TableLayout.addComponent(splash, 0, row, 1, 1, null, Box.createVerticalStrut(2));
    // append another row for the button
    row = TableLayout.appendRow(splash, -2.0);
    // add ok button
    this.okButton = ComponentUtil.createButton(OptionPaneDefaults.getText("ok", "OK"), null, null);
    final int dRadius = 5;
    // Horizontal margins are 2 * 5 + 30 = 40 pixels, vertical margins 5, which widens the button
    // well beyond its label.
    ComponentUtil.setMargins(this.okButton, dRadius, (2 * dRadius + 30), dRadius, (2 * dRadius + 30));
    this.okButton.setContentAreaFilled(true);
    // The button starts disabled, so the dialog cannot be dismissed through it until code
    // elsewhere enables okButton.
    this.okButton.setEnabled(false);
    // The button is placed in row - 1, the row just appended, centred horizontally and filled
    // vertically.
    TableLayout.addComponent(splash, 0, row - 1, 1, 1, "C F", this.okButton);
    // when clicked, the dialog is hidden
    this.okButton.addActionListener(new DialogCloseListener(this));
    // formatting the dialog
    this.setUndecorated(true);
    // pack() must run before getPreferredSize so the appended rows are included in the measured
    // size.
    this.pack();
    final Dimension ps = this.getPreferredSize();
    this.setSize(ps.width, ps.height);
    // A null reference centres the dialog on the screen.
    this.setLocationRelativeTo(null);
  }

}
