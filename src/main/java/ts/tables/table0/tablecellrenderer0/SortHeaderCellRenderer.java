/*
 * Draws a table header cell as a panel with a text label in the centre and a sort arrow on the
 * east side. At most one column holds a sort state at a time, because setSortState and
 * toggleSortState clear the table before they store the new state. updateSortIcon reads that state
 * on every render to choose the ascending, descending or neutral icon. Each render also sets the
 * tooltip from the column's header value. The label UI is chosen once per column index, on the
 * first render of that index, depending on whether the text starts with HTML.
 */
package ts.tables.table0.tablecellrenderer0;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.LabelUI;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.border.SingleBevelBorder;
import ts.gui.icon.ArrowIcon;
import ts.gui.icon.PaintIcon;
import ts.gui.ui.CustomLabelUI;

public class SortHeaderCellRenderer extends JPanel implements TableCellRenderer {
	/**
	 * Nur sinnvoll beim Testen.
	 */
	public static boolean debugBorders = false;
	public static final int SORT_NONE = 0;
	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = 2;
	protected Hashtable sortStates;
	public static final Icon ascendingIcon = new ArrowIcon(SwingConstants.NORTH, false);
	public static final Icon descendingIcon = new ArrowIcon(SwingConstants.SOUTH, false);
	public static final Icon neutralIcon = new PaintIcon();
	/**
	 * Read from UIManager once, when the class loads, so later look-and-feel changes do not reach
	 * this field.
	 */
	public static Border headerBorder = UIManager.getBorder("TableHeader.cellBorder");
	public static Border rightPaddingBorder = new EmptyBorder(0, 0, 0, 3);
	public static Border leftPaddingBorder = new EmptyBorder(0, 1, 0, 0);
	protected JLabel label;
	/**
	 * Keys are the column indices passed to getTableCellRendererComponent, and entries are never
	 * removed once added.
	 */
	protected Map<Integer, Boolean> initializedColumns = new HashMap<Integer, Boolean>();
	protected JLabel sortIconLabel;
	/**
	 * When true, prepareLabel copies the font and foreground from the table; when false, it copies
	 * font and colours from this panel.
	 */
	protected boolean inheritTableColors = true;

	public SortHeaderCellRenderer() {
		super();
		setRequestFocusEnabled(false);
		init();
	}

	public SortHeaderCellRenderer(boolean inheritTableColors) {
		super();
		setRequestFocusEnabled(false);
		this.inheritTableColors = inheritTableColors;
		init();
	}

	// baut keine Komponenten auf
	protected SortHeaderCellRenderer(int dummy) {
		// Besides the labels, sortStates also stays null here, so setSortState, toggleSortState
		// and getSortState need a subclass to create it first.
		super();
		setRequestFocusEnabled(false);
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	protected void init() {
		this.sortStates = new Hashtable();
		setBorder(this.headerBorder);
		setOpaque(true);
		setLayout(new BorderLayout(1, 0));
		createLabel();

		createSortIconLabel();
	}

	protected void createLabel() {
		this.label = new JLabel();
		// This is only the initial UI, which prepareLabel may replace on the first render of a
		// column.
		CustomLabelUI customlabelui = (CustomLabelUI) CustomLabelUI.createUI(this.label);
		this.label.setUI(customlabelui);
		this.label.setVerticalTextPosition(SwingConstants.CENTER);
		this.label.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.label.setOpaque(false);
		if (this.debugBorders) {
			this.label.setBorder(new SingleBevelBorder());
		}
		this.label.setBorder(this.leftPaddingBorder);
		add(this.label, "Center");
	}

	protected void createSortIconLabel() {
		this.sortIconLabel = new JLabel(this.neutralIcon, SwingConstants.CENTER);
		this.sortIconLabel.setOpaque(false);
		if (this.debugBorders) {
			this.sortIconLabel.setBorder(new SingleBevelBorder());
		}
		this.sortIconLabel.setBorder(this.rightPaddingBorder);
		add(this.sortIconLabel, "East");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		prepareLabel(table, column, value);
		updateSortIcon(column);
		if (table != null && table.getTableHeader() != null) {
			// With the flag fixed at true, the tooltip always comes from the TableColumn's header
			// value.
			boolean cellToolTipFirstPriority = true; // Tabellen-ToolTips
			JTableHeader header = table.getTableHeader();
			TableColumnModel colModel = header.getColumnModel();
			// The bounds check avoids an exception from getColumn for an index outside the model,
			// for example -1.
			if (colModel != null && column > -1 && column < table.getColumnCount()) {
				TableColumn tc = colModel.getColumn(column);
				if (tc != null) {
					String msg = null;
					if (cellToolTipFirstPriority) {
						Object cvValue = tc.getHeaderValue();
						msg = (cvValue != null) ? cvValue.toString() : null;
					} else {
						msg = table.getColumnName(column);
					}
					// Clearing the tooltip for empty text keeps a tooltip from a previously
					// rendered column off this shared component.
					if (msg != null && msg.length() > 0) {
						setToolTipText(msg);
					} else {
						setToolTipText(null);
					}
				}
			}
		}

		return this;
	}

	// Label formatieren.
	protected void prepareLabel(JTable table, int column, Object value) {
		String text = (value == null) ? "" : value.toString();
		// Text setzen
		this.label.setText(text);
		// Die UI des Labels wird je Spalte nur beim ersten Aufruf festgelegt.
		SortHeaderCellRenderer shcr = this;
		Object o = shcr.initializedColumns.get(Integer.valueOf(column));
		if (o == null) {
			shcr.initializedColumns.put(Integer.valueOf(column), Boolean.valueOf(true));
			// Tabellentext umfliessend darstellen
			if (text.startsWith("<html>")) {
				// Standard-UI
				LabelUI labelui = (LabelUI) BasicLabelUI.createUI(this.label);
				// Only the text seen on the first render of a column decides its UI, so a column
				// whose text later switches between HTML and plain keeps the UI it was given
				// first.
				this.label.setUI(labelui);
				this.label.setVerticalAlignment(SwingConstants.TOP);
				this.label.setVerticalTextPosition(SwingConstants.TOP);
				this.label.setHorizontalTextPosition(SwingConstants.RIGHT);
				// Schmale bevorzugte Breite, damit der HTML-Text umbricht.
				Dimension d = this.label.getPreferredSize();
				// The height of the label's computed size is kept, and only the width is fixed at
				// 40.
				this.label.setPreferredSize(new Dimension(40, d.height));
			} else {
				// Eigene UI
				CustomLabelUI customlabelui = (CustomLabelUI) CustomLabelUI.createUI(this.label);
				this.label.setUI(customlabelui);
				this.label.setVerticalTextPosition(SwingConstants.CENTER);
				this.label.setHorizontalTextPosition(SwingConstants.RIGHT);
			}
		}
		if (table != null) {
			if (this.inheritTableColors) {
				this.label.setFont(table.getFont());
				this.label.setForeground(table.getForeground());
			} else {
				this.label.setFont(getFont());
				this.label.setForeground(getForeground());
				this.label.setBackground(getBackground());
			}
		}
	}

	// Pfeil-Icon setzen.
	protected void updateSortIcon(int column) {
		if (this.sortIconLabel != null) {
			// Any value other than ascending or descending falls through to the neutral icon.
			if (SORT_ASCENDING == getSortState(column))
				this.sortIconLabel.setIcon(this.ascendingIcon);
			else if (SORT_DESCENDING == getSortState(column)) {
				this.sortIconLabel.setIcon(this.descendingIcon);
			} else {
				this.sortIconLabel.setIcon(this.neutralIcon);
			}
		}
	}

	/**
	 * A negative index is ignored. Otherwise the state of any other column is dropped, and the
	 * given value is stored as is, even one outside 0 to 2.
	 */
	public void setSortState(int index, int state) {
		if (index < 0) {
			return;
		}
		this.sortStates.clear();
		this.sortStates.put(Integer.valueOf(index), Integer.valueOf(state));
	}

	/**
	 * Cycles none to ascending, ascending to descending, and descending or any other stored value
	 * back to ascending, so it never returns to SORT_NONE. Three toggles on column 2 give
	 * ascending, then descending, then ascending. Toggling another column starts that column at
	 * ascending and forgets the previous one.
	 */
	public void toggleSortState(int index) {
		if (index < 0) {
			return;
		}

		Integer state = null;
		Object tmp = this.sortStates.get(Integer.valueOf(index));
		if (tmp == null)
			state = Integer.valueOf(SORT_ASCENDING);
		else if (((Integer) tmp).intValue() == SORT_ASCENDING) {
			state = Integer.valueOf(SORT_DESCENDING);
		} else {
			state = Integer.valueOf(SORT_ASCENDING);
		}
		this.sortStates.clear();
		this.sortStates.put(Integer.valueOf(index), state);
	}

	/**
	 * Columns without an entry, and stored values other than 1 or 2, give SORT_NONE. For example,
	 * setSortState(3, 7) followed by getSortState(3) returns 0.
	 */
	public int getSortState(int index) {
		int state = SORT_NONE;
		Object tmp = this.sortStates.get(Integer.valueOf(index));
		if (tmp == null)
			state = SORT_NONE;
		else if (((Integer) tmp).intValue() == SORT_ASCENDING)
			state = SORT_ASCENDING;
		else if (((Integer) tmp).intValue() == SORT_DESCENDING) {
			state = SORT_DESCENDING;
		} else {
			state = SORT_NONE;
		}
		return state;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The child labels are enabled or disabled along with the panel so they paint in the
		// matching state. The null checks cover the constructor that builds no components.
		super.setEnabled(enabled);
		if (this.label != null) {
			this.label.setEnabled(enabled);
		}
		if (this.sortIconLabel != null)
			this.sortIconLabel.setEnabled(enabled);
	}

	// Setzt, ob die Label- und Font-Einstellungen von der Tabelle uebernommen
	// werden (true) oder nicht (false).
	public void setInheritTableColors(boolean inheritTableColors) {
		// The new setting takes effect on the next prepareLabel call, and this method does not
		// trigger a repaint.
		this.inheritTableColors = inheritTableColors;
	}
}
