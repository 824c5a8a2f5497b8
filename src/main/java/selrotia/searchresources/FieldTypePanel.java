/*
 * Shows five check boxes, one for each text search type, stacked in one column with a separator
 * above the last, all checked at start. The ticks can be read as a set of TextSearchType values or
 * set from a collection. Through MapRenderer, render writes them to a properties map string and
 * test reads them back into the boxes. Both paths key on each type's toString, the same key
 * boxesByKey uses, so that string form must stay stable for saved strings and lookups to match.
 */
package selrotia.searchresources;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;
import app.util.MapUtil;
import app.util.TsProperties;

class FieldTypePanel
extends JPanel
implements ItemListener, MapRenderer {

	private JCheckBox idBox;
	private JCheckBox refBox;
	private JCheckBox txtBox;
	private JCheckBox ktxtBox;
	private JCheckBox freitxtBox;
	/**
	 * Keyed by the toString of each type, in insertion order; setSelectedTypes finds boxes only
	 * through this map, so a box missing here can never be ticked from a collection.
	 */
	private Map<String, JCheckBox> boxesByKey = new LinkedHashMap<String, JCheckBox>();
	

	FieldTypePanel() {
		super(null);
		
		TableLayout layout = new TableLayout();
		
		double[] colPrefs = new double[1];
		colPrefs[0] = -1.0;
		
		// Six rows for five boxes plus the separator; the counter i below starts at -1 so its
		// first increment fills row 0 and the last fills row 5.
		double[] rowPrefs = new double[6];
		rowPrefs[0] = -2.0;
		rowPrefs[1] = -2.0;
		rowPrefs[2] = -2.0;
		rowPrefs[3] = -2.0;
		rowPrefs[4] = -2.0;
		rowPrefs[5] = -2.0;
		 
		layout.setHGap(1);
		layout.setVGap(0);
		layout.setColumnsAndRows(colPrefs, rowPrefs);
		
		setLayout(layout);
		
		int i = -1;
		
		i++;
		// The third constructor argument checks the box at creation, so every type is searched
		// until told otherwise; the text is set afterwards from the label table.
		idBox = new JCheckBox(null, null, true);
		idBox.addItemListener(this);
		String ss = SearchLabels.columnLabels.get(TextSearchType.ID);
		idBox.setText(ss);
		boxesByKey.put(TextSearchType.ID.toString(), idBox);
		TableLayout.addComponent(this, 0, i, null, idBox);
		
		i++;
		refBox = new JCheckBox(null, null, true);
		refBox.addItemListener(this);
		ss = SearchLabels.columnLabels.get(TextSearchType.REF);
		refBox.setText(ss);
		boxesByKey.put(TextSearchType.REF.toString(), refBox);
		TableLayout.addComponent(this, 0, i, null, refBox);
		
		i++;
		txtBox = new JCheckBox(null, null, true);
		txtBox.addItemListener(this);
		ss = SearchLabels.columnLabels.get(TextSearchType.TXT);
		txtBox.setText(ss);
		boxesByKey.put(TextSearchType.TXT.toString(), txtBox);
		TableLayout.addComponent(this, 0, i, null, txtBox);
		
		i++;
		ktxtBox = new JCheckBox(null, null, true);
		ktxtBox.addItemListener(this);
		ss = SearchLabels.columnLabels.get(TextSearchType.KTXT);
		ktxtBox.setText(ss);
		boxesByKey.put(TextSearchType.KTXT.toString(), ktxtBox);
		TableLayout.addComponent(this, 0, i, null, ktxtBox);

		i++;
		JSeparator sep = new JSeparator();
		TableLayout.addComponent(this, 0, i, null, sep);
		
		i++;
		freitxtBox = new JCheckBox(null, null, true);
		freitxtBox.addItemListener(this);
		ss = SearchLabels.columnLabels.get(TextSearchType.FREITXT);
		freitxtBox.setText(ss);
		boxesByKey.put(TextSearchType.FREITXT.toString(), freitxtBox);
		TableLayout.addComponent(this, 0, i, null, freitxtBox);
		
		Border border = new SingleBevelBorder(1);
		setBorder(border);
	}

	public void itemStateChanged(ItemEvent ev) {
		JCheckBox box = (JCheckBox)ev.getSource();
		boolean st;
		
		int ch = ev.getStateChange();
		if (ch == ItemEvent.DESELECTED) {
			st = idBox.isSelected();
			st = refBox.isSelected();
			st = txtBox.isSelected();
			st = ktxtBox.isSelected();
			st = freitxtBox.isSelected();
		}
	}
	
	/**
	 * @return not null; maybe empty
	 */
	Collection<TextSearchType> selectedTypes() {
		// A LinkedHashSet keeps the fixed order ID, REF, TXT, KTXT, FREITXT whatever order the
		// boxes were clicked in; with only REF and FREITXT ticked the result is [REF, FREITXT].
		Set<TextSearchType> set = new LinkedHashSet<TextSearchType>();
		
		boolean id = idBox.isSelected();
		boolean ref = refBox.isSelected();
		boolean txt = txtBox.isSelected();
		boolean ktxt = ktxtBox.isSelected();
		boolean freitxt = freitxtBox.isSelected();

		if (id)
			set.add(TextSearchType.ID);
		if (ref)
			set.add(TextSearchType.REF);
		if (txt)
			set.add(TextSearchType.TXT);
		if (ktxt)
			set.add(TextSearchType.KTXT);
		if (freitxt)
			set.add(TextSearchType.FREITXT);
		
		return set;
	}

	void setSelectedTypes(Collection<TextSearchType> types) {
		int n;
		
		n = (types != null ? types.size() : 0);
		
		// All boxes are cleared first, so any type absent from the collection ends up unticked,
		// and a null or empty collection leaves every box unticked.
		idBox.setSelected(false);
		refBox.setSelected(false);
		txtBox.setSelected(false);
		ktxtBox.setSelected(false);
		
		freitxtBox.setSelected(false);
		
		if (n < 1)
			return;

		for (TextSearchType type : types) {
			String key = type.toString();

			// Types with no box in boxesByKey are skipped; a duplicate only ticks the same box
			// again.
			JCheckBox cb = boxesByKey.get(key);
			if (cb == null)
				continue;
			
			cb.setSelected(true);
		}
		
		
		freitxtBox.putClientProperty("KEY", TextSearchType.FREITXT);
		
	}

	// Implementation of MapRenderer

	@Override
	public String render(Map<String, Object> params) {
		TsProperties prop = new TsProperties();
		boolean id, ref, txt, ktxt, freetext;
		
		id = idBox.isSelected();
		ref = refBox.isSelected();
		txt = txtBox.isSelected();
		ktxt = ktxtBox.isSelected();
		
		freetext = freitxtBox.isSelected();
		// All five flags are written, ticked or not, so a later test call finds an explicit value
		// for each key; params is not read.
		prop.setBoolean(TextSearchType.ID.toString(), id);
		prop.setBoolean(TextSearchType.REF.toString(), ref);
		prop.setBoolean(TextSearchType.TXT.toString(), txt);
		prop.setBoolean(TextSearchType.KTXT.toString(), ktxt);
		prop.setBoolean(TextSearchType.FREITXT.toString(), freetext);
		
		return prop.mapString();
	}

	@Override
	public boolean test(String renderString, Map<String, Object> params) {
		TsProperties prop = TsProperties.fromMapStringSimple(renderString);
		
		// Keys missing from the string fall back to the DEFAULTVALUE parameter, with true given as
		// its own fallback; a string holding only the ID key set to false, with no DEFAULTVALUE,
		// unticks ID and ticks the other four.
		boolean defval = MapUtil.evalTo_boolean(params, "DEFAULTVALUE", true);
		boolean id = prop.getProperty(TextSearchType.ID.toString(), defval);
		boolean ref = prop.getProperty(TextSearchType.REF.toString(), defval);
		boolean txt = prop.getProperty(TextSearchType.TXT.toString(), defval);
		boolean ktxt =  prop.getProperty(TextSearchType.KTXT.toString(), defval);
		boolean freetext = prop.getProperty(TextSearchType.FREITXT.toString(), defval);

		idBox.setSelected(id);
		refBox.setSelected(ref);
		txtBox.setSelected(txt);
		ktxtBox.setSelected(ktxt);
		freitxtBox.setSelected(freetext);
		
		// Always reports success; the method restores the boxes rather than checking anything
		// against them.
		return true;
	}
}
