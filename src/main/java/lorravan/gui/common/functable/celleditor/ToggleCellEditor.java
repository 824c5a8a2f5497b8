/*
 * Rebuilds its items from loadItems at each edit start.
 */
package lorravan.gui.common.functable.celleditor;

public class ToggleCellEditor extends EnumCellEditor
{
	public ToggleCellEditor()
	{
	}

	@Override
	public void startEditing(Object obj)
	{
		setItems(loadItems(-1, -1, true));
	}
}
