package ts.tables.tablerowfilter;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.TsProperties;
import ts.tables.attribtable.BasicTableAttributes;
import ts.util.inifile.TSIniFile;

/**
 * The quick filter above a table whose rows the owner holds itself: column, pattern and invert
 * flag. The owner hands its rows in with {@link #applyModel(TableModel, JTable)}; applying the
 * filter tells the observers "apply_filter", who then take the rows of
 * {@link #getSelectedFilterIndices()} with {@link #filterRows(Vector, int[])}.
 */
public class TableFrame extends FilterPanel {
    /** false turns the filtering of every TableFrame off: all rows pass. */
    public static boolean filterEnabled = true;

    private boolean sortable = true;
    private boolean filterable = true;

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** A frame that is not filterable shows no filter and lets all rows pass. */
    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
        if (getPanel() != null) {
            getPanel().setVisible(filterable);
        }
    }

    public void setColumnHeaders(Vector headers) {
        buildPanel(headers);
        getPanel().setVisible(filterable);
    }

    /** Shows the component that counts the filtered rows after the filter controls. */
    public void setRowFilterState(JComponent state, boolean visible) {
        if (getPanel() != null && state != null) {
            state.setVisible(visible);
            getPanel().add("5 0 hHwW", state);
        }
    }

    public JComponent getComponent() {
        return getPanel();
    }

    /** The rows to filter (each a Vector of column values) and the table that shows them. */
    public void applyModel(TableModel model, JTable table) {
        setTableModel(model);
        setTable(table);
    }

    /** With filtering off every row of the model passes. */
    @Override
    public int[] filterRows(JTable data, Object dataContext) {
        if (!filterEnabled || !filterable) {
            return applyFilter(null, data, dataContext);
        }
        return super.filterRows(data, dataContext);
    }

    /** The model rows that the last filter let pass, null for all rows. */
    public int[] getSelectedFilterIndices() {
        return getSelectedRows();
    }

    /** The rows at the indices, in their order; null indices give all rows. */
    public static Vector filterRows(Vector rows, int[] indices) {
        if (rows == null) {
            return new Vector();
        }
        if (indices == null) {
            return new Vector(rows);
        }
        Vector result = new Vector();
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] > -1 && indices[i] < rows.size()) {
                result.add(rows.get(indices[i]));
            }
        }
        return result;
    }

    /** The filter of the controls, or null when filtering is off. */
    public TableRowFilter getRowFilter() {
        if (!filterEnabled || !filterable || getPanel() == null) {
            return null;
        }
        return buildCurrentFilter();
    }

    /** true if the row passes the filter; a null filter lets every row pass. */
    public boolean accept(TableRowFilter filter, JTable table, Vector row, BasicTableAttributes attributes) {
        if (filter == null || ("*".equals(filter.getPattern()) && filter.getNext() == null)) {
            return filter == null || !filter.isInverted();
        }
        return filter.matchesVectorRow(table, row, attributes);
    }

    /**
     * "TableFilter.QuickFilter": column index, inverted, pattern index, then the pattern history,
     * separated by ';'.
     */
    public TsProperties getProperties() {
        TsProperties props = new TsProperties();
        if (getPanel() != null) {
            StringBuffer buf = new StringBuffer();
            buf.append(getSelectedColumnIndex()).append(';');
            buf.append(BooleanUtil.toString(isInverted())).append(';');
            buf.append(getSelectedFilterIndex());
            Vector history = getHistory();
            for (int i = 0; i < history.size(); i++) {
                buf.append(';').append(TSIniFile.escape(String.valueOf(history.get(i)), true));
            }
            props.putString("TableFilter.QuickFilter", buf.toString());
        }
        return props;
    }

    public void setProperties(TsProperties props) {
        String value = (props != null) ? props.getProperty("TableFilter.QuickFilter", null) : null;
        List data = (value != null && getPanel() != null) ? TSIniFile.split(value, ";", false, false) : null;
        if (data == null || data.size() < 3) {
            return;
        }
        Vector history = new Vector();
        for (int i = 3; i < data.size(); i++) {
            history.add(TSIniFile.unescape(data.get(i), true));
        }
        Vector state = new Vector();
        state.add(Integer.valueOf(NumberUtil.parseInt(((String) data.get(0)).trim(), 0)));
        state.add(Boolean.valueOf(BooleanUtil.booleanValue((String) data.get(1), false)));
        state.add(Integer.valueOf(NumberUtil.parseInt(((String) data.get(2)).trim(), -1)));
        state.add(history);
        restoreState(state);
    }
}
