/*
 * Lazily created single instance of the message bundle loaded from the rtfeditor_messages
 * resource, which gives the editor its localized labels.
 */
package selrotia.rtf.rtfeditor;

import app.util.MessageBundle;

public final class RtfMessages extends MessageBundle
{
  private static RtfMessages instance;

  public static RtfMessages getInstance()
  {
    if (instance == null)
      {
        instance = new RtfMessages();
      }
    return instance;
  }

  private RtfMessages()
  {
    super("selrotia.rtf.rtfeditor.lang.rtfeditor_messages");
  }
}
