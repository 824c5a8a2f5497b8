/*
 * Runs SqliteUtil's table helpers against an in-memory SQLite database opened through JDBC.
 * tableExists and clearTable both report false before the table exists, and true once it is
 * created. After clearTable the table has no rows. closeConnection closes the connection and may
 * be called again.
 */
package selrotia.sqliteutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class SqliteUtilTest {

  @Test
  public void clearTableEmptiesOnlyExistingTables() throws Exception {
    // A :memory: database lives only as long as this one connection, so each test run starts
    // empty.
    Connection c = DriverManager.getConnection("jdbc:sqlite::memory:");
    Statement st = c.createStatement();
    assertFalse(SqliteUtil.tableExists(c, st, "P_GRAPH_TEXT"));
    assertFalse(SqliteUtil.clearTable(c, st, "P_GRAPH_TEXT"));

    st.executeUpdate("create table P_GRAPH_TEXT (ID integer, TXT text)");
    st.executeUpdate("insert into P_GRAPH_TEXT values (1, 'a'), (2, 'b')");
    // a quoted name is found as well
    assertTrue(SqliteUtil.tableExists(c, st, "\"P_GRAPH_TEXT\""));
    assertTrue(SqliteUtil.clearTable(c, st, "P_GRAPH_TEXT"));

    // count(*) on the cleared table must be 0, while the table itself still exists to be queried.
    ResultSet rs = st.executeQuery("select count(*) from P_GRAPH_TEXT");
    rs.next();
    assertEquals(0, rs.getInt(1));
    rs.close();

    SqliteUtil.closeConnection(c);
    assertTrue(c.isClosed());
    // closing twice is harmless
    SqliteUtil.closeConnection(c);
  }
}
