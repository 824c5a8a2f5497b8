package ts.gui.jconfigure;

/**
 * The state every ConfigField keeps: its key, whether it is customized, and its resources.
 */
class ConfigState
{
  /**
   * A new field starts as not customized.
   */
  private boolean customized = false;
  private String configKey;
  /**
   * The listener is only held here; each field passes it in through setChangeListener.
   */
  private ChangeListener2 changeListener;

  boolean isCustomized ()
  {
    return customized;
  }

  void setCustomized (boolean b)
  {
    customized = b;
  }

  String getConfigKey ()
  {
    return configKey;
  }

  void setConfigKey (String configKey)
  {
    this.configKey = configKey;
  }

  ChangeListener2 getChangeListener ()
  {
    return changeListener;
  }

  void setChangeListener (ChangeListener2 listener)
  {
    changeListener = listener;
  }
}
