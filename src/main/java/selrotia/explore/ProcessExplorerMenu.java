/*
 * Context menu for process entries: it builds the shared menu for the process type, gives the new,
 * delete, rename and copy items process-specific commands, and registers for project changes so
 * that each change re-reads whether input balancing is switched on and shows or hides that item.
 */
package selrotia.explore;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import app.gui.ImageMgr;
import app.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

public class ProcessExplorerMenu extends ExplorerPopupMenu implements ProjectChangeListener
{
	private Dimension itemSize;
	
	public ProcessExplorerMenu()
	{
		super();
		final ProjectChangeMgr mgr= ProjectChangeMgr.Instance();
		// Registering in the constructor means each new instance gets project-change calls from
		// then on.
		mgr.registerProjectChangeListener(this);
	}
	
	@Override
	public void buildMenu(@SuppressWarnings("unused") final int type)
	{
		super.buildMenu(SelroTiaUtil.typeProcess);
	}

	@Override
	public JMenuItem createMenuItem(final String key)
	{
		final JMenuItem item= super.createMenuItem(key);
		if(item == null) return item;
		if(StringUtil.equals(key,"Neu",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESS.NEU");
		}
		else if(StringUtil.equals(key,"Loeschen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESS.LOESCHEN");
		}
		else if(StringUtil.equals(key,"Umbenennen",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESS.UMBENENNEN");
		}
		else if(StringUtil.equals(key,"Kopieren",true)) //$NON-NLS-1$
		{
			item.setActionCommand("PROZESS.KOPIEREN");
		}
		return item;
	}

	/***
	 * Zeigt den Menuepunkt INPUTBALANCING nur, wenn die Projekteigenschaft
	 * INPUTBALANCING.ENABLED ihn nicht ausgeschaltet hat.
	 */
	@Override
	public void projectChanged()
	{
		final SelroTiaProps props= SelroTiaProps.Instance();
		final String section= "PROJECTPROPS";
		final String entry= "INPUTBALANCING.ENABLED"; //$NON-NLS-1$
		// A missing property counts as enabled, since the default is true.
		final boolean enabled= props.getBooleanProperty(section,entry,true);
		final JMenuItem item= getItem("INPUTBALANCING");
		// If the menu has no input-balancing item yet, a project change has no effect here.
		if(item != null)
		{
			if(this.itemSize == null)
			{
				item.getPreferredSize();
			}
			item.setEnabled(enabled);
			Dimension size= this.itemSize;
			String label= SelroTiaMsg.Instance().Get("&InputVProzessBalancing.Title")+"...";
			ImageIcon icon= ImageMgr.Instance().getImageIcon("/selrotia/images/goto_input.gif");
			// A switched-off item is hidden rather than removed: its text and icon are cleared and
			// its preferred size set to 0×0, so a later change can restore it.
			if(!enabled)
			{
				size= new Dimension(0,0);
				label= "";
				icon= null;
			}
			item.setText(label);
			item.setIcon(icon);
			item.setPreferredSize(size);
		}
	}
	
}
