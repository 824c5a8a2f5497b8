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
}
