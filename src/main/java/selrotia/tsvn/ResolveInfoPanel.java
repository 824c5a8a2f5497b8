/*
 * Builds a bordered, read-only panel with a one-line German note that resolve marks conflicts in
 * the working directory as solved; TortoiseSvn.resolve shows it as a confirmation message.
 */
package selrotia.tsvn;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

class ResolveInfoPanel extends JPanel {

  JTextArea infoArea;

  ResolveInfoPanel() {
    super(null);
    TableLayout layout = new TableLayout();
    double columns[] = { -1.0 };
    double rows[] = { -2.0 };
    layout.setVGap(1);
    layout.setHGap(5);
    layout.setSizes(columns, rows);
    setLayout(layout);
    String msg = "Resolve markiert Konflikte im Arbeitsverzeichnis als gelöst.\n";
    // The area is 32 columns wide, narrower than the 45 of the checkout and import panels, and the
    // single sentence wraps within it.
    infoArea = new JTextArea(10, 32);
    infoArea.setEditable(false);
    infoArea.setLineWrap(true);
    infoArea.setWrapStyleWord(true);
    infoArea.setText(msg);
    TableLayout.addComponent(this, 0, 0, null, new JScrollPane(infoArea));
    setBorder(new SingleBevelBorder(1));
  }

}
