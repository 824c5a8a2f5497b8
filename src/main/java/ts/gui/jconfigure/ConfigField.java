package ts.gui.jconfigure;

/**
 * A field of the configuration pane: shows one setting, whose value it reads and writes as text.
 */
public interface ConfigField
{
  String getValue ();

  void setValue (String value);

  /** Customized fields are shown with their label. */
  boolean isCustomized ();

  void setCustomized (boolean b);

  String getConfigKey ();

  /**
   * The key the value is stored under; some fields also load their texts by it.
   */
  void setConfigKey (String configKey);

  /** The resources the field takes its texts from. */
  void setChangeListener (ChangeListener2 listener);
}
