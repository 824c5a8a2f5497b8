/*
 * Defines the popup menu for the system properties table. The constructor hands an ordered list of
 * item IDs to buildMenu, and createMenuItem turns an ID into a menu item by trying the inherited
 * defaults before the two copy actions.
 */
package ts.gui.systempropspane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.gui.GuiMessages;
import ts.tables.metatable.TablePaneMenu;
import app.util.StringUtil;

class SystemPropsMenu extends TablePaneMenu
{
    public SystemPropsMenu()
    {
        ArrayList items = new ArrayList();
        items.add("Alles_markieren");
        items.add("Separator");
        items.add("Auswahl_kopieren:Enable");
        items.add("Alles_kopieren:Enable");
        buildMenu(items);
    }

    @Override
    public JMenu createMenu(final String ID)
    {
        return createDefaultMenu(ID);
    }


    @Override
    public JMenuItem createMenuItem(final String ID)
    {
        final JMenuItem mi = createDefaultItem(ID);

        if (mi != null)
        {
            return mi;
        }

        if (StringUtil.equals(ID, "Auswahl_kopieren", true))
        {
            // Each copy item gets its own command string, a localized label and this menu as its
            // listener.
            return newMenuItem("Tabelle_kopieren_CSV_Clipboard_SROWS", GuiMessages.getInstance().Get("&Auswahl_kopieren"), null, this);
        }
        else if (StringUtil.equals(ID, "Alles_kopieren", true))
        {
            return newMenuItem("Tabelle_kopieren_CSV_Clipboard_ALLROWS", GuiMessages.getInstance().Get("&Alles_kopieren"), null, this);
        }

        // Reached only when neither a default nor a copy item matched, so mi is null here.
        return mi;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
    }
}
