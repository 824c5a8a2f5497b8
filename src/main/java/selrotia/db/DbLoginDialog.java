/*
 * The constructor builds the label and field panel once. showDialog creates the LoginDialog on its
 * first call and reuses it afterwards, and it clears the password each time. After the dialog
 * closes, callers read getUser, getPassword and isCanceled.
 */
package selrotia.db;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;

import selrotia.SelroTiaMsg;

/**
 * Login to the database: asks for user and password in a modal LoginDialog.
 */
public class DbLoginDialog extends WindowPlacement
{
    private final JTextField userField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);
    private final JLabel displayLabel = new JLabel();
    private final JPanel panel;
    private Component parentComponent;
    private LoginDialog dialog;


    public DbLoginDialog(Component parent)
    {
        parentComponent = parent;

        // Two rows of label and field pairs, with 4-pixel gaps.
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel(SelroTiaMsg.Instance().Get("&Benutzer") + ":"));
        fields.add(userField);
        fields.add(new JLabel(SelroTiaMsg.Instance().Get("&Passwort") + ":"));
        fields.add(passwordField);

        panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(displayLabel, BorderLayout.NORTH);
        panel.add(fields, BorderLayout.CENTER);
        setName2("selrotia.DB_Login_Dlg");
    }


    public void setDisplayText(String text)
    {
        displayLabel.setText(text);
    }

    public void setUser(String user)
    {
        userField.setText(user);
    }

    public String getUser()
    {
        // Whitespace around the user name is dropped, so " bob " becomes "bob". The password is
        // returned as typed.
        return userField.getText().trim();
    }

    public String getPassword()
    {
        // JPasswordField gives its text as a char array, which is turned into a String here.
        return new String(passwordField.getPassword());
    }


    /**
     * Shows the dialog and waits until it is closed.
     */
    public void showDialog()
    {
        // The window is built only once, so the panel is added to a single dialog and the window
        // keeps its size from pack on later shows.
        if (dialog == null)
        {
            DialogSpec spec = new DialogSpec(parentComponent);
            // DialogSpec decides whether the parent's owner is a frame or a dialog, and the
            // matching LoginDialog constructor is used.
            dialog = spec.isFrameOwner() ? new LoginDialog(this, spec.getOwnerFrame())
                    : new LoginDialog(this, spec.getOwnerDialog());
            dialog.setTitle(SelroTiaMsg.Instance().Get("&Anmelden"));
            dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.pack();
        }
        // The user name is kept between shows, but the password field is emptied so a previous
        // entry is never prefilled.
        passwordField.setText("");
        show(dialog);
    }


    /**
     * true, unless the dialog was left with OK
     */
    public boolean isCanceled()
    {
        // Before the first showDialog there is no dialog, so the login counts as canceled.
        return (dialog == null) || !dialog.isConfirmed();
    }


    /**
     * The login waits for the dialog, so OK closes it.
     */
    boolean isModal()
    {
        return true;
    }


    void focusPassword()
    {
        passwordField.requestFocusInWindow();
    }
}
