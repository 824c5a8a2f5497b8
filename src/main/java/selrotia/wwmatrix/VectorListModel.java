/*
 * Wraps the caller's Vector as a Swing list model without copying it; it fires no list events, so
 * later Vector changes go unannounced.
 */
package selrotia.wwmatrix;

import java.util.Vector;

import javax.swing.AbstractListModel;

final class VectorListModel extends AbstractListModel
{
	final Vector items;

	VectorListModel(Vector items)
	{
		super();
		this.items = items;
	}

	@Override
	public int getSize()
	{
		return items.size();
	}

	@Override
	public Object getElementAt(int index)
	{
		return items.get(index);
	}
}
