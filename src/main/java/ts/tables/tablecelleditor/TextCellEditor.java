/*
 * Base for cell editors built on a JTextField that subclasses register through setTextField.
 */
package ts.tables.tablecelleditor;

import javax.swing.JTextField;

public abstract class TextCellEditor extends DelegatingCellEditor
{
    private JTextField textField;


    public TextCellEditor()
    {
    }

    public void setTextField(JTextField textField)
    {
        this.textField = textField;
    }

    public JTextField getTextField()
    {
        return textField;
    }


    public void setAlignment(int alignment)
    {
        // Does nothing until a text field is set.
        if( textField != null )
            textField.setHorizontalAlignment(alignment);
    }


}
