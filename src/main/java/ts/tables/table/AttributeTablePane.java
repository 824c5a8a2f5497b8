package ts.tables.table;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.gui.ConditionChecker;
import ts.tables.AttributedTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;

/**
 *	Table with sortable columns and multiple selection, whose cells are rendered by the table
 *	attributes. The mode is the column that holds the key of a row.
 */
public class AttributeTablePane extends MultiSelectTable implements AttributedTable
{
	Class[] columnClasses;
	BasicTableAttributes attributes;
	/** renderer of the cells that have no renderer in the attributes */
	TableCellRenderer headerRenderer;
	private int mode = -1;
	private JPopupMenu popupMenu;
	private Action action;
	private ConditionChecker clickHandler;
	private String clickCommand;

	/**
	 *	Create table with provided columns.
	 */
	public AttributeTablePane(String[] columnNames, Class[] columnClasses, BasicTableAttributes attributes)
	{
		super(columnNames, true);

		// Given classes are used only when there is one per column; otherwise every column falls
		// back to Object.class.
		if (columnClasses != null && columnClasses.length == columnNames.length)
		{
			this.columnClasses = columnClasses;
		}
		else
		{
			this.columnClasses = new Class[columnNames.length];
			for (int i=0; i<this.columnClasses.length; i++)
			{
				this.columnClasses[i] = Object.class;
			}
		}

		this.attributes = attributes;
		ToStringRenderer renderer = new ToStringRenderer();
		renderer.setAttributes(this.attributes);
		this.headerRenderer = renderer;
	}

	//Create view model
	@Override
	protected void createModel()
	{
		model = new AttributeTableModel(this);
		model.setSortEnabled(sortable);
		model.setColumnIdentifiers(rows);
		model.setColumnNames(rows);
	}

	@Override
	protected JTable createTable(TableModel model)
	{
		return new AttributeTableView(this, model);
	}

	public BasicTableAttributes getAttributes()
	{
		return attributes;
	}

	public void setAttributes(BasicTableAttributes attributes)
	{
		this.attributes = attributes;
		if (headerRenderer instanceof ToStringRenderer)
		{
			((ToStringRenderer)headerRenderer).setAttributes(attributes);
		}
		if (table != null)
		{
			table.putClientProperty("TABLEATTRIBUTES", attributes);
			table.repaint();
		}
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int columnIndex)
	{
		this.mode = columnIndex;
	}

	public String getTableName()
	{
		return getName2();
	}

	public void setTableName(String name)
	{
		setName2(name);
	}

	/**
	 *	The value in the mode column of the selected row, null if none.
	 */
	public Object getSelectedValue()
	{
		if (table == null || mode < 0)
		{
			return null;
		}
		int row = table.getSelectedRow();
		return (row < 0) ? null : table.getValueAt(row, mode);
	}

	/** Replaces the rows. */
	public void setRows(Vector rows)
	{
		if (model != null)
		{
			model.setRowData(rows);
			refresh();
		}
	}

	/** Tells the table about rows added to the data vector, on the event thread. */
	public void runLater()
	{
		SwingUtilities.invokeLater(new TableRefreshTask(this));
	}

	public int toModelColumn(int viewColumn)
	{
		return table != null ? table.convertColumnIndexToModel(viewColumn) : viewColumn;
	}

	/** Shows the menu as popup menu of the table. */
	public void addPopupItems(JPopupMenu menu)
	{
		this.popupMenu = menu;
		setPopupMenu(menu);
	}

	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	/** The action run on a double click. */
	public void setAction(Action action)
	{
		this.action = action;
	}

	/** The checker asked with the command on a double click. */
	public void setClickHandler(ConditionChecker handler, String command)
	{
		this.clickHandler = handler;
		this.clickCommand = command;
	}

	@Override
	public void onMouse(MouseEvent event)
	{
		if (action != null && action.isEnabled())
		{
			action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, clickCommand));
		}
		if (clickHandler != null)
		{
			clickHandler.check(clickCommand, null);
		}
	}
}
