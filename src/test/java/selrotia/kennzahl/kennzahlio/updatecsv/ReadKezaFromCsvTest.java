/*
 * Writes a CSV to a temporary file, passes it as -src through MainArgs, and loads it with the
 * given TsProperties. The items read are then inspected. The configuration alone decides the
 * separator, the header rows skipped and the name and value columns.
 */
package selrotia.kennzahl.kennzahlio.updatecsv;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.MainArgs;
import app.util.TsProperties;

import selrotia.kennzahl.kennzahlio.Kennzahl;

public class ReadKezaFromCsvTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void resetArgs() {
    MainArgs.Instance().setMainArgs(new String[0]);
    MainArgs.Instance().clearCaches();
  }

  /**
   * The file name is fixed, and TemporaryFolder.newFile throws if it already exists, so call this
   * once per test.
   */
  private ReadKezaFromCsv readFrom(String csv, TsProperties cfg) throws Exception {
    File f = tmp.newFile("keza.csv");
    FileWriter w = new FileWriter(f);
    w.write(csv);
    w.close();
    MainArgs.Instance().setMainArgs(new String[] { "-src", f.getPath() });
    MainArgs.Instance().clearCaches();
    ReadKezaFromCsv reader = new ReadKezaFromCsv();
    reader.load(cfg);
    return reader;
  }

  @Test
  public void readsNameAndValueColumnsSkippingHeaderAndBadRows() throws Exception {
    // Columns are zero-based: with TAB as separator, "1\tUmsatz\t12.5" gives name Umsatz from
    // index 1 and value 12.5 from index 2, after the one header row is skipped.
    TsProperties cfg = new TsProperties();
    cfg.setProperty("keza.update.csv.colsep", "TAB");
    cfg.setProperty("keza.update.csv.ignorerows", "1");
    cfg.setProperty("keza.update.csv.name.idx", "1");
    cfg.setProperty("keza.update.csv.value.idx", "2");
    String csv = "Nr\tKennzahl\tWert\r\n"
        + "1\tUmsatz\t12.5\r\n"
        + "2\t\t7\r\n"            // no name: dropped
        + "3\tKosten\tviel\r\n"   // no number: dropped
        + "4\tFehler\t3\r\n";

    List<Kennzahl> items = readFrom(csv, cfg).getItems();

    // Of four data rows, the one with an empty name and the one with "viel" as value are dropped,
    // leaving Umsatz and Fehler in file order.
    assertEquals(2, items.size());
    assertEquals("Umsatz", items.get(0).name);
    assertEquals(12.5, items.get(0).value, 1e-9);
    assertEquals("Fehler", items.get(1).name);
    assertEquals(3.0, items.get(1).value, 1e-9);
  }

  @Test
  public void missingConfigurationReadsNothing() throws Exception {
    // With no configuration no column is known, so even a well-formed line gives no items.
    assertEquals(0, readFrom("Umsatz,1\r\n", null).getItems().size());
  }
}
