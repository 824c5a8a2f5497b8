/*
 * Delegate editor for NumericCellEditor. It loads a cell value into the text field as text,
 * unwrapping a Cell first. When editing ends, it adds a separator if the text has none and passes
 * the text to the owner's DurationFormatter.
 */
package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import ts.tables.sshtable.Cell;
import app.util.StringUtil;

class NumericFieldCellEditor extends DefaultCellEditor
{

  final NumericCellEditor owner;

  NumericFieldCellEditor(NumericCellEditor owner, JTextField textField)
  {
    super(textField);
    this.owner = owner;

    // Removes the inherited delegate's listener before the swap, so Enter in the field reaches
    // only the new delegate.
    textField.removeActionListener(delegate);
    delegate = new NumericFieldEditorDelegate(this, owner, textField);
    textField.addActionListener(delegate);

  }

  static class NumericFieldEditorDelegate extends DefaultCellEditor.EditorDelegate
  {

    final NumericFieldCellEditor wrapper;
    final NumericCellEditor owner;
    final JTextField textField;


    NumericFieldEditorDelegate(NumericFieldCellEditor wrapper, NumericCellEditor owner, JTextField textField)
    {
      // Binds this inner EditorDelegate to the wrapper, so stopping or cancelling acts on the
      // wrapper.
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
     * Appends a separator when the text has none, then parses it.
     */
    @Override
    public Object getCellEditorValue()
    {
      String s = textField.getText();

      String separator = wrapper.owner.numericValue.getSeparator();
      int numSeparators = StringUtil.occurrencesOf(s, separator);
      // With ":" as the separator, "90" becomes "90:", while "1:30" passes through unchanged.
      if( numSeparators == 0 )
        s = s + separator;

      return wrapper.owner.numericValue.normalizeDuration(s, null);
    }

  }
}
