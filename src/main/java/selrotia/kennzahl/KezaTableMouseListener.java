/*
 * Mouse handler for a JTable. A double click closes the JDialog that encloses owner, as if its
 * option pane had been answered with 0, while a triple click only prints the row index.
 */
package selrotia.kennzahl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;

class KezaTableMouseListener extends MouseAdapter
{
    final TablePanel 	owner;

   	KezaTableMouseListener( TablePanel ownr )
    {
    	owner = ownr;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
       	// The handler must be attached only to a JTable, since the event source is cast without a
       	// check.
       	JTable target = (JTable)e.getSource();
       	int clicked = e.getClickCount();

       	// Swing counts the clicks of one burst upward, so a triple click first arrives here with
       	// count 2 and already closes the dialog.
       	if (clicked == 2)
       	{
            int rowIndex = target.rowAtPoint(e.getPoint());
            System.out.println("mouseClicked() index2: "+rowIndex);

    		JDialog parentDialog = WindowUtil.getParentJDialog(owner);
		    if (parentDialog == null) return;

    		JOptionPane jop = (JOptionPane)TSGuiUtil.findDescendant(
      			parentDialog.getContentPane(), JOptionPane.class );
	    	if (jop == null) return;

    		// The value is set before the dialog is hidden, so code that reads the pane's value
    		// after the dialog returns sees 0.
    		jop.setValue(0);
	    	parentDialog.setVisible(false);
	    	parentDialog.dispose();

        } else if (clicked == 3)
        {        // three click
            int rowIndex2 = target.rowAtPoint(e.getPoint());
            System.out.println("mouseClicked() index3: "+rowIndex2);
        }
	}
}
