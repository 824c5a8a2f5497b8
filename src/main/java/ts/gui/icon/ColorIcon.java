package ts.gui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon showing a color as a raised 3D square.
 */
public class ColorIcon implements Icon
{

	private static final int defaultSize = 12;
	
	/**
	 * Size of icon in pixel.
	 */
	private int size = defaultSize;
	
	/**
	 * Color to visualize.
	 */
	private Color color;

	
	/**
	 * Creates a {@code ColorIcon} with standard size of 12x12 pixel displaying the selected color.
	 * 
	 * @param color Color to display.
	 */
	public ColorIcon(Color color)
	{
		this.color = color;
	}
	

	
	/**
	 * Creates a {@code ColorIcon} displaying the selected color with given size of icon.
	 * 
	 * @param color Color to display.
	 * @param size Size of icon in pixel.
	 */
	public ColorIcon(Color color, int size)
	{
		this.color = color;
		this.size  = size;
	}
	
	
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// The previous color is restored afterwards so the caller's Graphics state stays
		// unchanged.
		Color c2 = g.getColor();
		g.setColor(color);
		// fill3DRect derives its highlight and shadow edges from the current color, so the color
		// must be set first.
		g.fill3DRect(x, y, getIconWidth(), getIconHeight(), true);
		g.setColor(c2);
	}
	

	
	@Override
	public int getIconWidth()
	{
		return size;
	}
 
	
	@Override
	public int getIconHeight()
	{
		return size;
	}
	
	
	
	public Color getColor()
	{
		return color;
	}
}
