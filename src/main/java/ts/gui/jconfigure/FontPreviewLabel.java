package ts.gui.jconfigure;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

import app.gui.FontMgr;
import app.util.NumberUtil;

/**
  * Class FontPreviewLabel displays a preview text using selected font settings.
  */
public class FontPreviewLabel extends JLabel
{

  /**
   * Creates a FontPreviewLabel object.
   */
  public FontPreviewLabel()
  {
    // Mixed upper and lower case letters with descenders show the font's cap height and descent.
    setText("AaBbYyZz");
    setOpaque(true);
    setForeground(Color.black);
    setHorizontalAlignment(CENTER);
  }


  /**
   * Sets the foreground color.
   */
  public void setForegroundColor(Color clr)
  {
    if (clr != null)
    {
      setForeground(clr);
    }
  }


  /**
   * Sets the background color.
   */
  public void setBackgroundColor(Color clr)
  {
    if (clr != null)
    {
      setBackground(clr);
    }
  }


  /**
   * Applies the font specified by the parameter arguments.
   */
  public void applyFont(String name, String style, String size_str)
  {
    // A missing or non-numeric size gives -1, and then the font is left unchanged, as it is for an
    // unknown style.
    int size = NumberUtil.convertTo_int(size_str, -1);
    if (size > -1)
    {
      int style_code = FontMgr.Instance().getStyleCode(style);
      if (style_code > -1)
      {
        setFont(FontMgr.Instance().createFont(name, style_code, size));
        repaint();
      }
    }
  }


  /**
   * Returns the font used to render the preview text.
   */
  public Font getPreviewFont()
  {
    return getFont();
  }


  /**
   * Returns the preferred size of the label.
   */
  @Override
  public Dimension getPreferredSize()
  {
    // A fixed 26-pixel height keeps the layout stable whatever font is previewed.
    return new Dimension(10, 26);
  }
}
