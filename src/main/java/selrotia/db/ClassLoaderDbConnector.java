package selrotia.db;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ReflectUtil;

/**
 * Database connector for selrotia DB modules
 * 
 * Use following language to instanciate this class:
 * <code>
 * URL [] urlArr = new URL [] { URL, ... };
 * URLClassLoader cl = new URLClassLoader(urlArr);
 * String jbdcURL = "jdbc:jtds:sqlserver://host:port/database;";
 * String jbdcURL = "jdbc:jtds:sybase:://host:port/database";
 * String jdbcUsr = "$user";
 * String jdbcPwd = "$password";
 * Map props = new HashMap();
 * props.put("URL", jbdcURL);
 * props.put("USER", jdbcUsr);
 * props.put("PASSWORD", jdbcPwd);
 * props.put("URLCLASSLOADER", cl);
 * int errCode = ccc.connect(props);
 * if (errCode == 0)
 *   ...connection established...
 * </code>
 * 
 */
public class ClassLoaderDbConnector implements DbSession
{
  /**
   * delegate to handle JDBC access with given data-source
   */
  private JdbcDataSourceAccess self;

  /**
   * possible stack of error messages
   */
  ArrayList errors = new ArrayList();

  /**
   * switch set to true if driver class is located 
   */
  private boolean driverLoaded;

  /**
   * Nothing is loaded here; the driver is loaded on the first connect call.
   */
  public ClassLoaderDbConnector()
  {
    // DO_NOTHING_HERE
  }

  /**
   * @see selrotia.db.DbSession#connect(java.util.Map)
   */
  @Override
  public int connect(Map props)
  {
    //=== build datasource ===
    if (driverLoaded == false)
    {
      // A fresh delegate each attempt until a driver has loaded; after that the same delegate is
      // reused for later connects.
      self =  new JdbcDataSourceAccess(this);

      //=== load driver class ===
      Object o = (props != null) ? props.get("URLCLASSLOADER") : null;
      URLClassLoader cl = (o instanceof URLClassLoader) ? (URLClassLoader) o : null;
      
      if (cl != null)
      {
        // A new loader is built over the same URLs, so the caller's loader itself is never used to
        // load the driver.
        URL[] urls = cl.getURLs();
        
        URLClassLoader current = new URLClassLoader(urls);

        String driverClassName = "net.sourceforge.jtds.jdbcx.JtdsDataSource";
        boolean loadDriverOK = self.loadDriver(current, driverClassName);
        // Only ever flips false to true here, since this branch runs only while it is false.
        if (loadDriverOK)
          driverLoaded = !driverLoaded;
        else
          self = null;
      }
    }
    
    //=== connect ===
    if (self!= null)
    {
      return self.connect(props);
    }
    else
    {
      // Returned when no class loader was supplied or the driver failed to load.
      return -400;
    }
  }


  /**
   * @see selrotia.db.DbSession#query(java.lang.String)
   */
  @Override
  public List query(String sql)
  {
    if (self!= null)
    {
      return self.query(sql);
    }
    
    return null;
  }

  /**
   * @see selrotia.db.DbSession#queryScalar(java.lang.String)
   */
  @Override
  public Object queryScalar(String sql)
  {
    if (self!= null)
    {
      return self.queryScalar(sql);
    }
    return null;
  }

  /**
   * @see selrotia.db.DbSession#executeUpdate(java.lang.String)
   */
  @Override
  public int executeUpdate(String sql)
  {
    if (self!= null)
    {
      return self.update(sql);
    }
    return -1;
  }

  /**
   * @see selrotia.db.DbSession#getLastErrors()
   */
  @Override
  public List getLastErrors()
  {
    // The live list is returned; entries accumulate across calls and are never cleared here.
    return errors;
  }

  /**
   * @see selrotia.db.DbSession#getMetaData()
   */
  @Override
  public DatabaseMetaData getMetaData()
  {
    return (self != null) ? self.getMetaData() : null;
  }

  /**
  * @see selrotia.db.DbSession#disconnect()
  */
  @Override
  public void disconnect()
  {
    if (self != null)
    {
      self.close();
    }
  }

  /**
   * @see selrotia.db.DbSession#getConnection()
   */
  @Override
  public Connection getConnection()
  {
    return (self != null) ? self.getConnection() : null;
  }

  /**
   * lookupMode 1 is passed to ReflectUtil for both the lookup and the call; the setter must take
   * exactly a String.
   */
  public static void invokeSetter(final Object target, String setterName, String value)
  {
    int lookupMode = 1;
    Class [] argTypes = new Class [] {String.class};    
    Class targetClass = (target != null) ? target.getClass() : null;
    
    Method setter = ReflectUtil.findMethod(targetClass, setterName, argTypes, lookupMode);
    ReflectUtil.invokeMethod(target, setter, new Object [] {value}, lookupMode);
  }

  /**
   * Matches only setters declared with a primitive int parameter.
   */
  public static void invokeSetter(final Object target, String setterName, int value)
  {
    int lookupMode = 1;
    Class [] argTypes = new Class [] {int.class};
    Class targetClass = (target != null) ? target.getClass() : null;
    
    Method setter = ReflectUtil.findMethod(targetClass, setterName, argTypes, lookupMode);
    ReflectUtil.invokeMethod(target, setter, new Object [] {Integer.valueOf(value)}, lookupMode);
  }

  /**
   * Matches only setters declared with a primitive boolean parameter.
   */
  public static void invokeSetter(final Object target, String setterName, boolean value)
  {
    int lookupMode = 1;
    Class [] argTypes = new Class [] {boolean.class};
    Class targetClass = (target != null) ? target.getClass() : null;
    
    Method setter = ReflectUtil.findMethod(targetClass, setterName, argTypes, lookupMode);
    ReflectUtil.invokeMethod(target, setter, new Object [] {(value) ? Boolean.TRUE : Boolean.FALSE}, lookupMode);
  }
}
