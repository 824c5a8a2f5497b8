package ts.gui.windowpane;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A panel that expands (anchors) from above.
 */
public class CollapsibleTopPane extends JPanel {

	private NestedSplitPane pane;
	private boolean firstOpen=true;
	
	/**
	 * Construct a panel with no contents.
	 */
	public CollapsibleTopPane() {
	    super(new GridLayout());
	}

	public void setComponents(JComponent outerComponent, String secondTitle, JComponent secondComponent) {
		// The collapsible content goes in the second section, below outerComponent; the first
		// section stays empty.
		pane = new NestedSplitPane(1);
		pane.setOuterBottomComponent(outerComponent);
		pane.setSecondTitle(secondTitle);
		pane.setSecondComponent(secondComponent);
		pane.setSecondVisible(false);
		// Weight 0.9 gives most extra height to the upper part, so the open section grows only a
		// little on resize.
		pane.setInnerResizeWeight(0.9);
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
	 * @param newValue whether the component is expanded
	 */
	public void setExpanded(boolean newValue) {
		if (null != pane) {
			if (firstOpen && newValue) {
				firstOpen = false;
				expandPartially();
			} else {
				pane.setSecondVisible(newValue);
			    // The section's height is the pane height minus the inner divider location; below
			    // the minimum, reopen at quarter height.
			    if (newValue && pane.getHeight() - pane.getInnerDividerLocation() < pane.getSecondMinimumSize()) {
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
			int parentHeight = pane.getHeight();
			// Example: a 400-pixel-tall pane puts the divider at 300, leaving 100 for the section.
			int locInner = parentHeight - (int) (parentHeight * 0.25);
			pane.setSecondVisible(true);
			pane.setInnerDividerLocation(locInner);
		}
	}

	/**
	 * Returns whether the component is expanded.
	 * @return whether the component is expanded.
	 */
	public boolean isExpanded() {
		return null != pane ? pane.isSecondVisible() : false;
	}

	/**
	 * Toggles whether the component is expanded.
	 */
	public void toggle() {
		setExpanded(!isExpanded());
	}

	@Override
	public void addNotify() 	{
		super.addNotify();
		if (null != pane) {
			pane.setOuterDividerLocation(100);
			// The unused first section is collapsed, which also zeroes its divider.
			pane.setFirstVisible(false);
			// Read before the divider moves and applied again afterwards, so the divider size
			// matches the section's state.
			boolean isSecondVisible = pane.isSecondVisible();
			pane.setInnerDividerLocation(400);
			pane.setSecondVisible(isSecondVisible);
		}
	}
}
