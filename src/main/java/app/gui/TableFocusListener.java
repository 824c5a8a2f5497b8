/*
 * Focus listener for one JTable that passes focus on when the table gains it while having no rows.
 * Keyboard traversal therefore moves past an empty table. focusLost does nothing, and
 * logFocusEvent only prints event class names.
 */
package app.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public final class TableFocusListener implements java.awt.event.FocusListener {

	// //////////////////////////////////////////////////////////////////////////
	// / Member Variables
	// //////////////////////////////////////////////////////////////////////////

	private javax.swing.JTable tbl;

	// //////////////////////////////////////////////////////////////////////////
	// / Constructor
	// //////////////////////////////////////////////////////////////////////////

	public TableFocusListener( javax.swing.JTable table ) {
		super();
		this.tbl = table;
	} // TableFocusListener

	// //////////////////////////////////////////////////////////////////////////
	// / FocusListener Implementation
	// //////////////////////////////////////////////////////////////////////////

	public void focusGained( java.awt.event.FocusEvent ev ) {
		if ( ev == null ) {
			return;
		}

		final Container ftRoot = tbl.getFocusCycleRootAncestor();
		// The table's own traversal policy wins, and the focus cycle root's policy is the
		// fallback.
		FocusTraversalPolicy ftp = tbl.getFocusTraversalPolicy();
		if ( (ftp == null) && (ftRoot != null) ) {
			ftp = ftRoot.getFocusTraversalPolicy();
		}

		if ( (tbl != null) && (tbl.getRowCount() == 0) && (ftp != null) ) {
			Component focusedComp = ftp.getComponentAfter( ftRoot, tbl );
			// If the next component is the one focus just came from, traversal was moving
			// backwards, so focus goes to the component before the table instead.
			if ( (focusedComp != null) && (focusedComp == ev.getOppositeComponent()) ) {
				focusedComp = ftp.getComponentBefore( ftRoot, tbl );
			}
			if ( focusedComp != null ) {
				// With rows present nothing happens and the table keeps focus.
				focusedComp.requestFocusInWindow();
			}
		}

	} // focusGained

	public void focusLost( java.awt.event.FocusEvent ev ) {
		if ( ev == null ) {
			return;
		}
	} // focusLost()

	// //////////////////////////////////////////////////////////////////////////
	// / Private Methods
	// //////////////////////////////////////////////////////////////////////////

	private void logFocusEvent( String eventName, Object source, Component opposite ) {
		System.out.print( eventName );
		System.out.print( ": source:=" );
		// Prints null in place of a class name when the source or opposite is missing.
		System.out.print( (source != null) ? source.getClass().getName() : null );
		System.out.print( "; opposite:=" );
		System.out.println( (opposite != null) ? opposite.getClass().getName() : null );
	} // logFocusEvent()

} // TableFocusListener
