/*
 * Modal dialog base that turns Enter, Escape and button action commands into onOk, onCancel and
 * onApply hooks, and records how the dialog ended in four outcome flags. KeyDispatchWindow passes
 * plain key presses to onEnter and onEscape. These first ask shouldIgnoreKey whether an editing
 * table or an open combo popup should keep the key. actionPerformed handles the OKIT, CANCELIT and
 * APPLYIT commands sent by buttons and by the Enter binding from registerKeyBindings, and
 * confirmAndClose marks the dialog confirmed and hides it.
 */
package ts.gui.window;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowListener;

import javax.swing.FocusManager;
import javax.swing.JButton;

import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.window.actionpane.AbstractActionPane;
import ts.tables.table.TableUtils;

public abstract class ActionWindow extends KeyDispatchWindow implements ActionListener {
	protected AbstractActionPane actionPane;
	/**
	 * Outcome flags: each mark method sets exactly one of the four and clears the rest, and every
	 * setVisible(true) clears all four through resetState, so the initial true of confirmed holds
	 * only until the first show and a reused dialog reports only its current showing.
	 */
	boolean cancelled = false;
	boolean confirmed = true;
	boolean applied = false;
	boolean pending = false;
	boolean restoreFocusOnHide = true;
	WindowAdapter windowListener;
	protected Component focusBefore;
	/**
	 * Guards actionPerformed against a second OK command arriving while onOk is still running.
	 */
	private boolean inAction;
	public ActionWindow() {
		initialize();
	}
	public ActionWindow(Frame owner) {
		super(owner, true);
		initialize();
	}
	public ActionWindow(Frame owner, String title) {
		super(owner, title, true);
		initialize();
	}
	public ActionWindow(Dialog owner) {
		super(owner, true);
		initialize();
	}
	public ActionWindow(Dialog owner, String title) {
		super(owner, title, true);
		initialize();
	}
	private final void initialize() {
		setModal(true);
		// The title-bar close button does not hide the window by itself; any reaction comes from
		// listeners such as the one installWindowListener adds.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		ComponentListener listener = new AppContext(this);
		addComponentListener(listener);
	}
	protected void installWindowListener() {
		WindowListener listener = new WindowCloseListener(this);
		addWindowListener(listener);
	}
	protected abstract AbstractActionPane createActionPane();
	protected abstract void buildContent();

	public void setVisible(boolean b) {
		if (b) {
			resetState();
		}
		else {
			// Save focus owner
			focusBefore = FocusManager.getCurrentManager().getFocusOwner();
		}
		super.setVisible(b);
	}
	public boolean isOkButtonFocused() {
		Component focusOwner = FocusManager.getCurrentManager().getFocusOwner();
		JButton okBtn = getActionPane() != null ? getActionPane().getCancelButton() : null;
		return (focusOwner != null && okBtn != null && focusOwner == okBtn);
	}
	protected void restoreFocus() {
		if (focusBefore != null) {
			focusBefore.requestFocusInWindow();
		}
	}
	public boolean onEscape(KeyEvent e)	{
		// An Escape that an editing table or an open combo popup should handle is returned
		// unhandled, so KeyDispatchWindow does not consume it.
		if (shouldIgnoreKey(e)) {
			return false;
		}
		onCancel();
		return true;
	}
	public boolean onEnter(KeyEvent e)	{
		if (shouldIgnoreKey(e)) {
			return false;
		}
		// When isOkButtonFocused reports true the key is left unconsumed for the focused component
		// instead of calling onOk here.
		if (isOkButtonFocused()) {
			return false;
		}
		onOk();
		return true;
	}
	/**
	 * Returns true in only two cases: the source is inside an enabled JTable that is editing while
	 * altEnterEnabled is off, or the source is a focused JComboBox with its popup open. With
	 * altEnterEnabled on, an editing table has its edit stopped and the key goes on to the dialog;
	 * null events and non-component sources return false.
	 */
	public boolean shouldIgnoreKey(KeyEvent e) {
		boolean doConsume = false;
		if (e != null && e.getSource() != null) {
			Object obj = e.getSource();
			if (obj instanceof Component) {
				Component c = (Component)obj;
				boolean isFocusOwner = c.hasFocus();
				Component table = TSGuiUtil.findAncestor(c, javax.swing.JTable.class);
				if (table instanceof javax.swing.JTable) {
					javax.swing.JTable table0 = (javax.swing.JTable)table;
					boolean eEnabled = table0.isEnabled();
					boolean isEditing = table0.isEditing();
					boolean doConsume0 = eEnabled && isEditing;
					if (!altEnterEnabled && doConsume0) {
						return true;
					}
					// Convert editing to non-editing
					if (altEnterEnabled && isEditing && doConsume0) {
						TableUtils.stopEditing(table0);
					}
				}
				if (c instanceof javax.swing.JComboBox) {
					javax.swing.JComboBox comboBox = (javax.swing.JComboBox)c;
					boolean popupVisible = comboBox.isPopupVisible();
					if (isFocusOwner && popupVisible) {
						return true;
					}
				}
			}
		}
		return doConsume;
	}
	public void onOk() {}
	public void onApply() {}
	public void onCancel() {}
	public void onClose() {}
	public void cancel() {
		markCancelled();
	}	
	public void confirmAndClose() {
		// While the window reports busy nothing changes: the flags stay as they were and the
		// window stays visible.
		if (isBusy()) {
			return;
		}
		markConfirmed();
		// onHide runs before hiding, so an override already sees the confirmed flag set.
		onHide();
		setVisible(false);
	}
	public void apply() {
		markApplied();
	}
	public void setPending ()	{
		markPending();
	}
	public void resetState() {
		cancelled = false;
		confirmed = false;
		applied = false;
		pending = false;
	}
	protected void markCancelled() {
		cancelled = true;
		confirmed = false;
		applied = false;
		pending = false;
	}
	protected void markConfirmed() {
		cancelled = false;
		confirmed = true;
		applied = false;
		pending = false;
	}
	protected void markApplied() {
		cancelled = false;
		confirmed = false;
		applied = true;
		pending = false;
	}
	protected void markPending() {
		cancelled = false;
		confirmed = false;
		applied = false;
		pending = true;
	}
	public boolean isCancelled() {
		return cancelled;
	}
	public boolean isApplied() {
		return applied;
	}
	public boolean isConfirmed()	{
		return confirmed;
	}
	public boolean isPending() {
		return pending;
	}
	public AbstractActionPane getActionPane() {
		return actionPane;
	}
	public AbstractActionPane getButtonPanel() {
		return actionPane;
	}
	public void setOkEnabled(boolean enabled) {
		AbstractActionPane.setPrimaryButtonEnabled(actionPane, enabled);
	}
	/** Does nothing when the button row has no Apply button. */
	public void setApplyEnabled(boolean enabled) {
		if (actionPane != null && actionPane.getApplyButton() != null) {
			actionPane.getApplyButton().setEnabled(enabled);
		}
	}
	/** The button rows of this window have no Reset button; DialogWithHelp has one. */
	public void setResetEnabled(boolean enabled) {}
	public void onFirstShow(boolean last) {}
	protected void onHide()	{}
	/**
	 * Called each time the window has become visible.
	 */
	protected void onShown() {}
	public void onDefaultChange(boolean last) {}
	public void onSizeChange(boolean last) {}
	public void onResize(boolean last) {}
	public void onFocusChange(boolean last) {}
	public void actionPerformed(ActionEvent e) {
		// Events without a command are ignored, which also keeps equalsIgnoreCase below from
		// seeing null.
		if (e == null || e.getActionCommand() == null) {
			return;
		}
		String actionName = e.getActionCommand();
		// A JComboBox firing with a newline command is treated like OKIT.
		boolean fromCombo = e.getSource() instanceof javax.swing.JComboBox && "\n".equals(actionName);
		if (fromCombo || actionName.equalsIgnoreCase("OKIT")) {
			// A nested OK command arriving during onOk returns at once instead of running onOk
			// twice.
			if (inAction) {
				return;
			}
			if (isOkButtonFocused()) {
				return;
			}
			inAction = true;
			onOk();
			inAction = false;
		}
		else if (actionName.equalsIgnoreCase("CANCELIT")) {
			onCancel();
		}
		else if (actionName.equalsIgnoreCase("APPLYIT")) {
			onApply();
		}
	}	
	public void registerKeyBindings() {
		// Plain Enter is switched off in keyPressed so that only the root-pane binding made below
		// handles it.
		disableEnter();
		javax.swing.JRootPane rootPane = getRootPane();
		// The suppress flag, if present, is taken out while the binding is made and put back
		// afterwards; when absent it stays absent.
		boolean suppressRegister = MnemonicUtil.suppressFlags.containsKey("REGISTERKEYSTROKEACTION");
		if (suppressRegister) {
			MnemonicUtil.suppressFlags.remove("REGISTERKEYSTROKEACTION");
		}
		// In a single-button window Enter sends CANCELIT, which SingleActionWindow routes to
		// confirmAndClose; other windows get OKIT and onOk.
		if (this instanceof SingleActionWindow) {
			MnemonicUtil.bindKeyStroke(
				rootPane, null, "ENTER", "CANCELIT", 
				"FocusedWindow", this
			);
		}
		else {
			MnemonicUtil.bindKeyStroke(
				rootPane, null, "ENTER", "OKIT", 
				"FocusedWindow", this
			);			
		}
		if (suppressRegister) {
			MnemonicUtil.suppressFlags.put("REGISTERKEYSTROKEACTION", "x");
		}
	}	
}
