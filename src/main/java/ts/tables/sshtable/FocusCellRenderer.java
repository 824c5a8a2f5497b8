/*
 * Renders table cells with a thicker focus border and, on focused editable cells, focus colors
 * taken from the look and feel. For Cell values it sets the colors, alignment and text through
 * overridable apply methods; any other value only gets its string. Afterwards it makes itself
 * non-opaque when its background matches an opaque table, so the table's own painting shows
 * through. The border, foreground and background are resolved once in the constructor and read
 * back through the getters.
 */
package ts.tables.sshtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

class FocusCellRenderer extends DefaultTableCellRenderer {

	private Border focusBorder;

	private Color focusForeground;

	private Color focusBackground;

	public FocusCellRenderer() {
		// A line border from the look and feel is rebuilt with the same color at thickness 2; any
		// other border is kept as it is.
		focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
		if (focusBorder instanceof LineBorder) {
			Color c = ((LineBorder) focusBorder).getLineColor();
			int bs = 2;
			focusBorder = new LineBorder(c, bs);
		} else {
			System.out.println("ERR_157115657603a: Not_a_LineBorder");
		}

		// When the look and feel supplies a focus foreground, it is replaced by blue; a missing
		// one stays null.
		focusForeground = UIManager.getColor("Table.focusCellForeground");
		if (focusForeground instanceof Color) {
			focusForeground = Color.blue;
		} else {
			System.out.println("ERR_157115657603b: Not_a_Color");
		}

		focusBackground = UIManager.getColor("Table.focusCellBackground");
		if (focusBackground instanceof Color) {
			;
		} else {
			System.out.println("ERR_157115657603c: Not_a_Color");
		}
	} // ()

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int r, int c) {
		setBorder(hasFocus ? getFocusBorder() : noFocusBorder);

		// Font
		setFont(table.getFont());

		// Non-Cell values only get their text here; their background and foreground are not set by
		// this method.
		if (value instanceof Cell) {
			Cell cellTxt = (Cell) value;
			applyColors(table, cellTxt, isSelected, hasFocus, r, c);
			applyTextAndAlignment(table, cellTxt, isSelected, hasFocus, r, c);
		} else {
			setText(value == null ? "" : value.toString());
		}

		Color c0 = getBackground();
		// Example: an unselected, unfocused cell on an opaque white table gets the table's white
		// background, so it turns non-opaque; a selected cell keeps the selection color and stays
		// opaque.
		boolean isEqual = c0 != null && c0.equals(table.getBackground()) && table.isOpaque();
		boolean isOpaque = !isEqual;
		setOpaque(isOpaque);

		return this;
	} // ()

	protected void applyColors(JTable table, Cell cell, boolean isSelected, boolean hasFocus, int r, int c) {
		applyBackground(table, cell, isSelected, hasFocus, r, c);
		applyForeground(table, cell, isSelected, hasFocus, r, c);
	} // ()

	protected String getCellText(JTable table, Cell cell, boolean isSelected, boolean hasFocus, int r, int c) {
		String txt = "";
		Object value = cell.getValue();
		if (value != null) {
			// With the plus-sign flag set, a value of 5 shows as +5; a null value always shows as
			// an empty string.
			if (cell.hasPlusSign()) {
				txt = "+" + value.toString();
			} else {
				txt = value.toString();
			}
		}
		return txt;
	} // ()

	protected void applyTextAndAlignment(JTable table, Cell cell, boolean isSelected, boolean hasFocus, int r, int c) {
		// Numbers align right; every other value aligns left.
		if (cell.getValue() instanceof Number) {
			setHorizontalAlignment(RIGHT);
		} else {
			setHorizontalAlignment(LEFT);
		}

		String text = getCellText(table, cell, isSelected, hasFocus, r, c);
		setText(text);
	} // ()

	protected void applyBackground(JTable table, Cell cell, boolean isSelected, boolean hasFocus, int r, int c) {
		if (isSelected) {
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setBackground(table.getBackground());
		}

		// Focus colors override the selection colors only on editable cells, so a focused
		// read-only cell keeps the selection or table colors.
		if (hasFocus) {
			if (table.isCellEditable(r, c)) {
				super.setBackground(getFocusBackground());
			}
		}
	} // ()

	protected void applyForeground(JTable table, Cell cell, boolean isSelected, boolean hasFocus, int r, int c) {
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
		} else {
			super.setForeground(table.getForeground());
		}

		if (hasFocus) {
			if (table.isCellEditable(r, c)) {
				super.setForeground(getFocusForeground());
			}
		}
	} // ()

	public Color getFocusBackground() {
		return focusBackground;
	} // ()

	public Color getFocusForeground() {
		return focusForeground;
	} // ()

	public Border getFocusBorder() {
		return focusBorder;
	} // ()
} // class
