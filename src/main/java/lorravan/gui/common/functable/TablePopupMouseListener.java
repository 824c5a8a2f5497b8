/*
 * Popup listener for an InfoTablePanel table: on a plain left press it moves the owner to the row
 * under the pointer, then lets the popup adapter handle the press.
 */
package lorravan.gui.common.functable;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import app.gui.TSGuiUtil;
import ts.tables.sshtable.PopupMenuMouseAdapter;

class TablePopupMouseListener extends PopupMenuMouseAdapter
{
	final InfoTablePanel owner;

	TablePopupMouseListener(InfoTablePanel owner, JPopupMenu popupMenu)
	{
		super(popupMenu);
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event)
	{
		if (event != null)
		{
			if (!TSGuiUtil.isPopupEvent(event))
			{
				if (SwingUtilities.isLeftMouseButton(event))
				{
					// rowAtPoint gives -1 off the rows, and that -1 reaches gotoRow unchanged.
					int rowIndex = owner.table.rowAtPoint(event.getPoint());
					owner.gotoRow(rowIndex);
				}
			}
		}

		super.mousePressed(event);
	}
}
