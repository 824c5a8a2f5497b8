/*
 * Read-only form showing one Kennzahl: key, short text, long text and target value, inside a
 * titled border. layoutComponents builds the two-column grid and stores each value component in a
 * field of the owning ZielEditPane. Other code then fills those owner fields, so they must not be
 * used before this method has run. The panel itself keeps no values.
 */
package selrotia.kennzahl;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

class KezaFormPanel extends JPanel {
    final ZielEditPane owner;

    KezaFormPanel(ZielEditPane owner) {
        super(null);
        this.owner = owner;
    }

    /**
     * Each row follows the same steps: addRow, a localized label in column 0 with a trailing
     * colon, and a value component in column 1 at rindex - 1.
     */
    void layoutComponents() {
        TableLayout table = new TableLayout();
        double[] columnSizes = new double[]{-2.0, -1.0};
        double[] rowSizes = new double[0];
        table.setColumnCount(2);
        table.setGap(8);
        table.setSizes(columnSizes, rowSizes);
        this.setLayout(table);
        // Shared column width for all text fields and the text area, so the value column lines up.
        int tcol = 25;
        int rindex = TableLayout.addRow(this, -2.0);
        String label_text = SelroTiaMsg.Instance().Get("&ziele.Keza.Id");
        JLabel label = ComponentUtil.createLabel(label_text + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        // Created non-editable (first argument false); the values are set from the selection, not
        // typed in.
        this.owner.kennzahlKeyField = ComponentUtil.createTextField(false, tcol);
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, this.owner.kennzahlKeyField);
        rindex = TableLayout.addRow(this, -2.0);
        String label_text2 = SelroTiaMsg.Instance().Get("&ziele.Keza.Text_kurz");
        label = ComponentUtil.createLabel(label_text2 + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        this.owner.kennzahlShortField = ComponentUtil.createTextField(false, tcol);
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, this.owner.kennzahlShortField);
        // The long-text row is added with -1.0 instead of the -2.0 used for the single-line rows.
        rindex = TableLayout.addRow(this, -1.0);
        label_text2 = SelroTiaMsg.Instance().Get("&ziele.Keza.Text_lang");
        label = ComponentUtil.createLabel(label_text2 + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        int rows = 4;
        // Four rows by 25 columns, wrapped at word boundaries. Setting the text does not scroll it
        // back to the top, so callers reset the caret position after filling it.
        this.owner.kennzahlTextArea = new JTextArea(rows, tcol);
        this.owner.kennzahlTextArea.setEditable(false);
        this.owner.kennzahlTextArea.setLineWrap(true);
        this.owner.kennzahlTextArea.setWrapStyleWord(true);
        // Indices 0 and 1 are the forward and backward focus traversal key sets; the owner's
        // shared sets replace the text area's defaults.
        this.owner.kennzahlTextArea.setFocusTraversalKeys(0, ZielEditPane.forwardKeys);
        this.owner.kennzahlTextArea.setFocusTraversalKeys(1, ZielEditPane.backwardKeys);
        // The scroll pane, not the text area, is the component placed in the grid.
        JScrollPane jsp = new JScrollPane(this.owner.kennzahlTextArea);
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, jsp);
        rindex = TableLayout.addRow(this, -2.0);
        String label_text3 = SelroTiaMsg.Instance().Get("&ziele.Keza.Soll");
        label = ComponentUtil.createLabel(label_text3 + ":", (String) null);
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, label);
        this.owner.sollField = ComponentUtil.createTextField(false, tcol);
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, this.owner.sollField);
        // The border title is read from the message bundle each time the layout is built.
        String panel_title = SelroTiaMsg.Instance().Get("&ziele.Kennzahl");
        this.setBorder(BorderFactory.createTitledBorder(panel_title));
    }
}
