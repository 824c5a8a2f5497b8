/*
 * Context menu for image entries. Instead of reusing the shared key list it builds its own with
 * the same editor and read-only rules, but with no 'new' key and no type-specific export section.
 * Delete, rename and copy items then get image-specific commands.
 */
package selrotia.explore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import app.util.StringUtil;

import selrotia.SelroTiaArgs;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;

public class ImageExplorerMenu extends ExplorerPopupMenu
{
	public ImageExplorerMenu()
	{
		super();
	}
	
	@Override
	public void buildMenu(@SuppressWarnings("unused") final int type)
	{
		// The type is forced to the image type whatever the caller passes, and must be stored here
		// because item enabling later reads it.
		this.type= SelroTiaUtil.typeImage;
		final List<String> keys= new ArrayList<String>();

		final boolean isTurtle= SelroTia_Version_Mgr.Instance().isEDITOR();
		
		final boolean isInputEvaluation= SelroTia_Version_Mgr.Instance().isReadOnly();
		
		final boolean hasArg= SelroTiaArgs.Instance().hasArg(new String(new byte[]{45,114,111,110,111,108,105}));
		// As in the base menu, refresh is dropped only when the program is read-only and the
		// startup argument is present.
		final boolean reduced= isInputEvaluation && hasArg;
		keys.add("Oeffnen:Enable"); //$NON-NLS-1$
		if(isTurtle) keys.add("Loeschen:Enable"); //$NON-NLS-1$
		if(isTurtle) keys.add("Umbenennen:Enable"); //$NON-NLS-1$
		if(isTurtle) keys.add("Kopieren:Enable"); //$NON-NLS-1$
		if(!reduced) keys.add("Aktualisieren"); //$NON-NLS-1$
		if(isTurtle) keys.add("VerzeichnisNeu"); //$NON-NLS-1$
		keys.add("Separator");
		keys.add("Expand_recursive");
		keys.add("Collapse_recursive");

		if(isTurtle)
		{
			keys.add("Separator");
			keys.add("Open_Windows_Explorer");
			keys.add("Copy_Path_to_Clipboard_EasyTurtle");
		}
		
		this.buildMenu(keys);
	}
	
	@Override
	public JMenuItem createMenuItem(final String key)
	{
		final JMenuItem item= super.createMenuItem(key);
		// A key the base turns into no item stays null and gets no command.
		if(item == null) return item;
		if(StringUtil.equals(key,"Neu",true)) //$NON-NLS-1$
		{
			item.setActionCommand("BILD.NEU");
		}
		else if(StringUtil.equals(key,"Loeschen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("BILD.LOESCHEN");
		}
		else if(StringUtil.equals(key,"Umbenennen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("BILD.UMBENENNEN");
		}
		else if(StringUtil.equals(key,"Kopieren",true)) //$NON-NLS-1$
		{
			item.setActionCommand("BILD.KOPIEREN");
		}
		return item;
	}

}
