package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

class SybaseAdapter extends AbstractDbAdapter
{

  public SybaseAdapter()
  {
    // ignore
  }

  /**
   * Method returns the full class name of the Sybase data source.
   *
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    // Only the common settings are applied before the connection test.
    return "com.sybase.jdbc2.jdbc.SybDataSource";
  }

  /**
   * This method sets appropriate user, password, db name, server and port settings on
   * the Sybase data source object and tests the connection.
   *
   * @param props
   * @return
   */
  @Override
  protected int configureDataSource(final Map props)
  {

    // A negative code stops before the connection test.
    int returnCode = this.applyCommonSettings(props);

    if (returnCode < 0)
    {
      return returnCode;
    }
    else if (this.dataSource == null)
    {
      return returnCode;
    }

    Map properties = (props != null) ? props : new HashMap();

    returnCode = this.testConnection(properties);
    return returnCode;
  }
}
