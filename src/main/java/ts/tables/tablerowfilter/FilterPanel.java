package ts.tables.tablerowfilter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.gui.BackgroundTask;
import app.gui.BusyIndicator;
import app.gui.ButtonFactory;
import app.gui.ComboBoxes;
import app.gui.FilterComboBox;
import app.gui.FixedWidthComboBox;
import app.gui.FontMgr;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.combobox.TooltipComboBoxRenderer;
import toolkit.gui.tablelayout.TableLayout;
import app.util.ObservableNotifier;

/**
 * FilterPanel is a Swing-based UI component used together with 
 * a JTable to apply a filter condition to the table's 
 * row data. FilterPanel consists of these elements:
 * <p><ul>
 * <li>Column selection ComboBox (where to look for strings):
 *     its first entry "*" stands for all columns.</li>
 * <li>Filter Field (what pattern to search):
 *     an editable combo box that keeps a history of the
 *     patterns entered.</li>
 * <li>Invert toggle button: inverts the filter.</li>
 * <li>Apply button.</li>
 * </ul></p>
 * <p>Observers added with addObserver are notified with an
 * "apply_filter" message each time a filter is applied.</p>
 */
public class FilterPanel {

    /**
     * The TableLayout-managed container returned by getPanel; null until buildPanel runs.
     */
    private JPanel panel;
    private Vector filterValues;
    /**
     * Number of real columns passed to buildPanel, not counting the "*" entry; stays 0 when the
     * headers are null.
     */
    private int columnCount; 
    private FilterComboBox filterField;
    DefaultComboBoxModel historyModel;
    private JComboBox columnCombo;
    private JButton applyButton;
    JToggleButton invertButton;
    /**
     * Read by filterRows and buildCurrentFilter; kept in step with invertButton by setInverted and
     * restoreState.
     */
    boolean inverted = false;
    /**
     * A non-null value makes runFilter skip starting a new run until it is cleared.
     */
    BackgroundTask lastFilter = null;
    private BusyIndicator filterListener;
    private boolean ignoreCase = false;
    private TableModel tableModel;
    JTable table;
    /**
     * Result of the last applyFilter call; null until a filter has run.
     */
    private int[] selectedRows;
    private ObservableNotifier observable = 
        new ObservableNotifier();
    /**
     * Index 0 is always "*" once buildPanel has had non-null headers, so a column index here is
     * the table column index plus 1.
     */
    private Vector columnNames = new Vector();

    private Font plainFont = 
        FontMgr.Instance().createFont("Dialog", Font.PLAIN, 11);
    private Font boldFont = 
        FontMgr.Instance().createFont("Dialog", Font.BOLD, 12);

    private int columnWidth = 120;
    private int fieldWidth = 200;
    private int maxRowCount = 5;
    /**
     * Upper bound on history entries; inserting past it drops the oldest, bottom entry.
     */
    int maxHistory = 25;

    private static final Icon invertIcon = 
        ImageMgr.Instance().loadIcon(FilterPanel.class, 
                                     "inv.gif");
    private static final Icon invertedIcon = 
        ImageMgr.Instance().loadIcon(FilterPanel.class, 
                                     "inv_inverted.gif");

    /**
     * Retrieves this FilterPanel's GUI representation, which should be added
     * by a client Swing component for displaying.
     * @return JComponent The FilterPanel contains controls to filter 
     * table columns. Each control is implemented using a Swing-based
     * UI component and managed by a TableLayout instance.
     * @see TableLayout
     */
    public JComponent getPanel() {
        return this.panel;
    }

    /**
     * Builds an internal representation of this FilterPanel's GUI, managed
     * using a TableLayout containing filter UI components.
     * Constructs this FilterPanel's interface and initializes its drop-down
     * column combo-box with the values contained in the columnHeaders
     * Vector.
     * @param columnHeaders a Vector of Strings containing the names 
     * of the columns available to filter. Elements in the Vector
     * should preserve the order of the columns they represent in the 
     * the client table so a client can apply a filter by Vector position
     * as long as it remembers to subtract 1 from the Vector index
     * (because position 0 in the Vector is the wildcard "*").
     * @see TableColumnModel
     */
    public void buildPanel(Vector columnHeaders) {
        TableLayout layout = new TableLayout();

        panel = new JPanel(layout);
        layout.setExpandColumns(true);
        layout.setExpandRows(false);
        layout.setColumnGap(8);
        layout.setRowGap(1);
        this.filterValues = new Vector();
        // The wildcard is the first history entry, matching the "*" preselected in the pattern
        // field.
        this.filterValues.add("*");

        if (columnHeaders != null) {
            this.columnCount = columnHeaders.size();
            // The wildcard must come first: every column index read from columnCombo is shifted
            // down by 1.
            this.columnNames.add("*");
            this.columnNames.addAll(columnHeaders);
        }

        this.columnCombo = new FixedWidthComboBox(this.columnNames, this.columnWidth);
        TooltipComboBoxRenderer ccr = new TooltipComboBoxRenderer();
        this.columnCombo.setRenderer(ccr);
        this.columnCombo.setToolTipText(Messages.getInstance().Get("&AuswahlSpalte"));
        this.columnCombo.setMaximumRowCount(this.maxRowCount);

        this.historyModel = 
            new DefaultComboBoxModel(this.filterValues);
        this.filterField = new FilterField(this, historyModel);
        this.filterField.setAutoComplete(true);
        TSGuiUtil.setPreferredWidth(this.filterField, fieldWidth);
        // Called for its effect on the field only; the returned index is not used.
        ComboBoxes.indexOfItem(this.filterField, this.filterField);
        TooltipComboBoxRenderer ffr = new TooltipComboBoxRenderer();
        this.filterField.setRenderer(ffr);
        this.filterField.setToolTipText(Messages.getInstance().Get("&FilterMuster"));
        this.filterField.setEditable(true);
        // Starts out on the wildcard, which applyFilter treats as "all rows".
        this.filterField.setSelectedItem("*");
        this.filterField.setMaximumRowCount(this.maxRowCount);
        this.filterField.getEditor().addActionListener(new EditorActionListener(this));
        this.filterField.addItemListener(new FilterItemListener(this));

        this.applyButton = 
            ButtonFactory.createScaledButton 
        	("/ts/gui/images/Apply.gif", 1.75);
        this.applyButton.setToolTipText(Messages.getInstance().Get("&FilterAnwenden"));
        this.applyButton.addActionListener(new ApplyFilterListener(this));

        this.invertButton = new JToggleButton();
        this.invertButton.setToolTipText(Messages.getInstance().Get("&FilterInvertieren"));
        this.invertButton.setIcon(invertIcon);
        this.invertButton.setSelectedIcon(invertedIcon);
        this.invertButton.setMargin(new Insets(2, 3, 2, 2));
        // This listener is attached to the invert button, not to a case option.
        this.invertButton.addActionListener(new CaseToggleListener(this));

        this.panel.add("0 0 hHwW", this.columnCombo);
        this.panel.add("1 0 hH", this.filterField);
        this.panel.add("2 0 hHwW", this.invertButton);
        this.panel.add("3 0 hHwW", this.applyButton);
        Dimension oneByOne = new Dimension(1,1);
        // Filler cell in column 4 that takes up the spare width so the controls keep their
        // preferred size.
        this.panel.add("4 0 hH", Box.createRigidArea(oneByOne));
    }

    /**
     * Sets whether this filter should be inverted or not.
     * Does nothing before the panel has been built.
     * @param inverted Set/unset the inverted flag.
     */
    public void setInverted(boolean inverted) {
        if (invertButton == null) {
            return;
        }
        invertButton.setSelected(inverted);
        this.inverted = inverted;
    }

    /**
     * Sets the table column selected by this FilterPanel.
     * Selects the value object as the selected item in this
     * FilterPanel's columnCombo.
     * @see #buildPanel(Vector)
     */
    public void setSelectedColumn(Object columnToSelect) {
        if (columnCombo == null) {
            return;
        }
        ComboBoxModel model = columnCombo.getModel();
        if (model == null) {
            return;
        }
        model.setSelectedItem(columnToSelect);
    }

    /**
     * Sets the String in the filter combo's text field as the currently 
     * edited text.
     * Note that if either the filterField or the history
     * model are not yet initialized, this method will do nothing.
     * @param selectedText The new text to set as being edited and selected.
     * A null value is treated as an empty String. Text not yet in the
     * history is added at its top.
     */
    public void setFilterText(String selectedText) {
        if (filterField == null || historyModel == null) {
            return;
        }
        // A null text is stored in the history as "", so the history never holds null from here.
        String selected = (selectedText != null) ? selectedText : "";
        int i = historyModel.getIndexOf(selected);
        if (i < 0) {
            // New text goes to the top, so index 0 is the most recent pattern; the bottom entry
            // falls off past maxHistory. For example, with maxHistory 25 and 25 entries, inserting
            // one gives 26 and the 26th is removed.
            historyModel.insertElementAt(selected, 0);
            int itemCount = historyModel.getSize();
            if (itemCount > this.maxHistory) {
                historyModel.removeElementAt(itemCount - 1);
            }
            filterField.setSelectedIndex(0);
        } else {
            filterField.setSelectedIndex(i);
        }
    }

    /**
     * Returns a snapshot of this filter's current history values.
     * Note that this component will retrieve its pattern history from 
     * its internal representation and package it into a new Vector,
     * which a client then needs to handle or save so it can then
     * be restored whenever the client restarts this FilterPanel.
     * @return Vector containing the values in this FilterPanel's filter
     * history (the filters that can be found in its filterField component).
     * @see #restoreState(Vector)
     */
    public Vector getHistory() {
        Vector hist = new Vector();
        // Throws NullPointerException if called before buildPanel.
        int ic = filterField.getItemCount();

        for (int i = 0; i < ic; i++) {
            Object o = filterField.getItemAt(i);
            hist.add(o);
        }
        return hist;
    }

    /**
     * Applies the settings stored in the parameter settings to this 
     * FilterPanel. The parameter should be a Vector that contains the 
     * following elements:<br>
     * <p style="tabs: 40 100 160 220">
     * index 0: selected column index -- Integer<br>
     * index 1: invert flag -- Boolean<br>
     * index 2: selected pattern (filter) index -- Integer<br>
     * index 3: filter pattern history -- Vector<br>
     * </p>
     * <p>Note that it is the caller's (the calling window's)
     * responsability to track any column re-ordering. Padding and
     * truncation are the caller's responsability as well.</p>
     * @param settings a Vector in the format described above.
     * The Vector should contain exactly the elements described above.
     * Otherwise, restoreState will do nothing.
     */
    public void restoreState(Vector settings) {
        // padding and truncation are the caller's responsability
        if (settings != null && settings.size() == 4) {
            int selectedColumnIndex = 
                ((Integer)settings.get(0)).intValue();
            boolean inverted = 
                ((Boolean)settings.get(1)).booleanValue();
            int selectedHistoryIndex = 
                ((Integer)settings.get(2)).intValue();
            Vector filterHistory = (Vector)settings.get(3);

            // set selection index
            if (selectedColumnIndex < columnCombo.getItemCount() 
                && selectedColumnIndex > -1) {
                columnCombo.setSelectedIndex(selectedColumnIndex);
            }

            // toggle
            invertButton.setSelected(inverted);
            this.inverted = inverted;

            // refresh pattern field values displayed + orig. this.filterValues
            this.filterValues = filterHistory;
            // Emptying the model first means the restored history fully replaces the current one,
            // with no maxHistory trimming applied.
            this.historyModel.removeAllElements();
            int valCount = filterHistory.size();

            for (int i = 0; i < valCount; i++) {
                this.historyModel.addElement(filterHistory.get(i));
            }

            // set previously selected pattern
            if (selectedHistoryIndex < filterField.getItemCount()    
                    && selectedHistoryIndex > -1) {
                filterField.setSelectedIndex(selectedHistoryIndex);
            }
        }
    }

    /**
     * Retrieve the filter pattern JComboBox of this FilterPanel,
     * so clients can customize its rendering, text display, etc.
     * @return JComboBox this FilterPanel's filter pattern combo box.
     */
    public JComboBox getFilterField() {
        return this.filterField;
    }

    /**
     * Sets the plain font on the filter pattern and the column
     * selection combo boxes.
     */
    public void updateFonts() {
        this.filterField.setFont(getPlainFont());
        this.columnCombo.setFont(getPlainFont());
    }

    /**
     * Passes the busy state on to the attached BusyIndicator, if any.
     * @param value whether a filter run is in progress.
     */
    public void setRefreshing(boolean value) {
        if (this.filterListener != null) {
            this.filterListener.setBusy(value);
        }
    }

    /** 
     * @return whether the attached BusyIndicator reports busy;
     * false if none is attached.
     */
    public boolean isFilterActive() {
        return this.filterListener != null ? this.filterListener.isBusy() : false;
    }

    public void setRows(int[] filteredRows) {
        // do nothing
    }

    public void clearFilter() {
        // do nothing
    }

    public int[] filterRows(JTable data, Object dataContext) {  	
        TableRowFilter filter = null;
        filter = createFilter(
                ValueType.TXT, 
                (String)this.filterField.getSelectedItem(),
                this.columnCombo.getSelectedIndex() - 1, 
                this.ignoreCase, 
                this.inverted, 
                Operator.EQU,
                LogicalOperator.AND, "");
        return applyFilter(filter, data, dataContext);
    }

    public
    int[] applyFilter(TableRowFilter filter, JTable data, Object dataContext) {  	
        // Stays an empty array for an inverted lone "*" filter, since inverting "all rows" selects
        // none.
        int[] result = new int[0];

        // create a filter for all
        if (filter != null) {
            // A lone "*" pattern with no chained filter is answered from the row count without
            // evaluating any row.
            if ("*".equals(filter.getPattern()) 
                && filter.getNext() == null) {
                if (!filter.isInverted()) {
                    result = allRows();
                }
            } else {
                result = filter.filterRows(this.tableModel , data, dataContext);
            }
        } else {
            // Without a filter every row passes; this is null when no table model is set.
            result = allRows();
        }

        // Stored before observers are notified, so an "apply_filter" handler can read the new rows
        // through getSelectedRows.
        this.selectedRows = result;

        if (this.observable != null) {
            this.observable.notifyWith( 
                ObservableNotifier.createMessage(this, "apply_filter"));
        }
        return result;
    }

    /**
     * @return int[] the indexes of all rows of this.tableModel,
     * or null if this.tableModel is null.
     */
    private
    int[] allRows() {
        int[] result = null;

        if (tableModel != null) {
            int rowCount = this.tableModel.getRowCount();
            result = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                result[i] = i;
            }
        }
        return result;
    }

    /**
     * @param type ValueType
     * @param pattern String
     * @param valueColumn int
     * @param ignoreCase boolean
     * @param inverted boolean
     * @param operator Operator
     * @param logicalOperator LogicalOperator
     * @param range String
     * @return TableRowFilter
     */
    public TableRowFilter createFilter(ValueType type, 
                                       String pattern, 
                                       int valueColumn, 
                                       boolean ignoreCase, 
                                       boolean inverted, 
                                       Operator operator, 
                                       LogicalOperator logicalOperator, 
                                       String range) {
        return new TableRowFilter(type, pattern, valueColumn, 
                                  ignoreCase, inverted, 
                                  operator, logicalOperator, range);
    }

    /**
     * @param filter TableRowFilter
     * @param table JTable
     * @param rowData Vector
     * @param dataContext Object
     * @return boolean true if filter is null
     */
    public boolean matches(TableRowFilter filter, 
                           JTable table, 
                           Vector<Object> rowData, 
                           Object dataContext) {
        // A null filter accepts every row.
        boolean result = true;
        if (filter == null) {
            return result;
        }
        result = filter.evaluateRowVector(table, rowData, dataContext);
        return result;
    }

    /**
     * Retrieves a TableRowFilter matching this FilterPanel's
     * currently selected values
     * @return TableRowFilter
     */
    public TableRowFilter getCurrentFilter() {
        return buildCurrentFilter();
    }

    /**
     * Retrieves a TableRowFilter matching this FilterPanel's
     * currently selected values
     * @return TableRowFilter
     */
    public TableRowFilter buildCurrentFilter() {
        ValueType valueType = ValueType.TXT;
        String pattern = (String)this.filterField.getSelectedItem();
        int selectedColumn = this.columnCombo.getSelectedIndex() - 1;
        boolean inverted = this.inverted;

        return createFilter(valueType, pattern,
                            selectedColumn, 
                            this.ignoreCase, 
                            inverted, 
                            Operator.EQU,
                            LogicalOperator.AND, 
                            "");
    }  

    /**
     * Runs the filter against the table set with setTable.
     */

    public void quickFilter() {
        JTable data = this.table;
        Object dataContext = null;
        runFilter(data, dataContext);
    }  

    /**
     * Applies the selected filter pattern against the
     * passed table to update this FilterPanel's
     * list of selected rows.
     * @param data JTable
     * @param dataContext Object
     */
    final void runFilter(JTable data, Object dataContext) {
        // only mode 2 is used; the other modes are alternative ways to run the filter
        int mode = 2;

        if (mode == 0) {
            Runnable task = new QuickFilterTask0(this, data, dataContext);
            Thread thread = new Thread(task);
            thread.setName("quickfilteraction");
            thread.setDaemon(true);
            thread.start();
        }

        if (mode == 1) {
            System.out.println("-----quickfilteraction.1a");
            setRefreshing(true);
            clearFilter();
            setRows(filterRows(data, dataContext));
            setRefreshing(false);
            this.lastFilter = null;
            System.out.println("-----quickfilteraction.1b");
        }

        if (mode == 2) {
            // At most one background run at a time: while lastFilter is set, further requests are
            // dropped, not queued.
            if (lastFilter == null) {
                // The busy state is set before the task starts; the task is expected to clear it
                // and lastFilter when it ends.
                setRefreshing(true);
                clearFilter();
                (new QuickFilterTask(this, data, dataContext)).start();
           }
        }

        if (mode == 3) { 
            Runnable doRun = 
                new QuickFilterTask3(this, data, dataContext);
            SwingUtilities.invokeLater(doRun);
        }

        if (mode == 4) {
            QuickFilterTask4 quickFilterTask4 = new QuickFilterTask4(this, data, dataContext);
            try {
                SwingUtilities.invokeAndWait(quickFilterTask4);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Joins the row indexes, separated by ", ".
     * @param rows int[]
     * @return String
     */
    public static
    String formatRows(int[] rows) {
        StringBuffer result = new StringBuffer();
        String newResult = null;
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (i > 0) {
                    result.append(", ");
                }
                result.append(rows[i]);
            }
        }
        newResult = result.toString();
        return newResult;
    }

    /**
     * Utility method to create a Vector containing the column names
     * of a passed table.
     * @param table the passed table instance.
     * @return Vector a Vector identifying each column's name.
     */
    public static
    Vector getColumnHeaders(JTable table) {
        Vector colNames = new Vector();
        // A null table yields an empty Vector, not null.
        if (table == null) {
            return colNames;
        }

        int columnCount = table.getColumnCount();
        TableColumnModel colModel = table.getColumnModel();

        if (colModel != null) {
            for (int i = 0; i < columnCount; i++) {
                TableColumn column = colModel.getColumn(i);
                Object o = null;
                o = column != null ? column.getHeaderValue() : null;
                String s = null;
                s = o != null ? o.toString() : null;
                // Null header values become "" so the Vector's positions stay aligned with the
                // table columns.
                colNames.add(s != null ? s : "");
            }
        } else {
            for (int i = 0; i < columnCount; i++) {
                String s = null;
                // Fallback naming from the table itself when there is no column model.
                s = table.getColumnName(i);
                colNames.add(s != null ? s : "");
            }
        }
        return colNames;
    }

    /**
     * @return BusyIndicator that gets the busy state of this filter.
     */
    public BusyIndicator getFilterListener() {
        return this.filterListener;
    }

    /**
     * Attaches a BusyIndicator to this filter, which gets
     * the busy state of filter runs.
     * @param listener BusyIndicator instance.
     */
    public void setFilterListener(BusyIndicator listener) {
        this.filterListener = listener;
    }

    public BackgroundTask getLastFilter() {
        return lastFilter;
    }

    public void setLastFilter(BackgroundTask lastFilter) {
        this.lastFilter = lastFilter;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public JTable getTable() {
        return this.table;
    }

    public int[] getSelectedRows() {
        return this.selectedRows;
    }

    public void addObserver(Observer o) {
        observable.addObserver(o);
    }

    public Vector getColumnNames() {
        return columnNames;
    }

    public String getColumnName(int columnIndex) {
        String result = null;
        if (this.columnNames != null 
                && columnIndex > -1 
                && columnIndex + 1 < this.columnNames.size()) {
            Object o = this.columnNames.get(columnIndex + 1);
            result  = (o != null) ? o.toString() : result;
        }
        return result;
    }

    /**
     * @param columnName the column name to be searched for.
     * @return the column index zero-based as implemented by the 
     * getColumn() methods of TableModel and JTable.
     */
    public int indexOfColumn(String columnName) {
        int result = -1;
        if (columnName != null 
                && columnName.length() > 0
                && this.columnNames != null) {
            result = this.columnNames.indexOf(columnName);
            // "*" maps to -1 and an unknown name, where indexOf gives -1, maps to -2.
            result--; // to match zero-based idx of getColumn
        }
        return result;
    }

    /**
     * @return Font returns a plain version of the font chosen 
     * for this filter panel.
     */
    public Font getPlainFont() {
        return this.plainFont;
    }

    /**
     * @return Font returns a bold version of the font chosen 
     * for this filter panel.
     */
    public Font getBoldFont() {
        return this.boldFont;
    }

    /**
     * @return int the number of options to show in a combobox
     * (shared by all comboboxes in this filter panel).
     */
    public int getMaxRowCount() {
        return this.maxRowCount;
    }

    /**
     * @return int width in pixels allocated to the column
     * ComboBox visible in the filter panel.
     */
    public int getColumnWidth() {
        return this.columnWidth;
    }

    /**
     * @return int the selected index of the column combobox
     * (index 0 is the wildcard "*").
     */
    public int getSelectedColumnIndex() {
        return this.columnCombo.getSelectedIndex();
    }

    /**
     * @return boolean whether the invert button is selected.
     */
    public boolean isInverted() {
        // Reads the button, which may differ from the inverted field if the button was toggled
        // without the field being updated.
        return this.invertButton.isSelected();
    }

    /**
     * @return int the pattern combobox selection index.
     */
    public int getSelectedFilterIndex() {
        return this.filterField.getSelectedIndex();
    }

}
