/*
 * Shows two check boxes, one for the GRAPH and one for the NODE search scope, both checked at
 * start and stacked in one column. selectedTypes and setSelectedTypes convert between the ticks
 * and a collection of SearchScope values. render and test store and restore the same ticks as a
 * properties map string keyed by each scope's toString.
 */
package selrotia.searchresources;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;
import app.util.MapUtil;
import app.util.TsProperties;

class GraphTypePanel
extends JPanel
implements MapRenderer {

	JCheckBox graphBox;
	JCheckBox nodeBox;
	
	GraphTypePanel() {
		super(null);
		
		TableLayout layout = new TableLayout();
		
		double[] colPrefs = new double[1];
		colPrefs[0] = -1.0;
		
		double[] rowPrefs = new double[2];
		rowPrefs[0] = -2.0;
		rowPrefs[1] = -2.0;
		 
		layout.setHGap(1);
		layout.setVGap(0);
		layout.setColumnsAndRows(colPrefs, rowPrefs);
		
		setLayout(layout);
		
		int i = -1;
		
		i++;
		graphBox = new JCheckBox(null, null, true);
		String ss = SearchLabels.graphLabels.get(SearchScope.GRAPH);
		graphBox.setText(ss);
		TableLayout.addComponent(this, 0, i, null, graphBox);
		
		i++;
		nodeBox = new JCheckBox(null, null, true);
		ss = SearchLabels.graphLabels.get(SearchScope.NODE);
		nodeBox.setText(ss);
		TableLayout.addComponent(this, 0, i, null, nodeBox);
		
		Border border = new SingleBevelBorder(1);
		setBorder(border);
	}

	
	/**
	 * @return not null; maybe empty
	 */
	Collection<SearchScope> selectedTypes() {
		// Fixed order GRAPH then NODE; empty when neither box is ticked.
		Set<SearchScope> set = new LinkedHashSet<SearchScope>();
		
		boolean graph, node;
		
		graph = graphBox.isSelected();
		node = nodeBox.isSelected();
		
		if (graph)
			set.add(SearchScope.GRAPH);

		if (node)
			set.add(SearchScope.NODE);

		return set;
	}

	void setSelectedTypes(Collection<SearchScope> types) {
		int n;
		
		n = (types != null ? types.size() : 0);
		
		// Both boxes are cleared first, so a null or empty collection leaves neither ticked, and
		// any other scope value in the collection is ignored.
		graphBox.setSelected(false);
		nodeBox.setSelected(false);
		
		if (n < 1)
			return;
		
		for (SearchScope type : types) {
			
			if (type.equals(SearchScope.GRAPH))
				graphBox.setSelected(true);
			
			else if (type.equals(SearchScope.NODE))
				nodeBox.setSelected(true);
			
		}
		
	}

	// Implementation of MapRenderer
	
	@Override
	public String render(Map<String, Object> params) {
		TsProperties prop = new TsProperties();
		boolean graph, node;
		
		graph = graphBox.isSelected();
		node = nodeBox.isSelected();
		
		prop.setBoolean(SearchScope.GRAPH.toString(), graph);
		prop.setBoolean(SearchScope.NODE.toString(), node);
		
		return prop.mapString();
	}

	@Override
	public boolean test(String renderString, Map<String, Object> params) {
		TsProperties prop = TsProperties.fromMapStringSimple(renderString);

		// Scopes missing from the string take the DEFAULTVALUE parameter, with true given as its
		// fallback; the method always returns true.
		boolean defval = MapUtil.evalTo_boolean(params, "DEFAULTVALUE", true);
		boolean graph = prop.getProperty(SearchScope.GRAPH.toString(), defval);
		boolean node = prop.getProperty(SearchScope.NODE.toString(), defval);
		
		graphBox.setSelected(graph);
		nodeBox.setSelected(node);
		
		return true;
	}
}
