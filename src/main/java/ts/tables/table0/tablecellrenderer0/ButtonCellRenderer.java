/*
 * Renders a table cell as a button labelled with the value's toString text, or with an empty text
 * for null. When selected, the colours come from the table's selection colours; otherwise the
 * foreground comes from the table and the background from the look-and-feel button background. The
 * attributes stored through setAttributes are only handed back by getAttributes and are not read
 * during rendering.
 */
package ts.tables.table0.tablecellrenderer0;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import ts.tables.AttributedCellRenderer;
import ts.tables.attribtable.BasicTableAttributes;

public class ButtonCellRenderer extends JButton implements TableCellRenderer, AttributedCellRenderer {
	private BasicTableAttributes attributes;

	/**
	 * Standard-Konstruktor
	 */
	public ButtonCellRenderer() {
		super();
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Both branches set both colours, so a colour from the previous cell never carries over to
		// this one, since the same instance is returned for every cell.
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground(table.getForeground());
			super.setBackground(UIManager.getColor("Button.background"));
		}

		String viewValue = formatValue(value);
		super.setText(viewValue);

		return this;
	}

	/**
	 * Bildet den gegebenen Tabellenwert auf eine textliche Repräsentation ab.
	 *
	 * @param value Tabellenwert
	 * @return java.lang.String
	 */
	@Override
	public String formatValue(Object value) {
		return (value == null) ? "" : value.toString();
	}

	@Override
	public String formatCell(Object value, int row, int col) {
		return formatValue(value);
	}

	@Override
	public BasicTableAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void setAttributes(BasicTableAttributes ba) {
		attributes = ba;
	}
}
