package lorravan.gui.common.functable.tabledlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Test menu action: prints every keystroke bound in the table's input map with the key of its
 * action.
 */
class KeyMapDebugListener implements ActionListener {
	final TableManager owner;

	KeyMapDebugListener(TableManager owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		InputMap inputMap = owner.table != null ? owner.table.getInputMap() : null;
		// keys() gives only this map's own bindings, not those of its parent maps, so inherited
		// keys are not printed.
		if(inputMap == null || inputMap.keys() == null) return;
		for(KeyStroke ks : inputMap.keys())
			System.out.println("---ks=" + ks + ", action=" + inputMap.get(ks));
	}
}
