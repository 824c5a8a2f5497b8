/*
 * Builds a bordered, read-only panel whose German text explains that a checkout copies a
 * repository project into a local working directory; TortoiseSvn.checkoutProject shows it as the
 * message of an OK/Cancel dialog.
 */
package selrotia.tsvn;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

class CheckoutInfoPanel extends JPanel {

  JTextArea infoArea;

  CheckoutInfoPanel() {
    super(null);
    TableLayout layout = new TableLayout();
    double columns[] = { -1.0 };
    double rows[] = { -2.0 };
    layout.setVGap(1);
    layout.setHGap(5);
    layout.setSizes(columns, rows);
    setLayout(layout);
    // The text also notes that choosing a non-empty target folder produces a warning and that the
    // project must be switched afterwards through the project-selection menu.
    String msg = "Checkout überträgt ein Projekt aus dem SVN-Repository in ein lokales Arbeitsverzeichnis,\n" +
                 "erstellt also eine lokale Arbeitskopie.\n" +
                 "Hierzu einen leeren Ordner als lokales Zielverzeichnis wählen.\n" +
                 "Bitte beachten:\n" +
                 "- Wenn kein leerer Ordner als Zielverzeichnis gewählt wird kommt es zu einer Warnmeldung\n" +
                 "- Nach erfolgreichem Checkout über das Menü Projektauswahl in das lokale Zielverzeichnis wechseln\n";
    // A 10-row, 45-column area with word wrapping, placed in a scroll pane so the long lines stay
    // readable in a small dialog.
    infoArea = new JTextArea(10, 45);
    infoArea.setEditable(false);
    infoArea.setLineWrap(true);
    infoArea.setWrapStyleWord(true);
    infoArea.setText(msg);
    TableLayout.addComponent(this, 0, 0, null, new JScrollPane(infoArea));
    setBorder(new SingleBevelBorder(1));
  }
}
