/*
 * Switches the editor of a BasicNodeEditPane2 between plain and formatted text each time its
 * toggle button fires, following the toggle's current selection.
 */
package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RtfToggleListener implements ActionListener {
	final BasicNodeEditPane2 page;

	RtfToggleListener(BasicNodeEditPane2 page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println("Basic_Node_Edit_Page3v6 toggle");
		boolean b = page.rtfToggle.isSelected();
		page.setRtfVisible(b);
	}
}
