/*
 * Exports a three-row, two-column JTable through TableExporter2 into a file and compares the
 * file's text. The helper export first sets the options that send output only to a file, then
 * loads the options into the exporter and exports. The two tests vary the quote level, row
 * selection, column choice and header.
 */
package ts.tables;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.TsProperties;

public class TableExporter2Test {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private JTable table() {
    DefaultTableModel model = new DefaultTableModel(
        new Object[][] { { "a", "x\ty" }, { "say \"hi\"", null }, { "c", "d" } },
        new Object[] { "Name", "Wert" });
    return new JTable(model);
  }

  private String export(JTable table, TsProperties props) throws Exception {
    File file = folder.newFile();
    // Without this the export may go somewhere other than the file read back below.
    props.setBoolean("exportInFileOnly", true);
    props.putString("Filename", file.getPath());
    TableExporter2 exporter = new TableExporter2();
    exporter.loadProperties(props);
    exporter.export(table);
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void csvQuotesOnlyFieldsThatNeedIt() throws Exception {
    TsProperties props = new TsProperties();
    props.setInt("csvQuoteLevel", 1);
    // At level 1 only the tab and quote cells are quoted, with inner quotes doubled: say "hi"
    // becomes "say ""hi""". The null cell is written as nothing.
    assertEquals("Name\tWert\na\t\"x\ty\"\n\"say \"\"hi\"\"\"\t\nc\td\n", export(table(), props));
  }

  @Test
  public void selectedRowsAndCheckedColumnsOnly() throws Exception {
    JTable table = table();
    table.setRowSelectionInterval(2, 2);
    TsProperties props = new TsProperties();
    props.setBoolean("exportSelectedRowsOnly", true);
    props.setBoolean("csvExportWithHeader", false);
    props.putString("exportColumns", "false,true");
    props.setInt("csvQuoteLevel", 2);
    // Only row 2 and the second column remain, and level 2 quotes even the plain d.
    assertEquals("\"d\"\n", export(table, props));
  }
}
