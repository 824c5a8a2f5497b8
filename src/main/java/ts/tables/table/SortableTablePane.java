package ts.tables.table;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ts.tables.TableOperations;
import ts.tables.table0.tablecellrenderer0.SortHeaderCellRenderer;
import app.util.PropertyStore;
import app.util.TsProperties;

/**
 * A table in a scroll pane whose rows are sorted by a click on a column header: a left click
 * sorts by the column, alternating the direction, a right click restores the model order.
 * The columns are named by {@link #getRows()}; the data lies in a {@link SortableTableModel}.
 * <p>
 * {@link #initTable()} builds the parts; subclasses hook in by createModel, createTable,
 * setupSelection and onMouse.
 */
public class SortableTablePane extends JPanel implements PropertyStore, TableOperations
{
	/** Paints the space behind the last header column. */
	static JPanel borderPanel = new JPanel();

	protected JTable table;
	protected SortableTableModel model;
	protected TableScrollPane scrollPane;
	/** the column names */
	protected Vector rows;
	protected boolean sortable;
	/** direction of the last sort */
	protected boolean sortAscending = false;
	/** model column of the last sort, -1 for model order */
	protected int sortColumn = -1;
	/** set while the pane changes the selection itself */
	boolean updating;
	/** whether the cells may be edited; off by default */
	boolean editable;

	private SortHeaderCellRenderer headerRenderer;
	private TsProperties properties = new TsProperties();
	private String name2;
	private JPopupMenu popupMenu;

	protected SortableTablePane(final boolean sortable)
	{
		super(new BorderLayout());
		this.sortable = sortable;
		this.rows = new Vector();
	}

	public SortableTablePane(final Object[] columnNames, final boolean sortable)
	{
		this(sortable);
		this.rows = (columnNames != null) ? new Vector(Arrays.asList(columnNames)) : new Vector();
	}

	public SortableTablePane(final Vector columnNames, final boolean sortable)
	{
		this(sortable);
		this.rows = (columnNames != null) ? columnNames : new Vector();
	}

	/**
	 * Builds model, table, scroll pane, selection and headers, and shows the scroll pane in this
	 * panel.
	 */
	public void initTable()
	{
		createModel();
		table = createTable(model);
		model.setTable(table);
		scrollPane = new TableScrollPane(this, table);
		setupSelection();
		setupHeaders();
		removeAll();
		add(scrollPane, BorderLayout.CENTER);
	}

	/** Creates the model, named by the column names. */
	protected void createModel()
	{
		model = new SortableTableModel();
		model.setSortEnabled(sortable);
		model.setColumnIdentifiers(rows);
		model.setColumnNames(rows);
	}

	/** Creates the view of the model. */
	protected JTable createTable(final TableModel model)
	{
		return new BaseTableModel(this, model);
	}

	/** Sets up the row selection; the subclasses install their selection models. */
	protected void setupSelection()
	{
	}

	/** Installs the sort header renderer and its mouse listener on every column. */
	protected void setupHeaders()
	{
		final JTableHeader header = table.getTableHeader();
		if (header == null || !sortable)
		{
			return;
		}
		if (headerRenderer == null)
		{
			headerRenderer = new SortHeaderCellRenderer();
		}
		header.addMouseListener(new HeaderMouseListener(this, header, headerRenderer));
		final TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++)
		{
			columns.getColumn(i).setHeaderRenderer(headerRenderer);
		}
	}

	/** Lets the cells be edited, as far as the model allows it. */
	public void setEditable(final boolean editable)
	{
		this.editable = editable;
	}

	public JTable getTable()
	{
		return table;
	}

	public SortableTableModel getTableModel()
	{
		return model;
	}

	public SortableTableModel getModel()
	{
		return model;
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	/** The column names. */
	public Vector getRows()
	{
		return rows;
	}

	public boolean isHeaderVisible()
	{
		return model != null && model.isHeaderVisible();
	}

	/** Removes all rows. */
	public void clearRows()
	{
		if (model != null)
		{
			model.setRowCount(0);
			model.clearSortIndexes();
		}
	}

	/** Sorts again by the last sort column and repaints. */
	public void refresh()
	{
		if (model == null)
		{
			return;
		}
		if (sortColumn > -1 && sortColumn < model.getColumnCount())
		{
			sortByColumn(sortColumn, sortAscending);
		}
		if (table != null)
		{
			table.repaint();
		}
	}

	/**
	 * Brings the view up to date after the rows were changed in the data vector: the old sort
	 * indexes are dropped and the last sort is applied to the new rows.
	 */
	public void refreshSummary()
	{
		if (model != null)
		{
			model.clearSortIndexes();
		}
		refresh();
	}

	/** Called on a double click into the table; does nothing here. */
	public void onMouse(final MouseEvent event)
	{
	}

	/**
	 * Sorts the rows by a model column.
	 *
	 * @param col the model column
	 * @param ascending the direction
	 */
	public void sortByColumn(final int col, final boolean ascending)
	{
		if (model == null || !model.isSortEnabled())
		{
			return;
		}
		updating = true;
		try
		{
			model.sortByColumn(col, ascending);
		}
		finally
		{
			updating = false;
		}
		sortColumn = col;
		sortAscending = ascending;
		if (headerRenderer != null)
		{
			headerRenderer.setSortState(col, ascending ? SortHeaderCellRenderer.SORT_ASCENDING : SortHeaderCellRenderer.SORT_DESCENDING);
		}
		repaintHeader();
	}

	public boolean isSortable()
	{
		return sortable;
	}

	public int getSortColumn()
	{
		return sortColumn;
	}

	public void setSortColumn(final int column)
	{
		this.sortColumn = column;
	}

	public boolean isSortAscending()
	{
		return sortAscending;
	}

	public void setSortAscending(final boolean ascending)
	{
		this.sortAscending = ascending;
	}

	/** Sorts by the sort column and direction that are set. */
	public void applySort()
	{
		if (sortColumn > -1)
		{
			sortByColumn(sortColumn, sortAscending);
		}
	}

	/** Shows the rows in model order again. */
	public void clearSort()
	{
		if (model == null)
		{
			return;
		}
		if (headerRenderer != null && sortColumn > -1)
		{
			headerRenderer.setSortState(sortColumn, SortHeaderCellRenderer.SORT_NONE);
		}
		sortColumn = -1;
		model.clearSortIndexes();
		model.fireTableDataChanged();
		repaintHeader();
	}

	private void repaintHeader()
	{
		if (table != null && table.getTableHeader() != null)
		{
			table.getTableHeader().repaint();
		}
	}

	/** Fills the viewport with the table background, before the table paints over it. */
	void paintTableFillComp(final Graphics g)
	{
		if (scrollPane == null || table == null)
		{
			return;
		}
		final Rectangle r = scrollPane.getViewport().getBounds();
		g.setColor(table.getBackground());
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	/** Shows the menu on a popup click into the table or the empty space below it. */
	public void setPopupMenu(final JPopupMenu menu)
	{
		if (menu == null || table == null)
		{
			return;
		}
		this.popupMenu = menu;
		final PopupShowListener l = new PopupShowListener(menu);
		table.addMouseListener(l);
		scrollPane.getViewport().addMouseListener(l);
	}

	/** The menu that {@link #setPopupMenu(JPopupMenu)} installed, or null. */
	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	// --- interface PropertyStore

	public TsProperties getProperties()
	{
		return properties;
	}

	public void setProperties(final TsProperties props)
	{
		this.properties = props;
	}

	public void setName2(final String name)
	{
		this.name2 = name;
	}

	public String getName2()
	{
		return name2;
	}
}
