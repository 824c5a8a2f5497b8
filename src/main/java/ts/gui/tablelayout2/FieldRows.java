package ts.gui.tablelayout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Rows of a form in a TableLayout: a label in column 0 and a text field in column 1, with a check
 * box further right that switches the field on and off.
 */
public class FieldRows
{
	/** The text field of the row, null for a row without label. */
	public final JTextField textField;

	private FieldRows(JTextField textField)
	{
		this.textField = textField;
	}

	/**
	 * Appends a row with the label and a text field of the given columns; without a label the row
	 * holds only glue over columns 1 and 2.
	 */
	public static FieldRows addTextFieldRow(Container container, String label, int columns)
	{
		// -2.0 is a preferred-height row. addRow returns the new row count, so minus one is the
		// new row's index.
		int row = TableLayout.addRow(container, -2.0) - 1;
		if (label == null) {
			// A null alignment fills the cells, so the glue covers columns 1 and 2.
			TableLayout.addComponent(container, 1, row, 2, 1, null, Box.createHorizontalGlue());
			return new FieldRows(null);
		}
		TableLayout.addComponent(container, 0, row, 1, 1, "L C", new JLabel(label + ": "));
		JTextField field = new JTextField(columns);
		TableLayout.addComponent(container, 1, row, 1, 1, null, field);
		return new FieldRows(field);
	}

	/**
	 * Puts a selected check box into the column of the last row; it enables the component (if
	 * any) while it is selected.
	 */
	public static JCheckBox addEnableCheck(Container container, int column, final Component component)
	{
		final JCheckBox check = new JCheckBox("");
		// Starts selected and leaves the component alone until clicked.
		check.setSelected(true);
		// Goes into the last row, which addTextFieldRow just appended. With no rows the index -1
		// is read as row 0.
		TableLayout.addComponent(container, column, TableLayout.getRowCount(container) - 1, 1, 1, null, check);
		check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Rows without a label have a null text field.
				if (component != null)
					component.setEnabled(check.isSelected());
			}
		});
		return check;
	}
}
