/*
 * Text-field cell editor whose NumericFieldCellEditor delegate normalizes the typed text through a
 * DurationFormatter.
 */
package ts.tables.tablecelleditor;

import javax.swing.JTextField;

import app.util.DurationFormatter;

public class NumericCellEditor extends TextCellEditor
{

    DurationFormatter numericValue = new DurationFormatter(-1L, null);


    public NumericCellEditor()
    {
        JTextField textField = new JTextField();
        setTextField(textField);
        setDelegate(new NumericFieldCellEditor(this, textField));
    }


    public void setNumericValue(DurationFormatter numericValue)
    {
        // Null is ignored, so the delegate always has a formatter.
        if( numericValue != null )
            this.numericValue = numericValue;
    }


}
