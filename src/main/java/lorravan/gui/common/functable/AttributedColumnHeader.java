/*
 * Header whose isColumnLocked reports a column's editable flag from the attached table's
 * attributes at row -1, and false when the table is not an AttributeTable or has no attributes.
 */
package lorravan.gui.common.functable;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.rhtable.TooltipTableHeader;

public class AttributedColumnHeader extends TooltipTableHeader
{

	public AttributedColumnHeader(TableColumnModel model)
	{
		super(model);
	}

	public boolean isColumnLocked(int column)
	{
		boolean result = false;

		JTable table = getTable();
		if (table instanceof AttributeTable)
		{
			BasicTableAttributes attribs = ((AttributeTable)table).getAttributes();
			if (attribs != null)
			{
				result = attribs.isEditable(-1, column);
			}
		}

		return result;
	}
}
