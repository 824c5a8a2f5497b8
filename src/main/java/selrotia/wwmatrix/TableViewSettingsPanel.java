/*
 * Builds the view controls of the matrix table: sliders for header height, first column width,
 * column width and row height, two toggle buttons, a clipboard export button and a count label.
 * Each slider comes from owner.createSlider and, like the count label, is stored in a field of the
 * owning WWMatrixTable, so that class shares these controls with this panel. buildLayout must be
 * called once after construction with the graph panel and table the listeners act on.
 */
package selrotia.wwmatrix;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;

class TableViewSettingsPanel extends JPanel
{
	final WWMatrixTable owner;
	TableViewSettingsPanel(WWMatrixTable owner)
	{
		super(null);
		this.owner = owner;
	}

	void buildLayout(JPanel graphPanel, JTable table)
	{
		TableLayout layout = new TableLayout();
		final int border = 6;
		final int hgap = 2;
		double cols[] =
			{
				-2.0,
				-1.0};
		double rows[] = {};
		layout.setHGap(hgap);
		layout.setVGap(8);
		layout.setColumnsAndRows(cols, rows);
		setLayout(layout);
		int height = 25;
		int row;

		// addRow's result minus one is used as the index of the row just appended, here and in
		// each later row.
		row = TableLayout.addRow(this, -2.0);
		TableLayout.addCell(this, 0, row - 1, null, ComponentUtil.createLabel("Spalten\u00fcberschrift", (String) null));
		JSlider headerHeightSlider = owner.createSlider(0, 100, 20);
		owner.headerHeightSlider = headerHeightSlider;
		headerHeightSlider.addChangeListener(new HeaderHeightListener(this, headerHeightSlider, table));
		TableLayout.addCell(this, 1, row - 1, null, headerHeightSlider);

		row = TableLayout.addRow(this, -2.0);
		final JToggleButton columnWidthCheckbox = ComponentUtil.createToggleButton( "Zeilen\u00fcberschrift", null, null);
		columnWidthCheckbox.addActionListener(new ColumnWidthToggleListener(this, columnWidthCheckbox));
		TableLayout.addCell(this, 0, row - 1, "L C", columnWidthCheckbox);
		JSlider firstColumnWidthSlider = owner.createSlider(0, 100, 20);
		owner.firstColumnWidthSlider = firstColumnWidthSlider;
		// The first column width slider starts disabled, as does the row height slider below.
		owner.firstColumnWidthSlider.setEnabled(false);
		firstColumnWidthSlider.addChangeListener(new FirstColumnWidthListener(this, firstColumnWidthSlider));
		TableLayout.addCell(this, 1, row - 1, null, firstColumnWidthSlider);

		row = TableLayout.addRow(this, -2.0);
		TableLayout.addCell(this, 0, row - 1, null, ComponentUtil.createLabel("Zoom X", (String) null));
		JSlider columnWidthSlider = owner.createSlider(0, 100, 50);
		owner.columnWidthSlider = columnWidthSlider;
		columnWidthSlider.addChangeListener(new ColumnWidthListener(this, columnWidthSlider));
		TableLayout.addCell(this, 1, row - 1, null, columnWidthSlider);

		row = TableLayout.addRow(this, -2.0);
		JToggleButton rowHeightCheckbox = ComponentUtil.createToggleButton("Zoom Y", null, null);
		rowHeightCheckbox.addActionListener(new RowHeightToggleListener(this, rowHeightCheckbox));
		TableLayout.addCell(this, 0, row - 1, "L C", rowHeightCheckbox);
		JSlider rowHeightSlider = owner.createSlider(0, 100, 50);
		owner.rowHeightSlider = rowHeightSlider;
		owner.rowHeightSlider.setEnabled(false);
		rowHeightSlider.addChangeListener(new RowHeightListener(this, rowHeightSlider));
		TableLayout.addCell(this, 1, row - 1, null, rowHeightSlider);

		row = TableLayout.addRow(this, -2.0);
		JButton clipboardButton = ComponentUtil.createButton(GuiMessages.getInstance().Get("&CopyTableToClipboard_CSV"), null, "/ts/gui/images/Copy.gif");
		TableLayout.addCell(this, 0, row - 1, 1, 1, "L C", clipboardButton);
		// The export listener receives the table to export and the graph panel, which anchors its
		// confirmation dialog.
		clipboardButton.addActionListener(new ClipboardExportListener(this, table, graphPanel));
		JLabel countLabel = ComponentUtil.createLabel("", null, "/selrotia/images/synced2.gif");
		// The label starts with no text; the owner keeps the reference, so text it sets appears in
		// this row.
		owner.countLabel = countLabel;
		TableLayout.addCell(this, 1, row - 1, 1, 1, "R C", countLabel);
		setBorder(BorderFactory.createEmptyBorder(border, border, 3 * border, border));
	}
}
