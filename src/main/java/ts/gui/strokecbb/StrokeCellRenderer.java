/*
 * Renders every list cell by reconfiguring one shared preview panel and returning it, so the
 * border and stroke set for one cell stay in place until the next call changes them.
 */
package ts.gui.strokecbb;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * List cell renderer showing a stroke preview line.
 */

public class StrokeCellRenderer extends StrokePreviewPanel implements ListCellRenderer {
	private Border plainBorder = null;
	private Border selectedBorder = new LineBorder(Color.BLACK, 1);
	private Border focusBorder = new LineBorder(Color.BLUE, 1);

	public StrokeCellRenderer() {
		super(0);
		setPreferredSize(new Dimension(70, 16));
		setOpaque(false);
		
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Border border = isSelected ? selectedBorder : plainBorder;
		// Focus takes precedence over selection: a focused cell gets the blue border whether or
		// not it is selected.
		setBorder(cellHasFocus ? focusBorder : border);
		if (value instanceof BasicStroke) {
			setStroke((BasicStroke)value);
		}
		return this;
	}
}
