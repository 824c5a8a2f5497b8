/*
 * Forwards the action to pane.saveStatus(false), ignoring the event's details.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UncheckAllListener2 implements ActionListener {

final ImageMapCheckBoxPane pane;

UncheckAllListener2(ImageMapCheckBoxPane pane) {
	this.pane = pane;
}

public void actionPerformed(ActionEvent e) {
	pane.saveStatus(false);
}
}
