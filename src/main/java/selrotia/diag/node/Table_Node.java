/*
 * Draws and edits a diagram node laid out as a grid of cells, where each row has its own height
 * and its own column separator positions. Its layout lives as strings in the node's Properties
 * (NODE.RC, NODE.ROWHEIGHTS, NODE.SEPPOS.<col>, per-column colours and alignments, per-cell text).
 * updateFromNodeProps rebuilds the in-memory cells from those strings, and updateCellRects turns
 * them into rectangles that draw, drawText and doGrabbers read. Edit paths (reshape, grabber
 * drags, setAllRowHeights, setAllColWidths) change rectangles or heights, write the result back
 * into the properties, then reload. Reshaping depends on static fields that the caller sets before
 * reshape and clears after, and all instances share these, the grabber result m_gi and the scratch
 * rectangles.
 */
package selrotia.diag.node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ColorMgr;
import ts.gui.graphic.TsBasicStrokeCache;
import ts.gui.jpattern.ColorConstants;
import app.util.ArrayUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.diag.Grabber;
import selrotia.diag.GraphPane;
import selrotia.diag.GridMgr;
import selrotia.diag.MultiLineString;
import selrotia.diag.graph.Graph;

/**
 * A table node: a rows-by-columns grid of Cell objects, each with its own rectangle, width, fill
 * colour, alignment and text.
 */
public class Table_Node extends Basic_Node {

    private static int m_defaultRowCount = 2;
    private static int	m_defaultColumnCount = 2;
    /**
     * Default "rows,cols" string that getRowsAndCols falls back on when NODE.RC is absent.
     */
    private static String m_defaultRC = "" + m_defaultRowCount + "," + m_defaultColumnCount;
    /**
     * Default row height; given to new rows and to NODE.ROWHEIGHTS entries that are negative or
     * cannot be parsed.
     */
    public static Double m_defaultRH = 20d;
    private static int[] m_defaultRowHeights = {m_defaultRH.intValue(), m_defaultRH.intValue()};
    private static float m_defaultSepPos = 0.5f;
    /**
     * One-element fallback used when a NODE.SEPPOS.<col> property is missing or empty; it is
     * passed together with m_defaultSepPos as the per-row fallback value.
     */
    private static float[] m_defaultSepPosDiv = {m_defaultSepPos};
    /**
     * Empty array passed as the fallback for the alignment lookups, so rows without an entry get
     * the per-row fallback of 1.
     */
    private static int[] m_defaultAlignReturn = new int[0];

    /* Q&D: Holds the valid data from Properties table & RC. */
    private transient List<Double> m_rowHeights = new ArrayList<Double>();	// contains the row heights
    /**
     * getRows and getCols read the grid size from this list, not from the properties, so they
     * reflect the last updateFromNodeProps call.
     */
    private transient List<Cell[]> m_cells = new ArrayList<Cell[]>();	// one Cell[] per row, indexed by column

    /**
     * Maps a column index string to an object that maps row index strings to booleans. It is
     * parsed from NODE.SAMESEPPOS in updateSepPos, and rows flagged true in the same column move
     * their separator together when one of them is dragged.
     */
    private transient JSONObject m_sameSepPos = new JSONObject();

    /**
     * Set to true once legacy fractional separator positions have been converted to pixel widths;
     * NODE.SEPPOSPIXEL persists the same state in the properties.
     */
    private boolean m_sepPosPixel;	// for internal use only (backwards compatibility)

    /**
     * True only while the constructor runs updateFromNodeProps, which makes updateSepPos return
     * early during construction.
     */
    private boolean m_ctorCall;

    /**
     * Grabber direction of the reshape in progress; null means reshape applies plain bounds
     * without adjusting rows or columns.
     */
    public static Integer m_reshapeDir;
    /**
     * 0 rescales the whole table; 1 changes only the top or bottom row, or for a west drag only
     * the first column.
     */
    public static int m_reshapeMode;
    /**
     * Node bounds captured before the reshape starts; widths are scaled relative to these and not
     * to the current bounds.
     */
    public static Rectangle2D m_reshapeNodeOrigBounds;
    /**
     * Per-row cell widths captured by getCellRectWidths before a reshape. Scaling from this
     * snapshot means repeated reshape calls during one drag do not compound.
     */
    public static List<Double[]> m_cellRectOrigWidths;

    /**
     * Reused for every separator and row line in draw, so no new Line2D is created per line.
     */
    private Line2D m_borderLine = new Line2D.Double();	// Q&D: Hilfsobjekt für das Zeichnen der Cell Separators

    /**
     * Clears the node-level text and image because the cells carry their own text, and records the
     * concrete type in NODE.CTYPE. With m_ctorCall set, updateSepPos is skipped, so every
     * Cell.sepPos stays 0 until a later updateFromNodeProps.
     */
    public Table_Node() {
        setMultiLineStringRef(null);
        m_imageDelegate = null;

        Properties nodeProps = getNodeProps();
        if (nodeProps != null) {
            nodeProps.setProperty("NODE.CTYPE", Table_Node.class.getSimpleName());
        }

        m_ctorCall = true;
        updateFromNodeProps();
        m_ctorCall = false;
    }

    @Override
    public void updateFromNodeProps() {
        super.updateFromNodeProps();

        // Read from m_cells before any rebuild; in the constructor both are 0, so the first call
        // always creates the cells.
        int rowCount__Prev = getRows();
        int colCount__Prev = getCols();

        Properties nodeProps = getNodeProps();
        TsProperties props = new TsProperties(nodeProps);

        /* node-level text properties are not used; the cells carry their own */
        if (nodeProps != null) {
            // These keys are dropped on every update, so node-level text set elsewhere does not
            // persist.
            nodeProps.remove("NODE.V_TEXTALIGNMENT");
            nodeProps.remove("NODE.H_TEXTALIGNMENT");
            nodeProps.remove("NODE.TEXT");
        }

        int rows;
        int cols;
        int rowCount;
        int colCount;
        double totalHeight = 0;

        int[] rowsAndCols = getRowsAndCols();
        rows = rowsAndCols[0];
        rowCount = rows;
        cols = rowsAndCols[1];
        colCount = cols;
        // Counts below 1 are raised to 1, so m_cells always holds at least one row with at least
        // one column.
        if (rows < 1) {
            rowCount = 1;
        }
        if (cols < 1) {
            colCount = 1;
        }

        /* erzeuge Liste mit Cells lt. rowCount / colCount benötigt */
        boolean rowCount__Changed = (rowCount != rowCount__Prev);
        boolean colCount__Changed = (colCount != colCount__Prev);
        boolean rowCount_or_colCount__Changed = (rowCount__Changed || colCount__Changed);
        // Cells are recreated only when a count changes; otherwise the existing Cell objects, with
        // their sepPos and rectangles, are kept and refilled below. Recreating discards all
        // per-cell state.
        if (rowCount_or_colCount__Changed) {
            m_cells.clear();
            for (int ii = 0; ii < rowCount; ii++) {
                Cell[] cells = new Cell[colCount];
                m_cells.add(cells);
                for (int jj = 0; jj < colCount; jj++) {
                    Cell cell = new Cell();
                    cells[jj] = cell;
                    cell.mls = new MultiLineString();
                    cell.rect = new Rectangle2D.Double();
                }
            }
        }

        /* erzeuge Liste mit Rowheights lt. rowCount benötigt */
        if (rowCount__Changed) {
            m_rowHeights.clear();
            for (int ii = 0; ii < rowCount; ii++) {
                m_rowHeights.add(m_defaultRH);
            }
        }

        /* übertrage row-heights aus Props in die Liste */
        double[] arr = getRowHeightsFromNodeProps();
        int arrCount = (arr != null) ? arr.length : 0;
        // Property values overwrite list entries by index; extra entries are skipped and rows
        // without an entry keep their current height. Example: "30|-1|25" with 2 rows gives [30,
        // 20], with 25 ignored and -1 replaced by the default.
        for (int ii = 0; ii < arrCount; ii++) {
            if (ii >= rowCount) {
                continue;
            }

            double value = arr[ii];
            if (value < 0) {
                value = m_defaultRH;
            }

            Double height = value;
            m_rowHeights.set(ii, height);

            totalHeight += value;
        }

        /* setze bounds der Node (am Grid ausgerichtet) */
        Rectangle2D nodeBounds = getBoundsRef();
        // The snap works on the bounds object itself; setBounds then applies the snapped values.
        GridMgr.Instance().getGrid().snap(nodeBounds);
        setBounds(nodeBounds);

        updateSepPos();

        updateCellRects();

        // Colour and alignment properties are keyed by column, and each pipe-separated entry
        // belongs to the row at the same index.
        for (int jj = 0; jj < colCount; jj++) {
            String[] backgrounds = props.getProperty("NODE.FILLCOLORS." + jj, null, "|");
            int[] halignArr = props.getProperty("NODE.H_TEXTALIGNMENTS." + jj, m_defaultAlignReturn, 1, "|");
            int[] valignArr = props.getProperty("NODE.V_TEXTALIGNMENTS." + jj, m_defaultAlignReturn, 1, "|");

            for (int ii = 0; ii < rowCount; ii++) {
                Cell cell = m_cells.get(ii)[jj];

                Object bg = ArrayUtil.getElementChecked(backgrounds, ii, (Object) null);
                // A missing or unparseable colour leaves cell.color null, and draw then fills the
                // cell with the node's fill colour.
                Color color = ColorMgr.Instance().parse(bg, (Color) null);
                cell.color = color;

                int halign = ArrayUtil.getElementChecked(halignArr, ii, 1);
                cell.halign = halign;
                int valign = ArrayUtil.getElementChecked(valignArr, ii, 1);
                cell.valign = valign;

                // The text key uses "col,row" order: NODE.TEXT.1,0 is the cell in row 0, column 1.
                String ij_str = jj + "," + ii;
                String txt = props.getProperty("NODE.TEXT." + ij_str, "");
                boolean vertical = props.getProperty("NODE.TEXT.VERT." + ij_str, false);

                MultiLineString mls = cell.mls;
                mls.importText(txt);
                mls.setDrawTextVertical(vertical);
            }
        }

        int dummy = 0;
    }

    @Override
    public void updateDimensionFromProps(Properties nodeProps_updateInfo) {
        if (nodeProps_updateInfo == null || nodeProps_updateInfo.size() < 1) {
            return;
        }
        Properties nodeProps = getNodeProps();
        if (nodeProps == null) {
            return;
        }

        int newNodeWidth = NumberUtil.convertTo_int(nodeProps_updateInfo.getProperty("NODE.WIDTH", null), -1);
        int newNodeHeight = NumberUtil.convertTo_int(nodeProps_updateInfo.getProperty("NODE.HEIGHT", null), -1);
        Rectangle2D bounds = getBoundsRef();
        if (bounds == null) {
            return;
        }

        double x = bounds.getX();
        double y = bounds.getY();
        double width = bounds.getWidth();
        if (newNodeWidth > -1) {
            width = newNodeWidth;
        }
        double height = bounds.getHeight();
        if (newNodeHeight > -1) {
            height = newNodeHeight;
        }

        double diff_w = bounds.getWidth() - width;
        double diff_h = bounds.getHeight() - height;

        m_reshapeNodeOrigBounds = getBounds();
        m_reshapeMode = 0;
        // When both width and height differ, only the east direction is set, so this call does not
        // rescale the row heights.
        m_reshapeDir = (diff_w != 0) ? Grabber.RESHAPE_E : Grabber.RESHAPE_S;
        // The width snapshot must be taken before reshape, because adjustCellRectWidths scales
        // from it.
        m_cellRectOrigWidths = getCellRectWidths();
        reshape(x, y, width, height);
        // Cleared right away because these statics are shared by every Table_Node and would
        // otherwise steer later reshapes.
        m_reshapeDir = null;
        m_reshapeMode = 0;
        m_cellRectOrigWidths = null;

        if (newNodeWidth > -1) {
            nodeProps.setProperty("NODE.WIDTH", String.valueOf(newNodeWidth));
        }
        if (newNodeHeight > -1) {
            nodeProps.setProperty("NODE.HEIGHT", String.valueOf(newNodeHeight));
        }

        int dummy = 0;
    }

    /**
     * Loads the separator widths into the cells. If NODE.SEPPOSPIXEL is not set, the legacy
     * fractional values are first converted to pixel widths, which fills the cells as a side
     * effect, and the flag is set to "T" so later calls take the load path. The same-separator
     * JSON is re-parsed on every call.
     */
    private void updateSepPos() {
        if (m_ctorCall) {
            return;
        }

        Properties nodeProps = getNodeProps();
        TsProperties props = new TsProperties(nodeProps);
        Rectangle2D bounds = getBoundsRef();
        double nodeWidth = bounds.getWidth();

        boolean sepPosPixel = props.getProperty("NODE.SEPPOSPIXEL", false);

        if (!sepPosPixel) {
            // konvertiere Properties von SEPPOS
            convertSepPosFromOldFormatIntoNewFormat();

            m_sepPosPixel = true;
            nodeProps.setProperty("NODE.SEPPOSPIXEL", "T");

        } else {
            // übertrage SEPPOS aus Props in die Cells

            int rows = getRows();
            int cols = getCols();
            // The last column has no separator entry; updateCellRects gives it whatever width is
            // left.
            int colSepCount = cols - 1;

            for (int jj = 0; jj < colSepCount; jj++) {
                float[] percValues = props.getProperty("NODE.SEPPOS." + jj, (float[]) null, m_defaultSepPos, "|");
                if (percValues != null && percValues.length > 0) {
                } else {
                    percValues = m_defaultSepPosDiv;
                }

                for (int ii = 0; ii < rows; ii++) {
                    float sepPerc = ArrayUtil.getElementChecked(percValues, ii, m_defaultSepPos);

                    Cell cell = m_cells.get(ii)[jj];
                    cell.sepPos = sepPerc;
                }
            }
        }

        String sameSepPos = props.getProperty("NODE.SAMESEPPOS", "");
        m_sameSepPos = JSON_Util.createJSONObject(sameSepPos);
        // A null parse result is replaced with an empty object so getSameSepPos can always query
        // it.
        if (m_sameSepPos == null) {
            m_sameSepPos = new JSONObject();
        }
    }

    /**
     * The old format stores each separator as a cumulative fraction of the node width; the new one
     * stores each cell's width in pixels. rowIdxToLastSepPos keeps the running width sum per row.
     * Example: width 200 with fractions 0.25 and 0.75 gives col 0 = 50 and col 1 = 150 - 50 = 100.
     * Each NODE.SEPPOS.<col> is then rewritten with the pipe-joined widths.
     */
    private void convertSepPosFromOldFormatIntoNewFormat() {
        Properties nodeProps = getNodeProps();
        TsProperties props = new TsProperties(nodeProps);
        Rectangle2D bounds = getBoundsRef();
        double nodeWidth = bounds.getWidth();
        int rows = getRows();
        int cols = getCols();
        int colSepCount = cols - 1;

        Map<Integer, Float> rowIdxToLastSepPos = new HashMap<Integer, Float>();

        for (int jj = 0; jj < colSepCount; jj++) {
            float[] percValues = props.getProperty("NODE.SEPPOS." + jj, (float[]) null, m_defaultSepPos, "|");
            if (percValues != null && percValues.length > 0) {
            } else {
                percValues = m_defaultSepPosDiv;
            }

            for (int ii = 0; ii < rows; ii++) {
                float sepPerc = ArrayUtil.getElementChecked(percValues, ii, m_defaultSepPos);

                Cell cell = m_cells.get(ii)[jj];

                Integer rowIdx = ii;
                Float lastSepPos = rowIdxToLastSepPos.get(rowIdx);
                if (lastSepPos == null) {
                    lastSepPos = 0f;
                }

                float cellWidth = (float) (sepPerc * nodeWidth) - lastSepPos.floatValue();
                cell.sepPos = cellWidth;

                rowIdxToLastSepPos.put(rowIdx, lastSepPos + cellWidth);
            }

            StringBuilder sb = new StringBuilder();
            for (int ii = 0; ii < rows; ii++) {
                if (ii > 0) {
                    sb.append("|");
                }
                Cell cell = m_cells.get(ii)[jj];
                sb.append(cell.sepPos);
            }
            String cellWidthStr = sb.toString();
            nodeProps.setProperty("NODE.SEPPOS." + jj, cellWidthStr);
        }
    }

    /**
     * Parses NODE.ROWHEIGHTS as pipe-separated numbers, using the default height for entries that
     * cannot be parsed. Returns null when there are no node properties or the property is missing
     * or empty.
     */
    public double[] getRowHeightsFromNodeProps() {
        double[] rh_arr = null;

        Properties nodeProps = getNodeProps();
        if (nodeProps == null) {
            return rh_arr;
        }

        double default_rh = m_defaultRH;

        String rh_str = nodeProps.getProperty("NODE.ROWHEIGHTS", null);
        if (rh_str == null || rh_str.length() <= 0) {
        } else {
            String[] arr = StringUtil.split(rh_str, "|");
            int count = (arr != null) ? arr.length : 0;
            if (count > 0) {
                rh_arr = new double[count];
                for (int ii = 0; ii < count; ii++) {
                    rh_arr[ii] = NumberUtil.convertTo_double(arr[ii], default_rh);
                }
            }
        }

        return rh_arr;
    }

    /**
     * Returns one value per separator for the given row, read from the properties rather than from
     * m_cells. Returns null without node properties or when the grid has no columns.
     */
    public float[] getColSepPosValuesForRow(int row) {
        float[] percValues_arr = null;

        Properties nodeProps = getNodeProps();
        if (nodeProps == null) {
            return percValues_arr;
        }

        TsProperties props = new TsProperties(nodeProps);
        int cols = getCols();
        if (cols < 1) {
            return percValues_arr;
        }

        int colSepCount = cols - 1;

        percValues_arr = new float[colSepCount];
        for (int jj = 0; jj < colSepCount; jj++) {
            float[] percValues = props.getProperty("NODE.SEPPOS." + jj, (float[]) null, m_defaultSepPos, "|");
            if (percValues != null && percValues.length > 0) {
            } else {
                percValues = m_defaultSepPosDiv;
            }

            float sepPosData = ArrayUtil.getElementChecked(percValues, row, m_defaultSepPos);
            percValues_arr[jj] = sepPosData;
        }

        return percValues_arr;
    }

    /**
     * Returns null for negative indexes or a column at or beyond the last separator. doGrabbers
     * uses it as the starting value of a column drag.
     */
    public Float getColSepPosValue(int row, int col) {
        Float sepPosData = null;

        if (row < 0) {
            return sepPosData;
        }
        if (col < 0) {
            return sepPosData;
        }

        /* getColSepPosValuesForRow() liest nicht aus m_cells[][] aus, sondern aus den Props */
        float[] percValues_arr = getColSepPosValuesForRow(row);
        int percValues_arr_count = (percValues_arr != null) ? percValues_arr.length : 0;
        if (percValues_arr_count < 1) {
            return sepPosData;
        }

        if (col > (percValues_arr_count - 1)) {
            return sepPosData;
        }

        Float sepPos_data = percValues_arr[col];
        return sepPos_data;
    }

    /**
     * Sets the width of the cell at (row, col), clamped below at 0. The separator cannot pass the
     * right edge of the next cell, or the node edge for the last column, so the two cells share a
     * fixed span. Example: cell at x=10, neighbour ending at 110; a value of 70 gives 10..80 and a
     * neighbour of width 30, while 150 is clamped so the neighbour gets width 0.
     */
    public void setColSepPosValue(int col, int row, float sepPosData) {
        if (row < 0) {
            return;
        }

        int rows = getRows();
        int cols = getCols();
        if (cols < 1) {
            return;
        }
        if (col < 0 || col > cols - 1) {
            return;
        }

        if (sepPosData < 0) {
            sepPosData = 0;
        }

        Rectangle2D bounds = getBoundsRef();
        Cell[] cellArr = m_cells.get(row);
        Cell cell = cellArr[col];
        Rectangle2D rect = cell.rect;
        double rightBound = bounds.getMaxX();
        if (col < cols - 1) {
            Cell cellR = cellArr[col + 1];
            rightBound = cellR.rect.getMaxX();
        }

        double neuSepPos = rect.getX() + sepPosData;
        if (neuSepPos > rightBound) {
            neuSepPos = rightBound;
        }
        // setFrameFromDiagonal keeps the cell's x, y and height and changes only its right edge.
        rect.setFrameFromDiagonal(rect.getX(), rect.getY(), neuSepPos, rect.getY() + rect.getHeight());

        if (col < cols - 1) {
            Cell cellR = cellArr[col + 1];
            Rectangle2D rectR = cellR.rect;

            double rw = rightBound - rect.getMaxX();
            if (rw < 0) {
                rw = 0;
            }
            rectR.setFrame(rect.getMaxX(), rectR.getY(), rw, rectR.getHeight());
        }

        // Both affected columns are written back to NODE.SEPPOS so the next reload keeps the edit.
        updateSepPosForColumnFromCellRects(col);
        if (col < cols - 1) {
            updateSepPosForColumnFromCellRects(col + 1);
        }
    }

    /* Die Methode hängt ab von der exakten Kenntnis der Cell-Dimension und müssen daher
		nach updateCellRecs() aufgerufen werden. */
    public void updateSepPosForColumnFromCellRects() {
        // Writes every column, the last one included, from the current rectangle widths.
        int cols = getCols();
        for (int ii = 0; ii < cols; ii++) {
            updateSepPosForColumnFromCellRects(ii);
        }
    }

    /**
     * Stores the rectangle widths of one column for all rows as a pipe-joined string, for example
     * "50.0|60.0".
     */
    private void updateSepPosForColumnFromCellRects(int col) {
        Properties nodeProps = getNodeProps();

        int rows = getRows();
        StringBuilder sb = new StringBuilder();
        for (int jj = 0; jj < rows; jj++) {
            if (jj > 0) {
                sb.append("|");
            }
            Cell cell = m_cells.get(jj)[col];
            float sepPos = (float) cell.rect.getWidth();
            sb.append(sepPos);
        }
        String val = sb.toString();

        nodeProps.setProperty("NODE.SEPPOS." + col, val);
    }

    /**
     * Handles a column-separator drag. The new width is gi.origVal plus the total drag delta, so
     * each call during a drag starts from the value captured at grab time. If the dragged cell is
     * flagged in m_sameSepPos, the other flagged rows of that column follow. The cells are then
     * reloaded from the properties.
     */
    public void setColSepPosValue(GrabberInfo gi, double deltaD) {
        if (gi == null) {
            return;
        }

        int rowIdx = gi.rowIdx;
        int colIdx = gi.colIdx;
        GrabberMode mode = gi.mode;

        Rectangle2D bounds = getBoundsRef();
        double nodeWidth = bounds.getWidth();

        setColSepPosValue(colIdx, rowIdx, (float) (gi.origVal + deltaD));

        int ij_sym = -1;
        // symmetrisch gleiche Position des Cell-Separators: row - col
        boolean sameSepPos = getSameSepPos(rowIdx, colIdx);
        {
            Cell cell0 = m_cells.get(rowIdx)[colIdx];
            Rectangle2D rect0 = cell0.rect;

            if (sameSepPos) {
                int rows = getRows();
                int cols = getCols();

                // ...folgende Zeilen sind ident:

                for (int ii = 0; ii < rows; ii++) {
                    ij_sym = ii;
                    if (ij_sym == rowIdx) {
                        continue;
                    }

                    // A row follows only when both it and the dragged row are flagged for this
                    // column.
                    boolean sameSepPos_ij = getSameSepPos(ij_sym, colIdx);
                    if (!sameSepPos_ij) {
                        continue;
                    }

                    {
                        Cell cell = m_cells.get(ij_sym)[colIdx];
                        Rectangle2D rect = cell.rect;
                        // Aligns this row's separator with the dragged one; its right neighbour
                        // keeps its right edge and takes the remaining width, clamped at 0.
                        rect.setFrameFromDiagonal(rect.getX(), rect.getY(), rect0.getMaxX(), rect.getY() + rect.getHeight());
                        if (colIdx < cols - 1) {
                            Cell cellR = m_cells.get(ij_sym)[colIdx + 1];
                            Rectangle2D rectR = cellR.rect;

                            double rightBound = rectR.getMaxX();
                            double rw = rightBound - rect0.getMaxX();
                            if (rw < 0) {
                                rw = 0;
                            }
                            rectR.setFrameFromDiagonal(rect0.getMaxX(), rectR.getY(), rect0.getMaxX() + rw, rectR.getY() + rectR.getHeight());
                        }
                    }
                }

                updateSepPosForColumnFromCellRects(colIdx);
                if (colIdx < cols - 1) {
                    updateSepPosForColumnFromCellRects(colIdx + 1);
                }
            }
        }

        // Reloads Cell.sepPos from the rewritten properties so the next updateCellRects reproduces
        // the dragged layout.
        updateSepPos();

        int dummy = 0;
    }

    /**
     * Looks up m_sameSepPos[col][row] and gives false when either key is missing. Example:
     * {"0":{"1":true,"2":true}} makes the separators right of column 0 in rows 1 and 2 move
     * together.
     */
    private boolean getSameSepPos(int row, int col) {
        JSONObject jo_col = m_sameSepPos.optJSONObject(String.valueOf(col));
        if (jo_col == null) {
            return false;
        }

        return jo_col.optBoolean(String.valueOf(row), false);
    }

    /**
     * Liefert in einem int[2] die Anzahl Zeilen und Spalten.
     */
    public int[] getRowsAndCols() {
        int rows = m_defaultRowCount;
        int cols = m_defaultColumnCount;

        Properties nodeProps = getNodeProps();
        if (nodeProps == null) {
            nodeProps = new Properties();
        }

        String rcProp = nodeProps.getProperty("NODE.RC", m_defaultRC);
        String[] arr = StringUtil.split(rcProp, ",");

        if (arr != null && arr.length > 1) {
            rows = NumberUtil.convertTo_int(arr[0], rows);
            cols = NumberUtil.convertTo_int(arr[1], cols);
        }

        return new int[]{
            rows,
            cols
        };
    }

    /**
     * The row count of the built grid, which can differ from NODE.RC until the next update.
     */
    private int getRows() {
        return m_cells.size();
    }

    /**
     * The column count is taken from row 0; all rows are built with the same length.
     */
    private int getCols() {
        int cols = 0;
        int rows = getRows();
        if (rows > 0) {
            Cell[] cell = m_cells.get(0);
            cols = cell.length;
        }
        return cols;
    }

    @Override
    public boolean isRealNode() {
        return false;
    }

    @Override
    public MultiLineString getMultiLineStringRef() {
        return (null);
    }

    @Override
    public String getPlainText(boolean displayText) {
        return "";
    }

    /**
     * Reshape in zwei Schritten: zuerst vertikal (cardinalDir_first), dann
     * horizontal (cardinalDir_second).
     */
    public static void reshape_Table_Node(Table_Node table_Node, double topX, double topY, double bottomX, double bottomY, double diffW, double diffH, int cardinalDir_first, int cardinalDir_second, boolean rowN_mode) {
        Table_Node tn = table_Node;
        Rectangle2D b = m_reshapeNodeOrigBounds;

        m_reshapeMode = (rowN_mode ? 1 : 0);
        m_reshapeDir = cardinalDir_first;
        tn.reshape(b.getX(), topY, b.getWidth(), bottomY);

        m_reshapeMode = 0;
        m_reshapeDir = null;
        b = tn.getBounds();	// Bounds nach dem ersten Schritt
        m_reshapeMode = (rowN_mode ? 1 : 0);
        m_reshapeDir = cardinalDir_second;
        tn.reshape(topX, b.getY(), bottomX, b.getHeight());

        m_reshapeDir = null;
        m_reshapeMode = 0;
    }

    @Override
    public void reshape(double x, double y, double width, double height) {
        boolean do_updateFromNodeProps = false;
        if (m_reshapeDir != null) {
            int dir = (int) m_reshapeDir;
            if (dir == Grabber.RESHAPE_S || dir == Grabber.RESHAPE_N) {
                // A false result (height unchanged, an empty table, or in mode 1 a row that would
                // become negative) leaves the bounds untouched.
                boolean hc = adjustRowHeightsFromNodeHeight(height, m_reshapeMode);
                if (!hc) {
                    return;
                }
            } else // E, W
            {
                {
                    if (m_reshapeMode == 0) {
                        if (dir == Grabber.RESHAPE_E || dir == Grabber.RESHAPE_W) {
                            if (m_reshapeNodeOrigBounds != null) {
                                adjustCellRectWidths(m_reshapeNodeOrigBounds.getWidth(), width, dir);
                                do_updateFromNodeProps = true;
                            }
                        }
                    } else if (m_reshapeMode == 1) {
                        if (dir == Grabber.RESHAPE_E) {
                            // In mode 1 an east drag changes no columns; the last cell simply
                            // takes the new remaining width at the next layout.
                            do_updateFromNodeProps = false;
                        } else if (dir == Grabber.RESHAPE_W) {
                            // bei West wird die erste Spalte angepasst
                            adjustCellRectWidthsWest(m_reshapeNodeOrigBounds.getX(), m_reshapeNodeOrigBounds.getWidth(), width, dir);
                            do_updateFromNodeProps = true;
                        }
                    }
                }
            }
        }

        // The vertical path does not reload here; the new heights are already in m_rowHeights and
        // NODE.ROWHEIGHTS.
        super.reshape(x, y, width, height);

        if (do_updateFromNodeProps) {
            updateFromNodeProps();
        }
    }

    /**
     * Grows or shrinks only column 0 by the change in node width and moves its left edge the same
     * amount. Example: original x 100, width 200, new width 230 gives deltaW 30, so column 0
     * starts at 70 and is 30 wider than its snapshot width. Only column 0 is then written back.
     */
    private void adjustCellRectWidthsWest(double nodeOrigX, double origNodeWidth, double nodeWidth, int dir) {
        List<Double[]> cellRectOrigWidths1 = m_cellRectOrigWidths;

        int origRects = (cellRectOrigWidths1 != null) ? cellRectOrigWidths1.size() : 0;
        if (origRects < 1) {
            return;
        }

        int rows = getRows();
        int col = 0;

        double deltaW = nodeWidth - origNodeWidth;
        double xRect = nodeOrigX - deltaW;
        for (int ii = 0; ii < rows; ii++) {
            Cell[] cellsRow = m_cells.get(ii);

            Double[] origRects_row = cellRectOrigWidths1.get(ii);

            Cell cell = cellsRow[col];
            Rectangle2D rectCell = cell.rect;
            if (rectCell == null) {
                continue;
            }

            double w = origRects_row[col];
            w = w + deltaW;
            if (w < 0) {
                w = 0;
            }
            rectCell.setFrame(xRect, rectCell.getY(), w, rectCell.getY() + rectCell.getHeight());
        }

        updateSepPosForColumnFromCellRects(col);
    }

    /**
     * Scales every cell's snapshot width by newWidth / origWidth and lays the cells out left to
     * right from the first cell's current x. Example: snapshot 50 and 150 in a 200-wide node
     * resized to 300 gives factor 1.5 and widths 75 and 225. All columns are then written back.
     */
    private void adjustCellRectWidths(double origWidth, double nodeWidth, int dir) {
        List<Double[]> cellRectOrigWidths1 = m_cellRectOrigWidths;

        int origRects = (cellRectOrigWidths1 != null) ? cellRectOrigWidths1.size() : 0;
        if (origRects < 1) {
            return;
        }

        double RW = nodeWidth / origWidth;

        int rows = getRows();
        int cols = getCols();

        for (int jj = 0; jj < rows; jj++) {
            Cell[] cellsRow = m_cells.get(jj);

            Double[] origRects_row = cellRectOrigWidths1.get(jj);
            double xLast = 0;
            for (int ii = 0; ii < cols; ii++) {
                Cell cell = cellsRow[ii];
                Rectangle2D rectCell = cell.rect;
                if (rectCell == null) {
                    continue;
                }

                double w = origRects_row[ii];
                w = w * RW;

                rectCell.setFrame(((ii > 0) ? xLast : rectCell.getX()), rectCell.getY(), w, rectCell.getY() + rectCell.getHeight());

                xLast = rectCell.getMaxX();
            }
        }

        updateSepPosForColumnFromCellRects();
    }

    /**
     * Returns a snapshot in new arrays, one per row, so later rectangle changes do not alter it.
     */
    public List<Double[]> getCellRectWidths() {
        List<Double[]> list = new ArrayList<Double[]>();

        int rows = getRows();
        int cols = getCols();
        for (int ii = 0; ii < rows; ii++) {
            Cell[] CellRow = m_cells.get(ii);
            Double[] arr = new Double[cols];
            list.add(arr);

            for (int jj = 0; jj < cols; jj++) {
                Cell cell = CellRow[jj];
                arr[jj] = cell.rect.getWidth();
            }
        }

        return list;
    }

    /**
     * Passt die Zeilenhöhen an die neue Node-Höhe an: im Modus 0 werden alle
     * Zeilen proportional skaliert, im Modus 1 wird nur die oberste bzw.
     * unterste Zeile geändert.
     */
    private boolean adjustRowHeightsFromNodeHeight(double nodeHeight, int rowN_mode) {
        // Any mode other than 0 or 1 returns false, which makes reshape skip the change.
        if (rowN_mode == 0) {
            // Reshape für das gesamte Table-Node
            return adjustRowHeightsFromNodeHeightPrz(nodeHeight);
        } else if (rowN_mode == 1) {
            // Reshape für die oberste oder unterste ROW eines Table-Nodes
            return adjustRowHeightsFromNodeHeightRowN(nodeHeight);
        }

        return (false);
    }

    /**
     * Scales every row by newHeight / sum of the current row heights. Example: rows 20 and 40 (sum
     * 60) at a new height of 90 give factor 1.5 and heights 30 and 60. Returns false when there
     * are no rows or the height is unchanged, and otherwise stores the new list in
     * NODE.ROWHEIGHTS.
     */
    private boolean adjustRowHeightsFromNodeHeightPrz(double nodeHeight) {
        // ohne Reshape-Richtung nichts anpassen
        if (m_reshapeDir == null) {
            return true;
        }

        boolean hc = false;

        int rows = getRows();
        if (rows < 1) {
            return hc;
        }

        double origNodeHeight = 0;
        for (int ii = 0; ii < rows; ii++) {
            Double rowHeight = m_rowHeights.get(ii);
            origNodeHeight += rowHeight.doubleValue();
        }

        if (nodeHeight == origNodeHeight) {
            return hc;
        }

        double rh = nodeHeight / origNodeHeight;

        StringBuilder sb = new StringBuilder();

        for (int ii = 0; ii < rows; ii++) {
            if (ii > 0) {
                sb.append("|");
            }
            double deltaH1 = (double) m_rowHeights.get(ii);
            deltaH1 = deltaH1 * rh;
            if (deltaH1 < 0) {
                deltaH1 = 0;
            }
            m_rowHeights.set(ii, deltaH1);

            sb.append(deltaH1);
        }
        String rhs = sb.toString();

        Properties nodeProps = getNodeProps();
        nodeProps.setProperty("NODE.ROWHEIGHTS", rhs);

        return true;
    }

    /**
     * Adds the whole height change to the top row for a north drag or to the bottom row for a
     * south drag, rounded to an integer. Example: rows 20, 20, 20 resized south to 75 make the
     * bottom row 35. A result below 0 returns false with nothing changed; fewer than 2 rows also
     * returns false.
     */
    private boolean adjustRowHeightsFromNodeHeightRowN(double nodeHeight) {
        // ohne Reshape-Richtung nichts anpassen
        if (m_reshapeDir == null) {
            return true;
        }

        boolean hc = false;

        int rows = getRows();
        if (rows < 2) {
            return hc;	// Es muss auf jeden Fall mind. 2 rows geben.
        }

        double origNodeHeight = 0;
        for (int ii = 0; ii < rows; ii++) {
            Double rowHeight = m_rowHeights.get(ii);
            origNodeHeight += rowHeight.doubleValue();
        }

        if (nodeHeight == origNodeHeight) {
            return hc;
        }

        // oberste (N) oder unterste (S) row
        int rowNr = -1;

        double deltaH = nodeHeight - origNodeHeight;

        if (m_reshapeDir == Grabber.RESHAPE_N) {
            rowNr = 0;
        } else if (m_reshapeDir == Grabber.RESHAPE_S) {
            rowNr = rows - 1;
        }

        // For any other direction no row changes, but the heights are still written and true is
        // returned.
        if (rowNr > -1) {
            double ov = (double) m_rowHeights.get(rowNr);
            double neu = ov + deltaH;
            if (neu < 0) {
                return hc;
            }
            int neui = NumberUtil.roundToInteger(neu);
            m_rowHeights.set(rowNr, (double) neui);
        }

        StringBuilder sb = new StringBuilder();

        for (int ii = 0; ii < rows; ii++) {
            if (ii > 0) {
                sb.append("|");
            }
            double v = m_rowHeights.get(ii).doubleValue();
            sb.append(v);
        }
        String rhs = sb.toString();

        Properties nodeProps = getNodeProps();
        nodeProps.setProperty("NODE.ROWHEIGHTS", rhs);

        return true;
    }

    /**
     * Recomputes every cell rectangle from the node bounds, the row heights and Cell.sepPos. Rows
     * stack downward from the node top. In each row, every cell but the last takes its sepPos
     * clamped to the width still left, and the next cell gets the remainder, so the last column
     * ends at the node's right edge. Example: width 200 with sepPos 50 and 60 gives cells of 50,
     * 60 and 90.
     */
    private void updateCellRects() {
        int rows = getRows();
        int cols = getCols();
        Rectangle2D nodeBounds = getBoundsRef();
        double x = nodeBounds.getX();
        double startY = nodeBounds.getY();

        double width = nodeBounds.getWidth();
        double height = nodeBounds.getHeight();

        double y = startY;
        for (int jj = 0; jj < rows; jj++) {
            Cell[] cells = m_cells.get(jj);

            double h = m_rowHeights.get(jj).doubleValue();
            double y_hilf = y;
            y += h;	// !!! immer die innere Höhe der Rows verwenden.

            double xcorr = 0;
            double seppos = 0;

            int colIdx = cols - 1;
            if (colIdx > 0) {
                for (int ii = 0; ii < colIdx; ii++) {
                    Cell cell = cells[ii];
                    seppos = cell.sepPos;
                    if (seppos < 0) {
                        seppos = 0;
                    }
                    // When the widths already exceed the node width, this and all later cells are
                    // clamped, and those after the overflow get width 0.
                    if ((xcorr + seppos) > width) {
                        seppos = (float) (width - xcorr);
                    }

                    /* addiere x für das Zeichnen */
                    cell.rect.setFrame(x + xcorr, y_hilf, seppos, h);
                    xcorr += seppos;

                    Cell cell2 = cells[ii + 1];
                    // Sets the next cell provisionally to the rest of the row; the next iteration
                    // overwrites it, except for the last column.
                    cell2.rect.setFrame(x + xcorr, y_hilf, width - xcorr, h);
                }
            } else {
                cells[0].rect.setFrame(x, y_hilf, width, h);
            }
        }

        int dummy = 0;
    }

    /**
     * Sets the given rows to rowHeight, skipping indexes out of range; a negative height changes
     * nothing. The full list is written to NODE.ROWHEIGHTS and reloaded, and only then is the node
     * height set to the sum of the rows, so the reload's snapping cannot replace it.
     */
    public void setAllRowHeights(int rowHeight, int[] rowIndexes) {
        if (rowHeight < 0) {
            return;
        }

        int rowIndexes_count = (rowIndexes != null) ? rowIndexes.length : 0;
        int rows_count = (m_rowHeights != null) ? m_rowHeights.size() : 0;

        for (int ii = 0; ii < rowIndexes_count; ii++) {
            int rowIndex = rowIndexes[ii];
            if (rowIndex < 0 || (rowIndex > rows_count - 1)) {
                continue;
            }

            Double dh = (double) rowHeight;
            m_rowHeights.set(rowIndex, dh);
        }

        double h = 0;

        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < rows_count; ii++) {
            if (ii > 0) {
                sb.append("|");
            }
            double rh = m_rowHeights.get(ii).doubleValue();
            sb.append(rh);
            h += rh;
        }
        String rhs = sb.toString();

        Properties nodeProps = getNodeProps();
        nodeProps.setProperty("NODE.ROWHEIGHTS", rhs);

        updateFromNodeProps();

        Rectangle2D bounds = getBoundsRef();
        bounds.setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), h);
    }

    /**
     * Applies the height to every row of the built grid.
     */
    public void setAllRowHeights(int rowHeight) {
        int rows = getRows();
        int[] rowIndexes = new int[rows];
        for (int ii = 0; ii < rows; ii++) {
            rowIndexes[ii] = ii;
        }

        setAllRowHeights(rowHeight, rowIndexes);
    }

    /**
     * Sums NODE.ROWHEIGHTS rather than m_rowHeights, and returns 0 when the property is missing or
     * empty.
     */
    public double calcTotalHeight() {
        double totalHeight = 0;

        double[] rowHeights = getRowHeightsFromNodeProps();
        int rowCount = (rowHeights != null) ? rowHeights.length : 0;
        for (int row = 0; row < rowCount; row++) {
            double rowHeight = rowHeights[row];

            totalHeight += rowHeight;
        }

        return totalHeight;
    }

    /**
     * Verschiebt den Separator zwischen row rowIdx und rowIdx+1; die Summe
     * beider Höhen bleibt erhalten.
     *
     * Analog zum Verhalten von setColSepPosValue().
     *
     * while resizing
     */
    public void changeRowSeparator(GrabberInfo gi, double deltaD) {
        if (gi == null) {
            return;
        }

        int rowIdx = gi.rowIdx;

        double[] rowHeights = getRowHeightsFromNodeProps();
        int rowCount = (rowHeights != null) ? rowHeights.length : 0;
        // A separator exists only below rows 0 to rowCount-2, and any other index is ignored.
        if (rowIdx < 0 || (rowIdx > rowCount - 2)) {
            return;
        }

        int rowIdx_N = rowIdx;	// der obere 
        int rowIdx_S = rowIdx + 1;	// der untere

        // origVal is the upper row's height at grab time, so the new height is origVal plus the
        // total drag, clamped to between 0 and the pair's combined height. Example: rows 30 and 50
        // with a drag of +10 give 40 and 40.
        double v = gi.origVal;
        double neu = v + deltaD;
        if (neu < 0) {
            neu = 0;
        }

        double totalRH_old = 0;
        double h_0 = rowHeights[rowIdx_N];	// source
        double h_1 = rowHeights[rowIdx_S];	// target
        totalRH_old = h_0 + h_1;

        /* starke Variante, Erhalt der totalen Row-Höhe */
        {
            if (neu > totalRH_old) {
                neu = totalRH_old;
            }
        }

        // No change means no property write and no reload.
        if (neu == h_0) {
            return;
        }

        double delta = (neu - h_0);	// Änderung der oberen row, wird von der unteren abgezogen
        h_0 = h_0 + delta;
        h_1 = h_1 - delta;

        rowHeights[rowIdx_N] = h_0;
        rowHeights[rowIdx_S] = h_1;

        StringBuilder sb = new StringBuilder();

        double totHeight = 0;
        double h = 0;

        for (int ii = 0; ii < rowCount; ii++) {
            if (ii > 0) {
                sb.append("|");
            }
            h = rowHeights[ii];
            totHeight += h;

            sb.append(h);
        }
        String rhs = sb.toString();

        Properties nodeProps = getNodeProps();
        nodeProps.setProperty("NODE.ROWHEIGHTS", rhs);

        updateFromNodeProps();

    }

    /**
     * Übernimmt für die in colIdxArr angegebenen Spalten die Separator-Positionen
     * der Zeile rowIndex in alle Zeilen.
     */
    public void setAllColWidths(int rowIndex, int[] colIdxArr) {
        int colIdxArr_count = (colIdxArr != null) ? colIdxArr.length : 0;
        if (colIdxArr_count < 1) {
            return;
        }

        float[] percValues_arr = getColSepPosValuesForRow(rowIndex);
        int percValues_arr_count = (percValues_arr != null) ? percValues_arr.length : 0;
        if (percValues_arr_count < 1) {
            return;
        }

        int ii;
        int jj;

        int rows = getRows();
        int cols = getCols();

        for (jj = 0; jj < rows; jj++) {
            Cell[] cellArr = m_cells.get(jj);

            for (ii = 0; ii < colIdxArr_count; ii++) {
                int col = ii;
                if (col < 0 || col >= (cols - 1)) {
                    continue;
                }
                col = colIdxArr[ii];

                Cell cell = cellArr[col];
                float sepPos = percValues_arr[col];
                cell.sepPos = sepPos;
            }
        }

        Properties updateProps = createColSepPosPropsFromCells();
        Properties nodeProps = getNodeProps();
        nodeProps.putAll(updateProps);

        updateSepPos();
    }

    /**
     * Lists every separator index 0..cols-2; a single-column table gives an empty list, which the
     * callee ignores.
     */
    public void setAllColWidths(int rowIndex) {
        int cols = getCols();
        if (cols < 1) {
            return;
        }

        int[] colIdxArr = new int[cols - 1];

        for (int ii = 0; ii < cols; ii++) {
            if (ii == cols - 1) {
                break;
            }
            colIdxArr[ii] = ii;
        }

        setAllColWidths(rowIndex, colIdxArr);
    }

    /**
     * Builds one NODE.SEPPOS.<col> entry per separator, holding the pipe-joined sepPos of each row
     * in row order.
     */
    private Properties createColSepPosPropsFromCells() {
        Properties props = new Properties();

        int rows = getRows();
        int cols = getCols();
        int colSepCount = cols - 1;

        String propName_prfx = "NODE.SEPPOS.";
        for (int col = 0; col < colSepCount; col++) {
            StringBuffer sb = new StringBuffer();
            for (int row = 0; row < rows; row++) {
                Cell cell = m_cells.get(row)[col];

                if (row > 0) {
                    sb.append("|");
                }
                Float percPos = cell.sepPos;
                sb.append(percPos);
            }

            String color_str = sb.toString();

            String propName = propName_prfx + col;
            props.put(propName, color_str);
        }

        return props;
    }

    @Override
    public void draw(Graphics2D g2d, Graph diagram) {
        if (g2d == null) {
            return;
        }

        Color origColor = g2d.getColor();
        Stroke origStroke = g2d.getStroke();
        Composite origComp = g2d.getComposite();

        Rectangle2D nodeBounds = getBoundsRef();
        double x = nodeBounds.getX();
        double startY = nodeBounds.getY();
        double width = nodeBounds.getWidth();
        double height = nodeBounds.getHeight();

        boolean drawBorder = getDrawBorder();

        int rows = getRows();
        int cols = getCols();

        try {
            updateCellRects();

            int dummy = 0;

            double y = startY;

            float stlw = 0;
            BasicStroke stroke = null;
            Color color = null;
            if (drawBorder) {
                stlw = getBorderStrokeLineWidth();
                stroke = getBorderStroke();
                color = getBorderColor();
                // Any missing border part turns off all border and separator drawing for this
                // table.
                if (stlw == 0 || stroke == null || color == null) {
                    drawBorder = false;
                }
            }

            Color nodeFillColor = getFillColor();
            Integer nodeFillColorTransparency = getFillColorTransparency();

            for (int jj = 0; jj < rows; jj++) {
                Cell[] cells = m_cells.get(jj);

                double h = m_rowHeights.get(jj).doubleValue();
                double y_hilf = y;
                y += h;	// !!! immer die innere Höhe der Rows verwenden.

                double seppos;

                Cell cell_Prev = null;

                for (int ii = 0; ii < cols; ii++) {
                    Cell cell = cells[ii];

                    Rectangle2D rect = cell.rect;

                    if (rect == null) {
                        continue;
                    }

                    Color cellFillColor = cell.color;
                    // A cell's own colour overrides the node fill and is used without the node
                    // transparency.
                    if (cellFillColor != null) {
                        fillShape(g2d, rect, cellFillColor, null);
                    } else {
                        fillShape(g2d, rect, nodeFillColor, nodeFillColorTransparency);
                    }

                    // The separator is drawn at the left edge of each cell after the first. It is
                    // skipped when the previous cell's width is 0, so collapsed cells do not
                    // produce a double line.
                    if (drawBorder && cell_Prev != null) {
                        seppos = 0;
                        boolean doSepPos = false;
                        if (cell_Prev != null) {
                            seppos = cell_Prev.sepPos;
                            doSepPos = (seppos > 0);
                            seppos = rect.getMinX();
                        }

                        if (doSepPos) {
                            // ...und den seperator zeichnen
                            {
                                seppos = TsBasicStrokeCache.convertValueTo05Pixel(seppos, stlw);

                                m_borderLine.setLine(seppos, y_hilf, seppos, y_hilf + h);
                                g2d.setStroke(stroke);
                                g2d.setColor(color);
                                g2d.draw(m_borderLine);

                                g2d.setColor(origColor);	// Reset
                                g2d.setStroke(origStroke);	// Reset
                            }
                        }
                    }

                    cell_Prev = cell;
                }

                if (drawBorder) {
                    // Row 0 gets no top line because the outer border drawn after the loop covers
                    // the node's top edge.
                    if (jj > 0) {
                        // horizontale Linie an der Oberkante der row
                        y_hilf = TsBasicStrokeCache.convertValueTo05Pixel(y_hilf, stlw);

                        m_borderLine.setLine(x, y_hilf, x + width, y_hilf);
                        g2d.setStroke(stroke);
                        g2d.setColor(color);
                        g2d.draw(m_borderLine);

                        g2d.setColor(origColor);	// Reset
                        g2d.setStroke(origStroke);	// Reset
                    }
                }
            }

            if (drawBorder) {
                drawBorder(g2d, getShape());
            }

            drawText(g2d);

            g2d.setColor(origColor);	// Reset
            g2d.setStroke(origStroke);	// Reset
            g2d.setComposite(origComp);
        } catch (Exception exc) {
            exc.printStackTrace();
            System.out.println("ERR_193059987588_catched: " + exc);
        }
    }

    @Override
    public Rectangle2D drawText(Graphics2D g2d) {
        Rectangle2D b = m_tmpRectForText;
        // Reset so an empty table returns a zero rectangle; the first cell's bounds then replace
        // it, and later ones are added.
        b.setFrame(0, 0, 0, 0);
        boolean b_first = true;

        int rows = getRows();
        int cols = getCols();

        for (int jj = 0; jj < rows; jj++) {
            Cell[] cells = m_cells.get(jj);
            for (int ii = 0; ii < cols; ii++) {
                Cell cell = cells[ii];
                Rectangle2D rect = cell.rect;
                if (rect == null) {
                    continue;
                }

                MultiLineString mls = cell.mls;
                if (mls == null) {
                    continue;
                }

                Rectangle2D rb = drawText(g2d, mls, rect, cell.halign, cell.valign, 0, 0);
                if (b_first) {
                    b.setFrame(rb);
                } else {
                    b.add(rb);
                }
                b_first = false;
            }
        }

        return b;
    }

    @Override
    public Shape getShape() {
        return getBoundsRef();
    }

    @Override
    public Rectangle2D getTotalBounds(Graph graph) {
        Rectangle2D r = super.getTotalBounds(graph);
        TmpRect.setFrame(r);

        r = drawText(null);
        if (r != null) {
            TmpRect.add(r);
        }

        return TmpRect;
    }

    @Override
    public Object clone() {
        Table_Node tn = (Table_Node) super.clone();

        if (tn != null) {
            tn.m_borderLine = (Line2D) m_borderLine.clone();

            tn.m_cells = new ArrayList<Cell[]>();
            int m_cellsCount = (m_cells != null) ? m_cells.size() : 0;
            for (int ii = 0; ii < m_cellsCount; ii++) {
                Cell[] arr = m_cells.get(ii);
                int arrCount = (arr != null) ? arr.length : 0;

                Cell[] arr1 = new Cell[arrCount];
                for (int jj = 0; jj < arrCount; jj++) {
                    Cell cell = arr[jj];

                    Cell cell1 = (Cell) cell.clone();
                    arr1[jj] = cell1;
                }

                tn.m_cells.add(arr1);
            }

            tn.m_rowHeights = new ArrayList<Double>();
            int m_rowHeightsCount = (m_rowHeights != null) ? m_rowHeights.size() : 0;
            for (int ii = 0; ii < m_rowHeightsCount; ii++) {
                Double h = m_rowHeights.get(ii);

                tn.m_rowHeights.add(h);
            }

            tn.m_sameSepPos = new JSONObject();
            if (m_sameSepPos != null) {
                String[] arr = JSONObject.getNames(m_sameSepPos);
                int arrCount = (arr != null) ? arr.length : 0;
                for (int ii = 0; ii < arrCount; ii++) {
                    String col_str = arr[ii];
                    if (col_str == null) {
                        continue;
                    }
                    if (col_str.length() < 1) {
                        continue;
                    }

                    Object v = m_sameSepPos.opt(col_str);
                    // Only entries that are JSON objects are copied; each is cloned by writing it
                    // to a string and parsing that again.
                    if (!(v instanceof JSONObject)) {
                        continue;
                    }
                    {
                        JSONObject jo_col = (JSONObject) v;

                        JSONObject jo_col1 = JSON_Util.createJSONObject(jo_col.toString());

                        tn.m_sameSepPos.put(col_str, jo_col1);
                    }
                }
            }

            tn.m_sepPosPixel = m_sepPosPixel;
        }

        return tn;
    }

    /**
     * Paints the separator grabbers only; doGrabbers runs in draw mode without hit testing.
     */
    public void drawTableGrabbers(Graphics2D g2d) {
        if (g2d == null) {
            return;
        }

        doGrabbers(g2d, null);
    }

    /**
     * Serves both painting and hit testing. A column grabber sits at the left edge of each cell
     * from column 1 on, at the row's vertical centre. A row grabber sits at the node's horizontal
     * centre on the top edge of each row but the first. In hit-test mode the first grabber inside
     * the shape fills the static m_gi and ends the scan.
     */
    private void doGrabbers(Graphics2D g2d, Shape shape) {
        boolean drawMode = (g2d != null);	// gesetzt von drawTableGrabbers()
        boolean insideDetect = (shape != null);	// gesetzt in findGrabberInside() mode

        Rectangle2D nodeBounds = getBoundsRef();
        double xh = nodeBounds.getCenterX();

        Rectangle2D rectAbove = null;
        double x = 0;
        double y = 0;

        int rows = getRows();
        int cols = getCols();

        for (int jj = 0; jj < rows; jj++) {
            Cell[] cells = m_cells.get(jj);

            Rectangle2D rect = null;

            // ...auch für 1 col mind. einen Grabber zeichnen, zwischen row-m & row-m+1 
            for (int ii = 1; ii < cols; ii++) {
                Cell cell = cells[ii];
                rect = cell.rect;
                if (rect == null) {
                    continue;
                }

                x = rect.getMinX();
                y = rect.getCenterY();

                if (drawMode) {
                    Color colorPC = ColorConstants.DEEP_PINK;
                    GraphPane.drawGrabber(g2d, x, y, Grabber.GRABBER_SIZE, colorPC, null);
                }

                // Stores the column left of the separator, together with the separator's width
                // value read from the properties as the drag start value.
                boolean inside = (insideDetect && shape.contains(x, y));
                if (inside) {
                    m_gi.rowIdx = jj;
                    m_gi.colIdx = ii - 1;	// Separator links von Spalte ii

                    m_gi.mode = GrabberMode.CELLWIDTH;

                    Float sepPosData = getColSepPosValue(jj, ii - 1);

                    m_gi.origVal = (sepPosData != null) ? sepPosData.doubleValue() : 0;
                    return;
                }
            }

            // With one column the loop above never runs, so the row grabber falls back on cell 0.
            // Otherwise rect is the last column's rectangle, left over from the loop.
            if (cols == 1 && rect == null) {
                Cell cell = cells[0];
                rect = cell.rect;
            }
            if (rect == null) {
                continue;
            }

            // Row seperator Mode
            // Zwischen allen Rows Grabbers zeichnen.....
            if (jj > 0) {
                x = xh;
                y = rect.getMinY();

                if (drawMode) {
                    Color colorPC = ColorConstants.HOT_PINK;
                    GraphPane.drawGrabber(g2d, x, y, Grabber.GRABBER_SIZE, colorPC, null);
                }

                boolean inside = (insideDetect && shape.contains(x, y));
                if (inside) {
                    // The upper row's index and its height, taken from the previous row's
                    // rectangle, become the start value for changeRowSeparator.
                    m_gi.rowIdx = jj - 1;	// Separator zwischen row jj-1 und jj
                    m_gi.colIdx = 0;

                    m_gi.mode = GrabberMode.ROWHEIGHT;
                    m_gi.origVal = (rectAbove != null) ? rectAbove.getHeight() : 0;
                    return;
                }
            }

            rectAbove = rect;
        }
    }

    /**
     * Sucht den Grabber (Spalten- bzw. Zeilen-Separator), der innerhalb von
     * shape liegt.
     */
    public GrabberInfo findGrabberInside(Shape shape) {
        m_gi.rowIdx = -1;
        m_gi.colIdx = -1;
        m_gi.mode = null;
        m_gi.origVal = 0;

        doGrabbers(null, shape);
        return m_gi;
    }

    /**
     * Result of a grabber hit test: the separator that was hit and its value at grab time.
     */
    public static class GrabberInfo {

        /**
         * For ROWHEIGHT this is the row above the separator; for CELLWIDTH it is the column left
         * of it.
         */
        public int rowIdx;
        public int colIdx;

        public GrabberMode mode;	// CELLWIDTH | ROWHEIGHT

        public double origVal;	// original cell sep.pos(|), bzw. row height

        @Override
        public String toString() {
            return "Table_Node.GI: row: " + rowIdx + ", col: " + colIdx + ", mode: " + mode + ", origVal: " + origVal;
        }
    }

    ;

    /**
     * CELLWIDTH drags go to setColSepPosValue(GrabberInfo, double), and ROWHEIGHT drags go to
     * changeRowSeparator.
     */
    public enum GrabberMode {

        CELLWIDTH, ROWHEIGHT
    }

    ;

    private static class Cell {

        /**
         * Absolute diagram coordinates, recomputed by updateCellRects on every update and draw.
         */
        Rectangle2D rect;
        float sepPos;	// Breite der Cell, d.h. Distanz vom linken Rand der Cell zum Separator

        Color color;
        MultiLineString mls;
        /**
         * Alignment codes passed to drawText; rows without an alignment property get 1.
         */
        int halign;
        int valign;

        @Override
        public Object clone() {
            // Copies each field into a new Cell. The colour is rebuilt from red, green and blue
            // only, so the copy is opaque.
            Cell cell1 = new Cell();

            if (rect != null) {
                cell1.rect = (Rectangle2D) rect.clone();
            }
            cell1.sepPos = sepPos;

            if (color != null) {
                cell1.color = new Color(color.getRed(), color.getGreen(), color.getBlue());
            }

            if (mls != null) {
                cell1.mls = (MultiLineString) mls.clone();
            }
            cell1.halign = halign;
            cell1.valign = valign;

            return cell1;
        }
    }

    ;

    /**
     * Scratch rectangle shared by all instances and returned by drawText.
     */
    private static Rectangle2D m_tmpRectForText = new Rectangle2D.Double();

    /**
     * Scratch rectangle shared by all instances and returned by getTotalBounds.
     */
    private static Rectangle2D TmpRect = new Rectangle2D.Double();

    /**
     * Single hit-test result shared by every Table_Node and filled by findGrabberInside.
     */
    public static GrabberInfo m_gi = new GrabberInfo();

}
