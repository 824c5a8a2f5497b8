/*
 * Wraps one JDBC connection and one shared Statement behind helpers that build SQL text by string
 * concatenation. configure must run first: it checks the dialect is 0 to 4, picks that dialect's
 * column type names, and stores the URL, credentials, driver class, URL prefix and parsed extra
 * properties. connect then loads the driver, opens the connection with those properties and
 * creates the Statement that the query, update and DDL helpers all reuse. Failures come back as
 * false, null or negative codes plus console output rather than exceptions, and connect also
 * appends messages to the public errors list. With retryOnError set, executeQuery and
 * executeUpdate reopen the connection once through reconnect and repeat the failed statement.
 */
package selrotia.db;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * Each instance holds at most one live connection and one current Statement in fields; methods
 * that run SQL read the statement field created by connect, reconnect or recreateStatement.
 */
public class SqlDatabase {

	/**
	 * Codes passed in selectRows' types array to choose the ResultSet getter for each column; any
	 * other code leaves that cell null.
	 */
	public static final int GET_INT      = 0;
	public static final int GET_LONG     = 1;
	public static final int GET_DOUBLE   = 2;
	public static final int GET_STRING   = 3;
	public static final int GET_DATE     = 4;

	/**
	 * Codes read by buildColumnDefinitions to pick one of the dialect's type names;
	 * COLUMN_DATETIME maps to shortStringType.
	 */
	public static final int COLUMN_INT      = 0;
	public static final int COLUMN_LONG     = 1;
	public static final int COLUMN_DOUBLE   = 2;
	public static final int COLUMN_STRING   = 3;
	public static final int COLUMN_DATE     = 4;
	public static final int COLUMN_DATETIME = 5;

	private String driverClassName;
	private String urlPrefix;
	private String connectString;
	private Driver driver;
	private Properties connectProperties;
	private Connection connection;
	private Statement statement;
	private ResultSet resultSet;
	private String url;
	private String user;
	private String password;
	private int queryTimeout;
	private boolean useDriverManager;
	private boolean reloadDriver;
	/**
	 * Holds String[2] key/value pairs parsed by configure, not the raw "key:value" strings the
	 * caller passed.
	 */
	private Vector extraProperties;
	private boolean autoCommit;
	private boolean retryOnError;
	/**
	 * These type names are set only for dialects 1 to 4, so for dialect 0 they remain null.
	 */
	private String bigIntType;
	private String textType;
	private String dateType;
	private String shortStringType;
	private String intType;
	private String doubleType;
	/**
	 * Selects both the column type names and the date literal syntax used by formatDate; 0 is
	 * accepted by configure but has no type names and gives an empty date string.
	 */
	private int dialect;
	private boolean debug;
	/**
	 * connect appends failure messages here; nothing in this class clears the list.
	 */
	public  Vector errors = new Vector();
	/**
	 * When set, loadDriver resolves the driver class through this loader instead of the default
	 * one.
	 */
	private ClassLoader classLoader;
    private static String lineSeparator = System.getProperty("line.separator");


	/**
	 * autoCommit starts true, and connect applies it to every new connection unless setAutoCommit
	 * changes it first.
	 */
	public SqlDatabase () {
		driverClassName   = null;
		urlPrefix         = null;
		connectString     = null;
		driver            = null;
		connectProperties = null;
		connection        = null;
		statement         = null;
		resultSet         = null;
		dialect           = 0;
		bigIntType        = null;
		textType          = null;
		intType           = null;
		doubleType        = null;
		dateType          = null;
		shortStringType   = null;
		debug             = false;
		user              = null;
		password          = null;
		url               = null;
		queryTimeout      = 0;
		useDriverManager  = false;
		reloadDriver	  = false;
		autoCommit        = true;
		retryOnError      = false;
	}

	/**
	 * Uses the default driver class and URL prefix, no query timeout, no extra properties and
	 * direct driver connection.
	 */
	public boolean configure(
		int dialect,
		String url,
		String user,
		String password
	) {
		return configure(
			dialect,
			url,
			user,
			password,
			null, null, 0, null, false);
	}
	/**
	 * Same defaults as the four-argument form, but with an explicit driver class and URL prefix.
	 */
	public boolean configure(
		int dialect,
		String url,
		String user,
		String password,
		String driverClassName,
		String urlPrefix
	) {
		return configure(
			dialect,
			url,
			user,
			password,
			driverClassName,
			urlPrefix,
			0, null, false);
	}
	/**
	 * Forwards with reloadDriver false, so reconnect reuses the already loaded driver.
	 */
	public boolean configure(
		int dialect,
		String url,
		String user,
		String password,
		String driverClassName,
		String urlPrefix,
		int queryTimeout,
		Vector extraProperties,
		boolean useDriverManager
	) {
		return configure(
			dialect,
			url,
			user,
			password,
			driverClassName,
			urlPrefix,
			queryTimeout,
			extraProperties,
			useDriverManager,
			false
		);
	}
	/**
	 * Returns false and changes no field when url is null or dialect is outside 0..4; otherwise
	 * stores everything and returns true. It only records settings, so connect must be called
	 * afterwards.
	 */
	public boolean configure(
		int dialect,
		String url,
		String user,
		String password,
		String driverClassName,
		String urlPrefix,
		int queryTimeout,
		Vector extraProperties,
		boolean useDriverManager,
		boolean reloadDriver
	) {
		if (url == null)
			return false;
		if (dialect < 0)
			return false;
		if (dialect > 4)
			return false;

		// Dialects 2 and 3 get identical type names; they differ only in formatDate.
		if (dialect == 1) {
			bigIntType      = "long";
			textType        = "string";
			intType         = "int";
			doubleType      = "double";
			dateType        = "date";
			shortStringType = "string";
		}
		if (dialect == 2) {
			bigIntType      = "number(21)";
			textType        = "varchar2(255)";
			dateType        = "date";
			shortStringType = "varchar2(8)";
			intType         = "number(11)";
			doubleType      = "float(64)";
		}
		if (dialect == 3) {
			bigIntType      = "number(21)";
			textType        = "varchar2(255)";
			dateType        = "date";
			shortStringType = "varchar2(8)";
			intType         = "number(11)";
			doubleType      = "float(64)";
		}
		if (dialect == 4) {
			bigIntType      = "bigint";
			textType        = "text";
			dateType        = "date";
			shortStringType = "datetime";
			intType         = "int";
			doubleType      = "double";
		}
		this.dialect  = dialect;

		this.url = url;

		// Null credentials become empty strings because connect puts them into a Properties table,
		// and Hashtable-based Properties rejects null values.
		if (user == null) user = "";
		this.user = user;

		if (password == null) password = "";
		this.password = password;

		this.driverClassName = driverClassName;
		this.urlPrefix       = urlPrefix;
		// A null driver class or prefix falls back to these defaults, which connect then uses to
		// build the connect string.
		if (this.driverClassName == null)
			this.driverClassName = "sun.jdbc.odbc.JdbcOdbcDriver";
		if (this.urlPrefix == null)
			this.urlPrefix = "jdbc:odbc:";

		this.queryTimeout = queryTimeout;

		// extra connection properties are given as "key:value"
		if (extraProperties != null) {
			// A fresh list replaces earlier pairs, but when extraProperties is null the pairs from
			// a previous configure are kept.
			this.extraProperties = new Vector();
			int size = extraProperties.size();
			for (int k=0; k<size; k++) {
				String s = (String) extraProperties.elementAt(k);
				if (s == null) continue;
				// Splits at the first colon: "ssl:true" gives key "ssl" and value "true", "a:b:c"
				// gives key "a" and value "b:c", "ssl:" gives value "" because the colon is the
				// last index, and ":x" or a string without a colon is skipped.
				int colon = s.indexOf(":");
				int lastIndex = s.length() - 1;
				if (colon <= 0) continue;
				String key = s.substring(0, colon);
				String value = "";
				if (colon < lastIndex)
					value = s.substring(colon+1);
				String keyValue[] = new String [2];
				keyValue[0] = key;
				keyValue[1] = value;
				this.extraProperties.addElement(keyValue);
			}
		}
		this.useDriverManager = useDriverManager;
		this.reloadDriver = reloadDriver;
		return true;
	}

	public int getDialect () {
		return dialect;
	}

	/**
	 * Only connect and reconnect push this onto the connection, but commit and rollback read the
	 * field at once, so changing it on a live connection changes their result without changing the
	 * connection's mode.
	 */
	public boolean setAutoCommit (boolean autoCommit) {
		this.autoCommit = autoCommit;
		return true;
	}
	public boolean setRetryOnError (boolean retryOnError) {
		this.retryOnError = retryOnError;
		return true;
	}

	/**
	 * Negative values are refused, and so is every call when configure stored a negative timeout.
	 * The new value applies only to statements created afterwards by connect, reconnect or
	 * recreateStatement, not to the current one.
	 */
	public boolean setQueryTimeout(int queryTimeout) {
		if(queryTimeout < 0) return false ;
		if(this.queryTimeout < 0)
		{
			System.out.println("No Query Timeout provided");
			return false;
		}
		this.queryTimeout = queryTimeout;
		return true;
   	}

	public void setDebug(boolean value) {
		debug = value;
	}

	/**
	 * Returns true without calling commit while autoCommit is on; false when there is no
	 * connection or the driver's commit throws.
	 */
	public boolean commit () {
		if (connection == null) return false;
		if (autoCommit) return true;
		try {
			connection.commit();
		}
		catch (SQLException ex) {
			return false;
		}
		return true;
	}
	/**
	 * Result codes: -99 no connection, 1 autoCommit on so nothing rolled back, -1 the driver's
	 * rollback threw, 0 rolled back.
	 */
	public int rollback () {
		if (connection == null) return -99;
		if (autoCommit) return 1;
		try {
			connection.rollback();
		}
		catch (SQLException ex) {
			return -1;
		}
		return 0;
	}

	/**
	 * Builds the Properties from user, password and extra pairs, loads a driver, and connects to
	 * prefix + url, e.g. "jdbc:odbc:" + "sales" gives "jdbc:odbc:sales". It stores connectString
	 * and connectProperties, which reconnect reuses later. On success it applies autoCommit and
	 * creates the shared Statement.
	 */
	public boolean connect() {
		if (debug) System.out.println("connect <" + url + ">...");

			try {
				connectProperties = new Properties();

				if (debug) System.out.println("user <" + user + ">");
				connectProperties.put("user", user);

				if (debug) System.out.println("password <***>");
				connectProperties.put("password", password);

				if (extraProperties != null) {
					int size = extraProperties.size();
					for (int k=0; k<size; k++) {
						String keyValue[] = (String []) extraProperties.elementAt(k);
						if (keyValue == null) continue;
						String key = keyValue[0];
						if (key == null) continue;
						String val = keyValue[1];
						if (debug)
							System.out.println("add property <" + key + "> = <" + val + ">");
						connectProperties.put(key, val);
					}
				}

				// Runs on every connect, so a changed driver class or class loader takes effect
				// here; its reflection exceptions fall into the generic catch below.
				loadDriver();

				if (debug) System.out.println("driver <" + driver + ">");
				connectString = urlPrefix + url;
				if (debug) System.out.println("connectString <" + connectString + ">");

				if (useDriverManager) {
					if (debug) System.out.println("use driver manager...");
					connection = DriverManager.getConnection(connectString, connectProperties);
				}
				else {
					// Driver.connect returns null when the driver does not accept the URL, which
					// the null check below turns into an error entry.
					connection = driver.connect(connectString, connectProperties);
                    			// Printed whether or not debug is on; describeConnection returns
                    			// an empty string for a null connection.
                    			System.out.println(describeConnection(connection));
				}

				if (debug) System.out.println("con <" + connection + ">");
				if (connection == null) {
					errors.add("Connection is NULL");
					return false;
				}

				// Set before the Statement is created so every statement on this connection runs
				// in the chosen commit mode.
				connection.setAutoCommit(autoCommit);

				statement = connection.createStatement();
				if (debug) System.out.println("stat <" + statement + ">");
				// A timeout of 0 is not applied, leaving the driver's default in place.
				if(queryTimeout > 0)statement.setQueryTimeout(queryTimeout);
			}
			catch (SQLException ex) {
				errors.add(ex.getMessage());
				System.out.println("sql connection failed - reason: " + ex.getMessage());
				if (debug) ex.printStackTrace();
				return false;
			}
			catch (Exception ex) {
				errors.add(ex.getMessage());
				System.out.println("connection failed - reason: " + ex.toString());
				ex.printStackTrace();
				return false;
			}

			// Reached only after the Statement was created, so this just reports the timeout the
			// driver actually holds.
			try
			{
				System.out.println("Query Timeout is "+statement.getQueryTimeout()+ " secs");
			}
			catch(Exception ex)
			{
				System.out.println("No Query Timeout provided");
			}
			if (debug) System.out.println("connection ok");
			return true;
	}


	/**
	 * Closes the Statement and connection, then opens a new connection with the connectString and
	 * connectProperties saved by connect, so connect must have succeeded once before. reloadDriver
	 * matters only on the direct-driver path. Unlike connect, failures here are printed but not
	 * added to errors.
	 */
	public boolean reconnect() {
		if (statement != null) {
			try {
				statement.close();
			} catch (Exception ex) {
				System.out.println("Close Statement failed: " + ex.toString());
			}
		}
		try {
			System.out.println("close connection");
			connection.close();
			// isClosed is only reported; the method goes on to open a new connection either way.
			if (connection.isClosed()) {
				System.out.println("connection closed");
			} else System.out.println("closing connection failed");


			if (useDriverManager) {
				connection = DriverManager.getConnection(connectString, connectProperties);
			}
			else {
				if (reloadDriver)
					loadDriver();
				connection = driver.connect(connectString, connectProperties);
                System.out.println(describeConnection(connection));
			}

			connection.setAutoCommit(autoCommit);

			statement = connection.createStatement();
			if(queryTimeout > 0)statement.setQueryTimeout(queryTimeout);
		}
		catch (SQLException ex) {
			System.out.println("ERROR: sql reconnection failed - reason: " + ex.getMessage());
			if (debug) ex.printStackTrace();
			return false;
		}
		catch (Exception ex) {
			System.out.println("ERROR: reconnect failed: " + ex.toString());
			return false;
		}
		System.out.println("reconnect ok");
		return true;
	}





	/**
	 * Replaces only the Statement and keeps the existing connection, reapplying the stored timeout
	 * when it is above 0.
	 */
	private boolean recreateStatement() {
		System.out.println("*** recreate db statement...");
		if (connection == null) return false;

		if (statement != null) {
			try {
				statement.close();
			} catch (Exception ex) {
				System.out.println("ERROR: Close Statement failed: " + ex.toString());
			}
		}
		try {
			statement = connection.createStatement();
			if(queryTimeout > 0)statement.setQueryTimeout(queryTimeout);
		}
		catch (Exception ex) {
			System.out.println("ERROR: recreate statement failed: " + ex.toString());
			return false;
		}
		System.out.println("recreate statement ok");
		return true;
	}






	/**
	 * Returns null for null SQL or when execution fails. With retryOnError it calls reconnect,
	 * which replaces statement, and runs the same SQL once more on the new statement; without it,
	 * a failure leaves rs null.
	 */
	private ResultSet executeQuery(String sql) {
		if (sql == null) return null;
		if (debug) System.out.println("<" + sql + ">");

		ResultSet rs = null;

		int retry = 0;
		try {
			rs = statement.executeQuery(sql);
		}

		catch (Exception ex) {
			System.out.println("WARNING: execute <" + sql + "> failed: " + ex.toString());
			if (retryOnError) retry = 1;
		}

		if (retry != 0) {
			if (reconnect() == false) return null;
			try {
				rs = statement.executeQuery(sql);
			}
			catch (Exception ex) {
				System.out.println("ERROR: reexecute <" + sql + "> failed: " + ex.toString());
				return null;
			}
		}

		return rs;
	}


	/**
	 * Returns the driver's update count, or -1 for null SQL, -2 when the first attempt failed and
	 * no retry is configured, -3 when reconnect failed, and -4 when the retried execution failed.
	 */
	private int executeUpdate(String sql) {
		if (sql == null) return -1;
		if (debug) System.out.println("<" + sql + ">");

		int retry = 0;
		int status = -2;
		try {
			status = statement.executeUpdate(sql);
		}
		catch (Exception ex) {
			System.out.println("WARNING: execute update <" + sql + "> failed: " + ex.toString());
			if (retryOnError) retry = 1;
		}

		if (retry != 0) {
			if (reconnect() == false) return -3;
			try {
				status = statement.executeUpdate(sql);
			}
			catch (Exception ex) {
				System.out.println("ERROR: reexecute update <" + sql + "> failed: " + ex.toString());
				return -4;
			}

		}
		if (debug) System.out.println("update ok (" + status + ")");
		return status;
	}


	/**
	 * The index name is derived from the table alone and the column is wrapped in single quotes;
	 * for table "orders" and column "id" the text is CREATE INDEX IDX_orders ON orders ('id').
	 * Uses the Statement directly, so no retry.
	 */
	public boolean createIndex(String table, String column) {
		String sql;

		if (column == null) return false;
		if (table == null) return false;
		if (column.length() < 1) return false;
		if (table.length() < 1) return false;

		if (debug) System.out.print("create index for <" + table + "> using <" + column + ">...");

		try {
			sql = "CREATE INDEX IDX_" + table + " ON " + table
					+ " ('" + column + "')";
			if (debug) System.out.println(sql);
			statement.execute(sql);
		} catch (Exception ex) {
			if (debug) System.out.println("failed (idx)");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}

	/**
	 * definition is the text inside the parentheses, for example the result of
	 * buildColumnDefinitions.
	 */
	public boolean createTable(String table, String definition) {
		String sql = null;

		if (definition == null) return false;
		if (debug) System.out.print("create table <" + table + "> ...");

		try {
			sql = "create table " + table + " (" + definition + ")";
			statement.executeUpdate(sql);
		} catch (Exception ex) {
			if (debug) System.out.println("failed (db)");
			if (debug) System.out.println("<" + sql + ">");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}

	/**
	 * "create" is joined with no space, so rest must start with one, e.g. " view v as select 1".
	 * An empty rest returns true without running anything.
	 */
	public boolean createObject(String rest) {
		if (rest == null) return false;
		if (rest.length() == 0) return true;

		String sql = "create" + rest;

		try {
			statement.executeUpdate(sql);
		} catch (Exception ex) {
			if (debug) System.out.println("failed (db)");
			if (debug) System.out.println("<" + sql + ">");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}

	/**
	 * Goes through executeUpdate, so it gets the retry behaviour and its negative result codes.
	 */
	public int runUpdate(String rest) {
		if (rest == null) return -1;
		return executeUpdate("update " + rest);
	}

	/**
	 * Deletes every row, then inserts each element as the values list of one row. The steps run on
	 * the Statement without retry, so on failure the rows deleted or inserted so far stay as they
	 * are unless autoCommit is off and the caller rolls back. The row count afterwards is only
	 * printed in debug mode.
	 */
	public boolean replaceTableRows(String table, String[] rows) {
		if (debug) System.out.print("update table <" + table + "> ...");

		try {
			statement.executeUpdate("delete from " + table);
			int length = rows.length;
			for (int i=0; i<length; i++) {
				String sql = "insert into " + table + " values (" + rows[i] + ")";
				if (debug) System.out.println(sql);
				statement.executeUpdate(sql);
			}
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.print("ok  ");
		countRows(table, null);
		if (debug) System.out.println("");
		return true;
	}


	/**
	 * Unlike appendRows, each insert goes through executeUpdate and so can retry after reconnect.
	 * It stops at the first negative status, keeping the rows already inserted.
	 */
	public boolean insertRows(String table, String[] rows) {
		int length;

		if (debug) System.out.print("insert into table <" + table + "> ...");

		length = rows.length;
		for (int i=0; i<length; i++) {
			String sql = "insert into " + table + " values (" + rows[i] + ")";
			int status = executeUpdate(sql);
			if (status < 0) {
				System.out.println("ERROR" + status + " INSERT <" + sql + ">");
				return false;
			}
		}
		if (debug) System.out.print("ok  ");
		countRows(table, null);
		if (debug) System.out.println("");
		return true;
	}

	/**
	 * Same inserts as insertRows, but on the Statement directly, without retry.
	 */
	public boolean appendRows(String table, String[] rows) {

		if (debug) System.out.print("insert into table <" + table + "> ...");

		try {
			int length = rows.length;
			for (int i=0; i<length; i++) {
				String sql = "insert into " + table + " values (" + rows[i] + ")";
				if (debug) System.out.println(sql);
				statement.executeUpdate(sql);
			}
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.print("ok  ");
		countRows(table, null);
		if (debug) System.out.println("");
		return true;
	}


	/**
	 * "insert" is joined with no space, so rest must begin with one, e.g. " into t values (1)"; an
	 * empty rest returns true with no statement run.
	 */
	public boolean insertStatement(String rest) {
		if (rest == null) return false;
		if (rest.length() == 0) return true;

		String sql = "insert" + rest;
		try {
			if (debug) System.out.println(sql);
			statement.executeUpdate(sql);
		} catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}

	/**
	 * Removes all rows but keeps the table, unlike dropTable.
	 */
	public boolean cleanTable(String table) {

		if (debug) System.out.print("clean table <" + table + "> ...");

		try {
			statement.executeUpdate("delete from " + table);
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}


	/**
	 * As with insertStatement, rest must start with a space, e.g. " from t where id=3".
	 */
	public boolean deleteStatement(String rest) {
		if (rest == null) return false;
		if (rest.length() == 0) return true;
		String sql = "delete" + rest;
		try {
			statement.executeUpdate(sql);
		} catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}




	/**
	 * A null where returns false instead of deleting every row; table is used as given.
	 */
	public boolean deleteWhere(String table, String where) {
		if (where == null) return false;
		if (debug) System.out.print("delete from " + table + " where " + where);
		try {
			statement.executeUpdate("delete from " + table + " where " + where);
		} catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}

	/**
	 * -99 means no Statement exists yet, -98 an SQLException, -97 any other failure; JDBC reports
	 * 0 when no row limit is set.
	 */
	public int getMaxRows() {
		int result = -1;
		if (statement == null) return -99;
		try {
			return statement.getMaxRows();
		} catch (SQLException ex) {
			return -98;
		} catch (Exception ex) {
			return -97;
		}
	}

	/**
	 * Table "t" with where "x>1" runs select count(*) from t where x>1. Returns 0 for a null
	 * table, -2 when the query failed, and -1 when reading the count failed or no row came back.
	 */
	public int countRows(String table, String where ) {
		int count = -1;
		if (table == null) return 0;
		String clause;
		if (where == null) clause = "";
		else clause = " where " + where;
		String sql = "select count(*) from " + table + clause;
		if (debug) System.out.println("cmd: <" + sql + ">");
		ResultSet rs = executeQuery(sql);
		if (rs == null) return -2;
		try {
			if (rs.next())
				count = rs.getInt(1);
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return -1;
		}
		if (debug) System.out.print("(" + count + " rows)");
		return count;
	}

	/**
	 * expr is everything after "select", e.g. "max(id) from t". Reads column 1 of the first row;
	 * -3 for null expr, -2 when the query failed, -1 when reading failed or there was no row.
	 */
	public long selectLong(String expr) {
		long value = -1;
		if (expr == null) return -3;
		String sql = "select " + expr;
		if (debug) System.out.println("cmd: <" + sql + ">");
		ResultSet rs = executeQuery(sql);
		if (rs == null) return -2;
		try {
			if (rs.next())
				value = rs.getLong(1);
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return -1;
		}
		if (debug) System.out.println("-> " + value);
		return value;
	}

	/**
	 * Returns null for null expr, a failed query, a read error or an empty result, as well as for
	 * a SQL NULL in column 1.
	 */
	public String selectString(String expr) {
		String value = null;

		if (expr == null) return null;
		String sql = "select " + expr;
		if (debug) System.out.println("cmd: <" + sql + ">");
		ResultSet rs = executeQuery(sql);
		if (rs == null) return null;
		try {
			if (rs.next())
				value= rs.getString(1);
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return null;
		}
		if (debug) System.out.println("-> <" + value + ">");
		return value;
	}


	/**
	 * types fixes how many columns are read, using JDBC's 1-based indexes. For "id, name from t"
	 * with {GET_INT, GET_STRING} each element is Object[]{Integer, String}. Any exception while
	 * reading returns null and discards rows already gathered.
	 */
	public Vector selectRows(String expr, int types[]) {
		int length;
		Vector rows;

		if (expr    == null) return null;
		if (types   == null) return null;
		if (statement == null) return null;

		length = types.length;
		if (length < 1) return null;

		String sql = "select " + expr;
		if (debug) System.out.println("cmd: <" + sql + ">");
		ResultSet rs = executeQuery(sql);
		if (rs == null) return null;
		try {
			rows = new Vector();
			while (rs.next()) {
				Object row[] = new Object [length];
				rows.addElement(row);
				for (int i=0; i<length; i++) {
					switch (types[i]) {
						case GET_INT:
							row[i] = new Integer(rs.getInt(i+1));
							break;
						case GET_LONG:
							row[i] = new Long(rs.getLong(i+1));
							break;
						case GET_DOUBLE:
							row[i] = new Double(rs.getDouble(i+1));
							break;
						case GET_STRING:
							row[i] = rs.getString(i+1);
							break;
						case GET_DATE:
							row[i] = rs.getDate(i+1);
							break;
						default:
							row[i] = null;
							break;
					}
				}
			}
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return null;
		}
		if (debug) System.out.println("-> " + rows.size() + " results");
		return rows;
	}

	/**
	 * The column count comes from the metadata of the first row and is reused for the rest; an
	 * empty result yields an empty Vector, not null.
	 */
	public Vector selectStringRows(String expr) {
		Vector rows;

		if (expr    == null) return null;
		if (statement == null) return null;

		String sql = "select " + expr;
		if (debug) System.out.println("cmd: <" + sql + ">");
		ResultSet rs = executeQuery(sql);
		if (rs == null) return null;
		try {
			rows = new Vector();
			boolean first = true;
			int columnCount = 0;

			while (rs.next()) {
				if (first) {
					ResultSetMetaData metaData = rs.getMetaData();
					if (metaData == null) return null;
					first = false;
					columnCount = metaData.getColumnCount();
					if (columnCount < 1) return null;
				}
				String[] row = new String [columnCount];
				for (int i=0; i<columnCount; i++) {
					row[i] = rs.getString(i+1);
				}
				rows.addElement(row);
			}
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return null;
		}
		if (debug) System.out.println("-> " + rows.size() + " results");
		return rows;
	}

	public boolean dropTable (String table) {
		if (debug) System.out.print("drop table <" + table + "> ...");
		try {
			statement.executeUpdate("drop table " + table);
		}
		catch (Exception ex) {
			if (debug) System.out.println("failed");
			System.out.println(ex.toString());
			return false;
		}
		if (debug) System.out.println("ok");
		return true;
	}

	/**
	 * For names {"id","name"} and types {COLUMN_INT, COLUMN_STRING} in dialect 2 it returns "id
	 * number(11),name varchar2(255)". Returns null when an array is null or empty, the lengths
	 * differ, a name is null or empty, or a type code is unknown.
	 */
	public String buildColumnDefinitions (String names[], int types[]) {
		String result = "";
		int length;
		String prefix;

		if (names == null) return null;
		if (types == null) return null;
		length = names.length;
		if (length < 1) return null;
		if (length != types.length) return null;

		for (int i=0; i<length; i++) {
			String name = names[i];
			if (name == null) return null;
			if (name.length () < 1) return null;
			prefix = result + name + " ";
			switch (types[i]) {
			case COLUMN_INT:
				result = prefix + intType;
				break;
			case COLUMN_LONG:
				result = prefix + bigIntType;
				break;
			case COLUMN_DOUBLE:
				result = prefix + doubleType;
				break;
			case COLUMN_STRING:
				result = prefix + textType;
				break;
			case COLUMN_DATE:
				result = prefix + dateType;
				break;
			case COLUMN_DATETIME:
				result = prefix + shortStringType;
				break;
			default:
				return null;
			}
			// A comma goes between entries only, never after the last.
			if (i < length - 1)
				result = result + ",";
		}
		return result;
	}

	/**
	 * SQL keyword text for building the values strings passed to the row insert methods.
	 */
	public String nullValue () {
		return "null";
	}


	/**
	 * Builds a date literal for the current dialect from the date's day only, formatted in the
	 * default time zone. Dialect 1 gives #yyyy-MM-dd#, dialect 2 a TO_DATE call on dd.MM.yyyy,
	 * dialects 3 and 4 DATE('MM/dd/yyyy'), and dialect 0 an empty string.
	 */
	public String formatDate (Date date) {
		String s;

		switch(dialect) {
			case 1:
				SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
				s = isoFormat.format(date);
				s = "#" + s + "#";
				break;
			case 2:
				SimpleDateFormat dotFormat = new SimpleDateFormat("dd.MM.yyyy");
				s = dotFormat.format(date);
				s = "TO_DATE('" + s + "','DD.MM.YYYY HH24:MI:SS')";
				break;
			case 3:
				SimpleDateFormat slashFormat = new SimpleDateFormat("MM/dd/yyyy");
				s = slashFormat.format(date);
				s = "DATE('" + s + "')";
				break;
			case 4:
				SimpleDateFormat sqlFormat = new SimpleDateFormat("MM/dd/yyyy");
				s = sqlFormat.format(date);
				s = "DATE('" + s + "')";
				break;
			default:
				s = "";
				break;
		}
		return s;
	}

	/**
	 * Has effect only on the next loadDriver, which runs in connect and in reconnect when
	 * reloadDriver is set.
	 */
	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}
	/**
	 * Class.forName initializes the class and a new instance is made through its no-argument
	 * constructor. A null driverClassName, as before configure, throws NullPointerException from
	 * Class.forName.
	 */
	public void loadDriver() throws
		IllegalAccessException, InstantiationException,
		ClassNotFoundException, NullPointerException,
		NoSuchMethodException, InvocationTargetException {

		if (classLoader == null) {
				driver = (Driver) Class.forName(driverClassName).
                                     getDeclaredConstructor()
                                     .newInstance();
		}
		else {
 				driver = (Driver) Class.forName(
					driverClassName, true, classLoader)
                                    .getDeclaredConstructor()
                                    .newInstance();
		}
	}

	/**
	 * Returns an empty string for a null connection, otherwise four lines of database and driver
	 * names and versions. If a metadata call throws, the error text follows whatever lines were
	 * already appended.
	 */
	public String  describeConnection (Connection con) {
        StringBuffer buf = new StringBuffer();
		if(con != null)	{
            try {
                DatabaseMetaData dbmd = con.getMetaData();
                buf.append("ProductName: <" + dbmd.getDatabaseProductName() + ">");
                buf.append (lineSeparator);
                buf.append("ProductVersion: <" + dbmd.getDatabaseProductVersion() + ">");
                buf.append (lineSeparator);
                buf.append("JDBC DriverName: <" + dbmd.getDriverName() + ">");
                buf.append (lineSeparator);
                buf.append("JDBC DriverVersion: <" + dbmd.getDriverVersion() + ">");
            }
            catch (SQLException ex) {
                buf.append ("ERR_"+"124722817282"+": Connection_getMetaData_failed.");
            }
        }
		return buf.toString();
	}

    /**
     * Null until connect succeeds; returns the same object as getRawConnection.
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Returns null when there is no connection or the driver's getMetaData throws.
     */
    public DatabaseMetaData getDatabaseMetaData () {
        if (connection == null) return null;
        DatabaseMetaData metaData = null;
        try {
            metaData = connection.getMetaData();
        }
        catch (SQLException ex) {
            if (debug) System.out.println("ERR_"+"155572310302"+": Connection_getDatabaseMetaData_failed.");
        }
        return metaData;
    }

	/**
	 * Closes the connection but keeps the field set, so getConnection still returns the closed
	 * object and commit and rollback still see a non-null connection.
	 */
	public void closeConnection () {
        if (connection != null) {
        	try {
                connection.close();
            }
            catch (SQLException ex) {
            	if (debug) System.out.println("ERR_"+"155572310302b"+": Connection_close.");
            }
        }
    }

	/**
	 * Same field as getConnection, so callers using it share the commit mode and Statement state
	 * of this instance.
	 */
	public Connection getRawConnection() {
		return connection;
	}

}
