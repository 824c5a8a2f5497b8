/*
 * Double editor delegate: shows a cell's value as text and, on read, parses with the owner's
 * NumberFormat, falls back to NumberUtil.parseText with the owner's locale, and returns the value
 * reformatted when it lies within the owner's range. Empty text is returned as is, no format
 * returns the raw text, and a failed parse or out-of-range value gives null.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import ts.tables.sshtable.Cell;
import app.util.NumberUtil;

/**
 * A class that is used as editor for double values.
 */
class DoubleTextCellEditor extends DefaultCellEditor
{
	final DoubleCellEditor owner2;

	DoubleTextCellEditor(DoubleCellEditor owner2, JTextField m_textField)
	{
		super(m_textField);
		this.owner2 = owner2;
		m_textField.removeActionListener(delegate);
		delegate = new DecimalCellEditorDelegate(this, owner2, m_textField);
		m_textField.addActionListener(delegate);
	}

	static class DecimalCellEditorDelegate extends DefaultCellEditor.EditorDelegate {

		final DoubleCellEditor owner;
		final JTextField textField;
		final DoubleTextCellEditor outer;

		DecimalCellEditorDelegate(DoubleTextCellEditor outer, DoubleCellEditor dce, JTextField textfield) {
			outer.super();
			this.outer = outer;
			this.owner = dce;
			this.textField = textfield;
		}

		@Override
		public void setValue(Object value) {
			String str;
			if (value instanceof Cell) {
				final Cell cell = (Cell) value;
				value = cell.getValue();
				str = value != null ? value.toString() : "";
				textField.setText(str);
			} else {
				str = value == null ? "" : value.toString();
				textField.setText(str);
			}
		}

		@Override
		public Object getCellEditorValue() {
			String str = textField.getText();
			if (str == null)
				return null;
			final NumberFormat nf = outer.owner2.getFormat();
			// Without a format nothing is checked and the text is returned unparsed.
			if (nf == null)
				return str;
			if ("".equals(str)) {
				return str;
			}
			Number val = null;
			try { // try parsing localized string first
				final ParsePosition pos = new ParsePosition(0);
				final Number parsedVal = nf.parse(str, pos);
				// The whole text must be consumed; '12abc' stops at index 2 and goes to the
				// fallback.
				if (parsedVal == null || pos.getIndex() != str.length())
					throw new ParseException(str, pos.getIndex());
				val = parsedVal;
				System.out.println("-----FLT1=<" + val + ">");
			} catch (ParseException pex) {
			}
			if (val == null) { // try alternative parse
				try {
					String parsed = NumberUtil.parseText(str, outer.owner2.locale);
					if (parsed != null) {
						// Double.valueOf throws on text it cannot read, which is caught and leaves
						// val null.
						val = Double.valueOf(parsed);
						if (val != null) { // ensure localized format after this step
							str = nf.format(val.doubleValue());
							System.out.println("-----FLT2=<" + val + "> -> <" + str + ">");
						}
					}
				} catch (NumberFormatException ex) {
				}
			}
			if (val == null) {
				String pat = nf instanceof DecimalFormat ? ((DecimalFormat) nf).toPattern() : "";
				System.out.println("ERR_79896878401_FLT_failed_to_convert: <" + str + "> pat=" + pat);
				return null;
			}
			final double val2 = val.doubleValue();
			// Bounds are inclusive: with min 0 and max 100, both 0 and 100 pass while 100.5 gives
			// null.
			if (val2 >= outer.owner2.getMinValue() && val2 <= outer.owner2.getMaxValue()) {
				// Formatting normalizes the text, e.g. pattern 0.00 with a period separator turns
				// 3.5 into 3.50.
				str = nf.format(val2); // format to a valid standard number
				return str;
			}
			System.out.println("-----dval out_of_bound: " + val2 + ", min=" + outer.owner2.getMinValue() + ", max="
					+ outer.owner2.getMaxValue());
			return null;
		}
	}
}
