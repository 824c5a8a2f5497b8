package selrotia.diag.catedittable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selrotia.diag.graph.Diagram_Graph;

/**
 * gibt die Graph Eigenschaften (ohne Rolleneigenschaften) in Tabellenform zur Editierung aus.
 */
public class GraphCategoryEditTable extends GraphEditTabbedPane {

	/** Rolleneigenschaften, die nicht in die Tabelle aufgenommen werden */
	static Set<String> excludedNames = new HashSet<String>();
	static {
		//... ROLLE ist sonst auch wieder mit in Table
		excludedNames.add("GRAPH.ROLLE");
		// Both role names are left out so that the role properties do not show up in this table as
		// well as in their own editor.
		excludedNames.add("GRAPH.ROLLE.NOTFALL");
	}
	
	/**
	 * Graph properties carry the prefix "GRAPH." and the categories "GRAPH.CATEGORY.", and this
	 * table turns the extended menus on.
	 */
	public GraphCategoryEditTable() {
		this.prefix = "GRAPH.";
		this.extendedMenus = true;
		this.category = new ButtonAction(this,prefix,"GRAPH.CATEGORY.");
	}

	@Override
	protected void initTabs() {
		//... alle Graph Properties
		List names = Diagram_Graph.GRAPH_PROP_INI_NAMES;
		// The order of the rows follows the order of GRAPH_PROP_INI_NAMES, and excluded names
		// leave no gap behind them.
		int count = names.size();
		for (int i=0; i < count; i++){
			String name = (String) names.get(i);
			if (excludedNames.contains(name)) {
				continue;
			}
			int displayType = 0;
			// A name ending in "VPROZESS" gets display type 1 (plain text), and every other name
			// gets type 0.
			if (name.endsWith("VPROZESS")) {
				//... einfach im Text
				displayType = 1;
			}
			addTableTab(name,displayType,true);
		}
	}
}
