/*
 * Lays out three option panels side by side in one row, for element types, field types and graph
 * scopes, and exposes each one's current selection through a getter. As a MapRenderer it joins the
 * three child strings with semicolons in that fixed order, and restores by handing the whole
 * joined string to every child.
 */
package selrotia.searchresources;

import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;

import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;

class SearchOptionsPanel
extends JPanel
implements MapRenderer {

	CheckBoxGroupPane elementPanel;
	FieldTypePanel fieldPanel;
	GraphTypePanel graphPanel;
		
	
	SearchOptionsPanel() {
		super(null);

		TableLayout layout = new TableLayout();
		
		double[] colPrefs = new double[3];
		colPrefs[0] = -2.0;
		colPrefs[1] = -2.0;
		colPrefs[2] = -2.0;
		
		double[] rowPrefs = new double[1];
		rowPrefs[0] = -2.0;
		 
		layout.setHGap(2);
		layout.setVGap(2);
		layout.setColumnsAndRows(colPrefs, rowPrefs);
		
		setLayout(layout);
		
		int i = -1;
				
		i++;
		elementPanel = new CheckBoxGroupPane();
		TableLayout.addComponent(this, i, 0, null, elementPanel);
		

		i++;
		fieldPanel = new FieldTypePanel();
		TableLayout.addComponent(this, i, 0, null, fieldPanel);
		
		i++;
		graphPanel = new GraphTypePanel();
		TableLayout.addComponent(this, i, 0, null, graphPanel);
	}


	/**
	 * @return non-null; maybe empty
	 */
	Collection<SearchScope> getGraphTypes() {
		Collection<SearchScope> list = graphPanel.selectedTypes();
		return list;
	}
	
	Collection<ProcessElementType> getElementTypes() {
		Collection<ProcessElementType> list = elementPanel.getSelectedItems();
		return list;
	}

	/**
	 * @return not null; maybe empty
	 */
	Collection<TextSearchType> getFieldTypes() {
		Collection<TextSearchType> list = fieldPanel.selectedTypes();
		return list;
	}
	

	// Implemention of MapRenderer
	
	@Override
	public String render(Map<String, Object> params) {
		String ss1 = elementPanel.render(params);
		String ss2 = fieldPanel.render(params);
		String ss3 = graphPanel.render(params);
		// Child strings A, B and C give A;B;C, so the result always holds two joining semicolons
		// besides any inside the child strings.
		String ss = ss1 + ";" + ss2 + ";" + ss3;
		return ss;
	}
	
	@Override
	public boolean test(String renderString, Map<String, Object> params) {
		
		// Each child receives the full joined string, not its own part; child results are ignored
		// and true is always returned.
		elementPanel.test(renderString, params);
		fieldPanel.test(renderString, params);
		graphPanel.test(renderString, params);
		return true;
	}

}
