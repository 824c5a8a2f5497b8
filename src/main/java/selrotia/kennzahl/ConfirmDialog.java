/*
 * Dialog option pane that keeps a reference to the ZielEditPane it belongs to. The package-visible
 * constructor takes an extra KezaMarker and forwards everything else to the private constructor.
 */
package selrotia.kennzahl;

import javax.swing.Icon;

import app.gui.DialogOptionPane;

class ConfirmDialog extends DialogOptionPane {
    /**
     * Set once at construction; the superclass never receives it.
     */
    final ZielEditPane owner;

    private ConfirmDialog(ZielEditPane owner, Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
        this.owner = owner;
    }

    // Access constructor; the marker argument is not used
    ConfirmDialog(ZielEditPane owner, Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue, KezaMarker marker) {
        // The message, types, icon, options and initial value are passed through to
        // DialogOptionPane unchanged.
        this(owner, message, messageType, optionType, icon, options, initialValue);
    }
}
