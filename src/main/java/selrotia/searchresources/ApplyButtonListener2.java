package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Listener class for the apply button in the LostFileOrId_Remove_Query_Dlg.
 * This listener is triggered when the apply button is clicked
 * and closes the dialog with a return value indicating approval.
 */
class ApplyButtonListener2 implements ActionListener {

  /**
   * Reference to the apply button component
   */
  final JButton jbtn;

  /**
   * Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   */
  final LostFileOrIdRemoveQueryPanel owner;

  /**
   * Constructs a new listener for the given apply button.
   * 
   * @param owner Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   * @param btnApply The apply button that triggers this listener
   */
  ApplyButtonListener2(LostFileOrIdRemoveQueryPanel owner, JButton btnApply) {
    this.owner = owner;
    this.jbtn = btnApply;
  }

  /**
   * Called when the apply button is clicked.
   * Verifies the log file and closes the dialog with an
   * approval return value (0) to indicate the user confirmed the operation.
   * 
   * @param evt The action event from the button
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    final String logPath = this.owner.logFileChooser.getFileName();
    final String bTxt = this.jbtn.getText();
    System.out.println("LostFile_Remove_Query_Dlg_apply: " + bTxt + " :" + this.owner.logRequired + ": path=" + logPath);
    // If checkLogFile refuses, the option pane value stays unset and the dialog stays open.
    final boolean fileAllowed = this.owner.checkLogFile();
    if (!fileAllowed) {
      return ;
    } //if

    // 0 means approval to whoever reads optionPane's value; CancelListener sets -1.
    final Integer value = /* approve */0;
    this.owner.optionPane.setValue(value);
  } //actionPerformed

} // class ApplyButtonListener2
