package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.CellEditor;

/**
 * Ends the editing of a cell as soon as its editor component fires, such as a clicked check box.
 */
class StopEditingListener implements ActionListener
{
    final CellEditor editor;

    StopEditingListener( CellEditor editor )
    {
        this.editor = editor;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Commits the value at once, so a clicked check box does not wait for the focus to leave
        // the cell.
        editor.stopCellEditing();
    }
}
