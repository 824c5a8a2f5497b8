package lorravan.gui.common;

import lorravan.gui.common.functable.celleditor.EnumCellEditor;
import ts.tables.attribtable.BasicTableAttributes;

/**
 * Choice editor of an "ENUM;..." column; it keeps the attributes of the table it was made for.
 */
public class AuswahlDialog extends EnumCellEditor
{
	private BasicTableAttributes attributes;

	/**
	 * Keeps the given object itself; getAttributes returns null until this is called.
	 */
	public void setAttributes(BasicTableAttributes attributes)
	{
		this.attributes = attributes;
	}

	public BasicTableAttributes getAttributes()
	{
		return attributes;
	}
}
