/*
 * Action dialog owned by an InfoTableWindow. It labels its primary button for viewing a document
 * and, on OK, marks itself confirmed and hides without touching any table.
 */
package lorravan.gui.common.functable;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

class DocumentViewDialog
    extends ActionDialog {

    /**
     * The owning window; the AWT parent goes only to super.
     */
    final InfoTableWindow owner;

    DocumentViewDialog(InfoTableWindow aOwner, Frame owner) {
        super(owner);
        this.owner = aOwner;
        initButtonText();
        return;
    }

    DocumentViewDialog(InfoTableWindow aOwner, Dialog owner) {
        super(owner);
        this.owner = aOwner;
        initButtonText();
        return;
    }

    private final void initButtonText() {
        String title = FunctableMessages.getInstance().Get(
            "&Dokument_betrachten");
        getActionPane().getPrimaryButton().setText(title);
        return;
    }

    /**
     * Releases resources and closes dialog.
     */
    @Override
    public void onOk() {
        markConfirmed();
        setVisible(false);

        return;
    }

}
