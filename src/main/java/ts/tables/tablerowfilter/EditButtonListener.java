/*
 * Forwards an edit-button click to the pane's edit method, which returns early while a previous
 * run is still pending.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener {
	final CascadingTableRowFilterPane pane;

	EditButtonListener(CascadingTableRowFilterPane pane)
	  {
		this.pane = pane; 
	  }
	
      public void actionPerformed(ActionEvent e) {
	    System.out.println("CascadingTableRowFilter_Pane.actionPerformed()");
        this.pane.edit();
      }
}
