/*
 * Localized text lookup for this package, backed by one message bundle that is created on the
 * first getInstance call and reused afterwards.
 */
package ts.tables.tablerowfilter;

import app.util.MessageBundle;

public class Messages extends MessageBundle {
  
  /** current instance */
  private static Messages instance;
  
  public static Messages getInstance() {
    if (instance == null) {
      instance = new Messages();
    }
    return instance;
  }
  
  
  private Messages() {
    super("ts.tables.tablerowfilter.lang.tablerowfilter_messages");
  }
}
