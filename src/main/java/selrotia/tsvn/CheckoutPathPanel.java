/*
 * Builds a panel with three German instruction labels and a text field for the local target
 * directory of a checkout; TortoiseSvn.checkoutNewDirectory keeps one instance across dialog
 * rounds and reads pathField after OK.
 */
package selrotia.tsvn;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.border.SideLineBorder;
import ts.gui.tablelayout2.TableLayout;

class CheckoutPathPanel extends JPanel {

  JTextField pathField;

  CheckoutPathPanel() {
    super(null);
    TableLayout layout = new TableLayout();
    double columns[] = { -1.0 };
    double iw = -2.0;
    // Four rows, one for each label and one for the field, filled in order by the r counter.
    double rows[] = { iw, iw, iw, iw };
    layout.setVGap(1);
    layout.setHGap(5);
    layout.setSizes(columns, rows);
    setLayout(layout);
    int r = 0;
    TableLayout.addComponent(this, 0, r++, null, new JLabel("Ein Projekt aus dem SVN-Repository in ein lokales Arbeitsverzeichnis kopieren"));
    TableLayout.addComponent(this, 0, r++, null, new JLabel("Bei Eingabe Zielverzeichnis wird in das Projekt gewechselt"));
    TableLayout.addComponent(this, 0, r++, null, new JLabel("lokales Arbeitsverzeichnis, Zielverzeichnis"));
    pathField = new JTextField(45);
    TableLayout.addComponent(this, 0, r++, null, pathField);
    setBorder(new SideLineBorder(Color.RED));
  }
}
