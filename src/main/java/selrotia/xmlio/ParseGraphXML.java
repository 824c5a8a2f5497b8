package selrotia.xmlio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.ProzessModell_Util;

/**
 * Builds per-graph lookup tables from a graph: category-filtered graph properties in graphProps,
 * and in entries a map from property name to formatted code to the XmlItem holding the ids of the
 * nodes that carry that code.
 */
public class ParseGraphXML extends AbstractGraphParser
{
	public ParseGraphXML ()
	{
		// Insertion-ordered, so codes come back in the order nodes were visited.
		this.entries = new LinkedHashMap ();
	}
	
	/**
	 * Parse method liest File aus und liefert filterXml item Sets
	 * liest XML ueber Graph-Impl
	 * @param filename
	 * @param realNodesOnly nur echte Knoten beruecksichtigen
	 * @return boolean result
	 */
	@Override
	public boolean parseFile (String filename, boolean realNodesOnly)
	{
		boolean result = false;
		// A null or empty file name returns false without touching graphProps or entries from an
		// earlier parse.
		if ((filename == null) || (filename.length () < 1)) return result;
		Graph g = GraphExportUtil.Instance ().importGraph (filename, true);
		return parseGraph (g, realNodesOnly);
	}

	/**
	 * Returns false only for a null graph; otherwise always true. graphProps is cleared on each
	 * call, but entries is not, so repeated calls add node ids to the same items.
	 */
	public boolean parseGraph (Graph _graph, boolean realNodesOnly)
	{
		boolean result = false;
		if (_graph == null) return result;
		graphProps.clear ();
		if (_graph instanceof Abstract_Graph)
		{
			graph = (Abstract_Graph) _graph;
			// Node and edge ids are refreshed before any node id is read below, so the refIds
			// stored in entries use the current ids.
			graph.updateNodeEdgeIds ();
		}

		// Prozessmodell-Graph?
		boolean isPMRootGraph = "PM".equals (_graph.getGraphType (0));

		// GraphProperties nur aufnehmen, wenn Property-Wert ok ist und die Kategorie erlaubt ist!!
		Properties gprops = _graph.getGraphProps ();
		Object o = null;
		int nodePropsNum = ((gprops != null) ? gprops.size () : 0);
		if (nodePropsNum > 0)
		{
			o = gprops.get ("GRAPH.NZ");
			String nz = (o != null) ? o.toString () : null;

			// prepareGraphNZ must run before isCategoryEnabled, which the loop below calls for
			// every key.
			SelroTia_Graph_NZ.Instance ().prepareGraphNZ (nz);

			for (Iterator it = gprops.entrySet ().iterator (); it.hasNext ();)
			{
				Map.Entry e = (Map.Entry) it.next ();
				String key = (e.getKey () != null) ? e.getKey ().toString () : null;
				String value = (e.getValue () != null) ? e.getValue ().toString () : null;
				if ((key == null) || (value == null)) continue;
				if (!SelroTia_Graph_NZ.Instance ().isCategoryEnabled (key)) continue;
				// Values are kept as lists per key, because the node loop below appends node
				// property values under the same keys.
				List list = (ArrayList) graphProps.get (key);
				if (list == null)
				{
					list = new ArrayList ();
					graphProps.put (key, list);
				}
				list.add (value);
			}
		}

		Collection nodes = _graph.getNodes ();
		int nodesNum = ((nodes != null) ? nodes.size () : 0);
		if (nodesNum > 0)
		{
			LinkedHashSet initialINP_OutNames = Abstract_Node.NODE_PROP_INI_NAMES_SET;
			IdProperty_Array iPropArr = new IdProperty_Array ();
			
			// count is incremented but never read.
			int count = -1;
			for (Iterator it = nodes.iterator (); it.hasNext ();)
			{
				Node n = (Node) it.next ();
				// With realNodesOnly, nodes that are not real nodes add nothing, neither entries
				// nor graphProps values.
				if (realNodesOnly && !n.isRealNode ()) continue;
				++count;
				// "?" is the fallback id used when the node has no id, so several such nodes share
				// the ref "?".
				String wRef = Node_Util.getNodeId (n, "?");
				Properties props = (n != null) ? n.getNodeProps () : null;
				if ((props != null) && (props.size () > 0))
				{
					o = null;
					
					// nur ProzessModell
					if (isPMRootGraph)
					{	
						String linkRefGuid = ProzessModell_Util.resolveLinkFromMap (props, null);
						if ((linkRefGuid != null) && (linkRefGuid.length () > 0))
						{
							addEntry ("NODE.PKOPEN", XmlItem.format (linkRefGuid, false), linkRefGuid, false, wRef);
						}
					}
					
					// aus Xml einlesen
					String wText = Node_Util.getNodeTextAsPlainText (props, true, "", "");
					if ((wText != null) && (wText.length () > 0))
					{
						addEntry ("NODE.TEXT", XmlItem.format (wText, false), wText, false, wRef);
					}
					// The long text is read raw from the properties and then turned into plain
					// text, unlike NODE.TEXT, which is resolved from the whole property set.
					wText = props.getProperty ("NODE.LANGTEXT", "");
					wText = Node_Util.getNodeTextAsPlainText (wText, true, "", "");
					if ((wText != null) && (wText.length () > 0))
					{
						addEntry ("NODE.LANGTEXT", XmlItem.format (wText, false), wText, false, wRef);
					}
					
					// NodeIds merken
					String pKey = null;
					String pValue = null;
			        for (Iterator pit = props.entrySet ().iterator (); pit.hasNext ();)
			       {
		            	Map.Entry me = (Map.Entry) pit.next ();
		            	String key = StringUtil.toString (me.getKey(), false, null);
		            	String value = StringUtil.toString (me.getValue(), false, null);
		            	// wg. null !!
			            if ((key == null) || (value == null)) continue;
			            // Only property names in NODE_PROP_INI_NAMES_SET are split into codes. The
			            // matching "<name>.ID" property tells which of the parts are ids.
			            if (initialINP_OutNames.contains (key))
			            {
			            	pKey = key;
			            	pValue = value;
			            	String pAttrName = pKey + ".ID";
			            	iPropArr.setIdText (props.getProperty (pAttrName, ""));
			            	String prop = pValue;
			            	// Example: "A|B|C" gives three entries under pKey, and part pj is
			            	// flagged as an id by isTextIdAt(pj).
			            	String[] parts = StringUtil.split (prop, "|");
			            	int partsNum = ((parts != null) ? parts.length : 0);
			            	
			            	for (int pj = 0; pj < partsNum; pj++)
			            	{
			            		String item = parts [pj];
			            		boolean converted = iPropArr.isTextIdAt (pj);
			            		String prefix = XmlItem.format (item, converted);
			            		addEntry (pKey, prefix, item, converted, wRef);
			            	}
			            }

			            // Every non-null node property, not only the ones filtered by category, is
			            // appended to graphProps. So a key can hold graph values followed by
			            // values from many nodes.
			            List list = (List) graphProps.get (key);
						if (list == null)
						{
							list = new ArrayList ();
							graphProps.put (key, list);
						}
						list.add (value);
			        }
				}
			}
		}

		return true;
	}
	
	/**
	 * Legt unter refname und code ein XmlItem an (falls noch nicht vorhanden)
	 * und haengt ref an dessen Id-Liste an.
	 * 
	 * @param refname
	 * @param code 
	 * @param value 
	 * @param isID 
	 * @param ref 
	 */
	private void addEntry (String refname, String code, String value, boolean isID, String ref)
	{
		// Liste holen
		Map liste = entries.get (refname);
		if (liste == null) // falls nicht da -> neu erzeugen
		{
			liste = new LinkedHashMap (); // neu erzeugen
			entries.put (refname, liste); // zu entries hinzu
		}
		XmlItem item = (XmlItem)liste.get(code);
		if (item == null) //falls Code -Element nicht vorhanden -> neu erzeugen
		{
			item = new XmlItem (); // neu erzeugen
			item.text = value;
			item.isId = isID;
			liste.put (code, item);
		}
		// Runs for new and existing items alike, so one node referencing the same code twice adds
		// its id twice.
		item.refIds.add (ref); // Ref hinzu (Mehrfach -> Liste)
	}

	/**
	 * gibt die NodeId-s zurueck
	 * an denen Code vorkommt
	 * @param refname
	 * @param code
	 * @param isID
	 * @return Liste der id
	 */
	@Override
	public List <String> getNodeTextList (Map <String, Node> nodeImplMap, String refname, String code, boolean isID)
	{
		// Returns every node id stored for the code, duplicates included. nodeImplMap is only
		// checked for null, never looked up.
		List <String> result = new ArrayList <String>();
		if (nodeImplMap == null) return result;
		// Liste holen
		Map <String, XmlItem> liste= entries.get (refname);
		if (liste == null) return result; //kein Element mit diesem Refnamen vorhanden
		// The lookup key is formatted the same way as in addEntry, so code and isID must match how
		// the item was stored.
		XmlItem item = liste.get (XmlItem.format (code, isID));
		if (item == null) return result; //kein code vorhanden
		
		StringBuilder sbText = (new StringBuilder ());
		
		// item.refIds beinhaltet alle Id's mit diesem Code
		for (Iterator it = item.refIds.iterator (); it.hasNext ();)
		{
			String refId = (String) it.next ();
			result.add (refId);
		}
		return result;
	}
	
	@Override
	public String getJoinedNodeText (Map <String, Node> nodeImplMap, String refname, String code, boolean isID)
	{
		String result = "";
		if (nodeImplMap == null) return result;
		// Liste holen
		Map <String, XmlItem> liste= entries.get (refname);
		if (liste == null) return result; //kein Element mit diesem Refnamen vorhanden
		XmlItem item = liste.get (XmlItem.format (code, isID));
		if (item == null) return result; //kein Code vorhanden
		
		int foundCount = 0;
		StringBuilder sbText = (new StringBuilder ());
		// Item enthaelt das Element der Liste
		Node impl;
		
		// item.refIds beinhaltet alle Id's mit diesem Code
		for (Iterator it = item.refIds.iterator (); it.hasNext ();)
		{
			// refId -> NodeImpl suchen
			String refId = (String) it.next ();
			impl = nodeImplMap.get (refId);
			
			// Es wird nur der Text verwendet
			String wText = Node_Util.getNodeTextAsPlainText (impl, false, "", "");

			// Newlines become spaces so that each node text stays on one line in the joined
			// result.
			wText = RTF_Util.replaceNewlinesWith (wText, " ");
			
			if ((wText == null) || (wText.length () < 1)) continue;
			if (foundCount > 0) sbText.append (", ");
			sbText.append (wText);
			++foundCount;
		}
		
		result = sbText.toString ();
		return result;
	}
}
