/*
 * Gathers the texts stored in a graph's properties and in its nodes' properties, grouped by
 * category, and turns them into a display map for one language. collectGraphTexts reads
 * graph-level "GRAPH.<category>" values first and then "NODE.<category>" values node by node,
 * keeping only categories SelroTia_Graph_NZ reports enabled once prepared with the graph's
 * "GRAPH.NZ" value. readTextVector splits each value into pieces flagged as IDs or not, and
 * mergeVector appends them per category. buildDisplayMap replaces ID pieces with IdProperty_Mgr
 * display text where one exists and adds the single owner text.
 */
package selrotia.pxitext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import app.util.BooleanUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.VectorUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;

class GraphTextCollector
{
	/**
	 * Parser state shared by all calls: readTextVector loads a value's ".ID" text into it and
	 * reads the per-piece ID flags back at once, so its content only holds within one
	 * readTextVector call.
	 */
	private IdProperty_Array idProperties = new IdProperty_Array();

	/**
	 * Categories copied into the display map in this order; PROZESSOWNER is handled apart because
	 * it yields one string, not a list.
	 */
	private static final String[] categoryNames = { "UDOKUMENT", "NORM", "EQUIPMENT", "EQUIPMENT.NOTFALL", "ROLLE", "ROLLE.NOTFALL", "INPUT", "OUTPUT", "KENNZAHL", "KENNZAHL.NOTFALL", "DOKUMENT", "DOKUMENT.NOTFALL", "AUDIT", "VPROZESS", "WERKZEUG", "CHANCE", "RISIKO" };

	/**
	 * Returns a TreeMap, so keys iterate sorted by category name whatever the loop order; list
	 * categories map to a Vector of strings and PROZESSOWNER to a single String. A null graph or
	 * one with no enabled texts gives an empty map, and categories without usable pairs get no
	 * key.
	 */
	public Map<String, Object> buildDisplayMap(Graph graph, String language)
	{
		Map<String, Object> result = new TreeMap<String, Object>();
		Map<String, Vector> collected = collectGraphTexts(graph);

		if (collected == null || collected.size() < 1)
			return result;

		String category = null;
		String graphText = null;
		String localizedText = null;
		String graphCategory = null;
		Vector categoryQueue = null;

		for (int i = 0, imax = categoryNames.length; i < imax; i++)
		{
			category = categoryNames[i];
			categoryQueue = MapUtil.getVector(collected, category, (Vector) null);

			for (int j = 0, jmax = (categoryQueue != null) ? categoryQueue.size() : 0; j < jmax; j++)
			{
				// Entries that don't yield an array of at least two elements are skipped by the
				// size check below.
				Object[] keyValuePair = (Object[])ListUtil.getInstanceOf(categoryQueue, j, Object[].class);
				int pairSize = ((keyValuePair != null) ? keyValuePair.length : 0);

				//	"0" - text, "1" - Boolean/translatable
				if (pairSize <= 1)
					continue;

				graphText = StringUtil.toStringOrDefault(keyValuePair[0], "");
				// Example: under NORM the pair {"abc", TRUE} is looked up as ID "abc" in
				// "GRAPH.NORM" and kept as "abc" if no display text comes back, while {"x", FALSE}
				// is copied as "x".
				if (BooleanUtil.booleanValue(keyValuePair[1], false) == true)
				{
					graphCategory = "GRAPH." + category;
					localizedText = IdProperty_Mgr.Instance().getDisplayTextForID(language, true, graphCategory, graphText);
					graphText = ((localizedText != null) ? localizedText : graphText);
				}

				// The list is created lazily, so only categories with at least one usable pair
				// appear.
				Vector list = (Vector)result.get(category);
				if (list == null)
				{
					list = new Vector<String>();
					result.put(category, list);
				}
				list.add(graphText);

			}

		}

		// update also PROZESS OWNER !!!
		String ownerText = null;
		category = "PROZESSOWNER";
		categoryQueue = MapUtil.getVector(collected, category, (Vector) null);
		int imax = (categoryQueue != null) ? categoryQueue.size() : 0;
		if (imax > 0)
		{
			// Only the first owner pair is used; further owner texts are ignored, and what is
			// stored is a String, unlike the Vector of other categories.
			Object[] keyValuePair = (Object[])ListUtil.getInstanceOf(categoryQueue, 0, Object[].class);
			int pairSize = ((keyValuePair != null) ? keyValuePair.length : 0);
			//	"0" - text, "1" - Boolean/translatable
			if (pairSize > 1)
			{
				ownerText = StringUtil.toStringOrDefault(keyValuePair[0], "");
				if (BooleanUtil.booleanValue(keyValuePair[1], false) == true)
				{
					graphCategory = "GRAPH." + category;
					localizedText = IdProperty_Mgr.Instance().getDisplayTextForID(language, true, graphCategory, ownerText);
					ownerText = ((localizedText != null) ? localizedText : ownerText);
				}
				result.put(category, ownerText);
			}
		}

		return result;
	}

	/**
	 * Builds category to Vector of {text, Boolean isId} pairs. Returns an empty map, never null,
	 * when the graph or its properties are null.
	 */
	private Map<String, Vector> collectGraphTexts(Graph graph)
	{
		Map<String, Vector> textSet = new HashMap<String, Vector>();
		if (graph == null)
			return textSet;

		graph.updateFromGraphProps();
		Map<String, ?> nodeProps = null;
		Map<String, ?> graphProps = (Map) graph.getGraphProps();
		if (graphProps == null)
			return textSet;

		Object val = graphProps.get("GRAPH.NZ");

		String nzValue = ((val != null) ? val.toString() : null);
		// Every isCategoryEnabled check below relies on this preparation, so it must come first; a
		// missing GRAPH.NZ value passes null.
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzValue);

		String category;
		String graphKey = null;

		// single pass over the graph level categories
		for (int i = 0; i < 2; i++)
		{
			// The graph-level pass covers 18 categories, eight of which (PROZESSOWNER, NORM,
			// AUDIT, ROLLE and the four NOTFALL variants) are never read from nodes.
			category = "PROZESSOWNER";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "UDOKUMENT";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				//	collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "NORM";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "EQUIPMENT";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "EQUIPMENT.NOTFALL";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "INPUT";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "OUTPUT";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "KENNZAHL";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "KENNZAHL.NOTFALL";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "AUDIT";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "DOKUMENT";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "DOKUMENT.NOTFALL";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "VPROZESS";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "ROLLE";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "ROLLE.NOTFALL";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "WERKZEUG";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "CHANCE";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			category = "RISIKO";
			graphKey = "GRAPH." + category;
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
			{
				// collect all values and merge with lists!
				mergeVector(textSet, category, readTextVector(graphProps, graphKey));
			}

			break;
		}
		{
			// Node texts are merged after graph texts, so each category's list holds graph texts
			// first and then node texts in the order analyzeNodeProperties returns the nodes.
			DiagAnalyze2 da = new DiagAnalyze2();
			List vnodeProps = da.analyzeNodeProperties(graph);
			for (int i = 0, imax = vnodeProps != null ? vnodeProps.size() : 0; i < imax; i++)
			{
				nodeProps = ((vnodeProps != null) ? (Map<String, Object>)vnodeProps.get(i) : null);

				category = "UDOKUMENT";
				// Node values come from "NODE.<category>" but are switched on or off by the same
				// "GRAPH.<category>" setting as the graph-level value; only ten categories are
				// read from nodes.
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "EQUIPMENT";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "INPUT";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "OUTPUT";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "KENNZAHL";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "DOKUMENT";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "VPROZESS";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "WERKZEUG";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "CHANCE";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}

				category = "RISIKO";
				graphKey = "GRAPH." + category;
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(graphKey) == true)
				{
					// collect all values and merge with lists!
					mergeVector(textSet, category, readTextVector(nodeProps, "NODE." + category));
				}
			}
		}
		return textSet;
	}

	/**
	 * Stores the first vector for a category as it is, then appends later vectors into that stored
	 * one, so it grows with each merge. Null vectors from readTextVector are dropped here, so a
	 * key is only created with real content.
	 */
	private void mergeVector(Map<String, Vector> textSet, String category, Vector listVec)
	{
		if ((textSet == null) || (category == null) || (listVec == null))
			return;
		Vector vec = null;
		if (textSet.containsKey(category) == false)
			textSet.put(category, listVec); // first instance of values
		else
		{
			vec = textSet.get(category);
			if (vec != null)
				VectorUtil.appendAll(vec, listVec);
			else
				vec = listVec;
		}
	}

	/**
	 * Returns null when the key is missing or its value is empty. Otherwise the value is split on
	 * "|" and each piece becomes a {text, Boolean} pair whose flag comes from the key's ".ID"
	 * entry by the piece's position. Example: "a|b" gives two pairs flagged by isTextIdAt(0) and
	 * isTextIdAt(1).
	 */
	private Vector readTextVector(Map<String, ?> props, String key)
	{
		Vector vector = null;
		if ((props == null) || (key == null))
			return vector;

		String[] lines;
		String value = MapUtil.evalTo_String(props, key, null);
		if ((value == null) || (value.length() <= 0))
			return vector;
		vector = new Vector();
		String idText = MapUtil.evalTo_String(props, key + ".ID", null);
		// Must be set before isTextIdAt is called below, since it replaces the state left by the
		// previous key.
		idProperties.setIdText(idText);

		lines = StringUtil.split(value, "|");

		Object[] keyValuePair;
		int imax = (lines != null) ? lines.length : 0;
		for (int i = 0; i < imax; i++)
		{
			keyValuePair = new Object[2];
			// Adding the pair before filling it works because the vector holds the array
			// reference.
			vector.add(keyValuePair);
			keyValuePair[0] = lines[i]; // text
			keyValuePair[1] = Boolean.valueOf(idProperties.isTextIdAt(i)); // Boolean: is textID
		}

		return vector;
	}

}
