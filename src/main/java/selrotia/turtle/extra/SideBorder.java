package selrotia.turtle.extra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Draws a translucent border on one or two edges chosen by a SwingConstants corner value; any
 * value other than NORTH_EAST, SOUTH_WEST or NORTH_WEST falls through to the SOUTH_EAST layout.
 */
public class SideBorder implements Border, SwingConstants
	{
	//  Instance variables
	private int thickness = 3;
	private Color color;
	private int side = SOUTH_EAST; //  default side

	/**
	Convenience constructor for a 3 pixel border
	 */
	public SideBorder()
		{
		this( 3, null, SOUTH_EAST);
		}

	/**
	Convenience constructor for a border of the given thickness
	@param thickness the thickness of the border
	 */
	public SideBorder(int thickness)
		{
		this( thickness, null, SOUTH_EAST);
		}

	/**
	Allow the color of the border to be specified
	@param thickness the thickness of the border
	@param color the color of the border
	@param side SwingConstants constant for side
	 */
	public SideBorder(int thickness, Color color, int side)
		{
		// Zero or negative thickness falls back to 3 rather than producing empty or inverted
		// insets.
		this.thickness = thickness < 1 ? 3 : thickness;
		// The color always gets alpha 0x80, so even an opaque color passed in paints half
		// transparent; null becomes black.
		this.color = withAlpha( color == null ? Color.black : color, 0x80);
		this.side = side;
		}

	/**
	Create a Color for the specified Color
	and alpha value
	@param  color Color to calculate from
	@param  alpha alpha value to set
	@return       the new Color
	 */
	private Color withAlpha(Color color, int alpha)
		{
		// Only the RGB channels are kept; any alpha on the input is replaced.
		return new Color( color.getRed(), color.getGreen(), color.getBlue(), alpha);
		}

	/**
	The left, right, top and bottom amount of padding for the border
	@param  component the component where this border is looked
	 */
	@Override
	public Insets getBorderInsets(Component component)
		{

		switch (this.side)
			{
			case SwingConstants.NORTH_EAST:
				return new Insets( this.thickness, 0, 0, this.thickness);
			case SwingConstants.SOUTH_WEST:
				return new Insets( 0, this.thickness, this.thickness, 0);
			case SwingConstants.NORTH_WEST:
				return new Insets( this.thickness, this.thickness, 0, 0);
			}
		// The default side reserves four times the thickness on the right, e.g. 12 pixels for
		// thickness 3, matching the wide strip painted there.
		return new Insets( 0, 0, this.thickness, this.thickness * 4);
		}

	/**
	A flag indicating whether or not this border fully opaque
	If the border is fully opaque, the component will paint
	every pixel within the region bounded by
	getBorderInsets()
	 */
	@Override
	public boolean isBorderOpaque()
		{
		// False because the paint color is translucent and only part of the insets is filled.
		return false;
		}

	/**
	Paint the border for the specified component
	@param component the component for which this border is being painted
	@param g         the paint graphics
	@param x         the x position of the painted border
	@param y         the y position of the painted border
	@param w         the width of the painted border
	@param h         the height of the painted border
	 */
	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
		{

		g.setColor( color);

		if (this.side == SwingConstants.SOUTH_WEST)
			{
			// The vertical strip starts one thickness below the top, leaving the top-left corner
			// unpainted.
			g.fillRect( x, y + this.thickness, this.thickness, h - this.thickness);
			g.fillRect( x + this.thickness, y + h - this.thickness, w - this.thickness * 2, this.thickness);

			}
		else if (this.side == SwingConstants.NORTH_EAST)
			{
			g.fillRect( (x + w) - this.thickness, y, this.thickness, h - this.thickness);
			// The height argument is y + thickness, not thickness, so the strip grows taller when
			// y is not zero.
			g.fillRect( x + this.thickness, y, w - this.thickness * 2, y + this.thickness);

			}
		else if (this.side == SwingConstants.NORTH_WEST)
			{
			g.fillRect( x, y, this.thickness, h - this.thickness);
			g.fillRect( x + this.thickness, y, w - this.thickness * 2, y + this.thickness);

			}
		else
			{
			// The right strip is four thicknesses wide, matching the right inset.
			g.fillRect( (x + w) - this.thickness * 4, y + this.thickness, this.thickness * 4, h - this.thickness);

			// The bottom strip is painted with the border color.
			g.setColor( color);
			g.fillRect( x + this.thickness, (y + h) - this.thickness, w - this.thickness * 2, this.thickness);
			}
		}

	}
