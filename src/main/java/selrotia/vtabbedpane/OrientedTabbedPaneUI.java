package selrotia.vtabbedpane;

import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tab UI of a VerticalTabbedPane. With vertical tabs, whose label is a TabLabelIcon turned a
 * quarter turn, the tab insets are turned along and the icon gap is 1, as in
 * TabbedPaneHelper.createTabbedPane.
 */
class OrientedTabbedPaneUI extends BasicTabbedPaneUI {
    private final boolean vertical;

    OrientedTabbedPaneUI(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    protected void installDefaults() {
        // The change runs after super, so it overrides the look and feel defaults instead of being
        // overwritten by them.
        super.installDefaults();
        if (vertical) {
            // Swaps top with left and bottom with right: (top 2, left 4, bottom 3, right 5)
            // becomes (4, 2, 5, 3).
            tabInsets = new Insets(tabInsets.left, tabInsets.top, tabInsets.right, tabInsets.bottom);
            textIconGap = 1;
        }
    }
}
