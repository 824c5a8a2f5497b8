/*
 * Opens a process file from the table on a double click: the first column of the clicked row names
 * the process, which is resolved below the project's PROZESSE directory and handed to the main
 * frame's desktop pane.
 */
package selrotia.wwmatrix;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JTable;

import app.util.StringUtil;

import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;

class ProcessTableClickListener extends MouseAdapter
{
	final JTable table;
	final WWMatrixTable owner;

	ProcessTableClickListener(WWMatrixTable owner, JTable table)
	{
		super();
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() != 2)
		{
			return;
		}
		Point point = e.getPoint();
		if (point == null)
		{
			return;
		}
		int row = table.rowAtPoint(point);
		// rowAtPoint gives -1 for a point below the last row, so such clicks do nothing.
		if (row < 0)
		{
			return;
		}
		String entry = StringUtil.toString(table.getValueAt(row, 0), true, "");
		if (entry == null || entry.length() < 1)
		{
			return;
		}
		String path;
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		// For an entry of A/B this yields <projectDir>/PROZESSE/A/B.eyt.
		path = projectDir + "/PROZESSE/" + entry + ".eyt";
		System.out.println("WWMatrix_Table.mouseClicked() path: " + path);

		if (path != null && path.length() > 0)
		{
			Main_Frame frame = SelroTiaProps.Instance().getMainFrame();
			SelroTiaDesktopPane pane = null;
			if (frame != null)
			{
				pane = frame.getView();
			}
			if (pane != null)
			{
				pane.openFile(path, (Map) null);
			}
		}
	}
}
