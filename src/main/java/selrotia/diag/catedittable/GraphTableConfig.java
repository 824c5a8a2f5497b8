/*
 * Sets up the tabbed pane for graph tables with the "GRAPH." prefix, extended menus, a category
 * action, and two table tabs.
 */
package selrotia.diag.catedittable;

public class GraphTableConfig extends GraphEditTabbedPane
{
	public GraphTableConfig()
	{
		super();
		prefix = "GRAPH.";
		extendedMenus = true;
		
		category = new ButtonAction(this, prefix, "TEXT.CATEGORY.");
	}
	
	/** add tabs */
	protected void initTabs()
	{
		addTableTab("GRAPH.NORM", 0, true);
		addTableTab("GRAPH.AUDIT", 0, true);
	}
	
}
