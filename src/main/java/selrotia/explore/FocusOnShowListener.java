/*
 * Focus hook for a NamePathDialog text field: requestFocus asks for focus within the window and
 * selects all of the field's text, so typing replaces it.
 */
package selrotia.explore;

import javax.swing.JTextField;

class FocusOnShowListener extends app.gui.FocusOnShowListener<JTextField> {

    final NamePathDialog owner;

    FocusOnShowListener(final NamePathDialog owner, JTextField textField) {
        super(textField);
        this.owner = owner;
    }

	@Override
	protected void requestFocus() {
	    component.requestFocusInWindow();
	    component.selectAll();
	}

}
