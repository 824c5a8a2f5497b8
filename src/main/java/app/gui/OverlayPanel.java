package app.gui;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 *  Panel using an OverlayLayout.
 */
public class OverlayPanel extends JPanel {
	public OverlayPanel() {
		super();
		
		OverlayLayout overlay = new OverlayLayout(this);
		setLayout(overlay);
	}
	
	/**
	 *  Optimized drawing is disabled since the children overlap.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		// Returns false so Swing repaints every overlapping child instead of assuming they do not
		// overlap.
		return false;
	}

}
