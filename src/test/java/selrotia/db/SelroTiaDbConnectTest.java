package selrotia.db;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.TsProperties;

/**
 * The database import of the main frame: DB.ini names the connection by URL and the statements
 * whose rows are written, one a line, into files beside it.
 */
public class SelroTiaDbConnectTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void importWritesTheRowsOfTheUrlConnection() throws Exception {
    File dir = tmp.newFolder("cfg");
    File db = new File(dir, "daten.db");
    // Backslashes become forward slashes so the JDBC URL has the same form on every platform.
    String ini = "[CONNECTION]\nURL=jdbc:sqlite:" + db.getPath().replace('\\', '/') + "\n"
        + "[MAIN]\nStatements=ROLLEN\n"
        + "[ROLLEN]\nStatement=SELECT NULL, 'Einkauf'\nPath=rollen.txt\n";
    File iniFile = new File(dir, "DB.ini");
    Files.write(iniFile.toPath(), ini.getBytes(StandardCharsets.UTF_8));

    SelroTia_DB_Connect con = new SelroTia_DB_Connect();
    TsProperties props = new TsProperties();
    props.setProperty("INIFILE", iniFile.getPath());
    // With the login dialog off, init connects without asking the user for anything.
    props.setBoolean("USELOGINDIALOG", false);
    assertEquals(0, con.init(props));
    try {
      con.prepareImport(dir.getPath(), null);
      con.executeImport(dir.getPath(), null);
    } finally {
      // Disconnect in finally so the database file is released even when the import throws.
      con.disconnect();
    }

    // the empty first column keeps its place before the separator
    String text = new String(Files.readAllBytes(new File(dir, "rollen.txt").toPath()), StandardCharsets.UTF_8);
    // One row gives one line, ended by the platform's line separator.
    assertEquals("\tEinkauf" + System.lineSeparator(), text);
  }
}
