/*
 * Vertical strip of buttons for ImageViewerPane, one TableLayout row per action. Its viewer field
 * is the link the four actions use to forward their events, so it must be set before any button is
 * pressed.
 */
package ts.gui.imageviewerpane;

import java.awt.Container;

import javax.swing.Action;
import javax.swing.JPanel;

import app.gui.TSGuiUtil;
import app.gui.ToolbarButton;
import ts.gui.tablelayout2.TableLayout;

final class ImageViewerToolbar extends JPanel
{
	ImageViewerPane viewer;
	
	ImageViewerToolbar(ImageViewerPane viewer)
	{
		// The null layout stays until layoutButtons installs a TableLayout, so addButton only
		// works after layoutButtons.
		super(null);
		this.viewer=viewer;
	}
	
	void layoutButtons() {

		TableLayout l = new TableLayout();

		// The layout starts with no rows and one column; addButton appends rows.
		double dr[] = new double[0];
		double pre = -2.0;
		double dc[] = { pre };

		l.setAnchor(0);
		l.setFill(2);

		l.setRowsAndColumns(dr,dc);
		
		this.setLayout(l);

		addButton(new CutAction(this));
		addButton(new CopyAction(this));
		addButton(new PasteAction(this));
		addButton(new ClearAction(this));
	}
	
	void addButton(Action action)
	{
		// Each action sets its long description to its name plus its accelerator text, and that
		// text becomes the tooltip.
		String toolTip = (String) action.getValue(Action.LONG_DESCRIPTION);

		ToolbarButton r = new ToolbarButton(action, false);
		r.setToolTipText(toolTip);

		// each button goes into a newly appended row
		int crow = TableLayout.addRow(this, -2.0) - 1;
		TableLayout.addComponent(this, crow, 0, null, r);
	}

	public void setEnabled(boolean enabled) {
		// Disabling the panel also disables the buttons inside it, through
		// TSGuiUtil.setEnabledRecursive.
		super.setEnabled(enabled);
		TSGuiUtil.setEnabledRecursive((Container) this, enabled);
	}
	
}
