/*
 * Keeps one shared, lazily created set of styles for the renderers: a focus border, a bold font,
 * blue and green line borders, and a light gray colour. getInstance creates that single instance
 * on its first call, and each getter builds its value on first request.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import app.gui.ColorMgr;
import app.gui.FontMgr;

public class RendererStyles
{
  private Font font;
  private Border focusBorder;
  private Border blueBorder;
  private Border greenBorder;
  private Color grayColor;

  private static RendererStyles instance = null;
  public static RendererStyles getInstance()
  {
    if (instance==null)
      instance = new RendererStyles();
    return instance;
  }

  private RendererStyles()
  {
  }

  public Border getFocusBorder()
  {
    if (focusBorder==null)
    {
      // When the look and feel's border is a LineBorder, it is replaced by one of the same colour
      // with width 2. Other border types are kept as they are.
      focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
      if (focusBorder instanceof LineBorder)
        focusBorder = new LineBorder(((LineBorder)focusBorder).getLineColor(),2);
    }
    return focusBorder;
  }

  public Font getFont()
  {
    if (font==null)
      font= FontMgr.Instance().createFont("Dialog", Font.BOLD, 12);
    return font;
  }

  /**
   * Replaces the font that every renderer receives from later getFont calls.
   */
  public void setFont(Font font)
  {
    this.font = font;
  }

  public Border getBlueBorder()
  {
    if (blueBorder==null)
      blueBorder = new LineBorder(Color.BLUE,1);
    return blueBorder;
  }

  public Border getGreenBorder()
  {
    if (greenBorder==null)
      greenBorder = new LineBorder(Color.GREEN,1);
    return greenBorder;
  }

  public Color getGrayColor()
  {
    if (grayColor==null)
    {
      // The red, green and blue components are equal, which gives a neutral gray.
      int color = 0xF2;
      grayColor = ColorMgr.Instance().createColor(color, color, color);
    }
    return grayColor;
  }

}
