package selrotia.diag.catedittable;

/**
 * gibt alle Graph Ziele in Tabellenform zur Editierung aus.
 */
public class GraphTargetEditTable extends GraphEditTabbedPane {

	/**
	 * Shows only the single targets tab for the "GRAPH.ZIEL" entries.
	 */
	@Override
	protected void initTabs() {
		//... alle Graph Ziele
		this.addTargetsTab("GRAPH.ZIEL");
	}
}
