package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.util.ClipboardHelper;
import app.util.StringUtil;

import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.catedittable.GraphCategoryEditTable;
import selrotia.diag.graph.Graph;

/**
 * Die Seite "Verknuepfung" der Graph Bearbeitung: die Kategorie-Tabellen aller Graph
 * Properties (GraphCategoryEditTable). build() muss einmal vor allen anderen Methoden laufen.
 */
class GraphEditPane2 extends JPanel implements PropertiesPane, ActionListener
{
	private GraphCategoryEditTable categoryTable;
	Graph graph;

	GraphEditPane2()
	{
		super(new BorderLayout());
	}

	/**
	 * Must run before the other methods, because they all use categoryTable.
	 */
	boolean build()
	{
		categoryTable = new GraphCategoryEditTable();
		categoryTable.initialize(SelroTia_Version_Mgr.Instance().isEDITOR());
		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		add(categoryTable, BorderLayout.CENTER);
		return true;
	}

	public void setProperties(Properties props)
	{
		categoryTable.loadProperties(props, true);
	}

	/**
	 * @return die Properties der Tabellen und GRAPH.NZ der abgeschalteten Tabellen
	 */
	public Properties getSavedProperties()
	{
		Properties props = new Properties();
		props.putAll(categoryTable.getTableProperties());
		// Added after the table properties, so a GRAPH.NZ key wins over a table key of the same
		// name.
		props.putAll(categoryTable.getNzProperties());
		return props;
	}

	/**
	 * @return Fehlermeldungen der Eingabe oder null; die Tabellen haben keine Pruefung
	 */
	public String[] getNames()
	{
		return null;
	}

	/**
	 * @return die Zeilen aller Tabellen fuer die Zwischenablage
	 */
	public List collectClipboardItems()
	{
		return categoryTable.getRowData();
	}

	public void actionPerformed(ActionEvent ae)
	{
		// A null event is ignored.
		if (ae == null) return;
		String ac = ae.getActionCommand();

		if ("GRAPH.COPY".equals(ac))
		{
			String text = ClipboardHelper.getInstance().toTabText(collectClipboardItems(),1);
			ClipboardHelper.getInstance().setClipboardText(text);
		}
		else if (StringUtil.startsWith(ac,"GRAPH.DELETE"))
		{
			categoryTable.loadProperties(null, true);
		}
		else if ("GRAPH.CUT".equals(ac))
		{
			// Copy must run before delete; in the other order an empty table would be copied.
			actionPerformed(new ActionEvent(this,0,"GRAPH.COPY"));
			actionPerformed(new ActionEvent(this,0,"GRAPH.DELETE;CUT"));
		}
		else if ("GRAPH.PASTE".equals(ac))
		{
			String text = ClipboardHelper.getInstance().getClipboardText((String)null);
			// With no clipboard text the tables stay unchanged.
			if (text == null) return;
			// Parsed with the same column argument as toTabText, so copied rows paste back alike.
			categoryTable.loadRows(ClipboardHelper.getInstance().parseTable(text,1));
		}
	}
}
