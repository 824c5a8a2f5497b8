/*
 * Draws a triangle arrow by handing the work to a private BasicArrowButton's paintTriangle, with
 * half the configured size as the triangle size. The reported width and height swap with the
 * direction, so the long side runs along the arrow's base.
 */
package ts.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowIcon implements Icon, SwingConstants
{
	 private static final int defaultSize = 11;
	 private int halfSize;
	 private int size;
	 private int direction;
	 private boolean filled;
	 private BasicArrowButton arrowButton;

	 public ArrowIcon(int direction, boolean filled)
	 {
		 this(defaultSize, direction, filled);
	 }

	 public ArrowIcon(int size, int direction, boolean filled)
	 {
		 // Integer division, so the default 11 gives 5.
		 this.halfSize 	= size/2;
		 this.size 		= size;
		 this.direction = direction;
		 this.filled 	= filled;
		 arrowButton 	= new BasicArrowButton(direction);
	 }

	 public void paintIcon(Component c, Graphics g, int x, int y)
	 {
		 arrowButton.paintTriangle(g, x, y, halfSize, direction, filled);
	 }

	 public int getIconWidth()
	 {
		 int result = size;
		 
		 // Any direction other than the four compass values keeps the starting value of size.
		 switch(direction)
		 {
			 case NORTH:
			 case SOUTH:
				 result = size;
				 break;
			 case EAST:
			 case WEST:
				 result = halfSize;
				 break;
		 }
		 
		 return result;
	 }

	 public int getIconHeight()
	 {
		 int result = halfSize;
		 
		 // An unknown direction keeps halfSize, so it reports size by halfSize like NORTH.
		 switch(direction)
		 {
			 case NORTH:
			 case SOUTH:
				 result = halfSize;
				 break;
			 case EAST:
			 case WEST:
				 result = size;
				 break;
		 }
		 
		 return result;
	 }
 
}
