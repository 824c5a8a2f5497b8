package ts.gui.windowpane;

import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Two nested split panes with a collapsible first and second section around an outer component.
 */

public class NestedSplitPane extends JPanel implements SwingConstants, ComponentListener {

	private int orientation;
	private JSplitPane outerSplit;
	/**
	 * innerSplit holds outerSplit as its first child, giving first section, outer component,
	 * second section in order; innerSplit is this panel's only child.
	 */
	private JSplitPane innerSplit;
	private SplitSection sideSectionFirst; // top if horizontal, left if vertical.
	private SplitSection sideSectionSecond; // bottom if horizontal, right if vertical.

	/**
	 * Holds ChangeListener instances only, since fireStateChanged casts every element; adding a
	 * listener twice notifies it twice.
	 */
	private ArrayList listeners = new ArrayList();

//--- Constructors.
	/**
	 * Constructs a stack with no components. An orientation of 1 stacks the sections top to bottom, any other value left to right.
	 */
	public NestedSplitPane(int orientation) {
		this.orientation = orientation;
		if (orientation == 1) {
			outerSplit = createSplitPane(JSplitPane.VERTICAL_SPLIT);
			sideSectionFirst = new SplitSection(this, outerSplit);
			outerSplit.setTopComponent(sideSectionFirst);

			innerSplit = createSplitPane(JSplitPane.VERTICAL_SPLIT);
			sideSectionSecond = new SplitSection(this, innerSplit);
			innerSplit.setBottomComponent(sideSectionSecond);

			// outerSplit must be complete before it is nested, and setOuterBottomComponent later
			// fills its remaining slot.
			innerSplit.setTopComponent(outerSplit);
		} else {
			outerSplit = createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			sideSectionFirst = new SplitSection(this, outerSplit);
			outerSplit.setLeftComponent(sideSectionFirst);

			innerSplit = createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			sideSectionSecond = new SplitSection(this, innerSplit);
			innerSplit.setRightComponent(sideSectionSecond);

			innerSplit.setLeftComponent(outerSplit);
		}
		
		// Listening to both sections turns their show and hide into change events; events from
		// this panel itself are filtered out below.
		addComponentListener(this);
		sideSectionSecond.addComponentListener(this);
		sideSectionFirst.addComponentListener(this);

		// Without this, each nested JSplitPane draws its own look-and-feel border inside the
		// other.
		outerSplit.setBorder(null);
		innerSplit.setBorder(null);

		setLayout(new GridLayout());
		add(innerSplit);
	}

	/**
	 * Constructs a stack with the given titles and components.
	 */
	public NestedSplitPane(int orientation, 
						   String firstTitle, JComponent firstComponent,
						   String secondTitle, JComponent secondComponent,
						   JComponent outerBottomComponent) {

		this(orientation);
		setFirstTitle(firstTitle);
		setFirstComponent(firstComponent);
		setSecondTitle(secondTitle);
		setSecondComponent(secondComponent);
		setOuterBottomComponent(outerBottomComponent);
	}

//--- Methods affecting outer and inner splits.
	private JSplitPane createSplitPane(int orientation) {
		JSplitPane splitPane = new JSplitPane(orientation);
		
		// Cap the divider size at 6 pixels.
		if (splitPane.getDividerSize() > 6) {
			splitPane.setDividerSize(6);
		}
		// With continuous layout off, children are laid out again only when a divider drag ends.
		splitPane.setContinuousLayout(false);
		return splitPane;
	}

	/**
	 * JSplitPane accepts weights from 0 to 1 and throws IllegalArgumentException for anything
	 * else.
	 */
	public void setOuterResizeWeight(double weight) {
		outerSplit.setResizeWeight(weight);
	}

	public void setInnerResizeWeight(double weight) {
		innerSplit.setResizeWeight(weight);
	}

	/**
	 * Pixel offset from the top, or from the left in the horizontal orientation.
	 */
	public void setOuterDividerLocation(int location) {
	    outerSplit.setDividerLocation(location);
	}

	public void setInnerDividerLocation(int location) {
	    innerSplit.setDividerLocation(location);
	}
	
	public int getOuterDividerLocation() {
		return outerSplit.getDividerLocation(); 
	}

	public int getInnerDividerLocation() {
		return innerSplit.getDividerLocation(); 
	}


	/**
	 * The Alt methods behave exactly like the plain ones; callers use them for the horizontal
	 * orientation.
	 */
	public void setOuterResizeWeightAlt(double weight) {
		outerSplit.setResizeWeight(weight);
	}

	public void setInnerResizeWeightAlt(double weight) {
		innerSplit.setResizeWeight(weight);
	}

	public void setOuterDividerLocationAlt(int location) {
	    outerSplit.setDividerLocation(location);
	}

	public void setInnerDividerLocationAlt(int location) {
	    innerSplit.setDividerLocation(location);
	}
	
	public int getOuterDividerLocationAlt() {
		return outerSplit.getDividerLocation(); 
	}

	public int getInnerDividerLocationAlt() {
		return innerSplit.getDividerLocation(); 
	}

	/**
	 * Sum of the title's minimum height and the owning split's minimum height.
	 */
	public int getFirstMinimumSize() {
		return sideSectionFirst.getMinimumHeight();
	}

	/**
	 * Returns the minimum height of the second 
	 * section with either visibility condition.
	 */
	public int getSecondMinimumSize() {
		return sideSectionSecond.getMinimumHeight();
	}

	public void setFirstDividerSize(int size) {
		sideSectionFirst.setDividerSize(size);
	}

	public void setSecondDividerSize(int size) {
		sideSectionSecond.setDividerSize(size);
	}


	public int getFirstMinimumSizeAlt() {
		return sideSectionFirst.getMinimumHeight();
	}

	/**
	 * Returns the minimum height of the second 
	 * section with either visibility condition.
	 */
	public int getSecondMinimumSizeAlt() {
		return sideSectionSecond.getMinimumHeight();
	}

	public void setFirstDividerSizeAlt(int size) {
		sideSectionFirst.setDividerSize(size);
	}

	public void setSecondDividerSizeAlt(int size) {
		sideSectionSecond.setDividerSize(size);
	}

	/**
	 * Mirrors the section's last setExpanded call; before any call, a new section reports the
	 * JPanel default of visible.
	 */
	public boolean isFirstVisible() {
		return sideSectionFirst.isVisible();
	}

	public boolean isSecondVisible() {
		return sideSectionSecond.isVisible();
	}

	// Layout hint for the side a component was added to; currently does nothing.
	private void hintLayout(int hint) {
	}
	
	/**
	 * Returns the visibility of the first section with either visibility condition.
	 */
	public boolean isFirstVisibleAlt() {
		return isFirstVisible();
	}

	/**
	 * Returns the visibility of the second section with either visibility condition.
	 */
	public boolean isSecondVisibleAlt() {
		return isSecondVisible();
	}

//--- Methods to read and write components, titles.
	public void setFirstTitle(String firstTitle) {
		sideSectionFirst.setTitle(firstTitle);
	}

	public void setSecondTitle(String secondTitle) {
		sideSectionSecond.setTitle(secondTitle);
	}


	public void setFirstTitleAlt(String firstTitle) {
		setFirstTitle(firstTitle);
	}

	public void setSecondTitleAlt(String secondTitle) {
		setSecondTitle(secondTitle);
	}

	public void setFirstComponent(JComponent firstComponent) {
		// A null component is ignored and leaves the section's current content in place.
		if (null != firstComponent) {
			sideSectionFirst.addContent(firstComponent);
			hintLayout(NORTH);
		}
	}

	public void setSecondComponent(JComponent secondComponent) {
		if (null != secondComponent) {
			sideSectionSecond.addContent(secondComponent);
			hintLayout(SOUTH);
		}
	}


	public void setFirstComponentAlt(JComponent firstComponent) {
		if (null != firstComponent) {
			sideSectionFirst.addContent(firstComponent);
			hintLayout(WEST);
		}
	}

	public void setSecondComponentAlt(JComponent secondComponent) {
		if (null != secondComponent) {
			sideSectionSecond.addContent(secondComponent);
			hintLayout(EAST);
		}
	}
	
	// Places the component in the bottom (or right) part of the outer split.
	public void setOuterBottomComponent(JComponent bottomComponent) {
		// A null component is ignored; orientation 1 puts it below the first section, any other
		// value to its right.
		if (null != bottomComponent) {
			if (orientation == 1) {
				outerSplit.setBottomComponent(bottomComponent);
			} else {
				outerSplit.setRightComponent(bottomComponent);
			}
		}
	}

	public void setFirstVisible(boolean newValue) {
		// Expanding moves the divider to the section's current size and restores the divider;
		// collapsing hides the section and zeroes the divider.
		sideSectionFirst.setExpanded(newValue);
	}

	public void setSecondVisible(boolean newValue) {
		sideSectionSecond.setExpanded(newValue);
	}


	public void setFirstVisibleAlt(boolean newValue) {
		setFirstVisible(newValue);
	}

	public void setSecondVisibleAlt(boolean newValue) {
		setSecondVisible(newValue);
	}

	@Override
	public void componentHidden(ComponentEvent ce) {
		// Only the sections' show and hide notify listeners; this panel's own events are skipped.
		if (ce.getSource() != this) {
			fireStateChanged();
		}
	}
	
	@Override
	public void componentShown(ComponentEvent ce) {
		if (ce.getSource() != this) {
			fireStateChanged();
		}
	}

	@Override
	public void componentMoved(ComponentEvent ce) {
	}
	
	@Override
	public void componentResized(ComponentEvent ce) {
	  Object source = (null != ce ? ce.getSource() : null);
	}
	
	public void addChangeListener(ChangeListener cl) {
		listeners.add(cl);
	}

	public void removeChangeListener(ChangeListener cl) {
		listeners.remove(cl);
	}

	private void fireStateChanged() {
		// A RuntimeException from any listener is printed and ends notification for the remaining
		// listeners.
		try {
			ChangeEvent ce = new ChangeEvent(this);

			// To avoid a ConcurrentModificationException,
			// clone the listeners list.
			ArrayList list = (ArrayList)listeners.clone();

			// Iterating the copy lets a listener add or remove listeners during notification.
			for (int i = 0; i < list.size(); i++) {
				((ChangeListener)list.get(i)).stateChanged(ce);
			}
		} catch (RuntimeException e) {
			System.out.println("ERR_145199320641.catched: " + e);
		}
	}
}
