/*
 * When added to a displayed hierarchy, sets the owner's table viewport to this panel's preferred
 * width and a height of at least three table rows.
 */
package lorravan.gui.common.functable;

import java.awt.Dimension;

import javax.swing.JPanel;

class ScrollSizingPanel
    extends JPanel {

    final InfoTableWindow owner;

    ScrollSizingPanel(InfoTableWindow aOwner) {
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

            // Example: 1 row of height 16 gives 48 pixels, and 10 rows give 160; there is no upper
            // limit.
            if (rows < 3) rows = 3; // if

            int vmax = rows * owner.table.getRowHeight();

            Dimension preferred = new Dimension(umax.width, vmax);
            owner.table.setPreferredScrollableViewportSize(preferred);
        } // if

        return;
    }

}
