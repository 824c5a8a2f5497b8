/*
 * Applies display settings read from a TsProperties object to a JTable: grid lines, intercell
 * spacing, selection flags, selection and auto-resize modes, font, row height and colours, then
 * repaints. Selection and auto-resize modes are given by constant names, which two maps built in
 * the private constructor turn into the numeric Swing values. Missing values take the defaults
 * written in applyProperties. applyScrollPolicy hides the horizontal scrollbar for every
 * auto-resize mode other than off, and leaves the policy unchanged when resizing is off.
 */
package ts.tables.sshtable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.gui.ColorMgr;
import app.gui.FontMgr;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

public class TableStyler
{
    /**
     * Maps each ListSelectionModel constant name to its numeric value as text, parsed when a mode
     * is applied.
     */
    private Map selectionModes = new HashMap();
    /**
     * Maps each JTable AUTO_RESIZE constant name to its numeric value as text.
     */
    private Map autoResizeModes;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TableStyler instance;
    
    public static TableStyler getInstance()
    {
        if (instance == null)
        {
            instance = new TableStyler();
        }
        return instance;
    }
    private TableStyler()
    {
        this.selectionModes.put("SINGLE_SELECTION", "0");
        this.selectionModes.put("SINGLE_INTERVAL_SELECTION", "1");
        this.selectionModes.put("MULTIPLE_INTERVAL_SELECTION", "2");
        this.autoResizeModes = new HashMap();
        this.autoResizeModes.put("AUTO_RESIZE_OFF", "0");
        this.autoResizeModes.put("AUTO_RESIZE_NEXT_COLUMN", "1");
        this.autoResizeModes.put("AUTO_RESIZE_SUBSEQUENT_COLUMNS", "2");
        this.autoResizeModes.put("AUTO_RESIZE_LAST_COLUMN", "3");
        this.autoResizeModes.put("AUTO_RESIZE_ALL_COLUMNS", "4");
    }
    
    public void applyProperties(JTable table, TsProperties propertyDefs)
    {
        if (propertyDefs == null || table == null) {
            return;
        }
        String value = null;
        
        // ShowHorizontalLines
        boolean showHorizontalLines = BooleanUtil.booleanValue(propertyDefs.getProperty("ShowHorizontalLines", null), true);
        table.setShowHorizontalLines(showHorizontalLines);
        
        // ShowVerticalLines
        boolean showVerticalLines = BooleanUtil.booleanValue(propertyDefs.getProperty("ShowVerticalLines", null), true);
        table.setShowVerticalLines(showVerticalLines);
        
        // IntercellSpacing
        int defaultRowMargin = 1;
        int defaultColMargin = 1;
        int rowMargin = NumberUtil.parseIntOrDefault(propertyDefs.getProperty("RowMargin", null), defaultRowMargin);
        int colMargin = NumberUtil.parseIntOrDefault(propertyDefs.getProperty("ColMargin", null), defaultColMargin);
        
        // Dimension takes width then height, so the column margin is the horizontal spacing and
        // the row margin the vertical one. Both default to 1.
        table.setIntercellSpacing(new Dimension(colMargin, rowMargin));
        
        // Column, row and cell selection
        boolean columnSelectionAllowed = BooleanUtil.booleanValue(propertyDefs.getProperty("ColumnSelectionAllowed", null), false);
        boolean rowSelectionAllowed = BooleanUtil.booleanValue(propertyDefs.getProperty("RowSelectionAllowed", null), false);
        boolean cellSelectionEnabled = BooleanUtil.booleanValue(propertyDefs.getProperty("CellSelectionEnabled", null), true);
        
        // Cell selection defaults to true and wins, and JTable then allows both row and column
        // selection. The row and column flags are applied only when cell selection is off, and row
        // takes priority over column.
        if (cellSelectionEnabled) {
            table.setCellSelectionEnabled(cellSelectionEnabled);
        } else if (rowSelectionAllowed) {
            table.setRowSelectionAllowed(rowSelectionAllowed);
        } else if (columnSelectionAllowed) {
            table.setColumnSelectionAllowed(columnSelectionAllowed);
        }
        
        boolean extendedSelectionAllowed = propertyDefs.getProperty("ExtSelectionAllowed", false);
        
        // With ExtSelectionAllowed, all three flags are applied as read, in this order. Example:
        // row true, column false and cell false ends with row selection only.
        if (extendedSelectionAllowed) {
            table.setCellSelectionEnabled(cellSelectionEnabled);
            table.setRowSelectionAllowed(rowSelectionAllowed);
            table.setColumnSelectionAllowed(columnSelectionAllowed);
        }
        
        // SelectionMode
        int selectionMode = 1;
        value = propertyDefs.getProperty("SelectionMode", null);
        
        if (value != null && value.length() > 0) {
            // The name is looked up in selectionModes, and its numeric text is parsed with 1
            // (single interval) as the default.
            selectionMode = NumberUtil.parseIntOrDefault((String)this.selectionModes.get(value), selectionMode);
        }
        table.setSelectionMode(selectionMode);
        
        // setAutoResizeMode
        int autoResizeMode = 0;
        value = propertyDefs.getProperty("AutoResizeMode", null);
        
        if (value != null && value.length() > 0) {
            // The name is looked up in autoResizeModes, with 0 (resizing off) as the default.
            autoResizeMode = NumberUtil.parseIntOrDefault((String)this.autoResizeModes.get(value), autoResizeMode);
        }
        table.setAutoResizeMode(autoResizeMode);
        
        // Font
        Font currentFont = table.getFont();
        String fontDesc = propertyDefs.getProperty("TableFont", null);
        
        // The table's current font is passed as the fallback for the description.
        Font newFont = FontMgr.Instance().parse(fontDesc, currentFont);
        table.setFont(newFont);
        
        // rowHeight
        int rowHeight = -1;
        
        rowHeight = NumberUtil.parseIntOrDefault(propertyDefs.getProperty("RowHeight", null), -1);
        
        // Any RowHeight below 1, or a missing one, means font height plus 4 pixels. For example,
        // a font height of 15 gives rows 19 pixels high.
        if (rowHeight < 1)
        {
            FontMetrics metrics = table.getFontMetrics(newFont);
            rowHeight = metrics.getHeight() + 4;
        }
        table.setRowHeight(rowHeight);
        
        // Foreground
        Color currentFgColor = table.getForeground();
        String fgColorDesc = propertyDefs.getProperty("TableFg", null);
        
        // The current colours are passed as fallbacks, the same way as for the font.
        Color newFgColor = ColorMgr.Instance().parse(fgColorDesc, currentFgColor);
        table.setForeground(newFgColor);
        
        // Background
        Color currentBgColor = table.getBackground();
        String bgColorDesc = propertyDefs.getProperty("TableBg", null);
        
        Color newBgColor = ColorMgr.Instance().parse(bgColorDesc, currentBgColor);
        table.setBackground(newBgColor);
        
        table.repaint();
    }
    
    public void applyDefaultProperties(JTable table)
    {
        // No properties are set, so each setting takes the default given in applyProperties.
        TsProperties properties = new TsProperties();
        applyProperties(table, properties);
    }
    
    public void applyScrollPolicy(JTable table, JScrollPane scrollPane)
    {
        if (table == null || scrollPane == null) {
            return;
        }
        // AUTO_RESIZE_OFF matches no branch, so the pane's existing policy is kept and wide tables
        // can scroll sideways.
        int autoResizeMode = table.getAutoResizeMode();
        
        // never show the horizontal scrollbar
        if (autoResizeMode == JTable.AUTO_RESIZE_NEXT_COLUMN) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        } else if (autoResizeMode == JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        } else if (autoResizeMode == JTable.AUTO_RESIZE_LAST_COLUMN) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        } else if (autoResizeMode == JTable.AUTO_RESIZE_ALL_COLUMNS) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
    }
}
