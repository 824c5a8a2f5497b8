/*
 * Static helpers that tidy graph and node property sets and collect the file references (RefPath
 * objects) a diagram points to. getAllReferences parses a Graph object or a graph file with
 * ParseGraphXML and prepares the per-graph category filter in SelroTia_Graph_NZ. It then calls
 * getReferencesForCategory for each enabled graph and node property name. Ordinary categories are
 * split on '|' and resolved against the project document directory, while the two VPROZESS
 * categories go to getAllVProzesse, which maps each entry to a .eyt file under the process or
 * process-chain folder. The stop object is polled between entries, so a long scan can end early
 * and return what it has collected so far.
 */
package selrotia.diag.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.util.File_Util;
import app.util.ListUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.URLUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.xmlio.ParseGraphXML;

public class Graph_Util
{
    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private Graph_Util ()
    {
    }

    /**
     * Removes every known node property whose value is empty, together with its companion
     * "<name>.ID" entry, so empty categories don't keep stale id lists in the node's Properties.
     * Only names in Abstract_Node.NODE_PROP_INI_NAMES are checked, and other keys are left alone.
     * A null node, or a node without properties, is ignored.
     */
    public static void cleanupNodeProps (Node node_p)
    {
        if (node_p == null)
            return;
        Properties p = node_p.getNodeProps();
        if (p == null)
            return;
        int max = Abstract_Node.NODE_PROP_INI_NAMES.size();
        String name, nameId, value;
        for (int i = 0; i < max; i++)
        {
            name = Abstract_Node.NODE_PROP_INI_NAMES.get(i);
            nameId = name + ".ID";
            // A missing key reads as "" here, so absent and blank properties are both treated as
            // empty, and removing a key that isn't there changes nothing.
            value = StringUtil.toString (p.getProperty(name, ""), true, "");
            if (value == null || value.length() < 1)
            {
                p.remove(name);
                p.remove(nameId);
            }
        }
    }
    
    /**
     * Same cleanup as cleanupNodeProps, applied to the graph-level properties and the names in
     * Diagram_Graph.GRAPH_PROP_INI_NAMES; for a NullGraph getGraphProps is null, so nothing
     * happens.
     */
    public static void cleanupGraphProps (Graph graph_p)
    {
        if (graph_p == null)
            return;
        Properties p = graph_p.getGraphProps();
        if (p == null)
            return;
        int max = Diagram_Graph.GRAPH_PROP_INI_NAMES.size();
        String name, nameId, value;
        for (int i = 0; i < max; i++)
        {
            name = Diagram_Graph.GRAPH_PROP_INI_NAMES.get(i);
            nameId = name + ".ID";
            value = StringUtil.toString (p.getProperty(name, ""), true, "");
            if (value == null || value.length() < 1)
            {
                p.remove(name);
                p.remove(nameId);
            }
        }
    }
    
    /**
     * Turns one VPROZESS text into a RefPath. The type is read from the text and the prefix is
     * stripped, then the remaining name picks the file: a process "X" becomes
     * <projectDir>/PROZESSE/X.eyt and a process chain becomes <projectDir>/PROZESSKETTEN/X.eyt.
     * Any other type yields null.
     */
    private static RefPath createRefPathFromVpString (String s_VzString)
    {
        RefPath ref_p = null;
        // 200 = process, 100 = process chain
        int type = SelroTiaUtil.Instance().detectTypeFromVProzessText(s_VzString, SelroTiaUtil.typeProcess);
        String proc = SelroTiaUtil.Instance().stripTypeFromVProzessText(s_VzString);
        String proj_dir = SelroTiaProps.Instance().getProjectDir();
        String path = null;
        if (type == SelroTiaUtil.typeProcess)
            path = proj_dir + "/PROZESSE/" + proc + ".eyt";
        else if (type == SelroTiaUtil.typeProcessChain)
            path = proj_dir + "/PROZESSKETTEN/" + proc + ".eyt";
        if (path == null)
            return ref_p;

        ref_p = RefPath.create(proc, path, false);
        if (ref_p != null)
        {
            // extra1 tags the reference kind, so callers can tell processes ("P") from process
            // chains ("PK") without reparsing the path.
            ref_p.extra1 = (type == SelroTiaUtil.typeProcess ? "P" : "PK");
        }
        
        return ref_p;
    }
    
    /**
     * Collects process references from the graph's own VPROZESS list and then from each node's
     * list. The LinkedHashSet drops duplicate texts while keeping first-seen order, so a process
     * named on the graph and on three nodes is resolved once. Returns an empty list for a null
     * graph; a stop request ends either loop early and returns what was resolved so far.
     */
    public static List<RefPath> getAllVProzesse (Graph graph_p, Object stopObj_p)
    {
        List<RefPath> refPaths = new ArrayList<RefPath>();
        if (graph_p == null)
            return refPaths;
        Set<String> vProzesse = new LinkedHashSet<String>();
        
        List<String> vzs = SelroTiaUtil.Instance().getVProzessList(graph_p);
        if (vzs != null)
            vProzesse.addAll(vzs);
        
        Collection<Node> nodes = graph_p.getNodes();
        // getNodes may return null, as NullGraph does, and that is treated as no nodes.
        int nodesCount = nodes != null ? nodes.size() : 0;
        if (nodesCount > 0)
        {
            Iterator<Node> it = nodes.iterator();
            Node node_p;
            while (it.hasNext())
            {
                if (ThreadUtil.queryStopObject(stopObj_p))
                    break;
                node_p = it.next();
                if (node_p == null)
                    continue;
                vzs = SelroTiaUtil.Instance().getVProzessList(node_p);
                if (vzs != null)
                    vProzesse.addAll(vzs);
            }
        }
        
        String projDirectory = SelroTiaProps.Instance().getProjectDir();
        int maxVps = vProzesse.size();
        
        // unlicensed versions only resolve a limited number of entries
        final boolean NZ_ENABLED = SelroTiaUtil.Instance().isLicensedVersion();
        final int MAX_FILE_CHECK = 10;
        int fileCheckCount = 0;
        String entry;
        RefPath refPath;
        
        Iterator<String> iter = vProzesse.iterator();
        while (iter.hasNext())
        {
            if (ThreadUtil.queryStopObject(stopObj_p))
                break;
            entry = iter.next();
            
            // fileCheckCount is compared before it is incremented, so on an unlicensed install
            // entries are resolved while the count is 0 through 10, which allows the first eleven.
            // Later entries are skipped with continue rather than break, so the stop object is
            // still polled.
            if (!NZ_ENABLED && fileCheckCount > MAX_FILE_CHECK)
                continue;
            
            refPath = createRefPathFromVpString(entry);
            if (refPath != null)
                refPaths.add(refPath);
            // The count goes up even when no RefPath results, so unresolvable entries also use up
            // the unlicensed allowance.
            fileCheckCount++;
        }            

        return refPaths;
    }

    /**
     * Works on a parsed property map instead of a Graph. The graph and nodes flags select the
     * GRAPH.VPROZESS and NODE.VPROZESS lists. Each stored string may hold several entries, which
     * convertFromPropertyString splits before each one is resolved. Unlike the Graph overload,
     * this one keeps duplicates and applies the unlicensed limit after resolving, by trimming the
     * result.
     */
    public static List<RefPath> getAllVProzesse (Map<String, List<String>> graphProps, boolean graph, boolean nodes, Object stopObj_p)
    {
        List<RefPath> refPaths = new ArrayList<RefPath>();
        if (graphProps == null)
            return refPaths;
        
        String category, text, vProzText;
        List<String> strings;
        List<String> vzs;
        int pos;
        int max, maxVps;
        RefPath refPath;
        
        String projDirectory = SelroTiaProps.Instance().getProjectDir();
        
        if (graph)
        {
            category = "GRAPH.VPROZESS";
            strings = graphProps.get(category);
            max = strings != null ? strings.size() : 0;
            pos = 0;
            // The stop object is checked before each stored string, not between the entries
            // decoded from one string.
            while (pos < max && !ThreadUtil.queryStopObject(stopObj_p))
            {
                text = strings.get(pos++);                
                vzs = SelroTiaUtil.Instance().convertFromPropertyString(text);
                maxVps = vzs != null ? vzs.size() : 0;
                for (int i = 0; i < maxVps; i++)
                {
                    vProzText = vzs.get(i);
                    refPath = createRefPathFromVpString(vProzText);
                    if (refPath != null)
                        refPaths.add(refPath);
                }
            }
        }
        if (nodes)
        {
            category = "NODE.VPROZESS";
            strings = graphProps.get(category);
            max = strings != null ? strings.size() : 0;
            pos = 0;
            while (pos < max && !ThreadUtil.queryStopObject(stopObj_p))
            {
                text = strings.get(pos++);
                vzs = SelroTiaUtil.Instance().convertFromPropertyString(text);
                maxVps = vzs != null ? vzs.size() : 0;
                for (int i = 0; i < maxVps; i++)
                {
                    vProzText = vzs.get(i);
                    refPath = createRefPathFromVpString(vProzText);
                    if (refPath != null)
                        refPaths.add(refPath);
                }
            }
        }

        // unlicensed versions only return a limited number of entries
        final boolean NZ_ENABLED = SelroTiaUtil.Instance().isLicensedVersion();
        final int MAX_FILE_CHECK = 10;
        maxVps = refPaths != null ? refPaths.size() : 0;
        // Trims from the end, so the first ten references in graph-then-node order survive; with
        // fifteen resolved, five are removed.
        if (!NZ_ENABLED && maxVps > MAX_FILE_CHECK)
        {
            while (refPaths.size() > MAX_FILE_CHECK)
                refPaths.remove(refPaths.size()-1);    
        }
        
        return refPaths;
    }

    /**
     * Parses the graph file and delegates to the map-based overload. A null or empty file name or
     * category, or a file that fails to parse, yields an empty list.
     */
    public static List<RefPath> getReferencesForCategory (String f_graph, String category, Object stopObj_p)
    {
        List<RefPath> list = new ArrayList<RefPath>();
        if (category == null || category.length() < 1)
            return list;
        if (f_graph == null || f_graph.length() < 1)
            return list;
            
        ParseGraphXML parser = new ParseGraphXML();
        if (parser.parseFile(f_graph, true))
        {
            List<RefPath> list2 = getReferencesForCategory (parser.getCompleteGraphProps(), category, stopObj_p);
            if (list2 != null)
                list.addAll(list2);
        }
        return list;
    }
    
    /**
     * Resolves every reference stored under one category of a parsed property map. Disabled
     * categories return nothing, and the two VPROZESS categories are handed to getAllVProzesse.
     * Other categories hold '|'-separated entries in each stored string, and the ids for that
     * string sit under "<category>.ID" at the same index.
     */
    public static List<RefPath> getReferencesForCategory (Map<String, List<String>> graphProps, String category, Object stopObj_p)
    {
        List<RefPath> list = new ArrayList<RefPath>();
        if (category == null || category.length() < 1)
            return list;
        if (graphProps == null)
            return list;
        
        if (!SelroTia_Graph_NZ.Instance().isCategoryEnabled(category))
            return list;
            
        if (category.equals("GRAPH.VPROZESS"))
            return getAllVProzesse(graphProps, true, false, stopObj_p);
        else if (category.equals("NODE.VPROZESS"))
            return getAllVProzesse(graphProps, false, true, stopObj_p);
        
        String f;
        int pos;
        int max, maxFiles;
        // The document directory comes from PROJECTPROPS DEFAULT.DOC.DIR and is "DOKUMENT" when
        // that key is not set.
        String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        // Keyed by display text, so a reference listed in several strings appears once.
        // LinkedHashMap keeps the position of its first occurrence, while a later put replaces the
        // stored RefPath.
        Map<String, RefPath> map = new LinkedHashMap<String, RefPath>();
        
        IdProperty_Array idProps = new IdProperty_Array();
        
        List<String> list3 = graphProps.get(category);
        max = list3 != null ? list3.size() : 0;
        List<String> idStrings = graphProps.get(category+".ID");
        String id, text;
        String[] files;
        RefPath refPath;
        pos = 0;
        String fText, fPath;
        while (pos < max && !ThreadUtil.queryStopObject(stopObj_p))
        {
            text = StringUtil.toString(list3.get(pos), true, "");
            if (text == null || text.length() < 1)
            {
                pos++;
                continue;
            }
            // Ids are matched to texts by index; idProps then tells, for each '|' position,
            // whether that part is an id to be replaced by its display text.
            id = (String) ListUtil.getElementChecked(idStrings, pos);
            idProps.setIdText(id);

            files = StringUtil.split(text, "|");
            maxFiles = files != null ? files.length : 0;
            for (int f_pos = 0; f_pos < maxFiles; f_pos++)
            {
                f = files[f_pos];
                fText = null;
                // An id part is replaced by the display text that IdProperty_Mgr returns for it
                // under "REF" and this category; blank results are skipped below.
                if (idProps.isTextIdAt(f_pos))
                    fText = IdProperty_Mgr.Instance().getDisplayTextForID("REF", false, category, f);
                else
                    fText = files[f_pos];
                    
                fText = StringUtil.toString(fText, true, "");
                if (fText == null || fText.length() < 1)
                    continue;
                    
                // relative entries are resolved against the project's document directory
                fPath = fText;
                // URLs and absolute paths stay as they are. A relative "a.doc" with project dir
                // /proj and the default doc dir becomes /proj/DOKUMENT/a.doc.
                if (!URLUtil.isURL(fText, 0) && !File_Util.Instance().isAbsolutePath(fPath))
                {
                    fPath = projectDir + "/" + docDir + "/" + fPath;
                }        
                refPath = new RefPath();
                // path holds the resolved location and ref the text as entered; File_Util converts
                // the separators of both.
                refPath.path = File_Util.Instance().convertFileSeparator(fPath, false);
                refPath.ref = File_Util.Instance().convertFileSeparator(fText, false);
                map.put(fText, refPath);
            }
            pos++;
        }
        
        Iterator<RefPath> iter = map.values().iterator();
        while (iter.hasNext())
            list.add(iter.next());
            
        return list;
    }
    
    /**
     * Collects references for all enabled graph and/or node categories. A given graph_p is parsed
     * in preference to f_graph; with neither, or when parsing yields no map, the result is empty.
     * The result joins each category's list in the order of the INI name lists, so the same file
     * may appear under several categories.
     */
    public static List<RefPath> getAllReferences (String f_graph, Graph graph_p, boolean incGraph, boolean incNodes, Object stopObj_p)
    {
        List<RefPath> files = new ArrayList<RefPath>();
        if ((f_graph == null || f_graph.length() < 1) && graph_p == null)
            return files;
        Map<String, List<String>> graphProps = null;
        ParseGraphXML parser = new ParseGraphXML();
        boolean parsed = graph_p != null ? parser.parseGraph(graph_p, true) : parser.parseFile(f_graph, true);
        if (parsed)
            graphProps = parser.getCompleteGraphProps();
        if (graphProps == null)
            return files;

        if (graphProps != null)
        {
            List<String> lzn = graphProps.get("GRAPH.NZ");
            String nzGraph = lzn != null && lzn.size() > 0 ? lzn.get(0) : null;
            // The first GRAPH.NZ value, or null, goes to prepareGraphNZ before any
            // isCategoryEnabled check in this method runs.
            SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzGraph);
        }
        
        String cat;
        List<String> list;
        List<RefPath> list2;
        int maxCats = 0;
        if (incGraph)
        {
            list = Diagram_Graph.GRAPH_PROP_INI_NAMES;
            maxCats = list != null ? list.size() : 0;
            for (int i = 0; i < maxCats; i++)
            {
                cat = list.get(i);
                // The same check runs again inside getReferencesForCategory; skipping here avoids
                // the call.
                if (!SelroTia_Graph_NZ.Instance().isCategoryEnabled(cat))
                    continue;
                
                list2 = getReferencesForCategory(graphProps, cat, stopObj_p);
                if (list2 == null || list2.size() < 1)
                    continue;
                files.addAll (list2);
            }
        }
        
        if (incNodes)
        {
            list = Abstract_Node.NODE_PROP_INI_NAMES;
            maxCats = list != null ? list.size() : 0;
            for (int i = 0; i < maxCats; i++)
            {
                cat = list.get(i);
                if (!SelroTia_Graph_NZ.Instance().isCategoryEnabled(cat))
                    continue;
                list2 = getReferencesForCategory(graphProps, cat, stopObj_p);
                if (list2 == null || list2.size() < 1)
                    continue;
                files.addAll (list2);
            }
        }
        
        return files;
    }

}
