/*
 * Builds a Swing JTable from a JSON object whose "header" array holds the column names in its
 * first element and whose "data" array holds the rows, then shows it in a frame with controls.
 * createTable checks the header width against the TableCellAttributes column count, converts rows
 * with toRows, and attaches the model, per-column renderers, a row sorter, a popup menu and a
 * mouse listener. The attributes, tableModel and popupMenu fields it sets are read later by
 * updateData, openSelectedGraphs and the listeners, so createTable must succeed on an instance
 * before those run. showTable adds the update button, row-height slider, font item and selection
 * checkboxes.
 */
package selrotia.export_excel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ComponentUtil;
import ts.tables.table.TableCellAttributes;
import ts.tables.table.ModelRowSorter;
import app.util.StringUtil;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;

public class JsonTable {

    /** table attributes */
    TableCellAttributes attributes;

    /** table model */
    DefaultTableModel tableModel;

    /** popup menu for the table */
    TablePopupMenu popupMenu;


    /**
     * Returns null for a null file, null attributes, or when JSON_Util.readJSONObject returns
     * null; otherwise delegates to the JSONObject overload.
     */
    public JTable createTable(File file_json, TableCellAttributes attributes) {
        JTable tabl = null;
        if (file_json == null) return tabl;
        if (attributes == null) return tabl;

        JSONObject json = JSON_Util.readJSONObject(file_json);
        if (json == null) return tabl;

        return createTable(json, attributes);
    }


    public JTable createTable(JSONObject json, TableCellAttributes attributes) {
        JTable tabl = null;
        if (json == null) return tabl;
        if (attributes == null) return tabl;

        // Stored before the header checks, so attributes is replaced even when this call then
        // returns null, and updateData later compares against it.
        this.attributes = attributes;

        ///
        /// check json and get header and data points
        ///

        JSONArray jarr_header_all = json.optJSONArray("header");
        if (jarr_header_all == null) return tabl;

        // Only the first header row names the columns; further header rows are not read.
        JSONArray jarr_header_main = jarr_header_all.optJSONArray(0);
        if (jarr_header_main == null) return tabl;

        int header_size = jarr_header_main.length();

        JSONArray jarr_data_all = json.optJSONArray("data");
        int data_size = jarr_data_all != null ? jarr_data_all.length() : 0;

        int table_att_cols = attributes.getColumnCount();
        // The header width must equal the attribute column count, because the renderer loop below
        // and openSelectedGraphs index columns through the attributes; on a mismatch both sizes
        // are printed and null is returned.
        if (header_size != table_att_cols) {
            System.out.println("json_header_size_neq_table_att_cols: "
                    + header_size + " <> " + table_att_cols);
            return tabl;
        }

        ///
        /// create table model
        ///

        Vector vec_cols = new Vector();

        for (int ii = 0; ii < header_size; ii++) {
            Object name = jarr_header_main.opt(ii);
            vec_cols.add(name);
        }

        // A missing "data" array gives an empty model rather than a failure.
        Vector vec_rows = toRows(jarr_data_all);

        tableModel = new ReadOnlyTableModel(this, vec_rows, vec_cols);

        tabl = new ExportTable2(this, tableModel);
        ExportTable2 exp_tabl = (ExportTable2)tabl;

        TableColumnModel tablcolmodel = tabl.getColumnModel();
        for (int ii = 0; ii < table_att_cols; ii++) {
            TableColumn tablcol = tablcolmodel.getColumn(ii);

            // The attributes are asked with row -1 and a null default; a null result leaves that
            // column's default renderer in place.
            TableCellRenderer tablcellrenderer =
                this.attributes.getRenderer(-1, ii, (TableCellRenderer)null);
            if (tablcellrenderer != null) {
                tablcol.setCellRenderer(tablcellrenderer);
            }
        }

        // With auto-resize off, columns keep their widths and the scroll pane scrolls
        // horizontally; rows get two pixels over the default height, and showTable then uses that
        // height as the slider minimum.
        tabl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabl.setRowHeight(tabl.getRowHeight() + 2);

        // The sorter is built on tableModel; updateData refills that same model rather than
        // replacing it, so this sorter and the renderers stay attached.
        ModelRowSorter<DefaultTableModel> tablrowsorter =
                new ModelRowSorter<DefaultTableModel>(tableModel);
        tabl.setRowSorter(tablrowsorter);

        /**
         * create popup menu with optional menu items specified in table
         * attributes.
         */
        this.popupMenu = new TablePopupMenu(this, tabl);
        // The popup gets the attributes as tableRef, and TableMouseListener reads popupMenu from
        // this instance, so it is set before the listener can receive a press.
        popupMenu.tableRef = this.attributes;

        tabl.addMouseListener(new TableMouseListener(this));

        return exp_tabl;
    }


    /**
     * Rereads the file on each call; returns false if the file is null or readJSONObject returns
     * null.
     */
    public boolean updateData(File file_json) {
        System.out.println("CreateJTableFromJSONObject01.updateData: " + file_json);

        boolean ok = false;
        if (file_json == null) return ok;

        JSONObject json = JSON_Util.readJSONObject(file_json);
        if (json == null) return ok;

        return updateData(json);
    }


    /**
     * Requires an earlier successful createTable, since it relies on the attributes and tableModel
     * fields set there.
     */
    public boolean updateData(JSONObject json) {
        System.out.println("CreateJTableFromJSONObject01.updateData JSONObject");

        boolean ok = false;
        if (json == null) return ok;

        ///
        /// check json and get header and data points
        ///

        JSONArray jarr_header_all = json.optJSONArray("header");
        if (jarr_header_all == null) return ok;

        JSONArray jarr_header_main = jarr_header_all.optJSONArray(0);
        if (jarr_header_main == null) return ok;

        int header_size = jarr_header_main.length();

        JSONArray jarr_data_all = json.optJSONArray("data");

        int data_size = jarr_data_all != null ? jarr_data_all.length() : 0;

        int table_att_cols = attributes.getColumnCount();
        // Only the column count is compared; the new header's names are not applied, so the table
        // keeps the names from createTable.
        if (header_size != table_att_cols) {
            System.out.println("json_header_size_neq_table_att_cols: "
                    + header_size + " <> " + table_att_cols);
            return ok;
        }

        ///
        /// create data rows
        ///

        Vector vec_rows = toRows(jarr_data_all);

        // Clearing with setRowCount(0) and adding straight into the data vector fires no per-row
        // events, so the single whole-table TableModelEvent below is what makes the view and
        // sorter pick up the new rows.
        tableModel.setRowCount(0);
        tableModel.getDataVector().addAll(vec_rows);

        TableModelEvent tablmodelevent = new TableModelEvent(tableModel);
        tableModel.fireTableChanged(tablmodelevent);

        return true;
    }


    /**
     * Converts for each data row in jarr_data_all and each column the value into
     * a String, a Number or a Date. Arrays are joined into strings, JSONObjects
     * become a Date when they hold one and a string otherwise.
     * @param jarr_data_all array of rows which are arrays of columns
     */
    private Vector<Vector<Object>> toRows(JSONArray jarr_data_all) {
        // The column count comes from the first data row alone: later rows are cut to it or padded
        // with null, since opt past the end returns null. If the first row is missing or empty, no
        // rows are returned at all.
        Vector<Vector<Object>> vec_rows = new Vector<Vector<Object>>();

        if (jarr_data_all == null) return vec_rows;

        int num_rows = jarr_data_all.length();
        if (num_rows < 1) return vec_rows;

        JSONArray jarr_first_data_row = jarr_data_all.optJSONArray(0);
        if (jarr_first_data_row == null) return vec_rows;

        int num_cols = jarr_first_data_row.length();
        if (num_cols < 1) return vec_rows;

        for (int row = 0; row < num_rows; row++) {
            JSONArray jarr_data_row = jarr_data_all.optJSONArray(row);

            Vector<Object> vec_row_items = new Vector<Object>();
            vec_rows.add(vec_row_items);

            // Example: data [[1,["a","b"],null],[2]] gives num_cols 3 and the rows [1, "a" LSEP
            // "b", null] and [2, null, null].
            for (int col = 0; col < num_cols; col++) {
                Object obj = jarr_data_row.opt(col);

                ///
                /// if obj is an array, concatenate its elements;
                /// numbers and dates are kept, other values are stored as strings.
                ///

                if (obj == null || obj == JSONObject.NULL) {
                    // JSON null and missing values become null cells, which the default renderers
                    // show as empty.
                    vec_row_items.add(null);
                } else if (obj instanceof JSONArray) {
                    JSONArray jarr_obj = (JSONArray) obj;
                    int arr_len = jarr_obj.length();
                    StringBuilder sbuf = new StringBuilder();
                    for (int iarr = 0; iarr < arr_len; iarr++) {
                        if (iarr > 0) {
                            sbuf.append(StringUtil.LSEP);
                        }
                        sbuf.append(StringUtil.toString(jarr_obj.get(iarr), false, ""));
                    }
                    vec_row_items.add(sbuf.toString());
                } else if (obj instanceof JSONObject) {
                    JSONObject jobj_obj = (JSONObject) obj;
                    // JSON_Util.getTimestamp decides whether the object holds a date; if it does
                    // not, the object's JSON text is shown instead.
                    Date datim = JSON_Util.getTimestamp(jobj_obj);
                    if (datim != null) {
                        vec_row_items.add(datim);
                    } else {
                        vec_row_items.add(jobj_obj.toString());
                    }
                } else if (obj instanceof Number) {
                    Number numval = (Number) obj;
                    vec_row_items.add(numval);
                } else if (obj instanceof Date) {
                    Date datim = (Date) obj;
                    vec_row_items.add(datim);
                } else {
                    String strval = StringUtil.toString(obj, false, "");
                vec_row_items.add(strval);
                }
            }
        }

        return vec_rows;
    }


    /**
     * Opens the graphs of the selected rows, using the column GRAPH.RELPATH
     * or the columns GRAPH.RELDIR and GRAPH.NAME.
     */
    void openSelectedGraphs(JTable tabl) {
        // Does nothing without a table; attributes must already have been set by createTable.
        if (tabl == null) return;

        ///
        /// find the path columns
        ///
        int icol_relpath = -1;
        int icol_relpath_view = -1;
        int icol_relpathact = -1;
        int icol_name = -1;
        // GRAPH.RELPATH takes precedence. Only when it is absent are GRAPH.RELDIR and GRAPH.NAME
        // both required, and if either is missing nothing opens.
        if (attributes.getColumnIndex("GRAPH.RELPATH") > -1) {
            icol_relpath = attributes.getColumnIndex("GRAPH.RELPATH");
            if (icol_relpath < 0) {
                System.out.println("column GRAPH.RELPATH not found.");
                return;
            }
            // Attribute indices are treated as model columns, while JTable.getValueAt expects view
            // columns, so each index is converted in case the user moved columns.
            icol_relpath_view = tabl.convertColumnIndexToView(icol_relpath);
        } else {
            int icol_reldir = attributes.getColumnIndex("GRAPH.RELDIR");
            int icol_graphname = attributes.getColumnIndex("GRAPH.NAME");

            if (icol_reldir < 0 || icol_graphname < 0) {
                System.out.println("column GRAPH.RELDIR or GRAPH.NAME missing.");
                return;
            }
            icol_relpathact = tabl.convertColumnIndexToView(icol_reldir);
            icol_name = tabl.convertColumnIndexToView(icol_graphname);
        }

        String relpath_proj = SelroTiaProps.Instance().getProjectDir();
        SelroTiaDesktopPane dtp = SelroTiaProps.Instance().getMainPanel();
        if (dtp == null) return;

        /// open selected rows in graph table
        int[] ai_selected_rows = tabl.getSelectedRows();
        // Selected rows are view rows, matching the view-row argument of getValueAt, so sorting
        // does not mix up the values read.
        int selected_size = ai_selected_rows != null ? ai_selected_rows.length : 0;

        for (int irow = 0; irow < selected_size; irow++) {
            int irowsel = ai_selected_rows[irow];

            String relpath = null;

            if (icol_relpath > -1) {
                relpath = StringUtil.toString(tabl.getValueAt(irowsel, icol_relpath_view), true, "");
                // An empty path in any selected row ends the whole method, so later rows are not
                // opened while files opened for earlier rows stay open.
                if (relpath == null || relpath.length() < 1) return;
            } else {
                String obj_relpathact = StringUtil.toString(tabl.getValueAt(irowsel, icol_relpathact), true, "");
                if (obj_relpathact == null || obj_relpathact.length() < 1) return;

                String obj_name = StringUtil.toString(tabl.getValueAt(irowsel, icol_name), true, "");
                if (obj_name == null || obj_name.length() < 1) return;

                relpath = obj_relpathact + "/" + obj_name;
            }

            String fname_eyt = relpath + ".eyt";
            // Example: RELDIR "a/b" and NAME "g1" give relpath "a/b/g1" and the file <project
            // dir>/PROZESSE/a/b/g1.eyt.
            String path_eyt = relpath_proj + "/PROZESSE/" + fname_eyt;

            System.out.println("path=" + path_eyt + ", dtp=" + (dtp != null));

            // Stops at the first row for which the desktop pane reports it cannot open more
            // frames; the remaining selected rows are skipped.
            if (!dtp.canOpenMoreFrames(true)) break;

            dtp.openFile(path_eyt, (Map) null);
        }
    }


    /**
     ** Shows the table in a JFrame.
     **/
    public static void showTable(JFrame jfra, JsonTable jsontable, JTable tabl, String fpath_json, 
            File f, JSONObject json) {
        // Adds the table and a control bar to the given frame by BorderLayout constraints, then
        // packs and shows the frame; a null frame or table adds nothing.
        if (jfra == null) return;

        if (tabl == null) {
            System.out.println("CreateJTableFromJSONObject01.showJTable1(): jtable_is_null");
            return;
        }

        JScrollPane scrollpane = new JScrollPane(tabl);
        
        
        // Read before anything else changes the height, so it is both the starting value and the
        // lower bound of the slider.
        int init_row_height = tabl.getRowHeight();

        jfra.getContentPane().add(scrollpane, BorderLayout.CENTER);

        //////////////////////////////////////////////////////////////////////////////
        /// add buttons, a slider and a font selector to change row height and font
        //////////////////////////////////////////////////////////////////////////////

        JPanel jpan_btns = new JPanel();
        jfra.getContentPane().add(jpan_btns, BorderLayout.SOUTH);

        /// button update
        String btnname = "update";
        JButton jbtn_update = ComponentUtil.createButton(btnname, null, null);
        jpan_btns.add(jbtn_update);

        // The listener receives both the file f and the JSON object and prefers the file, so with
        // f set each update rereads the disk.
        jbtn_update.addActionListener(new UpdateButtonListener(jbtn_update, f, jsontable, json));

        //////////////////////////////////////////////////////////////////////////////
        /// slider row_height
        //////////////////////////////////////////////////////////////////////////////

        JSlider gui_slider = new JSlider(0, init_row_height, 180, init_row_height);

        // The slider is horizontal (orientation 0) and ranges from the initial row height up to
        // 180, starting at the initial height; its listener receives the same lower bound.
        jpan_btns.add(gui_slider);
        gui_slider.addChangeListener(new RowHeightSliderListener(gui_slider, init_row_height, tabl));

        /////////////////////////////////////////////////////////////////////////////////////
        /// font settings
        /////////////////////////////////////////////////////////////////////////////////////

        ts.gui.jconfigure.FontConfigItem[] ajconf = new ts.gui.jconfigure.FontConfigItem[1];
        // The font item is built with the array that will hold it and is stored into slot 0 right
        // after construction; it starts with the table's current font.
        ts.gui.jconfigure.FontConfigItem jconf_font = new FontListener(false, ajconf, tabl);
        ajconf[0] = jconf_font;
        jpan_btns.add(jconf_font);
        jconf_font.setChoices((String[])null, (String[])null, (String[])null);
        Font tablfont = tabl.getFont();
        jconf_font.setSelectedFont(tablfont);


        /////////////////////////////////////////////////////////////////////////////////////
        /// checkbox rowSelectionAllowed
        /////////////////////////////////////////////////////////////////////////////////////

        JCheckBox jchbox_row = ComponentUtil.createCheckBox("rowsel", null, null);
        // Each checkbox starts checked to match the selection flags switched on at the end of this
        // method.
        jchbox_row.setSelected(true);

        jpan_btns.add(jchbox_row);
        jchbox_row.addChangeListener(new RowSelectionListener(jchbox_row, tabl));


        /////////////////////////////////////////////////////////////////////////////////////
        /// checkbox columnSelectionAllowed
        /////////////////////////////////////////////////////////////////////////////////////

        JCheckBox jchbox_col = ComponentUtil.createCheckBox("colsel", null, null);
        jchbox_col.setSelected(true);
        jpan_btns.add(jchbox_col);
        jchbox_col.addChangeListener(new ColumnSelectionListener(jchbox_col, tabl));

        /////////////////////////////////////////////////////////////////////////////////////
        /// checkbox cellSelectionEnabled
        /////////////////////////////////////////////////////////////////////////////////////

        JCheckBox jchbox_cell = ComponentUtil.createCheckBox("cellsel", null, null);
        jchbox_cell.setSelected(true);
        jpan_btns.add(jchbox_cell);
        jchbox_cell.addChangeListener(new CellSelectionListener(jchbox_cell, tabl));

        //////////////////////////////////////////////////////////////////
        /// set to all selectable
        tabl.setColumnSelectionAllowed(true);
        tabl.setRowSelectionAllowed(true);
        tabl.setCellSelectionEnabled(true);
        ////////////////////////////////////////////////////////////////// 

        jfra.pack();
        // pack sizes the frame from the preferred sizes of the table and the control bar before
        // the frame becomes visible.
        jfra.setVisible(true);

    }
}
