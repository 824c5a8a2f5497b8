/*
 * Lazily creates one shared message bundle for the selrotia.diag.lang.diag_messages base name on
 * the first Instance() call.
 */
package selrotia.diag;

import app.util.MessageBundle;

public class DiagMessages extends MessageBundle
{
  private static DiagMessages instance;
  public static DiagMessages Instance()
  {
    if(instance==null) instance = new DiagMessages();
    return instance;
  }
  private DiagMessages()
  {
    super("selrotia.diag.lang.diag_messages");
  }
}
