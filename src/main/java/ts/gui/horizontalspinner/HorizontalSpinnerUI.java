/*
 * For a horizontal spinner, BasicSpinnerUI's layout is replaced by one that lines up the previous
 * button, the editor and the next button in a row. Components are taken by the names that
 * BasicSpinnerUI uses when it adds them. The buttons keep their preferred widths, the editor gets
 * the remaining width, and all three get the full inner height.
 */
package ts.gui.horizontalspinner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Spinner UI that, for a horizontal orientation, puts the "previous" button left of the editor and
 * the "next" button right of it (swapped for right-to-left components). Any other orientation
 * keeps the stacked buttons of the basic UI.
 */
public class HorizontalSpinnerUI extends BasicSpinnerUI {
	/**
	 * Read only in createLayout, which BasicSpinnerUI calls while the UI is installed, so changing
	 * layouts needs a new UI instance.
	 */
	private final int orientation;

	/**
	 * @param orientation SwingConstants.HORIZONTAL or SwingConstants.VERTICAL
	 */
	public HorizontalSpinnerUI(int orientation) {
		this.orientation = orientation;
	}

	@Override
	protected LayoutManager createLayout() {
		if (orientation != SwingConstants.HORIZONTAL)
			return super.createLayout();
		return new HorizontalLayout();
	}

	/**
	 * Lays the buttons out again after the component orientation changed.
	 */
	public void updateOrientation() {
		if (spinner != null) {
			spinner.revalidate();
			spinner.repaint();
		}
	}

	/**
	 * A component added under a name other than "Next", "Previous" or "Editor" is not recorded and
	 * never placed.
	 */
	private static class HorizontalLayout implements LayoutManager {
		private Component next;
		private Component previous;
		private Component editor;

		public void addLayoutComponent(String name, Component c) {
			if ("Next".equals(name))
				next = c;
			else if ("Previous".equals(name))
				previous = c;
			else if ("Editor".equals(name))
				editor = c;
		}

		public void removeLayoutComponent(Component c) {
			if (c == next)
				next = null;
			else if (c == previous)
				previous = null;
			else if (c == editor)
				editor = null;
		}

		private static Dimension size(Component c) {
			return (c != null) ? c.getPreferredSize() : new Dimension(0, 0);
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension n = size(next), p = size(previous), e = size(editor);
			Insets in = parent.getInsets();
			// The row is as high as its tallest part: for previous 20x25, editor 60x20, next 20x25
			// and no insets, the result is 100x25.
			int h = Math.max(e.height, Math.max(n.height, p.height));
			return new Dimension(in.left + p.width + e.width + n.width + in.right, in.top + h + in.bottom);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int h = parent.getHeight() - in.top - in.bottom;
			int pw = size(previous).width;
			int nw = size(next).width;
			// The editor gets the width left between the buttons, e.g. 100 wide, insets 2 on each
			// side and 20-wide buttons leave 56.
			int ew = parent.getWidth() - in.left - in.right - pw - nw;
			boolean ltr = parent.getComponentOrientation().isLeftToRight();
			// In right-to-left, next goes on the left and previous on the right, each with its own
			// width.
			Component left = ltr ? previous : next;
			Component right = ltr ? next : previous;
			int lw = ltr ? pw : nw;
			int rw = ltr ? nw : pw;
			int x = in.left;
			if (left != null)
				left.setBounds(x, in.top, lw, h);
			// x advances even without a left component, since size(null) gives width 0.
			x += lw;
			if (editor != null)
				editor.setBounds(x, in.top, ew, h);
			x += ew;
			if (right != null)
				right.setBounds(x, in.top, rw, h);
		}
	}
}
