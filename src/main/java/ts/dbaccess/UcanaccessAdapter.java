package ts.dbaccess;

import java.util.HashMap;
import java.util.Map;

class UcanaccessAdapter extends AbstractDbAdapter
{
  public UcanaccessAdapter()
  {
  }

  /**
   * Method returns the full class name of the UCanAccess driver.
   * 
   * @return
   */
  @Override
  protected String getDriverClassName()
  {
    // Names a driver class; configure loads a data source only if the class is a DataSource.
    return "net.ucanaccess.jdbc.UcanaccessDriver";
  }

  /**
   * Applies the common settings and tests the connection.
   *
   * @param props
   * @return
   */
  @Override
  protected int configureDataSource(final Map props)
  {
    // Common settings first; a negative code is returned without testing.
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
