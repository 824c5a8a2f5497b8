/*
 * Panel with a single labelled row holding a combo box of display ids. After layoutComponents
 * runs, the combo box is reachable through the owner as dispIdCombo.
 */
package selrotia.kennzahl;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

class DisplayPanel extends JPanel {
    final ZielEditPane owner;

    DisplayPanel(ZielEditPane owner) {
        // No layout manager yet; layoutComponents installs the table layout.
        super(null);
        this.owner = owner;
    }

    void layoutComponents() {
        TableLayout table = new TableLayout();
        double[] columnSizes = new double[]{-2.0, -1.0};
        double[] rowSizes = new double[0];
        table.setColumnCount(2);
        table.setGap(8);
        table.setSizes(columnSizes, rowSizes);
        this.setLayout(table);
        // addRow's return value minus one addresses the row just added, which is why both cells
        // use rindex - 1.
        int rindex = TableLayout.addRow(this, -2.0);
        String label_text = SelroTiaMsg.Instance().Get("&ziele.Ziel.Display");
        TableLayout.addComponent(this, 0, rindex - 1, 1, 1, null, ComponentUtil.createLabel(label_text + ":", (String) null));
        // The choices come from Keza_ZieleDisplayPane.getDisplayIds() at the moment this runs, so
        // ids loaded later are not added to this combo.
        JComboBox combo = ComponentUtil.createComboBox((String) null, Keza_ZieleDisplayPane.getDisplayIds());
        this.owner.dispIdCombo = combo;
        TableLayout.addComponent(this, 1, rindex - 1, 1, 1, null, combo);
    }
}
