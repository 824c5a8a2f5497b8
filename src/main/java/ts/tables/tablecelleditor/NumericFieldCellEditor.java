package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class NumericFieldCellEditor extends DefaultCellEditor
{

  final NumericCellEditor owner;

  NumericFieldCellEditor(NumericCellEditor owner, JTextField textField)
  {
    super(textField);
    this.owner = owner;

    // Replaces the standard text-field delegate so values are parsed through
    // NumericFieldEditorDelegate.
    textField.removeActionListener(delegate);
    delegate = new NumericFieldEditorDelegate(this, owner, textField);
    textField.addActionListener(delegate);

  }
}
