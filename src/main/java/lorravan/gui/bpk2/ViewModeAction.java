package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;

/**
 * Radio item of the View menu: switches the editor to its view.
 */
class ViewModeAction extends AbstractMenuAction {
	final EditorMenus owner;
	private String view;

	public ViewModeAction(EditorMenus owner) {
		super(); this.owner = owner;
	}

	public void setView(String view) {
		this.view = view;
	}

	/**
	 * view is null until setView has been called, and it is passed on as it is.
	 */
	public void actionPerformed(ActionEvent ev) {
		owner.selectView(view);
	}

}
