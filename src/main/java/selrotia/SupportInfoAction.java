/*
 * Action listener that shows the stored support message in an information dialog. The title is the
 * localized Supportinformation text, there is a single OK button, and the dialog is owned by the
 * about dialog reached through owner.owner.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SupportInfoAction
  implements ActionListener
{
  final String message;
  final AboutAttribPane owner;
  
  SupportInfoAction(AboutAttribPane owner, String message)
  {
    this.owner = owner;
    this.message = message;
  }
  
  public void actionPerformed(ActionEvent ev)
  {
    String title = SelroTiaMsg.Instance().Get("&Supportinformation");
    String text = this.message;
    Object[] options = {"OK"};
    int newv;
    newv = JOptionPane.showOptionDialog(
      this.owner.owner.aboutDialog, text, title,
      JOptionPane.DEFAULT_OPTION,
      JOptionPane.INFORMATION_MESSAGE,
      null,
      options,
      options[0]);
  }

} /* class */
