package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Listener class that handles changes to the log file checkbox.
 * This listener is triggered when the log file checkbox is toggled
 * and enables/disables the log file components accordingly.
 */
class CheckBoxToggleListener implements ActionListener {

  /**
   * Reference to the checkbox component
   */
  final JCheckBox cbox;

  /**
   * Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   */
  final LostFileOrIdRemoveQueryPanel owner;

  /**
   * Constructs a new listener for the given checkbox.
   * 
   * @param owner Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   * @param checkBox The checkbox that triggers this listener
   */
  CheckBoxToggleListener(LostFileOrIdRemoveQueryPanel owner, JCheckBox checkBox) {
    this.owner = owner;
    this.cbox = checkBox;
  } //constructor

  /**
   * Called when the checkbox is toggled.
   * Updates the enabled state of other components and
   * stores whether a log file is required.
   * 
   * @param evt The action event from the checkbox
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    boolean optionsOn = this.cbox.isSelected();
    // The file chooser, the overwrite box and the logRequired flag always follow the checkbox
    // state together.
    this.owner.logFileChooser.setInputEnabled(optionsOn);
    this.owner.overwriteBox.setEnabled(optionsOn);
    this.owner.logRequired = optionsOn;
    return ;
  } //actionPerformed

} // class CheckBoxToggleListener
