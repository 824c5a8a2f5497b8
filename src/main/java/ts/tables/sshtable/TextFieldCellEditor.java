package ts.tables.sshtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * DefaultCellEditor whose action listener is a TextFieldEditorDelegate, so Cell values are edited
 * as formula text.
 */
public class TextFieldCellEditor extends DefaultCellEditor
{
    private JTextField editorField;
    
    public TextFieldCellEditor(JTextField txt)
    {
        super(txt);
        this.editorField = txt;
        // The delegate the superclass installed is removed first, so Enter does not fire both the
        // old and the new delegate.
        this.editorField.removeActionListener(this.delegate);
        this.delegate = new TextFieldEditorDelegate(this, txt);
        this.editorField.addActionListener(this.delegate);
    }
    
    public JTextField getEditorField()
    {
        return this.editorField;
    }
}
