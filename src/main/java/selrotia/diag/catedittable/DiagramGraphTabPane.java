package selrotia.diag.catedittable;

import java.util.List;

import selrotia.diag.graph.Diagram_Graph;

/**
* Tab pane with one tab per graph property ini name plus the row heights tab.
*/
public class DiagramGraphTabPane extends GraphEditTabbedPane
{

	public DiagramGraphTabPane()
	{
		this.prefix = "GRAPH.";
		this.extendedMenus = true;
		this.category =
			new ButtonAction(this, prefix, "GRAPH.CATEGORY.");
	}

	@Override
	protected void initTabs()
	{
		List tableNames =
			Diagram_Graph.GRAPH_PROP_INI_NAMES;
		int listLen =
			tableNames.size();
		for (int i = 0; i < listLen; i++) {
			String theName = (String) tableNames.get(i);
			int tabMode = 0;
			// Any name ending in VPROZESS gets mode 1; all others use mode 0.
			if (theName.endsWith("VPROZESS")) {
				tabMode = 1;
			}
			addTableTab(theName, tabMode, true);
		}

		// The row heights tab is added last, after all graph property tabs.
		addRowHeightsTab(true);
	}  //initTabs

}
