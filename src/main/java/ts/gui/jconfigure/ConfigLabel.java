/*
 * A JLabel used as a ConfigField, whose text is read and written as the config value. The config
 * key, customized flag and change listener are kept in a ConfigState, so setting a value does not
 * touch them.
 */
package ts.gui.jconfigure;

import javax.swing.JLabel;

// Label used as a ConfigField; its text is the config value.
public class ConfigLabel extends JLabel implements ConfigField
{
  private ConfigState state = new ConfigState();

  // Implements ConfigField interface.-----------------------------------------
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
