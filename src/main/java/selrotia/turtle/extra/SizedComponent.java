/*
 * Reports exactly the minimum, preferred and maximum sizes it was given, and setSizes can replace
 * them later.
 */
package selrotia.turtle.extra;

import java.awt.Dimension;

import javax.swing.JComponent;

public class SizedComponent extends JComponent
{
	private Dimension minSize, prefSize, maxSize;

	public SizedComponent(final Dimension minSize, final Dimension prefSize, final Dimension maxSize)
	{
		this.minSize = minSize;
		this.prefSize = prefSize;
		this.maxSize = maxSize;
	}

	public void setSizes(final Dimension minSize, final Dimension prefSize, final Dimension maxSize)
	{
		this.minSize = minSize;
		this.prefSize = prefSize;
		this.maxSize = maxSize;

		// Invalidating marks the layout stale, so the container recomputes with the new sizes on
		// its next validation.
		invalidate();
	}

	@Override
	public Dimension getMinimumSize()
	{
		return minSize;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return prefSize;
	}

	@Override
	public Dimension getMaximumSize()
	{
		return maxSize;
	}
}
