/*
 * Opens diagrams when a cell of the bar-chart table is double-clicked, through the desktop pane's
 * openFile. In column 2 it resolves the displayed process name to an absolute path ending in
 * ".eyt"; in column 3 it opens the process path stored for the row and passes the node ID to
 * select; in column 4 it resolves the displayed process-step text to a path. Column indices come
 * from columnAtPoint and are view indices, so the action follows the visible column position.
 */
package selrotia.barchart_in_table;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import app.util.StringUtil;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

class BarTableMouseListener extends MouseAdapter {

	final ThroughputTimePane owner;

	BarTableMouseListener(ThroughputTimePane owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
	    int clickCount = e.getClickCount();
	    Object src = e.getSource();
	    // Only a click count of exactly 2 triggers an action; single and triple clicks do nothing.
	    if (clickCount == 2) {

	        // Without the main desktop pane there is nowhere to open a file, so the click is
	        // ignored.
	        SelroTiaDesktopPane d = SelroTiaProps.Instance().getMainPanel();
	        if (d == null)
	            return;

	        // double click on columns 2, 3 and 4 opens the corresponding diagram
	        JTable table = (JTable) src;
	        Point p = e.getPoint();
	        int row = table.rowAtPoint(p);
	        // Clicks below the last row give -1 and are ignored.
	        if (row < 0)
	        	return;
	        int column = table.columnAtPoint(p);
	        System.out.println("Durchlaufzeit_Pane1.mouse doubleclick: column: " + column);

	        if (column < 0)
	        	return;

	        if (column == 2) {
	          // double clicked on column 2: open the process diagram
	            String prozess = (String) table.getValueAt(row, column);
	            System.out.println("mousePressed: prozess: " + prozess);
	            if (prozess != null) {
	                String absPath = SelroTiaUtil.buildAbsolutePath(
	                   prozess, 200, prozess);
	                // in this case we expect absPath to be the path
	                // of the model

	                if (absPath != null) {
	                    // The extension is appended only when StringUtil reports the path does not
	                    // already end with it.
	                    if (!StringUtil.endsWithOptionalCase(absPath, ".eyt", true))
	                        absPath = absPath + ".eyt";
	                    d.openFile(absPath, (Map) null);
	                }
	            }
	        }
	        else if (column == 3)
	        {
	            // double clicked on column 3: open the process diagram and
	            // select the corresponding node
	            int modelIndex = table.convertRowIndexToModel(row);
	            String[] ids = owner.tableModel.nodeIds.get(modelIndex);
	            String nodeID = ids[0];
	            String processPath = ids[1];

	            Map args = new HashMap();
	            List requestList = new ArrayList();
	            requestList.add(nodeID);
	            // openFile receives the node ID under this key so the opened diagram can select
	            // the node.
	            args.put("NODE_IDS_TO_SELECT_LIST", requestList);

	            d.openFile(processPath,args);
	        }
	        else if (column == 4)
	        {
	            // double clicked on column 4: open the diagram of the process step
	            String prozessschritt = (String) table.getValueAt(row, column);
	            System.out.println("mousePressed: prozessschritt: " + prozessschritt);
	            if (prozessschritt != null) {

	                String absPath = SelroTiaUtil.Instance().getFullPathFromVProzessText(prozessschritt);
	                System.out.println("mousePressed: " + absPath);

	                if (absPath != null) {
	                    d.openFile(absPath, (Map) null);
	                }

	            }
	        }
	    }
	}

}
