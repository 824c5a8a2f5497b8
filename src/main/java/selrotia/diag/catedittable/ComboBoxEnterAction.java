/*
 * Handles the Enter key for an EditComboBox. As a table cell editor, it takes the item highlighted
 * in the popup list as the selection and closes the popup. Elsewhere it only closes an open popup
 * and leaves the selection unchanged. When the popup is already closed, it runs whatever action
 * the root pane binds to Enter for the focused window.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Enter key stroke.
 */
class ComboBoxEnterAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent evt){

	    JComboBox comboBox = (JComboBox)evt.getSource();
		if (!comboBox.isEnabled()) {
			return;
		}
		EditComboBoxUI ui = (EditComboBoxUI) comboBox.getUI();
	    if (ui.isTableCellEditor()) {
	    	// update index
		    comboBox.setSelectedIndex(ui.getPopupList().getSelectedIndex());
		    if (comboBox.isPopupVisible()) {
		    	//... Enter hides it...
		    	comboBox.setPopupVisible(false);
		    }
	    } else {
		    if (comboBox.isPopupVisible()) {
		    	// hidePopup -> no Update of index
		    	comboBox.setPopupVisible(false);
		    } else {
			    // If there is no root pane, no Enter binding, or no action for that binding, the
			    // key does nothing.
			    JRootPane root = SwingUtilities.getRootPane(comboBox);
			    if (root != null) {
					// Enter-Aktion des RootPane ausführen
					InputMap im = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
					ActionMap am = root.getActionMap();
					if (im != null && am != null) {
						Object obj = im.get(KeyStroke.getKeyStroke
								(KeyEvent.VK_ENTER,0));
						if (obj != null) {
							Action action = am.get(obj);
							if (action != null) {
								action.actionPerformed(evt);
							}
						}
					}
				}
			}
	    }
	}
}
