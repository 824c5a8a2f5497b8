package selrotia.db;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;

import ts.gui.window.ActionDialog;

import selrotia.SelroTiaMsg;

class LoginDialog extends ActionDialog {

    final DbLoginDialog owner;


    LoginDialog(DbLoginDialog owner, Frame w) {
        super(w);

        this.owner = owner;
        initLoginButton();
    }

    LoginDialog(DbLoginDialog owner, Dialog d) {
        super(d);

        this.owner = owner;
        initLoginButton();
    }



    private void initLoginButton() {
        JButton b = getButtonPanel().getOkButton();

        if (b != null)
            b.setText(SelroTiaMsg.Instance().Get("&Anmelden"));

        // pack runs after the button text is set so the changed label is in place when the
        // dialog is laid out.
        pack();
    }


    @Override
    public void onOk() {
        System.out.println("SelroTia_DB_Login_Dlg.okIt()");

        // The dialog hides itself on OK only when its owner is modal; otherwise it stays open.
        if (owner.isModal()) {
            markConfirmed();
            setVisible(false);
        }
    }


    @Override
    protected void restoreFocus() {
        // Focus goes to the password field first, since the other login values are usually already
        // filled.
        owner.focusPassword();
    }

}
