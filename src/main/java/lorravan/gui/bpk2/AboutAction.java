/*
 * Help-menu action that forwards a click to the editor host's showAbout, labelled from the
 * Help.About message; while EditorMenus has no host, the click is ignored.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;

class AboutAction extends AbstractMenuAction
{
	final EditorMenus owner;

	public AboutAction(EditorMenus owner)
	{
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Help.About") + " ");
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Help.About"));
	}

	public void actionPerformed(ActionEvent ev)
	{
		if (owner.handler != null) owner.handler.showAbout();
	}

}
