package app.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * Sorting the tabs keeps every tab, also one whose title holds the bar that the sort uses inside.
 */
public class TSGuiUtilTest {

	@Test
	public void sortTabsKeepsTitleWithBar() {
		JTabbedPane pane = new JTabbedPane();
		JPanel second = new JPanel();
		pane.addTab("Vertrieb | Angebot", second);
		pane.addTab("Einkauf", new JPanel());

		TSGuiUtil.sortTabs(pane, String.CASE_INSENSITIVE_ORDER);

		assertEquals(2, pane.getTabCount());
		assertEquals("Einkauf", pane.getTitleAt(0));
		assertEquals("Vertrieb | Angebot", pane.getTitleAt(1));
		assertEquals(second, pane.getComponentAt(1));
	}
}
