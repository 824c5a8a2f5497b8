package ts.gui.windowpane;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A panel expanding (anchors) from the side.
 */

public class SidePane extends JPanel {

	private NestedSplitPane pane;
	private boolean firstOpen = true;
	
	/**
	 * setComponents reads this to place the collapsible section; set it before setComponents so
	 * later calls agree.
	 */
	private boolean firstOnLeft = true;

	/**
	 * Counts doLayout calls up to 2; the forced visibility toggle runs only on the second.
	 */
	private int layoutPass;

	public void setFirstOnLeft(boolean newValue) {
		this.firstOnLeft = newValue;
	}
	
	public boolean isFirstOnLeft() {
		return firstOnLeft;
	}
	/**
	 * Construct a side pane with no components.
	 */
	public SidePane() {
	    super(new GridLayout());
	}

	public void setComponents(JComponent sideComponent, String title, JComponent mainComponent) {
		pane = new NestedSplitPane(0);
		// sideComponent fills the fixed outer area, and mainComponent goes in the collapsible
		// section on the side chosen by firstOnLeft.
		pane.setOuterBottomComponent(sideComponent);
		if (isFirstOnLeft()) {
			pane.setFirstTitleAlt(title);
			pane.setFirstComponentAlt(mainComponent);
			// On the left, outer weight 0.9 gives most extra width to the section.
			pane.setOuterResizeWeightAlt(0.90);
		} else {
			pane.setSecondTitleAlt(title);
			pane.setSecondComponentAlt(mainComponent);
			// On the right, inner weight 0.9 gives most extra width to the outer area, not the
			// section.
			pane.setInnerResizeWeightAlt(0.90);
		}
		pane.setFirstVisibleAlt(false);
		pane.setSecondVisibleAlt(false);
		add(pane);
	}

	/**
	 * Do layout passes to determine proper layouts.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		applyLayoutOnce();
	}

	public void applyLayoutOnce() {
		if (null != pane) {
			// Force a relayout on the second pass to get the proper location.
			if (layoutPass == 1) {
				// Each pair flips visibility twice, ending in the original state, but reruns
				// SplitSection.setExpanded so dividers follow the sizes from the first pass.
				pane.setFirstVisibleAlt(!pane.isFirstVisibleAlt());
				pane.setFirstVisibleAlt(!pane.isFirstVisibleAlt());
				pane.setSecondVisibleAlt(!pane.isSecondVisibleAlt());
				pane.setSecondVisibleAlt(!pane.isSecondVisibleAlt());
			}
			// Stopping at 2 makes the toggle run once.
			if (layoutPass < 2) {
				layoutPass++;
			}
		}
	}

	public void addChangeListener(ChangeListener firstListener) {
		if (null != pane && null != firstListener) {
			pane.addChangeListener(firstListener);
		}
	}

	public NestedSplitPane getPane() {
		return pane;
	}

	/**
	 * Set whether the component is expanded.
	 * 
	 * @param newValue
	 *            whether the component is expanded
	 */
	public void setExpanded(boolean newValue) {
		if (null != pane) {
			if (firstOpen && newValue) {
				firstOpen = false;
				expandPartially();
			} else {
				if (isFirstOnLeft()) {
						pane.setFirstVisible(newValue);
				} else {
					pane.setSecondVisible(newValue);
				}
				if (newValue &&
					(isFirstOnLeft() ? pane.getOuterDividerLocationAlt() : getWidth() - pane.getInnerDividerLocationAlt()) <
					(isFirstOnLeft() ? pane.getFirstMinimumSizeAlt() : pane.getSecondMinimumSizeAlt())) {
					
					expandPartially();
				}
			}
		}
	}
	
	/**
	 * Expand to partially cover the parent on open. Open the panel approximately 25% of the distance that it would take to completely cover the parent.
	 */
	private void expandPartially() {
		if (null != pane) {
			int parentWidth = getWidth();
			// Example: an 800-pixel-wide panel gives 200, so the divider sits at 200 on the left
			// or at 600 on the right.
			int locOuter = (int) (parentWidth * 0.25);
			if (isFirstOnLeft()) {
				pane.setFirstVisibleAlt(true);
				pane.setOuterDividerLocationAlt(locOuter);
			} else {
				pane.setSecondVisibleAlt(true);
				pane.setInnerDividerLocationAlt(parentWidth - locOuter);
			}
		}
	}

	/**
	 * Returns whether the component is expanded.
	 * 
	 * @return whether the component is expanded.
	 */
	public boolean isExpanded() {
		if (null != pane) {
			return isFirstOnLeft() ? pane.isFirstVisibleAlt() : pane.isSecondVisibleAlt();
		} else
			return false;
	}

	/**
	 * Toggles whether component is expanded.
	 */
	public void toggle() {
		setExpanded(!isExpanded());
	}

	public void setDividerSize(int size) {
		if (null != pane) {
			if (isFirstOnLeft()) {
				pane.setFirstDividerSizeAlt(size);
			} else {
				pane.setSecondDividerSizeAlt(size);
			}
		}
	}
}
