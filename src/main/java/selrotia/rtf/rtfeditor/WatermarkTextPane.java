package selrotia.rtf.rtfeditor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.gui.NonWrapping_JTextPane;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;
import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Ein modifiziertes JTextPane, welches ein Wasserzeichen zeichnen kann.
 * Die Methode <code>drawWatermark()</code> tut dies.
 * Ausserdem kann
 * dank <code>setWidthNonWrapping(true)</code> um eine
 * Eigenschaft erweitert werden, die das Textpane veranlasst,
 * Zeilen nicht 'umzubrechen', sondern bei Bedarf horizontal zu scrollen.
 *
 */
public class WatermarkTextPane extends NonWrapping_JTextPane {
	/**
	 * Near-white gray, so the faint watermark stays visible against the background.
	 */
	private static final int GRAY_LEVEL = 251;
	
	private static final Color BACKGROUND_COLOR = new Color(GRAY_LEVEL, GRAY_LEVEL, GRAY_LEVEL);
	/**
	 * Only 5% opacity, so the watermark hardly covers the text.
	 */
	private static AlphaComposite WATERMARK_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.05f);
	/**
	 * The image state is static and shared by all instances, so it loads once per class, not per
	 * pane.
	 */
	private static ImageIcon watermarkIcon;
	private static Image watermarkImage;
	private static int imageWidth, imageHeight;
	private static boolean tiled;
	private static AttributedString watermarkText;
	
	static {
		// The watermark caption, built once when the class loads.
		String sx = StringUtil.createString(new int[]{101,97,115,121,84,117,114,116,108,101,174,32,45,68,
				101,109,111,118,101,114,115,105,111,110});    	
    	Font font = new Font("Arial", Font.PLAIN, 12);
    	AttributedString s1 = new AttributedString(sx);
    	s1.addAttribute(TextAttribute.FONT, font);
    	watermarkText = s1;
	} // Ini

	public WatermarkTextPane() {
		this.setBackground(BACKGROUND_COLOR);
	} // Konstruktor

	
	@Override
	protected void paintComponent(Graphics g) {
		// The text is painted first, so the watermark is blended over it.
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		boolean licensed = SelroTiaUtil.Instance().isLicensedVersion();
		
		// PREVER-Flag: Wasserzeichen auch in der lizenzierten Version zeichnen
		if (licensed && SelroTia_StatCfg.Instance().isFlagTrue(SelroTia_StatCfg.PREVER, false)) {
			licensed = false;
		}
		
		if (!licensed) {
	        // Loaded lazily on the first unlicensed paint; if the icon cannot be found,
	        // watermarkIcon stays null and loading is retried on every paint.
	        if (watermarkIcon == null) {
	        	loadWatermark(ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_160x120.png"));
	        	this.setTiled(true);
	        }

	        Rectangle2D bounds = this.getBounds();
			drawWatermark(g2, (int) bounds.getWidth(), (int) bounds.getHeight());
		}
	} // paintComponent()
	
	
    private void loadWatermark(ImageIcon icon) {
    	// A null icon leaves the previous state untouched, and drawWatermark then draws nothing.
    	if (icon != null) {
    		watermarkIcon = icon;
    		watermarkImage = watermarkIcon.getImage();
    		imageWidth = watermarkImage.getWidth(null);
    		imageHeight = watermarkImage.getHeight(null);
    	}
    } // loadWatermark()
	
    private void setTiled(boolean b) {
    	tiled = b;
    } // setTiled()

    /**
     * The original composite is saved and restored, so later painting on g2 is not left at 5%
     * opacity.
     */
    protected void drawWatermark(Graphics2D g2, int width, int height) {
        // Eine Grafik als Wasserzeichen soll gezeichnet werden
    	if (watermarkIcon != null) {
	        // -- Pseudo-Transparenz mit AlphaComposite
	        Composite oldComposite = g2.getComposite();                
	        g2.setComposite(WATERMARK_COMPOSITE);
	        
	        if (tiled) {
	        	
	        	// -- Wasserzeichen wiederholen (tile)
	            int xStart = 20;
	            // Tiling starts 20 px in from the top-left corner.
	            int x = xStart, y = 20;
	            int iconWidth = watermarkIcon.getIconWidth();
	            int iconHeight = watermarkIcon.getIconHeight();
	            
	            // extra Zwischenraum zu Icon-Grafik dazugeben
	            iconWidth += 75;
	            // Step = icon size plus the gap, so a 160x120 icon repeats every 235 px across and
	            // 180 px down.
	            iconHeight += 60;
	            
	            int maxX = width;
	            int maxY = height;
	            
	            while(y < maxY) {
	                while(x < maxX) {                       
	                    watermarkIcon.paintIcon(null, g2, x, y);
	                    // -- Text unter dem Icon ausgeben
	                    g2.drawString(watermarkText.getIterator(), x, y + 150);
	                    x += iconWidth;
	                }
	                // Each row starts again at the left margin.
	                x = xStart;  // Rand links setzen
	                y += iconHeight;
	            }
	            
	        } else {
		        // -- Grafik nur einmal zeichnen
	            if (watermarkImage != null) {
	
	            	int dx1, dx2, dy1, dy2, sx1, sy1, sx2, sy2;
	            	Color c;
	
	              	dx1 = 0;
	              	dy1 = 0;
	            	// The single image is stretched over the whole pane, whatever its own aspect
	            	// ratio.
	            	dx2 = width;   // Bild darf ganzes Pane ausfuellen
	            	dy2 = height;  // dto.
	            	sx1 = 0;
	            	sy1 = 0;
	            	sx2 = imageWidth;
	            	sy2 = imageHeight;
	            	c = Color.WHITE;

	            	/*
	            	 * public boolean drawImage(Image img,
				                         int dx1, int dy1, int dx2, int dy2,
				                         int sx1, int sy1, int sx2, int sy2,
				                         Color bgcolor,
				                         ImageObserver observer)
				                                    
	            	 * The image is drawn inside the specified area of 
	            	 * this graphics context. The coordinates of the rectangle 
	            	 * in the image which gets drawn are (sx1,sy1) and (sx2,sy2). 
	            	 * The image is scaled if necessary to fit the specified rectangle. 
	            	 * The image is clipped to fit the specified rectangle 
	            	 * if it extends beyond the boundaries of the rectangle. 
	            	 * 
	            	 * This method does nothing if there is a 
	            	 * null pixel in any of the area rectangles.
	            	 */
	            	g2.drawImage(watermarkImage, 
	            			dx1, dy1, dx2, dy2, // dest.
	            			sx1, sy1, sx2, sy2, // source
	            			c, null);
	            	
	            	// -- Text ueber dem Panel ausgeben
	            	int x = (width - 80) / 2;
	            	// -- Uebergeben wird hier das AttributedString --> iterator
	            	g2.drawString(watermarkText.getIterator(), x, 30); 
	            }
	        }
	        g2.setComposite(oldComposite);
    	} // if
    } // drawWatermark()
    

} // class WatermarkTextPane
