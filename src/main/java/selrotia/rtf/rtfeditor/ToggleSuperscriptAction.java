/*
 * Action, named by its caller, that toggles superscript for the editor that fired the event. Only
 * that single attribute is changed, and the others are merged unchanged.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * StyledEditorKit Action, welche das Hochstellen umschaltet.
 */
final class ToggleSuperscriptAction extends StyledEditorKit.StyledTextAction {
	
	ToggleSuperscriptAction(String name) {
	    super(name);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
	    JEditorPane editor = getEditor(ev);
	    if (editor != null) {
	        // For example, if the input attributes at the caret are superscript, newValue becomes
	        // false and superscript is removed from the selection.
	        boolean newValue = !StyleConstants.isSuperscript(
	                getStyledEditorKit(editor).getInputAttributes());
	        SimpleAttributeSet attr = new SimpleAttributeSet();
	        StyleConstants.setSuperscript(attr, newValue);
	        setCharacterAttributes(editor, attr, false);
	    }
	} // actionPerformed()
	
	
} // class ToggleSuperscriptAction
