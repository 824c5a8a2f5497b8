/*
 * Renders a cell as a centred yes/no text and icon pair derived from any cell value. The labels
 * start as localized Yes/No messages and can be replaced, and the text can be hidden so that only
 * the icon shows.
 */
package ts.tables.table0.tablecellrenderer0;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import ts.tables.TablesMessages;
import app.util.BooleanUtil;

public class BooleanRenderer extends ToStringRenderer
{
  private boolean showText = true;
  private String yesText;
  private String noText;
  private Icon yesIcon = null;
  private Icon noIcon = null;

  public BooleanRenderer()
  {
    yesText = TablesMessages.getInstance().Get("&Yes");
    noText = TablesMessages.getInstance().Get("&No");
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public void setYesText(String text)
  {
    yesText = text;
  }

  public void setNoText(String text)
  {
    noText = text;
  }

  public void setShowText(boolean showText)
  {
    this.showText = showText;
  }


  public void setYesIcon(Icon icon)
  {
    yesIcon = icon;
  }


  public void setNoIcon(Icon icon)
  {
    noIcon = icon;
  }


  @Override
  protected void setValue(Object val)
  {
    // A null value, or a null result from BooleanUtil, falls to false, so the cell shows the no
    // icon and no text.
    boolean b = false;
    if ( val != null )
      {
        Boolean mid = BooleanUtil.parseBoolean(val, Boolean.FALSE);
        if ( mid != null )
          b = mid;
      }

    Icon icon = b ? yesIcon : noIcon;
    setIcon(icon);

    // Hidden text is cleared explicitly, because one renderer component paints many cells and
    // would otherwise keep the previous cell's text.
    if ( showText )
      {
        String s = b ? yesText : noText;
        if ( s == null )
          s = "";
        setText(s);
      }
    else
      setText("");
  } // end setValue()	



  /**
   * {@inheritDoc}
   */	
  @Override
  public String formatValue(Object val)
  {
    String ret = "";
    if ( val == null )
      return ret;

    Boolean b = BooleanUtil.parseBoolean(val, Boolean.FALSE);
    if ( b == null )
      return ret;

    ret = b ? yesText : noText;

    return ret;
  }	


}  // end class BooleanRenderer
