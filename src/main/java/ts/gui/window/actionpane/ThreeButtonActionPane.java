/*
 * Builds the pane with primary, apply and cancel buttons, laid out like the four-button pane
 * without help. Compact mode places them between two 5x5 edge cells in columns 1 to 3, with a
 * StatusBarCorner in column 4 when that flag is set; standard mode gives each a third of the
 * width. getPreferredSize widens all three to the widest, and setButtonWeights can rebuild the row
 * with three weights.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.tablelayout2.TableLayout;

class ThreeButtonActionPane extends AbstractActionPane {
	public ThreeButtonActionPane() {
		super();

		if (AbstractActionPane.USESMALLBUTTONS) {
			TableLayout layout = new TableLayout();
			// Five columns for edge, three buttons and edge, matching indices 0 to 4 below.
			double[] cols = { -1d, -2d, -2d, -2d, -1d};
			double[] rows = {-3d};
			layout.setColumnCount(6);
			layout.setSizes(cols, rows);
			setLayout(layout);
		
			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Uebernehmen"));
			this.applyButton = new JButton(GuiMessages.getInstance().Get("&Apply"));
			this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));

			TableLayout.addComponent(this, 0, 0, null, Box.createRigidArea(new Dimension(5,5)));
			TableLayout.addComponent(this, 1, 0, "C F", this.primaryButton);
			TableLayout.addComponent(this, 2, 0, "C F", this.applyButton);
			TableLayout.addComponent(this, 3, 0, "C F", this.cancelButton);
			if (AbstractActionPane.USESTATUSBARCORNER) {
				TableLayout.addComponent(this, 4, 0, null, new StatusBarCorner(new Dimension(5,5)));
			}
			else {
				TableLayout.addComponent(this, 4, 0, null, Box.createRigidArea(new Dimension(5,5)));
			}
		}
		else { // 	Standard
			
			TableLayout pnButtons = new TableLayout();
			// One third each, so the three columns fill the row.
			double[] cols = { 0.3333333333333333d, 0.3333333333333333d, 0.3333333333333333d};
			double[] rows = {-3d};
			pnButtons.setColumnCount(2);
			pnButtons.setSizes(cols, rows);
			setLayout(pnButtons);

			this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Uebernehmen"));
			this.applyButton = new JButton(GuiMessages.getInstance().Get("&Apply"));
			this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));

			TableLayout.addComponent(this, 0, 0, null, this.primaryButton);
			TableLayout.addComponent(this, 1, 0, null, this.applyButton);
			TableLayout.addComponent(this, 2, 0, null, this.cancelButton);
		}
	}
	
	/**
	 * Ignored unless exactly three weights, for primary, apply and cancel, are given and the
	 * layout is a TableLayout. Otherwise every child is removed, edge cells and any status corner
	 * included, and only the buttons come back in row 0 with those weights.
	 */
	@Override
	public void setButtonWeights(double[] buttonWeights) {
		// nur fuer genau 3 Gewichte
		if ((buttonWeights == null)||(buttonWeights.length != 3)) {
			return;
		}
		// nur wenn LayoutManager TableLayout
		if ((this.getLayout() instanceof TableLayout)==false) {
			return;
		}
		
		removeAll();
		TableLayout.clearConstraints(this);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[0], null, this.primaryButton);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[1], null, this.applyButton);
		TableLayout.addWeightedComponent(this , 0, buttonWeights[2], null, this.cancelButton);
	}

	@Override
	public Dimension getPreferredSize() {
		// abstellen: statusBar falls Dialog in fester Groesse!
		removeStatusBar();
		// Computed again on each call after removeStatusBar, so the widths follow the current
		// labels and icons.
		if (AbstractActionPane.USESMALLBUTTONS) {
			int closeWidth = TSGuiUtil.contentWidth(this.primaryButton) + TSGuiUtil.iconAndGapWidth(this.primaryButton,true);
			int applyWidth = TSGuiUtil.contentWidth(this.applyButton) + TSGuiUtil.iconAndGapWidth(this.applyButton,true);
			int cancelWidth = TSGuiUtil.contentWidth(this.cancelButton) + TSGuiUtil.iconAndGapWidth(this.cancelButton,true);
			// Alle Buttons soweit wie der breite der Schalter
			closeWidth = Math.max(Math.max(closeWidth,applyWidth), cancelWidth);
			// Widths of 60, 90 and 70 make all three 90, and apply then gets
			// (int)(90*applyWidthRatio); helpWidthRatio plays no part here because this pane has
			// no help button.
			if (this.primaryButton != null)
				this.primaryButton.setPreferredSize(new Dimension(closeWidth,1));
			if (this.applyButton != null)
				this.applyButton.setPreferredSize(new Dimension((int)(closeWidth*this.applyWidthRatio),1));
			if (this.cancelButton != null)
				this.cancelButton.setPreferredSize(new Dimension(closeWidth,1));
		}
		return super.getPreferredSize();
	}
}
