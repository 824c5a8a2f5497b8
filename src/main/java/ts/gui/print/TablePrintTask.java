/*
 * Prints the owning action's table in the background under a header taken from its options, or
 * from its title when there are no options, then clears the busy indicator in onStart. When the
 * table is null nothing is printed.
 */
package ts.gui.print;

import javax.swing.JTable;

import app.gui.BackgroundTask;

/**
 * an updater thread
 * 
 */
class TablePrintTask extends BackgroundTask {

	final TablePrintAction owner; // subject to mutual cross reference

	
	
/**
 * constructor
 */
TablePrintTask(TablePrintAction pOwner) {
	super();
	owner = pOwner;
}

/**
 * asynchronously print the table
 * @return this
 */
@Override
public Object compute() {
    if (owner.getTable()!= null) {
        String title = "";
        if (owner.getOptions() != null) {
            title = owner.getOptions().getHeaderText();
        } else {
            title = owner.getTitle();
        }
        JTable table = owner.getTable();
		PrintManager.getInstance().printTable(null,table,title);
    }
	return this;
}

@Override
public void onStart() {
  	// Null-checked because the action may have no busy indicator, matching the check in
  	// TablePrintAction.
  	if (owner.getBusyIndicator() != null) owner.getBusyIndicator().setBusy(false);
}



}
