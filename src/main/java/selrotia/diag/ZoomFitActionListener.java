/*
 * Shrinks the print scale in steps of the square root of two until the graph fits a single page,
 * then repaints the preview; an already single page keeps its scale.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomFitActionListener implements ActionListener {

	final PrintDialog owner;

	ZoomFitActionListener(PrintDialog owner) {
		this.owner = owner;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		while ((owner.getRowCount() * owner.getColumnCount()) > 1) {
			owner.scale /= Math.sqrt(2);
		}
		owner.preview.repaint();
	}

}
