/*
 * Status-bar label that shows the style at the caret as one comma-separated line. Each setter
 * turns a raw attribute value into a display string, or null to hide that part. Only refreshLabel
 * rebuilds the text, so it must be called after the setters for the label to change.
 */
package selrotia.rtf.rtfeditor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.StyleConstants;

import app.gui.ColorMgr;
import app.gui.border.SingleBevelBorder;
import ts.gui.jpattern.ColorConstants;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaProps;

public final class StyleStatusLabel
{
  JLabel label;
  /**
   * Reused on every refresh to build the label text.
   */
  private StringBuffer buffer = new StringBuffer();
  private String family;
  private String size;
  private String bold;
  private String underline;
  private String italic;
  private String alignment;
  private String color;

  public StyleStatusLabel()
  {
    label = new JLabel();
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    label.setFont(font);
    label.setForeground(Color.BLACK);
    label.setBackground(ColorConstants.STATUS_BACKGROUND);
    label.setOpaque(true);

    SingleBevelBorder border = new SingleBevelBorder(1);
    label.setBorder(border);
    label.setFocusable(false);
  }
  
  public JComponent getComponent()
  {
    return label;
  }

  /**
   * Family and size are always written, and an unset value appears as the text "null"; the other
   * parts appear only when set. Each part is followed by ", " and the last separator is cut off.
   * The cut is always valid because family and size were appended. Example: SansSerif, 12 and bold
   * only give "SansSerif, 12, " followed by the localized bold label.
   */
  public void refreshLabel()
  {
    buffer.delete(0, buffer.length());
    buffer.append(family);
    buffer.append(", ");

    buffer.append(size);
    buffer.append(", ");
    if (bold != null)
      {
        buffer.append(bold);
        buffer.append(", ");
      }
    if (underline != null)
      {
        buffer.append(underline);
        buffer.append(", ");
      }
    if (italic != null)
      {
        buffer.append(italic);
        buffer.append(", ");
      }
    if (alignment != null)
      {
        buffer.append(alignment);
        buffer.append(", ");
      }
    if (color != null)
      {
        buffer.append(color);
        buffer.append(", ");
      }
    int blen = buffer.length();
    buffer.delete(blen-", ".length(), blen);
    String text = buffer.toString();
    label.setText(text);
  }
  
  public void setFamily(Object obj)
  {
    // Families that StringUtil.contains matches against "Dialog" with its flag set show as
    // SansSerif, the same mapping the JSON writers use.
    family = StringUtil.toStringOrDefault(obj, "?");
    if (StringUtil.contains(family, "Dialog", true))
      family = "SansSerif";
    int debug = 0;
  }
  
  public void setSize(Object obj)
  {
    size = StringUtil.toStringOrDefault(obj, "?");
  }

  public void setBold(Object obj)
  {
    // Only a true value produces text. false, null or values BooleanUtil cannot read clear the
    // entry so that refreshLabel leaves it out; underline and italic follow the same rule.
    boolean bval = BooleanUtil.booleanValue(obj, false);
    bold = bval ? RtfMessages.getInstance().Get(("&Bold")) : null;
  }

  public void setUnderline(Object obj)
  {
    boolean bval = BooleanUtil.booleanValue(obj, false);
    underline = bval ? RtfMessages.getInstance().Get(("&Underline")) : null;
  }

  public void setItalic(Object obj)
  {
    boolean bval = BooleanUtil.booleanValue(obj, false);
    italic = bval ? RtfMessages.getInstance().Get(("&Italic")) : null;
  }

  /**
   * Only right and center alignment are shown. Left, justified, null or values that convert to the
   * fallback 0 (ALIGN_LEFT) leave the entry empty.
   */
  public void setAlignment(Object obj)
  {
    alignment = null;
    int align = NumberUtil.convertTo_int(obj, 0);
    if (align == StyleConstants.ALIGN_RIGHT)
      {
        alignment = RtfMessages.getInstance().Get(("&Align_Right"));
      }
    else if (align == StyleConstants.ALIGN_CENTER)
      {
        alignment = RtfMessages.getInstance().Get(("&Align_Center"));
      }
  }

  /**
   * Strings are parsed by ColorMgr first. Black, null and any color whose RGB value matches none
   * of the nine listed java.awt.Color constants give no entry.
   */
  public void setColor(Object obj)
  {
    color = null;
    if (obj instanceof String)
      {
        obj = ColorMgr.Instance().parse(obj, null);
      }
    Object color1 = obj;
    if (color1 == null)
      {
        color = null;
        return;
      }
    if (color1.equals(Color.BLACK) == false)
      {
        if (color1.equals(Color.RED))
          {
            color = RtfMessages.getInstance().Get("&Color.Red");
          }
        else if (color1.equals(Color.ORANGE))
          {
            color = RtfMessages.getInstance().Get("&Color.Orange");
          }
        else if (color1.equals(Color.YELLOW))
          {
            color = RtfMessages.getInstance().Get("&Color.Yellow");
          }
        else if (color1.equals(Color.GREEN))
          {
            color = RtfMessages.getInstance().Get("&Color.Green");
          }
        else if (color1.equals(Color.BLUE))
          {
            color = RtfMessages.getInstance().Get("&Color.Blue");
          }
        else if (color1.equals(Color.CYAN))
          {
            color = RtfMessages.getInstance().Get("&Color.Cyan");
          }
        else if (color1.equals(Color.MAGENTA))
          {
            color = RtfMessages.getInstance().Get("&Color.Magenta");
          }
        else if (color1.equals(Color.PINK))
          {
            color = RtfMessages.getInstance().Get("&Color.Pink");
          }
        else if (color1.equals(Color.WHITE))
          {
            color = RtfMessages.getInstance().Get("&Color.White");
          }
      }
  }
  
  public String getText()
  {
    return label.getText();
  }
}
