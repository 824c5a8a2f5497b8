package lorravan.gui.common.functable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import lorravan.gui.common.functable.celleditor.TextCellEditor;
import lorravan.gui.common.functable.cellrenderer.AttribCellRenderer;
import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import lorravan.gui.common.serverutil.ServerDataLoader;
import app.gui.MnemonicUtil;
import app.gui.MultiLineToolTip;
import ts.tables.ColumnStateIO;
import ts.tables.SettingsProvider;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.rhtable.RHTableHeader;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.ChangeTracker;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;
import ts.tables.table.TableUtils;
import ts.tables.tablecelleditor.ComboBoxCellEditor;
import app.util.PropertyStore;
import app.util.TsProperties;
import ts.util.ptypes.IntHashtable;

/**
 * Table with cell attributes, formatted rows and calculation of dependent cells.
 *
 */
public class DependentCellsTable
    extends SShTable
    implements PropertyStore, SettingsProvider {

    /**
     * Null means no cell format; both setters repaint the row header, which depends on it.
     */
    private IntHashtable cellFormat;
    private TableCellRenderer defaultRenderer;
    private TableCellEditor defaultEditor;
    /**
     * Set only when the attributes passed in are ColumnFuncAttributes; otherwise it keeps its
     * earlier value.
     */
    private ColumnFuncAttributes attributes;
    private boolean commitOnEdit = true;
    private boolean dependentsEnabled = false;
    /**
     * Returned directly by getSettings, so callers change this same map.
     */
    private Map extraValues = new HashMap(2);
    private boolean cellEditable = true;
    /**
     * Set while the table itself changes its rows, so model events are not taken as user edits.
     */
    private boolean updating = false;
    private boolean showTooltips = true;
    private boolean keepSelection = true;
    private boolean markChanges = true;
    private JLabel lineNumberLabel;

    public DependentCellsTable() {
        super();
        defaultRenderer = new AttribCellRenderer();
        defaultEditor = new TextCellEditor();
        return;
    }

    @Override
    public Map getSettings() {
        return this.extraValues;
    }

    public void setDefaultRenderer2(TableCellRenderer renderer) {
        this.defaultRenderer = renderer;
        return;
    }

    /**
     * Installs the row header, e.g. the icon column of the rows.
     */
    public void setDefaultRenderer2(RHTableHeader rowHeader) {
        setRowHeader(rowHeader);
    }

    /**
     * This hides JTable's getDefaultRenderer(Class) under the same name without a class parameter,
     * and it returns the fallback used by getCellRenderer.
     */
    public TableCellRenderer getDefaultRenderer() {
        return defaultRenderer;
    }

    @Override
    public void setAttributes(BasicTableAttributes attr) {
        super.setAttributes(attr);
        if (attr instanceof ColumnFuncAttributes)
            this.attributes = (ColumnFuncAttributes) attr;
        return;
    }

    public ColumnFuncAttributes getAttributes() {
        return this.attributes;
    }

    /**
     * Override to supply another model type; newTableModel calls it for every new model.
     */
    public SshTableModel createModel(int mode, int opts) {
        return new FormattedTable(this, mode, opts);
    }

    @Override
    public void newTableModel(int mode, int options) {
        // remember previous model
        TableModel previous = this.getModel();

        // construct model
        SshTableModel tmod = this.createModel(mode, options);

        // The new model is installed first, and then listeners of the previous model are moved
        // over, so views registered there keep getting events.
        this.setModel(tmod);
        // Listeners are moved only when the previous model is an AbstractTableModel; any other
        // model keeps its listeners.
        if (previous instanceof AbstractTableModel) {
            TableModelListener[] listeners = ( (AbstractTableModel) previous).
                getTableModelListeners();
            // n is 0 for a null array, so the loop does nothing.
            int n = ( (listeners != null) ? listeners.length : 0);

            // move listeners to the new model
            for (int i = 0; i < n; ++i) {
                TableModelListener listener = listeners[i];
                previous.removeTableModelListener(listener);
                tmod.addTableModelListener(listener);
            } // for
        } // if

        // add modification (dirty status) tracking
        if (isHeaderEnabled())
            setHelper(new AutoRefreshTable());

        // set to enabled (clear applications busy state)
        tmod.setBusy(false);

        // deselect selection
        this.selectCellRange(null, false);

        // Called after the new model is fully set up: listeners moved, not busy, selection
        // cleared.
        onModelCreated();

        this.requestFocusInWindow();
        return;
    }

    /**
     * Editable state from the table attributes, true without attributes.
     *
     * @param row row
     * @param column column
     * @return editable flag
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (!cellEditable)
            return false;
        // Without table attributes, every cell is editable.
        if (getTableAttributes()!= null)
            return getTableAttributes().isEditable(row, column);
        else
            return true;
    }

    /**
     * Renderer from the table attributes, else the default renderer.
     *
     * @return renderer
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
    	// attributes
    	if (getTableAttributes() != null) {
    		// A null renderer from the attributes falls back to the default renderer.
    		TableCellRenderer renderer = getTableAttributes().getRenderer(row, column, null);
    		if (renderer != null)
    			return renderer;
    	}// if

        return defaultRenderer;
    }

    /**
     * Prepare cell for user input, sets the font by attributes and selects
     * the text.
     *
     * @param editor TableCellEditor
     * @param row int
     * @param column int
     * @return Component
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component editorComponent = super.prepareEditor(editor, row, column);
        if (editorComponent != null) {

            // change attributes
            if (getTableAttributes() != null) {
                BasicTableAttributes attribs = getTableAttributes();
                Font font = attribs.getFont(row, column, getFont());
                // Foreground and background are fetched but not applied; only the font is set on
                // the editor.
                attribs.getForeground(row, column, getForeground());
                attribs.getBackground(row, column, getBackground());

                if (font != null)
                    editorComponent.setFont(font);
            } // if

            // hilight text
            if (editorComponent instanceof JTextField) {
                JTextField textue = (JTextField) editorComponent;
                // All text is selected, so typing replaces the old value.
                textue.selectAll();
            } // if
        } // if
        return editorComponent;
    }

    /**
     * Editor from the table attributes, else the default editor.
     *
     * @return editor
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
    	// attributes
    	if (getTableAttributes() != null) {
	    	// A null editor from the attributes falls back to the default TextCellEditor.
	    	TableCellEditor editor = getTableAttributes().getEditor(row, column, null);
	    	if (editor != null)
	    		return editor;
		}// if

        return defaultEditor;
    }

    /**
     * Copy edited value between (this table) model and editor.
     *
     * @param chgEvt ChangeEvent
     */
    @Override
    public void editingStopped(ChangeEvent chgEvt) {
        // save any edited value in table model
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
            Object editValue = editor.getCellEditorValue();
            // A null value is not written and dependents are not computed, but the editor is still
            // removed.
            if (editValue != null) {
                // The order matters: the value is stored first, then attributes are refreshed,
                // then dependents are computed, so each step sees the new value.
                setValueAt(editValue, editingRow, editingColumn);

                // send update notification
                refreshAttributes();
                fillDependentCells(editValue, editingRow, editingColumn);
            }
            // Not called when no editor is active, in which case the edit state stays as it is.
            removeEditor();
        } // if
        return;
    }

    private static final KeyStroke editKey =
        KeyStroke.getKeyStroke(
        MnemonicUtil.keyCodeForName("F2"), 0, false);
    private static final KeyStroke deleteKey =
        KeyStroke.getKeyStroke(
        MnemonicUtil.keyCodeForName("Delete"), 0, false);

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
        // F2
        if (editKey.equals(ks) && isEditing()) {
            TableCellEditor editor = getCellEditor();
            if (editor instanceof ComboBoxCellEditor) {
                ComboBoxCellEditor comboEditor = (ComboBoxCellEditor) editor;
                JComboBox combo = comboEditor.getComboBox();
                // F2 while a combo editor is open opens its popup; when the popup is already
                // visible, F2 goes to normal handling.
                if ( (combo != null) && !combo.isPopupVisible()) {
                    if (e != null)
                        e.consume();
                    combo.setPopupVisible(true);
                    return true;
                } // if
            } // if
        } // if

        // entf
        if (deleteKey.equals(ks) && ( (isEditing() == false))) {
            if (e != null)
                e.consume();
            ServiceRegistry.getInstance().getEditActions().clearCells(
                this, null, false);
            return true;
        } // if

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    public boolean isDependentsEnabled() {
        return this.dependentsEnabled;
    }

    public void setDependentsEnabled(boolean enable) {
        this.dependentsEnabled = enable;
        return;
    }

    /**
     * Edit dependent cells, called from editingStopped().
     *
     * @param text String
     * @param row int
     * @param column int
     */
    public void fillDependentCells(Object text, int row, int column) {
        // Nothing happens unless dependents are enabled; the default is off.
        if (isDependentsEnabled()) {
            ColumnFuncAttributes attribs = getAttributes();

            // has table rows and attributes ?
            if ( (getDataModel() != null) && (attribs != null) && attribs.hasValue(row, column)) {
                boolean opRelative = attribs.isStructured();
                // A negative row or column means the current selection is used instead.
                int srow = (row < 0) ? getSelectedRow() : row;
                int scolumn = (column < 0) ? getSelectedColumn() : column;
                if ( (srow > -1) && (scolumn > -1)) {
                	// template stored in att
                    String template = attribs.getCalc(srow, scolumn, null);
                    if ( (template != null) && (template.length() > 0)) {
                    	// get dependent attribute/value
                        String dattribute = attribs.getId(srow, scolumn, null);
                        // Finds the target cell by the source cell's id; null means there is no
                        // target and nothing is written.
                        int[] dpos = attribs.findCellByValue(dattribute);

                        if (dpos != null) {
                            int drow = dpos[0];
                            // The target must be in the same column. In absolute mode it must also
                            // be in the same row, while relative mode accepts any row.
                            boolean visible = (scolumn == dpos[1]);

                            // absolute positions also need the same row
                            if (opRelative == false)
                                if (visible)
                                    visible = (srow == drow);

                            if (visible) {

                            	// get source properties:
                                TsProperties source = new TsProperties();

					            // set calc property (must be in template)
	                            source.setProperty("CALC", template);

								// add template properties of the attributes
                                source.putAll(attribs.getLanguageProperties());

                                // read template property values by key from table of this row
                                source.putAll(TableAttributeHelper.getRowProperties(this, srow, scolumn));

                                System.out.println(
                                    "-----Bpk2_Table.fillDependentCells: CALC=" +
                                    template);

                                // call server to get target values of property keys
                                Map targets = calculateValues(template, dattribute, source);

                                // write target values to table by key
                                TsProperties props = new TsProperties(targets);
                                // The server cache is updated before the row is written, with the
                                // same target values.
                                ServerDataLoader.getInstance().update(props.getProperties());
                                TableUtil.setRowValues(this, dattribute, props, srow);
                            } // if
                        } // if

                    } // if
                } // if

            } // if
        } // if
        return;
    }// method

    /**
     * Calculates the target values of the attribute; may be overridden.
     *
     * @param source TsProperties
     * @return Map
     */
    protected Map calculateValues(String template, String attribute,
                                  TsProperties source) {
        // The template parameter is not used here; only the attribute and the source properties go
        // to the server.
        Map targets = ServerDataLoader.getInstance().calculate(attribute,
            source.getProperties());
        return targets;
    }// method

    /**
     * True only when a level function exists and reports a numeric value in this row; otherwise it
     * is always false.
     */
    public boolean isRowFormatted(int row) {
        boolean flag = false;

        ColumnFuncAttributes attribs = getAttributes();
        if (attribs != null) {
            ValueColumnFunction levelFunc = attribs.getLevelFunc();
            // level function available ?
            if (levelFunc != null)
                flag = levelFunc.isNumericInColumn(getDataModel(), row);
        } // if

        return flag;
    }// method

    public void clearCellFormat() {
        this.cellFormat = null;
        JTableHeader header = this.getRowHeader();
        if (header != null)
            header.repaint();
        return;
    }

    public void setCellFormat(IntHashtable aCellFormat) {
        this.cellFormat = aCellFormat;
        JTableHeader header = this.getRowHeader();
        if (header != null)
            header.repaint();
        return;
    }

    public IntHashtable getCellFormat() {
        return this.cellFormat;
    }

    /**
     * Refreshes the attribute functions if commit on edit is set.
     */
    public void refreshAttributes() {
        // With commit on edit switched off, attribute functions are not refreshed after an edit.
        if (isCommitOnEdit()) {
            ColumnFuncAttributes attribs = getAttributes();
            if (attribs != null) {
                attribs.refreshRestKapFuncs(this);
                repaint();
            } // if

        } // if
        return;
    }

    public boolean isCommitOnEdit() {
        return this.commitOnEdit;
    }

    public void setCommitOnEdit(boolean flag) {
        this.commitOnEdit = flag;
        return;
    }

    /**
     * Sets the editable flag of each column, missing flags take the first
     * flag. Returns the previous flags.
     *
     * @param flags boolean[]
     * @return boolean[]
     */
    public boolean[] applyColumnFlags(boolean[] flags) {
        // Null is returned for null or empty flags, no model, no columns or no attributes, and in
        // those cases nothing changes.
        boolean[] cflags = null;

        if ( (flags != null) && (flags.length > 0)) {
            boolean value = flags[0];
            SshTableModel model = getDataModel();

            if (model != null) {
                int ncolumns = model.getColumnCount();

                if (ncolumns > 0) {
                    BasicTableAttributes attribs = getTableAttributes();
                    if (attribs != null) {
                        cflags = new boolean[ncolumns];
                        for (int i = 0; i < ncolumns; ++i) {
                            cflags[i] = attribs.isEditable( -1, i);
                            // Columns past the end of flags take flags[0]; for example, flags
                            // {true} on 3 columns makes all three editable. The previous values
                            // are returned so they can be restored.
                            attribs.setEditable( (i < flags.length) ? flags[i] : value,
                                                -1, i);
                        } // for
                    } // if
                } // if
            } // if
        } // if

        return cflags;
    }

    // #######################################################################
    //
    //  Column state
    //
    // #######################################################################

    @Override
    public TsProperties getProperties() {
        return ColumnStateIO.saveColumnState(this);
    }

    @Override
    public void setProperties(TsProperties traits) {
        ColumnStateIO.restoreColumnState(traits, this);
        return;
    }

    // #######################################################################
    //
    //  Name
    //
    // #######################################################################

    @Override
    public void setName2(String name) {
        // A null or empty name is ignored and the existing name is kept.
        if ( (name != null) && (name.length() > 0))
            setName(name);
        return;
    }

    @Override
    public String getName2() {
        return getName();
    }

    /**
     * Creates the tool tip of the table.
     */
    @Override
    public JToolTip createToolTip() {
        MultiLineToolTip toolTip = new MultiLineToolTip();
        toolTip.setComponent(this);
        return toolTip;
    }

    /**
     * Tool tip text for the mouse position.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (!showTooltips)
            return null;
        return TableUtils.getTooltipText(this, event);
    }

    public void setShowTooltips(boolean show) {
        this.showTooltips = show;
    }

    /**
     * False makes every cell read-only, whatever the attributes say.
     */
    public void setCellEditable(boolean editable) {
        this.cellEditable = editable;
    }

    public BasicTableAttributes getTableAttributes() {
        return super.getAttributes();
    }

    public ColumnFuncAttributes getColumnFuncs() {
        return getAttributes();
    }

    public void setColumnFuncs(ColumnFuncAttributes attribs) {
        setAttributes(attribs);
    }

    public SshTableModel getSshModel() {
        return getDataModel();
    }

    public void setSelection(CellRange range, boolean clearSelection) {
        selectCellRange(range, clearSelection);
    }

    public boolean hasRowHeader() {
        return isRowHeaderEnabled();
    }

    /**
     * Repaints the table and its row header.
     */
    public void refresh() {
        repaint();
        JTableHeader header = this.getRowHeader();
        if (header != null)
            header.repaint();
    }

    public void setUpdating(boolean flag) {
        this.updating = flag;
    }

    public boolean isNotifying() {
        return this.updating;
    }

    public boolean isSortLocked() {
        return !isSortEnabled();
    }

    public void setSortLocked(boolean locked) {
        setSortEnabled(!locked);
    }

    public void setNotifications(IntHashtable notifications) {
        setCellFormat(notifications);
    }

    public void clearMarks() {
        clearCellFormat();
    }

    public void applySettings(TsProperties settings) {
        setProperties(settings);
    }

    public ChangeTracker getChangeTracker() {
        return getHelper();
    }

    public void setChangeTracker(ChangeTracker tracker) {
        setHelper(tracker);
    }

    public void setKeepSelection(boolean keep) {
        this.keepSelection = keep;
    }

    public void setMarkChanges(boolean mark) {
        this.markChanges = mark;
    }

    /**
     * The label shows the number of the selected row; null shows it nowhere.
     */
    public void setLineNumberLabel(JLabel label, boolean oneBased) {
        this.lineNumberLabel = label;
    }

}
