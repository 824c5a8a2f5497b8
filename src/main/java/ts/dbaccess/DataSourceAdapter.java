package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import app.util.NumberUtil;

class DataSourceAdapter extends AbstractDbAdapter
{

  public DataSourceAdapter()
  {
    // ignore
  }

  /**
   * Method returns the name of the generic DataSource interface.
   * 
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    // Names an interface, so it cannot be created here, and configure leaves this adapter without
    // a data source.
    return "javax.sql.DataSource";
  }

  /**
   * This method checks that a user is given, sets the login timeout, if any, on the
   * data source object and tests the connection.
   *
   * @param props Map from which to retrieve object values.
   * @return int result return code. Value 0 or greater means success, and negative value
   *         means failure. A failure can occur either because required values were not
   *         provided or because the connection test failed.
   */
  @Override
  protected int configureDataSource(final Map props)
  {
    int returnCode = -1;
    if (this.dataSource == null)
    {
      return returnCode;
    }

    Map properties = (props != null) ? props : new HashMap();

    DataSource source = null;
    String user, pw, dbname;

    // The field is already typed DataSource, so this holds whenever it is not null.
    if (this.dataSource instanceof DataSource)
    {
      source = this.dataSource;
    }

    Object obj;

    if (source != null)
    {
      obj = properties.get("USER");
      user = (obj != null) ? obj.toString() : "";

      // A missing or empty user fails with -701 before the timeout is set or the connection
      // tested.
      if (user != null && user.length() > 0)
      {
        user = user.trim();
      }
      else
      {
        String msg = "ERR_125507655050t: no_user_given";
        System.out.println(msg);
        this.errors.add(msg);
        return -701;
      }
    }

    if (source != null)
    {
      // Password and database name are read here but never set on the data source.
      obj = properties.get("PASSWORD");

      if (obj != null)
      {
        pw = obj.toString();
      }
    }

    if (source != null)
    {
      obj = properties.get("DATABASENAME");
      if (obj != null)
      {
        dbname = obj.toString();
      }
    }

    if (source != null)
    {
      obj = properties.get("LOGINTIMEOUT");
      String sTimeout = (obj != null) ? obj.toString() : "";
      int timeoutValue = NumberUtil.convertTo_int(sTimeout, -1);
      // A missing or unparsable timeout gives -1 and is left unset.
      if (timeoutValue > -1)
      {
        PropertySetter.setIntProperty(this.dataSource, "setLoginTimeout", timeoutValue);
      }

    }

    returnCode = this.testConnection(properties);

    return returnCode;
  }

}
