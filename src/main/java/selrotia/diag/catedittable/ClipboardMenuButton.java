/*
 * A small toolbar button with a triangle icon that pops up a menu of cut, copy, paste and delete
 * items. Both a normal click and a popup-trigger mouse release open it, below the button. The
 * caller first calls init2 and then sets actionPrefix and actionListener before buildPopupMenu,
 * because each menu item copies both at build time. Later changes to those fields do not reach
 * existing items.
 */
package selrotia.diag.catedittable;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.ToolbarButton;
import ts.gui.icon.TriangleArrowIcon;

import selrotia.SelroTiaProps;

/**
 * Menu Button for tables supporting cut and paste.
 */
public class ClipboardMenuButton extends ToolbarButton implements ActionListener
{
	private JPopupMenu popupMenu;
	
	/** button action prefix */
	public String actionPrefix;
	
	/** button listener */
	public ActionListener actionListener;
	
	/** initialization part 2 */
	public void init2()
	{
		// Shows only the arrow icon centred with no margin; the tooltip carries the localized
		// "&Menu" text.
		setIcon(new TriangleArrowIcon(12, 5, true, true));
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
		setMargin(new Insets(0, 0, 0, 0));
		setToolTipText(GuiMessages.getInstance().Get("&Menu"));
		addActionListener(this);
		// Adds right-click style opening, since a popup trigger does not fire the button's action.
		addMouseListener(new PopupTriggerListener(this));
	}
	
	/** build the popup menu */
	public void buildPopupMenu()
	{
		JMenuItem item;
		popupMenu = new JPopupMenu();
		String action;
		// Each item uses the text-field font from the project properties.
		Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		
		// cut
		item = new JMenuItem();
		action = "CUT";
		// A prefix lets several tables share one listener. For example, a prefix "GRAPH." turns
		// "CUT" into the command "GRAPH.CUT"; a null prefix leaves the plain command.
		if (actionPrefix != null) action = actionPrefix + action;
		item.setActionCommand(action);
		// The same listener receives all four commands and tells them apart by the command string.
		item.addActionListener(actionListener);
		item.setText(GuiMessages.getInstance().Get("&Cut"));
		item.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Cut.gif"));
		item.setFont(fnt);
		popupMenu.add(item);
		

		// copy
		item = new JMenuItem();
		action = "COPY";
		if (actionPrefix != null) action = actionPrefix + action;
		item.setActionCommand(action);
		item.addActionListener(actionListener);
		item.setText(GuiMessages.getInstance().Get("&Copy"));
		item.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Copy.gif"));
		item.setFont(fnt);
		popupMenu.add(item);
		
		// paste
		item = new JMenuItem();
		action = "PASTE";
		if (actionPrefix != null) action = actionPrefix + action;
		item.setActionCommand(action);
		item.addActionListener(actionListener);
		item.setText(GuiMessages.getInstance().Get("&Paste"));
		item.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Paste.gif"));
		item.setFont(fnt);
		popupMenu.add(item);
		
		// delete
		item = new JMenuItem();
		action = "DELETE";
		if (actionPrefix != null) action = actionPrefix + action;
		item.setActionCommand(action);
		item.addActionListener(actionListener);
		item.setText(GuiMessages.getInstance().Get("&Delete"));
		item.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Remove.gif"));
		item.setFont(fnt);
		popupMenu.add(item);
	}
	
	/** 
	 * get the popup menu 
	 * @return the popup menu
	 */
	public JPopupMenu getPopupMenu()
	{ return popupMenu; }
		
	/** the button's action */
	public void actionPerformed(ActionEvent evt)
	{
		// Anchors the menu at the button's left edge, one button height down, so it opens directly
		// beneath the button.
		int x = 0, y;
		y = getSize().height;
		// Before buildPopupMenu has run, there is no menu and a click does nothing.
		if (popupMenu != null)
		{ popupMenu.show(this, x, y); }
	}
}
