package ts.tables.table0.tablecellrenderer0;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import ts.tables.AttributedCellRenderer;
import ts.tables.TablesMessages;
import ts.tables.attribtable.BasicTableAttributes;
import app.util.BooleanUtil;

/**
 * One checkbox instance paints every cell. The attribute and non-attribute paths both set the
 * value, text and colors on each call.
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer, AttributedCellRenderer {
	protected static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	// Text, welches angezeigt wird, wenn der Wert der Checkbox TRUE ist
	private String trueText;
	// Text, welches angezeigt wird, wenn der Wert der Checkbox FALSE ist
	private String falseText;
	// Soll der Text angezeigt werden?
	private boolean showText;
	// alle Attribute der Tabelle
	private BasicTableAttributes attributes;

	/**
	 * Standard-Konstruktor
	 */
	public CheckBoxCellRenderer() {
		super();
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
		trueText = TablesMessages.getInstance().Get("&Yes");
		falseText = TablesMessages.getInstance().Get("&No");
	}

	/**
	 * @param pTrueText The trueText to set.
	 */
	public void setTrueText(String pTrueText) {
		trueText = pTrueText;
	}

	/**
	 * @param pFalseText The falseText to set.
	 */
	public void setFalseText(String pFalseText) {
		falseText = pFalseText;
	}

	/**
	 * @param pShowText The showText to set.
	 */
	public void setShowText(boolean pShowText) {
		showText = pShowText;
	}

	@Override
	public BasicTableAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void setAttributes(BasicTableAttributes ba) {
		attributes = ba;
	}

	/**
	 * Zeichnet eine Zelle basierend auf dem gegebenen Wert und den korrespondierenden Feld-spezifischen Attributen.
	 *
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param col
	 * @return java.awt.Component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		// Wert tiefer suchen...
		Boolean b = false;
		// A null value, or one that BooleanUtil cannot map to a boolean, shows as unchecked.
		if (value != null) {
			b = BooleanUtil.parseBoolean(value, Boolean.FALSE);
			if (b == null) {
				b = false;
			}
		}

		// Checkbox anpassen (wahlweise trotzdem die Selektion überlagernd)...
		if (AbstractCellRenderer.applyAttributes(this, this, table, isSelected, hasFocus, row, col)) {
			setSelected(b);
			if (showText) {
				// An attribute font is looked up with a null default, so the table font is the
				// fallback.
				Font font = (attributes != null) ? attributes.getFont(row, col, (Font) null) : null;
				setFont((font != null) ? font : table.getFont());
				setText((b) ? trueText : falseText);
			}

			// Runs after applyAttributes, so selected cells always end up in selection colors.
			// Unselected cells keep their attribute colors.
			AbstractCellRenderer.applySelectionColors(this, this, table, isSelected);
		} else {
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(emptyBorder);
			}

			setSelected(b);
			if (showText) {
				setFont(table.getFont());
				setText((b) ? trueText : falseText);
			}

			AbstractCellRenderer.applySelectionColors(this, this, table, isSelected);
		}


		return this;
	}

	/**
	 * Bildet den gegebenen Tabellenwert auf eine textliche Repräsentation ab. (siehe {@link AttributedCellRenderer})
	 *
	 * @param value Tabellenwert
	 * @return java.lang.String
	 */
	@Override
	public String formatValue(Object value) {
		String result = "";
		if (value == null) {
			return result;
		}

		// Wert holen...
		Boolean b = BooleanUtil.parseBoolean(value, Boolean.FALSE);
		// A value that cannot be parsed gives empty text, unlike rendering, where it shows as
		// false.
		if (b == null) {
			return result;
		}

		return b ? trueText : falseText;
	}

	@Override
	public String formatCell(Object value, int row, int col) {
		return formatValue(value);
	}
}
