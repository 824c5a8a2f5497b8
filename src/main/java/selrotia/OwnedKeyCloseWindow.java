/*
 * Non-resizable single-action window that keeps a reference to its AboutWindow and treats the
 * Enter key like cancel.
 */
package selrotia;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import ts.gui.window.SingleActionWindow;

class OwnedKeyCloseWindow extends SingleActionWindow {
    final AboutWindow owner;

    OwnedKeyCloseWindow(AboutWindow aOwner, Frame p) {
        super(p);
        this.owner = aOwner;
        configureWindow();
    }

    OwnedKeyCloseWindow(AboutWindow aOwner, Dialog p) {
        super(p);
        this.owner = aOwner;
        configureWindow();
    }

    private void configureWindow() {
        this.setResizable(false);
    }

    @Override
    public boolean onEnter(KeyEvent e) {
        onCancel();
        return true;
    }



}
