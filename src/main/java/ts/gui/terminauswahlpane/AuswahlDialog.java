/*
 * Picker dialog for TerminAuswahlPane, parented by a Dialog or a Frame, where cancelling is
 * handled like confirming.
 */
package ts.gui.terminauswahlpane;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ParentDialog;

/*:
@.keyword gui
*/
class AuswahlDialog extends ParentDialog {

final TerminAuswahlPane owner;

public AuswahlDialog(TerminAuswahlPane owner, Dialog parentDialog) {
	super(parentDialog);
	this.owner = owner;
	}

public AuswahlDialog(TerminAuswahlPane owner, Frame parentFrame) {
	super(parentFrame);
	this.owner = owner;
	}

/**
 * Cancel marks the dialog confirmed before hiding it, so the pane's isConfirmed check treats a
 * cancel like an acceptance.
 */
@Override
public void onCancel() {
	markConfirmed();
	setVisible(false);
	}

}
