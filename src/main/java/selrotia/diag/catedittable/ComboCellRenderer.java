/*
 * A read-only text field that paints combo-style cells of the editing table. Depending on the
 * owner's mode, it shows either the raw first value of the cell's CellData or the id value mapped
 * to its display text. Optionally it draws an arrow inside the border and uses the table's
 * highlight colour as the background.
 */
package selrotia.diag.catedittable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellRenderer;

import selrotia.IdProperty_Mgr;

/**
 * cell renderer.<br>
 * The displayed value is either the stored value or the display text for an id.
 */
class ComboCellRenderer extends JTextField implements TableCellRenderer
{
	Color fallbackBackground;
	final CategoryEditTable owner;
	
	/**
	 * ct
	 * @param owner
	 * @param drawArrow
	 */
	ComboCellRenderer(CategoryEditTable owner, boolean drawArrow)
	{
		super();
		this.owner = owner;
		setOpaque(true);
		setEditable(false);
		
		// With an arrow, the arrow border is nested inside the field's own border, and unselected
		// cells get the highlight colour instead of the table background.
		if (drawArrow)
		{
			Border b = this.getBorder();
			ArrowBorder b2 = new ArrowBorder();
			setBorder(new CompoundBorder(b, b2));
			fallbackBackground = CategoryEditTable.highlightColor;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else
		{
			super.setForeground(table.getForeground());
			// fallbackBackground stays null without an arrow, so those cells use the plain table
			// background.
			super.setBackground((fallbackBackground != null) ? fallbackBackground : table.getBackground());
		}
		this.setFont(table.getFont());
		
		// A null cell value renders as empty text but keeps the colours and font set above.
		if (value == null)
		{
			super.setText(""); 
			return this;
		}
		
		CellData sval2;
		String sval = null;
		
		// In mode 2, the first slot is always shown as stored.
		if (owner.mode == 2)
		{
			sval2 = (CellData)value;
			sval = sval2.values[0];
		}
		else
		{
			CellData cell = (CellData) value;
			// Id cells show slot 1 and other cells slot 0. When a property name is known, an id is
			// replaced by its display text. For example, values {"x", "42"} with isId set give the
			// display text for id "42".
			sval = cell.values[cell.isId ? 1 : 0];
			if (cell.isId && owner.propertyName != null)
			{ sval = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT", true, owner.propertyName, sval); }
		}

		// A missing value or display text renders as an empty field rather than "null".
		if (sval == null) sval = "";
		super.setText(sval);

		return this;
	}
}
