package ts.dbaccess;

import java.awt.Component;

/**
 * Dialog that asks for the user and password of a database connection.
 */
public interface LoginDialog {

  void setDialogName(String name);

  /** Builds the dialog. */
  void initDialog();

  /**
   * Text shown above the user and password fields.
   */
  void setDisplayText(String text);

  void setParentComponent(Component parent);

  String getUser();

  void setUser(String user);

  /** Shows the dialog and waits until it is closed. */
  void showDialog();

  /** Tells whether the dialog was closed without OK. */
  boolean isCanceled();
}
