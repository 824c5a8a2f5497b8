package ts.gui.jconfigure;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of a configuration pane: labels of the fields and groups, looked up by key.
 */
public class ChangeListener2
{
  private final ResourceBundle bundle;

  public ChangeListener2 (ResourceBundle bundle)
  {
    this.bundle = bundle;
  }

  /**
   * @return the text for the key, or null if the bundle has none
   */
  public String lookup (String key)
  {
    // A null bundle or key gives null, the same as a missing key, so callers only check for null.
    if (bundle == null || key == null)
      return null;
    try
    {
      return bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }
}
