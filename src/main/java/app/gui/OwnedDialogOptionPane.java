/*
 * Dialog option pane holding a MemoryInfoPane owner; its only constructor is private, so only this
 * class can create it.
 */
package app.gui;

import javax.swing.Icon;

class OwnedDialogOptionPane extends DialogOptionPane {
	final MemoryInfoPane owner;
	private OwnedDialogOptionPane(MemoryInfoPane owner, Object msg, int msgType, int optionType, Icon icon, Object[] anyOptions, Object anyInitialValue) {
		super(msg, msgType, optionType, icon, anyOptions, anyInitialValue);
		this.owner = owner;
	}
}
