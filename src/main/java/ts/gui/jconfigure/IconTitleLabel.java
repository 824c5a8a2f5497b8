package ts.gui.jconfigure;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import app.gui.FontMgr;

/**
 * Class IconTitleLabel creates a JLabel with the specified title text and icon,
 * and a default format.
 */
class IconTitleLabel extends JLabel
{

  public IconTitleLabel (String title, Icon icon)
  {
    super(title, icon, JLabel.LEFT);
    // Height is the font size plus 7, so 19 pixels for the 12-point font; the width of 30 is only
    // a minimum hint.
    int size = 12;
    String name = getFont().getName();
    setFont(FontMgr.Instance().createFont(name, Font.PLAIN, size));
    setPreferredSize(new Dimension(30, size + 7));
    setBorder(new EmptyBorder(5, 5, 5, 5));
    setBackground(Color.gray);
    setForeground(Color.white);
    setOpaque(true);
  }

}
