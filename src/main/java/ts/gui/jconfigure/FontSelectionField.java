/*
 * Turns the font selector into a configuration field: the value is the selected font as text from
 * FontMgr, and setting a value parses it back and selects it, shown with the full preview rather
 * than the compact one.
 */
package ts.gui.jconfigure;

import app.gui.FontMgr;

// Font selector used as a ConfigField; the value is the font as "name,style,size".
public class FontSelectionField extends FontConfigItem implements ConfigField
{
  private ConfigState state = new ConfigState();

  public FontSelectionField ()
  {
    super(false);
  }

  @Override
  public String getValue ()
  {
    return FontMgr.Instance().toSpecString(getFont());
  }

  @Override
  public void setValue (String value)
  {
    // If parse yields null, setSelectedFont returns without touching the combos, so the old
    // selection stays.
    setSelectedFont(FontMgr.Instance().parse(value, null));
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
