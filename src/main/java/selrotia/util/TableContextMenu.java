/*
 * Defines the entries of a table's context menu as a list of string keys and creates the menu
 * items that the base menu's default factory does not provide. The constructor fills menuItemKeys
 * in display order and, if asked, builds the menu from them right away. createMenuItem is asked
 * for bare names such as "Auswahl_kopieren_mit_Kopfzeile", not the full list entries with their
 * "." and ":Enable" parts. Each item it makes has this menu as its last argument.
 */
package selrotia.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.gui.GuiMessages;
import ts.tables.metatable.TablePaneMenu;
import app.util.StringUtil;

import selrotia.SelroTiaArgs;
import selrotia.SelroTiaMsg;

/*****************************************************************************************
*
*  Context menu for a table
*
*/
public class TableContextMenu extends TablePaneMenu
{
  /**
   * Public and reassigned in the constructor; when buildNow is false, callers can change this list
   * before passing it to buildMenu.
   */
  public List<String> menuItemKeys = new ArrayList<>();

  /***************************************************************************************
  *
  *  ctor - initializes context menu items.
  *
  *  @param withOpenItem - true to add the item for opening the marked elements.
  *  @param buildNow - false if initialization is deferred
  *
  */
  public TableContextMenu(boolean withOpenItem, boolean buildNow)
  {
    menuItemKeys = new ArrayList<String>();

    // The open item and its separator are placed first, only when requested.
    if(withOpenItem)
    {
      menuItemKeys.add("Markierte_Elemente_Oeffnen:Enable");
      menuItemKeys.add("Separator");
    }

    menuItemKeys.add("Alles_markieren");
    menuItemKeys.add("Markierung_aufheben:Enable");
    menuItemKeys.add("Markierung_umkehren:Enable");
    menuItemKeys.add("Separator");
    menuItemKeys.add("Auswahl_kopieren.Auswahl_kopieren_mit_Kopfzeile:Enable");
    menuItemKeys.add("Auswahl_kopieren.Auswahl_kopieren_ohne_Kopfzeile:Enable");

    // The PDF entry is listed only when the program was started with the "-test" argument.
    if(SelroTiaArgs.Instance().hasArg("-test"))
    {
      menuItemKeys.add("PDF_erstellen");
    }

    // With buildNow false no items exist yet; buildMenu must be called later with menuItemKeys.
    if(buildNow)
      buildMenu(menuItemKeys);
  }

  /***************************************************************************************
  *
  *  Returns a new menu instance.
  *
  */
  @Override
  public JMenu createMenu(String entry)
  {
    return createDefaultMenu(entry);
  }

  /***************************************************************************************
  *
  *  Returns a new menu item.
  *
  */
  @Override
  public JMenuItem createMenuItem(String key)
  {
    // The base factory is tried first, so a name it knows takes precedence over the branches
    // below.
    JMenuItem item = createDefaultItem(key);

    if (item != null)
      return item;

    if(StringUtil.equals(key, "Markierte_Elemente_Oeffnen", true))
    {
      String text = SelroTiaMsg.Instance().Get("&Markierte_Elemente_Oeffnen");

      return newMenuItem("MARKIERTE_ELEMENTE_OEFFNEN", text, null, this);
    }

    if(StringUtil.equals(key, "Auswahl_kopieren_mit_Kopfzeile", true))
    {
      String text = GuiMessages.getInstance().Get("&mit_Kopfzeile");

      return newMenuItem("Tabelle_kopieren_CSV_Clipboard_SROWS", text, null, this);
    }

    if(StringUtil.equals(key, "Auswahl_kopieren_ohne_Kopfzeile", true))
    {
      String text = GuiMessages.getInstance().Get("&ohne_Kopfzeile");

      return newMenuItem("Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", text, null, this);
    }

    if(StringUtil.equals(key, "PDF_erstellen", true))
    {
      // The PDF item's label is this fixed text rather than a translated message; its command is
      // the key in upper case.
      String text = "PDF_ERSTELLEN";
      return newMenuItem(key.toUpperCase(), text, null, this);
    }

    // item is null at this point, so unknown names yield null.
    return item;
  }

}/*===========================================================================
*
*
*  TableContextMenu
*
*==========================================================================*/
