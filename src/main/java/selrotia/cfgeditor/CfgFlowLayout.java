/*
 * Layout manager that stacks a container's children in one column at their preferred sizes. The
 * column starts topMargin and leftMargin inside the insets, with gap pixels between children.
 * Adding and removing components are ignored because each layout reads the children afresh.
 */
package selrotia.cfgeditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class CfgFlowLayout implements LayoutManager {

	int leftMargin = 5;
	int topMargin = 5;
	int gap = 2;

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// nop
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int ypos = topMargin + insets.top;
		Component[] components = parent.getComponents();
		Component c = null;
		int max = components.length;
		Dimension d;
		for (int loop = 0; loop < max; loop++) {
			d = components[loop].getPreferredSize();
			components[loop].setSize(d.width, d.height);
			components[loop].setLocation(leftMargin + insets.left, ypos);
			// Each child moves the next one down by its height plus gap: with heights 20 and 30
			// and a top inset of 0, the children sit at y 5 and y 27.
			ypos += d.height + gap;
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Insets ins = parent.getInsets();
		int wid = ins.left + ins.right, hgt = topMargin + ins.top;
		Component[] components = parent.getComponents();
		Component c = null;
		int max = components.length;
		Dimension dim;
		for (int loop = 0; loop < max; loop++) {
			dim = components[loop].getPreferredSize();
			hgt += dim.height + gap;
			// The width is the widest child plus both insets and a leftMargin on each side.
			wid = Math.max(wid, dim.width + ins.left + ins.right + leftMargin * 2);
		}
		// The height also counts one gap after the last child.
		hgt += ins.bottom;
		return new Dimension(wid, hgt);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return minimumLayoutSize(parent);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// nop
	}
}
