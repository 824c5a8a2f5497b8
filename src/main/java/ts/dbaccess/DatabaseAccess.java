package ts.dbaccess;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Map;

/**
 * DatabaseAccess is an interface designed to permit database objects to interface
 * with gui objects that need to obtain database resources.
 */
interface DatabaseAccess
{

  /**
   * This method configures the <code>DatabaseAccess</code> object.
   */
  int configure(Map properties);

  /**
   * Queries the database and returns a List of arrays of values obtained from the
   * database.
   * 
   * @return List implementation (ArrayList) if there are values; null otherwise.
   */
  List queryList(String s);

  /**
   * Queries the database and returns a List of arrays of values obtained from the
   * database.
   * 
   * @param strings arguments that the driver will use in its query.
   * @return List implementation (ArrayList) if there are values; null otherwise.
   */
  List queryList(String s, Object[] strings);

  /**
   * Returns a single value, or null when not found or on error.
   */
  Object queryScalar(String s);

  Object queryScalar(String s, Object[] strings);

  /**
   * Negative results mean an error; zero or more mean success.
   */
  int update(String s);

  int update(String s, Object[] bindValues);

  /**
   * Each entry describes an error that occurred while setting up or using the adapter.
   */
  List getErrors();

  /**
   * Returns null when there is no data source or the connection fails.
   */
  DatabaseMetaData getMetaData();

  void closeConnection();

  /**
   * Method returns a Connection object.
   */
  Connection getConnection();
}
