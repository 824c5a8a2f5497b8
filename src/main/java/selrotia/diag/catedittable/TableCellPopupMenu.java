/*
 * Popup menu whose items built from Actions get GraphEditTabbedPane.tabFont. createActionComponent
 * is the hook JPopupMenu's add(Action) calls, so items added directly as JMenuItem keep their
 * default font.
 */
package selrotia.diag.catedittable;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.util.StringUtil;

class TableCellPopupMenu extends JPopupMenu {

    final GraphEditTabbedPane table;

    //--------------------------------------------------
    // Konstruktoren
    //--------------------------------------------------

    TableCellPopupMenu(GraphEditTabbedPane _table) {
        super();
        table = _table;
    }

    //-----------------------------------------------------------------------

    @Override
    protected JMenuItem createActionComponent(Action action) {
        // The superclass builds the item from the action; this override only adjusts its font and
        // tooltip.
        JMenuItem mItem = super.createActionComponent(action);
        if ((mItem != null) && (action != null)) {
            mItem.setFont(GraphEditTabbedPane.tabFont);
            mItem.setToolTipText(StringUtil.toStringOrNull((Object) null));
        }
        return (mItem);
    }

}
