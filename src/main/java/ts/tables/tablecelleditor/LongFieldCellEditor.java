/*
 * Delegate editor for LongCellEditor. It loads a cell value into the text field as text,
 * unwrapping a Cell first. When editing ends, it pads the text to two separators and passes it to
 * the owner's DurationFormatter2.
 */
package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import ts.tables.sshtable.Cell;
import app.util.StringUtil;

class LongFieldCellEditor extends DefaultCellEditor
{

  final LongCellEditor owner;


  LongFieldCellEditor(LongCellEditor owner, JTextField textField)
  {
    super(textField);
    this.owner = owner;

    // Removes the inherited delegate's listener before the swap, so Enter in the field notifies
    // only the new delegate.
    textField.removeActionListener(delegate);
    delegate = new LongFieldEditorDelegate(this, owner, textField);
    textField.addActionListener(delegate);


  }

  static class LongFieldEditorDelegate extends DefaultCellEditor.EditorDelegate
  {

    final LongFieldCellEditor wrapper;
    final LongCellEditor owner;
    final JTextField textField;



    LongFieldEditorDelegate(LongFieldCellEditor wrapper, LongCellEditor owner, JTextField textField)
    {
      // EditorDelegate is an inner class of DefaultCellEditor, so this delegate is bound to the
      // wrapper whose editing it stops.
      wrapper.super();
      this.wrapper = wrapper;
      this.owner = owner;
      this.textField = textField;
    }


    @Override
    public void setValue(Object value)
    {
      if( value instanceof Cell )
      {
        Cell cell = (Cell) value;
        Object obj = cell.getValue();
        String s = obj != null ? obj.toString() : "";
        textField.setText(s);
      }
      else
      {
        String s = value == null ? "" : value.toString();
        textField.setText(s);
      }

    }


    /**
     * Completes the text to two separators before parsing it.
     */
    @Override
    public Object getCellEditorValue()
    {
      String s = textField.getText();

      String separator = wrapper.owner.editorValue.getSeparator();
      int numSeparators = StringUtil.occurrencesOf(s, separator);
      // Both tests use the original count. With ":" as the separator, "5" becomes "5::" and "5:30"
      // becomes "5:30:".
      if( numSeparators == 0 )
        s = s + separator + separator;
      if( numSeparators == 1 )
        s = s + separator;

      return wrapper.owner.editorValue.formatString(s, null);
    }


  }
}
