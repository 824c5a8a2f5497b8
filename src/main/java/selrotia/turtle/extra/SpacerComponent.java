package selrotia.turtle.extra;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Reserves width in the arrow's layout so the label stays clear of the arrow tip.
 */
class SpacerComponent extends JComponent
{
	final ArrowPanel panel;

	SpacerComponent(final ArrowPanel panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Arrow tip plus the shadow offset, plus one pixel for the outline
		return new Dimension( (int) (panel.arrowTip + 6.0 + 1.0), 1);
	}
}
