package selrotia.pxitext;

import java.awt.event.ActionListener;

import javax.swing.Icon;

import app.gui.DialogOptionPane;

/**
 * Option pane of the turtle export dialog; it shows the export panel and keeps the panel that
 * listens to its actions.
 */
class PxExportDialogPane extends DialogOptionPane {
    final PxExportPanel owner;
    final ActionListener listener;

    PxExportDialogPane(PxExportPanel owner, ActionListener listener, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
        super(owner, messageType, optionType, icon, options, initialValue);
        this.owner = owner;
        this.listener = listener;
    }
}
