/*
 * The first test saves a two-node graph as an .eyt file, reads it back as a GraphPath and runs it
 * through ExportTable with a four-column layout to get json. That json file then becomes both an
 * xls sheet through ExcelExporter and a JTable through JsonTable, and each is checked for headers
 * and row values. The second test passes a hand-written json object straight to
 * ExcelExporter.writeFile and checks the cell type chosen for each kind of value.
 */
package selrotia.export_excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import javax.swing.JTable;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.json.JSONObject;
import org.json.JSON_Util;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ts.tables.attribtable.AttributeIniLoader;
import ts.tables.table.TableCellAttributes;

import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Basic_Node;

/**
 * The export of an action: the prozess rows go to json as ExportAction writes them, and that json
 * becomes an Excel sheet and a table.
 */
public class ExcelExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Column layout in ini form: each column has an ID and a Name, and the Names Prozess and Owner
     * are expected in the first row of the sheet.
     */
    private static final String TABLE_ATT =
        "[META_INI]\nVersion=1\n"
        + "[COLUMNS]\n"
        + "0.ID=ROW\n0.Name=Nr\n"
        + "1.ID=GRAPH.NAME\n1.Name=Prozess\n"
        + "2.ID=GRAPH.NUMNODES.ASOBJECT\n2.Name=Knoten\n"
        + "3.ID=GRAPH.PROZESSOWNER.ASOBJECT\n3.Name=Owner\n";

    @Test
    public void prozessRowsGoFromJsonToExcelAndTable() throws Exception {
        Diagram_Graph graph = new Diagram_Graph();
        graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
        graph.addNode(new Basic_Node(), new Point2D.Double(200, 40));
        graph.getGraphProps().setProperty("GRAPH.PROZESSOWNER", "Einkauf");
        File eyt = new File(tmp.getRoot(), "Bestellung.eyt");
        // This only puts a graph file on disk that GraphPath.createFromFile can read back.
        assertTrue(GraphExportUtil.Instance().exportGraph(graph, eyt.getPath(), 0));
        GraphPath path = GraphPath.createFromFile(eyt.getPath());
        assertNotNull(path);

        // the steps of ExportAction.writeOutput for the "json" output
        ExportTable et = new ExportTable();
        et.loadTableAttributes(TABLE_ATT);
        LinkedHashMap<GraphPath, LinkedHashMap<String, Object>> data =
            et.createData(Collections.singletonList(path), new boolean[1]);
        JSONObject json = et.toJson(data);
        File jsonFile = new File(tmp.getRoot(), "export.json");
        assertTrue(JSON_Util.writeJSONObject(jsonFile, json, 2, 0));

        File xls = new File(tmp.getRoot(), "export.xls");
        assertTrue(new ExcelExporter().exportFile(jsonFile.getPath(), xls.getPath(), "Prozesse"));
        Workbook wb = Workbook.getWorkbook(xls);
        try {
            Sheet sheet = wb.getSheet("Prozesse");
            assertNotNull(sheet);
            // Two rows: the header line with the column names, and one data row for the single
            // process.
            assertEquals(2, sheet.getRows());
            assertEquals("Prozess", sheet.getCell(1, 0).getContents());
            assertEquals("Owner", sheet.getCell(3, 0).getContents());
            Cell nr = sheet.getCell(0, 1);
            // Column 0 (ROW) holds 1 for the first data row, column 1 the name Bestellung taken
            // from the file name, column 2 the count 2 for the two nodes added above, and column 3
            // the owner.
            assertEquals(1.0, ((NumberCell) nr).getValue(), 0.0);
            assertEquals("Bestellung", sheet.getCell(1, 1).getContents());
            assertEquals(2.0, ((NumberCell) sheet.getCell(2, 1)).getValue(), 0.0);
            assertEquals("Einkauf", sheet.getCell(3, 1).getContents());
        } finally {
            wb.close();
        }

        TableCellAttributes attributes = new TableCellAttributes();
        AttributeIniLoader.loadFromText(attributes, TABLE_ATT);
        // The table is built from the same json file with the same column attributes; it has four
        // columns and one data row, with no header row of the kind the sheet has.
        JTable table = new JsonTable().createTable(jsonFile, attributes);
        assertNotNull(table);
        assertEquals(4, table.getColumnCount());
        assertEquals(1, table.getRowCount());
        assertEquals("Einkauf", table.getValueAt(0, 3));
    }

    /**
     * Without a header the rows start in the first line; timestamps become date cells, lists one
     * text cell, and empty values leave the cell empty.
     */
    @Test
    public void cellTypeFollowsTheValue() throws Exception {
        JSONObject json = new JSONObject(
            "{\"data\":[[{\"timestamp\":\"2024-03-01T08:30:00\"}, [\"a\",\"b\"], null, 7]]}");
        File xls = new File(tmp.getRoot(), "typen.xls");
        // Passing null where exportFile passes a sheet name leaves the sheet with the name Tabelle
        // 01.
        assertTrue(new ExcelExporter().writeFile(json, xls.getPath(), null));
        Workbook wb = Workbook.getWorkbook(xls);
        try {
            Sheet sheet = wb.getSheet("Tabelle 01");
            assertNotNull(sheet);
            assertEquals(1, sheet.getRows());
            assertEquals(CellType.DATE, sheet.getCell(0, 0).getType());
            // The date is read in GMT, and year 2024 and hour 8 are expected, the same values as
            // in the timestamp text.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.setTime(((DateCell) sheet.getCell(0, 0)).getDate());
            assertEquals(2024, cal.get(Calendar.YEAR));
            assertEquals(8, cal.get(Calendar.HOUR_OF_DAY));
            assertEquals(CellType.LABEL, sheet.getCell(1, 0).getType());
            // Only the two ends of the text are checked, so any separator between a and b passes.
            assertTrue(sheet.getCell(1, 0).getContents().startsWith("a"));
            assertTrue(sheet.getCell(1, 0).getContents().endsWith("b"));
            assertEquals(CellType.EMPTY, sheet.getCell(2, 0).getType());
            assertEquals(7.0, ((NumberCell) sheet.getCell(3, 0)).getValue(), 0.0);
        } finally {
            wb.close();
        }
    }
}
