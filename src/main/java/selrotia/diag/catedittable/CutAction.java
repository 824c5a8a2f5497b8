/*
 * Cut is a copy followed by a delete. It builds a CopyAction and a DeleteAction with the same
 * starred flag and runs them in that order, so the content is on the clipboard before it is
 * removed. The same event is passed on, so their own null checks pass.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import app.gui.AbstractMenuAction;
import app.gui.ImageMgr;

import selrotia.SelroTiaMsg;

class CutAction extends AbstractMenuAction
{

	// MENU-ACTION: Inhalt Ausschneiden

	private GraphEditTabbedPane table;
	private GraphEditTabbedPane model;
	private boolean starred;
	private Action copyAction;
	private Action deleteAction;

	//============
	// Konstruktor
	//============
	CutAction(GraphEditTabbedPane table, GraphEditTabbedPane model,
			boolean isStarAction)
	{
		this.table = table;
		this.model = model;
		this.starred = isStarAction;
		String menuName = SelroTiaMsg.Instance().Get("&Inhalt_ausschneiden");
		if (starred)
		{
			menuName = menuName + " *";
		}
		setActionName(menuName);
		setSmallIcon(ImageMgr.Instance().getImageIcon(
				"/ts/gui/images/Cut.gif"));

		// Both delegates get the same table, model and flag, so they act on the same tab or on all
		// rows.
		copyAction = new CopyAction(table, this.model, starred);
		deleteAction = new DeleteAction(table, this.model, starred);
	}

	//=======================
	// actionPerformed()
	//=======================
	@Override
	public void actionPerformed(ActionEvent event)
	{

		if (event == null)
		{
			return;
		}
		if (model == null)
		{
			return;
		}

		event.getSource();

		if (starred)
		{ // schneide ALLE Zeilen aus
			copyAction.actionPerformed(event);
			deleteAction.actionPerformed(event);
			return;
		}
		// Without a popup tab there is nothing to cut, so neither delegate runs.
		int index = table.popupTabIndex;
		if (index < 0)
		{
			return;
		}

		copyAction.actionPerformed(event);
		deleteAction.actionPerformed(event);
	}

}
