package selrotia.barchart_in_table;

import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.ComponentUtil;
import app.gui.FilteredDocument;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;
import app.util.NumberUtil;
import app.util.NumberUtil2;

import selrotia.SelroTiaMsg;

/**
 * Entry row for a duration: a numeric text field plus a unit combo box. buildLayout must run
 * before any other method, because it creates both components.
 */
public class DurationInputPanel extends JPanel {
	/**
	 * Prints at most two decimals and no trailing zeros, e.g. 1.5 gives "1.5", 2.0 gives "2" and
	 * 1.234 gives "1.23".
	 */
	public static DecimalFormat format = new DecimalFormat("0.##");

	public DurationInputPanel() {
		// The layout is set later, in buildLayout.
		super(null);
	}
	private JTextField valueField;
	private JComboBox  unitBox;

	public void buildLayout() {
		TableLayout layout = new TableLayout();
		// column and row sizes
		double sizex[] = { -1.0, -2.0 };
		double sizey[] = { -2.0 };

		// Column 0 stretches, column 1 takes its preferred width.
		layout.setAlignment(1);
		layout.setSizes(sizex, sizey);
		this.setLayout(layout);

		valueField = ComponentUtil.createTextField2(true, 10, SelroTiaMsg.Instance().Get("&Verweilzeit"));
		// Only numeric input reaches the field, so the scanDouble calls below see number text or
		// an empty string.
		valueField.setDocument(new FilteredDocument(FilteredDocument.NUMERIC));
		ComponentUtil.installPopupMenu(valueField);
		TableLayout.addComponent(this, 0, 0, null, valueField);

		unitBox = ComponentUtil.createComboBox(GuiMessages.getInstance().Get("&Einheit"), DurationCalculator.timeUnits);
		// Hours is the default unit here, in reset and in TimeUnit2.parse.
		unitBox.setSelectedItem(TimeUnit2.HRS);
		TableLayout.addComponent(this, 1, 0, null, unitBox);
	}

	public void reset() {
		valueField.setText("");
		unitBox.setSelectedItem(TimeUnit2.HRS);
	}

	/**
	 * @return may be null if field is empty
	 */
	private Double getConvertedValue() {
		final Double dbl = NumberUtil.scanDouble(valueField.getText(), null);
		if (dbl == null) {
			return null;
		}

		// The typed number is converted to seconds with TimeConversion.fromSeconds and the
		// selected unit.
		return TimeConversion.fromSeconds(dbl, (TimeUnit2) unitBox.getSelectedItem());
	}

	/**
	 *
	 * @param converted if true will return the value converted with the selected unit, otherwise the value from the text field
	 * @return may be null if field is empty
	 */
	public Double getValue(boolean converted) {
		if (converted) {
			return getConvertedValue();
		}

		// The raw number as typed, with the unit ignored.
		final Double dbl = NumberUtil.scanDouble(valueField.getText(), null);
		if (dbl == null) {
			return null;
		}

		return dbl;
	}

	/**
	 * A null, empty or unparsable value clears the field. Anything else is reformatted with the
	 * shared format, so "3.000" shows as "3".
	 */
	public void setValue(String value) {
		if (value == null) {
			value = "";
		}
		if (value.length() < 1) {
			valueField.setText("");
			return;
		}

		Double dbl = NumberUtil.scanDouble(value, null);
		if (dbl == null) {
			valueField.setText("");
			return;
		}

		String s = NumberUtil2.formatNumber(format, dbl, "");
		valueField.setText(s);
	}

	public String getUnitName() {
		return ((TimeUnit2) unitBox.getSelectedItem()).getKey();
	}

	public void setUnitByName(String unit) {
		if (unit == null) {
			return;
		}
		// An unknown name falls back to hours, because parse never returns null.
		setUnit(TimeUnit2.parse(unit));
	}

	public void setUnit(TimeUnit2 u) {
		if (u == null) {
			return;
		}
		unitBox.setSelectedItem(u);
	}
}
