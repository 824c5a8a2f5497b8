/*
 * Button that reports itself as not focusable, so it never takes keyboard focus.
 */
package lorravan.gui.common.functable;

import javax.swing.JButton;

final class NonFocusableButton
    extends JButton {

    NonFocusableButton(String title) {
        super(title);
        return;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }
}
