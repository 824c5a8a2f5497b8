/*
 * Wraps another TableModel and presents its rows sorted by a list of sort keys. It builds one
 * RowComparator per model row, sorts that array only when keys exist, and uses it to turn every
 * view row into a model row for reads, edits and editability checks. Header clicks go to a
 * HeaderSortListener, and the header's default renderer is wrapped in an IconLabelRenderer that
 * draws the arrows from getSortIcon. Changing keys or the model drops the cached order, which is
 * rebuilt lazily on the next access.
 */
package selrotia.barchart_in_table;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortableTableModel extends AbstractTableModel {
	public static final int SORT_DESCENDING = -1;
	public static final int SORT_NONE = 0;
	public static final int SORT_ASCENDING = 1;
	
	/**
	 * Sentinel returned when a column has no key; callers compare it by identity to mean
	 * "unsorted".
	 */
	private static SortKey defaultSortKey = new SortKey(-1, SORT_NONE);
	
	public static final Comparator comparableComparator = new NaturalComparator();
	public static final Comparator objectComparator = new ToStringComparator();
	
	protected TableModel model;
	
	/**
	 * Cached sorted order; null means it must be rebuilt on next access.
	 */
	private RowComparator[] sortedRows;
	/**
	 * Inverse of sortedRows, indexed by model row, built lazily by getModelToView.
	 */
	int[] modelToView; 
	private JTableHeader tableHeader;
	private MouseListener headerMouseListener;
	private TableModelListener modelListener;
	private Map comparators = new HashMap();

	/**
	 * Order of SortKey entries; a key's position is passed to SortArrowIcon.
	 */
	List sortKeys = new ArrayList();

	public SortableTableModel() {
		headerMouseListener = new HeaderSortListener(this);
		modelListener = new ModelChangeListener(this);
	}

	public SortableTableModel(TableModel model) {
		this();
		setModel(model);
	}

	public SortableTableModel(TableModel model, JTableHeader tableHeader) {
		this();
		setTableHeader(tableHeader);
		setModel(model);
	}

	/**
	 * Only drops the cached orders and fires nothing; callers fire the matching event.
	 */
	final void invalidate() {
		sortedRows = null;
		modelToView = null;
	}

	public TableModel getModel() {
		return model;
	}

	/**
	 * Moves the listener from the old model to the new one and fires a structure change, since
	 * columns may differ.
	 */
	public void setModel(TableModel model) {
		if (this.model != null) this.model.removeTableModelListener(modelListener);
		this.model = model;
		if (this.model != null) this.model.addTableModelListener(modelListener);
		invalidate();
		fireTableStructureChanged();
	}

	public JTableHeader getTableHeader() {
		return tableHeader;
	}

	/**
	 * Puts back the old header's delegate renderer before wrapping the new header's, so a header
	 * is not left with this model's wrapper.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerMouseListener);
			TableCellRenderer defaultRenderer = this.tableHeader.getDefaultRenderer();
			if (defaultRenderer instanceof IconLabelRenderer) {
				this.tableHeader.setDefaultRenderer(
					IconLabelRenderer.getDelegate((IconLabelRenderer)defaultRenderer));
			}
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(headerMouseListener);
			this.tableHeader.setDefaultRenderer(
				new IconLabelRenderer(this, this.tableHeader.getDefaultRenderer()));
		}
	}

	public boolean isSorting() {
		return sortKeys.size() != 0;
	}

	private SortKey findSortKey(int column) {
		for (int i = 0; i < sortKeys.size(); ++i) {
			SortKey sk = (SortKey) sortKeys.get(i);
			if (SortKey.getColumn(sk) == column) return sk;
		}
		return defaultSortKey;
	}

	public int getSortOrder(int column) {
		return SortKey.getDirection(findSortKey(column));
	}

	private void refreshAfterSort() {
		invalidate();
		fireTableDataChanged();
		if (tableHeader != null) tableHeader.repaint();
	}

	/**
	 * The old key is removed and a new one appended, so re-sorting a column moves it to the end:
	 * keys [col2, col0] with setSortOrder(2, ASC) become [col0, col2]; SORT_NONE only removes.
	 */
	public void setSortOrder(int column, int order) {
		SortKey sk = findSortKey(column);
		if (sk != defaultSortKey) sortKeys.remove(sk);
		if (order != SORT_NONE) sortKeys.add(new SortKey(column, order));
		refreshAfterSort();
	}

	protected Icon getSortIcon(int column, int alpha) {
		SortKey key = findSortKey(column);
		if (key == defaultSortKey) return null;
		return new SortArrowIcon(SortKey.getDirection(key) == SORT_DESCENDING,
					alpha, sortKeys.indexOf(key));
	}

	public void clearSortKeys() {
		this.sortKeys.clear();
		refreshAfterSort();
	}

	public void setComparator(Class c, Comparator comparator) {
		if (comparator == null) comparators.remove(c);
		else comparators.put(c, comparator);
	}

	/**
	 * Tries an exact match on the model's column class, then natural order for Comparable types,
	 * then comparison of toString text.
	 */
	protected Comparator getComparator(int column) {
		Class columnType = model.getColumnClass(column);
		Comparator comparator = (Comparator)comparators.get(columnType);
		if (comparator != null) return comparator;
		if (Comparable.class.isAssignableFrom(columnType)) return comparableComparator;
		return objectComparator;
	}

	/**
	 * With no sort keys the array stays in model order, so view row i maps to model row i.
	 */
	private RowComparator[] getSortedRows() {
		if (sortedRows == null) {
			int rowCount = model.getRowCount();
			sortedRows = new RowComparator[rowCount];
			for (int i = 0; i < rowCount; ++i) sortedRows[i] = new RowComparator(this, i);
			if (isSorting()) Arrays.sort(sortedRows);
		}
		return sortedRows;
	}

	public int viewToModel(int row) {
		return RowComparator.getRow(getSortedRows()[row]);
	}

	/**
	 * For example, sorted model rows [2, 0, 1] give modelToView[2]=0, [0]=1 and [1]=2.
	 */
	final int[] getModelToView() {
		if (modelToView == null) {
			int n = getSortedRows().length;
			modelToView = new int[n];
			for (int i = 0; i < n; i++) modelToView[viewToModel(i)] = i;
		}
		return modelToView;
	}

	// TableModel interface methods ...

	public int getRowCount() {
		return (model == null) ? 0 : model.getRowCount();
	}

	public int getColumnCount() {
		return (model == null) ? 0 : model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	/**
	 * Rows are translated to model rows, while columns pass through unchanged because this model
	 * never reorders columns.
	 */
	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(viewToModel(row), column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(viewToModel(row), column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		model.setValueAt(aValue, viewToModel(row), column);
	}
}
