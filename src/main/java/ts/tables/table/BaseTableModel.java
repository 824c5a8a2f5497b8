package ts.tables.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.gui.ToolTipUtil;
import app.util.StringUtil;

/**
 * BaseTableModel.
 * . Has some common default functions.
 * . isCellEditable = false, unless the pane is set editable.
 * . Overrides standard repaint function to also repaint the scroll pane.
 * . Overrides sizeColumnsToFit to stop sizing in the last column while in AUTO_RESIZE_NEXT_COLUMN mode.
 * . Keeps also an original base method of the interface functions.
 * Is our default table in a scroll-pane.
 */
public class BaseTableModel extends JTable
{
    /**
     * Bound to ctrl+c in the constructor under the key "copy_cell".
     */
    private Action copyAction = new DelegatingAction(this );
    final SortableTablePane pane;

    /** Copies the rendered text of the selected cell to the system clipboard. */
    public void copySelectedCell()
    {
        // Both indices are view indices of the lead selection and are -1 when nothing is selected.
        final int col = getSelectedColumn();
        final int row = getSelectedRow();
        if (row >= 0 && col >= 0)
        {
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The clipboard receives the text the renderer displays, not the raw model value.
            final Component comp = getCellRenderer(row, col)
                    .getTableCellRendererComponent(this, getValueAt(row, col), true, true, row, col);
            // Renderers that are not labels copy nothing.
            if (comp instanceof JLabel)
            {
                final String text = ((JLabel) comp).getText();
                final StringSelection selection = new StringSelection(text);
                clipboard.setContents(selection, selection);
            }
        }
    }

    public BaseTableModel(SortableTablePane pane, TableModel model)
    {
        // The model is set before the pane, so overrides called from the JTable constructor see a
        // null pane.
        super(model);
        this.pane = pane;

        // unregister ENTER
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0) );

        // register ctrl+c copy action
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        getInputMap(WHEN_FOCUSED).put(ks, "copy_cell");
        getActionMap().put("copy_cell", copyAction);

        // register default listener handler
        addMouseListener(new DoubleClickListener(this, pane));

        // register tooltips, unless TABLETOOLTIPS is set to T
        final String tt = System.getProperty("TABLETOOLTIPS", "F");
        // Tooltips are registered unless the TABLETOOLTIPS system property is "T" in any case; an
        // absent property counts as "F".
        if (tt.equalsIgnoreCase("T") == false)
        {
            ToolTipUtil.registerToolTip(this, false);
        }
    }

    /**
     * Cells of this table are not editable, unless the pane was set editable.
     */
    public boolean isCellEditable(final int row, final int column)
    {
        return pane != null && pane.editable && super.isCellEditable(row, column);
    }

    /** Repaint the table AND the underlying ScrollPane! */
    public void repaint()
    {
        try
        {
            // Any exception is swallowed, which covers calls made before the pane or its scroll
            // pane exist.
            this.repaintBase();
            // The scroll pane is repainted too, so its fill behind the last column stays in step
            // with the table.
            this.pane.scrollPane.repaint();
        }
        catch (final Exception e) {}
    }

    /** 
     * BaseTableHeader erzeugen.
     * Diese Methode erzeugt den Table-Header mit unserem customized Header-Objekt. 
     */
    protected JTableHeader createDefaultTableHeader()
    {
        return new BaseTableHeader(this, this.columnModel);
    }

    /** In AUTO_RESIZE_NEXT_COLUMN mode, the last column is not sized. */
    public void sizeColumnsToFit(final int act)
    {
        // Sizing is skipped only for the last column in AUTO_RESIZE_NEXT_COLUMN mode, since that
        // column has no next column to take the change.
        if (this.autoResizeMode != AUTO_RESIZE_NEXT_COLUMN || act != this.getColumnCount() - 1)
        {
            super.sizeColumnsToFit(act);
        }
    }

    /** Standard editable check of JTable. @see isCellEditable */
    public boolean isCellEditableBase(final int r, final int c)
    {
        return super.isCellEditable(r, c);
    }

    /** Repaint the table itself! */
    public void repaintBase()
    {
        super.repaint();
    }

    /** Standard TableHeader erzeugen. @see createDefaultTableHeader */
    protected JTableHeader createDefaultTableHeaderBase()
    {
        return super.createDefaultTableHeader();
    }

    /** Creates our BaseColumnModel as columnModel */
    protected TableColumnModel createDefaultColumnModel()
    {
        // Called by the JTable constructor, before this.pane is assigned.
        return new BaseColumnModel(this);
    }

    /**
     * Retourniert den Text eines Zelleninhaltes.
     */
    public String getCellTextAt(final MouseEvent ev)
    {
        String rc = null;

        // Hole Mauskoordinaten
        if (ev == null)
        {
            return rc;
        }

        final Point p = ev.getPoint();

        // Returns null when the point is outside the rows, outside the columns, or the trimmed
        // text is empty.
        final int mouseRow = this.rowAtPoint(p);
        if (mouseRow < 0)
        {
            // Outside cell
            return rc;
        }

        final int mouseCol = this.columnAtPoint(p);
        if (mouseCol < 0)
        {
            // Outside table columns
            return rc;
        }

        // Row and column are view indices as JTable reports them.
        final String txt = StringUtil.trim(TableUtils.getDisplayedText(this, mouseRow, mouseCol) );

        if (txt != null && txt.length() > 0)
        {
            rc = txt;
        }

        return rc;
    }

    /**
     * Get the tooltiptext for the cell under the mouse.
     */
    public String getToolTipText(final MouseEvent ev)
    {
        return TableUtils.getTooltipText(this, ev);
    }
}//BaseTableModel
