package selrotia.rtf.rtfeditor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A font cell renderer that renders the list elements in the given font
 */
final class FontListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, final Object value, int index,
			 boolean isSelected, boolean cellHasFocus) {
		// The cast assumes every list element is a Font; any other element type throws
		// ClassCastException.
		Font f = (Font) value;
	    // The label text is the family name, and the label is then drawn in that same font so each
	    // entry previews itself.
	    JLabel label = (JLabel) super.getListCellRendererComponent(list, f.getFamily(), index, 
	    		isSelected, cellHasFocus);
	    label.setFont(f);
	    return label;
	}

} // class FontListCellRenderer
