/*
 * Opens one file on the desktop when it is run. openProcess runs it on a daemon thread named
 * open_vprozess. The open happens only when a desktop exists and canOpenMoreFrames allows it, and
 * an empty parameter map is passed.
 */
package selrotia.popupmenu;

import java.util.HashMap;

import selrotia.SelroTiaDesktopPane;

class OpenVProzessAltTask implements Runnable
{
	final String path;
	final SelroTiaDesktopPane desktop;
	final PopupMenuOpener owner;


	OpenVProzessAltTask(PopupMenuOpener owner, String path, SelroTiaDesktopPane desktop)
	{
		this.owner	=	owner;
		this.path	=	path;
		this.desktop	=	desktop;
	}


	@Override
	public void run()
	{
System.out.println("open_verw_prozess=" + path);
		if(desktop != null && desktop.canOpenMoreFrames(true))
		{
			HashMap fileUrlParams	=	new HashMap();

			desktop.openFile(path, fileUrlParams);
		}
	}
}
