/*
 * Scales a graph or AWT image to fit the space left on a PDF page and adds it to an iText section.
 * measureImage reads the source size, taking the graph's bounds after refreshing its properties or
 * the image's pixel size, and flags sources that are wider than high. addGraphToSection uses that
 * size to find a scale that only ever shrinks, so the picture fits between the margins above a
 * reserved bottom band. For HTML or RTF output the picture is loaded from a PNG file. Otherwise an
 * AWT image is embedded directly, and a graph becomes a grey placeholder of the fitted size.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Section;

import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.ImageIcon;

import app.util.ImageUtil;
import app.util.MapUtil;
import app.util.NumberUtil;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.rendering.SelroTia_RenderingHints;

final class ImageFitter
{
	/**
	 * Red 12-point font for the inline error text added when no usable picture exists.
	 */
	private static Font errorFont = FontFactory.getFont("Helvetica", 
	                                                    12, 
	                                                    Font.NORMAL, 
	                                                    BaseColor.RED);
	

	/**
	 * Static, so the values are shared across all calls; reset at the start of each
	 * addGraphToSection call and set only when a placeholder is created.
	 */
	static float imageWidth;
	static float imageHeight;
	
/**
 * Ermittelt die Breite und Höhe der in graph oder image übergebenen
 * Grafik.<br>
 * <br>  
 * @param graph		Grafik als Graph
 * @param image		Grafik als Image
 * @param pResult	Breite bei pResult[0], Höhe bei pResult[1], 
 *							Image bei pResult[2] (nur ohne Graph)
 * @param action	Rückgabewert im Normalfall
 * @return				222, wenn die Grafik breiter als hoch ist, sonst action
 */
	public static final int measureImage(Graph graph, 
	                                     Image image, 
	                                     Object[] pResult, 
	                                     int action)
	{
	  int result = action;
	  
	  if (graph == null && image == null)
	  {
	  	return result;
	  }
	  
	  boolean useGraph = (graph != null);
	  boolean useImage = (image != null);
	  
	  double width = 0;
	  double height = 0;
	  Image img = null;
	  
	  if (useGraph == true)
	  {
	    // Graph properties are applied before measuring so the bounds reflect the current
	    // settings.
	    graph.updateFromGraphProps();
      Rectangle2D rect = graph.getBounds(null, 0);
      double x = rect.getX();
      double y = rect.getY();
      width = rect.getWidth();
      height = rect.getHeight();
	  } else if (useImage == true)
		{ 
			img = image;
			// Passing null as the observer returns -1 while the size is still unknown; the check
			// below then treats it as no usable picture.
			width = img != null ? img.getWidth(null) : -1;
			height = img != null ? img.getHeight(null) : -1;
		}
	  
	  // For a graph, the third slot stays null, because img is set only on the image path.
	  if ((pResult != null) && (pResult.length > 2))
	  {
	  	pResult[0] = width;
	  	pResult[1] = height;
	  	pResult[2] = img;
	  }
	  
	  // Example: 800 x 600 returns 222; 600 x 800 or 0 x 600 returns the caller's action
	  // unchanged.
	  if ((width < 1) || (height < 1))
	  {
	  	// keine verwertbare Grafik: result bleibt unverändert
	  } else if (width > height)
	  {
	    result = 222;
	  }
	  return result;	  
	}

	
/**
 * Fügt die übergebene Grafik in graph oder image 
 * in section passend ein.<br>
 * <br>  
 * @param graph		Grafik als Graph
 * @param image		Grafik als Image
 * @param section	Section zur Aufnahme der Grafik
 * @param doc			PDF-Dokument
 * @param reservedBottom	Anzahl Punkte, 
 * 											die ab Unterrand Doc reserviert bleiben
 * @param params	Optionen (CREATEHTML, CREATERTF, BILDPATH)
 * @param debugLevel	Debug-Level
 * @return				Ergebnis von measureImage,
 *							-1 ohne section bzw. doc,
 *							-2 ohne Grafik,
 *							-3 bzw. -31 bei Fehlern	
 */
	public static int addGraphToSection(Graph graph, 
	                                    Image image, 
	                                    Section section,
	                                    Document doc,
	                                    double reservedBottom,
	                                    Map params,
	                                    int debugLevel)
	{
	  if ((section == null) || (doc == null))
	  {
	  	return -1;
	  }
	  
	  imageWidth = 0;
	  imageHeight = 0;
	  
	  boolean useGraph = (graph != null);
	  boolean useImage = (image != null);
	  
	  Object[] pResult = new Object[3];
	  // Code 111 is passed as the normal result, so the return value is 111 for upright pictures
	  // and 222 for wider ones.
	  int action = measureImage(graph, image, pResult, 111);
	  double wdt = NumberUtil.convertTo_double(pResult[0], 0);
	  double hgt = NumberUtil.convertTo_double(pResult[1], 0);
	  Image realImage = (Image)pResult[2];
	  
	  if ((wdt < 1) || (hgt < 1))
	  {
	  	section.add(new Chunk("ERROR: no_image", errorFont));
	    return -2;
		}
	  
	  float margLft = 0;
	  float margRgt = 0;
	  float margTop = 0;
	  float margBtm = 0;
	  
    Rectangle pageSizeRect = doc.getPageSize();
    margLft = doc.leftMargin();
    margRgt = doc.rightMargin();
    margTop = doc.topMargin();
    margBtm = doc.bottomMargin();
    float pageWdt = pageSizeRect.getWidth();
    float pageHgt = pageSizeRect.getHeight();
    
    
    double availWdt = pageWdt - margLft - margRgt;
    // The bottom margin is subtracted three times in all, along with the reserved band. For
    // example, with A4 (842 high), 36-point margins and 50 reserved: 842 - 36 - 36 - 50 - 72 =
    // 648.
    double availHgt = pageHgt - margTop - margBtm - reservedBottom - 2*margBtm;
    
    if (wdt > hgt)
    {
      double splitWdt = availWdt;
    }
    
    // Clamped so that a reserved band taller than the page yields a zero scale instead of a
    // negative one.
    if (availHgt < 0)
    {
      availHgt = 0;
    }
    double offsetX = 0;
    double boxWdt = availWdt;
    double boxHgt = availHgt;
    
    // The smaller ratio keeps the aspect ratio. For example, a 1046 x 648 source in 523 x 648
    // gives min(0.5, 1.0) = 0.5 and a fitted size of 523 x 324.
    double scaleXY = Math.min(availWdt / wdt, availHgt / hgt);
    double fitWdt;
    double fitHgt;
    
    // Pictures smaller than the space are never enlarged; scale is capped at 1 and the original
    // size kept.
    if (scaleXY < 1)
    {
      fitWdt = scaleXY * wdt;
      fitHgt = scaleXY * hgt;
    } else
    {
      fitWdt = wdt;
      fitHgt = hgt;
      scaleXY = 1;
    }
    
    boolean createHtml = MapUtil.evalTo_boolean(params, "CREATEHTML", false);
    
    boolean createRtf = MapUtil.evalTo_boolean(params, "CREATERTF", false);
    
    boolean setupImageProps = true;
    
    if (useGraph == true)
    {
    	double x = 0;
      double y = 0;
      double width = fitWdt;
      double height = fitHgt;
    	Rectangle2D exportSize = new Rectangle2D.Double(x, y, width, height);
    	exportSize = (setupImageProps == true) ? null : exportSize;
    	// Starts from an empty hint set and adds the configured image-export hints.
    	RenderingHints renderingHints = new RenderingHints(null);
      renderingHints.add(SelroTia_RenderingHints.Instance().getImageExportRenderingHints());
      if ((createHtml == true) || (createRtf == true))
      {
      	// The PNG goes to a relative file name in the working directory and is overwritten on each
      	// call.
      	String pngFile = "temp.png";
      	String deflt = null;
        String fmt = "png";
        String tmpFilePath  = pngFile;
	  	  GraphExportUtil.Instance().exportGraphImage(graph, tmpFilePath, fmt, null, renderingHints, deflt, debugLevel);
	  	  try
        {
          com.itextpdf.text.Image addImage = com.itextpdf.text.Image.getInstance(tmpFilePath);
          addImage.setAlignment(Element.ALIGN_CENTER);
          // Wrapping the image in a chunk inside a paragraph lets it flow with the section text; a
          // failure returns -31 without adding anything.
          Chunk chk = new Chunk(addImage, 0, 0);
          Paragraph parMainText = new Paragraph(chk);
          section.add(parMainText);
        } catch (Exception ex)
        {
          System.out.println("ERR_230046696379a: " + ex);
          if (debugLevel > 1)
          {
        		ex.printStackTrace();
      		}
          return -31;
        }
      	
      	
      	return action; 
      }
	  	BufferedImage bufImage = null;
	  	if (bufImage != null)
        {
          int buf_wd = bufImage.getWidth();
          int buf_hg = bufImage.getHeight();
          realImage = bufImage;
          if (setupImageProps == false)
          {
          	scaleXY = 1;
          }
        }
      int dbg = 0;
    } else if ((useImage == true) && ((createHtml == true) || (createRtf == true)))
    {
      // On this path the picture is loaded from the BILDPATH option, not from the image argument;
      // any loading failure returns -31.
      String bildPath = MapUtil.evalTo_String(params, "BILDPATH", null);
      String pngFile = "temp.png";
      String picPath = "../PRJ/PRJ.DEMO_002/BILDER/Home_Grown_Framework_001.png";
      
      try
      {
        com.itextpdf.text.Image addImage = com.itextpdf.text.Image.getInstance(bildPath);
        addImage.setAlignment(Element.ALIGN_CENTER);
        Chunk chk = new Chunk(addImage, 0, 0);
        Paragraph parMainText = new Paragraph(chk);
        section.add(parMainText);
      } catch (Exception ex)
      {
        System.out.println("ERR_230046696379b: " + ex);
        if (debugLevel > 1)
        {
        	ex.printStackTrace();
    		}
        return -31;
      }
      
      return action;
    }
    
    com.itextpdf.text.Image addImage = null;
    boolean usePng_Images = false;
    
    // ohne Bild wird ein graues Platzhalter-Bild erzeugt
    if ((usePng_Images == false) && (realImage == null))
    {
    	byte RGB_Bild[] = null;
    	try
      {
    		int w = (int)fitWdt;
    		int h = (int)fitHgt;
        
        // One byte per pixel, because the image is built with one component of 8 bits; a 523 x 324
        // fit needs 169452 bytes.
        int pixel_count = w * h;
	    	
	    	RGB_Bild = new byte[pixel_count];
        for (int i = 0; i < RGB_Bild.length; i++)
        {
        	RGB_Bild[i] = (byte)127;
        }
        // The placeholder already has the fitted size, so it needs no scaling.
        addImage = com.itextpdf.text.Image.getInstance(w, h
				                                         ,1
				                                         ,8
				                                         ,RGB_Bild 
	    	                                           );
      
        imageWidth = w;
        imageHeight = h;
        
      } catch (Exception ex)
      {
        System.out.println("ERR_230046696379a: " + ex);
        if (debugLevel > 1)
        {
        	ex.printStackTrace();
      	  }
        return -3;
      }
    } 
    
    if ((usePng_Images == false) && (realImage != null))
    {
      try
      {
        // The AWT image is converted at its own pixel size; passing null means no colour is
        // treated as transparent.
        addImage = com.itextpdf.text.Image.getInstance(realImage, null);
      } catch (Exception ex)
      {
        System.out.println("ERR_230046696379a: " + ex);
        if (debugLevel > 1)
        {
        	ex.printStackTrace();
      	  }
        return -3;
      }
      if (scaleXY < 1)
      {
      	System.out.println("scale_image");
      	// Only the displayed size changes, to the fitted width and height; the embedded pixels
      	// stay at full resolution.
      	addImage.scaleAbsolute((float)fitWdt, (float)fitHgt);
      }
    } 
      
    if (usePng_Images == true)
    {
      if (scaleXY < 1)
      {
      	System.out.println("scale_image");
      	ImageIcon img = ImageUtil.resizeImageIcon(new ImageIcon(realImage), (int)fitWdt, (int)fitHgt, true, false,
      	                                          SelroTia_RenderingHints.Instance().getImageExportRenderingHints());
      	realImage = img != null ? img.getImage() : null;
      }
      try
      {
        addImage = com.itextpdf.text.Image.getInstance(realImage, null);
      } catch (Exception ex)
      {
        System.out.println("ERR_230046696379: " + ex);
        if (debugLevel > 1)
        {
        	ex.printStackTrace();
        }
        return -3;
      }
    } 
    
    
    if (addImage != null)
    {
      // Images embedded directly are left-aligned, unlike the centred PNG paths.
      addImage.setAlignment(Element.ALIGN_LEFT);
      section.add(addImage);
    }  
    
    return action; 
  }
}
