package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

class JtdsAdapter extends AbstractDbAdapter
{
  public JtdsAdapter()
  {
    // ignore
  }

  /**
   * Method returns the full class name of the jTDS data source.
   * 
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    return "net.sourceforge.jtds.jdbcx.JtdsDataSource";
  }

  /**
   * This method sets appropriate user, password, db name, server, port, tds, server
   * type, xa, login timeout, and socket timeout settings on the jTDS data source object.
   *
   * @param props
   * @return
   */
  @Override
  protected int configureDataSource(final Map props)
  {
    // A negative code from the common settings stops before any jTDS setting is made.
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

    String tds, serverType, sTimeout;
    Object obj;

    // "TDS" is passed on as given, without checking.
    obj = properties.get("TDS");
    if (obj != null)
    {
      tds = obj.toString();
      PropertySetter.setStringProperty(this.dataSource, "setTds", tds);
    }

    obj = properties.get("SERVERTYPE");
    serverType = (obj != null) ? obj.toString() : "";

    // legal values:
    // "sqlserver" sets server type 1
    // "sybase" sets server type 2
    PropertySetter.setIntProperty(this.dataSource, "setServerType", 1);

    if (StringUtil.equals(serverType, "sqlserver", true))
    {
      PropertySetter.setIntProperty(this.dataSource, "setServerType", 1);
    }
    else if (StringUtil.equals(serverType, "sybase", true))
    {
      PropertySetter.setIntProperty(this.dataSource, "setServerType", 2);
    }

    obj = properties.get("XAEMULATION");
    boolean xaManaged = BooleanUtil.booleanValue((obj != null) ? obj.toString() : "",
                                                 false);

    // XA emulation is set only when true; false is left as the data source default.
    if (xaManaged)
    {
      PropertySetter.setBooleanProperty(this.dataSource, "setXaEmulation", xaManaged);
    }

    // add "LOGINTIMEOUT" property setting
    obj = properties.get("LOGINTIMEOUT");
    sTimeout = (obj != null) ? obj.toString() : "";
    int timeoutValue = NumberUtil.convertTo_int(sTimeout, -1);
    if (timeoutValue > -1)
    {
      PropertySetter.setIntProperty(this.dataSource, "setLoginTimeout", timeoutValue);
    }

    // add "SOCKETTIMEOUT" property setting
    obj = properties.get("SOCKETTIMEOUT");
    // Both timeouts are set only when they parse to 0 or more.
    sTimeout = (obj != null) ? obj.toString() : "";
    timeoutValue = NumberUtil.convertTo_int(sTimeout, -1);
    if (timeoutValue > -1)
    {
      PropertySetter.setIntProperty(this.dataSource, "setSocketTimeout", timeoutValue);
    }

    returnCode = this.testConnection(properties);

    return returnCode;
  }

  public void reset()
  {
  }
}
