package ts.gui.jconfigure;

import javax.swing.JPanel;

// Panel used as a ConfigField; the dialog that shows it fills it with its own controls, and it
// keeps the config value as it was set.
public class Panel01Field extends JPanel implements ConfigField
{
  private ConfigState state = new ConfigState();
  private String value = "";

  @Override
  public String getValue ()
  {
    // Returned as last set; the controls placed in the panel do not change it.
    return value;
  }

  @Override
  public void setValue (String value)
  {
    // Null is stored as "", so getValue never returns null.
    this.value = (value != null) ? value : "";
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
