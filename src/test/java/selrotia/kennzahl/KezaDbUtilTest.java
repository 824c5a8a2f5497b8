/*
 * Checks KezaDbUtil on a SQLite file in a temporary folder. tableExists must find a table whose
 * name contains a dot, whether the name is passed with or without double quotes. openConnection
 * must return null, rather than throw, when the file's directory does not exist.
 */
package selrotia.kennzahl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KezaDbUtilTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void findsQuotedTableNamesWithDots() throws Exception {
    String db = new File(tmp.getRoot(), "keza_db.sqlite").getPath();
    Connection c = KezaDbUtil.openConnection(db);
    Statement st = c.createStatement();
    // The dot makes quoting compulsory in the SQL itself.
    st.executeUpdate("create table \"KZ.UMSATZ\" (ZEIT integer, IST real)");

    assertTrue(KezaDbUtil.tableExists(c, st, "\"KZ.UMSATZ\""));
    assertTrue(KezaDbUtil.tableExists(c, st, "KZ.UMSATZ"));
    assertFalse(KezaDbUtil.tableExists(c, st, "\"KZ.KOSTEN\""));

    st.close();
    // Closing goes through the helper, and the assertion confirms the connection is actually
    // closed.
    KezaDbUtil.closeConnection(c);
    assertTrue(c.isClosed());
  }

  @Test
  public void openFailsWithNullForUnusablePath() {
    // Neither missing nor dir exists, so the database file cannot be created.
    assertNull(KezaDbUtil.openConnection(tmp.getRoot().getPath() + "/missing/dir/x.sqlite"));
  }
}
