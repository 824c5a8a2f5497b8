/*
 * Forwards the action to pane.readStatusFile(false), ignoring the event's details.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnselectAllListener implements ActionListener {

final ImageMapCheckBoxPane pane;

UnselectAllListener(ImageMapCheckBoxPane pane) {
	this.pane = pane;
}

public void actionPerformed(ActionEvent e) {
	pane.readStatusFile(false);
}

}
