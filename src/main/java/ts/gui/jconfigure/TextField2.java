/*
 * Works like a plain text field for the configuration pane, except that reading an empty field
 * yields the default set by setDefaultValue, while the text shown stays empty.
 */
package ts.gui.jconfigure;

import javax.swing.JTextField;

// Text field used as a ConfigField that falls back to its default value when left empty.
public class TextField2 extends JTextField implements ConfigField
{
  private ConfigState state = new ConfigState();
  private String defaultValue;

  public TextField2 ()
  {
    super(20);
  }

  public void setDefaultValue (String defaultValue)
  {
    this.defaultValue = defaultValue;
  }

  @Override
  public String getValue ()
  {
    String text = getText();
    // Applies only when a default exists: with none set, an empty field returns its own text, "";
    // with default "x", an empty field gives "x" and "y" gives "y".
    return (text == null || text.length() < 1) && defaultValue != null ? defaultValue : text;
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
