/*
 * A category edit table that builds two separate role editor panes. One is wrapped as the cell
 * renderer and the other as the cell editor.
 */
package selrotia.diag.catedittable;

import selrotia.SelroTiaProps;

/**
 * display grid of property settings
 */
public class RowModelTable extends CategoryEditTable
{
	EditorCellRenderer primaryModel;
	HostCellEditor secondaryModel;
	
	/** ct */
	public RowModelTable(String propName)
	{
		// Loads the shared static font only when no earlier table has set it.
		super(propName);
		if (font == null) font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		setFont(font);
		
		RolleCellEditorPane tcep = new RolleCellEditorPane();
		tcep.buildUi();
		primaryModel = new EditorCellRenderer(tcep);
		
		// A second pane is built so the component that paints cells is not the same one that is
		// being edited.
		RolleCellEditorPane tcrp = new RolleCellEditorPane();
		tcrp.buildUi();
		secondaryModel = new HostCellEditor(tcrp);
	}
	
}
