/*
 * Builds a bordered, read-only panel with a one-line German note that revert undoes local changes
 * in the working copy; TortoiseSvn.revert shows it and runs the revert only after OK.
 */
package selrotia.tsvn;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

class RevertInfoPanel extends JPanel {

  JTextArea infoArea;

  RevertInfoPanel() {
    super(null);
    TableLayout layout = new TableLayout();
    double columns[] = { -1.0 };
    double rows[] = { -2.0 };
    layout.setVGap(1);
    layout.setHGap(5);
    layout.setSizes(columns, rows);
    setLayout(layout);
    String msg = "Revert macht lokale Änderungen im lokalen Arbeitsverzeichnis (also in der lokalen Arbeitskopie) rückgängig.\n";
    // Same 10 by 32 wrapping layout as the resolve panel.
    infoArea = new JTextArea(10, 32);
    infoArea.setEditable(false);
    infoArea.setLineWrap(true);
    infoArea.setWrapStyleWord(true);
    infoArea.setText(msg);
    TableLayout.addComponent(this, 0, 0, null, new JScrollPane(infoArea));
    setBorder(new SingleBevelBorder(1));
  }

}
