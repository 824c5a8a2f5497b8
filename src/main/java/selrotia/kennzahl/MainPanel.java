/*
 * Panel for choosing a target (Ziel): a read-only id field with a "..." button, the target's short
 * and long text, and a titled border. layoutComponents also creates the selection table with seven
 * localized column headers. The button's SelectTargetListener fills that table, shows it in a
 * dialog and writes the chosen target into the owner's fields. The static accessors give the
 * listener the table panel and the loaded flag.
 */
package selrotia.kennzahl;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

class MainPanel extends JPanel {
    final ZielEditPane owner;
    /**
     * Starts false; set to true once the column widths have been computed, so that happens only on
     * the first load.
     */
    private boolean loaded;
    /**
     * Created in layoutComponents; null before it runs.
     */
    private TablePanel tablePanel;

    MainPanel(ZielEditPane owner) {
        super(null);
        this.owner = owner;
    }

    void layoutComponents() {
        this.tablePanel = new TablePanel();
        // Seven headers: target id, short and long text, then Kennzahl id, short and long text and
        // Soll. The rows built in SelectTargetListener use the same order.
        String[] headers = new String[]{SelroTiaMsg.Instance().Get("&ziele.Ziel.Id"), SelroTiaMsg.Instance().Get("&ziele.Ziel.Text_kurz"), SelroTiaMsg.Instance().Get("&ziele.Ziel.Text_lang"), SelroTiaMsg.Instance().Get("&ziele.Keza.Id"), SelroTiaMsg.Instance().Get("&ziele.Keza.Text_kurz"), SelroTiaMsg.Instance().Get("&ziele.Keza.Text_lang"), SelroTiaMsg.Instance().Get("&ziele.Keza.Soll")};
        this.tablePanel.setupTable(headers);
        // Same two-column grid and gap as the Kennzahl form panel, so both panels line up.
        TableLayout table = new TableLayout();
        double[] columnSizes = new double[]{-2.0, -1.0};
        double[] rowSizes = new double[0];
        table.setColumnCount(2);
        table.setGap(8);
        table.setSizes(columnSizes, rowSizes);
        this.setLayout(table);
        int tcol = 25;
        int rindex = TableLayout.addRow(this, -2.0);
        String label_text = SelroTiaMsg.Instance().Get("&ziele.Ziel.Id");
        JLabel label = ComponentUtil.createLabel(label_text + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        // Non-editable; only the selection dialog sets this field.
        this.owner.zielIdField = ComponentUtil.createTextField(false, tcol);
        String text = SelroTiaMsg.Instance().Get("&Auswahl");
        // The localized text is the button's second argument, while the button shows "...";
        // clicking it runs SelectTargetListener.
        this.owner.button = ComponentUtil.createButton("...", text, null);
        this.owner.button.addActionListener(new SelectTargetListener(this));
        ComponentUtil.setMargin(this.owner.button, 0, 2, 0, 2);
        // With BorderLayout the field takes the centre and widens with the cell, while the button
        // stays at its own width on the right.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.owner.zielIdField, "Center");
        panel.add(this.owner.button, "East");
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, panel);
        rindex = TableLayout.addRow(this, -2.0);
        String label_text2 = SelroTiaMsg.Instance().Get("&ziele.Ziel.Text_kurz");
        label = ComponentUtil.createLabel(label_text2 + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        this.owner.shortTextField = ComponentUtil.createTextField(false, tcol);
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, this.owner.shortTextField);
        rindex = TableLayout.addRow(this, -1.0);
        String label_text3 = SelroTiaMsg.Instance().Get("&ziele.Ziel.Text_lang");
        label = ComponentUtil.createLabel(label_text3 + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        int rows = 4;
        // Same four-row, word-wrapping, read-only setup as the Kennzahl long-text area, with the
        // owner's focus traversal keys.
        this.owner.textArea = new JTextArea(rows, tcol);
        this.owner.textArea.setEditable(false);
        this.owner.textArea.setLineWrap(true);
        this.owner.textArea.setWrapStyleWord(true);
        this.owner.textArea.setFocusTraversalKeys(0, ZielEditPane.forwardKeys);
        this.owner.textArea.setFocusTraversalKeys(1, ZielEditPane.backwardKeys);
        JScrollPane jsp = new JScrollPane(this.owner.textArea);
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, jsp);
        String panel_title = SelroTiaMsg.Instance().Get("&ziele.Ziel");
        this.setBorder(BorderFactory.createTitledBorder(panel_title));
    }

    /**
     * Static accessor used by SelectTargetListener to get the table panel.
     */
    static TablePanel getTablePanel(MainPanel panel) {
        return panel.tablePanel;
    }

    static boolean isLoaded(MainPanel panel) {
        return panel.loaded;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    static boolean setLoaded(MainPanel panel, boolean loaded) {
        panel.loaded = loaded;
        return loaded;
    }
}
