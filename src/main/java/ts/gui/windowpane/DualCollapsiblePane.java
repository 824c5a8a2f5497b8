package ts.gui.windowpane;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A panel that expands/collapses from opposite sides (top and bottom).
 */

public class DualCollapsiblePane extends JPanel {

	private NestedSplitPane pane;
	private boolean topFirstOpen = true;
	private boolean bottomFirstOpen = true;
	/**
	 * Pixel location that addNotify gives the outer divider; setDividerSize does not change it.
	 */
	private int dividerSize = 125;
	
	/**
	 * Construct a collapsible dual pane (expands from both top and bottom) with no components.
	 */
	public DualCollapsiblePane() {
	    // The layout stays the JPanel default until setComponents installs a GridLayout.
	    super();
	}

	public void setComponents(JComponent bottomComponent,
							  String firstTitle, JComponent firstComponent,
							  String topTitle, JComponent topComponent) {
		
		// The first section sits above bottomComponent in the outer split, and the top section
		// sits below the whole outer split in the inner split.
		pane = new NestedSplitPane(1);
		pane.setFirstTitle(firstTitle);
		pane.setFirstComponent(firstComponent);
		pane.setOuterBottomComponent(bottomComponent);
		pane.setSecondTitle(topTitle);
		pane.setSecondComponent(topComponent);
		pane.setSecondVisible(false);
		// Outer weight 0 keeps the first section's height on resize; inner weight 0.9 gives most
		// growth to the outer split, not the top section.
		pane.setOuterResizeWeight(0);
		pane.setInnerResizeWeight(0.9);
		setLayout(new GridLayout());
		add(pane);
	}

	public void addChangeListener(ChangeListener cl) {
		if (null != pane && null != cl) {
			pane.addChangeListener(cl);
		}
	}

	public NestedSplitPane getPane() {
		return pane;
	}

	/**
	 * Set whether the top component is expanded.
	 * 
	 * @param newValue
	 *            whether the top component is expanded
	 */
	public void setTopExpanded(boolean newValue) {
		if (null != pane) {
			if (topFirstOpen && newValue) {
				topFirstOpen = false;
				expandTopPartially();
			} else {
				pane.setSecondVisible(newValue);
			    // The top section's height is this panel's height minus the inner divider
			    // location; below the minimum, reopen at quarter size.
			    if (newValue && getHeight() - pane.getInnerDividerLocation() < pane.getSecondMinimumSize()) {
				    expandTopPartially();
			    }
			}
		}
	}
	
	/**
	 * Expand to partially cover the parent. Open the panel approximately 25% of the distance that it would take to completely cover the parent.
	 */
	private void expandTopPartially() {
		if (null != pane) {
			int height = getHeight();
			// Example: a 400-pixel-tall panel puts the inner divider at 300.
			int position = height - (int) (height * 0.25);
			pane.setSecondVisible(true);
			pane.setInnerDividerLocation(position);
		}
	}

	/**
	 * Set whether the bottom component is expanded.
	 * 
	 * @param newValue
	 *            whether the bottom component is expanded
	 */
	public void setBottomExpanded(boolean newValue) {
		if (null != pane) {
			if (bottomFirstOpen && newValue) {
				bottomFirstOpen = false;
				expandBottomPartially();
			} else {
					pane.setFirstVisible(newValue);
				    // The first section's height equals the outer divider location; below the
				    // minimum, reopen at quarter size.
				    if (newValue && pane.getOuterDividerLocation() < pane.getFirstMinimumSize()) {
				    	expandBottomPartially();
				    }
			}
		}
	}
	
	/**
	 * Expand to partially cover the parent. Open the panel approximately 25% of the distance that it would take to completely cover the parent.
	 */
	private void expandBottomPartially() {
		if (null != pane) {
			// Example: a 400-pixel-tall panel puts the outer divider at 100.
			int position = (int) (getHeight() * 0.25);
			pane.setFirstVisible(true);
			pane.setOuterDividerLocation(position);
		}
	}
	
	/**
	 * Returns whether the top component is expanded.
	 * 
	 * @return whether the top component is expanded.
	 */
	public boolean isTopExpanded() {
		return null != pane ? pane.isSecondVisible() : false;
	}

	/**
	 * Toggles whether the top component is expanded.
	 */
	public void toggleTop() {
		setTopExpanded(!isTopExpanded());
	}

	/**
	 * Returns whether the bottom component is expanded.
	 * 
	 * @return whether the bottom component is expanded.
	 */
	public boolean isBottomExpanded() {
		return null != pane ? pane.isFirstVisible() : false;
	}

	/**
	 * Toggles whether the bottom component is expanded.
	 */
	public void toggleBottom() {
		setBottomExpanded(!isBottomExpanded());
	}

	public void setDividerSize(int size) {
		if (null != pane) {
			// Only the first section's divider changes; the top section keeps the look-and-feel
			// size.
			pane.setFirstDividerSize(size);
		}
	}

	@Override
	public void addNotify()  {
		super.addNotify();
		if (null != pane) {
		    pane.setOuterDividerLocation(dividerSize);
			// Read before the divider moves and applied again afterwards, so the divider size
			// matches the section's state.
			boolean isSecondVisible = pane.isSecondVisible();
			pane.setInnerDividerLocation(400);
			pane.setSecondVisible(isSecondVisible);
		}
	}
}
