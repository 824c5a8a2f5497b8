/*
 * Date chooser whose double-click calls onOk on the ParentDialog given at construction.
 */
package ts.gui.window;

import app.gui.DateChooser;

class ActionTrigger extends DateChooser {
	final ParentDialog owner;

	ActionTrigger(ParentDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDoubleClick() {
		owner.onOk();
	}
}
