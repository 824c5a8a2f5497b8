package app.gui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

class CheckBoxCellEditor extends DefaultCellEditor
{
    public CheckBoxCellEditor()
    {
        // create a check box to be used as table cell editor
        super( new JCheckBox() );
        // Left alignment is set here because the JCheckBox is created inside the super call.
        final JCheckBox checkBox = ( JCheckBox ) getComponent();
        checkBox.setHorizontalAlignment( SwingConstants.LEFT );

        // change click count to 1, so check boxes can be checked/unchecked with single click
        setClickCountToStart( 1 );

        // remove default action listener
        checkBox.removeActionListener( delegate );

        // custom action listener reacting to action events of the check box
        checkBox.addActionListener(
                new StopEditingListener( this ) );

        // recreate cell editor delegate to reflect changes to check box
        delegate = new CheckBoxEditorDelegate( this, checkBox );
    }

    /*
        Editor delegate that shows the state and text of an OptionValue
        in the check box and returns the check box state as editor value.
    */
    static class CheckBoxEditorDelegate extends DefaultCellEditor.EditorDelegate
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
}
