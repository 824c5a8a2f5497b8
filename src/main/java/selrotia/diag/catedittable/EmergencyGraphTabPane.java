package selrotia.diag.catedittable;

/**
 * Tab pane with the role tab and the emergency role tab.
 */
public class EmergencyGraphTabPane extends GraphEditTabbedPane
{

	public EmergencyGraphTabPane()
	{
		this.prefix = "GRAPH.";
		this.extendedMenus = true;

		this.category =
			new ButtonAction(this, prefix, "GRAPH.CATEGORY.");
	}

	@Override
	protected void initTabs()
	{
		// The role tab comes first and sets extendedMenus to true.
		this.addRoleTab();

		addTableTab("GRAPH.ROLLE.NOTFALL", 0, true);
	}  //initTabs

}
