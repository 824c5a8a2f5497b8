/*
 * Draws a border whose four sides each have their own pixel width and color, and converts such
 * borders to and from a semicolon-separated text form. Widths and colors are set all at once, per
 * side, or merged from another border or insets. paintBorder draws each side as that many
 * one-pixel lines stepping inward, and getBorderInsets reports the same widths, so layout reserves
 * the space that gets painted. serialize writes four widths then four colors in the order top,
 * left, bottom, right, which is the order parse2's long form reads.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import app.gui.ColorMgr;
import app.util.NumberUtil;
import app.util.StringUtil;

/**
 * A simple border class that allows individual
 * border sides to be added to any component.
 * <p>
 * Each side has its own width and color. Sides are
 * identified by the SwingConstants values as follows:
 * <p>
 * NORTH = 1, EAST = 3, SOUTH = 5, WEST = 7
 */
public class SideLineBorder extends AbstractBorder implements SwingConstants {
	private int top;
	private int bottom;
	private int right;
	private int left;
	private Color topColor;
	private Color bottomColor;
	private Color rightColor;
	private Color leftColor;
	/**
	 * Built on first use by parse2 for the entry "0" (null color, zero width) and then returned to
	 * every such caller, so any change made to it is seen by all of them.
	 */
	private static SideLineBorder emptyInstance;
	
	/**
	 * When null, painting keeps whatever stroke the Graphics already has.
	 */
	private Stroke stroke;
	
	/**
	 * Creates a border of width 1 drawn on all sides.
	 *
	 * @param color the color of the border.
	 */
	public SideLineBorder(Color color) {
		this(color, 1);
	}
	


	public SideLineBorder(Color color, int width) {
		setColor(color);
		setWidth(width);
	}
	
	public SideLineBorder(Color color, Insets insets) {
		setColor(color);
		setInsets(insets);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g;
		
		Color originalColor = g2d.getColor();		
		Stroke originalStroke = g2d.getStroke();		
		
        g2d.setColor(topColor);	
        if (stroke != null) {
        	g2d.setStroke(stroke);
        }
        // Each side is drawn as one line per pixel of width, moving inward; for example top=2 at
        // y=10 draws rows 10 and 11. Sides are painted top, bottom, left, right, so the left and
        // right colors cover the corners.
        for (int i=0; i<top; i++) {
            g2d.drawLine(x, y+i, x+width-1, y+i );
        }
		
		g2d.setColor(bottomColor);
		for (int i=0; i<bottom; i++) {
			// Bottom lines start at the last pixel row, y+height-1, and move upward.
			g2d.drawLine(x, y+height-i-1, x+width-1, y+height-i-1);
		}
			
        g2d.setColor(leftColor);
        for (int i=0; i<left; i++) {
        	g2d.drawLine(x+i, y, x+i, y+height-1); 
        }
        
    	g2d.setColor(rightColor);        	
        for (int i=0; i<right; i++) {
        	g2d.drawLine(x+width-i-1, y, x+width-i-1, y+height-1);
		}

        // Stroke and color are restored so later painting with the same Graphics is unaffected.
        if (stroke != null) {
        	g2d.setStroke(originalStroke);
        }
        g2d.setColor(originalColor);
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c) {
		// The Insets constructor takes top, left, bottom, right, so the reported insets match the
		// painted widths exactly.
		return new Insets(top, left, bottom, right);
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		// The passed insets object is left unchanged; a new Insets is returned.
		return new Insets(top, left, bottom, right);
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#isBorderOpaque()
	 */
	public boolean isBorderOpaque() {
		return true;
	}

	/**
	 * @param stroke The stroke to set.
	 */
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}
	
	/**
	 * @param color The color to set on all sides.
	 */
	public void setColor(Color color) {
		this.topColor = color;
		this.bottomColor = color;
		this.rightColor = color;
		this.leftColor = color;
	}
	
	/**
	 * @param side EAST, NORTH, SOUTH etc
	 */
	public void setSideColor(Color color, int side) {		
		// Side values other than NORTH, SOUTH, EAST and WEST change nothing.
		switch (side) {
		case NORTH: this.topColor = color; 
		break;
		case SOUTH: this.bottomColor = color;
		break;
		case EAST: this.rightColor = color;
		break;
		case WEST: this.leftColor = color;
		break;
		}
	}
	
	public void setWidth(int width) {		
		top = width;
		bottom = width;
		right = width;
		left = width;
	}
	

	public void setInsets(Insets insets) {
		top = insets.top;
		bottom = insets.bottom;
		right = insets.right;
		left = insets.left;
	}
	
	/**
	 * @param side EAST, NORTH, SOUTH etc
	 */
	public void setSideWidth(int width, int side) {		
		switch (side) {
		case NORTH: this.top = width; 
		break;
		case SOUTH: this.bottom = width;
		break;
		case EAST: this.right = width;
		break;
		case WEST: this.left = width;
		break;
		}
	}
	
	/**
	 * Only widths are merged; colors stay as they are. Without overwrite each side keeps the
	 * larger width, e.g. top 1 merged with top 3 gives 3. A null argument changes nothing.
	 */
	public void merge(SideLineBorder other, boolean overwrite) {
		if (other != null) {
			if (overwrite) {
				top = other.top;
				bottom = other.bottom;
				right = other.right;
				left = other.left;
			} else {
				top = Math.max(top, other.top);
				bottom = Math.max(bottom, other.bottom);
				right = Math.max(right, other.right);
				left = Math.max(left, other.left);
			}
		}
	}
	
	public void merge(Insets insets, boolean overwrite) {
		if (insets != null) {
			if (overwrite) {
				top = insets.top;
				bottom = insets.bottom;
				right = insets.right;
				left = insets.left;
			} else {
				top = Math.max(top, insets.top);
				bottom = Math.max(bottom, insets.bottom);
				right = Math.max(right, insets.right);
				left = Math.max(left, insets.left);
			}
		}
	}
	
	/**
	 * A null or blank entry returns def. "0" returns the shared zero-width border. Two parts
	 * "width;color" give a uniform border. Four or more parts give per-side widths followed by up
	 * to four side colors. One part other than "0", or three parts, also returns def.
	 */
	public static SideLineBorder parse2(String entryString, SideLineBorder def) {
		SideLineBorder sideLineBorder = def;
		String entry = StringUtil.trim(entryString);
		
		if (entry!=null && entry.length()>=1) {
			if (StringUtil.equals(entry, "0", true)) {
				if (emptyInstance == null) {
					emptyInstance = new SideLineBorder(null, 0);
				}
				return emptyInstance;
			}
			
			String[] borderParts = StringUtil.split(entry, ";");
			int numBorderParts = 0;
			if (borderParts != null) {
				numBorderParts = borderParts.length;
			}
			if (numBorderParts < 1) {
				return sideLineBorder;
			}
			
			int width;
			Color pixelColor;
			
			if (numBorderParts == 2) {
				// An unreadable width falls back to 1 and an unreadable color to black.
				width = NumberUtil.convertTo_int(borderParts[0], 1);
				pixelColor = ColorMgr.Instance().parse(borderParts[1], Color.BLACK);
				SideLineBorder simpleSideLineBorder = new SideLineBorder(pixelColor);
				simpleSideLineBorder.setWidth(width);
				return simpleSideLineBorder;
			}
			
			if (numBorderParts >= 4) {				
				// if you got to here, then you have ability to
				// parse out individual insets from parts 0 - 3
				
				String[] insetString = new String[4];
				System.arraycopy(borderParts, 0, insetString, 0, 4);			
				int[] insetArray = NumberUtil.toIntArray((Object[]) insetString, (int[]) null, true);
				// A null result or one without exactly four numbers abandons parsing and returns
				// def.
				if (insetArray == null || insetArray.length != 4) {
					return sideLineBorder;
				}
			
				pixelColor = Color.BLACK;
				// Every side starts black, so sides whose color part is absent stay black.
				sideLineBorder = new SideLineBorder(pixelColor);
				sideLineBorder.setInsets( new Insets(insetArray[0], insetArray[1], insetArray[2], insetArray[3]) );
				
				// optional side colors follow in the order top, left, bottom, right
				Color sideColor;
				int borderColorIndex = 4;
				int borderPartLength = 4;
				int part = 0;
				// Reads parts 4 to 7 while they exist; for example "1;0;1;0;X" sets only the top
				// color from X and leaves the other sides black.
				while (numBorderParts > borderColorIndex && part < borderPartLength) {
					sideColor = ColorMgr.Instance().parse(borderParts[borderColorIndex], pixelColor);
					switch (part) {
					case 0: sideLineBorder.setSideColor(sideColor, NORTH); 
					break;
					case 1: sideLineBorder.setSideColor(sideColor, WEST); 
					break;
					case 2: sideLineBorder.setSideColor(sideColor, SOUTH); 
					break;
					case 3: sideLineBorder.setSideColor(sideColor, EAST); 
					break; 
					}
					borderColorIndex++;
					part++;
				}
			}
		}
		
		return sideLineBorder;
	}
	
	
	public static String serialize(Border border) {
		StringBuffer buf = new StringBuffer();	
		String delim = ";";
		// Anything that is not a SideLineBorder, including null, serializes to an empty string.
		if (border instanceof SideLineBorder) {
			SideLineBorder sideLineBorder = (SideLineBorder) border;
			buf.append(sideLineBorder.top);
			buf.append(delim);
			buf.append(sideLineBorder.left);
			buf.append(delim);
			buf.append(sideLineBorder.bottom);
			buf.append(delim);
			buf.append(sideLineBorder.right);
			buf.append(delim);
			buf.append(ColorMgr.Instance().format(sideLineBorder.topColor));
			buf.append(delim);
			buf.append(ColorMgr.Instance().format(sideLineBorder.leftColor));
			buf.append(delim);			
			buf.append(ColorMgr.Instance().format(sideLineBorder.bottomColor));
			buf.append(delim);
			buf.append(ColorMgr.Instance().format(sideLineBorder.rightColor));
		}
		
		return buf.toString();
	}

	/**
	 * True only when all four widths are below 1; a null border gives false.
	 */
	public static boolean isZeroWidth(SideLineBorder sideLineBorder) {
		boolean isZero = false;
		if (sideLineBorder != null) {
			if ((sideLineBorder.top < 1)  &&
				(sideLineBorder.left < 1) &&
				(sideLineBorder.bottom < 1) &&
				(sideLineBorder.right < 1))	{
				isZero = true;
			}
		}
		return isZero;
	}

	/**
	 * True only when all four side colors are null; a null border gives false.
	 */
	public static boolean hasNoColor(SideLineBorder sideLineBorder) {
		boolean isZero = false;
		if (sideLineBorder != null) {
			if ((sideLineBorder.topColor == null)  &&
					(sideLineBorder.leftColor == null) &&
					(sideLineBorder.bottomColor == null) &&
					(sideLineBorder.rightColor == null))	{
					isZero = true;
				}
		}
		return isZero;
	}	

}
