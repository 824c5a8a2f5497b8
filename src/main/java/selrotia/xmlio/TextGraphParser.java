/*
 * Loads a text document through TextIO and turns its properties into the graph property map,
 * without any node entries. GRAPH.NZ is completed with default extra-data flags and handed to
 * SelroTia_Graph_NZ before filtering, since isCategoryEnabled depends on that prepared setting.
 * The document text is added last under TEXT and GRAPH.TEXT.
 */
package selrotia.xmlio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class TextGraphParser extends AbstractGraphParser
{		
	/**
	 * Parse method liest File aus und liefert filterXml item Sets
	 * @param filename
	 * @param realNodesOnly nur echte Knoten beruecksichtigen
	 * @return boolean result
	 */
	@Override
	public boolean parseFile (String filename, boolean realNodesOnly)
	{
		boolean result = false;
		if ((filename == null) || (filename.length () < 1)) return result;
		TextIO txtObj =  (new TextIO ()).importObj (filename, true, 1);
		if (txtObj == null) return result;
		Properties gprops = txtObj.getProps ();
		if (gprops == null) return result;

		String key = "GRAPH.NZ";
        String value = gprops.getProperty (key, null);
        
        // Zusatzdaten-Defaults
        String defKnTextExtraData = "GUDOK=F|GEQUIP=F|GEQUIPNF=F|GINP=F|GOUT=F|GKZ=F|GKZNF=F|GDOK=F|GDOKNF=F|GVP=F|GROL=F|GROLNF=F|GWZG=F|GSLW=F|GCHC=F|GRIS=F";
         // An existing GRAPH.NZ keeps its own flags with the defaults appended; otherwise
         // GNORM=T|GAUD=T starts the value. The result is written back into the imported
         // properties.
         if ((value != null) && (value.length () >= 1))
         {
        	 gprops.put (key, value + "|" + defKnTextExtraData);
         }
         else
         {
        	 gprops.put (key, "GNORM=T|GAUD=T" + "|" + defKnTextExtraData);
         }

		// Cleared so properties from an earlier parse with this parser do not mix into this one.
		graphProps.clear ();

        Object o = null;
		int nodePropsNum = ((gprops != null) ? gprops.size () : 0);
		if (nodePropsNum > 0)
		{
			o = gprops.get ("GRAPH.NZ");
			String nz = (o != null) ? o.toString () : null;
			
			SelroTia_Graph_NZ.Instance ().prepareGraphNZ (nz);
			
			for (Iterator it = gprops.entrySet ().iterator (); it.hasNext ();)
			{
				Map.Entry e = (Map.Entry) it.next ();
				String propKey = (e.getKey () != null) ? e.getKey ().toString () : null;
				String propValue = (e.getValue () != null) ? e.getValue ().toString () : null;
				if ((propKey == null) || (propValue == null)) continue;
				if (!SelroTia_Graph_NZ.Instance ().isCategoryEnabled (propKey)) continue;
				List list = (ArrayList) graphProps.get (propKey);
				if (list == null)
				{
					list = new ArrayList ();
					// nur aktivierte Properties in Map
					graphProps.put (propKey, list);
				}
				list.add (propValue);
			}
		}
		
		// Textelement vorhanden?
		String text = Node_Util.getNodeTextAsPlainText (gprops.getProperty ("TEXT", ""), true, "", "");
		// Both keys share one list instance and replace whatever the filtering loop put under
		// TEXT, so the plain-text form wins over the raw stored value.
		if ((text != null) && (text.length () > 0))
		{
			List list = new ArrayList ();
			list.add (text);
			graphProps.put ("TEXT", list);
			graphProps.put ("GRAPH.TEXT", list);
		}
		return true;
	}
	
	/**
	 * This parser records no node entries, so there is no node text to join.
	 */
	@Override
	public String getJoinedNodeText (Map<String, Node> NodeImplMap, String objRefName, String objRefProp, boolean objRefIsID)
	{
		return "";
	}
	
	/**
	 * Returns null rather than an empty list, so callers must check for null.
	 */
	@Override
	public List<String> getNodeTextList (Map<String, Node> nodeImplMap, String objRefName, String objRefProp, boolean objRefIsID)
	{
		return null;
	}
}
