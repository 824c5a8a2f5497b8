package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Raises the print scale by the square root of two, so two clicks double it, and repaints the
 * preview.
 */
class ZoomInActionListener implements ActionListener {

	final PrintDialog owner;

	ZoomInActionListener(PrintDialog owner) {
		this.owner = owner;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		owner.scale *= Math.sqrt(2);
		owner.preview.repaint();
	}

}
