/*
 * Table cell renderer that shows a cell's value in a word-wrapping, read-only JTextArea. The text
 * area is the only child of this panel and sits in a single TableLayout cell. For each cell, the
 * renderer resets the area's colours and font from the table, picks the focus border and sets the
 * text. It then returns the panel itself, so one instance is reused for every cell it paints.
 */
package selrotia.export_excel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import ts.gui.tablelayout2.TableLayout;
import app.util.StringUtil;

public class TextAreaCellRenderer extends JPanel implements TableCellRenderer
{
	private JTextArea textArea;
	/**
	 * This field is never changed in this class, so cells without focus are painted with no
	 * border.
	 */
	private Border border = null;
	
	public TextAreaCellRenderer() {
		super(null);
		TableLayout	tableLayout = new TableLayout();
		
		// One column, one row and no gap, so the text area is the panel's only content.
		double[] sizeX = new double[]{-1.0};
		double[] sizeY = new double[]{-1.0};
		tableLayout.setGap(0);
		tableLayout.setSizes(sizeX, sizeY);
		this.setLayout(tableLayout);
		
		this.textArea = new JTextArea();
		this.textArea.setEditable(false);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);
		
		TableLayout.add(this, 0, 0, null, this.textArea);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, 
			int row, int column) 
	{
		this.textArea.setText("");
		JComponent comp = this.textArea;
		      
		if (isSelected) {
			comp.setForeground(table.getSelectionForeground());
			comp.setBackground(table.getSelectionBackground());
		}
		else {
			comp.setForeground(table.getForeground());
			comp.setBackground(table.getBackground());
		}
		comp.setFont(table.getFont());

		// The focus colours replace the selection colours only for cells the table reports as
		// editable. For other cells, focus changes only the border.
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (table.isCellEditable(row, column)) {
				comp.setForeground(UIManager.getColor("Table.focusCellForeground"));
				comp.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		} else {
			setBorder(this.border);
		}

		String text = StringUtil.toString(value, true, "");
		this.textArea.setText(text);
		this.textArea.setCaretPosition(0);
		
		return this;
	}
	
	/**
	 * Returns the text of the cell rendered last, because one text area serves every cell.
	 */
	public String toString() {
		return this.textArea.getText();
	}
}
