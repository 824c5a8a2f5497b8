/*
 * Builds the pane with primary, apply, help and cancel buttons in that left-to-right order. In
 * compact mode they sit in one row between two 5x5 edge cells. getPreferredSize gives all four the
 * width of the widest, scaled by the ratio fields for apply and help. In standard mode the four
 * share the width in equal columns, and setButtonWeights can later rebuild the row with custom
 * weights.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.tablelayout2.TableLayout;

class FourButtonActionPane extends AbstractActionPane {
	public FourButtonActionPane() {
		super();

		if (AbstractActionPane.USESMALLBUTTONS) {
			TableLayout layout = new TableLayout();
			// Columns are left edge, four buttons, right edge, matching column indices 0 to 5
			// below.
			double[] cols = { -1d, -2d, -2d, -2d, -2d, -1d}; 
			double[] rows = {-3d};
			layout.setColumnCount(6);
			layout.setSizes(cols, rows);
			setLayout(layout);
			
			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Uebernehmen"));
			this.applyButton = new JButton(GuiMessages.getInstance().Get("&Apply"));
			this.helpButton = new JButton(GuiMessages.getInstance().Get("&Help")); 
			this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));

			TableLayout.addComponent(this, 0,0, null, Box.createRigidArea(new Dimension(5,5)));
			TableLayout.addComponent(this, 1,0, "C F", this.primaryButton);
			TableLayout.addComponent(this, 2,0, "C F", this.applyButton);
			TableLayout.addComponent(this, 3,0, "C F", this.helpButton); 
			TableLayout.addComponent(this, 4,0, "C F", this.cancelButton);
			// The right edge cell becomes a StatusBarCorner only if the flag was set at
			// construction; removeStatusBar may take it out again for fixed-size dialogs.
			if (AbstractActionPane.USESTATUSBARCORNER) {
				TableLayout.addComponent(this, 5,0, null, new StatusBarCorner(new Dimension(5,5)));
			}
			else {
				TableLayout.addComponent(this, 5,0, null, Box.createRigidArea(new Dimension(5,5)));
			}
		}
		else { // 	Standard
		
			TableLayout pnButtons = new TableLayout();
			// Each button gets a quarter of the width.
			double[] cols = { 0.25d, 0.25d, 0.25d, 0.25d};
			double[] rows = {-3d};
			pnButtons.setColumnCount(2);
			pnButtons.setSizes(cols, rows);
			setLayout(pnButtons);

			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Uebernehmen"));
			this.applyButton = new JButton(GuiMessages.getInstance().Get("&Apply"));
			this.helpButton = new JButton(GuiMessages.getInstance().Get("&Help"));
			this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));


			TableLayout.addComponent(this, 0, 0, null, this.primaryButton);
			TableLayout.addComponent(this, 1, 0, null, this.applyButton);
			TableLayout.addComponent(this, 2, 0, null, this.helpButton); 
			TableLayout.addComponent(this, 3, 0, null, this.cancelButton);
		}
	}	

	/**
	 * Ignored unless exactly four weights, for primary, apply, help and cancel in that order, are
	 * given and the layout is a TableLayout. Otherwise every child is removed, edge cells and any
	 * status corner included, and only the four buttons come back in row 0 with those weights.
	 */
	@Override
	public void setButtonWeights(double[] buttonWeights) {
		// nur fuer genau 4 Gewichte
		if ((buttonWeights == null)||(buttonWeights.length != 4)) {
			return;
		}
		// nur wenn LayoutManager TableLayout
		if ((this.getLayout() instanceof TableLayout)==false) {
			return;
		}
		
		// Clearing both the children and the constraints first leaves only the four weighted
		// buttons in the row.
		removeAll();
		TableLayout.clearConstraints(this);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[0], null, this.primaryButton);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[1], null, this.applyButton);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[2], null, this.helpButton);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[3], null, this.cancelButton);
	}

	@Override
	public Dimension getPreferredSize() {
		// abstellen: statusBar falls Dialog in fester Groesse!
		removeStatusBar();
		if (AbstractActionPane.USESMALLBUTTONS) {
			int closeWidth = TSGuiUtil.contentWidth(this.primaryButton) + TSGuiUtil.iconAndGapWidth(this.primaryButton,true);
			int applyWidth = TSGuiUtil.contentWidth(this.applyButton) + TSGuiUtil.iconAndGapWidth(this.applyButton,true);
			int helpWidth = TSGuiUtil.contentWidth(this.helpButton) + TSGuiUtil.iconAndGapWidth(this.helpButton,true); 
			int cancelWidth = TSGuiUtil.contentWidth(this.cancelButton) + TSGuiUtil.iconAndGapWidth(this.cancelButton,true);

			// Alle Buttons soweit wie der breite der Schalter
			closeWidth = Math.max(Math.max(Math.max(closeWidth,applyWidth),helpWidth), cancelWidth);
			// Widths of 60, 70, 50 and 80 make all four 80 before the ratios apply, so the buttons
			// line up at one size.
			this.primaryButton.setPreferredSize(new Dimension(closeWidth,1));
			// With the default ratio 1.0 apply matches the others; other ratios are truncated by
			// the int cast.
			this.applyButton.setPreferredSize(new Dimension((int)(closeWidth*this.applyWidthRatio),1));
			this.helpButton.setPreferredSize(new Dimension((int)(closeWidth*this.helpWidthRatio),1));
			this.cancelButton.setPreferredSize(new Dimension(closeWidth,1));
		}
		return super.getPreferredSize();
	}
}
