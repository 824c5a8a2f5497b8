/*
 * Edits a color setting through a button whose icon paints the current color; clicking it opens a
 * JColorChooser, and a chosen color goes through setColor into both the field and the swatch.
 * ColorMgr writes and reads the value text, and the key, customized flag and resources sit in a
 * ConfigState.
 */
package ts.gui.jconfigure;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import app.gui.ColorMgr;
import ts.gui.jpattern.PaintIcon;

// Panel used as a ConfigField for a text color: a button shows the color and opens a color
// chooser.
public class ConfigPanel extends JPanel implements ConfigField, ActionListener
{
  private ConfigState state = new ConfigState();
  private final PaintIcon swatch = new PaintIcon(32, 14);
  private final JButton button = new JButton(swatch);
  /**
   * Starts as black, so getValue gives ColorMgr's text for black until a color is set.
   */
  private Color color = Color.BLACK;

  public ConfigPanel ()
  {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    swatch.setPaint(color);
    button.addActionListener(this);
    add(button);
  }

  @Override
  public void actionPerformed (ActionEvent e)
  {
    Color c = JColorChooser.showDialog(this, null, color);
    // showDialog returns null when the chooser is cancelled, which leaves the color as it was.
    if (c != null)
      setColor(c);
  }

  private void setColor (Color c)
  {
    color = c;
    swatch.setPaint(c);
    // Repaints the button so its icon shows the new paint at once.
    button.repaint();
  }

  @Override
  public String getValue ()
  {
    return ColorMgr.Instance().format(color);
  }

  @Override
  public void setValue (String value)
  {
    Color c = ColorMgr.Instance().parse(value, null);
    // A null from parse leaves the previous color in place rather than clearing it.
    if (c != null)
      setColor(c);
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
