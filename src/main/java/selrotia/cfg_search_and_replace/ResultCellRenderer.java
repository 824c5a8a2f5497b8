/*
 * Renders a result tree node as a label showing its name and, for a positive index, the count in
 * parentheses in bold, for example " Foo (3)". An index of 0 is drawn plain and disabled, and a
 * negative index (leaves) plain and enabled. The preferred width is fixed at 400.
 */
package selrotia.cfg_search_and_replace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import app.gui.FontMgr;

public class ResultCellRenderer extends JLabel implements TreeCellRenderer {

	public ResultCellRenderer() {
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		ResultNode node = (ResultNode) value;

		int count = node.getIndex();
		String val = "";
		Font font = getFont();
		Font font2 = font;

		val = node.getName();
		if (val == null)
			val = "";

		if (count > 0) {
			val = val + " (" + count + ")";
			font2 = FontMgr.Instance().deriveStyle(font, Font.BOLD);
			setEnabled(true);
		}
		else if (count == 0) {
			font2 = FontMgr.Instance().deriveStyle(font, Font.PLAIN);
			setEnabled(false);
		} else {
			font2 = FontMgr.Instance().deriveStyle(font, Font.PLAIN);
			setEnabled(true);
		}
		setFont(font2);
		setText(" " + val);

		return this;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = 400;
		return d;
	}
}
