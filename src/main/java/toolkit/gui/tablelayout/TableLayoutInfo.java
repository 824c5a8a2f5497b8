/*
 * Keeps layout components and their TableCell constraints in two parallel Vectors, where index i
 * in one belongs with index i in the other. Every mutator (add, addAll, remove, swap) changes both
 * lists at the same position, so lookups by index or by component return a matching pair. Column
 * and row counts come from the stored cells' positions and spans. sortRange reorders the pairs in
 * place, by position or by size.
 */
package toolkit.gui.tablelayout;

import java.awt.Component;
import java.util.Vector;

/**
 * Container für TableCell constraints und components.
 */
class TableLayoutInfo
{
	// Constants

	private static final String VERSION = "1.0";

    // Attributes

	private Vector components;

	private Vector constraints;

    // Static Members

	private static final String SEPARATOR = ";";

	private static final String SPACE = " ";

	private static final String ITEM_SEPARATOR = "; ";

	private static final String REC_TAG = "rec";

	private static final String NEXT_TAG = "next";

	private static final String PREV_TAG = "prev";

    // Constructors

	public TableLayoutInfo ()
    {
		components = new Vector();
		constraints = new Vector();
    }

    // Added Functions

	public void add (TableCell c, Component cell)
    {
	    components.add(cell);
		constraints.add(c);
    }

	public void addAll (TableLayoutInfo recinfo)
    {
        // The count is taken once, and the source's two lists are read at the same index, relying
        // on its pairing.
        int count = recinfo.size();

		for (int i = 0; i < count; i++)
        {
			components.add(recinfo.components.get(i));
			constraints.add(recinfo.constraints.get(i));
        }
    }

	public void remove (Component cell)
    {
        int i;

		// indexOf finds only the first equal entry. Removing that index from both lists keeps the
		// pairing, and an unknown component leaves both lists unchanged.
		if ((i = components.indexOf(cell)) > -1)
        {
			components.removeElementAt(i);
			constraints.removeElementAt(i);
        }
    }

	public int size ()
    {
		return components.size();
    }

	public TableCell getConstraint (int i)
    {
		return (TableCell) constraints.get(i);
    }

	public Component getComponent (int i)
    {
		return (Component) components.get(i);
    }

	public TableCell getConstraint (Component cell)
    {
        int i;

		if ((i = components.indexOf(cell)) > -1)
        {
			return (TableCell) constraints.get(i);
        }
        else
        {
			return (TableCell) null;
        }
    }

	public int getColumnCount ()
    {
	    TableCell cell = null;
		int max = 0;
		int count = components.size();

		for (int i = 0; i < count; i++)
        {
			cell = (TableCell) constraints.get(i);

			// The table ends one past the furthest occupied column: a cell at column 2 with
			// columnSpan 3 needs 5 columns. An empty info gives 0.
			if (max < (cell.column + cell.columnSpan))
            {
				max = cell.column + cell.columnSpan;
            }
        }

		return max;
    }

	public int getRowCount ()
    {
	    TableCell cell = null;
		int max = 0;
		int count = components.size();

		for (int i = 0; i < count; i++)
        {
			cell = (TableCell) constraints.get(i);

			if (max < (cell.row + cell.rowSpan))
            {
				max = cell.row + cell.rowSpan;
            }
        }

		return max;
    }


	public void sortRange (int lo, int hi, boolean comparepos)
    {
		int g;
		int h;

		if (lo >= hi)
        {
			return;
        }

		// Quicksort with the middle element as pivot, moved to lo so the loop can compare against
		// constraints.get(lo). For lo 0 and hi 4, the pivot comes from index 2.
		swap(lo, (lo + hi) / 2);
		// h marks the last slot holding an entry below the pivot, and each smaller entry found at
		// g is swapped into h+1.
		h = lo;

		for (g = lo + 1; g <= hi; g++)
        {
			if (comparepos)
            {
				if (TableCell.compareByPosition((TableCell) constraints.get(g), (TableCell) constraints.get(lo)) < 0)
                {
					swap(++h, g);
                }
            }
			else
            {
				if (TableCell.compareBySize((TableCell) constraints.get(g), (TableCell) constraints.get(lo)) < 0)
                {
					swap(++h, g);
                }
            }

        }

		// Placing the pivot at h leaves smaller entries in lo..h-1 and the rest in h+1..hi, which
		// are then sorted separately.
		swap(lo, h);
		sortRange(lo, h - 1, comparepos);
		sortRange(h + 1, hi, comparepos);
    }

	public void swap (int i, int j)
    {
	    // Both lists swap together, so sorting never separates a component from its constraint.
	    TableCell b_i = (TableCell) constraints.get(i);
	    TableCell b_j = (TableCell) constraints.get(j);
	    TableCell tmp_b = b_i;
		b_i = b_j;
		b_j = tmp_b;
		Component moveable_i = (Component) components.get(i);
		Component moveable_j = (Component) components.get(j);
		Component tmp_c = moveable_i;
		moveable_i = moveable_j;
		moveable_j = tmp_c;
		constraints.set(i, b_i);
		constraints.set(j, b_j);
		components.set(i, moveable_i);
		components.set(j, moveable_j);
    }

	public Object clone ()
    {
		TableLayoutInfo rl = new TableLayoutInfo();
		// Vector.clone copies the list but not its elements, so the copy shares the Component and
		// TableCell objects yet can be reordered on its own.
		rl.components = (Vector) components.clone();
		rl.constraints = (Vector) constraints.clone();

		return (Object) rl;
    }


	public String toString ()
    {
		return "TableLoc [\n" + "compinfo " + components.toString() + "\nrecinfo " + constraints.toString() + "\n]";
    }
}
