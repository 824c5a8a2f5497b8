/*
 * Shows or hides a menu item by inserting it into, or removing it from, its top menu next to a
 * reference item. Items are cached by name after the first lookup, so an item that has been
 * removed can still be found and inserted again.
 */
package selrotia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuHelper {

  public MenuHelper()
  {
  }


  static Map menuItemCache = new HashMap();

  static void updateProcessMenu() {
     // The VSTKP project property (default true) controls whether the Vollstaendigkeitspruefung
     // item is shown right after ProzessAnalyse. When the property is false, the process analysis
     // toolbar button is also hidden; a true value leaves the button as it is.
     boolean vstkp = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS","VSTKP",true);
     syncMenuItem("Projekt","Vollstaendigkeitspruefung","ProzessAnalyse",true,vstkp);

     if (!vstkp) {
        Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
        if (mf != null && mf.editorToolBar != null && mf.editorToolBar.processAnalysisButton != null) {
           mf.editorToolBar.processAnalysisButton.setVisible(false);
        }

     }

  }

  static void syncMenuItem(String menuName, String itemName, String curInsertItem, boolean behindInsertItem, boolean itemVisible) {

     MainMenuFactory mmf = SelroTiaProps.Instance().getMenuBar();
     if (mmf == null) {return;}

     JMenu jm = mmf.getTopMenu(menuName);
     if (jm == null) {return;}

     // Nothing changes unless the menu bar, the top menu and the reference item all exist.
     JMenuItem curInsert = mmf.getMenuItem(curInsertItem);
     if (curInsert == null) {return;}

     JMenuItem jmi = (JMenuItem)menuItemCache.get(itemName);
     if (jmi == null) {
        jmi = mmf.getMenuItem(itemName);
        menuItemCache.put(itemName,jmi);
     }
     if (jmi == null) {return;}

     if (itemVisible) {
        // The item is inserted only when it is not already in the menu (its index is below zero).
        // It goes just after or just before the reference item; with the reference at index 3 and
        // behindInsertItem true, it goes to index 4.
        if (mmf.getItemIndex(itemName) < 0) {
           int ii = mmf.getItemIndex(curInsertItem);
           if (ii > -1) {
              if (behindInsertItem) {
                 jm.insert(jmi,ii+1);
              }
              else {
                 jm.insert(jmi,ii);
              }
           }
        }
     }
     else {
        // The item is removed only when it is present, so hiding it twice does no harm.
        if (mmf.getItemIndex(itemName) > -1) {
           jm.remove(jmi);
        }
     }


  }

}
