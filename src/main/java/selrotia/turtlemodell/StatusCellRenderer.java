/*
 * Draws a status cell as a centred icon with no text. The cell value is converted to a string, and
 * only the exact text "OK" selects the success icon; any other value, empty or not, gets the
 * failure icon. The superclass call still applies the usual selection and focus colours, and this
 * renderer replaces only the text, the icon and the alignment.
 */
package selrotia.turtlemodell;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.util.StringUtil;

class StatusCellRenderer extends DefaultTableCellRenderer {
    StatusCellRenderer(final TurtleModellSettingsPane pane, final Icon OK, final Icon notOK) {
        super();
        this.pane = pane;
        this.okIcon  = OK;
        this.failIcon = notOK;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {

        final String sValue = StringUtil.toString(value, true, "");
        // Passing an empty string as the value stops the superclass from showing any text, so the
        // icon alone carries the status.
        final JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, "",
                                                                   isSelected,
                                                                   hasFocus,
                                                                   row, column);

        // The comparison is case-sensitive, so "ok" or " OK" shows the failure icon.
        final Icon icon = "OK".equals(sValue) ? okIcon : failIcon;
        renderer.setIcon(icon);
        // Alignment is set on every call because the same label instance is reused for every cell
        // it renders.
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        return renderer;
    }

    final Icon okIcon;
    final Icon failIcon;
    final TurtleModellSettingsPane pane;
}
