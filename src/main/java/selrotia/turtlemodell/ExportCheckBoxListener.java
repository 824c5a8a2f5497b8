/*
 * Shows a warning icon on the first label while the export checkbox is unchecked and clears the
 * icon when the box is checked.
 */
package selrotia.turtlemodell;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import app.gui.ImageMgr;

class ExportCheckBoxListener implements ItemListener {
    final JCheckBox checkBox;
    final JLabel[] labels;
    final TurtleModellSettingsPane pane;

    ExportCheckBoxListener(final TurtleModellSettingsPane pane, final JCheckBox checkBox, final JLabel[] labels) {
        this.pane = pane;
        this.checkBox = checkBox;
        this.labels = labels;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        final ImageIcon warningIcon = checkBox.isSelected()
                ? null
                : ImageMgr.Instance().getImageIcon("/ts/gui/images/Warning.gif");
        // Only labels[0] is changed, so the array must hold at least one label; the icon is loaded
        // again on each state change.
        labels[0].setIcon(warningIcon);
    }
}
