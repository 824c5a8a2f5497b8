package lorravan.gui.common.functable;

import java.util.Map;

/**
 * Cell rules of ColumnFuncAttributes that go beyond the loaded attributes: the edit check with a
 * column offset, the default renderer of a cell, and the renderer parameters of a row.
 */
class AttributesHelper
{
	final ColumnFuncAttributes owner;

	AttributesHelper(ColumnFuncAttributes owner)
	{
		this.owner = owner;
	}

	/**
	 * A cell may be edited only when the caller allows it and the attributes mark the cell, xOff
	 * columns further on, as editable.
	 */
	boolean allowEdit(int row, int column, int xOff, boolean allow)
	{
		// xOff maps the view column to the attribute column, e.g. column 2 with xOff 1 checks
		// column 3; the attributes are not asked when allow is false.
		return allow && owner.isEditable(row, column + xOff);
	}

	/**
	 * Gives a cell without a renderer the default renderer; the row header keeps its own.
	 */
	void setupCell(int row, boolean inRowHeader, int column, int xOff)
	{
		// The null default means only a missing renderer is filled in; existing renderers are
		// kept.
		if (!inRowHeader && owner.getRenderer(row, column + xOff, null) == null)
			owner.setRenderer(owner.getDefaultRenderer(), row, column + xOff);
	}

	/**
	 * Loads the renderer parameters, which loadRow does not read itself.
	 */
	void applyMapAttributes(Map attributes, int row, int column)
	{
		owner.loadRendererParams(attributes, row, column);
	}
}
