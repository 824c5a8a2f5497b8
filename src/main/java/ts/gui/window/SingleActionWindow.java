/*
 * Base for dialogs with one button, whose action pane is created with count 1 and gets a
 * SingleActionWindowCloseListener. Enter and Escape both end in confirmAndClose, which marks the
 * dialog confirmed and hides it.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import ts.gui.window.actionpane.AbstractActionPane;

public abstract class SingleActionWindow extends ActionWindow {	
	public SingleActionWindow() {
		initButtons();
	}
	public SingleActionWindow(Frame owner) {
		super(owner);
		initButtons();
	}
	public SingleActionWindow(Frame owner, String title) {
		super(owner, title);
		initButtons();
	}
	public SingleActionWindow(Dialog owner) {
		super(owner);
		initButtons();
	}
	public SingleActionWindow(Dialog owner, String title) {
		super(owner, title);
		initButtons();
	}
	private final void initButtons() {
		installWindowListener();
		// Runs during construction, before subclass field initializers, so an overriding
		// buildContent cannot rely on subclass fields.
		buildContent();
	}
	protected AbstractActionPane createActionPane() {
		return AbstractActionPane.createActionPane(1);
	}
	protected void buildContent() {
		actionPane = createActionPane();
		getContentPane().add(actionPane, BorderLayout.SOUTH);
		if (actionPane != null && actionPane.getPrimaryButton() != null) {
			actionPane.getPrimaryButton().addActionListener(new SingleActionWindowCloseListener(this));
		}
	}
	protected void restoreFocus() {
	}
	/**
	 * Unlike ActionWindow.onEnter, this skips the isOkButtonFocused check.
	 */
	public boolean onEnter(KeyEvent e)	{
		if (shouldIgnoreKey(e)) {
			return false;
		}
		onCancel();
		return true;
	}
	public void onCancel() {
		confirmAndClose();
	}
}
