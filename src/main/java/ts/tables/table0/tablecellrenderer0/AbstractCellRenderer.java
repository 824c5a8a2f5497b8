package ts.tables.table0.tablecellrenderer0;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import ts.tables.AttributedCellRenderer;
import ts.tables.attribtable.BasicTableAttributes;

/**
 * Base for label renderers. Subclasses supply only formatValue, and the text always comes from it
 * through setValue.
 */
public abstract class AbstractCellRenderer extends DefaultTableCellRenderer implements AttributedCellRenderer {
	protected BasicTableAttributes attributes;

	/**
	 * Standard-Konstruktor
	 */
	public AbstractCellRenderer() {
		super();
		setOpaque(true);
	}

	@Override
	public abstract String formatValue(Object value);


	@Override
	public boolean isOpaque() {
		return true;
	}

	@Override
	protected void setValue(Object value) {
		setText(formatValue(value));
	}

	@Override
	public String formatCell(Object value, int row, int col) {
		return formatValue(value);
	}

	@Override
	public void setAttributes(BasicTableAttributes ba) {
		attributes = ba;
	}

	@Override
	public BasicTableAttributes getAttributes() {
		return attributes;
	}

	/**
	 * Erbenden Klassen stehen dadurch die Einstellungen der Superklasse zur Verfügung. Dies schließt das Setzen des
	 * Texts ein.
	 *
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 */
	protected void prepareRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		prepareRenderer(table, value, isSelected, hasFocus, row, column);
		// Runs after the default setup, so cell attributes override the default colors, font and
		// border.
		applyAttributes(this, this, table, isSelected, hasFocus, row, column);
		return this;
	}

	/**
	 * Überträgt die Zellattribute (Farben, Font, Rand) auf die Komponente.
	 *
	 * @param r
	 * @param jc
	 * @param table
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param col
	 * @return false, wenn nichts übertragen wurde
	 */
	public static boolean applyAttributes(AttributedCellRenderer r, JComponent jc, JTable table, boolean isSelected, boolean hasFocus, int row, int col) {
		// Returns false when there is nothing to apply, so callers can fall back to their own
		// defaults.
		if ((r == null) || (jc == null) || (table == null)) {
			return false;
		}

		BasicTableAttributes ba = r.getAttributes();
		if (ba == null) {
			return false;
		}

		// Vorbelegen...
		Color bgColor = table.getForeground();
		Color fgColor = table.getBackground();
		Font font = table.getFont();

		// Hole über Konvertierungsmethoden explizite Werte auf Zellenebene...
		Color cellFgColor = ba.getForeground(row, col, bgColor);
		Color cellBgColor = ba.getBackground(row, col, fgColor);
		Font cellFont = ba.getFont(row, col, font);
		// cellAlign is read but not applied in this method.
		int cellAlign = ba.getAlign(row, col, 10);
		Border cellBorder = ba.getBorder(row, col, (Border) null);

		// Besonderer Fall: drop location...
		boolean isDroppableTarget = false;
		JTable.DropLocation dl = table.getDropLocation();
		// Only an on-cell drop location counts. Insert-row and insert-column drops are treated
		// like normal cells.
		if ((dl != null) && !dl.isInsertRow() && !dl.isInsertColumn() && (dl.getRow() == row) && (dl.getColumn() == col)) {
			isDroppableTarget = true;
		}
		if (isDroppableTarget) {
			cellFgColor = UIManager.getDefaults().getColor("Table.dropCellForeground");
			cellBgColor = UIManager.getDefaults().getColor("Table.dropCellBackground");
			isSelected = true;
		}

		// Setze Farben...
		if (isSelected) {
			if (cellFgColor != null) {
				jc.setForeground(cellFgColor);
			}
			// Selected cells keep the selection background except at the drop target, which gets
			// the drop color.
			if ((cellBgColor != null) && isDroppableTarget) {
				jc.setBackground(cellBgColor);
			}
		} else {
			if (cellFgColor != null) {
				jc.setForeground(cellFgColor);
			}
			if (cellBgColor != null) {
				jc.setBackground(cellBgColor);
			}
		}

		// Setze Font...
		if (cellFont != null) {
			jc.setFont(cellFont);
		}

		// Ränder setzen.
		if (hasFocus) {
			jc.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			// noFocusBorder is inherited from DefaultTableCellRenderer.
			jc.setBorder((cellBorder != null) ? cellBorder : noFocusBorder);
		}

		return true;
	}

	/**
	 * Überträgt die Zellattribute (Farben, Font, Ausrichtung, Rand) auf das Label. Die Tabelle selbst wird nicht
	 * verändert.
	 *
	 * @param r
	 * @param jl
	 * @param table
	 * @param isSelectedByCaller
	 * @param hasFocus
	 * @param row
	 * @param col
	 * @return false, wenn nichts übertragen wurde
	 */
	public static boolean applyAttributesToLabel(AttributedCellRenderer r, JLabel jl, JTable table, boolean isSelectedByCaller, boolean hasFocus, int row, int col) {
		if ((r == null) || (jl == null) || (table == null)) {
			return false;
		}

		BasicTableAttributes ba = r.getAttributes();
		if (ba == null) {
			return false;
		}

		// Vorbelegen...
		Color bgColor = table.getForeground();
		Color fgColor = table.getBackground();
		Font font = table.getFont();

		// Hole über Konvertierungsmethoden explizite Werte auf Zellenebene...
		Color cellFgColor = ba.getForeground(row, col, bgColor);
		Color cellBgColor = ba.getBackground(row, col, fgColor);
		Font cellFont = ba.getFont(row, col, font);
		int cellAlign = ba.getAlign(row, col, 10);
		Border cellBorder = ba.getBorder(row, col, (Border) null);

		// Besonderer Fall: drop location...
		boolean isDroppableTarget = false;
		JTable.DropLocation dl = table.getDropLocation();
		if ((dl != null) && !dl.isInsertRow() && !dl.isInsertColumn() && (dl.getRow() == row) && (dl.getColumn() == col)) {
			isDroppableTarget = true;
		}
		if (isDroppableTarget) {
			cellFgColor = UIManager.getDefaults().getColor("Table.dropCellForeground");
			cellBgColor = UIManager.getDefaults().getColor("Table.dropCellBackground");
			isSelectedByCaller = true;
		}

		// Setze Farben...
		if (isSelectedByCaller) {
			if (cellFgColor != null) {
				jl.setForeground(cellFgColor);
			}
			if ((cellBgColor != null) && isDroppableTarget) {
				jl.setBackground(cellBgColor);
			}
		} else {
			if (cellFgColor != null) {
				jl.setForeground(cellFgColor);
			}
			if (cellBgColor != null) {
				jl.setBackground(cellBgColor);
			}
		}

		// Setze Font...
		if (cellFont != null) {
			jl.setFont(cellFont);
		}

		// Setze Alignment...
		jl.setHorizontalAlignment(cellAlign);

		// Ränder setzen.
		if (hasFocus) {
			jl.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			jl.setBorder((cellBorder != null) ? cellBorder : noFocusBorder);
		}

		return true;
	}

	/**
	 * Setzt die Auswahlfarben der Tabelle bzw. bei fehlenden Attributen die normalen Tabellenfarben.
	 *
	 * @param r
	 * @param jc
	 * @param table
	 * @param isSelectedByCaller
	 */
	public static void applySelectionColors(AttributedCellRenderer r, JComponent jc, JTable table, boolean isSelectedByCaller) {
		if ((table != null) && (jc != null)) {
			if (isSelectedByCaller) {
				jc.setForeground(table.getSelectionForeground());
				jc.setBackground(table.getSelectionBackground());
			} else {
				// Nur Werte setzen, wenn keine Attribute vorhanden sind.
				if (r.getAttributes() != null) {
					return;
				}
				jc.setForeground(table.getForeground());
				jc.setBackground(table.getBackground());
			}
		}
	}
}
