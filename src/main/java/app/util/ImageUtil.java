/*
 * Static helpers for AWT and Swing images: they load files through ImageIO or ImageIcon, convert
 * between Icon, Image and BufferedImage, scale, tint and gray images, and write them through
 * ImageIO writers. The scale methods check their factors and hand a pixel size to the matching
 * resize method, which either redraws onto a white RGB canvas or uses getScaledInstance. Format
 * lookups share a two-slot cache of lower-case ImageIO format names, filled on first request, and
 * loadImage and isSupportedFormat depend on it. File output goes through writeImageToFile, which
 * checks the extension and passes an open stream to writeBufferedImage, which closes it.
 */
package app.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.gui.ImageMgr;

public class ImageUtil
{
/**
 * Each slot stays null until getSupportedFormats fills it, and later calls then return that same
 * array instance.
 */
private static String[][] formatCache = new String[][] { null, null };			// formatCache[0][] holds writer formats; formatCache[1][] holds reader formats
/**
 * Passed as the component to paintIcon in iconToImage, for icons whose painting looks at a
 * component.
 */
private static JPanel paintPanel = new JPanel();


// =========================== start - static init ===========================

static
{
paintPanel.setOpaque(true);
paintPanel.setBackground(Color.WHITE);
}

// =========================== end - static init ===========================


public static Image colorizeImage(Image image, Color color)
{
	// With no pixel source or no tint the input comes back unchanged, so a caller that passed an
	// image always gets an image back.
	if (image == null || image.getSource() == null || color == null)
		return image;

// The filter runs lazily: the Toolkit image produces filtered pixels only when it is drawn, and
// the result is never a BufferedImage.
TransparentColorFilter filter = new TransparentColorFilter(color);
FilteredImageSource source = new FilteredImageSource(image.getSource(),filter);
image = Toolkit.getDefaultToolkit().createImage(source);
return image;
}

public static boolean isImageTransparencySupported(Image image)
{
	if (image == null)
		return false;

boolean b = false;
// A BufferedImage answers from its own color model, while any other image is sampled through a
// PixelGrabber.
if (image instanceof BufferedImage)
	{
	BufferedImage bi = (BufferedImage)image;
	ColorModel cm = bi.getColorModel();
	if (cm != null)
		b = cm.hasAlpha();
	}
 else
	{
	// Grabbing one pixel at 0,0 with forceRGB false makes the grabber report the producer's own
	// ColorModel rather than the default RGB model, and that model is what the alpha check needs.
	PixelGrabber pg = new PixelGrabber(image,0,0,1,1,false);
	boolean ok = false;
	try {
		ok = pg.grabPixels();
	} catch(InterruptedException ie) { ; }
	// If grabbing failed or was interrupted, ok stays false and the image is reported as having no
	// alpha.
	if (ok)
		{
		ColorModel cm = pg.getColorModel();
		b = cm.hasAlpha();
		}
	}
return b;
}

public static ImageIcon readImageIconFromFile(String filePath, int debug)
{
ImageIcon im = null;
	// BMP and WBMP paths are decoded through ImageIO by loadImage, and every other path goes to
	// the ImageIcon file constructor.
	if (isFormat(filePath,"bmp") || isFormat(filePath,"wbmp"))
		{
		Image image = loadImage(filePath);
		if (image != null)
			im = new ImageIcon(image);
		}
	 else
		im = new ImageIcon(filePath);
if (im != null)
	{
	int w = im.getIconWidth();
	int h = im.getIconHeight();
	// ImageIcon reports -1 for width and height when loading fails, so such an icon is flushed and
	// null is returned.
	if (w < 1 || h < 1)
		{
		if (debug > 0)
			System.out.println("ERR_133204360535r: invalid_width_height: " + filePath);
		Image image = im.getImage();
		if (image != null)
			image.flush();
		im = null;
		}
	}
return im;
}

/**
 * Returns null for a null or empty path, for a path whose suffix is not in the cached reader
 * format list, or when decoding fails.
 */
public static Image loadImage(String filePath)
{
BufferedImage image1 = null;
	if (filePath != null && filePath.length() > 0)
		{
		String format = ImageUtil.findFormatSuffix(filePath);
		if (format != null)
			{
			File file = new File(filePath);
			try {
				// ImageIO.read returns null instead of throwing when no registered reader accepts
				// the file, so both failure paths end in a printed message and a null result.
				image1 = ImageIO.read(file);	// get BufferedImage
				} 
			 catch(IOException ioe)
				{
				String s = "ERR_133204360535a: " + ioe;
	            System.out.println(s);
				}
			if (image1 == null)
				{
	            System.out.println("ERR_133204360535: Bild_konnte_nicht_dekodiert_werden: " + filePath);
				}
			}
		}
return image1;
}

/**
 * Close failures are printed and swallowed, so this can run inside finally blocks without
 * replacing an exception already thrown.
 */
public static void closeImageStream(ImageOutputStream iostream)
{
	if (iostream != null)
		{
		try {
			iostream.close();
			} 
		 catch(IOException e) 
			{
			String s = "ERR_189439595947: " + e;
            System.out.println(s);
			}
		}
}

/**
* @param  image       Ursprungsbild
* @param  factorX     Skalierungsfaktor bezogen auf Breite
* @param  factorY     Skalierungsfaktor bezogen auf Hoehe
* @return skaliertes Bild
*/
public static Image scaleImage(Image image, double factorX, double factorY, boolean symmetric, Color colorTransferAddition, RenderingHints renderingHints)
{
	Image newImage = null;
	
	if (image == null)
		return newImage;

	// Check if a symmetric scale is demanded
	if (symmetric == true)
		factorY = factorX;

	if (factorX < 0.001)
		return newImage;
	if (factorX > 1000)
		return newImage;
	if (factorY < 0.001)
		return newImage;
	if (factorY > 1000)
		return newImage;

	// Sizes are truncated and raised to at least 1; for example a 200x100 image at 0.001 gives
	// (int)0.2 = 0, which becomes 1, and an unknown width of -1 also ends at 1.
	int newWidth = (int)(image.getWidth(null) * factorX);
	if (newWidth < 1)
		newWidth = 1;

	int newHeight = (int)(image.getHeight(null) * factorY);
	if (newHeight < 1)
		newHeight = 1;

	// Both sizes are already final here, so symmetric is passed as false.
	newImage = ImageUtil.resizeImage(image,newWidth,newHeight,false,colorTransferAddition,renderingHints);

	return newImage;
}

public static Image resizeImage(Image image, int newWidth, int newHeight, boolean symmetric, Color colorTransferAddition, RenderingHints renderingHints)
{
	Image newImage = null;
	if (image == null)
		return newImage;

	if (newWidth < 1)
		return newImage;

	// Height follows the original aspect ratio; for example 400x300 resized to width 200 gives
	// factor 0.75 and height 150. If the original width is unknown, the given newHeight is kept.
	if (symmetric == true)
		{
		double originalWidth = image.getWidth(null);
		double originalHeight = image.getHeight(null);
		if (originalWidth > 0)
			{
			double factor = originalHeight / originalWidth;
			newHeight = NumberUtil.roundToInteger(newWidth * factor);
			}
		}
	if (newHeight < 1)
		return newImage;

	// The canvas is opaque RGB and filled white, so any transparent areas of the source come out
	// white.
	BufferedImage bi = new BufferedImage(newWidth,newHeight,BufferedImage.TYPE_INT_RGB);
	Graphics2D g = bi.createGraphics();
	// fill with white before painting the image
	Color colorOld = g.getColor();
	Color colorBackground = g.getBackground();
	g.setColor(Color.WHITE);
	g.setBackground(Color.WHITE);
	g.fillRect(0,0,newWidth,newHeight);
	g.setClip(0,0,newWidth,newHeight);
	// The old paint color and background are restored after the fill, so only the pixels change.
	g.setColor(colorOld);
	g.setBackground(colorBackground);
	
	// Without caller hints, antialiasing, quality rendering and bicubic interpolation are set.
	// Caller hints go through setRenderingHints instead of these defaults.
	if (renderingHints == null)
		{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		}
	  else
		g.setRenderingHints(renderingHints);
	
	// drawImage returns false while a Toolkit image is still loading, so the draw is retried once
	// after a short sleep, and the result of that second call is not checked.
	boolean done = g.drawImage(image,0,0,newWidth,newHeight,null);
	if (!done)
		{
		// image not fully loaded yet: wait briefly and draw once more
		ThreadUtil.sleep(27L);
		g.drawImage(image,0,0,newWidth,newHeight,null);
		}
	g.dispose();
	newImage = bi;
	
	// add color
	if (colorTransferAddition!=null)
		{
		Image colorTransImage = colorizeImage(newImage,colorTransferAddition);
		newImage = colorTransImage;
		}
	return newImage;
}

public static ImageIcon scaleImageIcon(ImageIcon imageIcon, double scaleFaktorX, double scaleFactorY, boolean symmetric, boolean higherQualityNotOptimalSpeed, RenderingHints renderingHints)
{
	ImageIcon newImageIcon = null;
	
	if (imageIcon == null)
		return newImageIcon;
	Image testImage = imageIcon.getImage();
	if (testImage == null)
		return newImageIcon;

	// Check if a symmetric scale is demanded
	if (symmetric == true)
		scaleFactorY = scaleFaktorX;

	if (scaleFaktorX < 0.001)
		return newImageIcon;
	if (scaleFaktorX > 1000)
		return newImageIcon;
	if (scaleFactorY < 0.001)
		return newImageIcon;
	if (scaleFactorY > 1000)
		return newImageIcon;

	double oldWidth  = imageIcon.getIconWidth();
	double oldHeight = imageIcon.getIconHeight();

	double factorX = scaleFaktorX;
	double factorY = scaleFactorY;

	// Unlike scaleImage, these sizes are rounded by NumberUtil.roundToInteger, so a 30x20 icon at
	// 1.5 becomes 45x30.
	int newX = NumberUtil.roundToInteger(factorX * oldWidth);
	int newY = NumberUtil.roundToInteger(factorY * oldHeight);
	
	// The target size is final at this point, so symmetric is passed as false.
	newImageIcon = resizeImageIcon(imageIcon,newX,newY,false,higherQualityNotOptimalSpeed,renderingHints);
	
	return newImageIcon;
}

public static ImageIcon resizeImageIcon(ImageIcon imageIcon, int newWidth, int newHeight, boolean symmetric, boolean higherQualityNotOptimalSpeed, RenderingHints renderingHints)
{
	ImageIcon newImageIcon = null;
	if (imageIcon == null)
		return newImageIcon;
	Image oldImage = imageIcon.getImage();
	if (oldImage == null)
		return newImageIcon;

	if (newWidth < 1)
		return newImageIcon;

	// The height is derived as in resizeImage, from the icon's own width and height.
	if (symmetric == true)
		{
		double originalWidth = imageIcon.getIconWidth();
		double originalHeight = imageIcon.getIconHeight();
		if (originalWidth > 0)
			{
			double factor = originalHeight / originalWidth;
			newHeight = NumberUtil.roundToInteger(newWidth * factor);
			}
		}
	if (newHeight < 1)
		return newImageIcon;

	Image newImage = null;
	try {
		// true selects SCALE_DEFAULT and false selects SCALE_SMOOTH. loadIconWithScale passes true
		// for GIF paths. getScaledInstance keeps transparency, unlike the white canvas in
		// resizeImage.
		newImage = oldImage.getScaledInstance(newWidth,newHeight,higherQualityNotOptimalSpeed ? Image.SCALE_DEFAULT : Image.SCALE_SMOOTH);
		}
	 catch(Throwable th)
		{
		System.out.println("ERR_217429097422: " + th);
		}
	if (newImage != null)
		newImageIcon = new ImageIcon(newImage);
	return newImageIcon;
}

public static BufferedImage toBufferedImage(Image image)
{
	if (image == null)
	    return null;

	// A BufferedImage is returned as the same instance, not a copy.
	if (image instanceof BufferedImage)
		return (BufferedImage)image;

	// This code ensures that all the pixels in the image are loaded
	Image newImage = new ImageIcon(image).getImage();
	if (newImage == null)
	    return null;

	int width = newImage.getWidth(null);
	int height = newImage.getHeight(null);

	if (width < 1 || height < 1)
	    return null;

	// Determine if the image has transparent pixels
	boolean hasAlpha = isImageTransparencySupported(newImage);

	// Create a buffered image with a format that's compatible with the screen
	BufferedImage bimage = null;
	// A screen-compatible image is tried first; with alpha it uses BITMASK, so each pixel ends up
	// either fully transparent or fully opaque.
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	try {
		// Determine the type of transparency of the new buffered image
		// Create the buffered image
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		int transparencyType = Transparency.OPAQUE;
		if (hasAlpha)
			transparencyType = Transparency.BITMASK;
		bimage = gc.createCompatibleImage(width,height,transparencyType);
		} 
	 catch(HeadlessException e) { ; } // No screen

	if (bimage == null)
		{
		// Create a buffered image using the default color model
		int imageType = BufferedImage.TYPE_INT_RGB;
		if (hasAlpha)
			imageType = BufferedImage.TYPE_INT_ARGB;
		bimage = new BufferedImage(width,height,imageType);
		}

	// Copy image to buffered image
	Graphics2D g = bimage.createGraphics();

	// Paint the image onto the buffered image
	g.drawImage(newImage,0,0,null);
	g.dispose();

	return bimage;
}

public static ImageIcon iconToImageIcon(Icon icon, Component component)
{
	if (icon == null)
		return null;
	ImageIcon imageIcon = null;
	BufferedImage img = null;
	int width = icon.getIconWidth();
	int height = icon.getIconHeight();
	// Icons with a width or height below 1 give null.
	if (width > 0 && height > 0)
		{
		// The ARGB buffer starts fully transparent; setting the color and background does not fill
		// it, so only what the icon paints becomes visible.
		img = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = img.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.setBackground(Color.WHITE);
		icon.paintIcon(component,graphics,0,0);
		graphics.dispose();
		imageIcon = new ImageIcon(img);
		}
	return imageIcon;
}

public static boolean writeBufferedImage(BufferedImage image1, OutputStream ostream, String imageFormatType, int debug)
{
boolean ok = false;
	if (image1 == null || ostream == null || imageFormatType == null)
		return false;
ImageWriter writer = null;
ImageOutputStream ios = null;
// Any value other than 1 sends JPEG through ImageIO.write like every other format.
int useJpegWriter = 1;
try {
	// The format name is compared ignoring case, so "JPG" also takes this path.
	if (useJpegWriter == 1 && "jpg".equalsIgnoreCase(imageFormatType))
		{
		Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
		if (iter.hasNext())
			writer = ( ImageWriter )iter.next();
		if (writer != null)
			{
			ios = ImageIO.createImageOutputStream(ostream);
			writer.setOutput(ios);
			// Write the image with the highest available compression quality
			IIOMetadata meta = null;
			IIOImage iioImage = new IIOImage(image1,null,meta);
			ImageWriteParam jpgWriteParam = writer.getDefaultWriteParam();
			jpgWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			float[] qualityArray = jpgWriteParam.getCompressionQualityValues();
			// If the writer offers no quality values, its default quality is used.
			int quImax = qualityArray != null ? qualityArray.length : 0;
			if (quImax > 0)
				jpgWriteParam.setCompressionQuality(qualityArray[quImax - 1]);
			writer.write(meta,iioImage,jpgWriteParam);
			ok = true;
			}
		}
	// Reached for every non-JPEG format and for JPEG when no JPEG writer is registered.
	// ImageIO.write returns false when no writer exists for the format name.
	if (writer == null)
		{
		ok = javax.imageio.ImageIO.write(image1,imageFormatType,ostream);
		}
	}
 catch(IOException e) 
	{
	// ok is set only after a write finishes, so an IOException always leaves the result false.
	String s = "ERR_124205286124a: " + e;
    System.out.println(s);
	if (debug > 0)
		e.printStackTrace();
	}
 finally
	{
	// Past the argument check the caller's stream is always closed here. Closing ios first lets it
	// flush any cached bytes into ostream before ostream itself is closed.
	closeImageStream(ios);
	IOUtil.Instance().close(ostream);
	if (writer != null)
		writer.dispose();
	}
return ok;
}

public static boolean writeImageToFile(BufferedImage image1, String pathOfFile, String imageFormatType, int debug)
{
boolean ret = false;
	if (pathOfFile == null || pathOfFile.length() < 1 || 
	    image1 == null || 
		imageFormatType == null || imageFormatType.length() < 1)
		return ret;
imageFormatType = StringUtil.toLowerCase(imageFormatType);
// For example "out/pic.PNG" with format "png" is written, while "pic.jpeg" with format "jpg" is
// skipped and gives false.
String fileNameP = File_Util.Instance().getBaseName2(pathOfFile);
String currentSuffix = File_Util.Instance().getFileExtension(fileNameP);
String currentSuffixLo = StringUtil.toLowerCase(currentSuffix);
	// only write if the file extension matches the image format
	if (currentSuffixLo != null && imageFormatType != null && 
	    currentSuffixLo.equals(imageFormatType))
		{
		FileOutputStream fos = null;
		try {
			// The file is created or truncated only after the extension check has passed.
			fos = new FileOutputStream( pathOfFile );
			// The return inside try still runs the finally block. Any exception from opening the
			// file is caught below and gives false.
			return ImageUtil.writeBufferedImage(image1,fos,imageFormatType,debug);
			} 
		 catch(Exception ioex) 
			{
			String s = "ERR_124205286124b: " + ioex;
		    System.out.println(s);
			}
		 finally
			{
			IOUtil.Instance().close( fos );
			}
		}
return ret;
}

/**
 * Re-encodes the first image of the first file together with its JPEG metadata into the second
 * file, and throws if nothing can be read.
 */
public void copyJpegMetadata(File firstImageFile, File secondImageFile)
 throws Exception
{
ImageReader readerJpg   = null;
ImageWriter writerJpg   = null;
ImageInputStream iisJpg = null;
ImageOutputStream iosJpg = null;
BufferedImage jd = null;
IIOMetadata meta = null;
	try {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("jpg");
        // Each registered JPEG reader is tried in turn until one returns metadata. readerJpg is
        // then the reader that succeeded, and its paired writer is used below.
        while (readers.hasNext() && meta == null)
			{
            readerJpg = readers.next();
            iisJpg = ImageIO.createImageInputStream(firstImageFile); 
            if (iisJpg != null)
				{
				readerJpg.setInput(iisJpg);
				jd = readerJpg.read(0);
				meta = readerJpg.getImageMetadata(0);
				// The stream is closed before the next reader opens a new one, since iisJpg is
				// overwritten on the next pass.
				if (meta == null)
					iisJpg.close();
				}
			}
        if (meta == null)
			{
			// This also happens when no JPEG reader is registered or no input stream could be
			// created for the file.
			throw new Exception("IPTCUtil: No metadata found");
			}
		// JPEG image found, now find a writer
		writerJpg   = ImageIO.getImageWriter(readerJpg);
		IIOImage iioImage = new IIOImage(jd,null,meta);
        iosJpg = ImageIO.createImageOutputStream(secondImageFile);
		ImageWriteParam jpgWriteParam = writerJpg.getDefaultWriteParam();
		jpgWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		jpgWriteParam.getCompressionQualityValues();
		writerJpg.setOutput(iosJpg);
		writerJpg.write(meta, iioImage, null);
		}
	 catch(Exception e)
		{
		// The exception is rethrown unchanged. The finally block disposes the reader and writer
		// and closes both streams, whichever step failed.
		throw e;
		}
	 finally
		{
		if (readerJpg != null)
			readerJpg.dispose();
		if (writerJpg != null)
			writerJpg.dispose();
        if (iisJpg != null)
			iisJpg.close();
		if (iosJpg != null)
			iosJpg.close();
		}
}

public static boolean isFormat(String fileName, String format)
{
	if (fileName == null || fileName.length() <= 0)
		return false;

	if (format == null || format.length() < 1)
		return false;
	format = StringUtil.trimChar(format,'*');
	format = StringUtil.trimChar(format,'.');
	if (format == null || format.length() < 1)
		return false;

	// The match uses "." + format, so "bmp" matches a.bmp but not a.wbmp, whose character before
	// bmp is w.
	String pat = "." + format;
	return StringUtil.endsWith(fileName,pat,true);
}

public static String[] getSupportedFormats(boolean write)
{
// Slot 0 holds writer names and slot 1 reader names, so each direction is computed once.
int ndx = write ? 0 : 1;
if (formatCache[ndx] == null)
	{
	String[] allFormatReader = ImageIO.getReaderFormatNames();
	String[] allMIMEReader   = ImageIO.getReaderMIMETypes ();
	String[] allFormatWriter = ImageIO.getWriterFormatNames();
	String[] allMIMEWriter   = ImageIO.getWriterMIMETypes ();
	String[] all = allFormatReader;
	// Both the reader and writer name lists are printed to standard output on the first fill of
	// either slot.
	System.out.print("Supported Image ReaderFormatNames: ");
	int usMax = 0;
	if (all != null)
		usMax = all.length;
	for(int us = 0;us < usMax;us++)
		{
		if (us > 0)
			System.out.print("|");
		System.out.print(all[us]);
		}
	System.out.println();
	all = allFormatWriter;
	System.out.print("Supported Image WriterFormatNames: ");
	usMax = 0;
	if (all != null)
		usMax = all.length;
	for(int us = 0;us < usMax;us++)
		{
		if (us > 0)
			System.out.print("|");
		System.out.print(all[us]);
		}
	System.out.println();
	all = write ? allFormatWriter : allFormatReader;
	Set<String> set = new CaseInsensitiveSet();
	usMax = 0;
	if (all != null)
		usMax = all.length;
	for(int us = 0;us < usMax;us++)
		set.add(all[us]);
	// The names are lower-cased into a sorted set. For example JPG, jpg, jpeg, PNG, wbmp gives
	// jpeg, jpg, png, wbmp, and the removals below leave jpg, png.
	SortedSet<String> sortedSet = new TreeSet<String>();			// sorted, lower case
	Iterator<String> it = set.iterator();
	while (it.hasNext())
		sortedSet.add(it.next().toLowerCase());
	// Removed names are unknown to isSupportedFormat and findFormatSuffix, so paths ending in them
	// are not recognized by loadImage.
	if (sortedSet.contains("wbmp"))
		sortedSet.remove("wbmp");
	if (sortedSet.contains("raw"))
		sortedSet.remove("raw");
	if (sortedSet.contains("jpg") && sortedSet.contains("jpeg"))
		sortedSet.remove("jpeg");				// jpeg->jpg
	// The cached array is handed to every caller, so changing its entries changes what later calls
	// see.
	formatCache[ndx] = new String[sortedSet.size()];
	int ixTmp = 0;
	it = sortedSet.iterator();
	while (it.hasNext())
		{
		formatCache[ndx][ixTmp++] = it.next();
		}
	}
return formatCache[ndx];
}

public static String[] sortFormatsByPriority(String[] imageFormats, int sorting)
{
	// Any sorting value other than 1 returns the same array untouched.
	if (sorting == 1)
		{
		int snsToMax = imageFormats != null ? imageFormats.length : 0;
		Vector untouched = new Vector();
		HashMap vmap = new HashMap();
		// Entries are lower-cased, and the first entries starting with png, gif, bmp and j are
		// pulled to the front in that order. For example tif, JPG, png, gif becomes png, gif, jpg,
		// tif. A null array with sorting 1 gives an empty array.
		for(int sns = 0;sns < snsToMax;sns++)
			{
			String s = StringUtil.toLowerCase(imageFormats[sns]);
			if (!vmap.containsKey("png") && StringUtil.startsWith(s,"png"))
				vmap.put("png",s);
			 else
			 if (!vmap.containsKey("gif") && StringUtil.startsWith(s,"gif"))
				vmap.put("gif",s);
			 else
			 if (!vmap.containsKey("bmp") && StringUtil.startsWith(s,"bmp"))
				vmap.put("bmp",s);
			 else
			 if (!vmap.containsKey("jpg") && StringUtil.startsWith(s,"j"))
				vmap.put("jpg",s);
			 else
				untouched.add(s);
			}
		Vector newList = new Vector();
		if (vmap.containsKey("png"))
			newList.add((String)vmap.get("png"));
		if (vmap.containsKey("gif"))
			newList.add((String)vmap.get("gif"));
		if (vmap.containsKey("bmp"))
			newList.add((String)vmap.get("bmp"));
		if (vmap.containsKey("jpg"))
			newList.add((String)vmap.get("jpg"));
		for(int i = 0;i < untouched.size();i++)
			{
			String s = (String)untouched.get(i);
			// Repeats are dropped, so tif and TIF among the remaining names give a single tif.
			if (newList.contains(s))
				continue;
			newList.add(s);
			}
		imageFormats = (String[])newList.toArray(new String[newList.size()]);
		}
return imageFormats;
}

public static boolean isSupportedFormat(String imageFormat, boolean write)
{
	if (imageFormat == null || imageFormat.length() < 1)
		return false;

	imageFormat = StringUtil.trimChar(imageFormat,'*');
	imageFormat = StringUtil.trimChar(imageFormat,'.');
	if (imageFormat == null || imageFormat.length() < 1)
		return false;

	// When the cached list holds jpg, "jpeg" is not in it and returns false.
	String[] formatNames = getSupportedFormats(write);
	int snsToMax = formatNames != null ? formatNames.length : 0;
	for(int sns = 0;sns < snsToMax;sns++)
		if (StringUtil.equals(formatNames[sns],imageFormat,true))
			return true;

return false;
}

public static String findFormatSuffix(String filePath)
{
String[] formatNames = ImageUtil.getSupportedFormats(false);
int snsToMax = formatNames != null ? formatNames.length : 0;
// The list is sorted, so the first matching name in that order wins, and the suffix is returned
// with its dot, as in ".png" for photo.png.
for(int sns = 0;sns < snsToMax;sns++)
	{
	String pat = "." + formatNames[sns];
	if (StringUtil.endsWith(filePath,pat,true) == true)
		return pat;
	}
return null;
}

/**
 * Getrennt durch ; enthaelt der Parameter evtl. einen Skalierungsfaktor
 * @param  spec image-name ; scale-factor
 * @return spec[2] Bildname und Faktor getrennt
 */
public static String[] splitSpec(String spec)
{
// The array always has two slots, and a missing name or factor stays null. Text after a second
// separator is ignored; for example "icons/open.png;50%" gives icons/open.png and 50%.
String[] r = new String[2];
	if (spec == null)
		return r;
String[] arr1 = StringUtil.split(spec,";");
int snsMax1 = arr1 != null ? arr1.length : 0;
	if (snsMax1 < 1)
		return r;
	if (snsMax1 > 0)
		r[0] = arr1[0];
	if (snsMax1 > 1)
		r[1] = arr1[1];
return r;
}

public static ImageIcon loadIconWithScale(String imageSpec, String folderNameImages)
{
	ImageIcon imageIcon = null;
	if (imageSpec == null || imageSpec.length() < 1)
		return imageIcon;

	boolean animate = false;
	String imagePath = imageSpec;
	String sFactor = null;
	String[] sa1 = splitSpec(imageSpec);
	int snsMax = sa1 != null ? sa1.length : 0;
	if (snsMax > 0)
		imagePath = StringUtil.toString(sa1[0],true,null);
	if (imagePath == null || imagePath.length() < 1)
		return imageIcon;
	File imageFile = new File(imagePath);
	boolean imageIconIsAbsolute = imageFile.isAbsolute();
	// Relative names are joined to the folder with "/". Absolute paths are used as given.
	if (!imageIconIsAbsolute)
		imagePath = folderNameImages + "/" + imagePath;

	// Loading goes through ImageMgr, and a null result ends the method before any scaling.
	imageIcon = ImageMgr.Instance().loadImageIcon(imagePath);
	if (imageIcon == null)
		return imageIcon;

	// GIF images may be animated
	if (imagePath.toLowerCase().endsWith(".gif"))
		animate = true;
	int scale = 0;
	if (snsMax > 1)
		{
		sFactor = StringUtil.toString(sa1[1],true,null);
		// sFactor may be like 25% or 86%
		if (StringUtil.contains(sFactor,'%'))
			{
			Number nm = NumberUtil2.parseNumber("0'%'", sFactor, null, null);  // read number formatted like 87%
			if (nm != null)
				{
				double doubleFactor = nm.doubleValue();
				doubleFactor /= 100.0;
				ImageIcon imageIconS = scaleImageIcon(imageIcon,doubleFactor,doubleFactor,true,animate,null);
				// If scaling fails, the unscaled icon is still returned.
				if (imageIconS != null)
					imageIcon = imageIconS;
				scale = 0;
				}
			}
		}
return imageIcon;
}

public static ImageIcon grayscaleIcon(ImageIcon imageIconOld)
{
// Uses 50 percent gray on the brightening GrayFilter.
return grayscaleIconWithLevel(imageIconOld, 50);
}

public static ImageIcon grayscaleIconWithLevel(ImageIcon imageIconOld, int darknessInPercent)
{
	ImageIcon newIcon = null;
	if (imageIconOld != null)
		{
		Image image = imageIconOld.getImage();
		if (image != null)
			{
		  // GrayFilter(true, p) turns pixels gray and brightens them by p percent, where p runs
		  // from 0 to 100.
		  image = applyGrayFilter(new GrayFilter(true,darknessInPercent), image);
		  if (image != null)
			  newIcon = new ImageIcon(image);
		  }
		}
return newIcon;
}

public static Image applyGrayFilter(GrayFilter grayFilter, Image image)
{
	if (grayFilter == null || image == null)
		return null;

	// The result is a lazily filtered Toolkit image. A null filter or image gives null.
	ImageProducer ip = new FilteredImageSource(image.getSource(), grayFilter);
	return Toolkit.getDefaultToolkit().createImage(ip);
}

public static Image iconToImage(Icon icon)
{
	if (icon instanceof ImageIcon)
		{
		// An ImageIcon gives back its own Image instance, with no copy and no screen access.
		return ((ImageIcon)icon).getImage();
		}
	int w = icon.getIconWidth();
	int h = icon.getIconHeight();
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	GraphicsDevice device = ge.getDefaultScreenDevice();
	GraphicsConfiguration config = device.getDefaultConfiguration();
	// createCompatibleImage without a transparency argument gives an opaque image, so the painted
	// result has no alpha. The white background is set but not filled. This path needs a screen
	// device.
	BufferedImage image = config.createCompatibleImage(w, h);
	Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_NORMALIZE);
    g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	g.setBackground(Color.WHITE);
	g.setColor(Color.BLACK);
	icon.paintIcon(paintPanel,g,0,0);
	g.dispose();
	return image;
}

/** @see #writeImageToFile(BufferedImage, String, String, int) */
public static boolean writeImage(BufferedImage image1, String pathOfFile, String imageFormatType, int debug)
{
// Delegates with the same arguments and result, so the extension check and stream closing of
// writeImageToFile apply here as well.
return writeImageToFile(image1, pathOfFile, imageFormatType, debug);
}
}
