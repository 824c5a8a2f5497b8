package selrotia.xmlio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.node.Node;

/**
 * Base for graph parsers. graphProps maps a property name to all its collected values, and entries
 * holds the code index.
 */
public abstract class AbstractGraphParser
{
	protected HashMap <String, List <String>> graphProps = new HashMap <String, List <String>> ();
	
	public Abstract_Graph graph;
	// Map (refname, Map (Code, XmlItem))
	public Map <String, Map <String, XmlItem>> entries;

	public Map <String, List <String>> getCompleteGraphProps ()
	{
		// Shallow clone: the lists inside are shared with graphProps.
		return (HashMap <String, List <String>>) graphProps.clone ();
	}

	/**
	 * Graph-Properties zurueck liefern
	 * @return Map der Graph-Properties
	 */
	public Map <String, List <String>> getFieldMap ()
	{
		// Returns the live map, so changes made by the caller affect this parser.
		return graphProps;
	}
	
	/**
	 * Parse method liest File aus und liefert filterXml item Sets
	 * @param filename
	 * @param realNodesOnly nur echte Knoten beruecksichtigen
	 * @return boolean result
	 */
	public abstract boolean parseFile (String filename, boolean realNodesOnly);

	// liefert die verbundenen Knotentexte zum Code
	public abstract String getJoinedNodeText (Map<String, Node> nodeImplMap, String objRefName, String objRefProp, boolean objRefIsID);
	
	// NodeIds zum Code als Liste liefern
	public abstract List<String> getNodeTextList (Map<String, Node> nodeImplMap, String objRefName, String objRefProp, boolean objRefIsID);
	
	/**
	 * Takes the first GRAPH.PROZESSOWNER value. If the first entry of the .ID list marks it as an
	 * id, the value is turned into its tooltip display text. Returns result when the value is
	 * missing or empty.
	 */
	public static String getProzessOwner (Map allNodeProps, String result)
	{
		if (allNodeProps == null) return result;
		String key = "GRAPH.PROZESSOWNER";
		String idKey = key + ".ID";
		List e = (List) allNodeProps.get (key);
		List f = (List) allNodeProps.get (idKey);
		int sizeOfE = (e != null) ? e.size () : 0;
		int sizeOfF = (f != null) ? f.size () : 0;

		String s = null; //fehlt
		String idPropValue = null;
		if (sizeOfE > 0) s = (String) e.get (0);
		if ((s == null) || (s.length () < 1)) return result;
		
		if (sizeOfF > 0) idPropValue = (String) f.get (0);
		IdProperty_Array iPropArr = new IdProperty_Array (idPropValue);
		boolean wIsTextId = iPropArr.isTextIdAt (0);
		
		if (wIsTextId)
		{
			IdProperty_Mgr idMgr = IdProperty_Mgr.Instance ();
			// Tooltip-Text dafuer nutzen
			s = idMgr.getDisplayTextForID ("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, key, s);
		}
		return s;
	}

	/**
	 * First XML.AUTHOR value, or result when it is missing or empty.
	 */
	public static String getXmlAuthor (Map allNodeProps, String result)
	{
		if (allNodeProps == null) return result;
		String key = "XML.AUTHOR";
		List e = (List) allNodeProps.get (key);
		int sizeOfE = (e != null) ? e.size () : 0;
		
		String s = null; //fehlt
		if (sizeOfE > 0) s = (String) e.get (0);
		if ((s == null) || (s.length () < 1)) return result;
		
		return s;
	}
}
