/*
 * Action that toggles the non-wrapping width of the editor panel's text pane, then relabels itself
 * so the menu entry shows the new state. It acts only when the panel's textPane is a
 * WatermarkTextPane; otherwise it returns without any change.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

/**
 * StyledEditorKit.StyledTextAction,
 * welche anbgibt, 
 * dass der Zeilenumbruch 
 * zu (de-)aktivieren ist.
 */
class WrapLineAction extends StyledEditorKit.StyledTextAction {
	final RtfEditorPanel editor;
		
	public WrapLineAction(RtfEditorPanel editor) {
		super("zeilenumbruch");
		this.editor = editor;
        
		String s = RtfMessages.getInstance().Get("&Zeilenumbruch_ein");
		putValue(Action.NAME, s);
    }
    
    
    @Override
	public void actionPerformed(ActionEvent ae) {
        System.out.println("ZeilenUmbruchAction.actionPerformed()");
        
        if (!(editor.textPane instanceof WatermarkTextPane)) {
        	return;
        }
        
        WatermarkTextPane textPane = editor.textPane;
        
        // Toggle last value
        boolean newVal = !textPane.isWidthNonWrapping();
        System.out.println("ZeilenUmbruchAction: new val is now: " + newVal);
        
        // For example, if the pane currently wraps (isWidthNonWrapping false), newVal is true and
        // long lines scroll horizontally instead.
        textPane.setWidthNonWrapping(newVal);
        // The revalidate call re-runs layout for the changed width rule, and repaint then redraws
        // the pane.
        textPane.revalidate();
        textPane.repaint();
        
        // Action Name entsprechend Eigenschaft setzen
    	String s = RtfMessages.getInstance().Get("&Zeilenumbruch_ein");
    	// When newVal is true the "&Zeilenumbruch_ein" label is kept; when it is false the
    	// "&Zeilenumbruch_aus" label is used.
    	s = newVal ? s : RtfMessages.getInstance().Get("&Zeilenumbruch_aus");
		putValue(Action.NAME, s); 
    } // actionPerformed()
    

} // class WrapLineAction
