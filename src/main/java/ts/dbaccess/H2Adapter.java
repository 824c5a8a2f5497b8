package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

class H2Adapter extends AbstractDbAdapter
{
  public H2Adapter()
  {
    // ignore
  }

  /**
   * Method returns the full class name of the H2 data source.
   *
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    // Loaded through the configured class loader; configure fails unless this class is a
    // DataSource.
    return "org.h2.jdbcx.JdbcDataSource";
  }

  /**
   * This method sets appropriate user, password, and url settings on the H2 data source
   * object.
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
    // Order is user, password, URL, then a test connection; the first nonzero code stops the
    // steps.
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
  @Override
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
      // H2 names this setter "setURL", so the base "setUrl" would not match.
      PropertySetter.setStringProperty(this.dataSource, "setURL", url);
    }

    return 0;
  }
}
