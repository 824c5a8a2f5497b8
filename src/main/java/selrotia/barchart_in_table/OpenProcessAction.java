package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;

/** Öffnet den Prozess der ersten markierten Zeile und markiert darin den Prozessschritt. */
class OpenProcessAction extends AbstractAction {

	final ThroughputTimePane owner;

	OpenProcessAction(ThroughputTimePane owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelroTiaDesktopPane d = SelroTiaProps.Instance().getMainPanel();
		if (d == null)
			return;
		// Only the first selected row is used; -1 means nothing is selected.
		int row = owner.table.getSelectedRow();
		if (row < 0)
			return;
		// view row to model row, as the rows may be sorted
		int modelIndex = owner.headerModel.viewToModel(row);
		String[] ids = owner.tableModel.nodeIds.get(modelIndex);
		// ids[0] is the node to select and ids[1] the process file; a row without a file opens
		// nothing.
		if (ids[1] == null)
			return;

		Map args = new HashMap();
		List requestList = new ArrayList();
		requestList.add(ids[0]);
		args.put("NODE_IDS_TO_SELECT_LIST", requestList);
		d.openFile(ids[1], args);
	}
}
