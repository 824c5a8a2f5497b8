/*
 * Builds a panel with two labels and a text field for the installation directory;
 * TortoiseSvn.configure seeds pathField once and reads it back after OK.
 */
package selrotia.tsvn;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

class InstallPathPanel extends JPanel {

  JTextField pathField;

  InstallPathPanel() {
    super(null);
    TableLayout layout = new TableLayout();
    double columns[] = { -1.0 };
    double iw = -2.0;
    // Three rows: heading, example path, input field.
    double rows[] = { iw, iw, iw };
    layout.setVGap(1);
    layout.setHGap(5);
    layout.setSizes(columns, rows);
    setLayout(layout);
    int r = 0;
    TableLayout.addComponent(this, 0, r++, null, new JLabel("TortoiseSVN Installationspfad"));
    TableLayout.addComponent(this, 0, r++, null, new JLabel("Bsp.: C:\\Program Files\\TortoiseSVN"));
    pathField = new JTextField(35);
    TableLayout.addComponent(this, 0, r++, null, pathField);
    setBorder(new SingleBevelBorder(1));
  }

}
