/*
 * Lists the process files under the "PROZESSE" subdirectory of the file tree as GraphPath objects,
 * fetches values for numbered param keys, and filters the processes with a script. fetchProzesse
 * caches GraphPath objects by file path. fetchDataRow turns one path into a row map keyed by param
 * key. fetchMatchingProzesse evaluates the script against each row and keeps the processes for
 * which it returns true.
 */
package selrotia.export_excel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.NumberUtil;
import app.util.ScriptEvaluator;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;

import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphDataUtil01;
import selrotia.diag.graph.GraphPath;
import selrotia.filetreewalk.FileTreeTabbedPane;

public class ProzessSelector {
	private ScriptEvaluator matcher;
	/**
	 * Keyed by the file path string. Entries are returned as stored, so skipGraphParse only
	 * affects paths not yet cached until clearCache empties it.
	 */
	private Map<String, GraphPath> pathCache = new HashMap<>();

	public ProzessSelector() {
		matcher = new ScriptEvaluator();
	}
	public void clearCache() {
		pathCache.clear();
	}
	public Collection<GraphPath> fetchProzesse(boolean skipGraphParse) {
		Collection<GraphPath> paths = new LinkedHashSet<GraphPath>();
		Collection<File> files = new ArrayList<File>();
		if (FileTreeTabbedPane.getInstance() != null) {
			files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", null, true);
			int n = 0;
		}
		// The TreeSet sorts the files by path and drops duplicates, so paths come back in path
		// order.
		TreeSet<File> tsFiles = new TreeSet<File>(files);
		int nFiles = tsFiles.size();
		// With no file tree instance the file list stays empty and an empty collection is
		// returned.
		if (nFiles < 1) return paths;
		for (File file : tsFiles) {
			String pStr = file.getPath();
			GraphPath p = pathCache.get(pStr);
			if (p == null) {
				p = new GraphPath();
				p.graph = null;
				if (!skipGraphParse) {
					p.graph = p.loadGraphFromFile();
				}
				p.path = pStr;
				p.relPath = SelroTiaUtil.convertAbsPathToName(pStr, SelroTiaUtil.typeProcess, true, pStr);
				pathCache.put(pStr, p);
			}
			paths.add(p);
		}
		return paths;
	}
	/**
	 * The graph is loaded from file when the path holds none. Returns an empty row when
	 * isNullGraph is true or there are no keys; otherwise each sorted key maps to the value
	 * fetched for the column id that paramProps gives it, for example param_0 to the value for
	 * column A.
	 */
	public static LinkedHashMap<String,Object> fetchDataRow(GraphPath p, Properties paramProps, List<String> sortedKeys, BasicTableAttributes tableAttributes) {
		LinkedHashMap<String,Object> rowVals = new LinkedHashMap<String,Object>();
		Graph g0 = p.graph;
		if (g0 == null) g0 = p.loadGraphFromFile();
		if (p.isNullGraph()) return rowVals;

		Abstract_Graph g = (Abstract_Graph)g0;
		int nParams = sortedKeys != null ? sortedKeys.size() : 0;
		if (nParams < 1) return rowVals;

		GraphDataUtil01 dataUtil = new GraphDataUtil01();
		for (int ix = 0; ix < nParams; ++ix) {
			String sortedKey = sortedKeys.get(ix);
			String cellID = paramProps.getProperty(sortedKey, "");
			Object value = dataUtil.fetchDataForKey(p, cellID, tableAttributes);
			rowVals.put(sortedKey, value);
		}
		return rowVals;
	}
	/**
	 * Example: keys param_10, param_2 and param_0 come back as param_0, param_2, param_10. A key
	 * whose part after the first "_" is not an integer is dropped, and a repeated index keeps the
	 * last key seen.
	 */
	public static List<String> sortedParamNames(Properties paramProps) {
		List<String> paramList = new ArrayList<String>();
		TsProperties tsProps = new TsProperties(paramProps);
		tsProps = tsProps.subsetStartingWith("param_", true, false);
		TreeMap<Integer, String> tmpMap = new TreeMap<Integer, String>();
		for (Iterator<String> it = tsProps.keyIterator(); it.hasNext();) {
			String key = it.next();
			String[] split = StringUtil.split(key, "_");
			int nKey = split != null ? split.length : 0;
			if (nKey > 1) {
				String strIx = split[0];
				Integer ix = NumberUtil.convertTo_Integer(split[1], (Integer)null);
				if (ix != null) {
					tmpMap.put(ix, key);
				}
			}
		}
		// now return the sorted keys
		for (Integer ix : tmpMap.keySet()) {
			String key = tmpMap.get(ix);
			paramList.add(key);
		}
		return paramList;
	}
	public Collection<GraphPath> fetchMatchingProzesse(Properties paramProps, String script, boolean[] stopFlag) {
		long millis = System.currentTimeMillis();
		boolean hasFilterProps = paramProps != null && paramProps.size() > 0;
		boolean hasFilterScript = script != null && script.length() > 0;
		// Filtering needs both props and script; if either is missing or empty, every process is
		// returned unfiltered.
		boolean applyFilterCriteria = hasFilterProps && hasFilterScript;
		Collection<GraphPath> paths = fetchProzesse(true);
		int nP = paths.size();
		System.out.println("ProzessSelection2.fetchMatchingProzesse_found_n_prozesse: " + nP);
		if (!applyFilterCriteria) {
			// no filter criteria: return all prozesses!
			System.out.println("ProzessSelection2.fetchMatchingProzesse_return_all_prozesse");
			return paths;
		}
		Collection<GraphPath> paths0 = new LinkedHashSet<GraphPath>();
		
		List<String> sortedKeys = sortedParamNames(paramProps);
		int nParams = sortedKeys.size();
		System.out.println("apply_n_params: " + nParams + ": " + sortedKeys);

		// evaluate params; the same param properties, sorted keys, evaluator and script are used for every prozess
		if (nP > 0) {
			int ix = 0;
			for (GraphPath path : paths) {
				// The stop flag is checked around each slow step, so a stop request returns the
				// matches found so far.
				if (ThreadUtil.firstElementTrue(stopFlag)) break;
				
				String relPath = path.relPath;
				LinkedHashMap<String,Object> rowVals = fetchDataRow(path, paramProps, sortedKeys, null);
				if (ThreadUtil.firstElementTrue(stopFlag)) break;
				// The script sees the row map as bindings under the param keys. Only a Boolean
				// true keeps the process; any other result, including a non-Boolean value, drops
				// it.
				Object result = matcher.evalWithBindings(script, rowVals, false);
				if (ThreadUtil.firstElementTrue(stopFlag)) break;
				if (result instanceof Boolean) {
					boolean matches = ((Boolean)result).booleanValue();
					if (matches) {
						System.out.println("found_matching_prozess: #" + ix + ": " + relPath);
						paths0.add(path);
					}
				}
				if (ThreadUtil.firstElementTrue(stopFlag)) break;
				++ix;
			}
			long millis2 = System.currentTimeMillis();
			double diffmillis = (millis2 - millis);
			double diffSec = (diffmillis/1000.0);
			System.out.println("Dauer: " + diffSec + " seconds");
			return paths0;
		} else {
			return paths0;
		}
	}
}
