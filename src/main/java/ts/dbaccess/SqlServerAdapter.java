package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

import app.util.NumberUtil;

class SqlServerAdapter extends AbstractDbAdapter
{

  public SqlServerAdapter()
  {
    // ignore
  }

  /**
   * Method returns the full class name of the SQL Server data source.
   * 
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    return "com.microsoft.sqlserver.jdbc.SQLServerDataSource";
  }

  /**
   * This method sets appropriate user, password, db name, server, port and, optionally,
   * login timeout settings on the specified DataSource object.
   *
   * @param props
   * @return
   */
  @Override
  protected int configureDataSource(final Map props)
  {
    // The common settings require a user; without one this returns -701.
    int returnCode = applyCommonSettings(props);

    if (returnCode < 0)
    {
      return returnCode;
    }
    else if (this.dataSource == null)
    {
      return returnCode;
    }

    Map properties = (props != null) ? props : new HashMap();
    Object obj;
    int loginTimeout = -1;
    obj = properties.get("LOGINTIMEOUT");
    String sLoginTimeout = (obj != null) ? obj.toString() : "";
    loginTimeout = NumberUtil.convertTo_int(sLoginTimeout, -1);

    // A missing or unparsable login timeout is left unset.
    if (loginTimeout > -1)
    {
      PropertySetter.setIntProperty(this.dataSource, "setLoginTimeout", loginTimeout);
    }

    returnCode = this.testConnection(properties);

    return returnCode;
  }
}
