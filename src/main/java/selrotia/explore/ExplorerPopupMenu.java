/*
 * Shared base for the explorer's context menus. buildMenu turns the program mode (editor,
 * read-only, one startup argument) and the node type into an ordered list of item keys and hands
 * it to the inherited list-based buildMenu. createMenuItem maps each key to an item, and
 * subclasses override it to replace the '?' placeholder commands with type-specific ones. Before
 * each popup over a JTree, show recomputes item enabling from the tree selection, first through
 * MenuItemPolicies and then by fixed read-only rules. The type field set by buildMenu is read
 * during enabling, so a build must come first.
 */
package selrotia.explore;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import app.gui.BasePopupMenu;
import app.gui.GuiMessages;
import app.util.OS_Util;
import app.util.StringUtil;

import selrotia.FeatureFlags;
import selrotia.MenuItemPolicies;
import selrotia.SelroTiaArgs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;

public abstract class ExplorerPopupMenu extends BasePopupMenu
{
	/**
	 * Node type the menu was last built for; passed to MenuItemPolicies whenever items are enabled
	 * or disabled.
	 */
	protected int type;
	
	public ExplorerPopupMenu()
	{
		super();
	}
	
	public void buildMenu(final int _type)
	{
		type= _type;
		final List<String> keys= new ArrayList<String>();

		// Editor mode gates every key that creates, changes or exports entries.
		final boolean isTurtle= SelroTia_Version_Mgr.Instance().isEDITOR();
		
		final boolean isInputEvaluation= SelroTia_Version_Mgr.Instance().isReadOnly();
		
		final boolean hasArg= SelroTiaArgs.Instance().hasArg(new String(new byte[]{45,114,111,110,111,108,105}));
		// Refresh is dropped only when the program is read-only and the particular startup
		// argument is present; either condition alone keeps it.
		final boolean reduced= isInputEvaluation && hasArg;
		if(isTurtle) keys.add("Neu"); //$NON-NLS-1$
		keys.add("Oeffnen:Enable"); //$NON-NLS-1$
		if(isTurtle) keys.add("Loeschen:Enable"); //$NON-NLS-1$
		if(isTurtle) keys.add("Umbenennen:Enable"); //$NON-NLS-1$
		if(isTurtle) keys.add("Kopieren:Enable"); //$NON-NLS-1$
		if(!reduced) keys.add("Aktualisieren"); //$NON-NLS-1$
		if(isTurtle) keys.add("VerzeichnisNeu"); //$NON-NLS-1$
		keys.add("Separator");
		keys.add("Expand_recursive");
		keys.add("Collapse_recursive");

		// Worked case: for typeProcess in editor mode the list ends with Separator,
		// WWMATRIX_EXPORT, INPUTBALANCING, TURTLEMODELL_CREATE, Separator, Open_Windows_Explorer,
		// Copy_Path_to_Clipboard_EasyTurtle; outside editor mode only the lone Separator of this
		// section is added.
		if(this.type == SelroTiaUtil.typeProcessModel)
		{
			keys.add("Separator");
			if(isTurtle) keys.add("WWMATRIX_EXPORT");
			if(isTurtle) keys.add("TURTLEMODELL_CREATE");
		}
		if(this.type == SelroTiaUtil.typeProcessChain)
		{
			keys.add("Separator");
			if(isTurtle) keys.add("WWMATRIX_EXPORT");
			if(isTurtle) keys.add("TURTLEMODELL_CREATE");
		}
		else if(this.type == SelroTiaUtil.typeProcess)
		{
			keys.add("Separator");
			if(isTurtle) keys.add("WWMATRIX_EXPORT");
			if(isTurtle) keys.add("INPUTBALANCING");
			if(isTurtle) keys.add("TURTLEMODELL_CREATE");
		}
		
		if(isTurtle)
		{
			keys.add("Separator");
			keys.add("Open_Windows_Explorer");
			keys.add("Copy_Path_to_Clipboard_EasyTurtle");
		}
		
		this.buildMenu(keys);
	}

	/**
	 * Minimal menu holding only the two tree navigation items; the type is still stored because
	 * enabling reads it.
	 */
	public void buildTreeMenu(final int _type)
	{
		this.type= _type;
		final List<String> keys= new ArrayList<String>();
		
		keys.add("Expand_recursive");
		keys.add("Collapse_recursive");

		this.buildMenu(keys);
	}
	
	@Override
	public JMenu createMenu(final String key)
	{
		return createDefaultMenu(key);
	}
	
	/**
	 * Matches keys case-insensitively and returns null for any key not listed. Items whose command
	 * is '?' get their real command from the subclass overrides; items registered with
	 * MenuItemPolicies fall under its per-type enabling rules.
	 */
	@Override
	public JMenuItem createMenuItem(final String key)
	{
		JMenuItem item= null;
		final GuiMessages gm= GuiMessages.getInstance();
		if(StringUtil.equals(key,"Neu",true)) //$NON-NLS-1$
		{
			item= newMenuItem("?",SelroTiaMsg.Instance().Get("&Neu"),"/selrotia/images/New.gif",this);
		}
		else if(StringUtil.equals(key,"Oeffnen",true)) //$NON-NLS-1$
		{
			item= newMenuItem("EXPLORER.OEFFNEN",SelroTiaMsg.Instance().Get("&Oeffnen"),"/selrotia/images/Open.gif",this);
		}
		else if(StringUtil.equals(key,"VerzeichnisNeu",true)) //$NON-NLS-1$
		{
			item= newMenuItem("EXPLORER.CREATEDIR",SelroTiaMsg.Instance().Get("&VerzeichnisNeu")+"...","/selrotia/images/New.gif",this);
		}
		else if(StringUtil.equals(key,"Loeschen",true)) //$NON-NLS-1$
		{
			item= newMenuItem("?",SelroTiaMsg.Instance().Get("&Loeschen")+"...","/selrotia/images/Remove2.gif",this);
			MenuItemPolicies.getInstance().registerItem(item);
		}
		else if(StringUtil.equals(key,"Umbenennen",true)) //$NON-NLS-1$
		{
			item= newMenuItem("?",SelroTiaMsg.Instance().Get("&Umbenennen")+"...",null,this);
			MenuItemPolicies.getInstance().registerItem(item);
		}
		else if(StringUtil.equals(key,"Kopieren",true)) //$NON-NLS-1$
		{
			item= newMenuItem("?",SelroTiaMsg.Instance().Get("&Kopieren")+"...","/selrotia/images/Copy.gif",this);
			MenuItemPolicies.getInstance().registerItem(item);
		}
		else if(StringUtil.equals(key,"Aktualisieren",true)) //$NON-NLS-1$
		{
			item= newMenuItem("EXPLORER_UPDATE_SINGLE",SelroTiaMsg.Instance().Get("&Aktualisieren"),"/selrotia/images/Refresh.gif",this);
		}
		else if(StringUtil.equals(key,"Expand_recursive",true)) //$NON-NLS-1$
		{
			item= newMenuItem(key,gm.Get("&Expand_recursive"),"/ts/gui/images/TreeExpand.gif",this);
		}
		else if(StringUtil.equals(key,"Collapse_recursive",true)) //$NON-NLS-1$
		{
			final String label= gm.Get("&Collapse_recursive"); //$NON-NLS-1$
			gm.Get("&Collapse_recursive"); //$NON-NLS-1$
			item= newMenuItem(key,label,"/ts/gui/images/TreeCollapse.gif",this);
		}
		else if(StringUtil.startsWith(key,"Copy_Path_to_Clipboard",true)) //$NON-NLS-1$
		{
			String label= key;
			if(("Copy_Path_to_Clipboard_EasyTurtle").endsWith(key)) label= SelroTiaMsg.Instance().Get("&Copy_Path_to_Clipboard_EasyTurtle");
			item= newMenuItem(key,label,null,this);
		}
		else if(StringUtil.equals(key,"Open_Windows_Explorer",true)) //$NON-NLS-1$
		{
			String label;
			// The label names the Windows explorer on Windows and the system file browser
			// elsewhere; the key and command stay the same.
			if(OS_Util.Instance().isWindows()) label= SelroTiaMsg.Instance().Get("&Open_Windows_Explorer");
			else label= SelroTiaMsg.Instance().Get("&Open_System_Explorer");
			item= newMenuItem(key,label,null,this);
		}
		else if(StringUtil.equals(key,"WWMATRIX_EXPORT",true)) //$NON-NLS-1$
		{
			item= newMenuItem("Projekt.WWMATRIX_EXPORT",SelroTiaMsg.Instance().Get("&WWMatrix.Title")+"...","/selrotia/images/synced.gif",this);
			MenuItemPolicies.getInstance().registerItem(item);
		}
		else if(StringUtil.equals(key,"INPUTBALANCING",true)) //$NON-NLS-1$
		{
			item= newMenuItem("EXPLORE.INPUTBALANCING",SelroTiaMsg.Instance().Get("&InputVProzessBalancing.Title")+"...","/selrotia/images/goto_input.gif",this);
			MenuItemPolicies.getInstance().registerItem(item);
		}
		else if(StringUtil.equals(key,"TURTLEMODELL_CREATE",true)) //$NON-NLS-1$
		{
			item= newMenuItem("EXPLORE.TURTLEMODELL_CREATE",SelroTiaMsg.Instance().Get("&Turtlemodell.Title")+"...","/selrotia/images/Turtlemodell_16x16.gif",this);
			// Initial enabling follows a feature flag, and the item is also kept in the policy's
			// featureItems list.
			item.setEnabled(FeatureFlags.isFeatureTwo());
			MenuItemPolicies.getInstance().featureItems.add(item);
			MenuItemPolicies.getInstance().registerItem(item);
		}
		return item;
	}
	
	/**
	 * Runs every item through MenuItemPolicies with the current type and the selection flag, then
	 * overrides a fixed set: creation and export items follow read-only mode, while refresh and
	 * navigation items are always on, even without a selection. The overrides must come after the
	 * policy pass or it would overwrite them; delete, rename, copy, open and turtle-model items
	 * keep the policy's decision.
	 */
	@Override
	public void setEnableItemsEnabled(final boolean enabled)
	{
		if(menuItems == null) return;
		String key;
		Object item;
		for(Map.Entry<String,JMenuItem> entry : menuItems.entrySet())
		{
			key= entry.getKey();
			item= entry.getValue();
			if(!(item instanceof JComponent))
			{
				item= null;
				continue;
			}
			MenuItemPolicies.getInstance().updateItem((JComponent) item,this.type,enabled);
		}

		final boolean readonly= SelroTia_Version_Mgr.Instance().isReadOnly();

		setItemEnabled("Neu",(!readonly));
		
		setItemEnabled("Aktualisieren",true); //$NON-NLS-1$
		setItemEnabled("VerzeichnisNeu",(!readonly)); //$NON-NLS-1$
		setItemEnabled("WWMATRIX_EXPORT",(!readonly));
		setItemEnabled("INPUTBALANCING",(!readonly));
		setItemEnabled("Expand_recursive",true); //$NON-NLS-1$
		setItemEnabled("Collapse_recursive",true); //$NON-NLS-1$
		setItemEnabled("Open_Windows_Explorer",true); //$NON-NLS-1$
	}

	/**
	 * Puts the current selection under SELOBJLIST only if the map has no value there, so an
	 * existing entry is kept; a null map goes to the base unchanged.
	 */
	@Override
	public boolean check(final String whence, Map props)
	{
		if(props != null && props.get("SELOBJLIST") == null)
		{
			props.put("SELOBJLIST",getSelectedObjects());
		}
		return super.check(whence,props);
	}
	
	/**
	 * Only a JTree invoker triggers re-enabling, with the flag true when a path is selected; any
	 * other invoker sees the enabled state left by the previous call.
	 */
	@Override
	public void show(final Component invoker, final int x, final int y)
	{
		if(invoker instanceof JTree)
		{
			final JTree tree= (JTree) invoker;
			final TreePath tp= tree.getSelectionPath();
			final boolean enabled= (tp != null);
			this.setEnableItemsEnabled(enabled);
		}
		super.show(invoker,x,y);
	}

}
