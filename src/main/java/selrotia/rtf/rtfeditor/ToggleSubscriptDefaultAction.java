/*
 * Subscript toggle whose no-arg constructor uses the Subscript key's string as its action name.
 * The input attributes give the current state. The negated value is merged in without replacing
 * other character attributes.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

class ToggleSubscriptDefaultAction extends StyledEditorKit.StyledTextAction {
	public ToggleSubscriptDefaultAction() {
		super(StyleConstants.Subscript.toString());
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
	    JEditorPane editor = getEditor(ev);
	    // With no editor behind the event, the action does nothing.
	    if (editor != null) {
	        boolean newValue = 
	        	!StyleConstants.isSubscript(getStyledEditorKit(editor).getInputAttributes());
	        SimpleAttributeSet attr = new SimpleAttributeSet();
	        StyleConstants.setSubscript(attr, newValue);
	        setCharacterAttributes(editor, attr, false);
	    }
	} // actionPerformed()
	
} // class ToggleSubscriptDefaultAction
