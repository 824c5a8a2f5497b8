/*
 * Builds a bordered, read-only panel whose German text explains three points: an import sends the
 * current project directory with all subdirectories to a repository; that directory must not
 * already belong to another repository; it becomes a working copy only through a checkout.
 * TortoiseSvn.importProject shows it before running the import.
 */
package selrotia.tsvn;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

class ImportInfoPanel extends JPanel {

  JTextArea infoArea;

  ImportInfoPanel() {
    super(null);
    TableLayout layout = new TableLayout();
    double columns[] = { -1.0 };
    double rows[] = { -2.0 };
    layout.setVGap(1);
    layout.setHGap(5);
    layout.setSizes(columns, rows);
    setLayout(layout);
    String msg = "Import überträgt das aktuelle lokale Projekt/Arbeitsverzeichnis (also Projektverzeichnis einschliesslich aller Unterverzeichnisse) in ein SVN-Repository.\n" +
                 "Das aktuelle Projekt/Arbeitsverzeichnis darf nicht bereits unter der Versionsverwaltung eines anderen Repositories stehen.\n" +
                 "Bitte beachten:\n" +
                 "Das übertragene Verzeichnis kommt durch diesen Vorgang nicht automatisch lokal unter Versionsverwaltung.\n" +
                 "Dies geschieht ausschliesslich über die Operation 'Checkout'.\n";
    // Word wrapping plus the scroll pane keep the long lines readable.
    infoArea = new JTextArea(10, 45);
    infoArea.setEditable(false);
    infoArea.setLineWrap(true);
    infoArea.setWrapStyleWord(true);
    infoArea.setText(msg);
    TableLayout.addComponent(this, 0, 0, null, new JScrollPane(infoArea));
    setBorder(new SingleBevelBorder(1));
  }
}
