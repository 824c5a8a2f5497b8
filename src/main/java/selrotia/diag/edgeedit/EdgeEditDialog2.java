/*
 * Edits an edge in a modal action dialog owned by an EdgeEditDialog. Confirming is refused with a
 * locked message in read-only mode; otherwise the dialog marks itself confirmed and hides.
 * Cancelling reverts the owner's attribute pane.
 */
package selrotia.diag.edgeedit;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

import selrotia.MessageDialogs;
import selrotia.SelroTia_Version_Mgr;

/**
 * Ergaenzt die Standardoperationen:
 * im schreibgeschuetzten Modus wird das Bestaetigen gesperrt und ein Hinweis angezeigt.
 *  
 */
class EdgeEditDialog2 extends ActionDialog {
   
   final EdgeEditDialog owner;
   
   EdgeEditDialog2(EdgeEditDialog owner, Frame grandParent) {
      super(grandParent);
      this.owner = owner;
      init();
   }

   EdgeEditDialog2(EdgeEditDialog owner, Dialog grandparent) {
      super(grandparent);
      this.owner = owner;
      init();
   }
   
   private final void init() {
      registerKeyBindings();
   }

   @Override
   public void onOk() {
      if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
         MessageDialogs.showLockedMessage(this);
         // The dialog stays open and unconfirmed.
         return;
      }
      
      markConfirmed();
      setVisible(false);
   }   

   @Override
   public void onCancel() {
      owner.attribPane.revertChanges();
   }

   /** Bestaetigen nur im Editor. */
   public void setEditable(boolean editable) {
      // The primary button can also be switched on here while read-only, but onOk still refuses.
      getActionPane().getPrimaryButton().setEnabled(editable);
   }

}
