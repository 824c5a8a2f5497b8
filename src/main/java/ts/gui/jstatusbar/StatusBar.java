package ts.gui.jstatusbar;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Status line: a row of cells, each either relative (sharing the free width by its weight), of a
 * fixed width, or of its preferred width.
 */
public class StatusBar extends JPanel {
	/**
	 * Next free column: items appear left to right in the order they are added.
	 */
	private int count = 0;

	public StatusBar() {
		super(new GridBagLayout());
	}

	/**
	 * @param relative true: value is the cell's weight in the free width; false: its fixed width
	 */
	public void addItem(JComponent comp, boolean relative, float value) {
		GridBagConstraints gbc = constraints();
		if (relative) {
			gbc.weightx = value;
			// the weight alone divides the width, not the preferred sizes
			comp.setPreferredSize(new Dimension(0, comp.getPreferredSize().height));
		}
		else {
			gbc.weightx = 0;
			// The float width is truncated, so 80.7 gives 80. Preferred and minimum are both set,
			// so GridBagLayout does not shrink the cell below it.
			Dimension d = new Dimension((int) value, comp.getPreferredSize().height);
			comp.setPreferredSize(d);
			comp.setMinimumSize(d);
		}
		add(comp, gbc);
	}

	public void addPreferredItem(JComponent comp) {
		GridBagConstraints gbc = constraints();
		// A weight of 0 keeps the preferred width; free space goes to relative cells.
		gbc.weightx = 0;
		add(comp, gbc);
	}

	private GridBagConstraints constraints() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = count++;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		// One pixel gap around every cell.
		gbc.insets = new Insets(1, 1, 1, 1);
		return gbc;
	}
}
