/*
 * Loads, caches, rescales and draws the bitmap shown for a diagram node. One of the two update
 * methods (from node properties or from an image-property map) must run first: it resolves the
 * image path against the project directory, reads the file once into a static cache shared by all
 * instances, and sets the source icon. It then either uses that icon as is or calls scaleImage,
 * which resizes it to the node's grid-snapped bounds or to explicit W/H values and caches the
 * result under a size-suffixed key. The drawImage methods paint the resulting icon and return a
 * static rectangle that every call overwrites. In mode 0 the node's width and height follow the
 * icon size.
 */
package selrotia.diag.node;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.ImageUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.diag.GridMgr;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.rendering.SelroTia_RenderingHints;

/**
 * Image_Node_Util
 *    . This class is consolidation class of bitmap features of image node and
 *      simple classes
 */
public final class Image_Node_Util implements Cloneable
  {  

   /**
    * Fallback icon drawn when a symbol is requested but no source image loaded;
    * updateNodeWHFromImageSize also uses it to size the node.
    */
   private static final ImageIcon m_brokenImageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/broken_image.gif");
   /**
    * Static scratch rectangle returned by both drawImage methods, so every instance hands back the
    * same object and the next draw overwrites it; callers that keep the bounds must copy them.
    */
   private static java.awt.geom.Rectangle2D m_tmpRect = new Rectangle2D.Double();

   /** m_srcImageIcon is reference in imageCache */
   transient ImageIcon m_srcImageIcon;
   /**
    * m_scaledImageIcon:
    *         . is the image used for drawing if not null
    *         . it is from imageCache if found in cache
    *         . it must be created (and put in cache) if not in cache
    */
   transient ImageIcon m_scaledImageIcon;
   transient boolean m_isTransparentySupported;
   /**
    * Set from the resolved file path through ImageUtil.isFormat, not from the image data;
    * scaleImage passes it to resizeImageIcon.
    */
   transient boolean m_isGIF;

   /**
    * True: the source icon is drawn unscaled; false: scaleImage builds a resized copy.
    */
   transient boolean m_useOrigImage=true;
   transient boolean m_keepAspectRatio=true;         // = false: scale width and height independently
   /**
    * When true, scaleImage resizes with resizeImageIcon (which also gets the GIF flag) instead of
    * resizeImage.
    */
   transient boolean m_useTransparency;

   /**
    * Set by updateFromNodeProps for Image_Node instances; such nodes always keep m_useSymbol on
    * and skip the mode recalculation.
    */
   transient boolean m_imageNode;
   /**
    * Alignment codes per the drawImage switches: 0 left/top, 1 center, 2 right/bottom; the offsets
    * are added after alignment.
    */
   transient int m_halign, m_valign, m_xoff, m_yoff;
   transient boolean m_useSymbol;
   transient boolean m_dimEleIsDimSym;
   /**
    * Mode 0 makes the node size follow the image and always enables the symbol; in any other mode
    * scaling and drawing need m_useSymbol.
    */
   transient int m_mode;

   //---------------------------------------------------------------------------
   /** imageCache: key=normalized image path (with size suffix for scaled images)
     *   . it contains the source imageIcon instances and the scaled ones
     */
   public static Map<String, ImageIcon> m_imageCache = new HashMap<String, ImageIcon>();
   /**
    * Sentinel cached for paths that could not be read or scaled, so a failed path is not retried
    * until clearImageCache; always compared by identity.
    */
   private static ImageIcon m_nullImageIcon = new ImageIcon();
   /**
    * Static scratch bounds used only for grid snapping in scaleImage, shared by all instances.
    */
   private static Rectangle2D m_tmpBds = new Rectangle2D.Double();

   //---------------------------------------------------------------------------
   public Image_Node_Util(int mode)
    { m_mode = mode;
      // Goes through setMode so the mode-0 rule that turns m_useSymbol on also applies at
      // construction.
      setMode(m_mode);
    }

   //---------------------------------------------------------------------------
   public void setMode(int mode)
    { m_mode = mode;
      // Only switches the symbol on; any other mode leaves m_useSymbol as it was.
      if ( m_mode==0 )
         m_useSymbol = true;
    }  

   //---------------------------------------------------------------------------
   public int getMode() {return m_mode;}

   //---------------------------------------------------------------------------
   //  clone
   public Object clone()
    { Image_Node_Util _cl=null;
      try
       { _cl = (Image_Node_Util)super.clone();
         if ( _cl!=null )
          { _cl.m_srcImageIcon    = null;
            _cl.m_scaledImageIcon = null;
            _cl.m_isTransparentySupported = m_isTransparentySupported;
            _cl.m_isGIF = m_isGIF;

            _cl.m_useOrigImage     = m_useOrigImage;
            _cl.m_keepAspectRatio  = m_keepAspectRatio;
            _cl.m_useTransparency = m_useTransparency;
            
            _cl.m_halign       = m_halign;
            _cl.m_valign       = m_valign;
            _cl.m_xoff         = m_xoff;
            _cl.m_yoff         = m_yoff;

            _cl.m_mode         = m_mode;
            _cl.m_useSymbol    = m_useSymbol;
            _cl.m_dimEleIsDimSym = m_dimEleIsDimSym;
          }  
       }
      catch(java.lang.CloneNotSupportedException clEx)
       {System.out.println("ERR_192476169866: "+clEx);}
      return(_cl);
    }  

   //----------------------------------------------------------------------------
   public boolean getKeepAspectRatio() {return m_keepAspectRatio;}

   //---------------------------------------------------------------------------
   //clearImageCache:
   public static void clearImageCache()
    { int cz=0;
      if (m_imageCache.size()>0) cz++;

      // Each cached image is flushed before the map is cleared. The sentinel has no image and is
      // skipped by the null check. Instances still hold their own icon references, and the next
      // update call reads the files again because the keys are gone.
      Iterator _itImg = m_imageCache.values().iterator();
      ImageIcon _imgIcon; java.awt.Image _img;
      while ( _itImg.hasNext() )
       { _imgIcon = (ImageIcon)_itImg.next();
         if  ( _imgIcon==null ) continue;
         _img = _imgIcon.getImage();
         if  ( _img==null ) continue;
         _img.flush();
       }  
      m_imageCache.clear();
    }

   //---------------------------------------------------------------------------
   //createImageCacheKey:
   private String createImageCacheKey(String _imagePath, int _width, int _height)
    {
      // The key comes from the path exactly as given, after separator conversion, not from the
      // resolved full path, so "img/a.png" and its absolute form get separate entries.
      String _cacheKey = File_Util.Instance().convertFileSeparator(_imagePath, false);
      // A size of 0x0, as the update methods pass, yields the bare path used for source images;
      // e.g. 120x80 without aspect ratio gives "path:120x80".
      if ( _width<1 && _height<1 ) return(_cacheKey);

      StringBuilder _sb = new StringBuilder();
      _sb.append(_cacheKey);
      _sb.append(":");
      _sb.append(_width);
      _sb.append("x");
      // With aspect ratio kept, the height part repeats the width, so 100x40 and 100x80 map to the
      // same key "path:100x100:kar"; the resized image takes its height from the width alone. The
      // marker keeps it apart from a free-scaled image of a 100x100 box.
      if  ( m_keepAspectRatio )
           _sb.append(_width).append(":kar");
      else _sb.append(_height);

      return _sb.toString();
    }

   //---------------------------------------------------------------------------
   public void updateFromNodeProps(Node node)
    { 
      if  ( node==null ) return;
      // Without node properties a throwaway object is used, so the NODE.IMAGEPATH write-back and
      // removal below have no lasting effect.
      Properties _nodeProps = node.getNodeProps();
      if  ( _nodeProps==null )
            _nodeProps = new Properties();
      //-------------------------------------------------
      String _imageFlags = _nodeProps.getProperty("NODE.IMAGEFLAGS", null);
      TsProperties tsProps = new TsProperties(_imageFlags);
      // Defaults to false on every call rather than keeping the current value, so a flags string
      // without USESYMBOL turns the symbol off.
      m_useSymbol = tsProps.getProperty("USESYMBOL", false);
      // Tests the mode left by the previous call, because the mode is recomputed only further
      // down; when it returns here, icons and settings keep their earlier values.
      if  ( m_mode!=0 && !m_useSymbol )
            return;
      m_useOrigImage = tsProps.getProperty("UOI", m_useOrigImage);
      m_keepAspectRatio = tsProps.getProperty("KAR", m_keepAspectRatio);
      m_useTransparency = tsProps.getProperty("UT", m_useTransparency);
      
      // Alignments fall back to center when absent, while the offsets and the other flags keep
      // their current values.
      m_halign = tsProps.getProperty("H_ALIGN", 1);  // center
      m_valign = tsProps.getProperty("V_ALIGN", 1);  // center
      m_xoff = tsProps.getProperty("XOFF", m_xoff);
      m_yoff = tsProps.getProperty("YOFF", m_yoff);
      m_dimEleIsDimSym = tsProps.getProperty("DIMELE_IS_DIMSYM", m_dimEleIsDimSym);
      //------------------------------------------------------
      boolean useFirstFrame = true;
      String _iconPath = _nodeProps.getProperty("NODE.IMAGEPATH", null);
      
      if ( _iconPath!=null ) _iconPath = _iconPath.trim();
      // A blank or whitespace-only path counts as no path, and the else branch then removes
      // NODE.IMAGEPATH.
      boolean _bIsImagePath = (_iconPath!=null && _iconPath.length()>0);

      if  ( _bIsImagePath )
       { 
         String _fullImagePath;
         // Relative paths are joined to the project directory, e.g. "img/a.png" with directory
         // "/p" becomes "/p/img/a.png".
         if  ( File_Util.Instance().isAbsolutePath(_iconPath) )
               _fullImagePath = _iconPath;
         else
          { String _sysBasePath = SelroTiaProps.Instance().getProjectDir();
            _fullImagePath = _sysBasePath + "/" + _iconPath;
          }
         _fullImagePath = File_Util.Instance().convertFileSeparator(_fullImagePath, false);

         //----------------------------------------------------------------------
         String _cacheKey = createImageCacheKey(_iconPath, 0, 0);
               //  . fetch imageicon from cache
         ImageIcon _imageIcon = m_imageCache.get(_cacheKey);
            // readImageIcon only create one time
         if  ( _imageIcon==null ) // null: not initialized
          { if  ( File_Util.Instance().isFile(_fullImagePath) )
             { _imageIcon = ImageUtil.readImageIconFromFile(_fullImagePath, useFirstFrame?1:0);
               if  ( _imageIcon==null )
                { System.out.println("WARN: ImageUtil.readImageIconFromFile1: image_not_found: "+_fullImagePath);
                  _imageIcon = m_nullImageIcon;
                }
             }
            else
             { _imageIcon = m_nullImageIcon;
             }
            m_imageCache.put(_cacheKey, _imageIcon);
          }
         //------------------------------
         if  ( _imageIcon!=null && _imageIcon!=m_nullImageIcon )
          {
            // An icon with a non-positive width or height is treated the same as a missing image.
            if ( _imageIcon.getIconWidth()>0 && _imageIcon.getIconHeight()>0 )
             { Image _bImage = _imageIcon.getImage();
               m_isTransparentySupported = ImageUtil.isImageTransparencySupported(_bImage);
               m_isGIF = ImageUtil.isFormat(_fullImagePath, "gif");

               // The cached object itself is kept, not a copy, so clearImageCache flushes the
               // image this instance still references.
               m_srcImageIcon = _imageIcon;
                 //adapt NODE.IMAGEPATH to transformed path
                 //(_fullImagePath may be deviated from _iconPath)
               _nodeProps.setProperty("NODE.IMAGEPATH", _cacheKey);
             }
            else
             { m_srcImageIcon    = null;
               m_scaledImageIcon = null;
             }
          }
          //imageIcon = null, or imageIcon==nulImageIcon
         else
          { m_srcImageIcon    = null;
            m_scaledImageIcon = null;
          }
       }
      else
       { _nodeProps.remove("NODE.IMAGEPATH");
         m_srcImageIcon    = null;
         m_scaledImageIcon = null;
       }

      //*************************************************************************
      //scaleImage
      m_imageNode      = node instanceof Image_Node;
      // In the default case the source icon is drawn as is, and in mode 0 the node bounds are
      // resized to it.
      if ( m_useOrigImage )  // default
           { m_scaledImageIcon = m_srcImageIcon;
             // adapt node bounds to the image size
             updateNodeWHFromImageSize(node);
           }
      else
          { scaleImage(node,
                       null, // imageFilePath
                       tsProps.getPropertyInteger("W", null), // scaleWidth
                       tsProps.getPropertyInteger("H", null)  // scaleHeight
                     );
          }
      //*************************************************************************
      if ( m_imageNode )
           { m_useSymbol = true;
             return;
           }
      // Other nodes get mode 0 when DIMELE_IS_DIMSYM is set, which setMode turns into m_useSymbol
      // true, and mode 1 otherwise.
      int tmp_mode = m_dimEleIsDimSym ? 0 : 1;
      setMode(tmp_mode);
      if ( m_mode==1 && !_bIsImagePath )
           { m_useSymbol = false; }
      // Rescales to the node bounds alone; scaleImage returns at once while m_useOrigImage is
      // true.
      if ( m_dimEleIsDimSym )
           scaleImage(node, null, null, null);
    }

   //---------------------------------------------------------------------------
   //----------------------------------------------------------------------------
   // update from image properties map
   public void updateFromImageProps(Map<String, Object> map)
    { if  ( map==null )  map = new HashMap<String, Object>();
      //-------------------------------------------------
      m_useSymbol = BooleanUtil.booleanValue(map.get("USE"), m_useSymbol);
      // When USE is false the method returns before the icons are touched, so the previous image
      // stays set.
      if  ( !m_useSymbol )
            return;
      //-------------------------------------------------
      m_useOrigImage = BooleanUtil.booleanValue(map.get("UOI"), m_useOrigImage);
      m_keepAspectRatio = BooleanUtil.booleanValue(map.get("KAR"), m_keepAspectRatio);
      m_useTransparency = BooleanUtil.booleanValue(map.get("UT"), m_useTransparency);
      
      // XOFF, YOFF, W and H must hold Integer or null and PATH a String, or these casts throw
      // ClassCastException.
      Integer xoff = (Integer)(map.get("XOFF"));
      m_xoff = xoff!=null ? xoff.intValue() : m_xoff;
      Integer yoff = (Integer)(map.get("YOFF"));
      m_yoff = yoff!=null ? yoff.intValue() : m_yoff;
      String _iconPath = (String)(map.get("PATH"));
      if ( _iconPath!=null ) _iconPath = _iconPath.trim();
      boolean _bIsImagePath = (_iconPath!=null && _iconPath.length()>0);
      boolean useFirstFrame = true;

      if  ( _bIsImagePath )
       { 
         String _fullImagePath;
         if  ( File_Util.Instance().isAbsolutePath(_iconPath) )
               _fullImagePath = _iconPath;
         else
          { String _sysBasePath = SelroTiaProps.Instance().getProjectDir();
            _fullImagePath = _sysBasePath + "/" + _iconPath;
          }
         _fullImagePath = File_Util.Instance().convertFileSeparator(_fullImagePath, false);

         //----------------------------------------------------------------------
         String _cacheKey = createImageCacheKey(_iconPath, 0, 0);
         //    . fetch imageicon from cache
         ImageIcon _imageIcon = m_imageCache.get(_cacheKey);
            // readImageIcon only create one time
         if  ( _imageIcon==null ) // null: not initialized
          { if  ( File_Util.Instance().isFile(_fullImagePath) )
             { _imageIcon = ImageUtil.readImageIconFromFile(_fullImagePath, useFirstFrame?1:0);
               if  ( _imageIcon==null )
                { System.out.println("WARN: ImageUtil.readImageIconFromFile2: image_not_found: "+_fullImagePath);
                  _imageIcon = m_nullImageIcon;
                }
             }
            else
             { _imageIcon = m_nullImageIcon;
             }
            m_imageCache.put(_cacheKey, _imageIcon);
          }
            
         //------------------------------
         if  ( _imageIcon!=null && _imageIcon!=m_nullImageIcon )
          {
            if ( _imageIcon.getIconWidth()>0 && _imageIcon.getIconHeight()>0 )
             { Image _bImage= _imageIcon.getImage();
               m_isTransparentySupported = ImageUtil.isImageTransparencySupported(_bImage);
               m_isGIF = ImageUtil.isFormat(_fullImagePath, "gif");

               m_srcImageIcon = _imageIcon;
             }
            else
             { m_srcImageIcon    = null;
               m_scaledImageIcon = null;
             }
          }
          //imageIcon = null, or imageIcon==nulImageIcon
         else
          { m_srcImageIcon    = null;
            m_scaledImageIcon = null;            
          }
       }
     else
       { m_srcImageIcon    = null;
         m_scaledImageIcon = null;
       }

      //*************************************************************************
      //scaleImage
      if ( m_useOrigImage )  // default
           { m_scaledImageIcon = m_srcImageIcon; }
      else
          { if ( _iconPath!=null && _iconPath.length()>0 )
             { scaleImage(null,
                          _iconPath, // imageFilePath
                          (Integer)(map.get("W")), // scaleWidth
                          (Integer)(map.get("H"))  // scaleHeight
                         );
             }
          }
      // A missing path disables the symbol, so drawImage(g, node) then returns null outside mode
      // 0.
      if ( !_bIsImagePath )
           m_useSymbol = false;
    }  

   //---------------------------------------------------------------------------
   // In icon mode, node width and height will be adapted to the image width and height
   private void updateNodeWHFromImageSize(Node node)
    {
      if ( node==null ) return;
      // Only mode 0 adapts the node to the image.
      if ( m_mode != 0 )
           return;
      // With no image the broken icon becomes the drawn icon, so the node takes its size and
      // drawImage shows it.
      if ( m_scaledImageIcon==null )
           m_scaledImageIcon = m_brokenImageIcon;
      if ( m_scaledImageIcon != null )
       { Rectangle2D _tmpRect = node.getBoundsRef();
         // The position is kept and the size set to the icon size, then snapped; NODE.WIDTH and
         // NODE.HEIGHT receive the snapped, truncated size rather than the raw icon size.
         _tmpRect.setFrame(_tmpRect.getX(),
                           _tmpRect.getY(),
                           m_scaledImageIcon.getIconWidth(),
                           m_scaledImageIcon.getIconHeight() );
         GridMgr.Instance().getGrid().snap(_tmpRect);
         Properties _nodeProps = node.getNodeProps();
         if ( _nodeProps != null )
          { int wd = (int)_tmpRect.getWidth();
            int hg = (int)_tmpRect.getHeight();
            _nodeProps.setProperty("NODE.WIDTH",  String.valueOf(wd));
            _nodeProps.setProperty("NODE.HEIGHT", String.valueOf(hg));
          }
       }
    }

   //---------------------------------------------------------------------------
   void scaleImage(Node myself
                  , String imageFilePath
                  , Integer scaleWidthI
                  , Integer scaleHeightI
                  )
    { 
      // Scaling needs a source icon, either mode 0 or the symbol flag, and the scaling flag;
      // otherwise the current scaled icon stays.
      if ( m_srcImageIcon==null )
           return;
      if ( m_mode!=0 && !m_useSymbol )
         return;
      if ( m_useOrigImage )
         return;
      //---------------------- scaling mode----------------------------------------
      Rectangle2D _tmpRect = (myself!=null) ? myself.getBoundsRef() : null;
      RenderingHints actRHints = SelroTia_RenderingHints.Instance().getPanelViewRenderingHints();
      // A static flag selects the export rendering hints while an image export runs.
      if  ( GraphExportUtil.INSIDE_IMAGE_EXPORT )
            actRHints = SelroTia_RenderingHints.Instance().getImageExportRenderingHints();

      double nWd = (myself!=null) ? (int)_tmpRect.getWidth() : 0;
      double nHg = (myself!=null) ? (int)_tmpRect.getHeight() : 0;
      // Only mode 1 lets explicit sizes override the bounds, e.g. node 100x50 with W=64 and no H
      // gives 64x50.
      if ( m_mode == 1 )
       { if ( scaleWidthI != null )
              nWd = (double)scaleWidthI;
         if ( scaleHeightI != null )
              nHg = (double)scaleHeightI;
       }

      //--------------------------------------------------
      int newWd = (int)nWd;
      int newHg = (int)nHg;

      // The size is snapped on a frame at the origin so that only the width and height are
      // affected.
      m_tmpBds.setFrame(0.0, 0.0,
                        newWd,
                        newHg);
      GridMgr.Instance().getGrid().snap(m_tmpBds);
      //--------------------------------------------------
      newWd = (int)m_tmpBds.getWidth();
      newHg = (int)m_tmpBds.getHeight();
      ImageIcon tSrcImageIcon = null;
      String cacheKey = null;
      Properties nodeProps = myself!=null ? myself.getNodeProps() : null;
      // Falls back to NODE.IMAGEPATH, which updateFromNodeProps rewrote to the cache key of the
      // source.
      if ( imageFilePath==null  && nodeProps!=null )
           imageFilePath = nodeProps.getProperty("NODE.IMAGEPATH", null);
      // Without any path no key is built, so the result is not cached and the image is resized
      // again on each call.
      if ( imageFilePath!=null && imageFilePath.length()>0 )
         { cacheKey = createImageCacheKey(imageFilePath, newWd, newHg);
           tSrcImageIcon = m_imageCache.get(cacheKey);
         }
      if  ( tSrcImageIcon==null )
       { //-------------------------------- start image operation--------------------------------------
         // m_useOrigImage is always false here because of the earlier return, so this reduces to
         // not using transparency.
         boolean doTransform = !m_useOrigImage
                               && !m_useTransparency
                               ;
         if ( doTransform )
          { java.awt.Image tImage = ImageUtil.resizeImage(m_srcImageIcon.getImage(),
                                                          newWd,
                                                          newHg,
                                                          m_keepAspectRatio,
                                                          null, // _destImgFlags = null,
                                                          actRHints
                                                          );
            if ( tImage!=null )
                 tSrcImageIcon = new ImageIcon(tImage);
          }
         else
          { tSrcImageIcon = ImageUtil.resizeImageIcon(m_srcImageIcon,
                                                      newWd,
                                                      newHg,
                                                      m_keepAspectRatio,
                                                      m_isGIF,
                                                      actRHints);
          }
    
         // A failed resize caches the sentinel so the same size is not attempted again.
         if  ( cacheKey!=null )
          { if ( tSrcImageIcon==null )
                 tSrcImageIcon = m_nullImageIcon;
            m_imageCache.put(cacheKey, tSrcImageIcon);  // tSrcImageIcon!=null
          }
       }
      // A null or sentinel result leaves the previous scaled icon in place.
      if ( tSrcImageIcon!=null && tSrcImageIcon!=m_nullImageIcon )
       { m_scaledImageIcon = tSrcImageIcon; }
      // In mode 0 the node then takes the scaled icon's snapped size.
      if  (m_mode==0 && myself!=null)
          updateNodeWHFromImageSize(myself);
    } // end: void scaleImage
    
   //----------------------------------------------------------------------------
   public static String toImageFlagsString(java.util.Map m)
    { HashMap flagsMap = new HashMap();
      addToFlagsMap(flagsMap, "UOI", m);
      addToFlagsMap(flagsMap, "KAR", m);
      addToFlagsMap(flagsMap, "UT", m);
      return StringUtil.convertMapToMapString(flagsMap, "");
    }

   //----------------------------------------------------------------------------
   private static void addToFlagsMap(HashMap flagsMap, String key, java.util.Map m)
    { if  ( m.containsKey(key) )
       { Boolean tmp = MapUtil.evalTo_Boolean(m, key, null);
         if  ( tmp!=null )
          { String tmpStr = BooleanUtil.toString(tmp, null);
            if  ( tmpStr!=null )
                  flagsMap.put(key, tmpStr);
          }
       }
    }
   
   //----------------------------------------------------------------------------
   public static boolean fromImageFlagsString(String imageFlags, String key, boolean _def)
    { boolean ret = _def;
      if  ( imageFlags==null || imageFlags.length()<1 )
            return ret;
      if  ( key==null || key.length()<1 )
            return ret;
      Map flagsMap = StringUtil.convertMapStringToMap(imageFlags);
      return MapUtil.evalTo_boolean(flagsMap, key, _def);
    }   
   
   //----------------------------------------------------------------------------
   public java.awt.geom.Rectangle2D drawImage(Graphics2D g, Basic_Node node)
    { 
      // Draws only in mode 0 or with the symbol enabled; otherwise the result is null.
      ImageIcon drawImageIcon = m_scaledImageIcon;
      if ( m_mode==0 || m_useSymbol )
       {
      if ( drawImageIcon==null )
       { if  ( m_useSymbol && m_srcImageIcon==null )   //brokenImage
              drawImageIcon = m_brokenImageIcon;
         if ( drawImageIcon==null )
              return(null);
       }
      if ( node==null )
           return(null);
      java.awt.Image drawImage = drawImageIcon.getImage();
      if ( drawImage==null )
           return(null);
      
      java.awt.geom.Rectangle2D _crect = node.getBoundsRef();

         // offsets for border width
      double xOff1 = 0.0, yOff1 = 0.0;
      // Border offsets keep left-, top-, right- or bottom-aligned images inside the border;
      // centered images ignore them.
      if ( node.isDrawBorder() )
         xOff1 = yOff1 = (double)node.getBorderStroke().getLineWidth();
      double xOff2 = xOff1/2.0, yOff2 = yOff1/2.0;
      // For odd line widths, e.g. 3: the offset 1.5 becomes 2.0 when getNachkommastellen of x is
      // 0, or 1.0 when right-aligned. The same applies vertically, and a width of 2 gives 1 with
      // no change.
      if ( yOff1>0.0 && (yOff1 % 2.0) != 0.0 ) {
         if ( NumberUtil.getNachkommastellen(_crect.getX())==0.0 )
            xOff2 += 0.5;
         if ( m_halign==2 )  // right
            xOff2 = xOff1/2.0 - 0.5;
         if ( NumberUtil.getNachkommastellen(_crect.getY())==0.0 )
            yOff2 += 0.5;
         if ( m_valign==2 )  // bottom
            yOff2 = yOff1/2.0 - 0.5;
      }
      
      double x = _crect.getX();
      double y = _crect.getY();
      int w = drawImageIcon.getIconWidth();
      int h = drawImageIcon.getIconHeight();
      // E.g. node x=10, width 100, icon 40: center gives 60-20=40 and right gives 110-40-offset;
      // values outside 0 to 2 leave x at the node edge with no border offset.
      switch  ( m_halign )
       { case 0 :  // left
             x = x + xOff2;
             break;
         case 1 :  // center
             x = _crect.getCenterX() - w/2.0;
             break;
         case 2 :  // right
             x = _crect.getMaxX() - w - xOff2;
       }
      switch  ( m_valign )
       { case 0 :  // top
             y = y + yOff2;
             break;
         case 1 :  // center
             y = _crect.getCenterY() - h/2.0;
             break;
         case 2 :  // bottom
             y = _crect.getMaxY() - h - yOff2;
       }

      x += m_xoff;
      y += m_yoff;

      // A null observer is passed, and drawing position is truncated to int while the returned
      // frame keeps the fractional values.
      ImageObserver iObserver=null;
      boolean isCycle=true;
      if  ( g!=null )
           g.drawImage(drawImage, (int)x, (int)y, iObserver); 
      if  ( !isCycle && m_isGIF && g!=null )
           g.drawImage(drawImage, (int)x, (int)y, iObserver); 

      m_tmpRect.setFrame( x, y, (double)w, (double)h );
      return m_tmpRect;
      }
      return (null);
    } //end_drawImage

   //---------------------------------------------------------------------------
   public java.awt.geom.Rectangle2D drawImage(Graphics2D g, double x, double y)
    { 
      // Unlike the node variant there is no mode or symbol check, no alignment and no border
      // offset: it draws at the given point plus the configured offsets.
      ImageIcon drawImageIcon = m_scaledImageIcon;
      if ( drawImageIcon==null )
       { if  ( m_useSymbol && m_srcImageIcon==null )   //brokenImage
              drawImageIcon = m_brokenImageIcon;
         if ( drawImageIcon==null )
              return(null);
       }
      java.awt.Image drawImage = drawImageIcon.getImage();
      if ( drawImage==null )
           return(null);
      
      // The returned frame uses the icon size, which can be the broken icon's size, and is the
      // same shared static rectangle.
      int w = drawImageIcon.getIconWidth();
      int h = drawImageIcon.getIconHeight();
      x += m_xoff;
      y += m_yoff;

      ImageObserver iObserver=null;
      boolean isCycle=true;
      if  ( g!=null )
           g.drawImage(drawImage, (int)x, (int)y, iObserver); 
      if  ( !isCycle && m_isGIF && g!=null )
           g.drawImage(drawImage, (int)x, (int)y, iObserver); 

      m_tmpRect.setFrame( x, y, (double)w, (double)h );
      return m_tmpRect;
    } //end_drawImage



 }//end:Image_Node_Util
