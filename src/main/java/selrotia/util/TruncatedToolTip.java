/*
 * Provides a tool tip whose preferred height is capped at 40% of the screen height measured when
 * it is created. When a new text makes the tip too tall and the text is HTML containing the break
 * tag, setTipText inserts "&nbsp;..." in front of the tag's first occurrence to show that the
 * content is cut off. getPreferredSize then reports the capped height, while getClampedSize limits
 * the uncapped size to the component's maximum size instead.
 */
package selrotia.util;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JToolTip;

import app.gui.HtmlUtil;
import ts.gui.window.WindowUtil;
import app.util.StringUtil;

/*****************************************************************************************
*
*  Implementation of JToolTip whose preferred height does not exceed 40% of the screen
*  height.
*
*/
public class TruncatedToolTip extends JToolTip
{
  /**
   * Computed once in the constructor; a value of 1 or less turns off both the ellipsis and the
   * height cap.
   */
  private int maxHeight;
  private String breakTag;

  /***************************************************************************************
  *
  *  ctor
  *
  */
  public TruncatedToolTip()
  {
    super();

    breakTag = "</b></head>";

    // Example: a screen 1080 pixels high gives a maxHeight of 432.
    Rectangle sb = WindowUtil.getScreenBounds(this);

    double factor = 0.4;
    double dHeight = (double)sb.height;
    double hd = dHeight * factor;

    maxHeight = (int)hd;
  }

  /***************************************************************************************
  *
  *  Define the substring in front of which an ellipsis is inserted, in case the height
  *  exceeds the limit. Default is "</b></head>".
  *
  */
  public void setBreakTag(String tag)
  {
    breakTag = tag;
  }

  /***************************************************************************************
  *
  *  Overridden for recognizing of html content.
  *
  */
  @Override
  public void setTipText(String tipText)
  {
    super.setTipText(tipText);

    // Measured after the text is set, so the height reflects the new text; the base method is used
    // to get the uncapped height.
    Dimension prefSize = super.getPreferredSize();

    if( (prefSize != null) && (maxHeight > 1))
    {
      int width = prefSize.width;
      int height = prefSize.height;

      if(height > maxHeight)
      {
        String wrk = tipText;

        if(HtmlUtil.isHtml(wrk))
        {
          int bodyStart = StringUtil.indexOf(wrk, breakTag, true);

          // When the break tag is not found the text stays as it was set, without an ellipsis.
          if(bodyStart > -1)
          {
            // Example: "<html><head><b>Title</b></head>..." becomes
            // "<html><head><b>Title&nbsp;...</b></head>...", so the marker appears inside the bold
            // title.
            String start = StringUtil.substring(wrk, 0, bodyStart);
            String rest = StringUtil.substringFrom(wrk, bodyStart);

            start += "&nbsp;...";
            wrk = start + rest;
            // The base method is called directly, so the ellipsis is inserted once and this
            // override is not entered again.
            super.setTipText(wrk);

            int ti = maxHeight;
          }
        }
      }
    }
  }

  /***************************************************************************************
  *
  *  Overridden for truncation.
  *
  */
  @Override
  public Dimension getPreferredSize()
  {
    // Only the height is capped; the width stays as the base class computes it.
    Dimension prefSize = super.getPreferredSize();

    if( (prefSize != null) && (maxHeight > 1))
    {
      int width = prefSize.width;
      int height = prefSize.height;

      if(height > maxHeight)
        height = maxHeight;

      prefSize = new Dimension(width, height);
    }

    return prefSize;
  }

  /***************************************************************************************
  *
  *  Returns the preferred size, limited to the maximum size.
  *
  */
  public Dimension getClampedSize()
  {
    // Starts from the base preferred size, so the 40% cap does not apply here; the local maxHeight
    // below refers to the maximum size, not the field.
    Dimension prefSize = super.getPreferredSize();

    if(prefSize != null)
    {
      Dimension maxSize = super.getMaximumSize();

      if(maxSize != null)
      {
        int width = prefSize.width;
        int height = prefSize.height;

        int maxWidth = maxSize.width;
        int maxHeight = maxSize.height;

        if(width > maxWidth)
          width = maxWidth;

        if(height > maxHeight)
          height = maxHeight;

        prefSize = new Dimension(width, height);
      }
    }

    return prefSize;
  }

}/*=======================================================================================
*
*
*  TruncatedToolTip
*
*======================================================================================*/
