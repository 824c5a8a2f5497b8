/*
 * Context menu for process-chain entries: it builds the shared explorer menu for the process-chain
 * type, then gives the new, delete, rename and copy items chain-specific action commands.
 */
package selrotia.explore;

import javax.swing.JMenuItem;

import app.util.StringUtil;

import selrotia.SelroTiaUtil;

public class ChainExplorerMenu extends ExplorerPopupMenu
{
	public ChainExplorerMenu()
	{
		super();
	}
	
	@Override
	public void buildMenu(@SuppressWarnings("unused") final int type)
	{
		// The type passed in is ignored, so keys and item enabling always use the process-chain
		// type.
		super.buildMenu(SelroTiaUtil.typeProcessChain);
	}

	@Override
	public JMenuItem createMenuItem(final String key)
	{
		final JMenuItem item= super.createMenuItem(key);
		// A key the base turns into no item stays null and gets no command.
		if(item == null) return item;
		if(StringUtil.equals(key,"Neu",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESSKETTE.NEU");
		}
		else if(StringUtil.equals(key,"Loeschen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESSKETTE.LOESCHEN");
		}
		else if(StringUtil.equals(key,"Umbenennen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESSKETTE.UMBENENNEN");
		}
		else if(StringUtil.equals(key,"Kopieren",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESSKETTE.KOPIEREN");
		}
		return item;
	}

}
