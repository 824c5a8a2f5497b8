/*
 * Defines the common base for the button rows shown at the foot of dialogs. Each subclass creates
 * its buttons in its constructor and stores them in the four protected fields, and the getters
 * expose those fields. createActionPane picks a subclass by button count. The two public static
 * flags are read only by the subclass constructors, so changing them affects only panes built
 * afterwards. removeStatusBar takes out the status bar corner that such a constructor may have
 * added, and the subclasses that override getPreferredSize call it from there.
 */
package ts.gui.window.actionpane;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.window.WindowUtil;

public abstract class AbstractActionPane extends JPanel {

	// Konstante bei true, so sind Schalter-Grosse und -Zeichenabstand ein wenig kompakter:
	public static boolean USESMALLBUTTONS = true;
	
	// Konstante bei true, wird in der rechten Ecke ein Statusleisten-Eck statt eines Abstandhalters eingefuegt
	public static boolean USESTATUSBARCORNER = false;
	
	/**
	 * Each field stays null unless the subclass constructor creates that button; countButtons and
	 * the getters rely on that.
	 */
	protected JButton primaryButton=null;
	protected JButton applyButton=null;
	protected JButton cancelButton=null;
	protected JButton helpButton=null; 
	// optional bearbeitbar: Breitenfaktoren fuer Apply- und Help-Schalter
	public double applyWidthRatio = 1.0;
	/**
	 * The common button width is multiplied by this in the three- and four-button getPreferredSize
	 * and truncated to int, so width 80 with ratio 1.5 gives 120; applyWidthRatio works the same
	 * way for the apply button.
	 */
	public double helpWidthRatio = 1.0;
	
	public JButton getPrimaryButton() { return this.primaryButton; }
	public JButton getApplyButton() { return this.applyButton; }
	public JButton getCancelButton() { return this.cancelButton; }
	public JButton getHelpButton() { return this.helpButton; }
	/** The buttons in their order in the row: primary, apply, cancel. */
	public JButton getFirstButton() { return this.primaryButton; }
	/**
	 * Returns null in panes that create no apply button, such as the close and two-button panes.
	 */
	public JButton getSecondButton() { return this.applyButton; }
	public JButton getThirdButton() { return this.cancelButton; }
	/**
	 * Default and Ok are further names for the primary button.
	 */
	public JButton getDefaultButton() { return this.primaryButton; }
	public JButton getOkButton() { return this.primaryButton; }
	
	/**
	 * Maps 1 to a close pane and 2 to 4 to the matching button pane; any other count, including 0
	 * or a negative one, returns null, and OkApplyHelpCancelActionPane is never produced here.
	 */
	public static AbstractActionPane createActionPane(int numButtons) {	
		AbstractActionPane pnArea=null;
		if (numButtons==1) {
			return new CloseActionPane();
		}
		if (numButtons==2) {
			return new TwoButtonActionPane();
		}
		if (numButtons==3) {
			return new ThreeButtonActionPane();
		}
		if (numButtons==4) {
			return new FourButtonActionPane();
		}
		return pnArea;
	}
	
	/**
	 * Does nothing if the pane or its primary button is null.
	 */
	public static void setPrimaryButtonEnabled(final AbstractActionPane pnActions, final boolean onOff) {
		if ((pnActions != null) && (pnActions.getPrimaryButton() != null)) {
			pnActions.getPrimaryButton().setEnabled(onOff);
		}
	}
	
	/**
	 * No-op by default; the three- and four-button panes override it.
	 */
	public void setButtonWeights(double[] buttonWeights) {
		// optional
	}
		
	/**
	 * Removes only the first StatusBarCorner child, and only when an enclosing dialog is found and
	 * it is not resizable. Before the pane sits in a dialog, or in a resizable one, the corner
	 * stays. Because this runs on every getPreferredSize call, later calls find nothing and change
	 * nothing.
	 */
	public void removeStatusBar() {
		Dialog dlg = WindowUtil.getParentDialog(this);
		if (dlg == null || dlg.isResizable()) {
			return; // nur bei fester Dialoggroesse notwendig zu machen 
		} 
		Component statusBar=null;
		Component[] children = getComponents();
		int length = (children != null) ? children.length : 0;
		for (int i = 0; i < length; i++) {
			Component component = children[i];
			if (component instanceof StatusBarCorner) {
				statusBar = component;
				break;
			}
		}
		if (statusBar != null) {
			this.remove(statusBar);
		}
	}
	
	
	/**
	 * Counts the non-null button fields: 1 for the close pane, and 2, 3 and 4 for the two-, three-
	 * and four-button panes.
	 */
	public int countButtons() {
		int count = 0;
		if (primaryButton != null) {
			count++;
		}
		if (cancelButton != null) {
			count++;
		}
		if (applyButton != null) {
			count++;
		}
		if (helpButton != null) {
			count++;
		}
			
		return count;
	}
	
}
