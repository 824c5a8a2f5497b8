/*
 * Menu bar that builds its menus from specification strings such as "Top.Item", "Top.Sub.Item" or
 * "Top.Item:Prop1,Prop2". Subclasses supply the actual components through createTopMenu,
 * createMenu and createItem. While building, it records components in name-keyed maps (top menus,
 * items, submenus, items flagged Enable, items flagged CheckBox). The later lookup, enable, check
 * and remove methods consult these maps. Menu clicks arrive in actionPerformed, which forwards the
 * trimmed action command as a condition to the router set with setRouter. Static factories create
 * plain, check-box and radio items and menus with icon, accelerator and mnemonic.
 */
package app.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;

import app.util.MapUtil;
import app.util.StringUtil;

public abstract class AbstractMenuBar extends JMenuBar implements ConditionChecker, ActionListener {

	private Map topMenus = new MapUtil.IgnoreCase_String_Map(5);
	/**
	 * Keyed by item name without its submenu prefix or properties, so a name seen again replaces
	 * the earlier component here and in the Enable and CheckBox maps.
	 */
	private Map menuItemsByName = new MapUtil.IgnoreCase_String_Map(5);
	/**
	 * Submenus are keyed by name alone, not by top menu. A submenu name met again under another
	 * top menu reuses the existing submenu, which stays where it was first added.
	 */
	private Map subMenus = new MapUtil.IgnoreCase_String_Map(5);
	private Map enabledItems = new MapUtil.IgnoreCase_String_Map(5);
	private Map checkBoxItems = new MapUtil.IgnoreCase_String_Map(5);
	/**
	 * Receives every condition passed to check; while none is set, check answers false.
	 */
	private ConditionChecker router;
	private Object userData;

	public abstract JMenuItem createItem(String s);
	public abstract JMenu createMenu(String s);
	public abstract JMenu createTopMenu(String s);
	/**
	 * Uses the text as both the action command and the label, with no icon, accelerator or
	 * mnemonic, and with this bar as the listener.
	 */
	public JMenuItem createPlainItem(String s) {
		return newMenuItem(s, s, null, this, null, null, null);
	}

	public void buildMenus(ArrayList aList)
	{
		if (aList == null)
			return;
		String s;
		// First pass: each top menu is created once, in order of first appearance, before any item
		// is added. Entries that are empty or contain no dot are skipped.
		for (Object obj : aList)	//Build top level menus
		{
			s = (obj != null ? obj.toString() : null);
			if (s == null || s.length() <= 0)
			{ //nop
			}
			else
			{
				int idx = StringUtil.indexOfChar(s, '.');
				if (idx > -1)
				{
					s = StringUtil.substringPaddedSpaces(s, 0, idx);
					if (s != null && s.length() > 0)
					{
						if (topMenus.get(s) == null)
						{
							JMenu m = createTopMenu(s);
							if (m != null)
							{
								this.add(m);
								topMenus.put(s, m);
							}
						}
					}
				}
			}
		}
		//Build menu items
		Map map = this.topMenus;
		// Second pass: e.g. "File.Open:Enable" finds top menu "File" and hands "Open:Enable" to
		// addMenuItem. Entries whose top menu could not be created are dropped.
		for (Object obj : aList) {
			s = (obj != null ? obj.toString() : null);
			if (s == null || s.length() <= 0) {
				//nop
			}
			else {
				int idx = StringUtil.indexOfChar(s, '.');
				if (idx > -1) {
					String topMenuName = StringUtil.substringPaddedSpaces(s, 0, idx);
					if (topMenuName != null && topMenuName.length() > 0) {
						JMenu topMenu = (JMenu)topMenus.get(topMenuName);
						if (topMenu != null) {
							addMenuItem(topMenu, StringUtil.substringFrom(s, idx + 1));
						}
					}
				}
			}
		}
		int apples = 0;
	}
	public JMenuItem addMenuItem(JMenu theMenu, String menuItemIdString) {
		JMenu menu = theMenu;
		JMenuItem ret = null;
		// Returns the item, the submenu holding it, or null for a separator, for invalid input, or
		// when createItem returns null.
		if (menu == null || menuItemIdString == null || menuItemIdString.length() < 1) {
			return ret;
		}
		String aSubMenuName = null;
		String fullItemDescrip = menuItemIdString;
		int dotPos = StringUtil.indexOfChar(fullItemDescrip, '.');
		int colonPos = StringUtil.indexOfChar(fullItemDescrip, ':');
		boolean hasProperties = (colonPos > 0 ? true : false);
		boolean hasSubMenu = (dotPos > 0 ? true : false);
		if (hasSubMenu && hasProperties) {
			// A dot marks a submenu only when it comes before the colon. In "Save:Key.S" the dot
			// (index 8) lies after the colon (index 4), so there is no submenu. A dot or colon at
			// index 0 is ignored as well.
			hasSubMenu = (colonPos > 0 ? colonPos > 0 && dotPos < colonPos : hasSubMenu);
		}
		if (hasSubMenu) {
			aSubMenuName = StringUtil.substringPaddedSpaces(fullItemDescrip, 0, dotPos);
		}
		// A bare "Separator" entry adds a separator to the top menu itself and registers nothing.
		if (!hasSubMenu && StringUtil.equals(fullItemDescrip, "Separator", true)) {
			menu.addSeparator();
			return ret;
		}
		String itemName = fullItemDescrip;
		Set itemProperties = new HashSet(0);
		if (hasProperties) {
			// Example: "Export.CSV:Enable,CheckBox" gives itemName "Export.CSV" here and a
			// property set split from "Enable,CheckBox".
			itemName = StringUtil.substringPaddedSpaces(fullItemDescrip, 0, colonPos);
			String sProps = StringUtil.substringFrom(fullItemDescrip, colonPos + 1);
			itemProperties = StringUtil.splitToSet(sProps, ",");
		}
		JMenu itemSubMenu = null;
		if (hasSubMenu) {
			// Cutting at dotPos+1 works on the shortened name because the dot lies before the
			// colon, so "Export.CSV" becomes "CSV". The submenu is created and added to this menu
			// only the first time its name appears.
			itemName = StringUtil.substringFrom(itemName, dotPos + 1);
			itemSubMenu = (JMenu)subMenus.get(aSubMenuName);
			if (itemSubMenu == null) {
				itemSubMenu = createMenu(aSubMenuName);
				if (itemSubMenu != null) {
					menu.add(itemSubMenu);
					subMenus.put(aSubMenuName, itemSubMenu);
				}
			}
		}
		JMenuItem aMenuItem = createItem(itemName);
		// The item is registered as a check box only when the property is present and createItem
		// really returned a JCheckBoxMenuItem. setChecked, toggleChecked and isChecked see no
		// other items.
		if (aMenuItem != null && itemProperties.contains("CheckBox")
				&& aMenuItem instanceof JCheckBoxMenuItem) {
			checkBoxItems.put(itemName, aMenuItem);
		}
		if (aMenuItem != null) {
			menuItemsByName.put(itemName, aMenuItem);
		}
		// Items with a submenu go into that submenu further down, not into the top menu.
		if (itemSubMenu == null && aMenuItem != null) {
			menu.add(aMenuItem);
		}
		// Enable-flagged items are the ones switched by setAllEnabled, setEnabledByName and
		// setUserData.
		if (aMenuItem != null && itemProperties.contains("Enable")) {
			enabledItems.put(itemName, aMenuItem);
		}
		if (itemSubMenu != null) {
			if (aMenuItem != null) {
				itemSubMenu.add(aMenuItem);
				// The caller gets the submenu back instead of the item.
				aMenuItem = itemSubMenu;
			}
			else if (StringUtil.equals(itemName, "Separator", true)) {
				// A "Separator" under a submenu is recognised only after createItem has returned
				// null for it.
				itemSubMenu.addSeparator();
				return ret;
			}
		}
		ret = aMenuItem;
		return ret;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = (e != null ? e.getActionCommand() : null);
		System.out.println("--mbxx--ActionCommand=" + actionCommand);
		// Blank commands are dropped. Otherwise the event travels in the condition map under the
		// key "ACTIONEVENT", so the router can reach its source.
		actionCommand = (actionCommand != null ? actionCommand.trim() : null);
		if (actionCommand != null && actionCommand.length() > 0) {
			Map m = new MapUtil.IgnoreCase_String_Map(2);
			m.put("ACTIONEVENT", e);
			this.check(actionCommand, m);
		}
	}

	@Override
	public boolean check(String aCondition, Map condState) {
		if (router != null)
			return this.router.check(aCondition, condState);
		return false;
	}

	public JMenu createStandardMenu(String stdMenuName) {
		String aRet = stdMenuName;
		JMenu m = null;
		// Unknown names yield null. Labels come from GuiMessages, and the mnemonic letter is
		// looked up in the translated text.
		if (StringUtil.equals(aRet, "Datei", true)) {
			m = newMenuWithMnemonic(GuiMessages.getInstance().Get("&Datei"), null, "d");
			return m;
		}
		else if (StringUtil.equals(aRet, "Bearbeiten", true)) {
			m = newMenuWithMnemonic(GuiMessages.getInstance().Get("&Bearbeiten"), null, "b");
			return m;
		}
		return m;
	}

	public JMenuItem createStandardItem(String stdItemName)
	{
		String aRet = stdItemName;
		JMenuItem mi = null;
		if (StringUtil.equals(aRet, "Beenden", true)) {
			mi = newMenuItem(aRet, GuiMessages.getInstance().Get("&Beenden"), "/ts/gui/images/Exit.gif", this, null, null, "b");
			return mi;
		}
		else if (StringUtil.equals(aRet, "Ausschneiden", true)) {
			// "Ctrl" and the key letter are handed to MnemonicUtil to set the item's accelerator;
			// the exit item gets none.
			mi = newMenuItem(aRet, GuiMessages.getInstance().Get("&Ausschneiden"), "/ts/gui/images/Cut.gif", this, "Ctrl", "x", "u");
			return mi;
		}
		else if (StringUtil.equals(aRet, "Kopieren", true)) {
			mi = newMenuItem(aRet, GuiMessages.getInstance().Get("&Kopieren"), "/ts/gui/images/Copy.gif", this, "Ctrl", "c", "k");
			return mi;
		}
		else if (StringUtil.equals(aRet, "Einfuegen", true)) {
			mi = newMenuItem(aRet, GuiMessages.getInstance().Get("&Einfuegen"), "/ts/gui/images/Paste.gif", this, "Ctrl", "v", "i");
			return mi;
		}
		return mi;
	}

	public void setEnabledByName(String menuItemKey, boolean enabled) {
		if (enabledItems == null || menuItemKey == null)
			return;
		// Only Enable-flagged items can be found here; setItemEnabled reaches any registered item.
		JComponent c = (JComponent)enabledItems.get(menuItemKey);
		if (c != null) {
			c.setEnabled(enabled);
		}
	}
	public void setAllEnabled(boolean enabled) {
		Set s = enabledItems.entrySet();
		for (Iterator i = s.iterator(); i.hasNext(); ) {
			Map.Entry me = (Map.Entry)i.next();
			String anyName = (String)me.getKey();
			Object value = me.getValue();
			if (value instanceof JComponent) {
				JComponent c = (JComponent)value;
				c.setEnabled(enabled);
			}
		}
	}
	public void setItemEnabled(String menuItemKey, boolean enabled) {
		if (menuItemsByName == null || menuItemKey == null)
			return;
		JComponent c = (JComponent)menuItemsByName.get(menuItemKey);
		if (c != null) {
			c.setEnabled(enabled);
		}
	}

	public void setRouter(ConditionChecker theCheckerTarget) {
		this.router = theCheckerTarget;
	}

	public void setUserData(Object dataObject) {
		this.userData = dataObject;
		// Non-null data enables every Enable-flagged item, and null disables them all.
		setAllEnabled(dataObject == null ? false : true);
	}
	public Object getUserData() {
		return this.userData;
	}

	public void setChecked(String menuItemKey, boolean checked) {
		if (checkBoxItems != null) {
			JCheckBoxMenuItem mi = (JCheckBoxMenuItem)checkBoxItems.get(menuItemKey);
			if (mi != null && mi.isSelected() != checked) {
				mi.setSelected(checked);
			}
		}
	}
	public void toggleChecked(String menuItemKey) {
		if (checkBoxItems != null) {
			JCheckBoxMenuItem mi = (JCheckBoxMenuItem)checkBoxItems.get(menuItemKey);
			if (mi != null) {
				// doClick toggles the selection and also fires the item's action listeners, unlike
				// setChecked, which only sets the state.
				mi.doClick();
			}
		}
	}
	public boolean isChecked(String menuItemKey) {
		boolean selected = false;
		if (checkBoxItems != null) {
			JCheckBoxMenuItem mi = (JCheckBoxMenuItem)checkBoxItems.get(menuItemKey);
			if (mi != null) {
				selected = mi.isSelected();
			}
		}
		return selected;
	}

	public void removeItem(String menuItemKey) {
		if (menuItemKey == null) {
			return;
		}
		// Removing from menuItemsByName doubles as the existence check. The other maps are cleared
		// under the same key, including subMenus if a submenu shares the name.
		JMenuItem item = (JMenuItem)menuItemsByName.remove(menuItemKey);
		if (item != null) {
			checkBoxItems.remove(menuItemKey);
			enabledItems.remove(menuItemKey);
			subMenus.remove(menuItemKey);
			// This removes the item from whichever container holds it, including a menu's popup.
			Container parent = item.getParent();
			if (parent != null) {
				parent.remove(item);
			}
		}
	}

	public JMenuItem getMenuItem(String menuItemKey) {
		if (menuItemKey != null) {
			JMenuItem mi = (JMenuItem)menuItemsByName.get(menuItemKey);
			if (mi != null) {
				return mi;
			}
		}
		return null;
	}
	public JMenu getTopMenu(String topMenuKey) {
		if (topMenuKey != null) {
			JMenu mi = (JMenu)topMenus.get(topMenuKey);
			if (mi != null) {
				return mi;
			}
		}
		return null;
	}

	public int getItemIndex(String menuItemKey) {
		int aRet = -1;
		JMenuItem item = this.getMenuItem(menuItemKey);
		if (item == null) {
			return aRet;
		}
		Container cntnr = item.getParent();
		// Items of a JMenu live in its popup, whose invoker is the menu. The index counts
		// separators and submenus among the menu's components. Any other parent, or none, gives
		// -1.
		if (cntnr instanceof JPopupMenu) {
			JPopupMenu jpm = (JPopupMenu)cntnr;
			Component c = jpm.getInvoker();
			if (c instanceof JMenu) {
				JMenu jm = (JMenu)c;
				int mnuItmCount = jm.getMenuComponentCount();
				for (int i = 0; i < mnuItmCount; i++) {
					Component cTest = jm.getMenuComponent(i);
					if (cTest == item) {
						aRet = i;
						break;
					}
				}
			}
		}
		return aRet;
	}

	public static JMenuItem newMenuItem(String itemCommand, String itemName, String iconImageRelativePath, ActionListener actionListener, String alt_ctrl_shift, String keyName, String mnemonicLetter) {
		JMenuItem mi = null;
		// Null comes back for a null or empty command, so callers must check the result.
		if (itemCommand == null || itemCommand.length() <= 0) {
			return mi;
		}
		String sDisp = (itemName != null ? itemName : "");
		mi = new JMenuItem();
		mi.setText(sDisp);
		mi.setIcon(ImageMgr.Instance().getImageIcon(iconImageRelativePath));
		mi.setActionCommand(itemCommand);
		if (actionListener != null) {
			mi.addActionListener(actionListener);
		}
		MnemonicUtil.setMenuAccelerator(mi, alt_ctrl_shift, keyName);
		if (mnemonicLetter != null && mnemonicLetter.length() > 0) {
			// The mnemonic is matched against the displayed text, which may be a translated label.
			int mnCode = MnemonicUtil.findMnemonic(sDisp, mnemonicLetter);
			mi.setMnemonic(mnCode);
		}
		return mi;
	}
	public static JCheckBoxMenuItem newCheckBoxMenuItem(String itemCommand, String itemName, String iconImageRelativePath, boolean initialCheckedState, ActionListener actionListener) {
		JCheckBoxMenuItem cb = null;
		if (itemCommand == null || itemCommand.length() <= 0) {
			return cb;
		}
		String sDisp = (itemName != null ? itemName : "");
		cb = new JCheckBoxMenuItem();
		cb.setSelected(initialCheckedState);
		cb.setText(sDisp);
		// Unlike the other factories, this one sets the icon only when a path is given and an icon
		// is found.
		if (iconImageRelativePath != null) {
			ImageIcon icon = ImageMgr.Instance().getImageIcon(iconImageRelativePath);
			if (icon != null) {
				cb.setIcon(icon);
			}
		}
		cb.setActionCommand(itemCommand);
		if (actionListener != null) {
			cb.addActionListener(actionListener);
		}
		return cb;
	}
	public static JRadioButtonMenuItem newRadioMenuItem(String itemCommand, String itemName, String iconImageRelativePath, boolean initialCheckedState, ActionListener actionListener) {
		JRadioButtonMenuItem rb = null;
		if (itemCommand == null || itemCommand.length() <= 0) {
			return rb;
		}
		String sDisp = (itemName != null ? itemName : "");
		rb = new JRadioButtonMenuItem();
		rb.setSelected(initialCheckedState);
		rb.setText(sDisp);
		rb.setIcon(ImageMgr.Instance().getImageIcon(iconImageRelativePath));
		rb.setActionCommand(itemCommand);
		if (actionListener != null) {
			rb.addActionListener(actionListener);
		}
		return rb;
	}
	public static JMenu newMenu(String menuName, String iconImageRelativePath) {
		JMenu m = null;
		String sDisp = (menuName != null ? menuName : "");
		m = new JMenu();
		m.setText(sDisp);
		m.setIcon(ImageMgr.Instance().getImageIcon(iconImageRelativePath));
		return m;
	}
	public static JMenu newMenuWithMnemonic(String menuName, String iconImageRelativePath, String mnemonicLetter) {
		JMenu m = null;
		String sDisp = (menuName != null ? menuName : "");
		m = new JMenu();
		m.setText(sDisp);
		m.setIcon(ImageMgr.Instance().getImageIcon(iconImageRelativePath));
		if (mnemonicLetter != null && mnemonicLetter.length() > 0) {
			int mnCode = MnemonicUtil.findMnemonic(sDisp, mnemonicLetter);
			m.setMnemonic(mnCode);
		}
		return m;
	}

	/**
	 * Walks depth-first through getSubElements, e.g. bar to menu to popup to item, setting the
	 * font on each JComponent it passes. The start element keeps its own font.
	 */
	public static void applyFontRecursive(MenuElement start, Font font) {
		if (start == null || font == null) {
			return;
		}
		MenuElement[] subElements = start.getSubElements();
		int pos = 0;
		int count = (subElements != null ? subElements.length : 0);
		for (pos = 0; pos < count; ++pos) {
			MenuElement curr = subElements[pos];
			if (curr instanceof JComponent) {
				JComponent jc = (JComponent)curr;
				jc.setFont(font);
			}
			applyFontRecursive(curr, font);
		}
	}

}
