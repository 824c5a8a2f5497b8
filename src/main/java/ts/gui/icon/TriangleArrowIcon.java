/*
 * Draws a triangle arrow through a BasicArrowButton's paintTriangle at half the given size,
 * shifting the drawing point inside the icon's box. When enabled, the box is size by half size
 * with the long side along the arrow's base, and the triangle is nudged along that side. When
 * disabled, the box is a full square and the triangle is shifted a quarter of size on both axes.
 */
package ts.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class TriangleArrowIcon implements Icon
{
	 private int size;
	 private int direction;
	 private boolean filled;
	 private boolean disabled 			= false;
	 private BasicArrowButton arrowButton;

	 public TriangleArrowIcon(int size, int direction, boolean disabled, boolean filled)
	 {
		 this.size 		= size;
		 this.direction = direction;
		 this.filled 	= filled;
		 this.disabled	= disabled;
		 
		 arrowButton 	= new BasicArrowButton(direction);
	 }

	 public void paintIcon(Component c, Graphics g, int x, int y)
	 {
		 if (!disabled)
		 {
			 switch(direction)
			 {
				 case SwingConstants.NORTH:
				 case SwingConstants.SOUTH:
					// With size 16, x moves by 3 for NORTH or SOUTH, while EAST or WEST moves y by
					// 4. Other directions get no shift.
					x += size/4-1;
					break;
				 case SwingConstants.EAST:
				 case SwingConstants.WEST:
					y += size/4;
					break;
			 }
			 arrowButton.paintTriangle(g, x, y, size/2, direction, filled);
		 }
		 else
		 {
			 // Both cases apply the same shift, so size 16 moves the point by 4 on each axis.
			 // Directions outside the four are left unshifted.
			 switch(direction)
			 {
				 case SwingConstants.NORTH:
				 case SwingConstants.SOUTH:
					x += size/4;
					y += size/4;
					break;
				 case SwingConstants.EAST:
				 case SwingConstants.WEST:
					x += size/4;
					y += size/4;
					break;
			 }
			 arrowButton.paintTriangle(g, x, y, size/2, direction, filled);
		 }
		 	
	 }

	 public int getIconWidth()
	 {
		 int result = size;
		 
		 // When disabled the width is always size. When enabled, EAST or WEST gives half, so 16
		 // gives 8.
		 if (!disabled)
			 switch(direction)
			 {
				 case SwingConstants.NORTH:
				 case SwingConstants.SOUTH:
					 result = size;
					 break;
				 case SwingConstants.EAST:
				 case SwingConstants.WEST:
					 result = size/2;
					 break;
			 }
		 else
			 result = size;
		 
		 return result;
	 }

	 public int getIconHeight()
	 {
		 int result = size;
		 // Mirrors the width: NORTH or SOUTH halves the height when enabled, and disabled keeps
		 // the full square.
		 if (!disabled)
			 switch(direction)
			 {
				 case SwingConstants.NORTH:
				 case SwingConstants.SOUTH:
					 result = size/2;
					 break;
				 case SwingConstants.EAST:
				 case SwingConstants.WEST:
					 result = size;
					 break;
			 }
		 else
			 result = size;
		 
		 return result;
	 }
}
