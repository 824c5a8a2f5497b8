/*
 * Wraps a ToStringRenderer in a panel that shows the delegate's rendering in one layout cell and a
 * fixed indicator icon in the next. Formatting and attributes are passed straight through to the
 * delegate. buildComponents must run before the first getTableCellRendererComponent call, because
 * the panel and icon label are created only there and panel is otherwise null. On each render the
 * delegate prepares itself first, and its colours and border are then copied to the panel.
 */
package ts.tables.table0.tablecellrenderer0;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import app.gui.ImageMgr;
import ts.gui.tablelayout2.TablePanelLayout;
import ts.tables.AttributedCellRenderer;
import ts.tables.attribtable.BasicTableAttributes;

public class CompoundCellRenderer implements AttributedCellRenderer {

	private JPanel panel;
	private ToStringRenderer delegate;
	private JLabel iconLabel;

	public CompoundCellRenderer(ToStringRenderer delegate) {
		this.delegate = delegate;
	}

	/**
	 * Baut das Panel aus dem Renderer und dem Indikator-Icon auf.
	 */
	public void buildComponents() {
		TablePanelLayout tl = new TablePanelLayout();
		double border = -1.0;
		double size[] = { border, -3.0 };
		double rows[] = { border };
		tl.setHGap(2);
		tl.setColumnsAndRows(size, rows);

		panel = new JPanel(tl);
		panel.setOpaque(true);

		// The delegate becomes non-opaque so that the panel's background, copied from the delegate
		// on each render, shows behind both the text and the icon.
		delegate.setOpaque(false);

		iconLabel = new JLabel();
		iconLabel.setOpaque(false);
		iconLabel.setBorder(null);
		ImageIcon img = ImageMgr.Instance().getImageIcon("/ts/gui/images/Enum_Indikator.gif");
		iconLabel.setIcon(img);

		TablePanelLayout.addCell(panel, 0, 0, null, delegate);
		TablePanelLayout.addCell(panel, 1, 0, null, iconLabel);
	}

	@Override
	public String formatValue(Object value) {
		return delegate.formatValue(value);
	}

	@Override
	public String formatCell(Object value, int row, int col) {
		return delegate.formatValue(value);
	}

	@Override
	public void setAttributes(BasicTableAttributes attr) {
		delegate.setAttributes(attr);
	}

	@Override
	public BasicTableAttributes getAttributes() {
		return delegate.getAttributes();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		panel.setBackground(delegate.getBackground());
		panel.setForeground(delegate.getForeground());
		// The border moves from the delegate to the panel so that a focus or cell border frames
		// the whole compound cell rather than only the text part. Clearing it on the delegate
		// keeps it from being drawn twice.
		panel.setBorder(delegate.getBorder());
		delegate.setBorder(null);

		return panel;
	}
}
