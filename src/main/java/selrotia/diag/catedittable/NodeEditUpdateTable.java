package selrotia.diag.catedittable;

import java.util.List;

import selrotia.diag.node.Abstract_Node;

/**
 * gibt Node Properties in Tabellenform aus.
 */
public class NodeEditUpdateTable  extends GraphEditTabbedPane {

	/**
	 * Same setup as NodeEditTable; the only difference is that addRows passes true as the third
	 * argument.
	 */
	public NodeEditUpdateTable() {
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
			// A name ending in "VPROZESS" is shown as plain text with display type 1.
			if (name.endsWith("VPROZESS")) {
				//... einfach im Text
				displayType = 1;
			}
			addTableTab(name,displayType,true);
		}
	}
}
