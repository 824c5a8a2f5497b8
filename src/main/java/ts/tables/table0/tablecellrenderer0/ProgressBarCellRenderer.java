package ts.tables.table0.tablecellrenderer0;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import ts.tables.AttributedCellRenderer;
import ts.tables.attribtable.BasicTableAttributes;

/**
 * Bar color is chosen from thresholds. A value gets the color of the largest threshold strictly
 * below it.
 */
public class ProgressBarCellRenderer extends JProgressBar implements TableCellRenderer, AttributedCellRenderer {
	// Farben je Schwellwert
	private Hashtable thresholds;
	// aufsteigend sortierte Schwellwerte
	private int[] sortedThresholdKeys;
	// aktuelle Attribute der Tabelle
	private BasicTableAttributes attributes;

	/**
	 * Standard-Konstruktor
	 */
	public ProgressBarCellRenderer() {
		super(SwingConstants.HORIZONTAL);
		setBorderPainted(false);
	}

	/**
	 * @param min
	 * @param max
	 */
	public ProgressBarCellRenderer(int min, int max) {
		super(SwingConstants.HORIZONTAL, min, max);
		setBorderPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Double oder Integer?
		int val = 0;
		// Numbers are truncated with intValue, for example 42.9 becomes 42. A string that cannot
		// be parsed gives 0.
		if (value instanceof Number) {
			val = ((Number) value).intValue();
		} else {
			// nicht numerischen Wert anpassen...
			val = 0;
			String svalue = null;
			if (value instanceof String) {
				svalue = (String) value;
			} else {
				// A null value becomes "null", which cannot be parsed and gives 0.
				svalue = String.valueOf(value);
			}
			try {
				val = Integer.valueOf(svalue);
			} catch (NumberFormatException ignored) {
			}
		}
		Color color = colorForValue(val);
		// With no matching threshold, the foreground is reset to the default progress bar color.
		if (color != null) {
			setForeground(color);
		} else {
			setForeground(UIManager.getColor("ProgressBar.foreground"));
		}
		setValue(val);

		return this;
	}

	/**
	 * @param thresholdTable Farben je Schwellwert
	 */
	public void setThresholds(Hashtable thresholdTable) {
		this.thresholds = thresholdTable;
		// Schlüsselmenge präparieren
		sortedThresholdKeys = new int[thresholds.size()];
		int i = 0;
		for (Enumeration e = thresholds.keys(); e.hasMoreElements();) {
			Integer next = (Integer) e.nextElement();
			sortedThresholdKeys[i++] = next.intValue();
		}
		sortAscending(sortedThresholdKeys);
	}

	private Color colorForValue(int value) {
		Color result = null;
		if (sortedThresholdKeys != null) {
			for (int i = 0; i < sortedThresholdKeys.length; i++) {
				// The keys are ascending, so the last match wins. For keys 10, 50 and value 60 the
				// color is 50's, and for value 50 it is 10's.
				if (sortedThresholdKeys[i] < value) {
					result = (Color) thresholds.get(sortedThresholdKeys[i]);
				}
			}
		}
		return result;
	}

	/**
	 * In-place selection sort, which is fine for the few threshold keys.
	 */
	private void sortAscending(int[] data) {
		int minIndex = 0;
		int length = data.length;
		for (int cnt = 0; cnt < length - 1; ++cnt) {
			// Find the minimum and its index in data[cnt..length-1].
			minIndex = cnt;
			for (int index = cnt + 1; index < length; ++index) {
				if (data[index] < data[minIndex]) {
					minIndex = index;
				}
			}
			int smallValue = data[minIndex];
			// Swap the ith value and the smallest value.
			data[minIndex] = data[cnt];
			data[cnt] = smallValue;
		}
	}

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
