package selrotia;

import java.awt.Dimension;

import javax.swing.JSeparator;

class HeightMatchedSeparator
	extends JSeparator
{
	final
	ActionToolBar owner;
	
	HeightMatchedSeparator( ActionToolBar ownerVisual )
	{
		super();
		owner = ownerVisual; 
	}
	
	/**
	 * Reports the owner tool bar's current height with the preferred width, so the separator can
	 * stretch to the bar's full height.
	 */
	@Override
	public Dimension getMaximumSize() {
		// as tall as the owning tool bar, as wide as preferred
		final
		int ownerHeight = owner.getHeight();
		final
		Dimension prf_dsize = super.getPreferredSize(); 
		final
		Dimension dsize = new Dimension( prf_dsize.width, ownerHeight);
		return( dsize);
	}

} // HeightMatchedSeparator
