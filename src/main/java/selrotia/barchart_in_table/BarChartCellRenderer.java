/*
 * Renders numeric table cells as formatted text beside a horizontal bar icon scaled between a
 * column's minimum and maximum. The first time a model column is drawn, computeStats scans every
 * row of the underlying model, unwrapping a SortableTableModel first, and caches the column's min,
 * max and widest formatted text width in a ValueHolder. Each bar gets the cell width minus that
 * text width. The renderer listens to the model, and change events drop the cached stats, which
 * are rebuilt lazily on the next render. Text formats are looked up per model column first, then
 * per column class, and subclasses can override formatValue to change the text.
 */
package selrotia.barchart_in_table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.ref.WeakReference;
import java.text.Format;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class BarChartCellRenderer extends DefaultTableCellRenderer 
implements TableModelListener {
	/**
	 * Used when no bar colour is set: the model column index modulo the palette length picks the
	 * colour, so column 7 gets index 2, GREEN.
	 */
	private static final Color[] PALETTE = new Color[] {
		new Color(0x2f60), Color.RED, Color.GREEN,
		Color.ORANGE, Color.CYAN 
	};
	private Color barColor;
	/**
	 * The weak reference does not keep the model alive, so get() can return null, and computeStats
	 * then returns without storing stats.
	 */
	private WeakReference modelRef = null;
	/**
	 * Maps model column index to its ValueHolder; a present key means the stats are current, and
	 * tableChanged or attachModel removes keys to force a rescan.
	 */
	private Map columnStats = new HashMap();
	/**
	 * Column class recorded at the first stats computation; later renders reuse it instead of
	 * asking the table again.
	 */
	private Map columnClasses = new HashMap();
	private Map columnFormats = new HashMap();
	private Map classFormats = new HashMap();
	/**
	 * When false, cells get formatted text only and no bar icon.
	 */
	private boolean sharedScale = true;
	/**
	 * When false, bars use the min and max of every cached column with the same class instead of
	 * the column's own range.
	 */
	private boolean labelsEnabled = true;

	private void computeStats(int columnIndex, Class columnClass) {
		TableModel model = (TableModel)modelRef.get();
		if (model == null) return;
		columnClasses.put(columnIndex, columnClass);
		ValueHolder holder = new ValueHolder();
		for (int row = 0, rowCount = model.getRowCount(); row < rowCount; ++row) {
			Object obj = model.getValueAt(row, columnIndex);
			if (obj == null) continue;
			try {
				double value = toDouble(obj);
				if (value < ValueHolder.getMin(holder)) ValueHolder.setMin(holder, value);
				if (value > ValueHolder.getMax(holder)) ValueHolder.setMax(holder, value);
				// The widest value is kept with its width so setFont can re-measure it without
				// rescanning the rows.
				int count = measureWidth(value, columnIndex, columnClass);
				if (ValueHolder.getWidth(holder) < count) {
					ValueHolder.setWidth(holder, count);
					ValueHolder.setWidestValue(holder, value);
				}
			} catch (NumberFormatException e) {
				// ignore
			} catch (ClassCastException e) {
				// ignore
			}
		}
		// in order to work with both shared and column-sensitive scaling,
		// set the renderer value to '' ;-)
		setText("");
		columnStats.put(columnIndex, holder);
	}

	/**
	 * Measures with a throwaway JLabel using the renderer's font, so the result matches the
	 * label's preferred width; without a format it falls back to Double.toString.
	 */
	private int measureWidth(double value, int column, Class columnClass) {
		Format format = findFormat(Integer.valueOf(column), columnClass);
		JLabel label = new JLabel();
		label.setFont(getFont());
		String s;
		if (format == null) s = Double.toString(value);
		else s = formatValue(format, value);
		label.setText(s);
		return label.getPreferredSize().width;
	}

	/**
	 * Hook used both for the cell text and for width measurement, so an override changes both
	 * consistently.
	 */
	protected String formatValue(Format format, double value) {
		return format.format(Double.valueOf(value));
	}

	/**
	 * Null and empty strings give 0, strings are parsed, and anything else must be a Number: "3.5"
	 * gives 3.5, while "abc" or a Boolean gives 0.
	 */
	private static double toDouble(Object obj) {
		try {
			double v = 0; // default empty value
			if (obj == null) return v;
			if (obj instanceof String) {
				String s = (String)obj;
				if (s.length() > 0) v = Double.parseDouble(s);
			} else {
				Number n = (Number)obj;
				v = n.doubleValue();
			}
			return v;
		} catch (ClassCastException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Keyed by model column index; findFormat gives this priority over a class format.
	 */
	public void setColumnFormat(Format format, int column) {
		columnFormats.put(column, format);
	}

	public void clearColumnFormats() {
		columnFormats.clear();
	}

	public void setClassFormat(NumberFormat format, Class columnClass) {
		classFormats.put(columnClass, format);
	}

	public BarChartCellRenderer() {
		this(Locale.getDefault());
	}

	/**
	 * Integer and Long share one NumberFormat instance, and Double and Float share another, so
	 * changing one of them affects both of its classes.
	 */
	public BarChartCellRenderer(Locale locale) {
		setHorizontalAlignment(LEFT);
		NumberFormat format;
		format = NumberFormat.getInstance(locale);
		setClassFormat(format, Integer.class);
		setClassFormat(format, Long.class);
		format = NumberFormat.getNumberInstance(locale);
		setClassFormat(format, Double.class);
		setClassFormat(format, Float.class);
	}

	public void setBarColor(Color barColor) {
		this.barColor = barColor;
	}

	/**
	 * Unwraps SortableTableModel so stats and events refer to unsorted model rows; the same model
	 * is a no-op, while a different one moves the listener and empties the stats cache.
	 */
	private void attachModel(TableModel model) {
		if (model == null) return;
		if (model instanceof SortableTableModel) model = ((SortableTableModel)model).getModel();
		if (modelRef != null) {
			TableModel oldModel = (TableModel)modelRef.get();
			if (oldModel == model) return;
			if (oldModel != null) oldModel.removeTableModelListener(this);
		}
		modelRef = new WeakReference(model);
		model.addTableModelListener(this);
		columnStats.clear();
	}

	private Format findFormat(Integer column, Class columnClass) {
		Format format = (Format)columnFormats.get(column);
		if (format == null) format = (NumberFormat)classFormats.get(columnClass);
		return format;
	}

	/**
	 * Per cell: attach the model, resolve the model column, compute stats if missing, let the
	 * superclass set colours and default text, then replace the text and attach the bar icon.
	 */
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		attachModel(table.getModel());
		// Stats and formats are keyed by model column, so reordering columns in the view still
		// finds the right entry.
		int modelColumn = table.convertColumnIndexToModel(column);
		Integer modelColumnWrapper = modelColumn;
		Class columnClass = (Class)columnClasses.get(modelColumnWrapper);
		if (columnClass == null)
			columnClass = table.getColumnClass(column);
		if (!columnStats.containsKey(modelColumnWrapper))
			computeStats(modelColumn, columnClass);
		final Format format = findFormat(modelColumnWrapper, columnClass);
		Component component = super.getTableCellRendererComponent(
			table, value, isSelected, hasFocus, row, column);
		if (component instanceof JLabel) {
			final double realValue = toDouble(value);
			// The bar width comes from the view column's current width; for example, 200 px minus
			// 50 px of widest text minus twice a 4 px gap gives a 142 px bar.
			int width = table.getColumnModel().getColumn(column).getWidth();
			int height = table.getRowHeight(row);
			JLabel label = (JLabel)component;
			// Null cells are cleared explicitly, because the reused label would otherwise keep the
			// previous cell's text and icon.
			if (value == null) {
				// work-around for empty / null cell values
				label.setText("");
				label.setIcon(null);
				return label;
			}
			BarIcon icon = null;
			if (isSharedScale()) {
				ValueHolder holder = (ValueHolder)columnStats.get(modelColumnWrapper);
				double min = ValueHolder.getMin(holder), max = ValueHolder.getMax(holder);
				
				if (format instanceof NumberFormat) {
					NumberFormat nf = (NumberFormat)format;
					Class cc2 = table.getColumnClass(column);
					if (cc2 == Double.class) {
					} else
					if (cc2 == Integer.class) {
						nf.setParseIntegerOnly(true);
					}
				}
				
				if (!isLabelsEnabled()) {
					min = getMinValue(columnClass);
					max = getMaxValue(columnClass);
				}
				// Reserves room for the widest formatted value plus a gap on each side, so every
				// bar in the column starts from the same width budget.
				int count = ValueHolder.getWidth((ValueHolder)columnStats.get(modelColumnWrapper)) + 
					getIconTextGap() * 2;
				icon = new BarIcon(width - count, height, 2, min, max, 
					realValue, 0.0, barColor != null ? barColor : PALETTE[modelColumn % PALETTE.length]);
			}

			// Overrides the text the superclass set from value.toString with the formatted number.
			label.setText(format == null ? Double.toString(realValue) : formatValue(format, realValue));
			if (icon != null) icon.setLabel(null);
			label.setIcon(icon);
		}
		return component;
	}

	/**
	 * Takes the largest cached maximum over columns whose recorded class equals the given one.
	 */
	private double getMaxValue(Class columnClass) {
		double max = Double.MIN_VALUE;
		for (Iterator i = columnStats.keySet().iterator(); i.hasNext();) {
			Integer colIndex = (Integer)i.next();
			if (((Class)columnClasses.get(colIndex)).equals(columnClass))
				max = Math.max(ValueHolder.getMax((ValueHolder)columnStats.
						get(colIndex)), max);
		}
		return max;
	}

	/**
	 * Takes the smallest cached minimum over columns whose recorded class equals the given one.
	 */
	private double getMinValue(Class columnClass) {
		double min = Double.MAX_VALUE;
		for (Iterator i = columnStats.keySet().iterator(); i.hasNext();) {
			Integer colIndex = (Integer)i.next();
			if (((Class)columnClasses.get(colIndex)).equals(columnClass))
				min = Math.min(ValueHolder.getMin((ValueHolder)columnStats.
						get(colIndex)), min);
		}
		return min;
	}

	// implementation of TableModelListener interface
	public void tableChanged(TableModelEvent evt) {
		if (evt.getColumn() == TableModelEvent.ALL_COLUMNS) 
			columnStats.clear();
		else
			columnStats.remove(evt.getColumn());
	}

	public void setSharedScale(boolean sharedScale) {
		this.sharedScale = sharedScale;
	}

	public boolean isSharedScale() {
		return sharedScale;
	}

	public void setLabelsEnabled(boolean labelsEnabled) {
		this.labelsEnabled = labelsEnabled;
	}

	public boolean isLabelsEnabled() {
		return labelsEnabled;
	}

	/**
	 * An equal font returns early so cached widths are not re-measured needlessly.
	 */
	public void setFont(Font font) {
		Font oldFont = getFont();
		if (oldFont == font) return;
		if (oldFont != null && oldFont.equals(font)) return;
		super.setFont(font);
		// setFont can run from the superclass constructor before this class's field initialisers,
		// while columnStats is still null.
		if (columnStats == null) return;
		for (Iterator i = columnStats.keySet().iterator(); i.hasNext();) {
			Integer column = (Integer)i.next();
			Class columnClass = (Class)columnClasses.get(column);
			ValueHolder holder = (ValueHolder)columnStats.get(column);
			// Re-measures only the stored widest value under the new font rather than rescanning
			// the column.
			ValueHolder.setWidth(holder, measureWidth(ValueHolder.getWidestValue(holder), column.intValue(), columnClass));
		}
	}

}
