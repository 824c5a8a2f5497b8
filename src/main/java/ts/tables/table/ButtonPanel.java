/*
 * Builds the vertical strip of four transfer buttons that sits between the two tables of a
 * ListTransferPanel. Each button sends its action command (ADD, ADDALL, REMOVE, REMOVEALL) to the
 * owner, which is registered as the listener and dispatches the command in handleAction. Rigid
 * spacers set the gap at the top and the gap between the add pair and the remove pair. Each button
 * also gets a keyboard binding at window level, using Alt or Ctrl+Alt with an arrow key.
 */
package ts.tables.table;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.gui.ImageMgr;
import app.gui.MnemonicUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.TablesMessages;

class ButtonPanel extends JPanel
{
	final ListTransferPanel owner;
	
	ButtonPanel(ListTransferPanel owner)
	{
		super(null);
		this.owner = owner;
		
		TableLayout layout = new TableLayout();
		
		// One column and six rows, one row for each component added below.
		double[] cols = {-2.0};
		double[] rows = {-2.0,-2.0,-2.0,-2.0,-2.0,-2.0};
		layout.setHGap(4);
		layout.setVGap(9);
		layout.setColumnsAndRows(cols,rows);
		this.setLayout(layout);
		
		// row is incremented after every add, so the order of the add calls fixes the
		// top-to-bottom order.
		int row = 0;
		
		// A spacer 20 pixels tall pushes the first button down from the top.
		Component transparent1 = Box.createRigidArea(new Dimension(1,20));
		TableLayout.addComponent(this,0,row++,null,transparent1);
		
		ImageIcon icon1 = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll_right_10x10.gif");
		JButton addButton = new JButton();
		addButton.setToolTipText(TablesMessages.getInstance().Get("&Hinzufuegen"));
		addButton.setIcon(icon1);
		addButton.addActionListener(owner);
		// This string must match one of the commands tested in ListTransferPanel.handleAction, or
		// the click does nothing.
		addButton.setActionCommand("ADD");
		TableLayout.addComponent(this,0,row++,null,addButton);
		//Sollte auch die Funktion haben, wenn der Focus nicht auf dem Tabellenobjekt liegt
		MnemonicUtil.bindKeyStroke(addButton,"Alt","Right",null,"FocusedWindow",null);
		
		ImageIcon icon2 = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll2_right_10x10.gif");
		JButton addALLButton = new JButton();
		addALLButton.setToolTipText(TablesMessages.getInstance().Get("&Alle_hinzufuegen"));
		addALLButton.setIcon(icon2);
		addALLButton.addActionListener(owner);
		addALLButton.setActionCommand("ADDALL");
		TableLayout.addComponent(this,0,row++,null,addALLButton);
		// Uses Ctrl+Alt where the single-item button uses Alt alone, with the same arrow
		// direction; the remove pair follows the same pattern with Left.
		MnemonicUtil.bindKeyStroke(addALLButton,"Ctrl+Alt","Right",null,"FocusedWindow",null);
		
		// A shorter 10-pixel spacer separates the add pair from the remove pair.
		Component transparent2 = Box.createRigidArea(new Dimension(1,10));
		TableLayout.addComponent(this,0,row++,null,transparent2);
		
		ImageIcon icon3 = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll_left_10x10.gif");
		JButton removeButton = new JButton();
		removeButton.setToolTipText(TablesMessages.getInstance().Get("&Entfernen"));
		removeButton.setIcon(icon3);
		removeButton.addActionListener(owner);
		removeButton.setActionCommand("REMOVE");
		TableLayout.addComponent(this,0,row++,null,removeButton);
		MnemonicUtil.bindKeyStroke(removeButton,"Alt","Left",null,"FocusedWindow",null);
		
		ImageIcon icon4 = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll2_left_10x10.gif");
		JButton removeALLButton = new JButton();
		removeALLButton.setToolTipText(TablesMessages.getInstance().Get("&Alle_entfernen"));
		removeALLButton.setIcon(icon4);
		removeALLButton.addActionListener(owner);
		removeALLButton.setActionCommand("REMOVEALL");
		TableLayout.addComponent(this,0,row++,null,removeALLButton);
		MnemonicUtil.bindKeyStroke(removeALLButton,"Ctrl+Alt","Left",null,"FocusedWindow",null);
		
	}
}
