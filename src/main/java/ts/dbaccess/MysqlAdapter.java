package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

import app.util.NumberUtil;

class MysqlAdapter extends AbstractDbAdapter
{
  public MysqlAdapter()
  {
    // ignore
  }

  /**
   * Method returns the full class name of the MySQL data source.
   * 
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    return "com.mysql.jdbc.jdbc2.optional.MysqlDataSource";
  }

  /**
   * This method sets appropriate user, password, db name, server, port and, optionally,
   * login timeout settings on the MySQL data source.
   *
   * @param props
   * @return
   */
  @Override
  protected int configureDataSource(final Map props)
  {
    // User, password, database, server and port come from the common settings.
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

    // "LOGINTIMEOUT" property setting
    obj = properties.get("LOGINTIMEOUT");
    String sTimeout = (obj != null) ? obj.toString() : "";
    int timeoutValue = NumberUtil.convertTo_int(sTimeout, -1);

    // The login timeout is set only when it parses to 0 or more.
    if (timeoutValue > -1)
    {
      PropertySetter.setIntProperty(this.dataSource, "setLoginTimeout", timeoutValue);
    }

    returnCode = this.testConnection(properties);

    return returnCode;
  }

}
