/*
 * Shows a table model in a JTable above which a settings panel rescales header height,
 * first-column width, other column widths and row height. getPanel builds the table and panels
 * once, and updateModel must come after it. updateModel installs the model, sorter and renderers
 * and measures header text. It then applies the current slider values through the apply methods,
 * which the slider listeners also call. Each apply method maps a 0 to 100 percentage linearly onto
 * a pixel range held in the instance fields.
 */
package selrotia.wwmatrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.gui.ColorMgr;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.tables.table.ModelRowSorter;
import ts.tables.table.TableUtils;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class WWMatrixTable {

	static Color accentColor = Color.ORANGE;
	static String colorCode = ColorMgr.Instance().colorToString(accentColor, null);

	int baseRowHeight;
	int minColumnWidth;
	int maxColumnWidth;
	int firstColumnWidth;
	int headerHeight;
	int maxHeaderTextWidth;

	static String syncIconPath = ImageMgr.Instance().getImageUrl("/selrotia/images/synced2.gif", "");

	JTable table;
	JPanel panel;
	JSlider headerHeightSlider;
	JSlider firstColumnWidthSlider;
	JSlider columnWidthSlider;
	JSlider rowHeightSlider;
	JLabel countLabel;

	private JTable createTable() {
		JTable table = new InteractionTable(this);
		ProcessTableClickListener listener = new ProcessTableClickListener(this, table);
		table.addMouseListener(listener);
		return table;
	}


	/**
	 * Rebuilds sizes, sorter and renderers for the given model, then reapplies the current slider
	 * positions.
	 */
	void updateModel(TableModel model) {

		baseRowHeight = 16;
		minColumnWidth = 4;
		// This is computed from 16 before baseRowHeight takes the table's row height, so the
		// column and row range stays 4 to 32 pixels.
		maxColumnWidth = 2 * baseRowHeight;
		firstColumnWidth = 150;
		headerHeight = 2 * baseRowHeight;
		maxHeaderTextWidth = 0;

		// A null model becomes an empty 0 by 0 model, so the label shows its empty-model message
		// and no columns are sized.
		if (model == null) {
			model = new DefaultTableModel(0, 0);
		}

		int size = model.getRowCount();
		// Only the row count is used for both dimensions, so five rows give 5 x 5.
		String txt = "" + size + " x " + size;
		if (size < 1) {
			txt = SelroTiaMsg.Instance().Get("&WWMatrix.Keine_Wechselwirkungen");
		}
		countLabel.setText(txt);

		JTable table = this.table;
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		baseRowHeight = table.getRowHeight();
		table.setRowHeight(baseRowHeight);

		TableModel tm = table.getModel();
		// A fresh sorter is bound to the new model, and automatic sorter creation is then turned
		// off so later setModel calls do not replace it.
		RowSorter<? extends TableModel> rsorter = new ModelRowSorter<>(tm);


		table.setRowSorter(rsorter);
		table.setAutoCreateRowSorter(false);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		Font headerFont = tableHeader.getFont();
		FontMetrics headerFontMetrics = tableHeader.getFontMetrics(headerFont);

		tableHeader.getDefaultRenderer();

		// One renderer instance is shared by every header; applyHeaderHeight resizes a header
		// renderer only if it is a DefaultTableCellRenderer.
		SortArrowRenderer headerRenderer = new QuestionMarkRenderer(this);
		headerRenderer.setPreferredSize(new Dimension(10, headerHeight));

		int defWidth = (int) (1.25 * baseRowHeight);
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn firstCol = null;
		int colCount = columnModel.getColumnCount();
		for (int coln = 0; coln < colCount; coln++) {
			TableColumn col = columnModel.getColumn(coln);
			String hdrTxt = StringUtil.toString(col.getHeaderValue(), true, "");
			int headerTextWidth = SwingUtilities.computeStringWidth(headerFontMetrics, hdrTxt);
			// The largest header text width plus 16 pixels becomes the top of the header-height
			// and first-column-width ranges.
			headerTextWidth += 16;
			if (headerTextWidth > maxHeaderTextWidth) {
				maxHeaderTextWidth = headerTextWidth;
			}
			col.setPreferredWidth(defWidth);
			col.setMinWidth(minColumnWidth);
			if (coln == 0) {
				firstCol = col;
				col.setPreferredWidth(firstColumnWidth);
			}
			col.setHeaderRenderer(headerRenderer);
		}
		// With a base of 16, defWidth is 20, so a widest header of 3 plus 16 is 19 pixels and the
		// range top becomes 32.
		if (maxHeaderTextWidth < defWidth) {
			maxHeaderTextWidth = 2 * baseRowHeight;
		}
		// The widths set in this loop and here are overridden by the apply calls below.
		if (firstCol != null) {
			firstCol.setPreferredWidth(2 * baseRowHeight);
		}

		Color hdrBkgColor = tableHeader.getBackground();
		TableCellRenderer cellRenderer = table.getDefaultRenderer(String.class);
		cellRenderer = new FlaggedTextRenderer(hdrBkgColor);
		table.setDefaultRenderer(String.class, cellRenderer);

		cellRenderer = table.getDefaultRenderer(Integer.class);
		cellRenderer = new HighlightRenderer();
		table.setDefaultRenderer(Integer.class, cellRenderer);

		// Final sizes follow the current slider positions, so the sliders must already exist when
		// a model is loaded.
		applyHeaderHeight(this.table, headerHeightSlider.getValue());
		applyFirstColumnWidth(firstColumnWidthSlider.getValue());
		applyColumnWidth(columnWidthSlider.getValue());
		applyRowHeight(rowHeightSlider.getValue());

		TableUtils.scrollToFirstCell(table);
	}

	/**
	 * Percentages outside 0 to 100 are ignored. Height runs from baseRowHeight to
	 * maxHeaderTextWidth: with 16 and 80, 50 percent gives 16 + 0.5 x 64 = 48 pixels.
	 */
	final void applyHeaderHeight(JTable table, int percentValue) {

		if ((percentValue < 0) || (percentValue > 100)) {
			return;
		}

		double fact = 1.0 * percentValue / 100.;
		int hh = (int) (baseRowHeight + fact * (maxHeaderTextWidth - baseRowHeight));

		JTableHeader tableHeader = table.getTableHeader();

		TableColumnModel columnModel = table.getColumnModel();
		int colCount = columnModel.getColumnCount();
		for (int coln = 0; coln < colCount; coln++) {
			TableColumn col = columnModel.getColumn(coln);
			TableCellRenderer headerRenderer = col.getHeaderRenderer();
			if (headerRenderer instanceof DefaultTableCellRenderer) {
				DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) headerRenderer;
				Dimension d = renderer.getPreferredSize();
				d.height = hh;
				renderer.setPreferredSize(d);
				continue;
			}

		}
		tableHeader.revalidate();
	}

	/**
	 * Uses the same mapping as header height, applied to column 0 only; with no columns nothing
	 * happens.
	 */
	void applyFirstColumnWidth(int percentValue) {

		if ((percentValue < 0) || (percentValue > 100)) {
			return;
		}

		double fact = 1.0 * percentValue / 100.;
		int w = (int) (baseRowHeight + fact * (maxHeaderTextWidth - baseRowHeight));
		TableColumnModel model = this.table.getColumnModel();
		if (model.getColumnCount() < 1) {
			return;
		}
		TableColumn firstColumn = model.getColumn(0);
		firstColumn.setPreferredWidth(w);
	}

	/**
	 * Sets every column except column 0; 50 percent of the 4 to 32 range gives 4 + 0.5 x 28 = 18
	 * pixels.
	 */
	final void applyColumnWidth(int percentValue) {

		if ((percentValue < 0) || (percentValue > 100)) {
			return;
		}

		double fact = 1.0 * percentValue / 100.;
		int w = (int) (minColumnWidth + fact * (maxColumnWidth - minColumnWidth));
		if (w < 3) {
			return;
		}
		TableColumnModel model = this.table.getColumnModel();
		int colCount = model.getColumnCount();
		for (int coln = 0; coln < colCount; coln++) {
			if (coln == 0) {
				continue;
			}
			TableColumn column = model.getColumn(coln);
			column.setPreferredWidth(w);
		}
	}

	/**
	 * Row height reuses the column-width range, so after updateModel 0 percent gives 4 pixel rows
	 * and 100 percent gives 32.
	 */
	final void applyRowHeight(int percentValue) {

		if ((percentValue < 0) || (percentValue > 100)) {
			return;
		}

		double fact = 1.0 * percentValue / 100.;
		int w = (int) (minColumnWidth + fact * (maxColumnWidth - minColumnWidth));
		if (w < 3) {
			return;
		}
		this.table.setRowHeight(w);
	}

	/**
	 * Builds the panel on the first call and returns the same one afterwards; the table is created
	 * here, so this must run before updateModel.
	 */
	public JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel(new BorderLayout());
			table = this.createTable();
			JScrollPane jsp1 = new JScrollPane(table);
			panel.add(jsp1, BorderLayout.CENTER);

			TableViewSettingsPanel tableSettingPanel = new TableViewSettingsPanel(this);
			tableSettingPanel.buildLayout(panel, table);
			panel.add(tableSettingPanel, BorderLayout.NORTH);

			Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
			TSGuiUtil.setFontForClass(panel, null, fnt, true);
		}
		return panel;
	}

	/**
	 * Clamps the start value into min to max, so createSlider(0, 100, 150) starts at 100.
	 */
	final JSlider createSlider(int min, int max, int value) {
		if (value > max) {
			value = max;
		}
		if (value < min) {
			value = min;
		}
		JSlider slider = new JSlider(min, max, value);
		return slider;
	}

	/**
	 * Demo: opens a 400 by 400 frame with a five-row sample model; the file check only prints a
	 * hint and does not stop startup.
	 */
	public static void main(String[] args) {
		System.out.println("WWMatrix_Table.main()");
		WWMatrixTable table = new WWMatrixTable();

		JFrame mainFrame = new JFrame();
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		String fp = "D:/SW/ICONS/Info.png";
		File f = new File(fp);
		if (!f.exists()) {
			System.out.println("Provide the path of an image");
		}
		Object[][] rowData = new Object[][] { { "File", fp, 5.5, "", "" }, { "Image", null, 7., "", "" },
				{ "Number", null, 12., "", "" }, { "aaa", "sdsdsds", 120.008, "", "" },
				{ "bbb", null, 0.34, "", "" } };

		String[] colNames = new String[] { "File", "Image", "Number", "aaa", "bbb" };

		DefaultTableModel model = new DefaultTableModel(rowData, colNames);
		int size = rowData.length;

		JPanel panel = table.getPanel();
		table.updateModel(model);
		mainFrame.getContentPane().add(panel, BorderLayout.CENTER);

		mainFrame.setPreferredSize(new Dimension(400, 400));
		mainFrame.pack();
		mainFrame.setVisible(true);

	}

}
