package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

/**
 * StyledEditorKit.StyledTextAction, welche anbgibt, 
 * dass ALLE Formatierungen zurueckgesetzt werden sollen.
 */
class ResetAllAction extends StyledEditorKit.StyledTextAction {
	final RtfEditorPanel editor;
		

	public ResetAllAction(RtfEditorPanel editor) {
		super("ResetAll");
		this.editor = editor;
		
		String s = RtfMessages.getInstance().Get("&Reset");
		putValue(Action.NAME, s);
	} // Konstruktor
	
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("ResetAllAction.actionPerformed()");
		
        // Formatierung auf Default zuruecksetzen
		RTF_Util.Instance().applyDefaultFormatting(editor.textPane, editor);
		
	} // actionPerformed()

} // class ResetAllAction
