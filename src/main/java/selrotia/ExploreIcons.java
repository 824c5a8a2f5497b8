/*
 * Loads the explorer's file-type and navigation images through ImageMgr once, at class
 * initialization. Each image is held as three public static fields: its resource path, its icon
 * and its URL. iconForCode maps a type code from SelroTiaUtil to one of the file-type icons.
 */
package selrotia;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import app.gui.ImageMgr;

public class ExploreIcons
{
  
  public static String pmPath = "/selrotia/explore/images/File_PM.gif";
  /**
   * Static fields initialize in textual order, so each path must stay declared above the icon and
   * URL built from it; a path moved below would still be read, but as null.
   */
  public static ImageIcon pmIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.pmPath);
  public static String pmUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.pmPath, null);

  public static String pkPath = "/selrotia/explore/images/File_PK.gif";
  public static ImageIcon pkIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.pkPath);
  public static String pkUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.pkPath, null);
  
  public static String pPath = "/selrotia/explore/images/File_P.gif";
  public static ImageIcon pIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.pPath);
  public static String pUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.pPath, null);
  
  public static String tPath = "/selrotia/explore/images/File_T.gif";
  public static ImageIcon tIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.tPath);
  public static String tUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.tPath, null);
  
  public static String bPath = "/selrotia/explore/images/File_B.gif";
  public static ImageIcon bIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.bPath);
  public static String bUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.bPath, null);
  
  public static String prevNavPath = "/selrotia/images/prev_nav.png";
  public static ImageIcon prevNavIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.prevNavPath);
  public static String prevNavUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.prevNavPath, null);
  
  public static String projectPath = "/selrotia/images/Project.gif";
  public static ImageIcon projectIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.projectPath);
  public static String projectUrl = ImageMgr.Instance().getImageUrl(ExploreIcons.projectPath, null);

  /**
   * The resource image has a path and an icon but no URL field.
   */
  public static String resourcePath = "/selrotia/images/Resource.gif";
  public static ImageIcon resourceIcon = ImageMgr.Instance().getImageIcon(ExploreIcons.resourcePath);

  /**
   * Returns the Icon for the type-code
   * 
   * @param code 100 tree_PK;200 tree_P;300 tree_T;400 tree_B;500 tree_PM
   * @return Icon or null
   */
  public static Icon iconForCode(int code)
  {
    // Stays null for any code without a case. This includes the navigation, project and resource
    // images, which no code maps to.
    ImageIcon result = null;
    switch (code)
    {
      // A process chain maps to the PK icon and a single process to the P icon; the two are
      // distinct.
      case SelroTiaUtil.typeProcessChain:
        result = pkIcon;
        break;
      case SelroTiaUtil.typeProcess:
        result = pIcon;
        break;
      case SelroTiaUtil.typeText:
        result = tIcon;
        break;
      case SelroTiaUtil.typeImage:
        result = bIcon;
        break;
      case SelroTiaUtil.typeProcessModel:
        result = pmIcon;
        break;
      default:
        break;
    }
    return result;
  }
}
