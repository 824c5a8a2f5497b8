package selrotia.diag.catedittable;

import java.util.List;

import selrotia.diag.node.Abstract_Node;

/**
 * gibt Node Properties in Tabellenform aus.
 */
public class NodeEditTable  extends GraphEditTabbedPane {

	/**
	 * Same prefix and categories as NodeEditUpdateTable, but without the extended menus.
	 */
	public NodeEditTable() {
		this.prefix = "NODE.";
		this.extendedMenus = false;
		this.category = new ButtonAction(this,prefix,"NODE.CATEGORY.");
	}

	/**
	 * liest Namen und zeigt Eigenschaft in passendem Editor an.
	 */
	@Override
	protected void initTabs(){
		List names = Abstract_Node.NODE_PROP_INI_NAMES;
		int count = names.size();
		for (int i=0; i < count; i++){
			String name = (String) names.get(i);
			int displayType = 0;
			if (name.endsWith("VPROZESS")) {
				//... einfach im Text
				displayType = 1;
			}
			// The third argument is false here, while NodeEditUpdateTable passes true for the same
			// list of names.
			addTableTab(name,displayType,false);
		}
	}
}
