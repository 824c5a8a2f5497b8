/*
 * Fills a rectangle with a Paint given at construction or later through setPaint. Constructors
 * without a Paint draw nothing until one is set, and the no-argument size is 11 by 11.
 */
package ts.gui.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

public class PaintIcon implements Icon
{
	private int height;
	private int width;
	private Paint paint;

	
	
	public PaintIcon()
	{
		this(null,11, 11);
	}


	public PaintIcon(int size)
	{
		this(null, size, size);
	}

	
	public PaintIcon(Paint paint, int size)
	{
		this(paint, size, size);
	}
	
	
	public PaintIcon(int width, int height)
	{
		this(null, width, height);
	}
	
	
	public PaintIcon(Paint paint, int width, int height)
	{
		this.paint = paint;
		this.width = width;
		this.height = height;
	}

	
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Nothing is drawn without a paint or when either side is 1 or less. The fill is one pixel
		// short on each side, so 11 by 11 fills 10 by 10.
		if ((paint != null) && (width > 1) && (height > 1))
		{
			Graphics2D g2		= (Graphics2D)g;
			g2.setPaint(paint);
			g2.fillRect(x,y,width-1,height-1);
		}
	}

	
	public int getIconWidth()
	{
		return width;
	}
 
	
	public int getIconHeight()
	{
		return height;
	}


	public void setPaint(Paint paint)
	{
		this.paint = paint;
	}

}
