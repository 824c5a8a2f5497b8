/*
 * Hosts the connection-check panel. OK runs ConnectionCheck.validateAndTest and leaves the dialog
 * open. Cancel asks for confirmation and, on yes, closes the dialog and ends the program.
 */
package selrotia.db2;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import app.gui.ImageMgr;
import ts.gui.window.ActionDialog;
import ts.gui.window.DialogUtil;

import selrotia.SelroTiaMsg;

class ConnectionCheckDialog
        extends ActionDialog {

    final ConnectionCheck owner;


    ConnectionCheckDialog(ConnectionCheck owner, Frame w) {
	
		super(w);
	
		this.owner = owner;
		initButtons();
    }

    ConnectionCheckDialog(ConnectionCheck owner, Dialog d) {
	
		super(d);
	
		this.owner = owner;
		initButtons();
    }


    /**
     * OK is relabelled to run the check and Cancel to quit, matching what onOk and onCancel do.
     */
    private void initButtons() {
	
		
		JButton b = getButtonPanel().getOkButton();
		
		if (b != null) {
			b.setText(SelroTiaMsg.Instance().Get("&Ueberpruefen"));
		}

		b = getButtonPanel().getCancelButton();
		
		if (b != null) {
			b.setText(SelroTiaMsg.Instance().Get("&Beenden"));
		}		
    }


 
    @Override
    public void onOk() {
    	// The base onOk is not called and the test result is ignored, so the dialog stays open for
    	// further attempts.
    	owner.validateAndTest();
    }


    @Override
    public void onCancel() {
    	
		String msg = SelroTiaMsg.Instance().Get("&Programm_beenden_?");
		
		int ok = DialogUtil.askConfirmWithIconAndText(this, ImageMgr.Instance().getImageIcon("/selrotia/images/Exit.gif"), SelroTiaMsg.Instance().Get("&DB_ConnectionCheck_Dlg.Title"), msg);
		// Any answer other than yes, including dismissing the question, leaves the dialog open.
		if(ok == JOptionPane.YES_OPTION) {
	    	super.onCancel();
	    		    	
	    	// The process ends with status 0 once the base cancel handling has run.
	    	System.exit(0);
		}
    }
    
    @Override
    protected void restoreFocus() {
    	// The dialog is only created when attribs built a panel, so attribs is set whenever this
    	// runs.
    	owner.attribs.requestInitialFocus();
    }
       
}
