/*
 * Turns a JSON menu description into a Swing JMenu tree, and later flattens that tree back into
 * its action items. The public buildMenu reads the top "menu" array and the private one recurses
 * into nested "menu" arrays. Each leaf JMenuItem carries its whole JSON item as the client
 * property "json_action_menuitem", which getMenuItems uses to choose the items it returns.
 */
package selrotia.export_excel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMenuBuilder {


    public JMenu buildMenu(String name, JSONObject jobj) {
        JMenu mnu = null;

        if (jobj == null) return mnu;

        JSONArray jarr_menu = jobj.optJSONArray("menu");
        int menu_len = jarr_menu != null ? jarr_menu.length() : 0;
        if (menu_len < 1) return mnu;

        return buildMenu(name, jarr_menu);
    }


    private JMenu buildMenu(String name, JSONArray jarr_menu) {
        JMenu mnu = null;

        int menu_len = jarr_menu != null ? jarr_menu.length() : 0;
        if (menu_len < 1) return mnu;

        for (int ii = 0; ii < menu_len; ii++) {
            JSONObject jobj_menu_item = jarr_menu.optJSONObject(ii);
            if (jobj_menu_item == null) continue;

            String name_menu_item = jobj_menu_item.optString("text", null);
            if (name_menu_item == null) continue;

            // The menu is created only on the first item that has a "text", so an array with no
            // such item yields null and its parent leaves it out.
            if (mnu == null) {
                mnu = new JMenu(name);
            }

            JSONObject jobj_action = jobj_menu_item.optJSONObject("action");

            JSONArray jarr_submenu_items = jobj_menu_item.optJSONArray("menu");

            // A nested "menu" array is checked before "SEP", so an item becomes a separator only
            // when its text is SEP and it has no "menu" array. Example:
            // [{"text":"Open"},{"text":"SEP"},{"text":"More","menu":[{"text":"X"}]}] gives Open, a
            // separator and a submenu More holding X.
            if (jarr_submenu_items != null) {
                JMenu mnu_submenu = buildMenu(name_menu_item, jarr_submenu_items);
                if (mnu_submenu != null) {
                    mnu.add(mnu_submenu);
                }
            } else if (name_menu_item.equals("SEP")) {
                mnu.addSeparator();
            } else {
                JMenuItem mnui = new JMenuItem(name_menu_item);
                mnui.putClientProperty("json_action_menuitem", jobj_menu_item);
                mnu.add(mnui);
            }
        }

        return mnu;
    }


    public List<JMenuItem> getMenuItems(JMenu mnu) {
        List<JMenuItem> vec = new ArrayList<JMenuItem>();

        if (mnu == null) return vec;

        Component[] an = mnu.getMenuComponents();
        int an_len = an != null ? an.length : 0;
        for (int ii = 0; ii < an_len; ii++) {
            Component comp = an[ii];
            // JMenu extends JMenuItem, so it is tested first in order to recurse; separators are
            // not JMenuItems and are skipped. The example above yields [Open, X].
            if (comp instanceof JMenu) {
                List<JMenuItem> vec_sub = getMenuItems((JMenu) comp);
                vec.addAll(vec_sub);
            } else if (comp instanceof JMenuItem) {
                JMenuItem mnui = (JMenuItem) comp;
                String name = mnui.getName();
                Object obj = mnui.getClientProperty("json_action_menuitem");
                if (obj instanceof JSONObject) {
                    vec.add(mnui);
                }
            }
        }

        return vec;
    }
}
