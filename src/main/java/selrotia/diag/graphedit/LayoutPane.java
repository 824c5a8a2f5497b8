package selrotia.diag.graphedit;

import javax.swing.JPanel;

import ts.gui.tablelayout2.TableLayout;

/**
 * Panel mit einem leeren TableLayout; Zeilen und Spalten werden mit TableLayoutUtil angefuegt.
 */
class LayoutPane extends JPanel
{
	LayoutPane()
	{
		// A null layout first, then the TableLayout below.
		super(null);
		TableLayout layout = new TableLayout();
		layout.setHGap(4);
		layout.setVGap(2);
		// Starts with no rows or columns; they are added later.
		layout.setSizes(new double[0], new double[0]);
		setLayout(layout);
	}
}
