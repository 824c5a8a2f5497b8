/*
 * Lets a check box take part in the configuration pane: the selection is turned into the text
 * value and back, and the key, customized flag and resources are kept in a ConfigState that the
 * interface methods simply forward to.
 */
package ts.gui.jconfigure;

import javax.swing.JCheckBox;

import app.util.BooleanUtil;

// Check box used as a ConfigField; its value is "true" or "false".
public class CheckBoxField extends JCheckBox implements ConfigField
{
  private ConfigState state = new ConfigState();

  @Override
  public String getValue ()
  {
    return isSelected() ? "true" : "false";
  }

  @Override
  public void setValue (String value)
  {
    // Passes false as the fallback to BooleanUtil for a value it cannot read.
    setSelected(BooleanUtil.booleanValue(value, false));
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
