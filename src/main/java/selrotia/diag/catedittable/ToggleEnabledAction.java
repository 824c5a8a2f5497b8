/*
 * Flips the enabled state of the tab under the popup menu. AuditRefreshAction refuses to run on a
 * disabled tab, so this also turns the audit refresh off and on.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;

import selrotia.SelroTiaMsg;
import selrotia.util.IconTabPane;

class ToggleEnabledAction extends AbstractMenuAction
{

	// MENU-ACTION: N/Z umschalten

	private GraphEditTabbedPane table;
	private IconTabPane model;

	//============
	// Konstruktor
	//============
	ToggleEnabledAction(GraphEditTabbedPane table, IconTabPane model)
	{
		this.table = table;
		this.model = model;
		setActionName(SelroTiaMsg.Instance().Get("&NZ_umschalten"));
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
		// -1 means no popup tab is chosen, and then nothing changes.
		if (table.popupTabIndex > -1)
		{
			boolean isEnabled = model.isEnabledAt(table.popupTabIndex);
			isEnabled = !isEnabled;
			model.setEnabledAt(table.popupTabIndex, isEnabled);
		}
		return;
	}

}
