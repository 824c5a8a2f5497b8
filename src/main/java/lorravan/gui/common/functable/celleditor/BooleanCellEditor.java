/*
 * Supplies the combo items for a boolean cell: an empty entry, then the localized true and false
 * strings.
 */
package lorravan.gui.common.functable.celleditor;

import java.util.Vector;

import app.util.BooleanUtil;

/**
 * A cell editor for boolean values
 */
public class BooleanCellEditor extends EnumCellEditor
{
	private int m_order;

	public BooleanCellEditor()
	{
	}

	/**
	 * Specifies the listsequence<br>
	 * 0 = no change<br>
	 * 1 = change to (false,true)
	 */
	public void setOrder(int n)
	{
		m_order = n;
	}

	@Override
	public Vector loadItems(int row, int column, boolean aktiviertErforderlichP)
	{
		String s1 = null;
		Vector vec = new Vector();
		String s_JA  = BooleanUtil.localizedString(true);
		String s_NEIN = BooleanUtil.localizedString(false);
		// Only order 1 swaps them, giving empty, false, true; any other value, including the
		// default 0, keeps empty, true, false.
		if (m_order == 1)
		{
			String s = s_JA;
			s_JA = s_NEIN;
			s_NEIN = s;
		}
		vec.add("");
		vec.add(s_JA);
		vec.add(s_NEIN);
		return vec;
	}
}
