package ts.gui.windowpane;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A panel that expands (anchors) from below.
 */

public class CollapsibleBottomPane extends JPanel {

	private NestedSplitPane pane;
	private boolean firstOpen = true;

	/**
	 * Construct a collapsible bottom pane with no components.
	 */
	public CollapsibleBottomPane() {
		super(new GridLayout());
	}

	public void setComponents(JComponent outerComponent, String secondTitle, JComponent secondComponent) {
		// Orientation 1 stacks the sections vertically, so the collapsible content sits in the
		// first section, above outerComponent in the outer split.
		pane = new NestedSplitPane(1);
		pane.setFirstTitle(secondTitle);
		pane.setFirstComponent(secondComponent);
		pane.setOuterBottomComponent(outerComponent);
		pane.setFirstVisible(false);
		pane.setSecondVisible(false);
		// Weight 0 gives every extra pixel of height to outerComponent, so the open section keeps
		// its size when the window is resized.
		pane.setOuterResizeWeight(0);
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
	 * Set whether the component is expanded.
	 * 
	 * @param newValue
	 *            whether the component is expanded
	 */
	public void setExpanded(boolean newValue) {
		if (null != pane) {
			// The first open always uses the quarter-height size, whatever divider location
			// addNotify left behind.
			if (firstOpen && newValue) {
				firstOpen = false;
				expandPartially();
			} else {
					pane.setFirstVisible(newValue);
				// The first section's height equals the outer divider location; if it was dragged
				// below the minimum, reopen at quarter height.
				if (newValue && pane.getOuterDividerLocation() < pane.getFirstMinimumSize()) {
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
			// Example: a 400-pixel-tall panel puts the divider at 100.
			int position = (int) (getHeight() * 0.25);
			pane.setFirstVisible(true);
			pane.setOuterDividerLocation(position);
		}
	}

	/**
	 * Returns whether the component is expanded.
	 * 
	 * @return whether the component is expanded
	 */
	public boolean isExpanded() {
		return null != pane ? pane.isFirstVisible() : false;
	}

	/**
	 * Toggles whether the component is expanded.
	 */
	public void toggle() {
		setExpanded(!isExpanded());
	}

	public void setDividerSize(int size) {
		if (null != pane) {
			pane.setFirstDividerSize(size);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (null != pane) {
			// Visibility is read before the divider moves and applied again afterwards, so
			// SplitSection.setExpanded brings the divider size back in line with the section's
			// state.
			boolean isFirstVisible = pane.isFirstVisible();
			pane.setOuterDividerLocation(200);
			pane.setFirstVisible(isFirstVisible);
			pane.setInnerDividerLocation(100);
			pane.setSecondVisible(false);
		}
	}
}
