/*
 * ActionListener whose actionPerformed ignores every event; it holds no state.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener2 implements ActionListener {

	public void actionPerformed( ActionEvent ev ) {
	} // actionPerformed
} // NoOpActionListener2
