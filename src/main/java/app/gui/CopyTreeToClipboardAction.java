/*
 * Menu action, labelled through GuiMessages, that passes its JTree to the owning TreeCopyHandler's
 * copyTreeAsCsv when triggered; with a null tree it does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.JTree;

/**
 * <p>Title: CopyTreeToClipboardAction</p>
 */
public class CopyTreeToClipboardAction extends AbstractMenuAction
{
	//Fields
	private JTree table;
	final TreeCopyHandler owner;

	//Constructors
	
	public CopyTreeToClipboardAction(TreeCopyHandler theOwner, JTree theTree)
	{
		super(GuiMessages.getInstance().Get("&CopyTableToClipboard_CSV"));
		owner = theOwner;
		table = theTree;
	}
	
	//Overrides
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (table == null)
			return;
		owner.copyTreeAsCsv(table);
	}
}
