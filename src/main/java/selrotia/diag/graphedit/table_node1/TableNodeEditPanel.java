package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selrotia.SelroTiaMsg;
import selrotia.diag.node.Table_Node;

/**
 * Die Seite "Eigenschaften" des Tabellen-Node Dialogs: die Tabelle der Zeilen und Spalten
 * (TableNodeRowPane), die Anzeige von Zeilen/Spalten, Restbreite und Summe der Werte,
 * die Umschalter der Ansicht und die Knoepfe fuer Spalten und Zellen.
 */
public class TableNodeEditPanel extends JPanel {

	/** Der Dialog, in dem die Seite steht (liefert die Breite der Node). */
	TableNodeEditDialog dialog;

	TableNodeRowPane table;

	/** Zeigt die Spalten der Geometrie (Hoehen, Trennlinien). */
	JCheckBox geometryBox;
	/** Zeigt die Text Spalten. */
	JCheckBox textBox;

	/** "Zeilen,Spalten" */
	JTextField countField;
	/** Restbreite */
	JLabel widthLabel;
	/** Summe der selektierten Werte */
	JLabel heightLabel;

	public TableNodeEditPanel() {
		super(new BorderLayout());
		table = new TableNodeRowPane();
		add(table, BorderLayout.CENTER);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		geometryBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Geometrie"), true);
		geometryBox.addActionListener(new FirstCheckListener(this));
		top.add(geometryBox);
		textBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Text"), true);
		textBox.addActionListener(new SecondCheckListener(this));
		top.add(textBox);
		top.add(new JLabel(SelroTiaMsg.Instance().Get("&Zeilen,Spalten")));
		countField = new JTextField(6);
		// Display only; the row and column count listener fills it.
		countField.setEditable(false);
		top.add(countField);
		top.add(new JLabel(SelroTiaMsg.Instance().Get("&Rest")));
		// A single space keeps the label's height before the first update.
		widthLabel = new JLabel(" ");
		top.add(widthLabel);
		top.add(new JLabel(SelroTiaMsg.Instance().Get("&Summe")));
		heightLabel = new JLabel(" ");
		top.add(heightLabel);
		add(top, BorderLayout.NORTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton b = new JButton(SelroTiaMsg.Instance().Get("&Spalte_hinzufuegen"));
		// The column buttons act directly on the table; the model listeners below then refresh the
		// labels.
		b.addActionListener(e -> table.addColumn());
		buttons.add(b);
		b = new JButton(SelroTiaMsg.Instance().Get("&Spalte_entfernen"));
		b.addActionListener(e -> table.removeColumn());
		buttons.add(b);
		b = new JButton(SelroTiaMsg.Instance().Get("&Zelleigenschaften"));
		b.addActionListener(new ClearSelectedAction(this));
		buttons.add(b);
		b = new JButton(SelroTiaMsg.Instance().Get("&Schrift"));
		b.addActionListener(new DeleteSelectedAction(this));
		buttons.add(b);
		add(buttons, BorderLayout.SOUTH);

		// These three listeners refresh count, rest width and sum on every model change. They can
		// only be added once the table and its model exist.
		table.table.tableModel.addTableModelListener(new RowColumnCountLabel(this));
		table.table.tableModel.addTableModelListener(new NumericLabelUpdater(this));
		table.table.tableModel.addTableModelListener(new ValueLabelUpdater(this));
	}

	/**
	 * Fuellt die Tabelle aus der Node.
	 */
	public void setNode(Table_Node node) {
		Map data = new HashMap();
		data.put("NODE", node);
		table.importData(data);
		// Applies the current checkbox states, so loading another node keeps the chosen view.
		table.table.applyLayout(geometryBox.isSelected(), textBox.isSelected());
	}

	/**
	 * Die Eigenschaften der Node aus der Tabelle (null, wenn die Tabelle keine Zeilen hat).
	 */
	public Map getTableMap() {
		return table.exportData();
	}
}
