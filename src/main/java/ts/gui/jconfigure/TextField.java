/*
 * Uses the text field's text directly as the configuration value, with no parsing and no default;
 * the key, customized flag and resources are kept in a ConfigState that the interface methods
 * forward to.
 */
package ts.gui.jconfigure;

import javax.swing.JTextField;

// Text field used as a ConfigField; its text is the config value.
public class TextField extends JTextField implements ConfigField
{
  private ConfigState state = new ConfigState();

  public TextField ()
  {
    // The 20 columns set only the preferred width, not a limit on how much text it holds.
    super(20);
  }

  @Override
  public String getValue ()
  {
    return getText();
  }

  @Override
  public void setValue (String value)
  {
    setText(value);
  }

  // Implements ConfigField interface.-----------------------------------------
  @Override
  public boolean isCustomized ()
  {
    return state.isCustomized();
  }

  @Override
  public void setCustomized (boolean b)
  {
    state.setCustomized(b);
  }

  @Override
  public String getConfigKey ()
  {
    return state.getConfigKey();
  }

  @Override
  public void setConfigKey (String configKey)
  {
    state.setConfigKey(configKey);
  }

  @Override
  public void setChangeListener (ChangeListener2 listener)
  {
    state.setChangeListener(listener);
  }
}
