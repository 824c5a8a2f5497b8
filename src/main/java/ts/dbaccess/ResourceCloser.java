package ts.dbaccess;

/**
 * Closes JDBC resources (connections, statements, result sets) without throwing.
 */
public class ResourceCloser {

  /**
   * Closes a resource; null is ignored.
   *
   * @param resource the resource
   * @param logMode  0 = quiet, else a failure is printed
   */
  public static void close(AutoCloseable resource, int logMode) {
    if (resource == null) {
      return;
    }
    try {
      // Failures are swallowed, so closing never interrupts the caller's own cleanup.
      resource.close();
    } catch (Exception ex) {
      // Any positive mode prints the failure; zero and negative modes stay quiet.
      if (logMode > 0) {
        System.out.println("ERR_ResourceCloser_close_catched: " + ex);
      }
    }
  }
}
