package ts.tables.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Passes every action event to the table's copySelectedCell method and ignores the event itself.
 */
class DelegatingAction extends AbstractAction {
	final BaseTableModel target;

	DelegatingAction(BaseTableModel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent click) {
		target.copySelectedCell();
	}
}
