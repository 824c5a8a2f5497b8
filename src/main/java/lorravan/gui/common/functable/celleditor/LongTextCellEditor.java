/*
 * Long editor delegate: shows a cell's value as text and, on read, parses with the owner's
 * NumberFormat, falls back to Long.valueOf, and returns the value reformatted when it lies within
 * the owner's range. Empty text is returned as is, a missing format returns the raw text, and
 * failed parses or out-of-range values give null.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import ts.tables.sshtable.Cell;

/**
 * A class that is used as editor for long values.
 */
class LongTextCellEditor extends DefaultCellEditor
{
	final LongCellEditor owner;

	LongTextCellEditor(LongCellEditor owner, JTextField m_textField)
	{
		super(m_textField);
		this.owner = owner;
		m_textField.removeActionListener(delegate);
		delegate = new IntegerCellEditorDelegate(this, owner, m_textField);
		m_textField.addActionListener(delegate);
	}

	static class IntegerCellEditorDelegate extends DefaultCellEditor.EditorDelegate {

		final LongCellEditor owner;
		final JTextField textField;
		final LongTextCellEditor outer;

		IntegerCellEditorDelegate(LongTextCellEditor outer, LongCellEditor ice, JTextField textfield) {
			outer.super();
			this.outer = outer;
			this.owner = ice;
			this.textField = textfield;
		}

		@Override
		public void setValue(Object value) {
			if (value instanceof Cell) {
				final Cell cell = (Cell) value;
				value = cell.getValue();
				String str = value != null ? value.toString() : "";
				textField.setText(str);
			} else {
				String str = value == null ? "" : value.toString();
				textField.setText(str);
			}
		}

		@Override
		public Object getCellEditorValue() {
			String str = textField.getText();
			if (str == null)
				return null;
			final NumberFormat nf = outer.owner.getFormat();
			if (nf == null)
				return str;
			if ("".equals(str)) {
				return str;
			}
			Number val = null;
			try { // try parsing localized string first
				final ParsePosition pos = new ParsePosition(0);
				final Number parsedVal = nf.parse(str, pos);
				// The parse must reach the trimmed length, so '12 ' passes while '12x' stops at
				// index 2 and goes to the fallback.
				if (parsedVal == null || pos.getIndex() != str.trim().length())
					throw new ParseException(str, pos.getIndex());
				val = parsedVal;
				System.out.println("-----INT1=<" + val + ">");
			} catch (ParseException pex) {
			}
			if (val == null) { // try alternative parse
				try {
					// Long.valueOf takes only digits with an optional sign, e.g. '-42', and
					// otherwise throws, leaving val null.
					val = Long.valueOf(str);
					if (val != null) { // ensure localized format after this step
						str = nf.format(val.longValue());
						System.out.println("-----INT2=<" + val + "> -> <" + str + ">");
					}
				} catch (NumberFormatException ex) {
				}
			}
			if (val == null) {
				String pat = nf instanceof DecimalFormat ? ((DecimalFormat) nf).toPattern() : "";
				System.out.println("ERR_79896878401_INT_failed_to_convert: <" + str + "> pat=" + pat);
				return null;
			}
			long val2 = val.longValue();
			// The bounds are doubles and inclusive; the long is widened for the comparison.
			if (val2 >= outer.owner.getMinValue() && val2 <= outer.owner.getMaxValue()) {
				// Formatting normalizes the text, e.g. with pattern 000 the entry 7 becomes 007.
				str = nf.format(val2); // format to a valid standard number
				return str;
			}
			System.out.println("-----lval out_of_bound: " + val2 + ", min=" + outer.owner.getMinValue() + ", max="
					+ outer.owner.getMaxValue());
			return null;
		}
	}
}
