/*
 * Check box with three states. Checked and unchecked use the look-and-feel icon plus the selected
 * flag, and UNKNOWN swaps in a separate icon. The look-and-feel icon is captured once and shared
 * by all instances.
 */
package selrotia.imagemap;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import app.gui.ImageMgr;
import app.gui.border.SingleBevelBorder;

class TriStateCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	private CheckState state;
	private static Icon uncheckedIcon;
	private static Icon checkedIcon;
	static Icon unknownIcon;
	private static Icon plainIcon;
	/**
	 * Set the first time any box enters UNKNOWN, so plainIcon is captured at most once for all
	 * boxes.
	 */
	private static boolean iconCaptured;

	public TriStateCheckBox() {
		// Each construction reloads the shared unknown icon; the cell editor reads its width to
		// size the clickable zone.
		unknownIcon = ImageMgr.Instance().loadIcon(TriStateCheckBox.class, "checkbox01.gif");
		getBorder();
		setBorder(new SingleBevelBorder(0));	
		int gap = 0;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Adds 10 pixels to the preferred width, so 20 becomes 30.
		d.width += 10;
		return(d);
	}

	public CheckState getState() {
		return state;
	}

	public void setState(CheckState state) {
		this.state = state;
		// State must not be null, because a switch on a null enum throws.
		switch (state) {
			case UNCHECKED:
				// plainIcon holds the icon captured on the first UNKNOWN; until then it is null,
				// and a null icon makes the check box draw its default look-and-feel icon.
				setIcon(plainIcon);
				setSelected(false);
				break;
			case CHECKED:
				setIcon(plainIcon);
				setSelected(true);
				break;
			case UNKNOWN:
				// remember the look and feel icon before replacing it
				if (! iconCaptured) {
					iconCaptured = true;
					plainIcon = getIcon();
				}
				// UNKNOWN changes only the icon and leaves the selected flag as it was.
				setIcon(unknownIcon);
				break;
		}
	}
}
