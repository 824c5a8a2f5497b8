/*
 * Edits a rectangle as plain text: the typed text is parsed on each read, and getValue returns
 * only a text rebuilt from four parsed numbers, so anything else reads as the empty string. The
 * other ConfigField methods forward to a ConfigState.
 */
package ts.gui.jconfigure;

import java.awt.Rectangle;

import javax.swing.JTextField;

import app.util.NumberUtil;
import app.util.StringUtil;

// Text field used as a ConfigField for a rectangle, written "x;y;width;height".
public class RectangleField extends JTextField implements ConfigField
{
  private ConfigState state = new ConfigState();

  public RectangleField ()
  {
    super(16);
  }

  /**
   * The rectangle, or null if the text does not hold four numbers.
   */
  public Rectangle getRectangle ()
  {
    String[] parts = StringUtil.split(getText(), ";");
    if (parts == null || parts.length != 4)
      return null;
    int[] v = new int[4];
    for (int i = 0; i < 4; i++)
    {
      // Integer.MIN_VALUE serves as the not-a-number marker, so a part that parses to exactly that
      // value is rejected as well.
      v[i] = NumberUtil.convertTo_int(parts[i].trim(), Integer.MIN_VALUE);
      if (v[i] == Integer.MIN_VALUE)
        return null;
    }
    return new Rectangle(v[0], v[1], v[2], v[3]);
  }

  @Override
  public String getValue ()
  {
    Rectangle r = getRectangle();
    // Rebuilding the text drops the spaces trimmed from the parts: " 1; 2 ;3;4" gives "1;2;3;4".
    return r != null ? r.x + ";" + r.y + ";" + r.width + ";" + r.height : "";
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
