/*
 * Toggles a JTable between row selection and cell selection each time the Alt key is released;
 * other key events do nothing.
 */
package ts.tables.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

class AltKeyListener implements KeyListener {

	private JTable theTable;

	public AltKeyListener(JTable theTable) {
		this.theTable = theTable;
	}

	@Override
	public void keyTyped(KeyEvent evt) {
	}

	@Override
	public void keyReleased(KeyEvent evt) {
		if (theTable == null) {
			return;
       	}

		Object obj = evt.getSource();
		if (evt.getKeyCode() == KeyEvent.VK_ALT) {
			System.out.println("TableUtil.My_Alt_KeyListener.VK_ALT_released_on: "
					+ theTable.getClass());
			evt.consume();
			boolean rowSel = theTable.getRowSelectionAllowed();
			boolean colSel = theTable.getColumnSelectionAllowed();
			boolean cellSel = theTable.getCellSelectionEnabled();
			// When both row and column selection are allowed, this is cell mode, so switch to rows
			// only; otherwise setCellSelectionEnabled(true) allows both, so repeated Alt releases
			// alternate between the two modes.
			if (rowSel && colSel) {
				theTable.setCellSelectionEnabled(false);
				theTable.setRowSelectionAllowed(true);
				theTable.setColumnSelectionAllowed(false);
			} else {
				theTable.setCellSelectionEnabled(true);
			}

			return;
		}

	}

	@Override
	public void keyPressed(KeyEvent evt) {
	}

}
