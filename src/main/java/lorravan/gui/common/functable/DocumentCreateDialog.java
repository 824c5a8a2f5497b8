/*
 * Action dialog owned by a DocumentCreateWindow. The owner's mode chooses the primary button
 * label. Confirming stops editing in the owner's table, marks the dialog confirmed and hides it.
 */
package lorravan.gui.common.functable;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

class DocumentCreateDialog
    extends ActionDialog {

    /**
     * The owning window; the constructor parameter of the same name is only the AWT parent passed
     * to super.
     */
    final DocumentCreateWindow owner;

    DocumentCreateDialog(DocumentCreateWindow aOwner, Frame owner) {
        super(owner);
        this.owner = aOwner;
        // initButtonText reads owner.mode, so the owner field must be assigned before this call.
        initButtonText();
        return;
    }

    DocumentCreateDialog(DocumentCreateWindow aOwner, Dialog owner) {
        super(owner);
        this.owner = aOwner;
        initButtonText();
        return;
    }

    private final void initButtonText() {
        // Mode 1 replaces this label with the print label; any other mode keeps it.
        String title = FunctableMessages.getInstance().Get("&Dokument_erstellen");
        // mode 1: print
        if (owner.mode == 1) 
            title = FunctableMessages.getInstance().Get("&Dokument_drucken");
        getActionPane().getPrimaryButton().setText(title);
        return;
    }

    /**
     * Stops table editing, releases resources and closes dialog.
     */
    @Override
    public void onOk() {
        // With a null table this step is skipped and the dialog is still confirmed.
        if (owner.table != null)
            owner.table.stopEditing();

        markConfirmed();
        setVisible(false);

        return;
    }

}
