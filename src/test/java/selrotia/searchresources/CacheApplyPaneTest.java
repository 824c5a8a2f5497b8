package selrotia.searchresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/** The strip of cache controls and apply button under the search panes. */
public class CacheApplyPaneTest {

	@Test
	public void aSecondBuildReplacesTheControls() throws Exception {
		List<String> commands = new ArrayList<String>();
		CacheApplyPane pane = new CacheApplyPane(event -> commands.add(event.getActionCommand()));
		pane.buildLayout(true);
		pane.buildLayout(true);
		// check box, clear button, gap and apply button, once
		assertEquals(4, pane.getComponentCount());

		// built again read-only: only the apply button, and an apply keeps the cache
		pane.buildLayout(false);
		assertEquals(1, pane.getComponentCount());
		assertNull(pane.cacheCheckBox);
		((JButton) pane.applyButton).doClick();
		assertEquals(List.of("APPLY"), commands);
	}
}
