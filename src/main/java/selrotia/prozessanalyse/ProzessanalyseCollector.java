/*
 * Builds summary maps of process and transaction diagrams. collectGraphs imports a process model,
 * follows each node's process-chain link to a chain file, loads it into a TurtlePane and passes it
 * to collectPanes; collectPanes loads each column's diagram, summarizes it through buildSummary,
 * tags it with name, row type and position, and stores it in the caller's RETMAP. The static
 * graphPropNames list, filled on first construction, decides which properties buildSummary counts
 * and checks. Missing task entries, empty paths and failed parses add nothing.
 */
package selrotia.prozessanalyse;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.turtle.TurtlePane;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;
import selrotia.util.TextBgColorPanel;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.TextGraphParser;

/**
 * Sammlung von "SELROTIA PROZESSANALYSE"-spezifischen Funktionen
 */
public final class ProzessanalyseCollector 
{
    private static boolean initialized;
    /**
     * Filled only by the first constructor call and shared by all instances: the names of
     * Diagram_Graph.GRAPH_PROP_INI_NAMES with GRAPH.PROZESSOWNER put first and GRAPH.VPROZESS
     * taken out.
     */
    private static List    graphPropNames = new ArrayList();
    //--------------------------------------------------------------------------
    
    public ProzessanalyseCollector() 
    {
        if (initialized == false) {
            initialized = true;
            List orig = Diagram_Graph.GRAPH_PROP_INI_NAMES;
            int  size = orig.size();
            for (int zi=0; zi<size; zi++)
            {
                String pname = (String) orig.get(zi);
                graphPropNames.add(pname);
            }
            // Inserted at index 0 after the copy so the owner leads the list; remove drops only
            // the first GRAPH.VPROZESS entry, if any.
            graphPropNames.add(0, "GRAPH.PROZESSOWNER");
            graphPropNames.remove("GRAPH.VPROZESS");
        }
    }
    //-------------------------------------------------


    public void collectPanes(Map task)
    {
        // Reads PATH, PKPANE and RETMAP from the task; a null or empty PATH or a missing pane or
        // map ends the call before anything is added.
        String path  = MapUtil.evalTo_String(task, "PATH", null);

        TurtlePane pkPane =
            (TurtlePane) MapUtil.getInstance(task, "PKPANE", TurtlePane.class,
                                             null);

        Map retMap = MapUtil.getMap(task, "RETMAP", (Map) null);
        //------------------------------
        if ( (path == null) || (path.length() < 1) ) return;

        if (pkPane == null) return;
        if (retMap == null) return;
        //------------------------------

        int       colCount = pkPane.getColumnCount();
        Map       pzMap;
        String    type;
        boolean   isValidated;

        int    pCount=0;
        int    tCount=0;
        String pzname, diagPath;

        // Unlicensed runs load only a limited number of diagrams per type; the counters are local,
        // so each call starts its own count.
        isValidated = SelroTiaUtil.Instance().isLicensedVersion();

        // naechste Diagramme bestimmen
        // - entweder Prozessdiagramme
        // - oder Transaktionsdiagramme
        for (int zi=0; zi<colCount; zi++)
        {
            pzMap   = pkPane.getColumnMap(zi);
            type = MapUtil.evalTo_String(pzMap, "TYPE", null);
            if (StringUtil.equals(type, "P", false)) {
                // The check runs before loading and pCount grows only on a successful load, so at
                // pCount 10 one more process diagram still loads and from 11 on the rest are
                // skipped.
                if ((isValidated == false) && 
                    (pCount > 10)) continue;
                
                diagPath = MapUtil.evalTo_String(pzMap, "DIAG", null);
                // Appends .eyt when the DIAG value lacks it, e.g. proc/A becomes proc/A.eyt.
                if (StringUtil.endsWithOptionalCase(diagPath, ".eyt", true) == false)
                    diagPath = diagPath + ".eyt";
                pzname = SelroTiaUtil.Instance().buildProcessPath(diagPath, null);

                Map graphMap = loadProzessGraph(diagPath);
                if (graphMap != null) {
                    pCount++;
                    graphMap.put("PROZESS.NAME", pzname);
                    graphMap.put("ROW.TYPE", "P");

                    // POS is the 1-based column index, boxed to Integer, e.g. column 0 stores 1.
                    graphMap.put("POS", (zi+1));
                    // The type prefix keeps a process and a transaction of the same name apart,
                    // while a later column with the same name replaces the earlier summary.
                    retMap.put("P." + pzname, graphMap);
                }
            }
            else if (StringUtil.equals(type, "T", false)) {
                // Counted separately with tCount, so unlicensed runs load up to 11 diagrams of
                // each type.
                if ((isValidated == false) &&
                    (tCount > 10)) continue;

                diagPath = MapUtil.evalTo_String(pzMap, "DIAG", null);
                if (StringUtil.endsWithOptionalCase(diagPath, ".eyt", true) == false)
                    diagPath = diagPath + ".eyt";
                pzname = SelroTiaUtil.Instance().buildTextPath(diagPath, null);

                Map graphMap = loadTransaktionGraph(diagPath);
                if (graphMap != null) {
                    tCount++;
                    graphMap.put("PROZESS.NAME", pzname);
                    graphMap.put("ROW.TYPE", "T");
                    graphMap.put("POS", (zi+1));
                    retMap.put("T." + pzname, graphMap);
                }
            }
        }
    }
    //--------------------------------------------------------------------------


    public void collectGraphs(Map task)
    {
        // Imports the process model at PATH and, for each node whose chain link resolves to a
        // chain file that imports, collects that chain's diagrams into RETMAP; an empty path,
        // missing RETMAP, failed import, other graph type or empty node set ends the call.
        String path  = MapUtil.evalTo_String(task, "PATH", null);

        Map        retMap = MapUtil.getMap(task, "RETMAP", (Map) null);
        Graph      diag;
        Collection nodes;
        Properties props;
        int        size;
        Node       node;

        //-------------------------------
        if ( (path == null) || (path.length() < 1) ) return;
        if (retMap == null) return;


        SelroTiaProps  mainProps  = SelroTiaProps.Instance();
        String      diagFolder = mainProps.getProjectDir();

        diag = GraphExportUtil.Instance().importGraph(path, true);
        if (diag == null) return;

        int type = SelroTiaUtil.detectGraphTypeFromGraph(diag, 0);
        if (type != SelroTiaUtil.typeProcessModel) return;

        nodes = diag.getNodes();
        size  = (nodes != null) ? nodes.size() : 0;
        if (size <= 0) return;

        String chainPath;
        String pname;
        int    num;

        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            node = (Node) it.next();
            props = (node != null) ? node.getNodeProps() : null;
            if (props == null) continue;

            pname = ProzessModell_Util.getProzessketteLink(props);
            chainPath = ProcessChainUtil.getProcessChainPath(pname);

            if (chainPath != null) {
                TurtlePane  pkPane = new TurtlePane();
                pkPane.buildTable();

                if ( pkPane.importData(chainPath, null) ) {
                    HashMap  pkTask = new HashMap();
                    
                    pkTask.put("PATH", chainPath);
                    pkTask.put("PKPANE",     pkPane);
                    pkTask.put("PROZESSKETTENAME", pname);
                    // Every chain shares the caller's RETMAP, so summaries pile up across chains
                    // and a diagram reached from several chains keeps the entry written last.
                    pkTask.put("RETMAP",     retMap);

                    collectPanes(pkTask);

                    num = 0;
                }
            }
        } // end of for()
    }
    //--------------------------------------------------------------------------


    public Map loadProzessGraph(String path)
    {
        // Parses a process diagram with ParseGraphXML and returns buildSummary's map of its graph
        // properties, or null for a null or empty path or a failed parse.
        Map map = null;
        //-----------------------
        if ( (path == null) || (path.length() < 1)) return map;

        ParseGraphXML  ReadFile = new ParseGraphXML();
        boolean        ok = ReadFile.parseFile(path, true);
        if (ok == false) return map;

        Map props = ReadFile.getCompleteGraphProps();
        map = buildSummary(props, 200);
        return map;
    }
    //--------------------------------------------------------------------------


    public Map loadTransaktionGraph(String path)
    {
        // Same as loadProzessGraph, but parses transaction diagrams with TextGraphParser.
        Map map = null;
        //-----------------------
        if ( (path == null) || (path.length() < 1)) return map;

        TextGraphParser ReadFile = new TextGraphParser();

        boolean  ok = ReadFile.parseFile(path, true);
        if (ok == false) return map;

        Map props = ReadFile.getCompleteGraphProps();
        map = buildSummary(props, 300);
        return map;
    }
    //--------------------------------------------------------------------------


    private Map buildSummary(Map props, int type)
    {
        // Turns graph properties into flags: CATEGORY.PROZESSOWNER always, other CATEGORY.*
        // Booleans only for categories isCategoryEnabled accepts, owner text, LOCAL_LINKS and an
        // optional Color; null only when props is null.
        Map        map = null;
        if (props == null) return map;


        int          size;
        List         nodeProps;
        String       nzPath = null;

        nodeProps = (props != null) ? (List) props.get("GRAPH.NZ") : null;
        size = (nodeProps != null) ? nodeProps.size() : 0;
        // Only the first GRAPH.NZ entry is used, and prepareGraphNZ runs with it, or with null
        // when there is none, before any isCategoryEnabled query below.
        if (size > 0) nzPath = (String) nodeProps.get(0);

        SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzPath);

        // One ID parser serves the owner ID and every ID list checked for LOCAL_LINKS, each use
        // starting with setIdText.
        IdProperty_Array  idArr = new IdProperty_Array();

        map = new HashMap();
        Object     obj;
        String     pname, catText;
        boolean    catEnabled;
        boolean    catOK = false;
        List tvl = null;
        int  catCount = 0;

        // Counts enabled names of graphPropNames that have a non-null value in props, whatever
        // that value holds; an empty list still counts.
        for (int jj=0,size1=graphPropNames.size(); jj<size1; jj++)
        {
            pname = (String) graphPropNames.get(jj);

            catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
            if (catEnabled == false) continue;

            obj = hasKey(props, pname);
            if (obj == Boolean.TRUE) catCount++;
        }
        // Takes the owner back out of the count so the owner block decides it. E.g. owner enabled
        // with non-blank text plus two other present categories: loop 3, decrement 2, owner block
        // 3; with blank owner text the count stays 2; with no owner list the else branch restores
        // it.
        catCount--;

        //--------------------------------
        map.put("CATEGORY.PROZESSOWNER", Boolean.FALSE);

        pname = "GRAPH.PROZESSOWNER";

        tvl = (List) props.get(pname);
        size = (tvl != null) ? tvl.size() : 0;
        if (size > 0) {
            catText = StringUtil.toStringOrNull(tvl.get(0));
            catText = StringUtil.trim(catText);
            catOK = ((catText != null) && (catText.length() > 0));

            if (catOK) {
                catCount++;
                map.put("CATEGORY.PROZESSOWNER.TEXT", catText);

                pname = "GRAPH.PROZESSOWNER.ID";

                tvl = (List) props.get(pname);
                size = (tvl != null) ? tvl.size() : 0;
                if (size > 0) {
                    idArr.setIdText( StringUtil.toStringOrNull(tvl.get(0)) );
                    // When the first owner ID is a text ID, IdProperty_Mgr's display text for the
                    // owner text replaces the trimmed text in the map; a null result keeps the
                    // trimmed text.
                    if (idArr.isTextIdAt(0) == true) {
                        catText = IdProperty_Mgr.Instance().getDisplayTextForID(
                            "IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT",
                            true, "GRAPH.PROZESSOWNER", catText);
                        if (catText != null) map.put("CATEGORY.PROZESSOWNER.TEXT", catText);
                    }
                }
            }

            map.put("CATEGORY.PROZESSOWNER", catOK);
        }
        else catCount++;


        pname = "GRAPH.UDOKUMENT";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {

            // The graph-level key is tried first; when absent, the node-level key decides, so the
            // flag is TRUE if either level has it. EQUIPMENT, INPUT, OUTPUT, DOKUMENT and VPROZESS
            // use the same fallback; the other categories check only the graph key.
            obj = hasKey(props, pname);
            map.put("CATEGORY.UDOKUMENT", obj);
            if (obj != Boolean.TRUE) {
                obj = hasKey(props, "NODE.UDOKUMENT");
                map.put("CATEGORY.UDOKUMENT", obj);
            }
        }


        pname = "GRAPH.NORM";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.NORM", obj);
        }


        pname = "GRAPH.EQUIPMENT";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.EQUIPMENT", obj);
            if (obj != Boolean.TRUE) {
                obj = hasKey(props, "NODE.EQUIPMENT");
                map.put("CATEGORY.EQUIPMENT", obj);
            }
        }


        pname = "GRAPH.EQUIPMENT.NOTFALL";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.EQUIPMENT.NOTFALL", obj);
        }


        pname = "GRAPH.INPUT";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.INPUT", obj);
            if (obj != Boolean.TRUE) {
                obj = hasKey(props, "NODE.INPUT");
                map.put("CATEGORY.INPUT", obj);
            }
        }


        pname = "GRAPH.OUTPUT";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.OUTPUT", obj);
            if (obj != Boolean.TRUE) {
                obj = hasKey(props, "NODE.OUTPUT");
                map.put("CATEGORY.OUTPUT", obj);
            }
        }


        pname = "GRAPH.KENNZAHL";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.KENNZAHL", obj);
        }


        pname = "GRAPH.KENNZAHL.NOTFALL";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.KENNZAHL.NOTFALL", obj);
        }


        pname = "GRAPH.AUDIT";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.AUDIT", obj);
        }


        pname = "GRAPH.DOKUMENT";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.DOKUMENT", obj);
            if (obj != Boolean.TRUE) {
                obj = hasKey(props, "NODE.DOKUMENT");
                map.put("CATEGORY.DOKUMENT", obj);
            }
        }


        pname = "GRAPH.DOKUMENT.NOTFALL";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.DOKUMENT.NOTFALL", obj);
        }


        // GRAPH.VPROZESS still gets its flag here, but since graphPropNames no longer holds it, it
        // neither adds to catCount nor takes part in the LOCAL_LINKS ID check.
        pname = "GRAPH.VPROZESS";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.VPROZESS", obj);
            if (obj != Boolean.TRUE) {
                obj = hasKey(props, "NODE.VPROZESS");
                map.put("CATEGORY.VPROZESS", obj);
            }
        }


        pname = "GRAPH.ROLLE";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.ROLLE", obj);
        }


        pname = "GRAPH.ROLLE.NOTFALL";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.ROLLE.NOTFALL", obj);
        }


        pname = "GRAPH.WERKZEUG";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.WERKZEUG", obj);
        }


        pname = "GRAPH.CHANCE";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.CHANCE", obj);
        }


        pname = "GRAPH.RISIKO";
        catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);
        if (catEnabled) {
            obj = hasKey(props, pname);
            map.put("CATEGORY.RISIKO", obj);
        }
        //--------------------------------

        if (catCount > 0) {
            catOK = true;
            for (int jj=0,size1=graphPropNames.size(); jj<size1; jj++)
            {
                pname = (String) graphPropNames.get(jj);
                catEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(pname);

                obj = hasKey(props, pname);
                if ((catEnabled) && (obj == Boolean.TRUE)) {
                    if (containsOnlyIds(props, pname+".ID", idArr) == false) {
                        catOK = false;
                        break;
                    }
                }
            }
            map.put("LOCAL_LINKS", catOK);
        }
        else map.put("LOCAL_LINKS", Boolean.FALSE);


        pname = "GRAPH.COLOR_IN_PK";
        obj   = props.get(pname);
        // Only a non-empty List is used; its first element is turned into text and parsed, and the
        // first Color of the result is kept.
        tvl   = (obj instanceof List) ? (List)obj : null;
        size  = (tvl != null) ? tvl.size() : 0;
        if (size > 0) {
            catText = StringUtil.toString(tvl.get(0), true, "");

            Color  color;
            color = TextBgColorPanel.parseColors(catText)[0];
            if (color != null) {
                // Stored under the same GRAPH.COLOR_IN_PK key that ColorResolver reads; a null
                // parsed color adds no entry.
                map.put(pname, color);
            }
        }
       
        return map;
    }
    //--------------------------------------------------------------------------


    private Boolean hasKey(Map props, String pname)
    {
        // Returns the shared Boolean.TRUE and Boolean.FALSE constants, so the == Boolean.TRUE
        // comparisons in buildSummary work; a key mapped to null counts as absent.
        return (props.get(pname) != null) ? Boolean.TRUE : Boolean.FALSE;
    }
    //--------------------------------------------------------------------------


    private boolean containsOnlyIds(Map props, String pname, IdProperty_Array idArr)
    {
        // Joins all list elements with no separator and asks idArr whether the joined text holds
        // only IDs, e.g. entries x and y are checked as xy; a missing or empty list, or a null
        // idArr, yields false.
        boolean result = false;
        List list   = (List) props.get(pname);
        int size = (list != null) ? list.size() : 0;
        if (size < 1) return result;

        StringBuffer sb = new StringBuffer();
        for (int ii=0; ii<size; ii++) {
            sb.append( list.get(ii) );
        }
        pname = sb.toString();

        if (idArr != null) {
            idArr.setIdText(pname);
            result = idArr.containsOnlyIds();
        }

        return result;
    }
    //--------------------------------------------------------------------------

}
