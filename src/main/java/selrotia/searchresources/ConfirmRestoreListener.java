package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Listener that shows the output options in a confirmation dialog.
 * Restores the previous selection if the dialog is not confirmed.
 */
class ConfirmRestoreListener implements ActionListener {

  /**
   * Reference to the parent pane
   */
  final CategoryAnalyzePane owner;

  /**
   * Title for the confirmation dialog
   */
  final String wtit;

  /**
   * Constructs a new listener with the given parent pane and title.
   * 
   * @param owner Reference to the parent CategoryAnalyzePane
   * @param wtit Title for the confirmation dialog
   */
  ConfirmRestoreListener(CategoryAnalyzePane owner, String wtit) {
    this.owner = owner;
    this.wtit = wtit;
  } //constructor

  /**
   * Called when the button is clicked.
   * Saves current settings, then shows the options in a dialog.
   * If user cancels the dialog, previous settings are restored.
   * 
   * @param ev The action event
   */
  @Override
  public void actionPerformed(ActionEvent ev) {
    // Save current settings in case user cancels
    boolean oldIDsOutput = this.owner.filterState.idOutputBox.isSelected();
    // The three checkbox states are captured before the dialog opens, because the dialog edits the
    // same live checkboxes.
    boolean oldElementsOutput = this.owner.filterState.elementsBox.isSelected();
    boolean oldUsagesOutput = this.owner.filterState.usagesBox.isSelected();

    // Show confirmation dialog
    final String title = this.wtit;
    // The live options panel is shown inside the dialog, so changes apply at once and can only be
    // undone by hand.
    final OutputOptionsPanel cont = owner.filterState;

    final int optionType = JOptionPane.OK_CANCEL_OPTION;
    final int messageType = JOptionPane.UNDEFINED_CONDITION;
    final Icon icon = null;

    final Object[] selectionValues = null;
    final Object initialSelectionValue = null;

    // If user cancels, restore previous settings
    int result = JOptionPane.showConfirmDialog(owner, cont, title, optionType, messageType, icon);
    // Any result other than OK, including closing the window, counts as cancel and restores all
    // three boxes.
    if (result != JOptionPane.OK_OPTION) {
      owner.filterState.idOutputBox.setSelected(oldIDsOutput);
      owner.filterState.elementsBox.setSelected(oldElementsOutput);
      owner.filterState.usagesBox.setSelected(oldUsagesOutput);
    } //if

    // Update status text
    owner.filterState.updateStatusText();
  }

} // class ConfirmRestoreListener
