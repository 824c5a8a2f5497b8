package ts.dbaccess;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;

import app.util.NumberUtil;
import app.util.ReflectUtil;

/**
 * DatabaseAccess implementation for the types of DB objects that are also DataSource
 * objects.
 */
abstract class AbstractDbAdapter implements DatabaseAccess
{
  protected boolean initialized;
  protected DataSource dataSource;
  private Connection currentConnection;
  protected ArrayList errors = new ArrayList();

  public AbstractDbAdapter()
  {
    // ignore
  }

  /**
   * Configures and sets up data source.
   */
  @Override
  public int configure(final Map props)
  {
    int code = -400;

    // Only the first call loads a data source; later calls only configure it again.
    if (this.initialized == false)
    {
      // Set before loading, so a failed load is not tried again.
      this.initialized = true;
      Object urlc = (props != null) ? props.get("URLCLASSLOADER") : null;

      // Without a URLClassLoader under "URLCLASSLOADER" no data source is loaded and the result is
      // -400.
      if (urlc instanceof URLClassLoader)
      {
        URL[] urls = ((URLClassLoader)urlc).getURLs();
        // A new loader is built from the URLs of the given one, and the driver class is loaded
        // through it.
        URLClassLoader loader = new URLClassLoader(urls);

        if (loadDataSource(loader, this.getDriverClassName()) == false)
        {
          System.out.println("Abstract_Adapter.init() loadDataSource_FAILED.");
        }
      }
    }

    if (dataSource != null)
    {
      // The result of the subclass is returned; negative means failure.
      code = configureDataSource(props);
    }

    return code;
  }

  /**
   * Method returns the full class name of the data source driver for the given data
   * adapter.
   *
   * @return
   */
  protected abstract String getDriverClassName();

  /**
   * Template method that adjusts any settings that the data source needs to create a
   * connection to the database.
   *
   * @param props
   * @return negative int for an error; zero or positive int otherwise
   */
  protected abstract int configureDataSource(final Map props);

  /**
   * Method sets user, password, database name, server name and port settings on the
   * data source.
   *
   * @param props
   * @return
   */
  protected int applyCommonSettings(final Map props)
  {
    int code = -1;
    if (dataSource == null)
    {
      return code;
    }

    // A null map is treated as empty, so setUser then fails with -701 for want of a user.
    Map properties = (props != null) ? props : new HashMap();
    int rc = this.setUser(properties);

    if (rc != 0)
    {
      return rc;
    }

    Object objPw = properties.get("PASSWORD");
    if (objPw != null)
    {
      String pw = objPw.toString();
      PropertySetter.setStringProperty(dataSource, "setPassword", pw);
    }

    Object objDb = properties.get("DATABASENAME");
    if (objDb != null)
    {
      String name = objDb.toString();
      PropertySetter.setStringProperty(dataSource, "setDatabaseName", name);
    }

    Object objSvr = properties.get("SERVERNAME");
    // The server name is always set, as "" when none is given.
    String svr = (objSvr != null) ? objSvr.toString() : "";
    PropertySetter.setStringProperty(dataSource, "setServerName", svr);

    Object objPort = properties.get("PORTNUMBER");
    String sPort = (objPort != null) ? objPort.toString() : "";
    // A missing or unparsable port gives -1, and the port is then left unset.
    int port = NumberUtil.convertTo_int(sPort, -1);

    if (port > -1)
    {
      PropertySetter.setIntProperty(dataSource, "setPortNumber", port);
    }

    return 0;
  }

  /**
   * Template method that checks for a value for the username setting and, if present,
   * applies it to the dataSource object.
   *
   * @param props Map in which to search for a value associated with key "USER".
   * @return int value 0 means success; negative value means error.
   */
  protected int setUser(final Map props)
  {
    if (props == null)
    {
      return -702;
    }

    Object obj = props.get("USER");
    // The user is trimmed only after the length check, so an all-blank user is still set, as "".
    String user = (obj != null) ? obj.toString() : "";

    if (user != null && user.length() > 0)
    {
      user = user.trim();
      PropertySetter.setStringProperty(this.dataSource, "setUser", user);
    }
    else
    {
      // A missing or empty user is recorded in the errors and returns -701.
      String msg = "ERR_125507655050t: no_user_given";
      System.out.println(msg);
      this.errors.add(msg);
      return -701;
    }

    return 0;
  }

  /**
   * Checks for a value associated with key "PASSWORD" .
   *
   * <p>
   * <strong>NOTE:</strong> does not fail if value is not found (but does fail if
   * <code>props</code> is null).
   *
   * @param props
   * @return 0 if successful; negative error value if unsuccessful.
   */
  protected int setPassword(final Map props)
  {
    if (props == null)
    {
      return -702;
    }

    Object obj = props.get("PASSWORD");
    if (obj != null)
    {
      String pw = obj.toString();
      PropertySetter.setStringProperty(this.dataSource, "setPassword", pw);
    }

    return 0;
  }

  /**
   * Looks for a value associated with key "URL", and sets the URL on the underlying data
   * source if such a value is found.
   *
   * <p>
   * <strong>NOTE:</strong> does not fail if value is not found (but does fail if
   * <code>props</code> is null).
   *
   * @param props
   * @return
   */
  protected int setUrl(final Map props)
  {
    if (props == null)
    {
      return -702;
    }

    Object obj = props.get("URL");
    if (obj != null)
    {
      String url = obj.toString();
      PropertySetter.setStringProperty(this.dataSource, "setUrl", url);
    }

    return 0;
  }

  /**
   * Makes a test call to open a <code>Connection</code> on the DataSource object.
   *
   * @param props
   * @return
   */
  protected int testConnection(final Map props)
  {
    // -2 means no data source was loaded.
    int returnCode = -2;
    if (this.dataSource == null)
    {
      return returnCode;
    }

    try
    {
      // The connection opened by this test is not kept.
      dataSource.getConnection();
      returnCode = 0;
    }
    catch (SQLException sqlex)
    {
      String msg = "ERR_125507655050a: " + sqlex;
      System.out.println(msg);
      errors.add(msg);
    }

    catch (Throwable t)
    {
      String msg = "ERR_125507655050b: " + t;
      System.out.println(msg);
      errors.add(msg);
    }

    return returnCode;
  }

  /**
   * Method returns List of String objects, each of which refers to an error that
   * occurred while setting up or using this instance.
   */
  @Override
  public List getErrors()
  {
    return this.errors;
  }

  /**
   * Method queries the database using the supplied <code>sql</code> statement, and
   * returns results in the form of a <code>java.util.List</code>.<br/>
   * <br/>
   * This method simply calls <code>this.queryList(String, Object[])</code>, using
   * <code>null</code> as the second argument value.
   *
   * @param sql String containing statement to be used to query the database.
   * @return java.util.List object, or null on error.
   */
  @Override
  public List queryList(String sql)
  {
    return this.queryList(sql, null);
  }

  /**
   * Method queries the database using the supplied <code>sql</code> statement, and
   * returns results in the form of a single value object.<br/>
   * <br/>
   * This method simply calls <code>this.queryScalar(String, Object[])</code>, using
   * <code>null</code> as the second argument value.
   *
   * @param sql String containing statement to be used to query the database.
   * @return an Object representing the scalar, or null if not found.
   */
  @Override
  public Object queryScalar(String sql)
  {
    return this.queryScalar(sql, null);
  }

  /**
   * Method updates the database using the supplied <code>sql</code> statement.<br/>
   * <br/>
   * This method simply calls <code>this.update(String, Object[])</code>, using
   * <code>null</code> as the second argument value.
   *
   * @param sql String containing statement to be used to query the database.
   * @return int result code, with return code zero or greater indicating success and
   *         negative return codes indicating error.
   *
   */
  @Override
  public int update(String sql)
  {
    return this.update(sql, null);
  }

  /**
   * Method queries the database using the supplied <code>sql</code> statement as well
   * as the supplied Object[]-typed argument, and returns results in the form of a
   * <code>java.util.List</code>.
   *
   * @param sql String containing statement to be used to query the database.
   * @param args Object[]-typed array containing a series of arguments to further
   *          specify the query; can be <code>null</code>.
   * @return java.util.List object, or null on error.
   */
  @Override
  public List queryList(String sql, Object[] args)
  {
    // A null or empty statement returns null without querying.
    if (sql == null || sql.length() <= 0)
    {
      return null;
    }

    ArrayListHandler handler = new ArrayListHandler();

    QueryRunner qrun = new QueryRunner(this.dataSource);
    List list = null;

    try
    {
      // Each result row becomes an Object array.
      list = (List)qrun.query(sql, handler, args);
    }
    catch (SQLException sqlex)
    {
      String msg = "ERR_125508563126f: " + sqlex;
      // Failures are only recorded; the caller sees null.
      errors.add(msg);
    }

    return list;
  }

  /**
   * Method queries the database using the supplied <code>sql</code> statement as well
   * as the supplied Object[]-typed argument, and returns a single value.
   *
   * @param sql String containing statement to be used to query the database.
   * @param args Object[]-typed array containing a series of arguments to further
   *          specify the query; can be <code>null</code>.
   * @return the scalar value, or null if not found.
   */
  @Override
  public Object queryScalar(String sql, Object[] args)
  {
    if (sql == null || sql.length() <= 0)
    {
      return null;
    }

    ScalarHandler handler = new ScalarHandler();

    QueryRunner qrun = new QueryRunner(this.dataSource);
    Object result = null;

    try
    {
      result = qrun.query(sql, handler, args);
    }
    catch (SQLException sqlex)
    {
      String msg = "ERR_125508563126e: " + sqlex;
      errors.add(msg);
    }

    return result;
  }

  /**
   * Method updates the database using the supplied <code>sql</code> statement.
   *
   * @param sql String containing statement to be used to query the database.
   * @param args Object[]-typed array containing a series of arguments to further
   *          specify the statement; can be <code>null</code>.
   * @return int result code, with return code zero or greater indicating success and
   *         negative return codes indicating error.
   *
   */
  @Override
  public int update(String sql, Object[] args)
  {
    if (sql == null || sql.length() <= 0)
    {
      // -1 is also the result when the statement fails.
      return -1;
    }

    QueryRunner qrun = new QueryRunner(this.dataSource);
    int result = -1;

    try
    {
      result = qrun.update(sql, args);
    }

    catch (SQLException sqlex)
    {
      String msg = "ERR_125508563126d: " + sqlex;
      errors.add(msg);
    }

    return result;
  }

  /**
   * Method loads the driver and data source appropriate to this data adapter.
   *
   * @param loader
   * @param driverName
   * @return
   */
  private boolean loadDataSource(final ClassLoader loader, final String driverName)
  {
    // Fails when the class cannot be made or is not a DataSource; the error from ReflectUtil is
    // then recorded.
    Object driver = ReflectUtil.newInstance3(loader, driverName, 1);

    if (driver instanceof DataSource)
    {
      this.dataSource = (DataSource)driver;
      return true;
    }
    else
    {
      this.errors.add(ReflectUtil.lastError);
      return false;
    }
  }

  @Override
  public java.sql.DatabaseMetaData getMetaData()
  {
    if (dataSource == null)
    {
      return null;
    }

    DatabaseMetaData dbmd = null;
    try
    {
      // Opens one connection, kept open for the metadata; it is reachable through dbmd.getConnection().
      Connection connection = dataSource.getConnection();
      if (connection != null)
      {
        dbmd = connection.getMetaData();
      }
    }
    catch (SQLException sqlex)
    {
      String msg = "ERR_155572310302: " + sqlex;
      System.out.println(msg);
      errors.add(msg);
    }

    return dbmd;
  }

  /**
   * This method accepts no arguments.
   */
  @Override
  public void closeConnection()
  {
    System.out.println("Abstract_DataSource_Adapter.closeConnection()");
    Connection connection;
    if (this.dataSource != null)
    {
      try
      {
        // Closes the connection that getConnection handed out, if any.
        connection = currentConnection;
        if (connection != null)
        {
          connection.close();
        }
      }
      catch (SQLException sqlex)
      {
        String msg = "ERR_125507655050a1: " + sqlex;
        System.out.println(msg);
        errors.add(msg);
      }

      catch (Throwable t)
      {
        String msg = "ERR_125507655050b1: " + t;
        System.out.println(msg);
        errors.add(msg);
      }

    }
  }

  /**
   * This method returns a
   * 
   * @return <code>java.sql.Connection</code>.
   */
  @Override
  public Connection getConnection()
  {
    Connection connection = null;
    boolean closed;
    if (this.dataSource != null)
    {
      try
      {
        // The connection handed out before is handed out again while it is open, so that
        // closeConnection closes the one in use.
        if (currentConnection == null || currentConnection.isClosed())
        {
          currentConnection = dataSource.getConnection();
        }
        connection = currentConnection;

        // Throws NullPointerException if the data source returns null; that is not caught here.
        closed = connection.isClosed();
        if (closed)
        {
          System.out
                .println("Abstract_DataSource_Adapter.getConnection() closed=" + closed);
        }
      }
      catch (SQLException sqlex)
      {
        String msg = "ERR_125507655050b2: " + sqlex;
        System.out.println(msg);
        errors.add(msg);
      }

    }

    return connection;
  }

}
