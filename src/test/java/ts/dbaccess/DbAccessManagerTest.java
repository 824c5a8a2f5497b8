/*
 * Tests how DbAccessManager runs the statements it reads from the INI file through its DbConnect,
 * against in-memory SQLite databases. DbConnect is reached only through the private connection
 * field, so each test sets that field by reflection. The first two tests stub DbConnect with an
 * anonymous subclass that hands out one prepared connection and answers just the one INI entry the
 * test needs. The last uses a real DbConnect over a DataSourceAdapter and checks that disconnect
 * closes the connection handed out earlier.
 */
package ts.dbaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.sqlite.SQLiteDataSource;

/**
 * A plain statement of the INI file takes the caller's values as values, a named placeholder
 * is bound at each of its places; disconnect closes the connection that the statements used.
 */
public class DbAccessManagerTest
{
	@Test
	public void plainStatementBindsValues() throws Exception
	{
		// An in-memory SQLite database that lives as long as this one connection.
		final Connection c = DriverManager.getConnection("jdbc:sqlite::memory:");
		Statement st = c.createStatement();
		st.executeUpdate("create table PERSON (ID integer, NAME text)");
		// The doubled quote stores the name O'Brien.
		st.executeUpdate("insert into PERSON values (1, 'O''Brien'), (2, 'Smith')");
		st.close();
		DbConnect connect = new DbConnect() {
			public Connection getConnection() {
				return c;
			}
			public String getIniEntry(String section, String entry) {
				// Any other entry yields null, so the call below has to read Find.Plain.
				return "Find.Plain".equals(entry) ? "select ID from PERSON where NAME = '${NAME}' and ID < ${MAX}" : null;
			}
		};
		DbAccessManager dba = new DbAccessManager();
		// connection is a private field, so reflection is the only way to set it.
		Field field = DbAccessManager.class.getDeclaredField("connection");
		field.setAccessible(true);
		field.set(dba, connect);

		Map params = new HashMap();
		params.put("NAME", "O'Brien");
		// With NAME O'Brien and MAX 2, only row 1 matches: row 2 has another name, and row 1 has
		// ID 1, which is less than 2.
		params.put("MAX", Integer.valueOf(2));
		String[] error = new String[1];
		// With true the entry read is Find.Plain, and with false plain Find, as the two stubs
		// answer.
		List rows = dba.executeQuery("PERSON", "Find", params, null, true, error, 0);
		assertNull(error[0]);
		assertEquals(1, rows.size());
		// Each row is an Object[] of column values; the ID arrives as some Number.
		assertEquals(1, ((Number) ((Object[]) rows.get(0))[0]).intValue());
		c.close();
	}

	@Test
	public void placeholderUsedTwiceIsBoundAtEachPlace() throws Exception
	{
		final Connection c = DriverManager.getConnection("jdbc:sqlite::memory:");
		Statement st = c.createStatement();
		st.executeUpdate("create table PERSON (ID integer, NAME text, BOSS text)");
		st.executeUpdate("insert into PERSON values (1, 'Smith', 'Jones'), (2, 'Jones', 'Brown'), (3, 'Brown', 'Black')");
		st.close();
		DbConnect connect = new DbConnect() {
			public Connection getConnection() {
				return c;
			}
			public String getIniEntry(String section, String entry) {
				// The stub answers only Find, and the placeholder NAME appears twice with the type
				// String.
				return "Find".equals(entry) ? "select ID from PERSON where NAME = ${NAME:String} or BOSS = ${NAME:String} order by ID" : null;
			}
		};
		DbAccessManager dba = new DbAccessManager();
		Field field = DbAccessManager.class.getDeclaredField("connection");
		field.setAccessible(true);
		field.set(dba, connect);

		Map params = new HashMap();
		params.put("NAME", "Jones");
		String[] error = new String[1];
		List rows = dba.executeQuery("PERSON", "Find", params, null, false, error, 0);
		assertNull(error[0]);
		// Jones is the name of row 2 and the boss of row 1, and row 3 matches neither, so the rows
		// sorted by ID are 1 and 2.
		assertEquals(2, rows.size());
		assertEquals(1, ((Number) ((Object[]) rows.get(0))[0]).intValue());
		assertEquals(2, ((Number) ((Object[]) rows.get(1))[0]).intValue());
		c.close();
	}

	@Test
	public void disconnectClosesConnectionInUse() throws Exception
	{
		SQLiteDataSource source = new SQLiteDataSource();
		source.setUrl("jdbc:sqlite::memory:");
		DataSourceAdapter adapter = new DataSourceAdapter();
		adapter.dataSource = source;
		// A real DbConnect whose adapter draws connections from the SQLite data source.
		DbConnect connect = new DbConnect();
		connect.adapter = adapter;
		DbAccessManager dba = new DbAccessManager();
		Field field = DbAccessManager.class.getDeclaredField("connection");
		field.setAccessible(true);
		field.set(dba, connect);

		Connection c = dba.getConnection();
		// Each statement asks for the connection again.
		dba.getConnection();
		dba.disconnect();
		// c is the connection returned first, so it must be closed by disconnect even after
		// another request.
		assertTrue(c.isClosed());
	}
}
