package ts.gui.windowpane;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A component for side and bottom expanding/collapsing panels. The upper part contains an editor panel while the outer side and bottom parts can expand
 * and contract.
 */
public class DualSidePane extends JPanel {
	/**
	 * firstPane is vertical and holds the bottom section; it is nested as the outer component of
	 * the horizontal secondPane, which holds the side section.
	 */
	private NestedSplitPane firstPane;
	private NestedSplitPane secondPane;

	private boolean firstOpen = true;
	private boolean secondOpen = true;
	private int defaultSize = 125;

	/**
	 * setComponents reads this to place the side content, and every later call reads it again;
	 * change it only before setComponents so they agree.
	 */
	private boolean firstOnLeft = true;

	/**
	 * Counts doLayout calls up to 2; the forced layout runs only on the second.
	 */
	private int layoutPass;

	public void setFirstOnLeft(boolean newValue) {
		this.firstOnLeft = newValue;
	}

	public boolean isFirstOnLeft() {
		return firstOnLeft;
	}

	/**
	 * Constructs a pane with no components.
	 */
	public DualSidePane() {}

	/**
	 * Sets the bottom and side components.
	 * 
	 * @param outerBottomComponent
	 *            the component that goes to the outer bottom region
	 * @param secondTitle
	 *            title for the bottom component
	 * @param secondComponent
	 *            the bottom component
	 * @param firstTitle
	 *            title for the side component
	 * @param firstComponent
	 *            the side component
	 */
	public void setComponents(JComponent outerBottomComponent, String secondTitle, JComponent secondComponent, String firstTitle, JComponent firstComponent) {
		// The bottom content goes in firstPane's second section below outerBottomComponent;
		// firstPane's first section stays empty and collapsed.
		firstPane = new NestedSplitPane(1);
		firstPane.setOuterBottomComponent(outerBottomComponent);
		firstPane.setSecondTitle(secondTitle);
		firstPane.setSecondComponent(secondComponent);
		firstPane.setFirstVisible(false);
		firstPane.setSecondVisible(false);
		firstPane.setOuterResizeWeight(0);
		// Weight 0.9 gives most extra height to the editor area, not the bottom section.
		firstPane.setInnerResizeWeight(0.9);

		secondPane = new NestedSplitPane(0);
		if (isFirstOnLeft()) {
			secondPane.setFirstTitleAlt(firstTitle);
			secondPane.setFirstComponentAlt(firstComponent);
		} else {
			secondPane.setSecondTitleAlt(firstTitle);
			secondPane.setSecondComponentAlt(firstComponent);
		}
		// Making firstPane secondPane's outer component lets the side section span the full
		// height.
		secondPane.setOuterBottomComponent(firstPane);
		secondPane.setSecondVisibleAlt(false);
		secondPane.setFirstVisibleAlt(false);
		// Weight 0 on both splits keeps the side section's width when the window grows.
		secondPane.setInnerResizeWeightAlt(0);
		secondPane.setOuterResizeWeightAlt(0);

		setLayout(new GridLayout());
		add(secondPane);
	}

	public void addFirstChangeListener(ChangeListener firstListener) {
		if (null != firstPane && null != firstListener) {
			firstPane.addChangeListener(firstListener);
		}
	}

	public void addSecondChangeListener(ChangeListener secondListener) {
		if (null != secondPane && null != secondListener) {
			secondPane.addChangeListener(secondListener);
		}
	}

	public NestedSplitPane getFirstPane() {
		return firstPane;
	}

	public NestedSplitPane getSecondPane() {
		return secondPane;
	}

	/**
	 * Set whether the bottom component is expanded.
	 * 
	 * @param newValue
	 *            whether the bottom component is expanded
	 */
	public void setFirstExpanded(boolean newValue) {
		if (null != firstPane) {
			if (firstOpen && newValue) {
				firstOpen = false;
				expandFirstPartially();
			} else {
				firstPane.setSecondVisible(newValue);
				// The bottom section's height is this panel's height minus the inner divider
				// location; below the minimum, reopen at quarter size.
				if (newValue && getHeight() - firstPane.getInnerDividerLocation() < firstPane.getSecondMinimumSize()) {
					expandFirstPartially();
				}
			}
		}
	}

	/**
	 * Expand to partially cover the parent on open. Open the panel approximately 25% of the distance that it would take to completely cover the parent.
	 */
	private void expandFirstPartially() {
		if (null != firstPane) {
			int parentHeight = getHeight();
			// Example: a 600-pixel-tall panel puts the inner divider at 450.
			int locInner = parentHeight - (int) (parentHeight * 0.25);
			firstPane.setSecondVisible(true);
			firstPane.setInnerDividerLocation(locInner);
		}
	}

	/**
	 * Returns whether the bottom component is expanded.
	 * 
	 * @return whether the bottom component is expanded.
	 */
	public boolean isFirstExpanded() {
		return null != firstPane ? firstPane.isSecondVisible() : false;
	}

	/**
	 * Toggles whether the bottom component is expanded.
	 */
	public void toggleFirst() {
		setFirstExpanded(!isFirstExpanded());
	}

	/**
	 * Set whether the side component is expanded.
	 * 
	 * @param newValue
	 *            whether the side component is expanded
	 */
	public void setSecondExpanded(boolean newValue) {
		if (null != secondPane) {
			if (secondOpen && newValue) {
				secondOpen = false;
				expandSecondPartially();
			} else {
				// The side section is secondPane's first section on the left and its second
				// section on the right.
				if (isFirstOnLeft()) {
					secondPane.setFirstVisible(newValue);
				} else {
					secondPane.setSecondVisible(newValue);
				}
				if (newValue && (isFirstOnLeft() ? secondPane.getOuterDividerLocationAlt() : getWidth() - secondPane.getInnerDividerLocationAlt()) < (isFirstOnLeft() ? secondPane.getFirstMinimumSizeAlt() : secondPane.getSecondMinimumSizeAlt())) {
					expandSecondPartially();
				}
			}
		}
	}

	/**
	 * Expand to partially cover the parent on open. Open the panel approximately 25% of the distance that it would take to completely cover the parent.
	 */
	private void expandSecondPartially() {
		if (null != secondPane) {
			int parentWidth = getWidth();
			// Example: an 800-pixel-wide panel gives 200, so the divider sits at 200 on the left
			// or at 600 on the right.
			int parentHeightThird = (int) (parentWidth * 0.25);
			if (isFirstOnLeft()) {
				secondPane.setFirstVisibleAlt(true);
				secondPane.setOuterDividerLocationAlt(parentHeightThird);
			} else {
				secondPane.setSecondVisibleAlt(true);
				secondPane.setInnerDividerLocationAlt(parentWidth - parentHeightThird);
			}
		}
	}

	/**
	 * Returns whether the side component is expanded.
	 * 
	 * @return whether the side component is expanded.
	 */
	public boolean isSecondExpanded() {
		if (null != secondPane) {
			return isFirstOnLeft() ? secondPane.isFirstVisibleAlt() : secondPane.isSecondVisibleAlt();
		} else
			return false;
	}

	/**
	 * Toggles whether the side component is expanded.
	 */
	public void toggleSecond() {
		setSecondExpanded(!isSecondExpanded());
	}

	/**
	 * The second divider size applies to the side section and the first to the bottom section,
	 * matching setSecondExpanded and setFirstExpanded.
	 */
	public void setSecondDividerSize(int size) {
		if (null != secondPane) {
			if (isFirstOnLeft()) {
				secondPane.setFirstDividerSizeAlt(size);
			} else {
				secondPane.setSecondDividerSizeAlt(size);
			}
		}
	}

	public void setFirstDividerSize(int size) {
		if (null != firstPane) {
			firstPane.setSecondDividerSize(size);
		}
	}

	/**
	 * Do layout passes to determine proper layouts.
	 */
	@Override
	public void doLayout() {
		// super.doLayout runs first so the children have real sizes before the forced layout reads
		// them.
		super.doLayout();
		applyLayoutOnce();
	}

	public void applyLayoutOnce() {
		if (null != firstPane && null != secondPane) {
			// Force a relayout on the second pass to get the proper location.
			if (layoutPass == 1) {
				// Each pair flips visibility twice, ending in the original state, but reruns
				// SplitSection.setExpanded and so recomputes dividers from the current sizes.
				firstPane.setFirstVisible(!firstPane.isFirstVisible());
				firstPane.setFirstVisible(!firstPane.isFirstVisible());
				firstPane.setSecondVisible(!firstPane.isSecondVisible());
				firstPane.setSecondVisible(!firstPane.isSecondVisible());

				// Second Alt Pane.
				secondPane.setFirstVisibleAlt(!secondPane.isFirstVisibleAlt());
				secondPane.setFirstVisibleAlt(!secondPane.isFirstVisibleAlt());
				secondPane.setSecondVisibleAlt(!secondPane.isSecondVisibleAlt());
				secondPane.setSecondVisibleAlt(!secondPane.isSecondVisibleAlt());

				// Example: for a 1000 by 500 panel, bottomHeight is 100, putting the inner divider
				// at 400, and sideWidth is 250.
				Dimension dim = getSize();
				if (null != dim) {
					int w = dim.width;
					int h = dim.height;

					double bottomHeightThird = 0.2;
					double sideWidthQuarter = 0.25;
					int bottomHeight = (int) (h * bottomHeightThird);
					int sideWidth = (int) (w * sideWidthQuarter);

					// Location 0 keeps firstPane's empty first section closed.
					firstPane.setOuterDividerLocation(0);
					firstPane.setInnerDividerLocation(h - bottomHeight);
					if (isFirstOnLeft()) {
						secondPane.setInnerDividerLocationAlt(0);
						// On the left, the outer divider location equals the side section's width.
						secondPane.setOuterDividerLocationAlt(sideWidth);
					} else {
						secondPane.setInnerDividerLocationAlt(w - sideWidth);
						secondPane.setOuterDividerLocationAlt(0);
					}
				}
			}
			// Stopping at 2 makes the forced layout run once; later doLayout calls only lay out
			// normally.
			if (layoutPass < 2) {
				layoutPass++;
			}
		}
	}
}
