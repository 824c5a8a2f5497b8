/*
 * Text-field cell editor whose LongFieldCellEditor delegate turns the typed text into a value
 * through a DurationFormatter2.
 */
package ts.tables.tablecelleditor;

import javax.swing.JTextField;

import app.util.DurationFormatter2;

public class LongCellEditor extends TextCellEditor
{

    DurationFormatter2 editorValue = new DurationFormatter2(-1L, null);


    public LongCellEditor()
    {
        JTextField textField = new JTextField();
        setTextField(textField);
        setDelegate(new LongFieldCellEditor(this, textField));
    }


    public void setEditorValue(DurationFormatter2 editorValue)
    {
        // Null is ignored, so the delegate always has a formatter.
        if( editorValue != null )
            this.editorValue = editorValue;
    }


}
