/*
 * Builds a sortable, single-selection table whose columns each carry a class, plus a to-string
 * renderer configured with the supplied attributes. The constructor fixes the column classes and
 * the renderer. initTable then creates the model, wraps it in a view, sets up the headers and a
 * scroll pane whose two scroll bars are always shown, installs the selection model and places the
 * pane in the center. getSelectedValue reads a cell from the model's data vector. The row comes
 * from the current selection and the column from an index that is set separately through
 * setSelectedColumn.
 */
package ts.tables.table;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;

/**
 *	Consists of a table whith sortable columns and single selection.
 */
public class AttributedTable extends SingleSelectTable
{
	/**
	 * One class per column. A null array, or one whose length differs from the column count, is
	 * replaced by all-Object classes.
	 */
	Class[] columnClasses;
	BasicTableAttributes attributes;
	ToStringRenderer renderer;
	/**
	 * -1 means no column is chosen, and getSelectedValue returns null while the value stays
	 * negative.
	 */
	private int selectedColumn = -1;

	/**
	 *	Create table with provided columns.
	 */
	public AttributedTable(String[] columnNames, Class[] columnClasses, BasicTableAttributes attributes)
	{
		super(columnNames, true);
		
		// Example: three column names with a two-element class array take the else branch and get
		// three Object classes.
		if (columnClasses != null && columnClasses.length == columnNames.length)
		{
			this.columnClasses = columnClasses;
		}
		else //create default column classes
		{
			this.columnClasses = new Class[columnNames.length];
			for (int i=0; i<this.columnClasses.length; i++)
			{
				this.columnClasses[i] = Object.class;
			}
		}
		
		// create cell renderer
		this.attributes = attributes;
		renderer = new ToStringRenderer();
		renderer.setAttributes(this.attributes);
	}
	
	public int getSelectedColumn()
	{
		return this.selectedColumn;
	}
	public void setSelectedColumn(int col) 
	{
		this.selectedColumn = col;
	}

	public BasicTableAttributes getAttributes()
	{
		return this.attributes;
	}
	
	/**
	 * Returns null when no row or no column is selected. Otherwise the row index from
	 * getSelectedRow indexes the data vector directly.
	 */
	public Object getSelectedValue()
	{
		int rowIndex = this.getSelectedRow();
		if (rowIndex < 0) {return null;}
		Vector data = this.getTableModel().getDataVector();
		int colIndex = this.getSelectedColumn(); 
		if (colIndex < 0) {return null;}
		Object value = ((Vector)data.get(rowIndex)).get(colIndex);
		
		return value;
	}
	
	@Override
	public void initTable()
	{
		// The model must exist before createTable wraps it, and setupSelection works on the table
		// created here, so the order cannot change.
		createModel();
		table = createTable((TableModel)model);
		// Columns keep their own widths, and the always-shown horizontal scroll bar takes up any
		// overflow.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setupHeaders();
		scrollPane = new TableScrollPane(this,table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
				
		setupSelection();

		setLayout(new BorderLayout());
		add(scrollPane, "Center");
		table.getTableHeader().setReorderingAllowed(false);
		TableUtils.setVisibleRowCount(this, 10);
		// drop the Alt+F1 key binding of the table
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.ALT_DOWN_MASK);
		getTable().unregisterKeyboardAction(keyStroke);
	}

	//Create view model
	@Override
	protected void createModel()
	{
		// The model gets this pane as its owner, takes the sortable flag given to the constructor,
		// and uses rows as its column identifiers.
		model = new AttributedTableModel(this);
		model.setSortEnabled(sortable);
		model.setColumnIdentifiers(rows);
	}
	
	/**
	 * initTable calls this with the freshly created model; a subclass can override it to supply
	 * another view.
	 */
	protected JTable createTable(TableModel model)
	{
		JTable attributedTable = new AttributedTableView(this,model);
	     	return attributedTable;
	}
	

}
