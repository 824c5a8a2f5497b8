/*
 * Holds one row per diagram node in parallel lists and exposes six columns: a 1-based row number,
 * a selection checkbox, a process name, a description, a status and a duration. addRow appends to
 * every list, and recalculate refreshes the converted durations and percentages from the raw
 * values using the unit chosen in the owner's combo. Ticking a checkbox adds the node to the
 * diagram pane's selection or removes it. Editing the duration writes the text and unit into the
 * node's properties, marks the pane modified, recalculates and fires a full data change. Column 5
 * shows the converted values while converted is true, and the percentages otherwise.
 */
package selrotia.barchart_in_table;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

import app.util.StringUtil;
import app.util.NumberUtil2;

import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;

class BarChartTableModel extends AbstractTableModel {

	/**
	 * All lists are indexed by model row and must stay the same length; addRow and clear change
	 * all of them together.
	 */
	List<Integer> rowNumbers = new ArrayList();
	List<Boolean> selected = new ArrayList();
	List<String> names = new ArrayList();
	List<String> descriptions = new ArrayList();
	List<String> statuses = new ArrayList();
	List<Double> values = new ArrayList();
	List<Double> percentages = new ArrayList();
	/**
	 * Each entry is {node ID, full process path}; setValueAt uses the ID for graph lookups, and
	 * the mouse listener uses both.
	 */
	List<String[]> nodeIds = new ArrayList();
	/**
	 * Chooses what column 5 shows and whether it can be edited or written back.
	 */
	boolean converted = true;
	List<Double> convertedValues = new ArrayList();
	
	final ThroughputTimePane owner;

	public BarChartTableModel(ThroughputTimePane owner) {
		this.owner = owner;
	}
	
	@Override
	public int getColumnCount() {
		return 6;
	}

	@Override
	public int getRowCount() {
		return values.size();
	}

	/**
	 * Column indices outside 0 to 5 yield null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		if (columnIndex == 0)
			return rowNumbers.get(rowIndex);
		else
		if (columnIndex == 1)
			return selected.get(rowIndex);
		else
		if (columnIndex == 2)
			return names.get(rowIndex);
		else
		if (columnIndex == 3)
			return descriptions.get(rowIndex);
		else
		if (columnIndex == 4)
			return statuses.get(rowIndex);
		else
		if (columnIndex == 5)
		{
			if (converted)
				return convertedValues.get(rowIndex);
			return percentages.get(rowIndex);
		}

		return null;
	}
	
	public void setValueAt(Object value, int row, int col) {
		// Checkbox edits are ignored in Dlz2 mode, where addRow stores null selections.
		if (col == 1 && owner.mode != ChartMode.Dlz2) {
			Boolean b = (Boolean) value;
			selected.set(row, b);
			
			// The value is stored before the null check, so a null value clears the cell without
			// touching the diagram.
			if (b == null)
				return;
			
			AnalysisContext cc = owner.getGraphContext();
			GraphPane	pane = cc.pane;
			Graph		graph = cc.graph;
			// Both the pane and the graph are needed to resolve the node and change the selection.
			if (pane == null || graph == null)
			  return;
			
			String nodeID = nodeIds.get(row)[0];
			Node node = graph.findNodeForId(nodeID);
			if (node != null) {
				System.out.println("setValueAt: nodeID: " + nodeID + ": " + node);
				if (b) {
					pane.addToSelection(node);
				} else {
					pane.removeFromSelection(node);
				}
				pane.repaint();
			}
			
			return;
		} else
		if (col == 5) {
			// Duration edits are accepted only while the converted view is shown.
			if (!converted)
				return; 
			
			AnalysisContext cc = owner.getGraphContext();
			GraphPane	pane = cc.pane;
			Graph		graph = cc.graph;
			if (pane == null || graph == null)
			  return;
			
			String t = StringUtil.toString(value, true, null);
			if (t == null)
                return;
            // Empty text clears the raw value, so sum and recalculate skip this row, while the
            // node properties still get the text and the current unit key.
            if (t.length() < 1) {
                //when deleting content, cell value is removed
                values.set(row, null);
                String nodeID = nodeIds.get(row)[0];
                Node node = graph.findNodeForId(nodeID);
                if (node != null)
                {
                    Properties nodeProps = node.getNodeProps();
                    if (nodeProps != null)
                    {
                        nodeProps.getProperty("NODE.VWZ_VAL", null);
                        nodeProps.setProperty("NODE.VWZ_VAL", StringUtil.toString(value, true, ""));
                        nodeProps.setProperty("NODE.VWZ_UNIT", owner.unit.getKey());
                        pane.setModified(true);
                    }
                }
                recalculate();
                fireTableDataChanged();
                
                return;
            } else {
                // Text that does not parse leaves everything unchanged; a parsed number is stored
                // in values through TimeConversion.fromSeconds with the current unit, and
                // recalculate then derives convertedValues from values through toSeconds with the
                // same unit.
                Number n = NumberUtil2.parseNumber(DurationInputPanel.format, t, null);
    			if (n != null) {
                    
    				Double newvalue = TimeConversion.fromSeconds(n.doubleValue(), owner.unit);
                    
    				values.set(row, newvalue);
                    String nodeID = nodeIds.get(row)[0];
                    Node node = graph.findNodeForId(nodeID);
                    if (node != null)
                    {
                        Properties nodeProps = node.getNodeProps();
                        if (nodeProps != null)
                        {
                            nodeProps.getProperty("NODE.VWZ_VAL", null);
                            nodeProps.setProperty("NODE.VWZ_VAL", StringUtil.toString(value, true, ""));
                            nodeProps.setProperty("NODE.VWZ_UNIT", owner.unit.getKey());
                            pane.setModified(true);
                        }
                    }
                    // Recalculating before firing lets listeners such as the bar renderer read
                    // updated converted values and percentages.
                    recalculate();
                    fireTableDataChanged();
                }
    			return;
            }
		}
		
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Integer.class;
		else
		if (columnIndex == 1)
			return Boolean.class;
		else
		if (columnIndex == 2)
			return String.class;
		else
		if (columnIndex == 3)
			return String.class;
		else
		if (columnIndex == 4)
			return String.class;
		else
		if (columnIndex == 5)
			return Double.class;
		return Object.class;
	}
	
	/**
	 * The checkbox is always editable; the duration only in the converted view and when the mode
	 * combo's first entry is selected.
	 */
	public boolean isCellEditable(int rowIndex, int cI) {
		if (cI == 1)
			return true;
		else
		if (cI == 5 && converted && owner.modeCombo.getSelectedIndex() == 0)
			return true;
		else
			return false;
	}

	void setConverted(boolean converted) {
		this.converted = converted;
	}
	
	boolean isConverted() {
		return converted;
	}

	/**
	 * Empties every parallel list together but fires no table event.
	 */
	public void clear() {
		rowNumbers.clear();
		selected.clear();
		names.clear();
		descriptions.clear();
		statuses.clear();
		values.clear();
		percentages.clear();
		nodeIds.clear();
		convertedValues.clear();
	}
	
	public void resetSort() {
		owner.headerModel.clearSortKeys();
	}
	
	/**
	 * Row numbers are 1-based, so the third row added gets 3; the percentage is a 0.0 placeholder
	 * until recalculate runs, and no event is fired.
	 */
	public void addRow(NodeInfo info) {
		int nr = values.size();
		
		rowNumbers.add(nr + 1);
		Boolean b = info.selected;
		if (owner.mode == ChartMode.Dlz2)
			b = null;
		selected.add(b);

		String fullprocessDef = info.processPath;

        String absPathProcess = fullprocessDef;
        String process = SelroTiaUtil.convertAbsPathToName(
                absPathProcess, 200, true, fullprocessDef );
		names.add(process);

		String description = info.text;
		String nodeID = info.nodeId;
		String processFileName = info.linkedPath;
		String status = info.linkedName;
		descriptions.add(description);
		statuses.add(status);

		// total duration
		Double duration = info.duration;
		values.add(duration);
		Double converted = TimeConversion.toSeconds(duration, owner.unit);
		convertedValues.add(converted);

		// percentage (will be calculated later)
		percentages.add(0.0);

		// nodeID
		String ids[] = new String[] {nodeID, fullprocessDef};
		nodeIds.add(ids);
	}

	/**
	 * With total, sums every non-null converted value, e.g. [10, null, 5] gives 15; otherwise sums
	 * only the selected view rows, mapped to model rows through the header model; null means no
	 * value was found.
	 */
	public Double sum(boolean total) {
		Double s = null;
		if (total) {
			int count = convertedValues.size();
			for (int i = 0; i < count; i++) {
				Double a = convertedValues.get(i);
				if (a != null) {
					if (s == null)
						s = 0.0;
					s += a;
				}
			}
		} else {
			int i0 = owner.selectionModel.getMinSelectionIndex();
			int i1 = owner.selectionModel.getMaxSelectionIndex();
			// A minimum or maximum index of -1 means the selection is empty.
			if (i0 > -1 && i1 > -1) {
				for (int i = i0; i <= i1; i++) {
					boolean b = owner.selectionModel.isSelectedIndex(i); 
					if (b) {
						int modelIndex = owner.headerModel.viewToModel(i);
						Double a = convertedValues.get(modelIndex);
						if (a != null) {
							if (s == null)
								s = 0.0;
							s += a;
						}
					}
				}
			}
		}
		
		return s;
	}
	
	/**
	 * Reads the unit from the combo first, so convertedValues always use the unit currently shown.
	 */
	public void recalculate() {
		owner.unit = (TimeUnit2) owner.unitCombo.getSelectedItem();
		
		double maxValue = 0.0;
		double sum = 0.0;
		
		int count = values.size();
		for (int i = 0; i < count; i++) {
			Double a = values.get(i);
			Double v = TimeConversion.toSeconds(a, owner.unit);
			convertedValues.set(i, v);
			if (a != null) {
				double d = a;
				if (d > maxValue) {
					maxValue = d;
				}
            	sum += d;
			}
		}
		
		for (int i = 0; i < count; i++) {
			Double a = values.get(i);
			if (a != null) {
				double d = a;
				// Each percentage is the row's share of the raw sum, e.g. 30 and 10 give 75 and
				// 25; null rows keep their previous percentage, and if every value is zero the
				// result is NaN.
				double p = d / sum * 100.0;
				percentages.set(i, p);
			}
		}
	}
}
