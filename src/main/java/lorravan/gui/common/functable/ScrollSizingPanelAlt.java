/*
 * Does the same viewport sizing for a DocumentCreateWindow's table: the panel's preferred width
 * and the height of at least three rows, set on addNotify.
 */
package lorravan.gui.common.functable;

import java.awt.Dimension;

import javax.swing.JPanel;

class ScrollSizingPanelAlt
    extends JPanel {

    final DocumentCreateWindow owner;

    ScrollSizingPanelAlt(DocumentCreateWindow aOwner) {
        super();
        this.owner = aOwner;
        return;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        Dimension umax = getPreferredSize();

        if ( (umax != null) && ( (owner.table) != null)) {
            int rows = owner.table.getRowCount();

            // Example: 0 rows with row height 20 still reserve 60 pixels, and 5 rows reserve 100.
            if (rows < 3) rows = 3; // if

            int vmax = rows * owner.table.getRowHeight();

            Dimension preferred = new Dimension(umax.width, vmax);
            owner.table.setPreferredScrollableViewportSize(preferred);
        } // if

        return;
    }

}
