package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog when the button is pressed.
 */
class DialogCloseListener implements ActionListener
{

  /**
   * Only hides the dialog; it is not disposed.
   */
  final SplashDialog dialog;

  DialogCloseListener(final SplashDialog _dialog)  
  {
    dialog = _dialog;
  }  
    
  @Override
  public void actionPerformed(ActionEvent e)
  {
    dialog.setVisible(false);
  }
}
