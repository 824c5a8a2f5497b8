/*
 * Clears content. The starred variant reloads the whole model with null properties. The plain
 * variant empties the category table of the popup tab. Both return early on a null event or model.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import app.gui.GuiMessages;
import app.gui.ImageMgr;

class DeleteAction extends AbstractMenuAction
{

	// MENU-ACTION: Inhalt Loeschen

	private GraphEditTabbedPane table;
	private GraphEditTabbedPane model;
	private boolean starred;

	//============
	// Konstruktor
	//============
	DeleteAction(GraphEditTabbedPane table, GraphEditTabbedPane model,
			boolean isStarAction)
	{
		this.table = table;
		this.model = model;
		this.starred = isStarAction;

		String menuName = GuiMessages.getInstance().Get("&Delete");
		if (starred)
		{
			menuName = menuName + " *";
		}
		setActionName(menuName);
		setSmallIcon(ImageMgr.Instance().getImageIcon(
				"/ts/gui/images/Remove.gif"));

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
		{ // delete ALLE Zeilen
			model.loadProperties(null, true);
			return;
		}

		// Index -1 means no popup tab was chosen.
		int index = table.popupTabIndex;
		if (index < 0)
		{
			return;
		}
		String categoryName = model.titleForIndex(index);
		CategoryEditTable catEditTable = (CategoryEditTable) model
				.componentByTitle(categoryName);
		if (catEditTable == null)
		{
			return;
		}
		// A null row list with true clears the table; the same call shape is used for the audit
		// table elsewhere.
		catEditTable.setRows(null, true);
	}

}
