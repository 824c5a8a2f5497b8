/*
 * Dialog with help that drives an RtfEditorDialog. Its OK, Apply and Reset handlers call the
 * editor's validate, apply and undo, together with commitChanges, applyPreview and clearPreview.
 * Both constructors set the editor field before init, because init and the later handlers rely on
 * it. init turns Apply and Reset into icon-only buttons with tooltips. In the demo version OK,
 * Apply and set-as-default are disabled, and onOk refuses on its own with a locked message.
 */
package selrotia.rtf.rtfeditor;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JTextPane;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.window.DialogWithHelp;

import selrotia.MessageDialogs;
import selrotia.SelroTia_Version_Mgr;

/**
 * Ein Dialog, der in einer Vorschau die pervorgenommene Formatänderung anzeigt.
 */
class PreviewDialog extends DialogWithHelp {

	final RtfEditorDialog editor;
		

	PreviewDialog(RtfEditorDialog editor, Frame frame) {
		super(frame);
		this.editor = editor;
		init();
	} // Konstruktor1
	
	PreviewDialog(RtfEditorDialog editor, Dialog dialog) {
		super(dialog);
		this.editor = editor;
		init();
	} // Konstruktor2

	
	private final void init() {
		getButtonPanel().horizontalRatio = 0.35;
		getButtonPanel().verticalRatio = 0.35;
		// The layout is applied only after both ratios are set, so it picks up 0.35 for each.
		applyButtonLayout();
		
		String tt = GuiMessages.getInstance().Get("&Vorschau");
		getButtonPanel().getApplyButton().setText("");
		getButtonPanel().getApplyButton().setToolTipText(tt);
		ImageIcon img0 = ImageMgr.Instance().getImageIcon("/selrotia/images/Refresh.gif");
		getButtonPanel().getApplyButton().setIcon(img0);
		
		tt = GuiMessages.getInstance().Get("&Ausgangszustand");
		getButtonPanel().getResetButton().setText("");
		getButtonPanel().getResetButton().setToolTipText(tt);
		ImageIcon img2 = ImageMgr.Instance().getImageIcon("/selrotia/images/Undo.gif");
		getButtonPanel().getResetButton().setIcon(img2);

		// This check runs once, at construction, and only disables buttons; onOk repeats the demo
		// check by itself.
		if (SelroTia_Version_Mgr.Instance().isDemoVersion()) {
			setOkEnabled(false); // DEMO: No "OK" for you!
			setApplyEnabled(false); // DEMO: No "Apply" for you!
			setSaveAsDefaultEnabled(false); // DEMO: No "Set as default" for you!
		}
		
	} // init()

	
    /* (non-Javadoc)
     * @see ts.gui.window.DialogWithHelp#onOk()
     */
    @Override
    public void onOk() {
		if (SelroTia_Version_Mgr.Instance().isDemoVersion()) {
			// Demo
			MessageDialogs.showLockedMessage(this);
			return;
		}

    	// Only status 0 counts as valid; any other value leaves the dialog open with nothing
    	// committed.
    	int status = editor.validate();
    	if (status == 0) {
    		commitChanges();
        	setVisible(false);
    	}
    } // onOk()

    
    /* (non-Javadoc)
     * @see ts.gui.window.DialogWithHelp#onApply()
     */
    @Override
    public void onApply() {
    	// The preview is applied before the editor's own apply, and nothing happens on a nonzero
    	// status. Unlike onOk there is no demo check here, only the button disabled in init.
    	int status = editor.validate();
    	if (status == 0) {
    		applyPreview();
            editor.apply();
    	}
    } // onApply()
    
    
    /* (non-Javadoc)
     * @see ts.gui.window.DialogWithHelp#onReset()
     */
    @Override
    public void onReset() {
    	// The preview is cleared first, then the editor is asked to undo its changes.
    	clearPreview();
    	editor.undo();
    } // onReset()

	
	/**
     * Den FokusOwner auf den TextPane des Editor-Panels setzen.
	 * @see ts.gui.window.DialogWithHelp#requestInitialFocus() */
    @Override
    protected void requestInitialFocus() {
        // Each null check guards the next dereference. Focus is requested only when the pane is
        // enabled and editable; otherwise the default focus stays.
        if (editor.editorPane != null) {
        	if (editor.editorPane.getTextPane() != null) {
        		JTextPane textpane = editor.editorPane.getTextPane();
        		if (textpane.isEnabled() && textpane.isEditable()) {
        			textpane.requestFocusInWindow();
        		}
        	}
        }
    } // requestInitialFocus()

    
} // class PreviewDialog
