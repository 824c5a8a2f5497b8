/*
 * Draws a right-pointing arrow with a drop shadow behind a label. The constructor puts the label
 * in the left table column and a spacer in the right, and the spacer takes its preferred width
 * from arrowTip. getArrowShape computes the outline from the current bounds and insets and stores
 * arrowTip as a side effect. paintComponent calls it on every paint, so the spacer follows the
 * last shape computed.
 */
package selrotia.turtle.extra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Path2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.border.GradientBorder;
import ts.gui.tablelayout2.TableLayout;

public class ArrowPanel extends JPanel
{
	private JLabel label;

	public static RenderingHints renderingHints
		= new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

	/**
	 * Horizontal length of the pointed tip, set by getArrowShape; it is zero until the first shape
	 * is computed.
	 */
	double arrowTip;

	// Colour of the drop shadow
	private static final Color shadowColor = GradientBorder.darken( Color.LIGHT_GRAY, 25.0);
	private static final int shadowOffset = 6;

	static
		{
		renderingHints.put( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		}

	public ArrowPanel()
		{
		super( null);

		final JLabel label;

		TableLayout layout = new TableLayout();
		layout.setHGap( 0);
		layout.setVGap( 0);
		layout.setColumnsAndRows( new double[] { -1.0, -2.0 }, new double[] { -1.0 });
		setLayout( layout);

		label = new JLabel();

		add( label, "0 0 C C"); //$NON-NLS-1$
		this.label = label;

		add( new SpacerComponent( this), "1 0 C C");
		}

	public void setLabelText(final String labelText)
	{
		label.setText( labelText);
	}

	public JLabel getLabel()
	{
		return label;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension( 120, 120);
	}

	@Override
	public Insets getInsets()
		{
		// A border's own insets are returned instead of the component's, so the arrow is inset by
		// exactly the border's padding.
		if (getBorder() != null)
			return getBorder().getBorderInsets( this);

		return super.getInsets();
		}

	public Shape getArrowShape()
		{
		int top = 0;
		int left = 0;
		int bottom = 0;
		int right = 0;

		final Insets insets = this.getInsets();

		if (insets != null)
		{
			top = insets.top;
			left = insets.left;
			bottom = insets.bottom;
			right = insets.right;
		}

		final Rectangle bounds = this.getBounds();
		final double x = left;
		final double y = top;
		// The shadowOffset plus one pixel is kept free so the shifted shadow and the outline
		// stroke stay inside the bounds; at 120 by 120 with no insets, width is 113.
		final double width = bounds.getWidth() - (left + right + shadowOffset + 1);
		final double height = bounds.getHeight() - (top + bottom + shadowOffset + 1);

		// The tip takes 15 percent of the width, which is 16.95 in that case and gives the spacer
		// a preferred width of 23.
		arrowTip = width * 0.15;

		final Path2D path = new Path2D.Double();
		path.moveTo( x, y);
		path.lineTo( x + width - arrowTip, y);
		path.lineTo( x + width, y + (height / 2.0));
		path.lineTo( x + width - arrowTip, y + height);
		path.lineTo( x, y + height);
		path.closePath();
		return path;
		}

	@Override
	public void paintComponent(final Graphics g)
		{
		final Graphics2D g2;

		g2 = (Graphics2D) g;

		super.paintComponent( g);

		g2.setRenderingHints( renderingHints);

		final Shape arrowShape = getArrowShape();
		final Color oldColor = g2.getColor();

		// Paint the shadow
		g2.translate( shadowOffset, shadowOffset);
		g2.setColor( shadowColor);
		g2.fill( arrowShape);
		g2.translate( -shadowOffset, -shadowOffset);

		// Fill the arrow shape
		g2.setColor( this.getBackground());
		g2.fill( arrowShape);

		// Draw the arrow shape
		g2.setColor( Color.BLACK);
		g2.draw( arrowShape);
		g2.setColor( oldColor);
		}
}
