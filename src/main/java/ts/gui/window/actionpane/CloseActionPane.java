/*
 * Builds the single-button pane whose primary button takes its label from the Close message. With
 * USESMALLBUTTONS the button sits between two 5x5 edge cells, and the right cell is a
 * StatusBarCorner when USESTATUSBARCORNER is set; getPreferredSize then sizes the button to its
 * content. Otherwise the button is the only component.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.tablelayout2.TableLayout;

class CloseActionPane extends AbstractActionPane {
	public CloseActionPane() {

		// The flag is read only here, so the chosen layout stays even if the flag changes later.
		if (AbstractActionPane.USESMALLBUTTONS) {
			TableLayout layout = new TableLayout();
			double[] cols = { -1d, -2d, -1d};
			double[] rows = {-3d};
			layout.setColumnCount(2);
			layout.setSizes(cols, rows);
			setLayout(layout);
			
			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Close"));
			TableLayout.addComponent(this, 0, 0, null, Box.createRigidArea(new Dimension(5,5)));
			TableLayout.addComponent(this, 1, 0, "C F", this.primaryButton);
			if (AbstractActionPane.USESTATUSBARCORNER) {
				TableLayout.addComponent(this, 2, 0, null, new StatusBarCorner(new Dimension(5,5)));
			}
			else {
				TableLayout.addComponent(this, 2, 0, null, Box.createRigidArea(new Dimension(5,5)));
			}
		}
		else {
			TableLayout layout = new TableLayout();
			double[] cols = { -1d };
			double[] rows = {-3d};	
			layout.setColumnCount(2);
			layout.setSizes(cols, rows);
			setLayout(layout);

			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Close"));
			TableLayout.addComponent(this, 0, 0, null, this.primaryButton);		
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		// abstellen: statusBar falls Dialog in fester Groesse!
		removeStatusBar();
		// The status corner is removed first, so a fixed-size dialog measures the pane without it.
		if (AbstractActionPane.USESMALLBUTTONS) {
			// The width is the content width plus the icon and gap width as computed by TSGuiUtil;
			// it is computed again on each call, so it follows the current label and icon.
			int closeWidth = TSGuiUtil.contentWidth(this.primaryButton) + TSGuiUtil.iconAndGapWidth(this.primaryButton,true);
			// Setze Breite
			this.primaryButton.setPreferredSize(new Dimension(closeWidth,1));
		}
		return super.getPreferredSize();
	}
	
}
