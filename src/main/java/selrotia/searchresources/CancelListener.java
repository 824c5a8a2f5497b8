package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for the cancel button in the LostFileOrId_Remove_Query_Dlg.
 * This listener is triggered when the cancel button is clicked
 * and closes the dialog with a return value indicating cancellation.
 */
class CancelListener implements ActionListener {

  /**
   * Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   */
  final LostFileOrIdRemoveQueryPanel owner;

  /**
   * Constructs a new listener for the dialog's cancel button.
   * 
   * @param owner Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   */
  CancelListener(LostFileOrIdRemoveQueryPanel owner) {
    this.owner = owner;
  } //constructor

  /**
   * Called when the cancel button is clicked.
   * Closes the dialog with a cancelled user option (-1).
   * 
   * @param evt The action event from the button
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    // Setting the option pane value to -1 marks a cancel; ApplyButtonListener2 sets 0 for
    // approval.
    final Integer value = /* cancelled */-1;
    this.owner.optionPane.setValue(value);
  } //actionPerformed

} // class CancelListener
