/*
 * Pairs a data table with a row-number table and keeps their row count, row heights, zoom and
 * sorter in step. The constructor builds the row-number table on a RowCountModel and links each
 * table to the other. It enables row dragging only on the row-number table and seeds both
 * stored-height arrays with the data table's current row height. setZoom multiplies the stored
 * base heights into displayed heights on both tables, and each table keeps the factor so a later
 * drag is stored back at base scale.
 */
package ts.gui.resizabletable;

import java.awt.Color;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.RowSorter;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ZoomableTable {

	private int rowHeight = 14; // starting height
	ResizableTable dataTable;
	private ResizableTable rowNumberTable;
	private Color headerBackground; 
	private Border headerBorder;

	public ZoomableTable(ResizableTable dataTable) {
		this.dataTable = dataTable;

		// Create a new table with row numbers
		ResizableTable rowNumberTable = null;

		rowNumberTable = createTable(new RowCountModel(this));
		rowNumberTable.setSyncTable(dataTable);
		rowNumberTable.setResizeEnabled(true, false);

		rowNumberTable.setIntercellSpacing(new Dimension(0, 0));

		Dimension d = rowNumberTable.getPreferredScrollableViewportSize();
		// Preferred width minus 35, but never narrower than 35 pixels.
		int rowNumberColumnWidth = rowNumberTable.getPreferredSize().width -35;
		if (rowNumberColumnWidth < 35)
			rowNumberColumnWidth = 35; // minimum width
		rowNumberTable
				.setPreferredScrollableViewportSize(new Dimension(rowNumberColumnWidth, d.height));

		rowNumberTable.setRowHeight(dataTable.getRowHeight());

		rowNumberTable.setColumnSelectionAllowed(false);
		rowNumberTable.setRowSelectionAllowed(false);
		rowNumberTable.setCellSelectionEnabled(false);

		// Now the two tables are identical and it is possible to add and remove the rows if needed. 
		// This can be done here or anywhere from the user program.
		this.rowNumberTable = rowNumberTable;

		dataTable.setSyncTable(rowNumberTable);
		// The data table gets no resizers; rows are resized only by dragging in the row-number
		// column, which updates both tables.
		dataTable.setResizeEnabled(false, false);
		rowHeight = dataTable.getRowHeight(); // grab the actual row height
		// Also resets both tables' zoom to 1.
		dataTable.setAllRowHeights(rowHeight); // makes all initial row heights the same
		rowNumberTable.setAllRowHeights(rowHeight);
		int[] dataTableHeights = dataTable.getRowHeights();
		int[] rowNumberTableHeights = rowNumberTable.getRowHeights();

		JTableHeader rowHeader = rowNumberTable.getTableHeader();

		TableCellRenderer cellRenderer = rowHeader.getDefaultRenderer();

		rowHeader.setDefaultRenderer(new RowNumberHeaderRenderer(this));
	
		Color backgroundColor = this.dataTable.getTableHeader()
				.getBackground();
		rowNumberTable.setBackground(backgroundColor);
		rowHeader.setBackground(backgroundColor);
		this.headerBackground = backgroundColor;

	}

	protected ResizableTable createTable(DefaultTableModel defautfTableModel) {
		return new RowNumberTable(defautfTableModel);
	}

	public ResizableTable getDataTable() {
		return this.dataTable;
	}

	public ResizableTable getRowNumberTable() {
		return this.rowNumberTable;
	}

	public void refreshRowHeights() {
		dataTable.setAllRowHeights(rowHeight);
		rowNumberTable.setAllRowHeights(rowHeight);
	}

	public void setAllRowHeights(int rowHeight) {
		dataTable.setAllRowHeights(rowHeight);
		rowNumberTable.setAllRowHeights(rowHeight);
	}

	public void setResizeEnabled(boolean rowResizing, boolean colResizing) {
		rowNumberTable.setResizeEnabled(rowResizing, colResizing);
	}

	/**
	 * Clamps zoom to [0.1, 20] and rounds half-up to two decimals, for example 1.237 becomes 1.24.
	 */
	public void setZoom(double zoomy) {
		if (zoomy < .1) {
			zoomy = .1;
		}
		if (zoomy > 20) {
			zoomy = 20.00;
		}
		BigDecimal bd = new BigDecimal(zoomy); // round to two decimal places
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		zoomy = bd.doubleValue();
		System.out.println("zoomy" + "=" + zoomy);
		
		int[] currentRowHeights = dataTable.getRowHeights();

		int currentRowCount = dataTable.getRowCount();

		// Each stored base height is multiplied by the zoom, so zooming is absolute, not
		// cumulative: 14 at 1.5 gives 21. Results below 4 are skipped and that row keeps its
		// displayed height. The model index is converted because setRowHeight takes view rows.
		for (int modelRowIdx = 0; modelRowIdx < currentRowCount; modelRowIdx++) {
			int oldRowHeight = currentRowHeights[modelRowIdx];
			int minimumRowHeight = 4;
			int newHeight = (int) (oldRowHeight * zoomy); 
			if (newHeight>=(minimumRowHeight))
				setRowHeight(dataTable.convertRowIndexToView(modelRowIdx),
							newHeight);
		}
		
			// Records the factor in both tables so setRowHeightAndSync divides later drags by it.
			applyZoom(zoomy);
			System.out.println("rowzoom" + "=" + zoomy);
		}


	public void applyZoom(double zoomy) {
		dataTable.setZoom(zoomy);
		rowNumberTable.setZoom(zoomy);
	}

	/**
	 * After resizing both models, every row returns to the base height and zoom resets to 1.
	 */
	public void setRowCount(int numRows) {

		TableModel dataModel = dataTable.getModel();
		if (dataModel instanceof DefaultTableModel)
			((DefaultTableModel) dataTable.getModel()).setNumRows(numRows);
		TableModel rowCountModel = rowNumberTable.getModel();
		if (rowCountModel instanceof DefaultTableModel)
			((DefaultTableModel) rowNumberTable.getModel()).setNumRows(numRows);

		refreshRowHeights();
	}

	/**
	 * row is a view index for both tables; heights below 1 are ignored.
	 */
	public void setRowHeight(int row, int rowHeight) {
		if (rowHeight < 1)
			return;

		dataTable.setRowHeight(row, rowHeight);
		rowNumberTable.setRowHeight(row, rowHeight);
	}

	public void setStoredRowHeight(int row, int rowHeight) {
		if (rowHeight < 1)
			return;
		dataTable.setStoredRowHeight(row, rowHeight);
		rowNumberTable.setStoredRowHeight(row, rowHeight);
	}

	/**
	 * Both tables share one sorter, so each number row stays beside its data row.
	 */
	public void setRowSorter(RowSorter<TableModel> sorter) {
		dataTable.setRowSorter(sorter);
		rowNumberTable.setRowSorter(sorter);
	}

}
