/*
 * Panel with a label above a scrolled list, from which the chooser editor picks an entry. With the
 * -test argument it gets a red two-pixel border and sample data.
 */
package lorravan.gui.common.functable.celleditor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.gui.border.SideLineBorder;
import app.util.MainArgs;

class ListSelectionPanel extends JPanel {
	private JList list;
	final ChooserCellEditor owner;

	@SuppressWarnings("unchecked")
	public ListSelectionPanel(ChooserCellEditor owner2) {
		super();
		owner = owner2;
		final boolean test = MainArgs.Instance().hasArg("-test");
		if (test) {
			SideLineBorder sb4 = new SideLineBorder(Color.red, 2);
			this.setBorder(sb4);
		}
		BorderLayout bl = new BorderLayout();
		this.setLayout(bl);
		JLabel label = new JLabel(">EINTRAG_AUSWAEHLEN");
		this.add(label, BorderLayout.NORTH);
		list = new JList();
		// Both scroll bars always show, so entries wider than the panel scroll sideways.
		JScrollPane listScroller = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Seven visible rows set the list's preferred viewport height.
		int rows = 7;
		list.setVisibleRowCount(rows); // rows, not pixels
		if (test) {
			String[] array = new String[] { "one", "two", "three", "four",
					"fohhhhhhhhhhhhhhhhhhhhhhhhhhhhur", "four", "four", "four", "four" };
			list.setListData(array);
		}
		this.add(listScroller, BorderLayout.CENTER);
	}

	public JList getList() {
		return list;
	}
}
