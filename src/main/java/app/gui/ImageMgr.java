/*
 * A singleton that loads images from the class path or from files and caches every result, misses
 * included, so each path is looked up only once. Icons share one map and plain Images use another,
 * and each map has its own sentinel for a miss, which lookups turn back into null. Resource URLs
 * are cached as strings, with a marker string for misses. getImageIcon, loadImage and getImageUrl
 * first turn a name into forward slashes with a leading slash, so one resource has one key. The
 * window-icon helpers try size-tagged or Small/Large variants of a file name.
 */
package app.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import app.util.StringUtil;

public class ImageMgr {

  // key: imageFileName, i.e. <x.gif, dir/x.jpg>
  // values: image Icon objects, or marker <missingIcon>
  private Map imageIconCache ;
  /**
   * Sentinel stored for a failed icon lookup. Lookups compare it by identity and return null in
   * its place, so callers never receive it.
   */
  private ImageIcon missingIcon = new ImageIcon() ;

  private Map imageCache ;
  /**
   * Plays the same sentinel role in imageCache that missingIcon plays for icons.
   */
  private Image missingImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB) ;

  private static ImageMgr instance ;


  /**
   * getImageUrl compares this with ==, so only this exact String object means a cached miss. An
   * equal string produced from a real URL would still count as a hit.
   */
  private String missingUrlMarker = "x"  ;
  private Map urlCache ;


  public static ImageMgr Instance() {

    if ( instance == null ) instance = new ImageMgr() ;
    return instance ;
  }


  private ImageMgr() {

    imageIconCache = new HashMap() ;
    imageCache = new HashMap() ;
    urlCache   = new HashMap() ;
  }


  public ImageIcon loadIcon(Class clazz, String imageFileName) {
    return loadIconFromPackage(clazz, "images", imageFileName) ;
  }


  public ImageIcon loadIconFromPackage(Class clazz, String packagePrefix, String imageFileName) {

    ImageIcon imageIcon = null ;
    String resourceId = null ;
    String s = (packagePrefix != null)? packagePrefix : "" ;

    if ( clazz != null && imageFileName != null && imageFileName.length() > 0 ) {
      Package myPack = clazz.getPackage() ;
      if ( myPack != null ) {

        String packStr = myPack.getName() ;
        String pStr = StringUtil.replaceChar(packStr, '.', '/') ;

        resourceId = "/" + pStr + "/" + s + "/" + imageFileName ;

        ImageIcon item = (ImageIcon) imageIconCache.get(resourceId) ;
        if ( item == null ) {
          URL imageURL = clazz.getResource(resourceId) ;
          if ( imageURL != null ) {
            imageIcon = new ImageIcon(imageURL) ;
            imageIconCache.put(resourceId, imageIcon) ;
          }
          else {
            System.out.println("WARN_81095542537a_Image_not_found_<" + resourceId + ">") ;
            imageIconCache.put(resourceId, missingIcon) ;
          }

        }
        else { // if found, cache HIT
          if ( item != missingIcon ) {
            imageIcon = item ;
          }
        }
      }
    }
    // Fires only when no resource id was built, that is when the class, its package or the file
    // name was missing. Misses on a real id were already reported above.
    if ( imageIcon == null && resourceId == null ) {
      System.out.println("WARN_81095542537b0_Image_not_found_<" + s + ", " + imageFileName + ">") ;
    }
    return imageIcon ;
  }


  /**
   * Uses the parts before and after the first * (anything after a second * is dropped) to wrap
   * each of the four size tags. Only images that load are added, so the list holds 0 to 4 images,
   * smallest first. A spec ending in * splits into one part and yields an empty list.
   */
  public List<Image> getIconImages(String imageFileNameSpec) {
    List<Image> imageList = new ArrayList<Image>() ;
    if ( imageFileNameSpec == null )  return imageList ;

    int pos = imageFileNameSpec.indexOf("*") ;
    if ( pos < 0 ) return imageList ;

    String[] A = imageFileNameSpec.split("\\*") ;
    int N = (A != null)? A.length : 0 ;
    if ( N < 2 ) return imageList ;
          // e.g. imageFileNameSpec
          // dir/name*App.gif =======>
          // dir/name16x16App.gif dir/name24x24App.gif
          // dir/name32x32App.gif dir/name48x48App.gif

    String[] SIZES = {"16x16", "24x24", "32x32", "48x48"} ;

    for ( int jY = 0; jY < SIZES.length; jY++ ) {
      String sizeStr = SIZES[jY] ;
      String imgFileName = A[0] + sizeStr + A[1] ;
      ImageIcon imageIcon = getImageIcon(imgFileName) ;
      if ( imageIcon != null ) {
        Image imageFrame = imageIcon.getImage() ;
        if ( imageFrame != null ) {
          imageList.add(imageFrame) ;
        }
      }
    }
    return imageList ;
  }


  /**
   * Tries the name as given, then with Small and then Large inserted before every dot, for example
   * icon.png, iconSmall.png, iconLarge.png. Because every dot is replaced, a dot in a directory
   * name changes too. Variants that do not load are skipped, and the name must not be null.
   */
  public List<Image> getSizedImages(String imageFileName) {

    List<Image> imageList = new ArrayList<Image>() ;
    String smallImageFileName = imageFileName.replace(".", "Small.") ;
    String largeImageFileName = imageFileName.replace(".", "Large.") ;

    ImageIcon imageIcon = getImageIcon(imageFileName) ;
    if ( imageIcon != null ) {
      Image imageFrame = imageIcon.getImage() ;
      if ( imageFrame != null ) {
        imageList.add(imageFrame) ;
      }
    }
    ImageIcon smallImageIcon = getImageIcon(smallImageFileName) ;
    if ( smallImageIcon != null ) {
      Image imageFrame = smallImageIcon.getImage() ;
      if ( imageFrame != null ) {
        imageList.add(imageFrame) ;
      }
    }
    ImageIcon largeImageIcon = getImageIcon(largeImageFileName) ;
    if ( largeImageIcon != null ) {
      Image imageFrame = largeImageIcon.getImage() ;
      if ( imageFrame != null ) {
        imageList.add(imageFrame) ;
      }
    }
    return imageList ;
  }


  /**
   *  @param imageFileName is the resource name of the image file
   *  @return the cached image icon, or null if not found
   */
  public ImageIcon getImageIcon(String imageFileName) {

    ImageIcon imageIcon = null ;
    String requestedName = imageFileName ;

    if ( imageFileName == null || imageFileName.length() <= 0 ) {
      return imageIcon ;
    }
    imageFileName = imageFileName.trim() ;

    if ( imageFileName == null || imageFileName.length() <= 0 ) {
      return imageIcon ;
    }
    // Backslashes become slashes and a leading slash is added, so both "img\a.gif" and "img/a.gif"
    // resolve from the class-path root under the single key "/img/a.gif".
    imageFileName = StringUtil.replaceChar(imageFileName, '\\', '/') ;
    if ( imageFileName.charAt(0) != '/' ) imageFileName = "/" + imageFileName ;

    ImageIcon item = (ImageIcon) imageIconCache.get(imageFileName) ;
    if ( item == null ) { // if not found, load it into cache.
      URL imageURL = ImageMgr.class.getResource(imageFileName) ;
      if ( imageURL != null ) {
        imageIcon = new ImageIcon(imageURL) ;
        imageIconCache.put(imageFileName, imageIcon) ;
      }
      else {
        System.out.println("WARN_81095542537b1_Image_not_found_<" + requestedName + ">") ;
        // Caching the miss means the warning prints once per path, and later calls return null
        // without another resource lookup.
        imageIconCache.put(imageFileName, missingIcon) ;
      }

    }
    else { // if found, cache HIT
      if ( item != missingIcon ) {
        imageIcon = item ;
      }
    }
    return imageIcon ;
  }


  /**
   *  @param imageFileName is the file name of the image file
   *  @return the cached image icon, or null if not found
   */
  public ImageIcon loadImageIcon(String imageFileName) {

    ImageIcon imageIcon = null ;
    String requestedName = imageFileName ;

    if ( imageFileName == null || imageFileName.length() <= 0 ) {
      return imageIcon ;
    }
    imageFileName = imageFileName.trim() ;

    if ( imageFileName == null || imageFileName.length() <= 0 ) {
      return imageIcon ;
    }
    // No leading slash is added because this is a file-system path. A relative "a.gif" is
    // therefore kept apart from getImageIcon's "/a.gif" in the shared icon map.
    imageFileName = StringUtil.replaceChar(imageFileName, '\\', '/') ;

    // allows external image file, pls see javadoc of ImageIcon().
    ImageIcon item = (ImageIcon) imageIconCache.get(imageFileName) ;
    if ( item == null ) {
      // ImageIcon(String) reports a failed load through its size rather than an exception, so a
      // width or height of 0 or less is treated as not found.
      imageIcon = new ImageIcon(imageFileName) ;

      int w = imageIcon.getIconWidth() ;
      int h = imageIcon.getIconHeight() ;
      if ( w > 0 && h > 0 ) {
        imageIconCache.put(imageFileName, imageIcon) ;
      }
      else {
        imageIcon = null ;
      }

      if ( imageIcon == null ) {
        System.out.println("WARN_81095542537c_Image_not_found_<" + requestedName + ">") ;
        imageIconCache.put(imageFileName, missingIcon) ;
      }
    }
    else { // if found, cache HIT
      if ( item != missingIcon ) {
        imageIcon = item ;
      }
    }
    return imageIcon ;
  }


  /**
   * Normalizes the name like getImageIcon but decodes with ImageIO into the separate imageCache.
   * An IOException and a null result from ImageIO both end as a cached miss, and the IOException
   * case prints two warnings.
   */
  public Image loadImage(String imageFileName) {

    Image image = null ;
    String requestedName = imageFileName ;

    if ( imageFileName == null || imageFileName.length() <= 0 ) {
      return image ;
    }
    imageFileName = imageFileName.trim() ;

    if ( imageFileName == null || imageFileName.length() <= 0 ) {
      return image ;
    }
    imageFileName = StringUtil.replaceChar(imageFileName, '\\', '/') ;
    if ( imageFileName.charAt(0) != '/' ) imageFileName = "/" + imageFileName ;

    Image item = (Image) imageCache.get(imageFileName) ;
    if ( item == null ) {
      URL imageURL = ImageMgr.class.getResource(imageFileName) ;
      if ( imageURL != null ) {
        try {
          image = ImageIO.read(imageURL) ;
        }
        catch(IOException ex) {
          System.out.println("WARN_81095542537e_Image_not_found_<" + requestedName + ">") ;
        }
      }
      if ( image != null ) {
        imageCache.put(imageFileName, image) ;
      }
      else {
        System.out.println("WARN_81095542537b3_Image_not_found_<" + requestedName + ">") ;
        imageCache.put(imageFileName, missingImage) ;
      }

    }
    else { // if found, cache HIT
      if ( item != missingImage ) {
        image = item ;
      }
    }
    return image ;
  }


  /**
   * Returns the resource URL as a string, or DEFAULT for empty input or a missing resource. Both
   * hits and misses are cached under the normalized path.
   */
  public String getImageUrl(String imagePathRel, String DEFAULT) {

    String imageUrlStr = DEFAULT ;
    String requestedPath = imagePathRel ;

    if ( imagePathRel == null || imagePathRel.length() < 1 ) return imageUrlStr ;
    imagePathRel = imagePathRel.trim() ;
    if ( imagePathRel == null || imagePathRel.length() < 1 ) return imageUrlStr ;

    imagePathRel = StringUtil.replaceChar(imagePathRel, '\\', '/') ;
    if ( imagePathRel.charAt(0) != '/' ) imagePathRel = "/" + imagePathRel ;

    String urlStr1 = (String) urlCache.get(imagePathRel) ;

    if ( urlStr1 == missingUrlMarker ) { // if previous MISS, then MISS.
      return imageUrlStr ;
    }

    if ( urlStr1 == null ) { // if not found, load it into cache.
      URL imageUrl = ImageMgr.class.getResource(imagePathRel) ;
      if ( imageUrl != null ) {
        imageUrlStr = imageUrl.toString() ;
        urlCache.put(imagePathRel, imageUrlStr) ;
      }
      else {
        System.out.println("WARN_81095542537b4_Image_not_found_<" + requestedPath + ">") ;
        urlCache.put(imagePathRel, missingUrlMarker) ;
      }
    }
    else { // if found, cache HIT
      imageUrlStr = urlStr1 ;
    }
    return imageUrlStr ;
  }


}
