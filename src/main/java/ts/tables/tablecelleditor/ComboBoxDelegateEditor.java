package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * ComboBoxDelegateEditor
 * <br>
 * Replaces the ActionListener of the enclosed JComboBox with our own ComboBoxEditorDelegate.
 */
class ComboBoxDelegateEditor extends DefaultCellEditor
{
  final ComboBoxCellEditor owner;


  ComboBoxDelegateEditor(ComboBoxCellEditor owner, JComboBox comboBox)
  {
    super(comboBox);
    this.owner = owner;

    // Drops DefaultCellEditor's own listener so only the replacement delegate reacts to combo box
    // actions.
    comboBox.removeActionListener(delegate);
    delegate = new ComboBoxEditorDelegate(this, owner, comboBox);
    comboBox.addActionListener(delegate);

  } // ComboBoxDelegateEditor()


  // Gives the delegate access to the protected click count.
  static int clickCount(ComboBoxDelegateEditor editor)
  {
    return editor.clickCountToStart;
  }

}
