package app.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.util.MapUtil.IgnoreCase_String_Map;
import app.util.StringUtil;

/**
 * Popup menu built from a list of item names
 */
public abstract class BasePopupMenu extends JPopupMenu implements ConditionChecker, ActionListener{

	protected Map<String,JMenuItem> menuItems;
	private Map<String,JMenu> menus;
	protected Map<String,JMenuItem> enableableItems;
	private Map<String,JCheckBoxMenuItem> checkBoxItems;
	
	private boolean itemsEnabled = true;
	private Object data;

	private ConditionChecker actionHandler;

	private int popupX, popupY;
	private List selectedObjects;

	/**
	 * Constructor
	 */
	public BasePopupMenu() {
		super();

		menuItems = new HashMap<String,JMenuItem>();
		menus = new HashMap<String,JMenu>();
		enableableItems = new HashMap<String,JMenuItem>();
		checkBoxItems = new HashMap<String,JCheckBoxMenuItem>();
    }
	
	/**
	 * Sets an object as data into the popup for later retrieval in the action handler. 
	 * @param value the associated data object
	 */
	public void setData(Object value) {
		this.data = value;
	}
	/**
	 * Retrieves the data object associated with this popup. 
	 * @return the associated data object
	 */
	public Object getData() {
		return this.data;
	}
	/**
	 * Sets whether the items are enabled by default or not.
	 * @param value true or false
	 */
	public void setItemsEnabled(boolean value) {
		this.itemsEnabled = value;
	}
	/**
	 * Gets whether the items are enabled by default or not.
	 * @return the items enabled flag, true or false.
	 */
	public boolean isItemsEnabled() {
		return itemsEnabled;
	}
	/**
	 * Clears all menu items and sub menus
	 */
	public void clearMenus() {
		removeAll();
		menuItems.clear();
		menus.clear();
		enableableItems.clear();
		checkBoxItems.clear();
	}
	
	/**
	 * Removes a separator at the edges of the menu, or removes one of two 
	 * separators that are adjacent to each other.
	 * @param strings the string list that defines the menu structure
	 * @return true if a separator had been removed
	 */
	private boolean removeEdgeSeparator(List strings) {
		// Removes at most one separator per call and reports whether it did, so the caller repeats
		// until false. For ["Separator","A","Separator","Separator","B","Separator"] four calls
		// remove the trailing one, one of the adjacent pair, the leading one, then return false.
		boolean result = false;
		if(strings == null) {
			return result;
		}
		int count = strings.size();
		// Walks from the end so removing index i never shifts an index still to be visited before
		// the break.
		for(int i = count - 1; i > -1; i--) {
			Object obj = strings.get(i);
			String string = obj != null ? obj.toString() : null;
			if(i == count - 1 || i == 0) {
				if("Separator".equalsIgnoreCase(string)) {
					strings.remove(i);
					result = true;
					break;
				}
			}
			if("Separator".equalsIgnoreCase(string)) {
				if(i > 0) {
					Object obj_above = strings.get(i - 1);
					String string_above = obj_above != null ? obj_above.toString() : null;
					if("Separator".equalsIgnoreCase(string_above)) {
						strings.remove(i);
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Populates the menu items from a string list. Names are grouped into 
	 * sub menus by a dot delimited prefix.
	 * List can be null or be missing elements. 
	 * Names with options are delimited by a colon.
	 * @param strings the string list that defines the menu structure
	 */
	public void buildMenu(List strings) {
		if(strings == null) {
			return;
		}
		// Loops until no edge or doubled separator is left; the list passed in is changed in
		// place.
		while(removeEdgeSeparator(strings)) {
		}
		for(Object obj: strings) {
			String string = obj != null ? obj.toString() : null;
			if(string == null || string.length() <= 0) {
				continue;
			}
			findOrCreateItem(string);
		}
	}

	/**
	 *  Adds a menu item with a key
	 *  @param key the key
	 *  @param item the item to add
	 *  @return the menu item or null
	 */
	public JMenuItem addItem(String key, JMenuItem item) {
		if(key == null) {
			return null;
		}
		if(item == null) {
			return null;
		}

		menuItems.put(key,item);
		add(item);
		
		return item;
	}

	/**
	 *  Adds a menu with a key
	 *  @param key the key
	 *  @param menu the menu to add
	 *  @return the menu item or null
	 */
	public JMenuItem addMenu(String key, JMenu menu) {
		if(key == null) {
			return null;
		}
		if(menu == null) {
			return null;
		}

		this.menus.put(key,menu);
		add(menu);
		
		return menu;
	}

	/**
	 * Finds or creates a menu item by a possibly prefixed name. 
	 * @param key the menu item name
	 * @return the menu item or null
	 */
	public JMenuItem findOrCreateItem(String key) {
		if(key == null || key.length() < 1) {
			return null;
		}
		// With items disabled the key is used whole: no parent prefix, options or "Separator"
		// handling is applied, and a null item is still stored but not added.
		if(!itemsEnabled) {
			JMenuItem item = createMenuItem(key);
			this.menuItems.put(key, item);
			if(item != null) {
				add(item);
			}
			return item;
		}
		String parent_key = null;
		
		int itemdotpos = StringUtil.indexOfChar(key,'.');
		int itemoptpos = StringUtil.indexOfChar(key,':');

        boolean withOptions = itemoptpos > 0;

        boolean hasParent = itemdotpos > 0;
        if(hasParent) {
        	// The dot counts as a parent delimiter only when it comes before any colon. For
        	// "Menu.Item:Enable" the parent is "Menu"; for "Item:a.b" there is no parent, because
        	// the dot belongs to the options.
        	hasParent = itemoptpos > 0 ? (itemoptpos > 0 
        		&& itemdotpos < itemoptpos) : hasParent;
        }
        if(hasParent) {
        	parent_key = StringUtil.substringPaddedSpaces(key,0,itemdotpos);
        }
		
		// A bare "Separator" adds a separator and yields no item. "Parent.Separator" is handled
		// further down, once the parent menu exists.
		if(!hasParent && StringUtil.equals(key, "Separator", true)) {
			addSeparator();
			return null;
		}

        boolean hasOptions = false;
        String item_key = key;
        Set optionSet = new HashSet(0);
		if(withOptions) {
            hasOptions = true;
        	// The item key is cut at the colon before the parent prefix is stripped, so itemdotpos
        	// still indexes the same characters at line 385.
        	item_key = StringUtil.substringPaddedSpaces(key,0,itemoptpos);
            String options = StringUtil.substringFrom(key, itemoptpos + 1);
            optionSet = StringUtil.splitToSet(options,",");
		}
		
		JMenu parent_menu = null;
		if(hasParent) {
			// For "Menu.Item:CHECKBOX" the item key becomes "Item"; menuItems and checkBoxItems
			// are keyed by this short name, so equal short names under different parents overwrite
			// each other.
			item_key = StringUtil.substringFrom(item_key, itemdotpos + 1);

			parent_menu = menus.get(parent_key);
			if(parent_menu == null) {
				parent_menu = createMenu(parent_key);
				if(parent_menu != null) {
					add(parent_menu);
					menus.put(parent_key, parent_menu);
					// Only the options on the entry that first creates the parent decide whether
					// the parent becomes enable-able.
					if(optionSet.contains("Enable")) {
						this.enableableItems.put(parent_key, parent_menu);
					}
				}
			}
		}
		
		JMenuItem item = createMenuItem(item_key);
		
        if(item != null && withOptions) {
            // The CHECKBOX option only registers the item; createMenuItem has to return a
            // JCheckBoxMenuItem itself, or the option is ignored.
            if(optionSet.contains("CHECKBOX")) {
            	if(item instanceof JCheckBoxMenuItem) {
	            	checkBoxItems.put(item_key,(JCheckBoxMenuItem)item);
            	}
            }
        }
		if(item != null) {
			this.menuItems.put(item_key, item);
		}
		// Items with a parent are added to that submenu below, not to the popup.
		if(parent_menu == null && item != null) {
			add(item);
		}
		if(item != null && optionSet.contains("Enable")) {
			this.enableableItems.put(item_key, item);
		}
		
		if(parent_menu != null) {
			if(item != null) {
				parent_menu.add(item);
				// For a child entry the parent menu is returned in place of the created item.
				item = parent_menu;
			} else {
				// Reached only when createMenuItem returned null, so a "Parent.Separator" entry
				// adds a separator only if the subclass yields no item for "Separator".
				if(StringUtil.equals(item_key, "Separator", true)) {
					parent_menu.addSeparator();
					return null;
				}
			}
		}
		return item;
	}

	/**
	 * Handles events from the menu and forwards them as a message to the action handler.
	 * @param ev the event that occured
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {

		if(ev == null) { 
			return; 
		}

		String action = ev.getActionCommand();
System.out.println("--xx--ActionCommand=" + action);

		Object source = ev.getSource();
		
		action = action != null ? action.trim() : null;

		if(action == null || action.length() <= 0) {
			return;
		}
	
		// Keys are matched without regard to case, so handlers may read "xpos" or "XPOS".
		Map msg = new IgnoreCase_String_Map(5);

		// Position is the one saved by the last show call; it is 0,0 if the popup was never shown
		// through show.
		msg.put("XPOS",this.popupX);
		msg.put("YPOS",this.popupY);
		msg.put("INVOKER",this.getInvoker());
		msg.put("SELOBJLIST", getSelectedObjects());
		
		msg.put("ACTIONCOMMAND",action);
		msg.put("SOURCE",source);
		msg.put("POPUP", this);
		
		msg.put("ACTIONEVENT",ev);
		
		// The handler's return value is dropped here; an unhandled action has no other effect.
		check(action,msg);
	}
	
	/**
	 * Forwards an action to the action handler.
	 * @param check the action name
	 * @param msg the message to send
	 * @return true if the handler handled the action
	 */
	@Override
	public boolean check(String check, Map msg) {
		if(actionHandler != null) {
			if(actionHandler.check(check, msg)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets the observer. All actions are forwarded to this observer.
	 * @param actionHandler the observer
	 */
	public void setActionHandler(ConditionChecker actionHandler) {
		this.actionHandler = actionHandler;
	}

	/**
	 * @param action an action that defines a menu item or a submen trigger. 
	 * An action with a fully qualified name should be used if possible.
	 * @return a menu item associated with the action name
	 */
	public abstract JMenuItem createMenuItem(String action);
	/**
	 * @param name a name that defines a menu item or a submen trigger name. 
	 * A menu name with a fully qualified name should be used if possible.
	 * @return a menu associated with the action name
	 */
	public abstract JMenu createMenu(String name);

	/**
	 * @param action a action that defines a menu item or a submen trigger. 
	 * A action with a fully qualified name should be used if possible.
	 * @return a menu item associated with the action name
	 */
	public JMenu createDefaultMenu(String action) {
		String item_key = action;

		if(StringUtil.equals(item_key, "Drucken", true)) {
			return newMenu(
				GuiMessages.getInstance().Get("&Drucken")
				,null
			);
		}
		if(StringUtil.equals(item_key, "Tabelle_kopieren", true)) {
			return newMenu(
				GuiMessages.getInstance().Get("&Tabelle_kopieren")
				,null
			);
		}
		if(StringUtil.equals(item_key, "Auswahl_kopieren", true)) {
			return newMenu(
				GuiMessages.getInstance().Get("&Auswahl_kopieren")
				,null
			);
		}
		return null;
	}
	/**
	 * @param action a action that defines a menu item or a submen trigger. 
	 * A action with a fully qualified name should be used if possible.
	 * @return a menu item associated with the action name
	 */
	public JMenuItem createDefaultItem(String action) {
		JMenuItem item = null;
		if(StringUtil.equals(action,"Aktualisieren",true)) {
			item = newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Aktualisieren")
				,"/ts/gui/images/Refresh.gif"
				,this
			);
			MnemonicUtil.setMenuAccelerator(item,"Ctrl","R");
			return item;
		}
		if(StringUtil.equals(action,"Werte_aktualisieren",true)) {
			item = newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Werte_aktualisieren")
				,null
				,this
			);
			MnemonicUtil.setMenuAccelerator(item,null,"F5");
			return item;
		}
		if(StringUtil.equals(action,"Seite_einrichten",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Seite_einrichten") + "..."
				,"/ts/gui/images/printpagesetup.gif"
				,this
			);
		}
		if(StringUtil.equals(action,"Druckvorschau_Tabelle",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Druckvorschau_Tabelle") + "..."
				,"/ts/gui/images/printpreview.gif"
				,this
			);
		}
		if(StringUtil.equals(action,"Drucken_Tabelle",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Drucken_Tabelle") + "..."
				,"/ts/gui/images/print.gif"
				,this
			);
		}
		if(StringUtil.equals(action,"Tabelle_kopieren",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Tabelle_kopieren")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Tabelle_kopieren_CSV_Clipboard",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Tabelle_kopieren_CSV_Clipboard")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Tabelle_kopieren_HTML_Clipboard",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Tabelle_kopieren_HTML_Clipboard")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Tabelle_kopieren_CSV_Datei",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Tabelle_kopieren_CSV_Datei")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Tabelle_kopieren_HTML_Datei",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Tabelle_kopieren_HTML_Datei")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Alles_markieren",true)) {
			item = newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Alles_markieren")
				,null
				,this
			);
			MnemonicUtil.setMenuAccelerator(item,"Ctrl","A");
			return item;
		}
		if(StringUtil.equals(action,"Markierung_aufheben",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Markierung_aufheben")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Markierung_umkehren",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Markierung_umkehren")
				,null
				,this
			);
		}
		if(StringUtil.equals(action,"Auswahl_kopieren",true)) {
			return newMenuItem(
				action
				,GuiMessages.getInstance().Get("&Auswahl_kopieren")
				,null
				,this
			);
		}

		return item;
	}
	
	/**
	 * Shows the popup menu at a given position and saves it internally.
	 * @param invoker the invoking component
	 * @param x the x position that the popup appears at
	 * @param y the y position that the popup appears at
	 */
	@Override
	public void show(Component invoker, int x, int y) {
		beforeShow(invoker,x,y);
		super.show(invoker,x,y);
		// Position is stored after super.show, so beforeShow still sees the previous values in the
		// fields.
		this.popupX = x;
		this.popupY = y;
	}
	
	/**
	 * Called before the popup menu is shown
	 * @param invoker the invoking component
	 * @param x the x position that the popup appears at
	 * @param y the y position that the popup appears at
	 */
	public void beforeShow(Component invoker, int x, int y) {
	}

	/**
	 * Gets a menu item by its key
	 * @param key the menu item key
	 * @return the menu item or null
	 */
	public JMenuItem getItem(String key) {
		if(key == null || key.length() < 1) {
			return null;
		}
		// Items take priority over menus with the same key.
		JMenuItem item = menuItems.get(key);
		if(item == null) {
			item = menus.get(key);
		}
		return item;
	}
	
	/**
	 * Gets a map with prefixed key menu items
	 * @param prefix the key prefix
	 * @return the map of menu items
	 */
	public Map<String,JMenuItem> getItemsByPrefix(String prefix) {

		Map<String,JMenuItem> map = new HashMap<String,JMenuItem>();
		if(prefix == null || prefix.length() < 1) {
			return map;
		}

		Set skeys = menuItems.keySet();
		for(Object key: skeys) {
			String checkkey = key != null ? key.toString() : null;
			if(checkkey == null) {
				continue;
			}
			if(checkkey.startsWith(prefix)) {
				map.put(checkkey, menuItems.get(key));
			}
		}

		skeys = menus.keySet();
		for(Object key: skeys) {
			String checkkey = key != null ? key.toString() : null;
			if(checkkey == null) {
				continue;
			}
			if(checkkey.startsWith(prefix)) {
				map.put(checkkey, menus.get(key));
			}
		}
		return map;
	}

	/**
	 * Sets all enable-able items enabled or disabled
	 * @param flag indicates wether to enable or disable the items or not
	 */
	public void setEnableItemsEnabled(boolean flag) {
		Set skeys = this.enableableItems.entrySet();
		for(Object obj: skeys) {
			Map.Entry entry = (Map.Entry) obj;
			String key = (String) entry.getKey();
			obj = entry.getValue();
			if(obj instanceof JComponent) {
				JComponent cmp = (JComponent)obj;
				cmp.setEnabled(flag);
			} else {
				continue;
			}
		}
	}
	
	/**
	 * Sets list of objects that are selected
	 * @param value the list
	 */
	public void setSelectedObjects(List value) {
		this.selectedObjects = value;
		// A null or empty selection disables every enable-able item; any selection enables them
		// all.
		setEnableItemsEnabled((value != null ? value.size() : 0) > 0);
	}

	/**
	 * Gets list of objects that are selected
	 * @return the list
	 */
	public List getSelectedObjects() {
		return this.selectedObjects;
	}

	/**
	 * Selects or unselects an item when a checkbox
	 * @param key the item key as name
	 * @param flag whether it is selected
	 */
	public void setItemSelected(String key, boolean flag) {
		if(checkBoxItems != null) {
			JCheckBoxMenuItem item = checkBoxItems.get(key);
			if(item != null) {
				if(item.isSelected() != flag) {
					item.setSelected(flag);
				}
			}
		}
	}
	
	/**
	 * Simulates a click on a checkbox item
	 * @param key the item key as name
	 */
	public void clickCheckBox(String key) {
		if(checkBoxItems != null) {
			JCheckBoxMenuItem item = checkBoxItems.get(key);
			if(item != null) {
				item.doClick();
			}
		}
	}
	

	/**
	 * @param key the item key as name
	 * @return whether the checkbox item is selected
	 */
	public boolean isCheckBoxSelected(String key) {
		if(checkBoxItems != null) {
			JCheckBoxMenuItem item = checkBoxItems.get(key);
			if(item != null) {
				return item.isSelected();
			}
		}
		return false;
	}
	
	/**
	 * Removes a menu item by its key
	 * @param key the menu item key
	 */
	public void removeItem(String key) {
		if(key != null) {
			// Only keys in menuItems are removed; a key only in menus is left, which
			// removeItemByKey handles instead.
			JMenuItem item = menuItems.remove(key);
			if(item != null) {
				checkBoxItems.remove(key);
				enableableItems.remove(key);
				menus.remove(key);
				Container parent = item.getParent();
				if(parent != null) {
					parent.remove(item);
				}
			}
		}
	}

	/**
	 * Removes a menu item by its key
	 * @param key the menu item key
	 */
	public void removeItemByKey(String key) {
		if(key == null) {
			return;
		}

		// Looks the component up before the maps are cleared, since getItem reads them.
		JMenuItem item = getItem(key);
		menuItems.remove(key);
		checkBoxItems.remove(key);
		enableableItems.remove(key);
		menus.remove(key);
		if(item != null) {
			Container parent = item.getParent();
			if(parent != null) {
				parent.remove(item);
			}
		}
	}
	
	/**
	 * Enables or disables a menu item by its key
	 * @param key the menu item key
	 * @param flag enabled flag: true = enabled, false = disabled
	 */
	public void setItemEnabled(String key, boolean flag) {
		if (key != null) {
			JMenuItem item = menuItems.get(key);
			if (item != null) {
				item.setEnabled(flag);
			}
		}
	}

	/**
	 * Creates a menu item with given name, text and icon
	 * @param name the menu item name
	 * @param text the menu item display text
	 * @param iconName the icon name to use
	 * @param listener the optional listener. Can be null.
	 * @return the menu item
	 */
	public static JMenuItem newMenuItem(
		 String name
		,String text
		,String iconName
		,ActionListener listener
	) {
		return configureMenuItem(new JMenuItem(),name,text,iconName,listener);
	}
	
	/**
	 * Configures a menu item for given name, text and icon
	 * @param item the menu item to cofigure
	 * @param name the menu item name
	 * @param text the menu item display text
	 * @param iconName the icon name to use
	 * @param listener the optional listener. Can be null.
	 * @return the menu item
	 */
	public static JMenuItem configureMenuItem(
		 JMenuItem item
		,String name
		,String text
		,String iconName
		,ActionListener listener
	) {
		// With no name the item is returned unconfigured, keeping no listener or action command.
		if(item == null || name == null || name.length() <= 0) {
			return item;
		}
		String menutext = text != null ? text : "";
		item.setText(menutext);
		Icon icon = ImageMgr.Instance().getImageIcon(iconName);
		item.setIcon(icon);
		// The name becomes the action command that actionPerformed forwards to the handler.
		item.setActionCommand(name);
		if(listener != null) {
			item.addActionListener(listener);
		}
		return item;
	}
	/**
	 * Creates a JCheckbox menu item with given name, text, icon and selection
	 * @param name the menu item name
	 * @param text the menu item display text
	 * @param iconName the icon name to use
	 * @param selected if selected
	 * @param listener the optional listener. Can be null.
	 * @return the menu item
	 */
	public static JCheckBoxMenuItem newCheckBoxItem(
		 String name
		,String text
		,String iconName
		,boolean selected
		,ActionListener listener
	) {
		return configureCheckBoxItem(
			 new JCheckBoxMenuItem()
			,name,text,iconName,selected,listener
		);
	}

	/**
	 * Configures a menu item for given name, text, icon and selection
	 * @param item the checkbox menu item tpobe sonfigured
	 * @param name the menu item name
	 * @param text the menu item display text
	 * @param iconName the icon name to use. Can be null.
	 * @param selected if selected
	 * @param listener the optional listener. Can be null.
	 * @return the configured menu item or null
	 */
	public static JCheckBoxMenuItem configureCheckBoxItem(
		 JCheckBoxMenuItem item
		,String name
		,String text
		,String iconName
		,boolean selected
		,ActionListener listener
	) {
		if(item == null || name == null || name.length() <= 0) {
			return item;
		}
		String menutext = text != null ? text : "";
		item.setSelected(selected);
		item.setText(menutext);
		Icon icon = ImageMgr.Instance().getImageIcon(iconName);
		item.setIcon(icon);
		item.setActionCommand(name);
		if(listener != null) {
			item.addActionListener(listener);
		}
		return item;
	}
	
	/**
	 * Creates a menu with given display text and icon
	 * @param name the menu display text
	 * @param iconName the menu item icon
	 * @return the menu item
	 */
	public static JMenu newMenu(
		 String name
		,String iconName
	) {
		return configureMenu(new JMenu(),name,iconName);
	}
	
	/**
	 * Configures a menu for given display text and icon
	 * @param menu the menu to be configured
	 * @param name the menu display text
	 * @param iconName the menu icon
	 * @return the menu item
	 */
	public static JMenu configureMenu(
		 JMenu menu
		,String name
		,String iconName
	) {
		if(menu != null) {
			menu.setText(name != null ? name : "");
			Icon icon = ImageMgr.Instance().getImageIcon(iconName);
			menu.setIcon(icon);
		}
		return menu;
	}
}
