package app.gui;

import javax.swing.table.DefaultTableModel;

/**
 * Model of a CheckBoxTable: one column of OptionValue rows, each editable.
 */
class CheckTableModel extends DefaultTableModel
{
    final CheckBoxTable owner;

    CheckTableModel( final CheckBoxTable owner, final Object[][] rows, final Object[] columnNames )
    {
        super( rows, columnNames );
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        // Only the first column is editable, whatever the row.
        return column == 0;
    }
}
