/*
 * Dialog shell for IdPropertyChooser. The chooser adds its panel and calls onOk from check(), and
 * onCancel and onOk hide the window and record the outcome that the chooser later reads through
 * isConfirmed() and isCancelled().
 */
package selrotia.diag.idproperty_auswahl;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;
import ts.tables.table.TableUtils;

// --------------------------------------------------------------------------------

class IdPropertyDialog extends ActionDialog {

	final IdPropertyChooser owner;

	// --------------------------------------------------------------------------------

	IdPropertyDialog(IdPropertyChooser owner, Frame awtParent) {
		super(awtParent);
		this.owner = owner;
		init();
	}

	// --------------------------------------------------------------------------------

	IdPropertyDialog(IdPropertyChooser owner, Dialog awtParent) {
		super(awtParent);
		this.owner = owner;
		init();
	}

	// --------------------------------------------------------------------------------

	private void init () {
	}

	/** Im Lesemodus wird keine Auswahl uebernommen. */
	private boolean editable = true;

	void setEditable(boolean editable) {
		this.editable = editable;
	}

	// --------------------------------------------------------------------------------

	@Override
	protected void buildContent() {
	}

	// --------------------------------------------------------------------------------

	@Override
	public void onCancel() {
		if (this.owner.table != null) {
			// Ends any cell edit still in progress on the inner table before the dialog is
			// cancelled.
			TableUtils.cancelEditing(this.owner.table.getAttributiveTable().getTable());
		}

		this.cancel();
		this.setVisible(false);
	}

	// --------------------------------------------------------------------------------

	@Override
	public void onOk() {
		// In read-only mode onOk returns before markConfirmed, so the dialog stays open.
		if (!this.editable) return;
		this.markConfirmed();
		this.setVisible(false);
	}

}
