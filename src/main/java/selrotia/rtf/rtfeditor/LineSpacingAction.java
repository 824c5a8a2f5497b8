/*
 * Action that resets line spacing on the text pane of the panel it was built with. It hands the
 * work to RTF_Util and ignores which component fired the event.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

/**
 * StyledEditorKit.StyledTextAction for resetting the line spacing.
 */
class LineSpacingAction extends StyledEditorKit.StyledTextAction {
	final RtfEditorPanel editor;

	public LineSpacingAction(RtfEditorPanel editor) {
		super("LineSpacing");
		this.editor = editor;
		
		// The localized label replaces the internal name "LineSpacing" as the displayed
		// Action.NAME.
		String s = RtfMessages.getInstance().Get("&Zeilenabstand");
		putValue(Action.NAME, s);
	} // Konstruktor
	
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("LineSpacingAction.actionPerformed()");
		
		RTF_Util.resetLineSpace(editor.textPane);
	} // actionPerformed()
	
	
} // class LineSpacingAction
