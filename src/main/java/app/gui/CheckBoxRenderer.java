/*
 * Draws each cell of a check box table as this one check box, taking the mark and text from an
 * OptionValue and the colors from the table's selection state.
 */
package app.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows an OptionValue of a CheckBoxTable as a check box with its text.
 */
class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
{
    CheckBoxRenderer()
    {
        setHorizontalAlignment( SwingConstants.LEFT );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column )
    {
        // Other values keep the mark and text of the cell drawn before, as the one component is
        // reused.
        if ( value instanceof OptionValue )
        {
            final OptionValue ov = ( OptionValue ) value;
            setSelected( ov.enabled );
            setText( ov.text );
        }
        setForeground( isSelected ? table.getSelectionForeground() : table.getForeground() );
        setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
        return this;
    }
}
