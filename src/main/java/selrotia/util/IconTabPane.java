package selrotia.util;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.gui.NamedTabbedPane;
import ts.gui.icon.PaintIcon;
import app.util.ListUtil;
import app.util.StringUtil;

/*****************************************************************************************
*
*  Specialized NamedTabbedPane supplying a blank icon for tabs without icon, a grayed
*  icon for disabled tabs, and saving the tabs' original titles.
*
*/
public class IconTabPane extends NamedTabbedPane
{
  /**
   * The icons are static and loaded once for all panes, on the first construction.
   */
  private static boolean iconsLoaded;
  private static ImageIcon disabledIcon;
  private static PaintIcon blankIcon;
  private static ImageIcon tabIcon;

  private ArrayList titles;

  /***************************************************************************************
  *
  *  ctor
  *
  */
  public IconTabPane()
  {
    super();

    loadIcons();
  }

  /***************************************************************************************
  *
  *  ctor
  *
  */
  public IconTabPane(int tabPlacement, int tabLayoutPolicy)
  {
    super(tabPlacement, tabLayoutPolicy);

    loadIcons();
  }

  /***************************************************************************************
  *
  *  ctor
  *
  */
  public IconTabPane(int tabPlacement)
  {
    super(tabPlacement);

    loadIcons();
  }

  /***************************************************************************************
  *
  *  Loads disabled and tab display icons.
  *
  */
  private final void loadIcons()
  {
    if(!iconsLoaded)
    {
      // Set before loading, so a missing image is not tried again; the disabled and blank icons
      // then stay null.
      iconsLoaded = true;

      String fileName = "/selrotia/images/indicator003.gif";
      tabIcon = ImageMgr.Instance().getImageIcon(fileName);

      if(tabIcon != null)
      {
        Image image = tabIcon.getImage();
        Image disabledImage = GrayFilter.createDisabledImage(image);
        disabledIcon = new ImageIcon(disabledImage);

        int w = tabIcon.getIconWidth();
        int h = tabIcon.getIconHeight();

        // The blank icon has the tab icon's size, so tabs with and without icons line up.
        blankIcon = new PaintIcon(null, w, h);
      }
    }
  }

  /***************************************************************************************
  *
  *  Returns the tab icon for all tabs of this pane.
  *
  */
  public ImageIcon getTabIcon()
  {
    return tabIcon;
  }

  /***************************************************************************************
  *
  *  Returns the tab icon for the given tab index, or a blank icon.
  *
  */
  @Override
  public Icon getIconAt(int index)
  {
    Icon tabIcon = super.getIconAt(index);

    if(tabIcon != null)
      return tabIcon;

    return blankIcon;
  }

  /***************************************************************************************
  *
  *  Returns a disabled icon for the given tab index.
  *
  */
  @Override
  public Icon getDisabledIconAt(int index)
  {
    // Every tab with an icon gets the same grayed tab icon, whatever its own icon is.
    Icon tabIcon = super.getIconAt(index);
    if(tabIcon != null)
      return disabledIcon;

    return blankIcon;
  }

  /***************************************************************************************
  *
  *  Retrieve the original title string for the given tab index.
  *
  */
  public String getTitle(int index)
  {
    // Titles are taken once, on the first call; tabs added or renamed later are not in the list.
    if(titles == null)
    {
      titles = new ArrayList();
      int count = getTabCount();

      for(int i = 0; i < count; i++)
      {
        String title = getTitleAt(i);
        titles.add(title);
      }
    }

    Object o = ListUtil.getElementChecked(titles, index);
    // An index out of range yields null, and resetting then leaves the tab as it is.
    String result = StringUtil.toStringOrDefault(o, null);

    return result;
  }

  /***************************************************************************************
  *
  *  Calls "setTitleAt" with the original title string.
  *
  */
  public String resetTitle(int index)
  {
    String title = getTitle(index);

    // Null or empty original titles are not written back.
    if( (title != null) &&
        (title.length() > 0))
      setTitleAt(index, title);

    return title;
  }

  /***************************************************************************************
  *
  *  Restores the original titles of all tabs.
  *
  */
  public void resetTitles()
  {
    int count = getTabCount();

    for(int i = 0; i < count; i++)
    {
      String title = getTitle(i);

      if( (title != null) &&
          (title.length() > 0))
        setTitleAt(i, title);
    }
  }

}/*=======================================================================================
*
*
*  IconTabPane
*
*======================================================================================*/
