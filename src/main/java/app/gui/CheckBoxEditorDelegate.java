package app.gui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/*
    Editor delegate that shows the state and text of an OptionValue
    in the check box and returns the check box state as editor value.
*/
class CheckBoxEditorDelegate extends DefaultCellEditor.EditorDelegate
{
    final JCheckBox checkBox;
    final CheckBoxCellEditor editor;

    CheckBoxEditorDelegate( CheckBoxCellEditor  editor_, JCheckBox checkBox_ )
    {
        // Inner-class constructor call that binds the delegate to the given editor instance.
        editor_.super();
        this.editor = editor_;
        this.checkBox = checkBox_;
    }

    @Override
    public void setValue( Object value )
    {
        // Values other than OptionValue are ignored and leave the previous state visible.
        if ( value instanceof OptionValue )
        {
            final OptionValue ov = ( OptionValue ) value;

            checkBox.setSelected( ov.enabled );
            checkBox.setText( ov.text );
        }
    }

    @Override
    public Object getCellEditorValue()
    {
        // Returns a Boolean, not an OptionValue, so the model receives only the checked state.
        return checkBox.isSelected();
    }
} // end delegate class
