/*
 * A row of four icon-only toolbar buttons for cut, copy, paste and delete. They send prefixed
 * action commands to one shared listener. prefix and listener must be set before initButtons,
 * because each button copies them when it is created.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.ToolbarButton;
import ts.gui.tablelayout2.TableLayout;

/**
 * panel containing the buttons for edit mode
 */
public class EditButtonPanel extends JPanel
{
	/** button action prefix */
	public String prefix;
	
	/** button listener */
	public ActionListener listener;
	
	/** ct */
	public EditButtonPanel()
	{
		super(null);
	}
	
	/** init buttons */
	public void initButtons()
	{
		ToolbarButton btn;
		String action;
		
		// One size entry per button and a single row, with no gaps, so the buttons sit flush side
		// by side.
		TableLayout layout = new TableLayout();
		double[] colSizes = { -2.0, -2.0, -2.0, -2.0 };
		double[] rowSizes = { -2.0 };
		layout.setHGap(0);
		layout.setVGap(0);
		layout.setSizes(colSizes, rowSizes);
		setLayout(layout);
		// The counter named row runs from 0 to 3 and is passed as the first index to addComponent,
		// matching the four column sizes. col stays 0.
		int row = -1, col = 0;
		
		// cut
		++row;
		btn = new ToolbarButton();
		TableLayout.addComponent(this, row, col, null, btn);
		action = "CUT";
		// With a prefix of "GRAPH.", the command becomes "GRAPH.CUT"; a null prefix sends the
		// plain command.
		if (prefix != null) action = prefix + action;
		btn.setActionCommand(action);
		btn.addActionListener(listener);
		// Text is cleared so only the icon shows; the localized name goes into the tooltip
		// instead.
		btn.setText("");
		btn.setToolTipText(GuiMessages.getInstance().Get("&Cut"));
		btn.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Cut.gif"));
		
		// copy
		++row;
		btn = new ToolbarButton();
		TableLayout.addComponent(this, row, col, null, btn);
		action = "COPY";
		if (prefix != null) action = prefix + action;
		btn.setActionCommand(action);
		btn.addActionListener(listener);
		btn.setText("");
		btn.setToolTipText(GuiMessages.getInstance().Get("&Copy"));
		btn.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Copy.gif"));
	
		// paste
		++row;
		btn = new ToolbarButton();
		TableLayout.addComponent(this, row, col, null, btn);
		action = "PASTE";
		if (prefix != null) action = prefix + action;
		btn.setActionCommand(action);
		btn.addActionListener(listener);
		btn.setText("");
		btn.setToolTipText(GuiMessages.getInstance().Get("&Paste"));
		btn.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Paste.gif"));
		
		// delete
		++row;
		btn = new ToolbarButton();
		TableLayout.addComponent(this, row, col, null, btn);
		action = "DELETE";
		if (prefix != null) action = prefix + action;
		btn.setActionCommand(action);
		btn.addActionListener(listener);
		btn.setText("");
		btn.setToolTipText(GuiMessages.getInstance().Get("&Delete"));
		btn.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Remove.gif"));
	
	}
}
