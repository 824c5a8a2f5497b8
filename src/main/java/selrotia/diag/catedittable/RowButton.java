package selrotia.diag.catedittable;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Button renderer of a row (entfernen, hinzufuegen, Auswahl, Oeffnen).<br>
 * Text and icon are set once; the cell value is not shown.
 */
class RowButton extends JButton implements TableCellRenderer
{
	final CategoryEditTable owner;

	RowButton(CategoryEditTable owner)
	{
		super();
		// Stored only; rendering does not use it.
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The cell value is ignored. Only the enabled state follows the table.
		setEnabled(table.isEnabled());
		return this;
	}
}
