/*
 * Shows the JVM's system properties as a two-column name and value table, with a popup menu for
 * selecting and copying rows. initComponents must run first: it installs the layout, creates the
 * table and menu, loads the data through refreshTable and then fits both column widths to the
 * loaded content. refreshTable rebuilds the rows from a fresh snapshot of System.getProperties,
 * and check carries out the select-all and copy commands by ID.
 */
package ts.gui.systempropspane;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.TableExporter2;
import ts.tables.table.MultiSelectTable;
import ts.tables.table.TableStyler;
import app.util.StringUtil;
import app.util.TsProperties;

public class SystemPropsPanel extends JPanel implements ConditionChecker
{
    private MultiSelectTable table;

    public SystemPropsPanel()
    {
        // Starts without a layout manager; initComponents installs the TableLayout.
        super(null);
    }


    public boolean initComponents()
    {
        TableLayout lm = new TableLayout();

        double[] colPref = {-1.0};
        double[] rowPref = {-1.0};

        lm.setHGap(1);
        lm.setVGap(2);

        lm.setSizes(colPref, rowPref);
        setLayout(lm);

        String[] labels = new String[2];

        labels[0] = GuiMessages.getInstance().Get("&Name");
        labels[1] = GuiMessages.getInstance().Get("&Wert");

        table = new MultiSelectTable(labels, true);

        table.initTable();

        MultiSelectTable actualtable = table;
        JTable jtable = actualtable.getTable();

        // With auto resize off, the column widths set at the end of initComponents are kept rather
        // than stretched to fill the viewport.
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jtable.setPreferredScrollableViewportSize(new Dimension(120, 100));
        JTableHeader tableHeader = jtable.getTableHeader();

        if (tableHeader != null)
        {
            tableHeader.setReorderingAllowed(false);
        }

        if (table != null)
        {
            SystemPropsMenu m = new SystemPropsMenu();
            m.setActionHandler(this);
            table.setPopupMenu(m);
        }


        TableLayout.addComponent(this, 0, 0, null, table);

        Font font = UIManager.getFont("TextField.font");

        TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

        // The rows are loaded before the widths below are measured, so each column is sized to the
        // actual property names and values.
        refreshTable();


        {
            int col = 0;
            jtable = table.getTable();
            int wd = TableStyler.getInstance().measureColumnWidth(jtable, col, true);
            // add some padding to the measured width
            wd += 10;
            TableStyler.getInstance().setColumnWidthLimits(jtable, col, -1, -1, wd);
        }
        {
            int col = 1;
            jtable = table.getTable();
            int wd = TableStyler.getInstance().measureColumnWidth(jtable, col, true);
            // add some padding to the measured width
            wd += 10;
            TableStyler.getInstance().setColumnWidthLimits(jtable, col, -1, -1, wd);
        }


        return true;
    }

    public TsProperties getSystemProps()
    {
        return new TsProperties(System.getProperties());
    }

    int refreshTable()
    {
        int rows = 0;
        // The map is requested in case-insensitive order, so for example file.separator comes
        // before Java.home, which comes before line.separator.
        SortedMap map = getSystemProps().toSortedMap(String.CASE_INSENSITIVE_ORDER);

        DefaultTableModel model = table.getTableModel();
        Vector datavecs = model.getDataVector();
        // The data vector is cleared and refilled in place, which the model does not notice on its
        // own. The fireTableChanged call below tells the table that all rows changed.
        datavecs.clear();
        for (Map.Entry mentry : (Set<Map.Entry>) map.entrySet())
        {
            String key = (String) mentry.getKey();

            String value = ((String) mentry.getValue());

            Vector<String> rowVec = new Vector<String>();
            datavecs.add(rowVec);
            rowVec.add(key);
            rowVec.add(value);
        }


        model.fireTableChanged(new TableModelEvent(model));
        JTable jtable = table.getTable();
        rows = jtable.getRowCount();

        // An empty property set leaves the selection alone, since the interval 0..0 is invalid
        // when there are no rows.
        if (rows > 0)
        {
            jtable.setRowSelectionInterval(0, 0);
            jtable.setColumnSelectionInterval(0, 0);
        }

        table.refresh();
        return rows;
    }


    public boolean check(String ID, Map pm)
    {
        final String cmd = ID;

        // Select-all spans rows 0 to rowCount-1, and the row-count check avoids an interval ending
        // at -1.
        if (StringUtil.equals(cmd, "Alles_markieren", true))
        {

            ListSelectionModel selModel = table.getTable().getSelectionModel();

            if ((selModel != null) && (table.getTable().getRowCount() > 0))
            {
                selModel.setSelectionInterval(0, table.getTable().getRowCount() - 1);
            }

            return true;
        }
        else if (StringUtil.equals(cmd, "Auswahl_kopieren", true))
        {
            if (table != null)
            {
                TableExporter2 x = new TableExporter2();
                TsProperties p = new TsProperties();
                // The two copy commands differ only in this flag: true asks for the selected rows
                // only, while false in the next branch exports every row.
                p.setBoolean("exportSelectedRowsOnly", true);
                x.loadProperties(p);
                x.export(table.getTable());
            }

            return true;
        }
        else if (StringUtil.equals(cmd, "Tabelle_kopieren_CSV_Clipboard_ALLROWS", true))
        {
            if (table != null)
            {
                TableExporter2 x = new TableExporter2();
                TsProperties p = new TsProperties();
                p.setBoolean("exportSelectedRowsOnly", false);
                x.loadProperties(p);
                x.export(table.getTable());
            }

            return true;
        }

        // False tells the caller that this ID is not handled here.
        return false;
    }
}
