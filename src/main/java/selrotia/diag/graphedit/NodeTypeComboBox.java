package selrotia.diag.graphedit;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

import selrotia.diag.graph.Diagram_Graph;

/**
 * Auswahl der Form (NODE.CTYPE) einer Node: die Formen des Diagramms mit ihren Symbolen.
 * Die Eintraege sind NamedIcon mit der Form als key.
 */
public class NodeTypeComboBox extends JComboBox {

	public NodeTypeComboBox() {
		Diagram_Graph graph = new Diagram_Graph();
		String[] ctypes = graph.getBasicNodeCTypes();
		Map<String, Icon> icons = graph.getBasicNodeToIconMap();
		// A null type list gives an empty box. A null icon map leaves every entry without an icon,
		// so it shows its label instead.
		int n = ctypes != null ? ctypes.length : 0;
		for (int i = 0; i < n; i++) {
			NamedIcon item = new NamedIcon();
			item.key = ctypes[i];
			item.label = ctypes[i];
			item.icon = icons != null ? icons.get(ctypes[i]) : null;
			addItem(item);
		}
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof NamedIcon) {
					NamedIcon ni = (NamedIcon) value;
					setIcon(ni.icon);
					// Icon and text exclude each other: with an icon the text is cleared, and
					// without one the label stands alone.
					setText(ni.icon != null ? "" : ni.label);
				}
				return this;
			}
		});
	}

	/**
	 * @return die gewaehlte Form oder null
	 */
	public String getSelectedNodeType() {
		Object o = getSelectedItem();
		return o instanceof NamedIcon ? ((NamedIcon) o).key : null;
	}
}
