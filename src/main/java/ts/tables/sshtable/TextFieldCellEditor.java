/*
 * A DefaultCellEditor on a JTextField whose delegate is replaced by TextFieldEditorDelegate. Cell
 * values load into the field as "=" plus the formula, or as the plain value, and the edited text
 * comes back as a String. The constructor unhooks the inherited delegate from the field's action
 * events before hooking up the replacement, so Enter reaches only the new one.
 */
package ts.tables.sshtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextFieldCellEditor extends DefaultCellEditor
{
    private JTextField editorField;
    
    public TextFieldCellEditor(JTextField txt)
    {
        super(txt);
        this.editorField = txt;
        // Without this removal both delegates would listen, and Enter would stop editing twice.
        this.editorField.removeActionListener(this.delegate);
        this.delegate = new TextFieldEditorDelegate(this, txt);
        this.editorField.addActionListener(this.delegate);
    }
    
    public JTextField getEditorField()
    {
        return this.editorField;
    }

    static class TextFieldEditorDelegate extends DefaultCellEditor.EditorDelegate
    {
        final JTextField textField;
        final TextFieldCellEditor owner;

        TextFieldEditorDelegate(TextFieldCellEditor cellEditor, JTextField txt)
        {
            // Qualified super call that ties the inner EditorDelegate to its owning editor.
            cellEditor.super();
            this.owner = cellEditor;
            this.textField = txt;
        }

        @Override
        public void setValue(Object value)
        {
            if ((value instanceof Cell))
            {
                Cell cell = (Cell)value;
                // Formulas show with a leading "=" so the user edits the formula itself, not its
                // result.
                if (cell.isFormula())
                {
                    this.textField.setText("=" + cell.getFormula().toString());
                }
                else
                {
                    Object v = cell.getValue();
                    this.textField.setText(v != null ? v.toString() : "");
                }
            }
            else
            {
                this.textField.setText(value == null ? "" : value.toString());
            }
        }

        @Override
        public Object getCellEditorValue()
        {
            // Returns the raw text rather than a Cell, so whatever receives the value must
            // interpret it.
            String text = this.textField.getText();

            return text == null ? null : text;
        }
    }
}
