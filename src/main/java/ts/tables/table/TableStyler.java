/*
 * Applies appearance and behaviour settings read from TsProperties to a JTable and its header, and
 * sizes columns from the preferred widths of their rendered cells. A single lazily created
 * instance holds two maps that turn symbolic selection and auto resize names into the numeric
 * codes JTable expects. applyTableProperties sets lines, spacing, selection, font, row height and
 * colors, then calls applyHeaderProperties so the header and any sort header renderers get styled
 * from the same properties. The width helpers share one approach: ask each cell's renderer for its
 * component, keep the widest preferred width, and optionally include the header.
 */
package ts.tables.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.ColorMgr;
import app.gui.FontMgr;
import ts.tables.table0.tablecellrenderer0.SortHeaderCellRenderer;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

/**
 * Used to apply common style properties to configurable gui tables.
 */
public class TableStyler
{
    /**
     * Keys are ListSelectionModel constant names; values are their numeric codes as strings,
     * parsed when applied.
     */
    private Map selectionModes = new HashMap();
    /**
     * Maps JTable auto resize constant names to their codes, from 0 for off through 4 for all
     * columns.
     */
    private Map autoResizeModes;

    private static TableStyler instance;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static TableStyler getInstance()
    {
        if(instance == null)
        {
            instance = new TableStyler();
        }

        return instance;
    }


    private TableStyler()
    {
        selectionModes.put("SINGLE_SELECTION", "0");
        selectionModes.put("SINGLE_INTERVAL_SELECTION", "1");
        selectionModes.put("MULTIPLE_INTERVAL_SELECTION", "2");

        autoResizeModes = new HashMap();

        autoResizeModes.put("AUTO_RESIZE_OFF", "0");
        autoResizeModes.put("AUTO_RESIZE_NEXT_COLUMN", "1");
        autoResizeModes.put("AUTO_RESIZE_SUBSEQUENT_COLUMNS", "2");
        autoResizeModes.put("AUTO_RESIZE_LAST_COLUMN", "3");
        autoResizeModes.put("AUTO_RESIZE_ALL_COLUMNS", "4");
    }


    /**
     * Apply JTable header properties from the given properties.
     */
    public void applyHeaderProperties(JTable table, TsProperties properties)
    {
        // Does nothing for a null table or null properties.
        if(table != null)
        {
            if(properties == null)
            {
                return;
            }

            String name = null;

            // ColHeader defaults to true; setting it to false removes the header, and with no
            // header all remaining styling is skipped.
            if(!BooleanUtil.booleanValue(properties.getProperty("ColHeader", name), true))
            {
                table.setTableHeader(null);
            }

            JTableHeader header = table.getTableHeader();

            if(header != null)
            {
                boolean reorderingAllowed =
                    BooleanUtil.booleanValue(
                        properties.getProperty("ReorderingAllowed", name),
                        false);

                Font defaultHeaderFont = header.getFont();
                String headerFontName =
                    properties.getProperty("ColHeaderFont", name);

                // The header's current font is passed to FontMgr as the fallback for the named
                // font.
                Font headerFont =
                    FontMgr.Instance().parse(
                        headerFontName,
                        defaultHeaderFont);

                header.setFont(headerFont);

                // If header height is defined
                int headerHeight =
                    NumberUtil.convertTo_int(
                        properties.getProperty("ColHeaderHeight", name), -1);

                // Only a height above -1 replaces the preferred size; e.g. ColHeaderHeight=24
                // makes the header 24 pixels high.
                if(headerHeight > -1)
                {
                    header.setPreferredSize(new Dimension(1, headerHeight));
                }

                // Header foreground
                Color defaultHeaderFg = header.getForeground();

                String headerFg =
                    properties.getProperty("ColHeaderFg", name);

                Color headerForeground =
                    ColorMgr.Instance().parse(
                        headerFg, defaultHeaderFg);

                header.setForeground(headerForeground);

                // Header background
                Color defaultHeaderBg = header.getBackground();

                String headerBg =
                    properties.getProperty("ColHeaderBg", name);

                Color headerBackground =
                    ColorMgr.Instance().parse(
                        headerBg, defaultHeaderBg);

                header.setBackground(headerBackground);

                TableColumnModel columnModel = table.getColumnModel();

                int columnCount = columnModel.getColumnCount();

                // Only columns whose header renderer is a SortHeaderCellRenderer are restyled:
                // they stop inheriting table colors and copy the font and colors just set on the
                // header, which is why this loop runs after those setters.
                for(int i = 0; i < columnCount; i++)
                {
                    TableColumn column = columnModel.getColumn(i);

                    // Match sort header renderers to the header style
                    TableCellRenderer renderer =
                        column.getHeaderRenderer();

                    if(renderer != null)
                    {
                        if(renderer instanceof SortHeaderCellRenderer)
                        {
                            SortHeaderCellRenderer
                                headerRenderer =
                                    (SortHeaderCellRenderer)renderer;

                            headerRenderer.setInheritTableColors(
                                false);

                            headerRenderer.setFont(header.getFont());
                            headerRenderer.setForeground(header.getForeground());
                            headerRenderer.setBackground(header.getBackground());
                        }
                    }
                }
            }
        }
    }


    /**
     * Apply basic JTable properties from the given properties.
     */
    public void applyTableProperties(JTable table, TsProperties properties)
    {
        if((properties == null) || (table == null))
        {
            return;
        }

        String name = null;
        String defaultValue = null;

        // Grid lines default to shown, and each direction can be turned off by its own key.
        boolean horizontalLines =
            BooleanUtil.booleanValue(
                properties.getProperty("ShowHorizontalLines", name), true);
        table.setShowHorizontalLines(horizontalLines);

        boolean verticalLines =
            BooleanUtil.booleanValue(
                properties.getProperty("ShowVerticalLines", name), true);
        table.setShowVerticalLines(verticalLines);

        // Determine default for row and column margins.
        int rowMarginDefault = 1;
        int colMarginDefault = 1;

        // RowMargin and ColMargin become the intercell spacing, the width taken from the column
        // margin and the height from the row margin; both default to 1.
        int rowMargin =
            NumberUtil.toIntOrDefault(
                properties.getProperty("RowMargin", defaultValue), rowMarginDefault);

        int colMargin =
            NumberUtil.toIntOrDefault(
                properties.getProperty("ColMargin", defaultValue), colMarginDefault);

         Dimension margin = new Dimension(colMargin, rowMargin);
         table.setIntercellSpacing(margin);

        boolean columnSelectionAllowed =
            BooleanUtil.booleanValue(
                properties.getProperty("ColumnSelectionAllowed", name), false);

        boolean rowSelectionAllowed =
            BooleanUtil.booleanValue(
                properties.getProperty("RowSelectionAllowed", name), true);

        boolean cellSelectionEnabled =
            BooleanUtil.booleanValue(
                properties.getProperty("CellSelectionEnabled", name), false);

        // Only the first true flag in the order cell, row, column is applied, and only ever with
        // true. With the defaults, CellSelectionEnabled false and RowSelectionAllowed true, row
        // selection is enabled and the column flag is not consulted.
        if(cellSelectionEnabled)
        {
            table.setCellSelectionEnabled(cellSelectionEnabled);
        }
        else if(rowSelectionAllowed)
        {
            table.setRowSelectionAllowed(rowSelectionAllowed);
        }
        else if(columnSelectionAllowed)
        {
            table.setColumnSelectionAllowed(columnSelectionAllowed);
        }

        // The selection mode is set on every call: without a SelectionMode key it is 0, single
        // selection. A known name such as MULTIPLE_INTERVAL_SELECTION maps to 2; an unknown name
        // yields a null lookup, which goes to toIntOrDefault with 0 as the fallback.
        int selectionMode = 0;
        String selectionName = properties.getProperty("SelectionMode", defaultValue);

        if((selectionName != null) && (selectionName.length() > 0))
        {
            selectionMode =
                NumberUtil.toIntOrDefault(
                    selectionModes.get(selectionName), selectionMode);
        }

        table.setSelectionMode(selectionMode);

        // Auto resize is likewise always set, to 0 (off) unless AutoResizeMode names a key of
        // autoResizeModes; e.g. AUTO_RESIZE_LAST_COLUMN gives 3.
        int autoResizeMode = 0;
        String autoResizeName = properties.getProperty("AutoResizeMode", defaultValue);

        if((autoResizeName != null) && (autoResizeName.length() > 0))
        {
            autoResizeMode =
                NumberUtil.toIntOrDefault(
                    autoResizeModes.get(autoResizeName), autoResizeMode);
        }

        table.setAutoResizeMode(autoResizeMode);

        // Set font for table.
        Font defaultFont = table.getFont();
        String fontName = properties.getProperty("TableFont", defaultValue);
        // The font is settled before the row height because a derived height is measured from this
        // font.
        Font tableFont = FontMgr.Instance().parse(fontName, defaultFont);
        table.setFont(tableFont);

        // Determine default row height.
        int rowHeight = NumberUtil.toIntOrDefault(properties.getProperty("RowHeight", defaultValue), -1);

        // Without a RowHeight of 1 or more, the height is derived from the font plus 2 pixels of
        // padding. For example, a font metrics height of 16 gives rows 18 pixels high.
        if(rowHeight < 1)
        {
            FontMetrics metrics = table.getFontMetrics(tableFont);

            rowHeight = metrics.getHeight() + 2;
        }

        table.setRowHeight(rowHeight);

        // Set default foreground for table.
        Color defaultFg = table.getForeground();
        // Foreground and background follow one pattern: the named color is parsed with the table's
        // current color passed as the fallback.
        String fgName = properties.getProperty("TableFg", defaultValue);
        Color foreground = ColorMgr.Instance().parse(fgName, defaultFg);
        table.setForeground(foreground);

        // Set default background for table.
        Color defaultBg = table.getBackground();
        String bgName = properties.getProperty("TableBg", defaultValue);
        Color background = ColorMgr.Instance().parse(bgName, defaultBg);
        table.setBackground(background);

        // Set header properties for table.
        applyHeaderProperties(table, properties);

        // Update display
        table.repaint();
    }


    /**
     * Apply default colors and fonts.
     */
    public void applyDefaults(JTable table)
    {
        // Runs applyTableProperties with a newly constructed TsProperties, so when that object
        // holds no entries the fallbacks written into that method decide the result, such as
        // single selection and auto resize off.
        applyTableProperties(table, new TsProperties());
    }


    /**
     * Set scroll policy for the scrollpane based on the autoresize mode of the table.
     */
    public void setScrollPolicy(JTable table, JScrollPane pane)
    {
        if((table == null) || (pane == null))
        {
            return;
        }

        // Any auto resize mode other than off makes the table track the viewport width, so the
        // horizontal scroll bar is set to never; with AUTO_RESIZE_OFF the pane's current policy is
        // left as it is.
        int autoResizeMode = table.getAutoResizeMode();

        if(autoResizeMode == JTable.AUTO_RESIZE_NEXT_COLUMN)
        {
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
        else if(autoResizeMode == JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS)
        {
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
        else if(autoResizeMode == JTable.AUTO_RESIZE_LAST_COLUMN)
        {
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
        else if(autoResizeMode == JTable.AUTO_RESIZE_ALL_COLUMNS)
        {
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
    }


    /**
     * Set column maximum, minimum, and preferred widths.  All columns are
     * set if column index is set to < 0.
     *
     * @param columnIndex The index of the column to modify, or -1 to modify all
     * @param maxWidth The maximum width, or -1 to ignore
     * @param minWidth The minimum width, or -1 to ignore
     * @param preferredWidth The preferred width, or -1 to ignore
     */
    public void setColumnWidthLimits(JTable table, int columnIndex, int maxWidth, int minWidth, int preferredWidth)
    {
        if(table != null)
        {
            TableColumnModel columnModel = table.getColumnModel();

            if(columnModel != null)
            {
                int totalColumns = table.getColumnCount();

                // An index past the last column returns without changes; any negative index, not
                // only -1, selects every column.
                if((columnIndex > -1) && (columnIndex >= totalColumns))
                {
                    return;
                }

                int startColumn = 0;
                int endColumn = totalColumns - 1;

                // Example: columnIndex 2 with max -1, min 40 and preferred 100 touches only column
                // 2, keeping its maximum and setting minimum 40 and preferred 100. With
                // columnIndex -1 and 5 columns the loop covers 0 through 4.
                if(columnIndex > -1)
                {
                    startColumn = columnIndex;
                    endColumn = startColumn;
                }

                TableColumnModel tcm = table.getColumnModel();

                if(tcm != null)
                {
                    for(int i = startColumn; i <= endColumn; i++)
                    {
                        TableColumn column = tcm.getColumn(i);

                        if(column != null)
                        {
                            // Each limit is applied only when above -1, so any negative value
                            // leaves that limit unchanged.
                            if(maxWidth > -1)
                            {
                                column.setMaxWidth(maxWidth);
                            }

                            if(minWidth > -1)
                            {
                                column.setMinWidth(minWidth);
                            }

                            if(preferredWidth > -1)
                            {
                                column.setPreferredWidth(preferredWidth);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Set preferred width of the given columns (or all columns in
     * the table if no column indexes are provided) to the widths of
     * the values in the columns.
     */
    public void fitColumnsToContent(
        JTable table, int[] columnIndexes, boolean includeTitles)
    {
        if((table == null) || (table.getColumnModel() == null))
        {
            return;
        }

        Font tableFont = table.getFont();
        TableCellRenderer renderer;

        int totalColumns = table.getColumnCount();
        Object value;
        int rowCount = table.getRowCount();
        int maxWidth = 0;
        Component comp;

        TableColumnModel tcm = table.getColumnModel();
        TableColumn column;

        // A null index array is replaced by every column index in view order; an empty array
        // changes nothing.
        if(columnIndexes == null)
        {
            columnIndexes = new int[totalColumns];

            for(int c = 0; c < totalColumns; c++)
            {
                columnIndexes[c] = c;
            }
        }

        int count = (columnIndexes != null) ? columnIndexes.length : 0;

        for(int i = 0; i < count; i++)
        {
            int columnIndex = columnIndexes[i];

            // Reset per column so each gets its own maximum. Every row is rendered unselected and
            // unfocused and the widest preferred width wins; with no rows and no titles the width
            // becomes 0.
            maxWidth = 0;

            for(int row = 0; row < rowCount; row++)
            {
                value = table.getValueAt(row, columnIndex);

                renderer = table.getCellRenderer(row, columnIndex);

                if(renderer != null)
                {
                    comp =
                        renderer.getTableCellRendererComponent(
                            table, value, false, false, row, columnIndex);

                    if(comp != null)
                    {
                        maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
                    }
                }
            }

            // Without titles the content maximum is applied directly. With titles the header is
            // rendered too, by the column's own header renderer or else the header's default one,
            // and the wider of header and content is applied; e.g. content 80 and title 120 gives
            // 120.
            if(!includeTitles)
            {
                column = tcm.getColumn(columnIndex);

                if(column != null)
                {
                    column.setPreferredWidth(maxWidth);
                }
            }
            else
            {
                column = tcm.getColumn(columnIndex);

                if(column != null)
                {
                    value = column.getHeaderValue();

                    renderer = column.getHeaderRenderer();

                    if(renderer == null)
                    {
                        if(table.getTableHeader() != null)
                        {
                            renderer = table.getTableHeader().getDefaultRenderer();
                        }
                    }

                    if(renderer != null)
                    {
                        comp =
                            renderer.getTableCellRendererComponent(
                                table, value, false, false, 0, columnIndex);

                        if(comp != null)
                        {
                            maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
                        }
                    }

                    column.setPreferredWidth(maxWidth);
                }
            }
        }
    }


    /**
     * Measure the width of a column's content, optionally including its
     * header.
     *
     * @param table The table containing the column
     * @param columnIndex The index of the column to measure
     * @param includeTitle If True, the header value is measured as well
     */
    public int measureColumnWidth(JTable table, int columnIndex, boolean includeTitle)
    {
        // Performs the same measurement as fitColumnsToContent for one column but returns the
        // width instead of applying it, so the column is left unchanged. A null table, a missing
        // column model or an index outside 0 to count-1 returns 0.
        if((table == null) || (table.getColumnModel() == null))
        {
            return 0;
        }

        Object value;
        int rowCount = table.getRowCount();
        TableCellRenderer renderer;
        Component comp;
        int totalColumns = table.getColumnCount();

        if(!((columnIndex >= 0) && (columnIndex < totalColumns)))
        {
            return 0;
        }

        int column = columnIndex;

        int maxWidth = 0;

        for(int row = 0; row < rowCount; row++)
        {
            value = table.getValueAt(row, column);

            renderer = table.getCellRenderer(row, column);

            if(renderer != null)
            {
                comp =
                    renderer.getTableCellRendererComponent(
                        table, value, false, false, row, column);

                if(comp != null)
                {
                    maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
                }
            }
        }

        // The header can only raise the result: a title narrower than the widest cell leaves it as
        // it is.
        if(includeTitle)
        {
            TableColumn tableColumn =
                table.getColumnModel().getColumn(column);

            if(tableColumn != null)
            {
                value = tableColumn.getHeaderValue();

                renderer = tableColumn.getHeaderRenderer();

                if(renderer == null)
                {
                    if(table.getTableHeader() != null)
                    {
                        renderer = table.getTableHeader().getDefaultRenderer();
                    }
                }

                if(renderer != null)
                {
                    comp =
                        renderer.getTableCellRendererComponent(
                            table, value, false, false, 0, column);

                    if(comp != null)
                    {
                        maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
                    }
                }
            }
        }

        // Zero also results when the table has no rows and the title is excluded or no header
        // renderer is found.
        return(maxWidth);
    }
}
