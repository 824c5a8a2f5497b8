/*
 * Context menu for text entries: it builds the shared menu for the text type, removes the matrix
 * export item by key, and gives the new, delete, rename and copy items text-specific commands.
 */
package selrotia.explore;

import javax.swing.JMenuItem;

import app.util.StringUtil;

import selrotia.SelroTiaUtil;

public class TextExplorerMenu extends ExplorerPopupMenu
{
	public TextExplorerMenu()
	{
		super();
	}
	
	@Override
	public void buildMenu(@SuppressWarnings("unused") final int type)
	{
		// The type passed in is ignored, so keys and item enabling always use the text type.
		super.buildMenu(SelroTiaUtil.typeText);
		final String key= "WWMATRIX_EXPORT";
		removeItemByKey(key);
	}

	@Override
	public JMenuItem createMenuItem(final String key)
	{
		final JMenuItem item= super.createMenuItem(key);
		// A key the base turns into no item stays null and gets no command.
		if(item == null) return item;
		if(StringUtil.equals(key,"Neu",true)) //$NON-NLS-1$
		{
			item.setActionCommand("TEXT.NEU");
		}
		else if(StringUtil.equals(key,"Loeschen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("TEXT.LOESCHEN");
		}
		else if(StringUtil.equals(key,"Umbenennen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("TEXT.UMBENENNEN");
		}
		else if(StringUtil.equals(key,"Kopieren",true)) //$NON-NLS-1$
		{
			item.setActionCommand("TEXT.KOPIEREN");
		}
		return item;
	}

}
