package selrotia.reportitext;

/**
 * Pairs a selection component with its enabled flag; new instances start enabled.
 */
class CellState
{
	app.gui.SelectionState component;
	boolean enabled;

	public CellState(app.gui.SelectionState c)
	{
		component = c;
		enabled = true;
	}
}
