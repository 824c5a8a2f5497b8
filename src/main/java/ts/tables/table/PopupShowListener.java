package ts.tables.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import app.gui.TSGuiUtil;

/** A listener overriding mouseReleased, shows the popup menu at the mouse position. */
final class PopupShowListener extends MouseAdapter
{
    final JPopupMenu menu;

    PopupShowListener(final JPopupMenu m)
    {
        super();
        this.menu = m;
    }

    /**
     * Show Menu on a popup event, if the component is enabled
     */
    public void mouseReleased(final MouseEvent e)
    {
        // Checked on release; popup triggers that fire on press are handled by isPopupEvent.
        if (e != null && TSGuiUtil.isPopupEvent(e))
        {
            final Component c = e.getComponent();

            // Disabled components show no menu.
            if (c != null && c.isEnabled())
            {
                this.menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}//PopupShowListener
