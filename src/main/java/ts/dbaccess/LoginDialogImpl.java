/*
 * Shows a modal Swing dialog that asks for a user name and password and writes them into a shared
 * parameter map. initDialog creates the fields, and setUser and showDialog call it themselves when
 * the fields do not exist yet. Each showDialog builds a new JDialog around the same fields and
 * blocks until it is disposed. Only OK clears the canceled flag and writes the trimmed user and
 * the password into connectionParams as "USER" and "PASSWORD". Cancel or closing the window leaves
 * the map untouched and the flag set.
 */
package ts.dbaccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal login dialog of a {@link DbConnect}: on OK the entered user and password are put into
 * the connection parameters as "USER" and "PASSWORD".
 */
public class LoginDialogImpl implements LoginDialog {

  private final DbConnect owner;
  private final Map connectionParams;
  private Component parent;
  private String dialogName;
  private String displayText = "";
  private JTextField userField;
  private JPasswordField passwordField;
  private JLabel textLabel;
  /**
   * Starts true, so isCanceled reports canceled before any dialog has been shown.
   */
  private boolean canceled = true;

  public LoginDialogImpl(DbConnect owner, Map connectionParams, Component parent) {
    this.owner = owner;
    this.connectionParams = connectionParams;
    this.parent = parent;
  }

  public void setDialogName(String name) {
    this.dialogName = name;
  }

  public void initDialog() {
    userField = new JTextField(20);
    passwordField = new JPasswordField(20);
    // Calling initDialog again replaces the fields, which drops any user text set through setUser.
    textLabel = new JLabel(displayText);
  }

  public void setDisplayText(String text) {
    this.displayText = (text != null) ? text : "";
    if (textLabel != null) {
      textLabel.setText(this.displayText);
    }
  }

  public void setParentComponent(Component parent) {
    this.parent = parent;
  }

  public String getUser() {
    // Null until initDialog has created the field.
    return userField != null ? userField.getText() : null;
  }

  public void setUser(String user) {
    if (userField == null) {
      initDialog();
    }
    userField.setText(user);
  }

  public void showDialog() {
    if (userField == null) {
      initDialog();
    }
    // With no parent the dialog has no owner window, and setLocationRelativeTo(null) centres it on
    // the screen.
    Window window = (parent != null) ? SwingUtilities.getWindowAncestor(parent) : null;
    final JDialog dialog = new JDialog(window, "Login", JDialog.DEFAULT_MODALITY_TYPE);
    dialog.setName(dialogName);

    JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
    fields.add(new JLabel("User"));
    fields.add(userField);
    fields.add(new JLabel("Password"));
    fields.add(passwordField);

    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    // Reset on every show, so a dialog closed without OK reports canceled even after an earlier
    // OK.
    canceled = true;
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canceled = false;
        connectionParams.put("USER", userField.getText().trim());
        // The user name is trimmed, but the password characters are copied into the map unchanged.
        connectionParams.put("PASSWORD", new String(passwordField.getPassword()));
        dialog.dispose();
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    dialog.getContentPane().setLayout(new BorderLayout(5, 5));
    dialog.getContentPane().add(textLabel, BorderLayout.NORTH);
    dialog.getContentPane().add(fields, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    // Pressing Enter in the dialog triggers OK.
    dialog.getRootPane().setDefaultButton(ok);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    // The dialog is modal, so this returns only after OK or Cancel has disposed it or the window
    // was closed.
    dialog.setVisible(true);
  }

  public boolean isCanceled() {
    return canceled;
  }
}
