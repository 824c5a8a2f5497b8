package selrotia.reportitext;

/**
 * Pairs a selection state with its editable flag; new instances start editable.
 */
class CellState
{
	app.gui.SelectionState state;
	boolean editable;

	public CellState(app.gui.SelectionState c)
	{
		state = c;
		editable = true;
	}
}
