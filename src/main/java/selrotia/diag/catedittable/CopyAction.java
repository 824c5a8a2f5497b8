/*
 * Copies table text to the system clipboard. The starred variant copies every row of the tabbed
 * pane as tab-separated text. The plain variant copies the rows of the popup tab's category table,
 * one per line.
 */
package selrotia.diag.catedittable;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import app.gui.AbstractMenuAction;
import app.gui.ImageMgr;
import app.util.ClipboardHelper;

import selrotia.SelroTiaMsg;
import selrotia.util.IconTabPane;

class CopyAction extends AbstractMenuAction
{

	// MENU-ACTION: Inhalt Kopieren

	private GraphEditTabbedPane table;
	private IconTabPane model;
	private boolean starred;

	//============
	// Konstruktor
	//============
	CopyAction(GraphEditTabbedPane table, IconTabPane model,
			boolean isStarAction)
	{
		this.table = table;
		this.model = model;
		this.starred = isStarAction;
		String menuName = SelroTiaMsg.Instance().Get("&Inhalt_kopieren");
		if (starred)
		{
			menuName = menuName + " *";
		}
		setActionName(menuName);
		setSmallIcon(ImageMgr.Instance().getImageIcon(
				"/ts/gui/images/Copy.gif"));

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
		{ // kopiere ALLE Zeilen
			// Starred copies ignore the popup tab index and take rows from the whole pane.
			List dataList = table.getRowData();
			String theText = ClipboardHelper.getInstance().toTabText(dataList,
					1);
			ClipboardHelper.getInstance().setClipboardText(theText);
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
		ArrayList textList = new ArrayList();
		// Fills textList with one entry per collected row; with no rows nothing is copied and the
		// clipboard stays unchanged.
		catEditTable.collectRows(true, false, textList, null, true);
		int length = (textList != null) ? textList.size() : 0;
		if (length < 1)
		{
			return;
		}
		StringBuffer strbuff = new StringBuffer();
		// Newlines go only between rows, so ["a", "b"] becomes "a\nb" with no trailing newline.
		for (int i = 0; i < length; i++)
		{
			if (i > 0)
			{
				strbuff.append('\n');
			}
			Object rowText = textList.get(i);
			strbuff.append(rowText);
		}
		String text = strbuff.toString();
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolKit.getSystemClipboard();
		if (clipboard == null)
		{
			return;
		}
		StringSelection stringSelection = new StringSelection(text);
		// The selection serves as both contents and owner.
		clipboard.setContents(stringSelection, stringSelection);
	}

}
