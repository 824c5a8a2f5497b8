package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lowers the print scale by the square root of two, so two clicks halve it, and repaints the
 * preview.
 */
class ZoomOutActionListener implements ActionListener {

	final PrintDialog owner;

	ZoomOutActionListener(PrintDialog owner) {
		this.owner = owner;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		owner.scale /= Math.sqrt(2);
		owner.preview.repaint();
	}

}
