package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class LongFieldCellEditor extends DefaultCellEditor
{

  final LongCellEditor owner;


  LongFieldCellEditor(LongCellEditor owner, JTextField textField)
  {
    super(textField);
    this.owner = owner;

    // Replaces the standard text-field delegate so values are parsed through
    // LongFieldEditorDelegate.
    textField.removeActionListener(delegate);
    delegate = new LongFieldEditorDelegate(this, owner, textField);
    textField.addActionListener(delegate);


  }

}
