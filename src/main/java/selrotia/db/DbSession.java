package selrotia.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Map;

/**
 * A database session of the selrotia DB modules: connect with a parameter map, then query,
 * update and disconnect.
 */
public interface DbSession
{
  /**
   * @return 0 = connected, negative = error
   */
  int connect(Map props);

  /**
   * @return rows as Object arrays, or null on error
   */
  List query(String sql);

  Object queryScalar(String sql);

  /**
   * @return count of changed rows, negative on error
   */
  int executeUpdate(String sql);

  /**
   * SelroTia_DB_Connect clears this list after logging its first entry, so it must be changeable.
   */
  List getLastErrors();

  DatabaseMetaData getMetaData();

  void disconnect();

  Connection getConnection();
}
