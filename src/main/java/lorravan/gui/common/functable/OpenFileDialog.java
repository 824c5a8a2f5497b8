package lorravan.gui.common.functable;

import javax.swing.JComponent;

import ts.gui.filechooser.FileChooserBase;

/**
 * File chooser of the function table's open command, shown over its parent component.
 */
class OpenFileDialog extends FileChooserBase {

	final FileOp owner;

	private JComponent parentComponent;

	private String helpId;

	OpenFileDialog(FileOp owner, boolean mayReadOnly) {
		super(mayReadOnly);
		this.owner = owner;
	}

	public void setParentComponent(JComponent parent) {
		this.parentComponent = parent;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public void showDialog() {
		// Uses the parent given to setParentComponent, which is null until then.
		showDialog(parentComponent);
	}

	/**
	 * True when the last showing ended with OK.
	 */
	public boolean isApproved() {
		// The result comes from checkValidity of the chooser base; read it after the dialog has
		// been shown.
		return checkValidity();
	}
}
