package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

class HsqldbAdapter extends AbstractDbAdapter
{
  public HsqldbAdapter()
  {
    // ignore
  }

  /**
   * Method returns the full class name of the HSQLDB data source.
   *
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    // Configured by user, password and URL only, then tested with a connection.
    return "org.hsqldb.jdbc.JDBCDataSource";
  }

  /**
   * This method sets appropriate user, password, and url settings on the HSQLDB data
   * source object.
   *
   * @param props
   * @return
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

    // The first nonzero code of user, password or URL is returned before any connection test.
    returnCode = this.setUser(properties);
    if (returnCode != 0)
    {
      return returnCode;
    }
    returnCode = this.setPassword(properties);

    if (returnCode != 0)
    {
      return returnCode;
    }

    returnCode = this.setUrl(properties);
    if (returnCode != 0)
    {
      return returnCode;
    }

    returnCode = this.testConnection(properties);
    return returnCode;
  }

}
