/*
 * Action that flips strikethrough for the editor that fired the event. It reads the kit's input
 * attributes, negates the flag and applies only that attribute. Its name is the StrikeThrough
 * key's string.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

class ToggleStrikeThroughAction extends StyledEditorKit.StyledTextAction {
	public ToggleStrikeThroughAction() {
		super(StyleConstants.StrikeThrough.toString());
	    }
	
	@Override
	public void actionPerformed(ActionEvent ev) {
	    JEditorPane editor = getEditor(ev);
	    if (editor != null) {
	        boolean newValue = 
	        	!StyleConstants.isStrikeThrough(getStyledEditorKit(editor).getInputAttributes());
	        SimpleAttributeSet attr = new SimpleAttributeSet();
	        StyleConstants.setStrikeThrough(attr, newValue); 
	        // Passing false merges the attribute into the existing ones instead of replacing them.
	        setCharacterAttributes(editor, attr, false);
	    }
	} // action Performed

} // class ToggleStrikeThroughAction
