/*
 * Wraps a DataSource for ClassLoaderDbConnector and runs SQL through commons-dbutils QueryRunner.
 * loadDriver must succeed before anything else. It creates the data source through the given class
 * loader, or falls back to the compile-time JtdsDataSource. connect then takes one of two paths:
 * it opens a DriverManager connection from a URL and keeps it, or it configures the data source
 * through reflective setters and only test-opens a connection. query, queryScalar and update use
 * the kept connection when there is one; otherwise QueryRunner draws a connection from the data
 * source. Failures are added as text to the owner's errors list and are not thrown.
 */
package selrotia.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.sourceforge.jtds.jdbcx.JtdsDataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;

import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.ReflectUtil;
import app.util.StringUtil;
import app.util.TsProperties;

/**
 * Executes query using org.apache.commons.dbutils.QueryRunner
 */
class JdbcDataSourceAccess 
{
  /**
   * Set only by loadDriver; while null, connect returns -1 and the metadata and connection methods
   * return null.
   */
  private DataSource dataSource;

  final ClassLoaderDbConnector owner;

  /**
   * Set only by the URL path of connect; after a property-based connect it stays null, so every
   * call goes through the data source.
   */
  private Connection connection;

  JdbcDataSourceAccess(ClassLoaderDbConnector owner)
  {
    this.owner = owner;
  }
  
  /**
   * executes an sql query
   * @param sql query
   * @return some kind of array|list of resultset-rows
   */
  public List query(String sql)
  {
    // Rows come back as one Object[] per row from ArrayListHandler; the result is null for a null
    // or empty sql string, or after an SQLException.
    List result = null;
    
    if (sql != null && sql.length() > 0)
    {
      ArrayListHandler h = new ArrayListHandler();
      QueryRunner run = new QueryRunner(this.dataSource);

      try
      {
        // With an explicit Connection, QueryRunner leaves it open so it can be reused; without
        // one, it opens and closes a connection from the data source for this call alone.
        if (this.connection != null)
          result = (List) run.query(this.connection, sql, h);
        else
          result = (List) run.query(sql, h);
      }
      catch (SQLException e)
      {
        String errTxt = "ERR_125508563126a: " + e;
        owner.errors.add(errTxt);
      }
    }
    
    return result;
  }

  /**
   * executes an sql query
   * @param sql query
   * @return first line of resultset
   */
  public Object queryScalar(String sql)
  {
    // ScalarHandler yields the first column of the first row, or null when there are no rows.
    Object result = null;
    
    if (sql != null && sql.length() > 0)
    {
      ScalarHandler h = new ScalarHandler();
      QueryRunner run = new QueryRunner(this.dataSource);

      try
      {
        if (this.connection != null)
          result = run.query(this.connection, sql, h);
        else
          result = run.query(sql, h);
      }
      catch (SQLException e)
      {
        String errTxt = "ERR_125508563126b: " + e;
        owner.errors.add(errTxt);
      }
    }
    
    return result;
  }

  public int update(String sql)
  {
    // Returns -1 when the sql is empty or the update fails; otherwise it returns the affected row
    // count from QueryRunner.
    int result = -1;
    
    if (sql != null && sql.length() > 0)
    {
      ScalarHandler h = new ScalarHandler();
      QueryRunner run = new QueryRunner(this.dataSource);

      try
      {
        if (this.connection != null)
          result = run.update(this.connection, sql);
        else
          result = run.update(sql);
      }
      catch (SQLException e)
      {
        String errTxt = "ERR_125508563126c: " + e;
        owner.errors.add(errTxt);
      }
    }
    
    return result;
  }

  /**
   * try to load driver class
   */
  boolean loadDriver(final ClassLoader classLoader, String className)
  {
    // A second call keeps the first data source and ignores the new class loader and class name.
    if (this.dataSource != null)
      return true;

    if (this.dataSource == null)
    {
      //=== try to instantiate only (without DriverManager.registerDriver(DataSource) or similar static methods on dataSourceType)
      System.out.println("1. try_load: " + className);
      
      // An instance that is not a DataSource is discarded, and the fallback below is tried.
      Object newInstance = ReflectUtil.newInstance3(classLoader, className, 1);
      if (newInstance instanceof DataSource)
        this.dataSource = (DataSource) newInstance;

      System.out.println("1. try_load: " + className + ": " + (this.dataSource != null));
    }

    if (this.dataSource == null)
    {
      //=== try to instantiate known compile time dataSourceType only
      try
      {
        // This fallback uses the JtdsDataSource class linked at compile time, whatever className
        // names.
        this.dataSource = new JtdsDataSource();
      }
      catch (Exception e)
      {
        // DO_NOTHING_BESIDES_THIS_COMMENT
      }

      System.out.println("2. try_load: " + className + ": " + (this.dataSource != null));
    }
      
    //=== return success status ===
    if (this.dataSource != null)
      return true;

    //=== driver class not found ===
    owner.errors.add(ReflectUtil.lastError);
    
    return false;
  }

  /**
   * use class to get a connection
   * 
   * @return 0 on success
   */
  int connect(Map props)
  {
    // A -1 return means no data source was loaded, which is distinct from -2 for a failed connect
    // and -701 for a missing user.
    if (this.dataSource == null)
      return -1;

    if (props == null)
      props = new HashMap();

    String jdbc_url_str = MapUtil.evalTo_String(props, "URL", "");
    if (jdbc_url_str != null && jdbc_url_str.length() > 0)
    {
      //=== check for a given connector-URL ===
      String jdbcURLStr = jdbc_url_str;
      String jdbcUsrStr = MapUtil.evalTo_String(props, "USER", "");
      String jdbcPwdStr = MapUtil.evalTo_String(props, "PASSWORD", "");
      
      jdbcURLStr = StringUtil.trimTrailingCharsDefault(jdbcURLStr, ";");
      
      int errCode = -2;
      
      System.out.println("try to connect to DB via URL: " + jdbcURLStr);
      System.out.println("as user: " + jdbcUsrStr);
  
      try
      {
        // The URL path goes through DriverManager and not the loaded data source, and the
        // connection is kept for later calls; the method returns 0 on success and -2 on
        // SQLException.
        connection = DriverManager.getConnection(jdbcURLStr, jdbcUsrStr, jdbcPwdStr);
        errCode = 0;	  
      }
      catch (SQLException e)
      {
        String errTxt = "ERR_125507655050a14: " + e;
        System.out.println(errTxt);
        DbLogger.getInstance().log(errTxt);
        owner.errors.add(errTxt);
        e.printStackTrace();
      }

      return errCode;
    }
    else
    {
      //=== print some connection infos ===
      TsProperties props1 = new TsProperties(props);
      // PASSWORD in props1 is replaced by asterisks before the properties are printed.
      props1.setProperty("PASSWORD", "*****");
      System.out.println("try to connect to DB: " + props1.toString());
      
      //=== intanciate connection ===
      Object o = props.get("USER");
      // A user is required on this path; without one, the method records no_user_given and returns
      // -701.
      String jdbcUsrStr = (o != null) ? o.toString() : "";
      
      if (jdbcUsrStr != null && jdbcUsrStr.length() > 0)
      {
        jdbcUsrStr = jdbcUsrStr.trim();
        
        ClassLoaderDbConnector.invokeSetter(this.dataSource, "setUser", jdbcUsrStr);
  
        //=============================================================================
        o = props.get("PASSWORD");
        if (o != null)
        {
          String val = o.toString();
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setPassword", val);
        }
    
        //=============================================================================
        o = props.get("DATABASENAME");
        if (o != null)
        {
          String val = o.toString();
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setDatabaseName", val);
        }
    
        //=============================================================================
        o = props.get("SERVERNAME");
        // The server name is always set, as an empty string when SERVERNAME is absent.
        String serverName = (o != null) ? o.toString() : "";
        ClassLoaderDbConnector.invokeSetter(this.dataSource, "setServerName", serverName);
    
        //=============================================================================
        o = props.get("PORTNUMBER");
        String numStr = (o != null) ? o.toString() : "";
        // Unparsable or missing values convert to -1 and are not applied; for example "abc" leaves
        // the driver's default port.
        int portNumber = NumberUtil.convertTo_int(numStr , -1);
        if (portNumber > -1)
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setPortNumber", portNumber);
    
        //=============================================================================
        o = props.get("TDS");
        if (o != null)
        {
          String tds = o.toString();
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setTds", tds);
        }
    
        //=============================================================================
        o = props.get("SERVERTYPE");
        // Server type is first set to 1; only a "sybase" match then changes it to 2, and any other
        // or missing value leaves 1.
        String serverType = (o != null) ? o.toString() : "";
        //=== Initialize server type int field (1 = sqlserver, 2 = sybase) ===
        ClassLoaderDbConnector.invokeSetter(this.dataSource, "setServerType", 1);
        if( StringUtil.equals( serverType , "sqlserver", true) )
        {
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setServerType", 1);
        }
        else if( StringUtil.equals( serverType , "sybase", true) )
        {
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setServerType", 2);
        }
    
        //=============================================================================
        o = props.get("XAEMULATION");
        String xaEmStr = (o != null) ? o.toString() : "";
        // Only a true value is applied; false or missing leaves the data source's default.
        boolean xaEmBool = BooleanUtil.booleanValue(xaEmStr, false);
        if (xaEmBool == true)
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setXaEmulation", xaEmBool);
    
        //=============================================================================
        o = props.get("LOGINTIMEOUT");
        String timoStr = (o != null) ? o.toString() : "";
        int loginTimeout = NumberUtil.convertTo_int(timoStr , -1);
        if (loginTimeout > -1)
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setLoginTimeout", loginTimeout);
    
        //=============================================================================
        o = props.get("SOCKETTIMEOUT");
        timoStr = (o != null) ? o.toString() : "";
        int socketTimeout = NumberUtil.convertTo_int(timoStr , -1);
        if (socketTimeout > -1)
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setSocketTimeout", socketTimeout);
    
        //=============================================================================
        o = props.get("Instance");
        // The key is looked up exactly as "Instance", in mixed case, unlike the other upper-case
        // keys.
        String instanceStr = (o != null) ? o.toString() : "";
        if (instanceStr != null && instanceStr.length() > 0)
          ClassLoaderDbConnector.invokeSetter(this.dataSource, "setInstance", instanceStr);

        //=== return connect status ===
        int errCode = -2;
    
        //=== test connection ===
        try
        {
          // The test connection is closed at once, so no connection is kept; the method returns 0
          // only if opening it succeeded.
          this.dataSource.getConnection().close();
          errCode = 0;
        }
        catch (SQLException e)
        {
          String errTxt = "ERR_125507655050a11: " + e;
          System.out.println(errTxt);
          DbLogger.getInstance().log(errTxt);
          owner.errors.add(errTxt);
        }
        catch (Throwable e)
        {
          String errTxt = "ERR_125507655050b11: " + e;
          System.out.println(errTxt);
          DbLogger.getInstance().log(errTxt);
          owner.errors.add(errTxt);
        }
    
        return errCode;
      }
      else
      {
        String errStr = "ERR_125507655050t: no_user_given";
        System.out.println(errStr);
        owner.errors.add(errStr);
      }
    }
    
    // Reached only when no user was given on the property path.
    return -701;

  }

  /**
   * returns some database metadata
   * @return some database metadata
   */
  public DatabaseMetaData getMetaData()
  {
    if (this.dataSource == null)
      return null;

    DatabaseMetaData result = null;

    // When no connection is kept, a fresh one is drawn from the data source and the metadata comes
    // from it.
    Connection con = (this.connection != null) ? this.connection : null;

    try
    {
      if (con == null)
        con = this.dataSource.getConnection();

      if (con != null)
        result = con.getMetaData();
    }
    catch (SQLException e)
    {
      String errTxt = "ERR_155572310302: " + e;
      System.out.println(errTxt);
      owner.errors.add(errTxt);

      return null;
    }
    
    return result;
  }

  /**
   * close the connection
   */
  public void close()
  {
    if (this.dataSource == null)
      return;

    Connection con = (this.connection != null) ? this.connection : null;

    try
    {
      // Without a kept connection, a new one is opened from the data source only to be closed.
      if (con == null)
        con = this.dataSource.getConnection();
      con.close();
    }
    catch (SQLException e)
    {
	    String errTxt = "ERR_125507655050a12: " + e;
	    System.out.println(errTxt);
	    owner.errors.add(errTxt);
    }
    catch (Throwable e)
    {
	    String errTxt = "ERR_125507655050b12: " + e;
	    System.out.println(errTxt);
	    owner.errors.add(errTxt);
    }
  }

  /**
   * return open connection object
   * @return open connection object
   */
  public Connection getConnection()
  {
    // Returns the kept connection, or a new one from the data source; returns null when opening
    // fails and records the error.
    if (this.dataSource == null)
      return null;

    Connection con = (this.connection != null) ? this.connection : null;
    try
    {
      if (con == null)
        con = this.dataSource.getConnection();
    }
    catch (SQLException e)
    {
      String errTxt = "ERR_125507655050b: " + e;
      System.out.println(errTxt);
      owner.errors.add(errTxt);

      return null;
    }

    return con;
  }

  /**
   * Has no effect; the data source and the kept connection stay as they are.
   */
  public void reset()
  {
    // DO_NOTHING
    
  }
}
