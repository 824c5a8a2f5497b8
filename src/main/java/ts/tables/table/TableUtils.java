package ts.tables.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import app.gui.HtmlUtil;
import app.gui.TSGuiUtil;
import ts.tables.AttributedCellRenderer;
import ts.tables.TablesMessages;
import ts.tables.table0.tablecellrenderer0.SortHeaderCellRenderer;
import ts.tables.treetable.TreeNodeConverterRenderer;
import app.util.StringUtil;
import app.util.VectorUtil;
import ts.util.inifile.TSIniFile;

/** Table utilities. A set of generic utility methods that operate on a table. */
public class TableUtils {
    /** work tree node for reuse */
    private static DefaultMutableTreeNode treeNode = null;

    /** 
     * Force a table to re-layout itself.
     * @param table [JTable]
     */
    public static void refreshTable(JTable table)
    {
        table.revalidate();
        table.repaint();
    }
    
    /**
     * Computes the preferred width for each column and returns the total width.
     * @param table [JTable]
     * @param model [DefaultTableModel]
     * @param headers [Vector] where each item is a String
     * @return int
     */
    public static int computeColumnWidths(JTable table,
                                          DefaultTableModel model,
                                          Vector headers)
    {
        int i = 0, width = 0, maxWidth = 0, total = 0;
        TableColumn column = null;
        int rows = model.getRowCount();

        for (i = 0; i < headers.size(); i++)
        {
            // Columns are looked up by view position i, while headers and getColumnClass use i as
            // a model index; they agree only when the columns have not been moved.
            column = table.getColumnModel().getColumn(i);
            if (column == null)
                continue;
            //start with the header length
            TableCellRenderer headerRenderer = (column.getHeaderRenderer() != null ?
                column.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer());
            width = headerRenderer.getTableCellRendererComponent
                (table, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
            
            //check body
            if (rows > 0)
            {
                maxWidth = 0;
                for (int row = 0; row < rows; row++)
                    maxWidth = Math.max(maxWidth, table.getDefaultRenderer(model.getColumnClass(i)).getTableCellRendererComponent
                        (table, model.getValueAt(row, i), false, false, row, i).getPreferredSize().width);
            }
            width = Math.max(width, maxWidth);

            // Each column gets 35 pixels of padding and the total adds 1 more per column; e.g. a
            // 60 pixel header becomes 95 preferred and adds 96 to the total.
            width += 35;
            total += width + 1;
            column.setPreferredWidth(width);
        }
        return total;
    }

    /** 
     * Right aligns values in a table.
     * @param table [Hashtable]
     */
    public static void rightAlignRenderers(Hashtable table)
    {        
        Enumeration drs = table.elements();
        Object value = null;
        while (drs.hasMoreElements())
        {
            value = drs.nextElement();
            if (value instanceof DefaultTableCellRenderer)
            {
                ((DefaultTableCellRenderer)value).setHorizontalAlignment(SwingConstants.RIGHT);
            }
        }
    }

    /** 
     * Sets a table's preferred scrollable viewport size to a dimension that
     *  allows a certain number of rows to be viewed.
     * @param table [JTable] (if null, null is returned)
     * @param rows int # rows
     * @return Dimension new viewport size (null if nothing was changed)
     */
    public static Dimension sizeViewportToRows(JTable table, int rows)
    {
        if (table == null)
            return null;
        JTableHeader header = table.getTableHeader();
        // Height is rows times row height, plus the header's preferred height and the table's top
        // and bottom insets; e.g. 10 rows of 16 with a 20 pixel header and no insets give 180.
        int height = rows * table.getRowHeight();
        if (header != null)
        {
            Dimension size = header.getPreferredSize();
            height += (size != null ? size.height : 0);
        }
        Insets insets = table.getInsets();
        height += (insets != null ? insets.top + insets.bottom : 0);
        // Only the height is replaced; the existing preferred width is kept. The setter is skipped
        // and null returned when there is no current preferred viewport size.
        Dimension viewport = table.getPreferredScrollableViewportSize();
        if (viewport != null)
        {
            int width = viewport.width;
            viewport = new Dimension(width, height);
            table.setPreferredScrollableViewportSize(viewport);
            return viewport;
        } else
            return null;
    }

    /** 
     * Sets the preferred number of visible rows of the scrollpane containing this table.
     * @param sortPane [SortableTablePane]
     * @param rows int
     */
    public static void setVisibleRowCount(SortableTablePane sortPane, int rows)
    {
        JTableHeader header = sortPane.getTable().getTableHeader();
        JScrollPane scroll = sortPane.getScrollPane();
        // The scroll pane's preferred size object is changed in place and then set back, so its
        // width is kept.
        Dimension size = scroll.getPreferredSize();
        size.height = (rows * sortPane.getTable().getRowHeight()) +
            header.getPreferredSize().height;
        // The insets come from the sort pane, not the scroll pane or the table.
        Insets insets = sortPane.getInsets();
        size.height += insets.top + insets.bottom;
        scroll.setPreferredSize(size);
    }

    /** 
     * Changes all of the headers in a table's font.
     * Turns off inheriting the table colors for the sort headers.
     * @param sortPane [SortableTablePane] (if null, nothing happens)
     * @param font [Font]
     */
    public static void applyHeaderFont(SortableTablePane sortPane, Font font){
        if (sortPane != null){
            TableColumnModel columnModel = sortPane.getTable().getColumnModel();
            TableCellRenderer renderer;
            SortHeaderCellRenderer sortHeaderCellRenderer;
            //apply to headers
            int rowCount = sortPane.getRows().size();
            for (int i = 0; i < rowCount ;i++ )
                if ((renderer = columnModel.getColumn(i).getHeaderRenderer()) instanceof SortHeaderCellRenderer) {
                    sortHeaderCellRenderer = (SortHeaderCellRenderer) renderer;
                    sortHeaderCellRenderer.setFont(font);
                    sortHeaderCellRenderer.setInheritTableColors(false);
                }
        }
    }
    
    /** 
     * Changes all of the headers in a table's font.
     * Turns off inheriting the table colors for the sort headers.
     * @param table [JTable] (if null, nothing happens)
     * @param font [Font]
     */
    public static void applyTableHeaderFont(JTable table, Font font)
    {
        if (table == null || font == null)
            return;
        TableColumnModel columnModel = table.getColumnModel();
        if (columnModel == null)
            return;
        TableCellRenderer renderer;
        SortHeaderCellRenderer sortHeaderCellRenderer;
        TableColumn col;
        int colCount = table.getColumnCount();
        for (int i = 0; i < colCount; i++)
        {
            col = columnModel.getColumn(i);
            if (col == null)
                continue;
            renderer = col.getHeaderRenderer();
            if (renderer != null)
            {
                if (renderer instanceof SortHeaderCellRenderer)
                {
                    sortHeaderCellRenderer = (SortHeaderCellRenderer)renderer;
                    sortHeaderCellRenderer.setFont(font);
                    sortHeaderCellRenderer.setInheritTableColors(false);
                } else if (renderer instanceof JComponent)
                    ((JComponent)renderer).setFont(font);
            }
        }
    }

    /**
     * Automatically fits the table columns until the width is between 400-800 pixels.
     * <P>Note: the column headers must not have a larger font than the table body.
     * @param table [JTable]
     * @param model [DefaultTableModel]
     * @param headers [Vector] where each item is a String
     * @return width computed (min is 400, max is 800)
     */
    public static int fitWidth(JTable table,
                                DefaultTableModel model,
                                Vector headers){
        int width;
        //Compute but make sure it is 400-800 wide
        width = computeColumnWidths(table, model, headers); 
        // Clamp the total to 800 first, then raise it to 400, so any result lands in 400..800;
        // e.g. 1200 becomes 800 and 150 becomes 400.
        width = Math.min(width, 800);
        width = Math.max(width, 400);
        // The viewport height is always 250 pixels, whatever the row count.
        table.setPreferredScrollableViewportSize(new Dimension(width, 250));
        return width;
    }

    /**
     * Redistributes the widths of the columns of the table specified.
     * The entries are specified through a list.
     * @param table JTable (if null, nothing happens)
     * @param widths List<List<Object>> where each item is a List<Object> has a length of 3
     *  and is {&lt;String column title&gt;, &lt;Number column index starting at 0&gt;,
     *  &lt;Number column width&gt;}
     */
    public static void applyColumnWidths(JTable table, List widths)
    {
        if (table == null)
            return;  
        int colCount = (widths != null ? widths.size() : 0);
        if (colCount < 1)
            return;
        TableColumnModel model = table.getColumnModel();
        if (model == null)
            return;
        int columns = model.getColumnCount();
        if (columns < 1)
            return;
        List col = null;
        Number index = null, columnWidth = null;
        String title = null;
        TableColumn column = null;
        for (int i = 0; i < colCount; i++)
        {
            col = (List)widths.get(i);
            if (col == null)
                continue;
            if (col.size() != 3)
                continue;
            title = (String)col.get(0);
            index = (Number)col.get(1);
            columnWidth = (Number)col.get(2);
            // A title match in the header values wins; the stored index is used only when no
            // header value matches, and only when it is within 0..columns-1.
            column = TableUtils.findColumn(table, title, true);
            if (column == null)
            {
                // index is dereferenced without a null check, so every three-item entry must hold
                // a Number at position 1.
                if (index.intValue() > -1 && index.intValue() < columns)
                    column = model.getColumn(index.intValue());
                if (column == null)
                    continue;
            }
            column.setPreferredWidth(columnWidth.intValue());
        }
    }

    /**
     * Redistributes the widths of the columns of the table specified.
     * @param table JTable (if null, nothing happens)
     * @param widths List<List<Object>> where each item is a List<Object> has a length of 3
     *  and is {&lt;String column title&gt;, &lt;Number column index starting at 0&gt;,
     *  &lt;Number column width&gt;}
     */
    public static void restoreColumnWidths(JTable table, List widths)
    {
        if (table == null)
            return;  
        TableColumnModel columnModel = table.getColumnModel();
        TableModel tableModel = table.getModel();
        if (columnModel == null || tableModel == null)
            return;
        if (widths == null)
            return;  
        int columns = columnModel.getColumnCount();
        List columnNames = getColumnNames(table);
        String name = null;
        int size = widths.size();
        int index = 0;
        List col = null;
        int width = 0;
        TableColumn column = null;
        boolean found = false;
        int columnIndex = -1;
        // Entries beyond the current column count are never read, even if their titles would match
        // an existing column.
        for (int i = 0; i < size && i < columns; i++)
        {
            col = (List)widths.get(i);
            if (col == null)
                continue;
            if (col.size() != 3)
                continue;
            name = (String)col.get(0);
            index = ((Number)col.get(1)).intValue();
            width = ((Number)col.get(2)).intValue();
            found = false;
            // The stored index is used as a view index without a range check; getColumn throws for
            // an index outside 0..columns-1.
            column = columnModel.getColumn(index);
            if (column != null)
            {
                // The width goes to the column at the stored index only when the name at that
                // position still matches; otherwise the column is looked up by identifier.
                if (name != null && name.equals(columnNames.get(index)))
                    found = true;
            }
            if (!found)
            {
                try
                {
                    // getColumnIndex matches column identifiers and throws
                    // IllegalArgumentException when none matches, which is mapped to -1 here.
                    columnIndex = columnModel.getColumnIndex(name);
                } catch (IllegalArgumentException ex){
                    columnIndex = -1;
                }
                if (columnIndex > -1)
                {
                    column = columnModel.getColumn(columnIndex);
                    found = true;
                }
            }
            if (found && column != null)
                column.setPreferredWidth(width);
        }
    }

    /**
     * Returns a <CODE>List</CODE> of column titles with their column number and width.
     * @param table JTable
     * @return List<List<Object>> where the outer list is zero or more occurrences of inner lists
     *  of 1 string header and 2 numbers
     */
    public static List getColumnWidths(JTable table)
    {
        List columnWidths = new ArrayList();
        if (table == null)
            return columnWidths;  
        TableColumnModel model = table.getColumnModel();
        if (model == null)
            return columnWidths;  
        int columns = model.getColumnCount();
        List colNames = getColumnNames(table);
        // If the name count and the column count differ, an empty list is returned rather than a
        // partial one.
        if (columns != colNames.size())
            return columnWidths; 
        TableColumn col;
        int index = -1, width = 0;
        List binding = null;
        String columnTitle = null;
        Object val;
        for (int i = 0; i < columns; i++)
        {
            col = model.getColumn(i);
            val = null;
            index = i;
            // A null column yields an entry with an empty title and width -1.
            width = -1;
            if (col != null)
            {
                val = colNames.get(i);
                // This records the current width, not the preferred width, so a column that has
                // not been laid out yet reports 0.
                width = col.getWidth();
            }
            columnTitle = (val != null ? val.toString() : "");
            binding = new ArrayList();
            columnWidths.add(binding);
            binding.add(columnTitle);
            binding.add(Integer.valueOf(index));
            binding.add(Integer.valueOf(width));
        }
        return columnWidths;
    }
    
    /**
     * Gets the column names, even when they have not been assigned explicitly.
     * @param table JTable
     * @return List<Object> of 0 or more entries
     */
    public static List getColumnNames(JTable table){
        List columnNames = new ArrayList();
        if (table == null)
            return columnNames;  
        TableModel model = table.getModel();
        if (model == null)
            return columnNames;  
        // Only models of type AttributedTableModel supply titles here; any other model falls back
        // to the header values.
        if (!(model instanceof AttributedTableModel))
            return getHeaderNames(table, true);
        AttributedTableModel atModel = (AttributedTableModel)model;
        int columns = table.getColumnCount();
        String columnTitle = null;
        for (int i = 0; i < columns; i++) {
            // Each view column is converted to its model index so titles follow the on-screen
            // column order.
            columnTitle = atModel.columnNameOf(table.convertColumnIndexToModel(i));
            if (columnTitle == null)
                columnTitle = ""; 
            columnNames.add(columnTitle);
        }
        if (columnNames.size() > 0){
            Object value = columnNames.get(0);
            // When the first title is "A", the model titles are dropped in favour of the header
            // values.
            if (value != null && (value.equals("A")))
                return getHeaderNames(table, true);
        }
        return columnNames;
    }

    /**
     * Gets the displayed header name for columns.
     * <P>If <CODE>getModelName == false</CODE>, then the header names are those displayed on the table and come from the tableModel.
     * <P>Otherwise, the header values of the columns are returned.
     * @param table JTable (if null, 0 items are returned)
     * @param getModelName boolean
     * @return List<String> the column headers in order of how they are presented. If no table, empty list.
     */
    public static List getHeaderNames(JTable table, boolean getModelName) 
    {
        ArrayList list = new ArrayList();
        if (table == null)
            return list;
        int columns = table.getColumnCount();
        if (columns < 1)
            return list;
        TableColumnModel columnModel = table.getColumnModel();
        if (columnModel == null)
            return list;
        String columnTitle = null;
        Object value = null;
        TableColumn column = null;
        for (int i = 0; i < columns; i++) {
            columnTitle = null;

            // Although the flag is named getModelName, true reads each column's header value and
            // false reads JTable.getColumnName.
            if (getModelName) {
                column = columnModel.getColumn(i);
                value = (column != null ? column.getHeaderValue() : null);
                columnTitle = (value != null ? value.toString() : null);
            }  else { //view name
                columnTitle = table.getColumnName(i);
            }
            // Null titles become "", so the list always has one entry per view column.
            list.add(columnTitle != null ? columnTitle : "");
        }
        return list;
    }

    /**
     * Returns the title of a column specified by index.
     * @param table JTable (if null or column index is negative or beyond the # available, null is returned)
     * @param columnIndex int column index ranging from 0 to (# columns -1), where 0 is far left column
     * @return String (if unknown, null)
     */
    public static String getColumnTitle(JTable table, int columnIndex)
    {
        String title = null;
        if (table == null)
            return title;
        if (columnIndex < 0 || columnIndex >= table.getColumnCount())
            return title;
        TableModel model = table.getModel();
        if (model == null)
            return title;
        if (model instanceof AttributedTableModel)
        {
            // For an AttributedTableModel, columnIndex is passed straight to the model without
            // converting from view to model order.
            title = ((AttributedTableModel)model).columnNameOf(columnIndex);
            return title;
        }
        JTableHeader header = table.getTableHeader();
        TableColumnModel columnModel = (header != null ? header.getColumnModel() : null);
        TableColumn column = (columnModel != null ? columnModel.getColumn(columnIndex) : null);
        Object value = (column != null ? column.getHeaderValue() : null);
        title = (value != null ? value.toString() : null);
        // If the header value is null or missing, fall back to the table's column name.
        if (title == null)
            title = table.getColumnName(columnIndex);
        return title;
    }

    /**
     * Formats the columns and widths into a field and delimited string.
     * @param columnWidths List<List<Object>> where each list contains {&lt;String column title&gt;,
     *  &lt;Number index&gt;, &lt;Number width&gt;}
     * @param valueDelimiter String what delimits the values inside the a single column spec
     * @param entryDelimiter String what delimits multiple column specs (usually a semicolon)
     * @return String "(column title)(valueDelimiter)(width)[(entryDelimiter)(column title)(valueDelimiter)(width)]"
     *  (multiple entries assumed)
     */
    public static String formatColumnSpec(List columnWidths,
                                           String valueDelimiter,
                                           String entryDelimiter)
    {
        StringBuffer buf = new StringBuffer();
        if (columnWidths == null || valueDelimiter == null ||
            valueDelimiter.length() < 1 || entryDelimiter == null ||
            entryDelimiter.length() < 1)
            return buf.toString();
        int size = columnWidths.size();
        String value = null;
        Number index = null;
        Number width = null;
        List at;
        for (int i = 0; i < size; i++)
        {
            at = (List)columnWidths.get(i);
            // Every entry must be a list of at least three items with the title at 0 and the width
            // at 2; the index at 1 is read but never written out.
            value = (String)at.get(0);
            index = (Number)at.get(1);
            width = (Number)at.get(2);
            buf.append(value);
            buf.append(valueDelimiter);
            buf.append(width);
            // The entry delimiter separates entries only, so there is none after the last one;
            // e.g. two entries give "Name,120;Size,80" with "," and ";".
            if (i < size -1)
                buf.append(entryDelimiter);
        }
        return buf.toString();
    }

    /**
     * Converts the <CODE>String</CODE> in a <CODE>List</CODE> of <CODE>String</CODE> values to/from escaped TableSorter format.
     * @param columnWidths List with 0 or more occurrences of List&lt;Object&gt; where each item has 1+ parts containing
     *  a string at the specified index
     * @param index int index on the inner <CODE>List</CODE> to convert
     * @param forEscape boolean <P><CODE>true</CODE> to convert for escape
     * <P><CODE>false</CODE> to convert for unescape
     * @return List with the conversions performed (same as input object list)
     */
    public static List convertColumnValues(List columnWidths,
                                            int index,
                                            boolean forEscape)
    {
        if (columnWidths != null)
        {
            int size = columnWidths.size();
            List binding = null;
            String value = null;
            for (int i = 0; i < size; i++)
            {
                binding = (List)columnWidths.get(i);
                if (binding == null)
                    continue;
                // Every non-null entry must have a String at the given index, or the cast or get
                // throws.
                value = (String)binding.get(index);
                // The converted string replaces the value in place, so the caller's list is
                // changed and returned.
                binding.set(index, (forEscape ? TSIniFile.escape(value, true): TSIniFile.unescape(value, true)));
            }
        }
        return columnWidths;
    }    
    
    /**
     * Parses the field/delimited column titles and widths.
     * @param widths String field/delimited string
     * @param valueDelimiter String what delimits the values inside the a single column spec
     * @param entryDelimiter String what delimits multiple column specs (usually a semicolon)
     * @return List<List<Object>> where each item is &lt;String column header&gt;,
     *  &lt;Integer original Column index&gt;, &lt;Integer column Width&gt;
     */
    public static List parseColumnSpec(String widths,
                                       String valueDelimiter,
                                       String entryDelimiter)
    {
        List columns = new ArrayList();
        if (widths == null || widths.length() < 1
            || valueDelimiter == null || valueDelimiter.length() < 1
            || entryDelimiter == null || entryDelimiter.length() < 1)
            return columns;
        int i = 0;
        // StringTokenizer treats each character of a delimiter as a separator and never returns
        // empty tokens, so the empty-token branch below does not run for ordinary input.
        StringTokenizer tokens = new StringTokenizer(widths, entryDelimiter);
        String colInfo = null, colTitle = "";
        Integer colWidth = null;
        List info = null;
        String value = null;
        int count = 0;
        StringTokenizer t = null;
        while (tokens.hasMoreTokens())
        {
            colInfo = tokens.nextToken();
            if (colInfo == null || colInfo.length() < 1)
            {
                i++;
                continue;
            }
            colTitle = "";
            colWidth = null;
            t = new StringTokenizer(colInfo, valueDelimiter);
            // count holds the tokens still to come, so after the decrement 1 means the second to
            // last token (the title) and 0 means the last (the width); any earlier tokens are
            // dropped.
            count = t.countTokens();
            while (t.hasMoreTokens())
            {
                value = t.nextToken();
                count--;
                if (value == null || value.length() < 1)
                    continue;
                switch (count)
                {
                    case 1: //column header name
                        colTitle = value;
                        break;
                    case 0: //column width
                        try
                        {
                            // An unparsable width leaves colWidth null and the whole entry is
                            // skipped, but i still advances.
                            colWidth = Integer.valueOf(value.trim());
                        } catch (NumberFormatException nfx){
                            //ignore
                        }
                        break;
                }
            }
            if (colWidth != null) {
                info = new ArrayList();
                columns.add(info);
                info.add(colTitle);
                // The stored index is the entry's position in the string, not a column index read
                // from it; e.g. "A,10;B,x;C,30" gives indexes 0 and 2.
                info.add(Integer.valueOf(i));
                info.add(colWidth);
            }
            i++;
        }
        return columns;
    }
    
    /** 
     * Sets the row height for a table based off the font.
     * @param table JTable (if null, nothing happens)
     * @param heightAdjust int adjust the size of the row ranging from 0+
     */
    public static void setRowHeightFromFont(JTable table, int heightAdjust)
    {
        if (table == null)
            return;
        Font font = table.getFont();
        if (font == null)
            return;
        FontMetrics metric = table.getFontMetrics(font);
        int rowHeight = metric.getHeight() + heightAdjust;
        // A height of 2 or less is ignored, which guards against negative adjustments on small
        // fonts.
        if (rowHeight > 2)
            table.setRowHeight(rowHeight);
    }
    
    /** 
     * Sets the default row height for a table based off the font.
     * See setRowHeightFromFont(JTable, int) for further information.
     * @param table JTable (if null, nothing happens)
     */
    public static void setDefaultRowHeight(JTable table)
    {
        // The default is the font height plus 2 pixels.
        setRowHeightFromFont(table, 2);
    }
    
    /**
     * Gets the <I>rendered</I> text for a cell.
     * <P>If the renderer couldn't be found, an empty string is returned.
     * <P>If a <CODE>JTree</CODE> is being used as the renderer and the
     *  <CODE>TreeCellRenderer</CODE> is of type <CODE>TreeNodeConverterRenderer</CODE>,
     *  then the value from its <CODE>convert(Object)</CODE> method is used.
     *  Otherwise, the <CODE>TreeCellRenderer</CODE>'s <CODE>getTreeCellRendererComponent()</CODE>
     *  method is invoked and, if the returned component is a <CODE>JLabel</CODE>
     *  or <CODE>JTextComponent</CODE>, its text is returned.
     * @param table [JTable]
     * @param row int table's row number, regardless of the # of the TableModel
     * @param col int table's column number, regardless of the # of the TableModel
     * @return String the text that would be rendered in the cell (may be empty)
     */
    public static String getDisplayedText(JTable table, int row, int col)
    {
        String text = null;
        if (table == null)
            return "";
        Object value = table.getValueAt(row, col);
        if (value == null)
            return "";
        TableCellRenderer renderer = table.getCellRenderer(row, col);
        Component component = (renderer != null ? renderer.getTableCellRendererComponent( 
            table, value, 
            false, false, //not selected/focused
            row, col) : null);
        if (component instanceof JLabel)
        {
            text = ((JLabel)component).getText();
            // A renderer that shows a Boolean as an empty label, such as a check box drawn as a
            // label, is given a localized Yes or No.
            if ((text == null || text.length() < 1) && 
                (value instanceof Boolean))
                text = ((Boolean)value).booleanValue()?
                    TablesMessages.getInstance().Get("&Yes"):
                     TablesMessages.getInstance().Get("&No");
        } else if (component instanceof JTextComponent)
        {
            text = ((JTextComponent)component).getText();
        } else if (component instanceof javax.swing.JTree)
        {
            javax.swing.JTree treeTable = (javax.swing.JTree)component;
            TreeCellRenderer treeCellRenderer = treeTable.getCellRenderer();
            boolean returnToString = true;
            if (treeCellRenderer instanceof TreeNodeConverterRenderer)
            {
                text = ((TreeNodeConverterRenderer)treeCellRenderer).convert(value);
                returnToString = !returnToString;
            }
            if (returnToString)
            {
                // For a tree renderer the row is taken as a tree row, which matches only when the
                // tree's rows line up with the table's rows.
                TreePath path = treeTable.getPathForRow(row);
                Object valueBased = (path != null ? path.getLastPathComponent() : null);
                if (valueBased != null)
                {
                    component = (treeCellRenderer != null ? treeCellRenderer.getTreeCellRendererComponent(
                      treeTable, valueBased, 
                      false, true, //not selected/focused
                      false, //not expanded
                      row, false) : null); //not leaf
                    if (component instanceof JLabel)
                        text = ((JLabel)component).getText();
                    else if (component instanceof JTextComponent)
                        text = ((JTextComponent)component).getText();
                }
            }            
        } else if (component instanceof AbstractButton)
        {
            text = ((AbstractButton)component).getText();
            // A button with no text reports its selected state as a localized Yes or No.
            if ((text == null || text.length() < 1))
                text = (((AbstractButton)component).isSelected()?
                    TablesMessages.getInstance().Get("&Yes"):
                         TablesMessages.getInstance().Get("&No"));
        } else
            //unknown
            text = component.toString();
        return (text != null ? text : "");
    }
     
    /**
     * Gets the specified cell's !rendered representation, including model rendering.
     * @param table JTable (if null, "" is returned)
     * @param row int table's row number, regardless of the # of the TableModel
     * @param col int table's column number, regardless of the # of the TableModel
     * @return String non-null (otherwise, an empty string is returned)
     */
    public static String getRenderedText(JTable table, int row, int col)
    {
        String text = null;
        if (table == null)
            return "";
        Object value = table.getValueAt(row, col);
        TableCellRenderer renderer = table.getCellRenderer(row, col);
        if (renderer != null)
        {
            if (renderer instanceof AttributedCellRenderer)
            {
                AttributedCellRenderer formatter = (AttributedCellRenderer)renderer;
                // Attributed renderers format with cell context through formatCell;
                // getCellValueText uses formatValue instead.
                text = formatter.formatCell(value, row, col);
            } else if (renderer instanceof javax.swing.JTree)
            {
                text = null;
                Object convert = value;
                TreeCellRenderer treeRenderer = ((JTree)renderer).getCellRenderer();
                if (treeRenderer != null)
                {
                    if (treeRenderer instanceof TreeNodeConverterRenderer)
                        text = ((TreeNodeConverterRenderer)treeRenderer).convert(convert);
                }
            }
        }
        // Unlike getCellValueText, a null value is allowed here and yields "".
        if (text == null && value != null)
            text = value.toString();
        return (text != null ? text : "");
    }
    
    /**
     * Gets the specified cell's !rendered representation, including model rendering.
     * @param table JTable (if null, "" is returned)
     * @param row int table's row number, regardless of the # of the TableModel
     * @param col int table's column number, regardless of the # of the TableModel
     * @return String non-null (otherwise, an empty string is returned)
     */
    public static String getCellValueText(JTable table, int row, int col)
    {
        String text = null;
        if (table == null)
            return "";
        Object value = table.getValueAt(row, col);
        if (value == null)
            return "";
        TableCellRenderer renderer = table.getCellRenderer(row, col);
        if (renderer != null)
        {
            if (renderer instanceof AttributedCellRenderer)
            {
                AttributedCellRenderer formatter = (AttributedCellRenderer)renderer;
                text = formatter.formatValue(value);
            } else if (renderer instanceof javax.swing.JTree)
            {
                text = null;
                Object convert = value;
                TreeCellRenderer treeRenderer = ((JTree)renderer).getCellRenderer();
                if (treeRenderer != null)
                {
                    if (treeRenderer instanceof TreeNodeConverterRenderer)
                        text = ((TreeNodeConverterRenderer)treeRenderer).convert(convert);
                }
            }
        }
        if (text == null)
            text = value.toString();
        return (text != null ? text : "");
    }
     
    /**
     * Repaints a single row in a table.
     * @param table JTable (if null, nothing happens)
     * @param row int row (invalid number with nothing happens)
     */
    public static void repaintRow(JTable table, int row)
    {
        if (table == null || row < 0 || row >= table.getRowCount()
            || table.getColumnCount() < 1)
            return;
        Rectangle rect = table.getCellRect(row, 0, true);
        if (rect == null)
            return;
        // Widen the first cell's rectangle to the full table width so the whole row is repainted.
        rect.width = table.getWidth();
        table.repaint(rect.x, rect.y, rect.width, rect.height);
    }
        
    /**
     * Repaints the selected row (if there is one).
     * @param table JTable (if null, nothing happens)
     */
    public static void repaintSelectedRow(JTable table)
    {
        if (table == null)
            return;
        int row = table.getSelectedRow();
        if (row >= 0)
            repaintRow(table, row);
    }
    
    /**
     * Helper convenience method. Equally redistributes the column widths.
     * @param table [JTable] (if null, nothing happens)
     * @param totalWidth int total available width
     * @see setColumnWidthRatios(JTable, double...)
     */
    public static void setEqualColumnWidths(JTable table, int totalWidth)
    {
        if (table == null)
            return;
        TableColumnModel model = table.getColumnModel();
        if (model == null)
            return;
        int colCount = model.getColumnCount();
        if (colCount < 1)
            return;
        // Integer truncation leaves up to colCount-1 pixels unused; e.g. 1000 over 3 columns gives
        // 333 each.
        int width = (int)((double)totalWidth/(double)colCount); 
        TableColumn col;
        for (int i = 0; i < colCount; i++)
        {
            col = model.getColumn(i);
            if (col == null)
                continue;
            col.setPreferredWidth(width);
        }
    }
    
    /**
     * Redistributes the widths of the columns.
     * Call setEqualColumnWidths(JTable, int) to equally widen the cols.
     * @param table [JTable] (if null, nothing happens)
     * @param widthRatios fractions of the total that this column will receive
     *  (if this is null, then nothing happens). For a percentage, multiply by 100d
     *  (the caller must make sure these numbers add up to 1.0d)
     * @see setEqualColumnWidths(JTable, int)
     */
    public static void setColumnWidthRatios(JTable table,
        double... widthRatios)
    {
        if (table == null)
            return;
        if (widthRatios == null)
            return;
        TableColumnModel model = table.getColumnModel();
        if (model == null)
            return;
        int colCount = model.getColumnCount(), ratioCount = (widthRatios != null ? widthRatios.length : 0);
        // Only as many columns as there are ratios are set; extra ratios are ignored.
        if (ratioCount < colCount)
            colCount = ratioCount;
        if (colCount < 1)
            return;
        Dimension scrollSize = table.getPreferredScrollableViewportSize();
        if (scrollSize == null)
            return;
        // Ratios are applied to the preferred viewport width, not the actual table width; e.g.
        // 0.25 of 600 gives 150.
        int totalWidth = scrollSize.width;
        TableColumn col;
        for (int i = 0; i < colCount; i++)
        {
            col = model.getColumn(i);
            if (col == null)
                continue;
            col.setPreferredWidth((int)(widthRatios[i] * (double)totalWidth)); 
        }
    }    

    /**
     * Sets the minimum column widths.
     * @param table [JTable] (if null, nothing happens)
     * @param minWidth int min width for all (if less than 0, nothing happens)
     */
    public static void setMinColumnWidths(JTable table, int minWidth)
    {
        if (table == null) return;
        if (minWidth < 0) return;
        TableColumnModel colModel = table.getColumnModel();
        if (colModel == null) return;
        int colCount = colModel.getColumnCount();
        for (int i = 0; i < colCount; i++)
            colModel.getColumn(i).setMinWidth(minWidth);
    }
    
    /**
     * Sets the preferred column widths.
     * @param table [JTable] (if null, nothing happens)
     * @param prefWidth int preferred width for all (if less than 0, nothing happens)
     */
    public static void setPreferredColumnWidths(JTable table, int prefWidth)
    {
        if (table == null) return;
        if (prefWidth < 0) return;
        TableColumnModel colModel = table.getColumnModel();
        if (colModel == null) return;
        int colCount = colModel.getColumnCount();
        for (int i = 0; i < colCount; i++)
            colModel.getColumn(i).setPreferredWidth(prefWidth);
    }

    /**
     * Adds a popup menu to the table.
     * @param table [JTable]
     * @param scroller JScrollPane that contains the table
     * @param menu JPopupMenu (if null or there are not menu items inside it, nothing is added)
     * @return boolean if added to the table
     */
    public static boolean addPopupMenu(JTable table, JScrollPane scroller,
        JPopupMenu menu)
    {
        if (menu == null)
            return false;
        
        //Just becauase a popup menu may be provided does not mean it has any menu items
        boolean hasItems = false;
        int menuItems = menu.getComponentCount();
        Component item = null;
        for (int i = 0; i < menuItems; i++)
        {
            item = menu.getComponent(i);
            if (item == null)
                continue;
            if (item instanceof JMenuItem)
            {
                hasItems = true;
                break;
            }
        }
        if (!hasItems)
            return false;

        boolean added = false;    
        // PopupShowListener serves as the mouse listener that shows the menu.
        PopupShowListener popup = new PopupShowListener(menu);
        if (table != null)
        {
            table.addMouseListener(popup);
            added = true;
        }
        if (scroller != null)
        {
            scroller.addMouseListener(popup);
        }
        // The result reflects only the table; adding to the scroller alone still returns false.
        return added;
    }

    /** 
     * Repaints all rows in a table.
     * @param table [JTable] (if null or no model, nothing happens)
     */
    public static void refreshRows(JTable table)
    {
        if (table == null || table.getModel() == null)
            return;
        int rows = table.getRowCount();
        if (rows <= 0)
            return;
        // The UPDATE event covers every row from 0 to rows-1 with column -1, so the view redraws
        // all cells.
        table.tableChanged(new TableModelEvent(
            table.getModel(),
            //source
            0, rows - 1,
            //row range
            -1,
            //column (unused)
            TableModelEvent.UPDATE));
        TableUtils.refreshTable(table);
    }
    
    /** 
     * Returns text for the renderer at the specified index on the renderer.
     * @param renderer TableCellRenderer (if null, defaultText is returned)
     * @param table JTable (if null, defaultText is returned)
     * @param value Object value
     * @param row int row (if negative or beyond # avaialble, defaultText is returned)
     * @param col int column (if negative or beyond # available, defaultText is returned)
     * @param defaultText String text to return if renderer/table is null -or-
     *   c.getTextOf() returns null
     * @return String (see table for details)
     * @see app.gui.TSGuiUtil.getTextOf(Component, String)
     */
    public static String getRendererText(TableCellRenderer renderer,
                                         JTable table,
                                         Object value,
                                         int row, int col,
                                         String defaultText)
    {
        if (renderer == null || table == null || row < 0 || col < 0)
            return defaultText;
        int rows = table.getRowCount();
        int cols = table.getColumnCount();
        if (row >= rows || col >= cols)
            return defaultText;
        Component c = renderer.getTableCellRendererComponent(
            table, value, 
            false, false, //not selected/focused 
            row, //row number regardless of model
            col); //column number regardless of model
        return TSGuiUtil.getTextOf(c, defaultText);
    }
    
    /**
     * Scrolls to the first cell in a scroll pane that contains a table.
     * @param table [JTable] (null is allowed and nothing happens)
     */
    public static void scrollToFirstCell(JTable table)
    {
        if (table == null)
            return;
        int rows = table.getRowCount();
        int cols = table.getColumnCount();
        if (rows < 1 || cols < 1)
            return;
        Rectangle cellRect = table.getCellRect(0, 0, true);
        table.scrollRectToVisible(cellRect);
    }
    
    /**
     * Scrolls to the specified cell in a scroll pane that contains a table.
     * @param table [JTable] (null is allowed and nothing happens)
     */
    public static void scrollToCell(JTable table, int row, int col)
    {
        if (table == null)
            return;
        int rows = table.getRowCount();
        int cols = table.getColumnCount();
        if (rows < 1 || cols < 1)
            return;
        if (row <= -1 || row >= rows)
            return;
        if (col <= -1 || col >= cols)
            return;    
        Rectangle cellRect = table.getCellRect(row, col, true);
        table.scrollRectToVisible(cellRect);
    }
    
    /**
     * Stops edting if the table is in editing mode and removes the editor.
     * @param table [JTable] (if null, nothing happens)
     */
    public static void stopEditing(JTable table)
    {
        if (table == null)
            return;
        if (table.isEditing())
        {
            TableCellEditor currEditor = table.getCellEditor();
            if (currEditor != null)
            {
                currEditor.stopCellEditing();
                table.removeEditor();
            }
        }            
    }

    /**
     * Cancels editing if the table is in editing mode.
     * @param table [JTable] (if null, nothing happens)
     */
    public static void cancelEditing(JTable table)
    {
        if (table == null)
            return;
        if (table.isEditing())
        {
            TableCellEditor currEditor = table.getCellEditor();
            if (currEditor != null)
            {
                currEditor.cancelCellEditing();
                table.removeEditor();
            }
        }
    }
    
    /** 
     * Computes the preferred column widths.
     * @param table [JTable]
     * @param padWidth int # pixels to pad
     * @return [int[]] null if nothing happens
     */
    public static int[] computeColumnFitWidths(JTable table, int padWidth)
    {
        return computeAllColumnWidths(table, -1, -1, padWidth);
    }
    
    /** 
     * Computes the preferred column widths.
     * @param table [JTable]
     * @param padWidth int # pixels to pad
     * @return [int[]] null if nothing happens
     */
    public static int[] computeAllColumnWidths(JTable table, int minWidth,
        int maxWidth,
        int padWidth)
    {
        int[] widths = null;
        if (table == null)
            return widths;
        TableModel model = table.getModel();
        if (model == null)
            return widths;
        TableColumnModel colModel = table.getColumnModel();
        if (colModel == null)
            return widths;
        int colModelCount = model.getColumnCount();
        widths = new int[colModelCount];
        // Columns are measured by model index even though computeColumnWidth reads its column from
        // the column model by that index.
        for (int col = colModelCount -1; col > -1; col--)
            widths[col] = TableUtils.computeColumnWidth(table, col,
                minWidth,
                maxWidth,
                padWidth);
        return widths;
    }
    
    /** 
     * Computes the preferred column width and sets it (plus the padding) on the column.
     * @param table [JTable]
     * @param colModel index in the <I>model</I>
     * @param minWidth int min width
     * <P>Use a negative # to signify don't use any max
     * @param maxWidth int max width
     * @param padWidth int # pixels to pad
     * @return width computed (without the padding)
     */
    public static int computeColumnWidth(JTable table,
        int colModel,
        //-1 means unused
        int minWidth,
        //-1 means unused
        int maxWidth,
        int padWidth)
    {
        int width = 0;
        if (table == null)
            return width;
        TableModel model = table.getModel();
        if (model == null)
            return width;
        TableColumnModel colModels = table.getColumnModel();
        if (colModels == null)
            return width;
        int colModelCount = model.getColumnCount();
        if (colModel < 0 || colModel >= colModelCount)
            return width;
        int maxColWidth = 0, colWidthCur = 0;
        // colModel serves both as a view index into the column model and as a model index into the
        // data; the two agree only while no column has been moved.
        TableColumn column = colModels.getColumn(colModel);
        if (column == null)
            return width;
        //start with the header length
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        JTableHeader headerCell = table.getTableHeader();
        if (headerRenderer == null && headerCell != null)
            headerRenderer = headerCell.getDefaultRenderer();
        if (headerRenderer != null)
        {
            maxColWidth = 
                //put -1 in to signify none
                headerRenderer.getTableCellRendererComponent(table, 
                    column.getHeaderValue(), //value
                    false, //isSelected
                    false, //has focus
                    -1, //row
                    colModel).getPreferredSize().width;
        } else
            maxColWidth = 0;
        //check the body
        TableCellRenderer rowRenderer = null;
        Component rowCell = null;
        Class colClass = model.getColumnClass(colModel);
        // Every row is rendered to find the widest cell, so the cost grows with the row count.
        for (int row = model.getRowCount() - 1; row > -1; row--)
        {
            rowRenderer = table.getCellRenderer(row, colModel); //use view indexes
            if (rowRenderer == null)
                rowRenderer = table.getDefaultRenderer(colClass);
            if (rowRenderer == null)
                continue;
            rowCell = rowRenderer.getTableCellRendererComponent(
                table,
                model.getValueAt(row, colModel), //use model
                false, //not selected
                false, //not has focus
                row, //view 
                colModel //use model
            );
            colWidthCur = rowCell.getPreferredSize().width;
            if (colWidthCur > maxColWidth)
                maxColWidth = colWidthCur;
        }
        // Two pixels are added before the limits are applied; maxWidth is applied first, so
        // minWidth wins when the two conflict.
        maxColWidth += 2;
        if (maxWidth > -1 && maxColWidth > maxWidth)
            maxColWidth = maxWidth;
        if (minWidth > -1 && maxColWidth < minWidth)
            maxColWidth = minWidth;
        // The padding goes on the column but is left out of the returned width; e.g. 120 measured
        // plus 10 pad sets 130 and returns 120.
        column.setPreferredWidth(maxColWidth + padWidth); 
        return maxColWidth;
    }
    
    /** 
     * Measures the column's width.
     * Unlike the other convenience methods that actually set the column width,
     *  all this method does is return the computed value.
     * @param table [JTable]
     * @param colModel index in the <I>model</I>
     * @return width computed
     */
    public static int measureColumnWidth(JTable table,
        int colModel)
    {
        int width = 0;
        if (table == null)
            return width;
        TableModel model = table.getModel();
        if (model == null)
            return width;
        TableColumnModel colModels = table.getColumnModel();
        if (colModels == null)
            return width;
        int colModelCount = model.getColumnCount();
        if (colModel < 0 || colModel >= colModelCount)
            return width;
        int maxColWidth = 0, colWidthCur = 0;
        TableColumn column = colModels.getColumn(colModel);
        if (column == null)
            return width;
        //start with the header length
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        JTableHeader headerCell = table.getTableHeader();
        if (headerRenderer == null && headerCell != null)
            headerRenderer = headerCell.getDefaultRenderer();
        if (headerRenderer != null)
        {
            maxColWidth = 
                //put -1 in to signify none
                headerRenderer.getTableCellRendererComponent(table, 
                    column.getHeaderValue(), //value
                    false, //isSelected
                    false, //has focus
                    -1, //row
                    colModel).getPreferredSize().width;
        } else
            maxColWidth = 0;
        //check the body
        TableCellRenderer rowRenderer = null;
        Component rowCell = null;
        Class colClass = model.getColumnClass(colModel);
        for (int row = model.getRowCount() - 1; row > -1; row--)
        {
            rowRenderer = table.getCellRenderer(row, colModel); //use view indexes
            if (rowRenderer == null)
                rowRenderer = table.getDefaultRenderer(colClass);
            if (rowRenderer == null)
                continue;
            rowCell = rowRenderer.getTableCellRendererComponent(
                table,
                model.getValueAt(row, colModel), //use model
                false, //not selected
                false, //not has focus
                row, //view 
                colModel //use model
            );
            colWidthCur = rowCell.getPreferredSize().width;
            if (colWidthCur > maxColWidth)
                maxColWidth = colWidthCur;
        }
        // This mirrors computeColumnWidth, including the 2 pixel allowance, but applies no limits
        // and sets nothing.
        maxColWidth += 2;
        return maxColWidth;
    }
    
    /**
     * Sets the column's title in the header.
     * @param table JTable (if null or column &lt;0 or &gt;= table.getColumnCount()),
     *  nothing happens)
     * @param col int column (&lt;= table.getColumnCount() - 1)
     * @param title String
     */
    public static void setColumnTitle(JTable table, int col, String title)
    {
        if (table == null || col < 0)
            return;
        int columns = table.getColumnCount();
        if (col >= columns)
            return;
        // The result of this call is not used.
        table.getColumnName(col);
        TableColumnModel colModel = table.getColumnModel();
        if (colModel == null)
            return;
        TableColumn column = colModel.getColumn(col);
        if (column == null)
            return;
        column.setHeaderValue(title);
    }

    /**
     * Rearranges the columns by reordering them in an order specified from left to right.
     * <P>For example, if the columns in the table are: <I>ju, co, ce</I>,
     *  then after calling this method passing in "co, ce" we would then 
     *  have "co, ce, ju"
     * @param table JTable (if null or reordering not allowed, nothing happens)
     * @param columnTitles Object[] [String] column titles sorted in order
     *  how that column title should be moved to the right from left of array
     *  (gracefully ignores unmatched columns)
     */
    public static void reorderColumns(JTable table, String[] columnTitles)
    {
        if (table == null)
            return;
        int rearrangeCount = (columnTitles != null ? columnTitles.length : 0);
        if (rearrangeCount < 1)
            return;
        JTableHeader header = table.getTableHeader();
        if (!(header != null ? header.getReorderingAllowed() : false))
            return;
        TableColumnModel colModel = table.getColumnModel();
        int colCount = colModel.getColumnCount(); 
        //go in order given
        int index = 0;
        String title = null;
        String colTitle = null;
        for (int i = 0; i < rearrangeCount; i++) {
            // The i-th title is moved to view position i, so titles later in the array end up to
            // the right of earlier ones.
            index = i;
            if (index >= colCount)
                continue;
            title = columnTitles[i];
            for (int j = 0; j < colCount; j++) {
                // Matching uses the current view names, which change as columns move, so the inner
                // search always sees the present order.
                colTitle = table.getColumnName(j);
                if (colTitle != null && colTitle.equals(title)) {
                    colModel.moveColumn(j, index);
                    break;
                }
            }
        }
    }

    /** 
     * Returns the tool tip text at the table for the specified event.
     * @param table [JTable] (if null, null is returned)
     * @param e [MouseEvent] (if null, null is returned)
     * @return [String] tool tip text (null or non-empty string)
     */
    public static String getTooltipText(JTable table, MouseEvent e)
    {
        String tipText = null;
        if (table == null)
            return tipText;
        if (e == null)
            return tipText;
        return getTooltipTextAt(table, e.getPoint());
    }    
    
    /** 
     * Returns the tool tip text at the table for the specified event.
     * @param table [JTable] (if null, null is returned)
     * @param e [MouseEvent] (if null, null is returned)
     * @param forClippedOnly false to always return text (for the row being
     *  hovered over), true to return text only if is "could" be truncated
     *  (gracefully allows null/empty return)
     * @return [String] tool tip text (null or non-empty string)
     */
    public static String getTooltipTextForEvent(JTable table, MouseEvent e,
        boolean forClippedOnly)
    {
        String tipText = null;
        if (table == null)
            return tipText;
        if (e == null)
            return tipText;
        return getTooltipTextAtPoint(table, e.getPoint(), forClippedOnly);
    }
    
    /** 
     * Returns the tool tip text at the table for the specified point.
     * @param table [JTable] (if null, null is returned)
     * @param p [Point] (if null, null is returned)
     * @return [String] tool tip text (null or non-empty string)
     */
    public static String getTooltipTextAt(JTable table, Point p)
    {
        return getTooltipTextAtPoint(table, p, true);
    }

    /** 
     * Returns the tool tip text at the table for the specified point.
     * @param table [JTable] (if null, null is returned)
     * @param p [Point] (if null, null is returned)
     * @param forClippedOnly false to always return text (for the row being
     *  hovered over), true to return text only if is "could" be truncated
     *  (gracefully allows null/empty return)
     * @return [String] tool tip text (null or non-empty string)
     */
    public static String getTooltipTextAtPoint(JTable table, Point p,
        boolean forClippedOnly)
    {        
        String tipText = null;
        if (table == null)
            return tipText;
        if (p == null)
            return tipText;
        //locate the renderer under the event location
        int col = table.columnAtPoint(p);
        if (col < 0)
            return tipText;
        int row = table.rowAtPoint(p);
        if (row < 0)
            return tipText;
        // The cell rectangle is taken without intercell spacing, so a point on the grid lines gets
        // no tooltip.
        Rectangle cellRect = table.getCellRect(row, col, false);
        if (cellRect == null)
            return tipText;
        if (!cellRect.contains(p))
            return tipText;
        TableCellRenderer tcr = table.getCellRenderer(row, col);
        if (tcr == null)
            return tipText;
        Component c = table.prepareRenderer(tcr, row, col);
        if (c == null)
            return tipText;
        if (forClippedOnly)
        {
            Dimension prefSize = c.getPreferredSize();
            if (prefSize == null)
                return tipText;
            int prefWidth = prefSize.width;
            // When only clipped text is wanted, the tooltip appears only if the cell is narrower
            // than the renderer's preferred width.
            if (cellRect.width >= prefWidth) 
                //column width is not smaller than data length
                return tipText;
        }
        //break long lines
        tipText = TSGuiUtil.getTextOf(c, null);
        // Long text is wrapped at 140 for the HTML tooltip; the wrapper makes the result non-null
        // even when getTextOf gives null.
        tipText = "<html><p>" + HtmlUtil.wrapHtml(tipText, 140) + "</p></html>";
        if (tipText != null)
            tipText = tipText.trim();
        if (tipText == null || tipText.length() < 1)
            tipText = null;
        return tipText;
    }
    
    /**
     * Gets all of the selected cells.
     * <P>The format of each entry is [ [row, col] ].
     * @param table JTable (if null, empty list is returned)
     * @return List&lt; [ [row, col] ]&gt;
     */
    public static List<int[]> getSelectedCells(JTable table)
    {
        List<int[]> cells = new ArrayList();
        if (table == null)
            return cells;
        int[] selRows = table.getSelectedRows();
        int rowCount = (selRows != null ? selRows.length : 0);
        int[] selCols = table.getSelectedColumns();
        int colCount = (selCols != null ? selCols.length : 0);
        int sel = -1;
        for (int i = 0; i < rowCount; i++)
        {            
            sel = selRows[i];
            for (int j = 0; j < colCount; j++)
                cells.add(new int[] {sel, selCols[j]});
        }
        return cells;
    }
    
    /**
     * Sets the cells in the table as selected.
     * <P>The format ot each entry of privots is [ [row, col] ].
     * @param table JTable (if null, nothing happens)
     * @param pivots List&lt; [ [row, col] ] (see description for details) 
     */
    public static void setSelectedCells(JTable table, List<int[]> pivots)
    {
        if (table == null)
            return;
        int size = (pivots != null ? pivots.size() : 0);
        if (size < 1)
            return;
        int[] pivot;
        int row, col;
        for (int i = 0; i < size; i++)
        {
            pivot = pivots.get(i);
            row = pivot[0];
            col = pivot[1];
            if (i == 0)
            {
                // The first pivot replaces any existing selection; later pivots extend it, so the
                // result is a row and column cross product.
                table.setRowSelectionInterval(row, row);
                table.setColumnSelectionInterval(col, col);
            } else
            {
                table.addRowSelectionInterval(row, row);
                table.addColumnSelectionInterval(col, col);
            }
        }
    }
    
    /**
     * Return the row's cells.
     * @param tableModel TableModel (if null, null is returned)
     * @param row int (if negative or beyond the # of rows, null is returned)
     * @return Object[] array of cells (null if error)
     */
    public static Object[] getRowValues(TableModel tableModel, int row)
    {
        Object[] values = null;
        if (row < 0)
            return values;
        if (tableModel == null)
            return values;
        int cols = tableModel.getColumnCount();
        if (cols < 1)
            return values;
        int rows = tableModel.getRowCount();
        if (row >= rows)
            return values;
        values = new Object[cols];
        for (int col = 0; col < cols; col++)
            values[col] = tableModel.getValueAt(row, col);
        return values;
    }
    
    /**
     * Return the row's cells.
     * @param tableModel TableModel (if null, null is returned)
     * @param row int (if negative or beyond the # of rows, null is returned)
     * @return Vector<Object> 0 or more
     */
    public static Vector<Object> getRowVector(TableModel tableModel, int row)
    {
        Vector<Object> rows = null;
        if (row < 0)
            return rows;
        if (tableModel == null)
            return rows;
        int cols = tableModel.getColumnCount();
        if (cols < 1)
            return rows;
        int rowCount = tableModel.getRowCount();
        if (row >= rowCount)
            return rows;
        rows = new Vector();
        for (int col = 0; col < cols; col++)
            rows.add(tableModel.getValueAt(row, col));
        return rows;
    }
    
    /**
     * Return the row's renderered values as text.
     * @param table JTable (if null, null is returned)
     * @param row int (if negative or beyond the # of rows, null is returned)
     * @return Vector<String> 0 or more
     */
    public static Vector<String> getRowTexts(JTable table, int row)
    {
        Vector<String> rowTexts = null;
        if (row < 0)
            return rowTexts;
        if (table == null)
            return rowTexts;
        TableModel tableModel = table.getModel();
        if (tableModel == null)
            return rowTexts;
        int cols = table.getColumnCount();
        if (cols < 1)
            return rowTexts;
        int rowCount = table.getRowCount();
        if (row >= rowCount)
            return rowTexts;
        rowTexts = new Vector();
        Object value;
        for (int col = 0; col < cols; col++)
        {
            // The value is read through the table, so the view row and column are converted to
            // the model's.
            value = table.getValueAt(row, col);
            rowTexts.add(getCellText(table, value, row, col));
        }
        return rowTexts;
    }
    
    /**
     * Gets the renderered value of a cell as text.
     * <P>The formatting that is performed is that shown in the table.
     * @param table JTable
     * @param value Object value
     * @param row int row regardless of model
     * @param col int col regardless of model
     * @return String visibily text seen (may be empty)
     */
    public static String getCellText(JTable table, Object value, int row, int col)
    {
        String text = null;
        TableCellRenderer tableCellRenderer = (table != null && value != null?
            table.getCellRenderer(row, col) : null);
        Component tableCellComponent = (tableCellRenderer != null?
            tableCellRenderer.getTableCellRendererComponent(
                table,
                value,
                false, false,
                row, col) :
           //renderer is null
           null);
        if (tableCellComponent instanceof JLabel)
        {
            text = ((JLabel)tableCellComponent).getText();
            if ((text == null || text.length() < 1) &&
                (value instanceof Boolean))
                text = ((Boolean)value).booleanValue()?
                    TablesMessages.getInstance().Get("&Yes"):
                    TablesMessages.getInstance().Get("&No");
        } else if (tableCellComponent instanceof JTextComponent)
        {
            text = ((JTextComponent)tableCellComponent).getText();
        } else if (tableCellComponent instanceof javax.swing.JTree)
        {
            javax.swing.JTree treeTable = (javax.swing.JTree)tableCellComponent;
            TreeCellRenderer treeCellRenderer = treeTable.getCellRenderer();
            boolean returnToString = true;
            if (treeCellRenderer instanceof TreeNodeConverterRenderer)
            {
                text = ((TreeNodeConverterRenderer)treeCellRenderer).convert(value);
                returnToString = !returnToString;
            }
            if (returnToString)
            {
                // A shared static node is reused for every tree lookup, so this path belongs on
                // the event thread and is not reentrant.
                if (treeNode == null)
                    treeNode = new DefaultMutableTreeNode();
                treeNode.setUserObject(value);
                DefaultMutableTreeNode valueBased = treeNode;
                if (valueBased != null)
                {
                    tableCellComponent = (treeCellRenderer != null ? treeCellRenderer.getTreeCellRendererComponent(
                      treeTable, valueBased, 
                      false, true, //not selected/focused
                      false, //not expanded
                      row, false) : null); //not leaf
                    if (tableCellComponent instanceof JLabel)
                        text = ((JLabel)tableCellComponent).getText();
                    else if (tableCellComponent instanceof JTextComponent)
                        text = ((JTextComponent)tableCellComponent).getText();
                }
            }
        } else if (tableCellComponent instanceof AbstractButton)
        {
            text = ((AbstractButton)tableCellComponent).getText();
        } else if (tableCellComponent instanceof AttributedCellRenderer)
        {
            text = ((AttributedCellRenderer)tableCellComponent).formatValue(value);
        }
        return (text != null ? text : "");
    }
       
    /** 
     * Creates a new table that shares the selection model just created off of the columns/values -NOT- shared.
     * <P>Can be useful for displaying the data somewhere else where a tree is not used.
     * @param table JTable (if null, null is returned)
     * @return JTable (if null, null is returned)
     */
    public static JTable copyTable(JTable table)
    {
        if (table == null)
            return null;
        int rows = table.getRowCount(), cols = table.getColumnCount();
        Vector colV = new Vector();
        int row = -1, col = -1;
        Vector colRow;
        for (row = 0; row < rows; row++)
        {
            colRow = new Vector();
            colV.add(colRow);
            for (col = 0; col < cols; col++)
                colRow.add(table.getValueAt(row, col));
        }
        Vector headerNames = new Vector();
        List headerName = getHeaderNames(table, true);
        for (int i = 0; i < headerName.size(); i++)
            headerNames.add(headerName.get(i));
        JTable newTable = new JTable(colV, headerNames);
        // The new table shares the source table's selection model, so selecting in either one
        // changes both.
        newTable.setSelectionModel(table.getSelectionModel());
        return newTable;
    }
    
    /** 
     * Selects a cell.
     * <P>Call with toggle = true to toggle the existing selection or with false to
     *  keep existing selected, if any.
     * @param table JTable (if null, nothing happens)
     * @param row int (negative or beyond the # of rows or # of rows == 0, nothing happens)
     * @param col int (if negative, all columns of the row are selected) (if beyond the # of cols, nothing happens)
     * @param extend boolean (see JTable.changeSelection() for details)
     * @param toggle boolean (see JTable.changeSelection() for details)
     * @see JTable.changeSelection()
     */
    public static void selectCell(JTable table, int row, int col, boolean extend,
        boolean toggle)
    {
        if (table == null)
            return;
        int rows = table.getRowCount(), cols = table.getColumnCount();
        if (row < 0 || row > rows - 1)
            return;
        if (col > cols - 1)
            return;
        // A negative column selects every column of the row, one changeSelection call per column.
        if (col < 0)
            for (int i = 0; i < cols; i++)
                table.changeSelection(row, i, extend, toggle);
        else
            table.changeSelection(row, col, extend, toggle);
        
    }
    
    /**
     * Returns the column by title.
     * @param table JTable (if null, nothing happens)
     * @param title String to find (if null or less than 1 length, nothing happens)
     * @param headerValue false to use the identifier
     *  true to use the header value
     * @return TableColumn (if null, no such column title was found)
     */
    public static TableColumn findColumn(JTable table, String title, boolean headerValue)
    {
        TableColumn column = null;
        if (table == null)
            return column;
        if (title == null || title.length() < 1)
            return column;
        TableColumnModel model = table.getColumnModel();
        if (model == null)
            return column;
        int colCount = model.getColumnCount();
        if (colCount < 1)
            return column;
        String text = null;
        
        //we don't access columns directly or by name b/c they may be reordered or hidden      
        for (int i = 0; i < colCount; i++)
        {
            column = model.getColumn(i);
            if (column == null)
                continue;
            // An empty or null title text never matches; the first column that matches in view
            // order wins.
            text = StringUtil.toString((headerValue ? column.getHeaderValue(): column.getIdentifier()),
                true, (String)null);
            if (text == null || text.length() < 1)
                continue;                
            if (text.equals(title))
                return column;
        }
        return null;
    }
    
    /** 
     * Returns the index of the column by title.
     * @param table JTable (if null, nothing happens)
     * @param title String to find (if null or less than 1 length, nothing happens)
     * @param headerValue false to use the identifier
     *  true to use the header value
     * @param defaultIndex default index to return if not found
     * @return int index that represents the default index passed in if not found
     */
    public static int findColumnIndex(JTable table, String title, 
        boolean headerValue,
        int defaultIndex)
    {
        int index = defaultIndex;
        if (table == null)
            return index;
        if (title == null || title.length() < 1)
            return index;
        TableColumnModel model = table.getColumnModel();
        if (model == null)
            return index;
        int colCount = model.getColumnCount();
        if (colCount < 1)
            return index;
        TableColumn column = null;
        String text = null;
        
        //we don't access columns directly or by name b/c they may be reordered or hidden      
        for (int i = 0; i < colCount; i++)
        {
            column = model.getColumn(i);
            if (column == null)
                continue;
            text = StringUtil.toString((headerValue ? column.getHeaderValue(): column.getIdentifier()),
                true, (String)null);
            if (text == null || text.length() < 1)
                continue;                
            if (text.equals(title))
                return i;
        }
        return defaultIndex;
    }
       
    /**
     * Gets all of the selected cells values.
     * @param table JTable (if null, empty list is returned)
     * @return List<Object[]> 0 or mlre values per row
     */
    public static List<Object[]> getSelectedRowValues(JTable table)
    {
        List<Object[]> rows = new ArrayList();
        if (table == null)
            return rows;
        int cols = table.getColumnCount();
        int[] selRows = table.getSelectedRows();
        int rowCount = (selRows != null ? selRows.length : 0);
        Object[] values;
        int selRow;
        for (int row = 0; row < rowCount; row++)
        {            
            selRow = selRows[row];
            values = new Object[cols];
            rows.add(values);
            for (int col = 0; col < cols; col++)
                values[col] = table.getValueAt(selRow, col);
        }
        return rows;
    }
    
    /**
     * Deletes all of the selected rows from the table model.
     * @param table JTable (if null, nothing happens)
     */
    public static void removeSelectedRows(JTable table)
    {
        if (table == null)
            return;
        TableModel tableModel = table.getModel();
        DefaultTableModel defaultTableModel = null;
        if (tableModel instanceof DefaultTableModel)
            defaultTableModel = (DefaultTableModel)tableModel;
        if (defaultTableModel == null)
            return;
        int[] selRows = table.getSelectedRows();
        //sort ascending
        Arrays.sort(selRows);
        int rowCount = (selRows != null ? selRows.length : 0);
        //delete in decreasing order
        for (int row = rowCount - 1; row > -1; row--)
            defaultTableModel.removeRow(
                table.convertRowIndexToModel(selRows[row]));
    }
 
    /**
     * Selects all rows in the table.
     * @param table JTable (if null, nothing happens)
     */
    public static void selectAllRows(JTable table)
    {
        if (table == null)
            return;
        ListSelectionModel selModel = table.getSelectionModel();
        if (selModel == null)
            return;
        int rows = table.getRowCount();
        if (rows > 0)
            selModel.setSelectionInterval(0, rows - 1);
    }

    /**
     * Clears the selection model of the table.
     * @param table JTable (if null, nothing happens)
     */
    public static void clearRowSelection(JTable table)
    {
        if (table == null)
            return;
        ListSelectionModel selModel = table.getSelectionModel();
        if (selModel == null)
            return;
        selModel.clearSelection();
    }
    /**
     * Inverts the selection model of the table.
     * @param table JTable (if null, nothing happens)
     */
    public static void invertRowSelection(JTable table)
    {
        if (table == null)
            return;
        ListSelectionModel selModel = table.getSelectionModel();
        if (selModel == null)
            return;
        int rows = table.getRowCount();
        if (rows > 0)
        {
            for (int i = 0; i < rows; i++)
            {
                if (table.isRowSelected(i))
                    table.removeRowSelectionInterval(i, i);
                else
                    table.addRowSelectionInterval(i, i);
            }
        }
    }
    
    /**
     * Inserts a row into the table model's data vector.
     * @param table JTable (if null or not a table with a default table model,
     *  nothing happens)
     * @param values Object[] (converted to Vector)
     * @param row int row @ which the insertion should be performed
     */
    public static void insertRow(JTable table, Object[] values, int row)
    {
        if (table == null)
            return;
        TableModel tableModel = table.getModel();
        DefaultTableModel defaultTableModel = null;
        if (tableModel instanceof DefaultTableModel)
            defaultTableModel = (DefaultTableModel)tableModel;
        if (defaultTableModel == null)
            return;
        Vector vRow = VectorUtil.arrayToVector(values);
        // Inserting into the data vector directly fires no model event; the caller must notify the
        // table, and the row must lie within 0..size.
        defaultTableModel.getDataVector().add(row, vRow);
    }
    
    /**
     * Selects the rows in the table.
     * @param table JTable (if null, nothing happens)
     * @param rowsToSelect List of Integer (0 based int values) representing
     *  the rows to select (null or empty list selects nothing)
     */
    public static void selectRows(JTable table, List<Integer> rowsToSelect)
    {
        if (table == null)
            return;
        ListSelectionModel selModel = table.getSelectionModel();
        int rowSelCount = rowsToSelect != null ? rowsToSelect.size() : 0;
        Integer rowSelect;
        for (int i = 0; i < rowSelCount; i++)
        {
            rowSelect = rowsToSelect.get(i);
            // The Integer is unboxed, so a null entry throws; the rows are added to the existing
            // selection, not in place of it.
            selModel.addSelectionInterval(rowSelect, rowSelect);
        }
    }
    
    /**
     * Make a copy of the model that shares the data vector of the original.
     * @param model DefaultTableModel (if null, null is returned)
     * @return DefaultTableModel
     */
    public static DefaultTableModel copyModel(DefaultTableModel model)
    {
        DefaultTableModel copyModel = null;
        if (model == null)
            return copyModel;
        Vector names = new Vector();
        int cols = model.getColumnCount();
        for (int col = 0; col < cols; col++)
            names.add(model.getColumnName(col));
        Vector data = model.getDataVector();
        // The data vector is shared with the original, so row changes through either model show in
        // the other without events for the other.
        copyModel = new DefaultTableModel(data, names);
        return copyModel;
    }
    
    /**
     * Resets ("NULL!") out all instance variables related to dragging.
     * @param table JTable (if null, nothing happens)
     */
    public static void resetHeaderDrag(JTable table)
    {
        if (table == null)
            return;
        JTableHeader header = table.getTableHeader();
        if (header == null)
            return;
        // The dragged column, drag distance and resizing column are all cleared so a stale drag or
        // resize does not carry on.
        header.setDraggedColumn(null);
        header.setDraggedDistance(0);
        header.setResizingColumn(null);
        
    }
    
    /**
     * Enables or disables column reordering.
     * @param table JTable (if null, nothing happens)
     * @param allow boolean
     */
    public static void setColumnReordering(JTable table, boolean allow)
    {
        if (table == null)
            return;
        JTableHeader header = table.getTableHeader();
        if (header == null)
            return;
        header.setReorderingAllowed(allow);
    }
    
    /**
     * Adds key navigation if not already added.
     * @param table JTable (if null, nothing happens)
     */
    public static void addKeyNavigation(JTable table)
    {
        if (table == null)
            return;
        boolean canAdd = true;
        KeyListener[] keyListeners = table.getKeyListeners();
        int count = (keyListeners != null ? keyListeners.length : 0);
        KeyListener keyListener = null;
        for (int i = 0; i < count; i++)
        {
            keyListener = keyListeners[i];
            if (keyListener == null) continue;
            // The exact class is compared, so a subclass of AltKeyListener does not count as
            // already added.
            if (keyListener.getClass().equals(AltKeyListener.class))
            {
                canAdd = false;
                break;
            }
        }
        if (canAdd)
            table.addKeyListener(new AltKeyListener(table));
    }    
}
