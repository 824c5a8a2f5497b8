/*
 * Pastes clipboard text into the tables. The starred variant parses the whole clipboard as a table
 * and loads it into the pane. The plain variant turns each clipboard line into a row of the popup
 * tab's category table.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import app.gui.AbstractMenuAction;
import app.gui.ImageMgr;
import app.util.ClipboardHelper;

import selrotia.SelroTiaMsg;
import selrotia.util.IconTabPane;

class PasteAction extends AbstractMenuAction
{

	// MENU-ACTION: Inhalt Einfuegen

	private GraphEditTabbedPane table;
	private IconTabPane model;
	private boolean starred;

	//============
	// Konstruktor
	//============
	PasteAction(GraphEditTabbedPane table, IconTabPane model,
			boolean isStarAction)
	{
		this.table = table;
		this.model = model;
		this.starred = isStarAction;
		String menuName = SelroTiaMsg.Instance().Get("&Inhalt_einfuegen");
		if (starred)
		{
			menuName = menuName + " *";
		}
		setActionName(menuName);
		setSmallIcon(ImageMgr.Instance().getImageIcon(
				"/ts/gui/images/Paste.gif"));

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
		{ // fuege ALLE Zeilen ein
			String theText = ClipboardHelper.getInstance().getClipboardText(
					null);
			// Only null stops the starred paste; an empty string is still parsed.
			if (theText == null)
			{
				return;
			}
			List dataList = ClipboardHelper.getInstance().parseTable(theText,
					1);
			table.loadRows(dataList);
			return;
		}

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

		String text = ClipboardHelper.getInstance().getClipboardText(null);
		if (text == null || text.length() < 1)
		{
			return;
		}

		// String.split drops trailing empty strings, so "a\nb\n" gives two lines. Lines that
		// parseRowDef rejects with null are skipped, not added as blank rows.
		String parts[] = text.split("\n");
		int length = (parts != null) ? parts.length : 0;
		if (length < 1)
		{
			return;
		}
		ArrayList cellList = new ArrayList();
		for (int i = 0; i < length; i++)
		{
			String line = parts[i];
			CellData cellData = GraphEditTabbedPane.parseRowDef(line);
			if (cellData == null)
			{
				continue;
			}
			cellList.add(cellData);
		}
		// Passes false here, unlike DeleteAction's clear, which passes true.
		catEditTable.setRows(cellList, false);

	}

}
