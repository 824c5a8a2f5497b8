/*
 * Builds the pane with primary and cancel buttons. Compact mode places them between two 5x5 edge
 * cells and, when no status corner is used, adds a 4-pixel empty border at the bottom;
 * getPreferredSize then makes both as wide as the wider one. Standard mode splits the width in
 * halves. No apply button is created, so getApplyButton and getSecondButton return null, and
 * setButtonWeights keeps the base no-op.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.tablelayout2.TableLayout;

class TwoButtonActionPane extends AbstractActionPane {
	public TwoButtonActionPane() {
		super();

		if (AbstractActionPane.USESMALLBUTTONS) {
			TableLayout layout = new TableLayout();
			// Four columns for edge, primary, cancel and edge, matching indices 0 to 3 below.
			double[] cols = { -1d, -2d, -2d, -1d};
			double[] rows = {-3d};
			layout.setColumnCount(6);
			layout.setSizes(cols, rows);
			setLayout(layout);
			
			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Uebernehmen"));
			this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));
	
			TableLayout.addComponent(this, 0, 0, null, Box.createRigidArea(new Dimension(5,5)));
			TableLayout.addComponent(this, 1, 0, "C F", this.primaryButton);
			TableLayout.addComponent(this, 2, 0, "C F", this.cancelButton);
			if (AbstractActionPane.USESTATUSBARCORNER) {
				TableLayout.addComponent(this, 3, 0, null, new StatusBarCorner(new Dimension(5,5)));
			}
			else {
				TableLayout.addComponent(this, 3, 0, null, Box.createRigidArea(new Dimension(5,5)));
				// The bottom border is set only together with the rigid area; with a
				// StatusBarCorner the pane gets no border.
				setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
			}	
		}
		else { // Standard
			TableLayout pnButtons = new TableLayout();
			// Two halves for the two buttons.
			double[] cols = { 0.5d, 0.5d};
			double[] rows = {-3d};
			pnButtons.setColumnCount(2);
			pnButtons.setSizes(cols, rows);
			setLayout(pnButtons);

			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Uebernehmen"));
			this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));

			TableLayout.addComponent(this, 0, 0, null, this.primaryButton);
			TableLayout.addComponent(this, 1, 0, null, this.cancelButton);

		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		// abstellen: statusBar falls Dialog in fester Groesse!
		removeStatusBar();
		if (AbstractActionPane.USESMALLBUTTONS) {
			int closeWidth = TSGuiUtil.contentWidth(this.primaryButton) + TSGuiUtil.iconAndGapWidth(this.primaryButton,true);
			int cancelWidth = TSGuiUtil.contentWidth(this.cancelButton) + TSGuiUtil.iconAndGapWidth(this.cancelButton,true);
			// beide Buttons soweit wie der breite der Schalter
			closeWidth = Math.max(closeWidth,cancelWidth);
			// Widths of 60 and 85 make both buttons 85 wide, so they match.
			this.primaryButton.setPreferredSize(new Dimension(closeWidth,1));
			this.cancelButton.setPreferredSize(new Dimension(closeWidth,1));	
		}
		return super.getPreferredSize();
	}
}
