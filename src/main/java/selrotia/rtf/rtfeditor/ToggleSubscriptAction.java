/*
 * Action, named by its caller, that toggles subscript on the editor firing the event. It does
 * nothing if getEditor finds no editor.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * StyledEditorKit Action, welche das Tiefstellen umschaltet.
 */
final class ToggleSubscriptAction extends StyledEditorKit.StyledTextAction {
	
	ToggleSubscriptAction(String name) {
	    super(name);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
	    JEditorPane editor = getEditor(ev);
	    if (editor != null) {
	        // The current state comes from the input attributes, not from the selected text, so a
	        // mixed selection follows the caret's attributes.
	        boolean newValue = 
	        		!StyleConstants.isSubscript(getStyledEditorKit(editor).getInputAttributes());
	        SimpleAttributeSet attr = new SimpleAttributeSet();
	        StyleConstants.setSubscript(attr, newValue); 
	        // Passing false merges the attribute rather than replacing it.
	        setCharacterAttributes(editor, attr, false);
	    }
	} // actionPerformed()
	
	
} // class ToggleSubscriptAction
