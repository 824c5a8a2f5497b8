package selrotia.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;

import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import app.util.URLUtil;

import selrotia.EytFileFilter;
import selrotia.FeatureFlags;
import selrotia.Main_Frame;
import selrotia.RefPath;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.explore.ExplorerTreeNode;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.namesort.NameSort;
import selrotia.rtf.rtfeditor.RTF_Util;

/** Utilities to handle and resolve links in PROZESSMODELL nodes.
 */
public final class ProzessModell_Util
{
    
    /** Wiederverwendbares Properties Objekt für das Parsen.*/         
    private static TsProperties sharedProps = new TsProperties();     
        
   //-----------------------------------------------------------------------------------

    public static List<Properties> analyzeNodeProps(Graph mainG, int sortType) {
        List<Properties> lResult = null;
        if (mainG == null) return lResult;
        switch (sortType) {
        case 1:
            DiagAnalyze2 obj1 = new DiagAnalyze2();
            List<Properties> lst1 = obj1.analyzeNodeProperties(mainG);
            lResult = NameSort.sortPropertiesByKey(lst1, "NODE.TEXT");
            break;
        case 2:
            obj1 = new DiagAnalyze2();
            List<Node> lNodes2 = obj1.getSortedNodes(mainG, true);               
            lResult = obj1.buildNodeProperties(mainG, lNodes2);
            break;
        default:
            lResult = new DiagAnalyze2().analyzeNodeProperties(mainG);
        }
        return lResult;
    }
    
    public static List<Node> getSortedNodes(Graph mainG, int sortType) {
        List<Node> lResult = null;
        if (mainG == null) return lResult;
        switch (sortType) {
        case 1:
            DiagAnalyze2 obj1 = new DiagAnalyze2();
            List<Node> lst1 = obj1.getSortedNodesList0(mainG);
            lResult = NameSort.sortNodesByProp(lst1, "NODE.TEXT");
            break;
        case 2:
            obj1 = new DiagAnalyze2();
            lResult = obj1.getSortedNodes(mainG, true);               
            break;
        default:
            lResult = new DiagAnalyze2().getSortedNodesList0(mainG);
        }
        return lResult;
    }    
    //----------------------------------------------------------------------------------------
    
    public static List<RefPath> collectRefsFromPath(String mainPath, boolean inclIndex, boolean followModels, boolean bSort,
                                                     int sortType, boolean followChains, boolean followProcessLinks,
                                                     Object stopObject) {
        GraphPath gPath = new GraphPath();
        gPath.path = mainPath;
        gPath.loadGraphFromFile();
        return collectRefsFromGraphPath(gPath, inclIndex, followModels, bSort, 
                                         sortType, followChains, followProcessLinks, 
                                         stopObject);
    } // method
    
    
    public static List<RefPath> collectRefsFromGraphPath(GraphPath gPath, boolean inclIndex, boolean followModels, boolean bSort,
                                                         int sortType, boolean followChains, boolean followProcessLinks,
                                                         Object stopObject) {
        List<RefPath> lResult = collectRefsRecursive(gPath, inclIndex, followModels, new HashSet<GraphPath>(), bSort, 
                                                      sortType, followChains, followProcessLinks, stopObject);
        // The result is never null, so callers can iterate it without a check.
        if (lResult == null) lResult = new ArrayList<RefPath>();
        // Sorting also removes duplicates while keeping the first occurrence, since models and
        // chains reached along several paths can give the same reference more than once.
        if (bSort) lResult = ListUtil.distinctOrdered(lResult);
        return lResult;
    } // method
    
    //-------------------------------------------------------------------------------------
    
    /** private Recursive method for collecting process links in graph.
     *  @param curGPath - [I] current path to process
     *  @param inclIndex - [I] passed to RefPath.create
     *  @param followModels - [I] if true, descend into linked process models
     *  @param visitedSet - [O] all visited sub process models
     *  @param bSort - [I] passed on to the chain evaluation
     *  @param followChains [I] if true, parse and include all tasks from linked chains.
     *  @param followProcessLinks [I] if true, use enabled ELE links of chain nodes.
     *  @return - list of references 
     */
     private static List<RefPath> collectRefsRecursive(GraphPath curGPath, boolean inclIndex, boolean followModels,
                                                       Set<GraphPath> visitedSet, boolean bSort, int sortType,
                                                       boolean followChains, boolean followProcessLinks,
                                                       Object stopObject) {
         List<RefPath> lResult = new ArrayList<RefPath>();
         Graph mainG = null;     
         if (curGPath == null) return lResult;
         mainG = curGPath.graph;
         if (mainG == null) mainG = curGPath.loadGraphFromFile();
         // Only process models (graph type code 500) are scanned; any other graph, including one
         // that failed to load, yields an empty list.
         if (SelroTiaUtil.detectGraphTypeFromGraph(mainG, 0) != 500) return lResult;
         List<Node> lNodes = getSortedNodes(mainG, sortType);               
         int count = (lNodes != null) ? lNodes.size() : 0;
         if (count < 1) return lResult;
         // The current path is marked before its nodes are walked, so a model that links back to
         // itself or to an ancestor is not descended into again and the recursion ends.
         visitedSet.add(curGPath);          
                 
         String projectDir = SelroTiaProps.Instance().getProjectDir();
         Properties nProps = null;
         Node mNode = null;
         int nType = -1;
         // The stop object is checked before every node, so a stop request ends the walk early and
         // returns the references found so far.
         for (Iterator<Node> it1 = lNodes.iterator(); it1.hasNext() && !ThreadUtil.queryStopObject(stopObject);) {
             mNode = it1.next();
             nProps = (mNode != null) ? mNode.getNodeProps() : null;
             
             // Pruefe, ob Prozesskette oder Prozessmodell
             if ((nProps != null) && (nProps.size() >= 1)) {
                 // The type code comes from ACTIVE in NODE.PKOPEN; a node with no ACTIVE entry
                 // counts as a chain link (100).
                 nType = getTypeCodeFromMap(nProps);
                 if (followModels && nType == SelroTiaUtil.typeProcessModel) {
                     String modelFile = getProzessmodellLink(nProps);
                     // Model links are resolved only below the project's PROZESSMODELLE folder;
                     // for example the link "A/B" becomes projectDir + "/PROZESSMODELLE/A/B.eyt".
                     String mPath = projectDir + "/PROZESSMODELLE/" + modelFile + ".eyt";
                     GraphPath modelPath = new GraphPath();
                     modelPath.path = mPath;
                     // Visited entries are compared by GraphPath equality, so paths spelled
                     // differently for the same file count as different models.
                     if (!visitedSet.contains(modelPath)) {
                         // The model is marked before it is loaded, so a file that fails to import
                         // is still not tried again in this walk.
                         visitedSet.add(modelPath);
                         Graph subModelGraph = GraphExportUtil.Instance().importGraph(mPath, true);
                         if (subModelGraph != null) {
                             modelPath.graph = subModelGraph;
                             // Referenzen sammeln und Ergebnis hinzufügen
                             List<RefPath> subList = collectRefsRecursive(modelPath, inclIndex, followModels, 
                                                                         visitedSet, bSort, sortType, 
                                                                         followChains, followProcessLinks, stopObject);
                             if ((subList != null ? subList.size() : 0) > 0) {
                                 lResult.addAll(subList);
                             }
                         } 
                     } // if modell gefunden?
                 } else if (followChains && nType == SelroTiaUtil.typeProcessChain) {
                     // The raw PK_OPEN text is kept here because getEleTypeValue parses it again
                     // in the shared parser.
                     String pk = nProps.getProperty("NODE.PKOPEN", null);
                     boolean bFound = false;
                     String pkLink = StringUtil.toString(getChainLink(mNode), true, null);
                     if ((pkLink != null) && (pkLink.length() > 0)) {                        
                         // With followProcessLinks set, an enabled ELE entry takes precedence over
                         // the chain file: any ELE_TYPE marks the node as handled, but only type
                         // "P" yields a reference.
                         if (followProcessLinks)
                         { // Special treatment for process links in chains
                             String eleType = ProzessModell_Util.getEleTypeValue(pk, true);
                             if (eleType != null) {
                                 bFound = true;
                                 if (eleType.equals("P")) {
                                     String refFile = getEleValue(mNode);
                                     if ((refFile != null) && (refFile.length() > 0)) {
                                         RefPath myPath = RefPath.create(refFile, projectDir + "/" + refFile + ".eyt", inclIndex);
                                         if (myPath != null) {
                                             myPath.extra1 = Node_Util.getNodeId(mNode, "");
                                             lResult.add(myPath);                                         
                                         }
                                     }
                                 } //if
                             } //if
                         } //if
                         // The chain file is read only when no enabled ELE entry handled the node.
                         if (!bFound) {
                             // Andernfalls erzeuge Pfad zu Prozesskettendatei
                             String chainPath = projectDir + "/PROZESSKETTEN/" + pkLink + ".eyt";
                             // Lade Tasks aus der Kette und erzeuge Referenzen
                             List<RefPath> subList = ProcessChainUtil.getPRefs(chainPath, inclIndex, bSort, stopObject);
                             if ((subList != null ? subList.size() : 0) > 0) {
                                 lResult.addAll(subList);
                             }
                         } //if
                     } //if
                 } //if
                 
                 // Fall 2: Prozess
                 if (nType == SelroTiaUtil.typeProcess) {
                     String refFile = StringUtil.trim(getProzessLinkOf(mNode));
                     if ((refFile != null) && (refFile.length() > 0)) {
                         RefPath myPath = RefPath.create(refFile, projectDir + "/PROZESSE/" + refFile + ".eyt", inclIndex);
                         if (myPath != null) {
                             myPath.extra1 = Node_Util.getNodeId(mNode, "");
                             lResult.add(myPath);
                         }                     
                     } //if
                 } //if                           
             } //if -> nProps != null...

         } //for
         
         return lResult;
     }    
     
     //---------------------------------------------------------------------------
    
    /** Collect all references from all process models below a directory of the
     *  PROZESSMODELLE folder of the project.
     *  
     * @param modelDir - [I] directory below PROZESSMODELLE.
     * @return List of RefPath objects. The part 'extra1' contains the ID of the referencing node.
     */
    public static List<RefPath> collectRefsFromModelDir(String modelDir, boolean inclIndex, boolean followModels, boolean bSort,
                                                        int sortType,                                                         
                                                        boolean followChains, boolean followProcessLinks,
                                                        boolean[] stopObject) {
        List<RefPath> lResult = new ArrayList<RefPath>();
        // Separators are unified first, because the prefix check below compares against a path
        // built with "/".
        modelDir = File_Util.Instance().convertFileSeparator(modelDir, false);
        if (!File_Util.Instance().isAbsolutePath(modelDir)) {
            modelDir = File_Util.Instance().getCanonicalPath(modelDir, false, 0);
        } //if
        if (modelDir == null || modelDir.length() < 1) return lResult;
        
        // Prüfe, ob modelDir im PROZESSMODELLE-Verzeichnis liegt:
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String prozModelleDir = projectDir + "/PROZESSMODELLE/";
        // Directories outside the project's PROZESSMODELLE folder are rejected, so this never
        // scans foreign model files.
        if (!modelDir.startsWith(prozModelleDir)) {
            return lResult;
        } //if
        
        List<File> lFiles = null;
        // Files are listed only through the explorer tree; without that tree no files are found
        // and the result stays empty.
        if (FileTreeTabbedPane.getInstance() != null) {
            ExplorerTreeNode foundNode = FileTreeTabbedPane.findCachedNode("PROZESSMODELLE", modelDir);
            lFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSMODELLE", foundNode, true);           
        } //if
        
        int fcount = (lFiles != null) ? lFiles.size() : 0;
        for (int i = 0; i < fcount; i++) {    
            File myF = lFiles.get(i);
            String myPath = myF.getPath();
            Graph myG = GraphExportUtil.Instance().importGraph(myPath, true);
            GraphPath myGPath = new GraphPath();
            myGPath.graph = myG;
            myGPath.path = myPath;
            // Each file starts its own visited set, so a sub model shared by several files in the
            // directory is collected once for each of them.
            List<RefPath> cand1 = collectRefsFromGraphPath(myGPath, inclIndex, followModels, bSort, 
                                       sortType, followChains, followProcessLinks, stopObject);
            if (cand1 != null) lResult.addAll(cand1);
        } //for        

        return lResult;
    }    
    
    //--------------------------------------------------------------------------
    
    /** Sammle alle Textdokument-Dateien, die durch PK_OPEN Links im Modell referenziert sind.
     *  @param mainG - [I] Graph to process
     *  @param inclIndex - [I] flag for (first) insert index (RefPath.idx)
     *  @param sort - [I] flag for sorting results.
     *  @return List of RefPath objects, der String enthält den T-Link wenn er vorhanden ist, andernfalls 
     *  die Referenzen aus der verknüpften Prozesskette. 
     */
    public static List<RefPath> collectTextRefs(Graph mainG, boolean inclIndex, boolean sort, Object stopObject) {
        List<RefPath> lResult = new ArrayList<RefPath>();
        if (mainG == null) return lResult;
        if (SelroTiaUtil.detectGraphTypeFromGraph(mainG, 0) != 500) return lResult;
        Collection<Node> cNodes = mainG.getNodes();
        int count = (cNodes != null) ? cNodes.size() : 0;
        if (count < 1) return lResult;
        
        
        Properties nProps = null;
        Node mNode = null;
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String prName = null;
        String textFileName = null;
        String textDir = projectDir + "/TEXTE/";
        RefPath rPath = null;
        String aLink = null;
        // The label lets each case move on to the next node once it has produced a reference, so a
        // node gives either a text link or chain references, never both.
        nextNode:
        for (Iterator<Node> it1 = cNodes.iterator(); it1.hasNext() && !ThreadUtil.queryStopObject(stopObject);) {
            mNode = it1.next();
            nProps = (mNode != null) ? mNode.getNodeProps() : null;            
            // CASE1: PKOPEN Verknuepfung zu Textdokument 
            if ((nProps != null) && (nProps.size() >= 1)) {
                // CASE1 applies only when ACTIVE is "T"; a T value without a directory is placed
                // below TEXTE and gets the .eyt suffix, so "Doc1" becomes projectDir +
                // "/TEXTE/Doc1.eyt".
                prName = getTaskLink(nProps);
                if ((prName != null) && (prName.length() > 0)) {
                    textFileName = prName;
                    if (!File_Util.Instance().isAbsolutePath(textFileName)) {
                        textFileName = textDir + textFileName;
                    } //if
                    if (!StringUtil.endsWithOptionalCase(textFileName, ".eyt", true)) {
                        textFileName += ".eyt";
                    } //if
                    rPath = RefPath.create(prName, textFileName, inclIndex);
                    if (rPath != null) lResult.add(rPath);
                    continue nextNode;
                } //if
                
                // CASE2: Verweis auf Prozesskette: Lade alle Dateien aus der Kette und
                //   erzeuge Referenzen
                aLink = StringUtil.trim(getChainLink(mNode));
                if ((aLink != null) && (aLink.length() >= 1)) {
                    List<RefPath> prList = ProcessChainUtil.getTRefs(projectDir + "/PROZESSKETTEN/" + aLink + ".eyt", 
                                                                     inclIndex, sort, stopObject);
                    int aNum = (prList != null) ? prList.size() : 0;
                    if (aNum > 0) lResult.addAll(prList);
                    continue nextNode;
                } //if
            } // if (props != null)            
        } //for
        
        return lResult;
        
    }

    public static List<RefPath> collectTextRefsFromPath(String mainGPath, boolean inclIndex, boolean sort, Object stopObject) {
        GraphPath gPath = new GraphPath();
        gPath.path = mainGPath;
        Graph mG = gPath.loadGraphFromFile();
        
        return collectTextRefs(mG, inclIndex, sort, stopObject);
    }
    

    /** Sammle alle Textdokument-Referenzen des Modells in gPath.
    *  @param gPath - [I] input to scan, loaded from file if it has no graph
    *  @param inclIndex [I] whether to insert the index to the part RefPath.idx.
    *  @return List of RefPath objects.
    */
   public static List<RefPath> collectChainRefsFromGraphPath(GraphPath gPath, boolean inclIndex, boolean bSort, boolean[] stopObject) {
       List<RefPath> lResult = new ArrayList<RefPath>();
       Graph mainG = null;     
       if (gPath == null) return lResult;
       mainG = (gPath.graph != null) ? gPath.graph : gPath.loadGraphFromFile();
       return collectTextRefs(mainG, inclIndex, bSort, stopObject);

    }

    /** Sammle alle Prozessketten-Dateien, die durch Link Attribute im Modell referenziert sind.
     *  @return List of RefPath objects, the part RefPath.extra1 contains the ID of the referencing node.
     */
    public static List<RefPath> collectChainRefs(Graph mainG, boolean includeName, boolean bSort, boolean[] stopObject) {
        List<RefPath> lResult = new ArrayList<RefPath>();
        Properties nProps = null;
        Node mNode = null;
        if (mainG == null) return lResult;
        if (SelroTiaUtil.detectGraphTypeFromGraph(mainG, 0) != 500) return lResult;
        Collection<Node> cNodes = mainG.getNodes();
        int count = (cNodes != null) ? cNodes.size() : 0;
        if (count < 1) return lResult;
        
        
        String projectDir = SelroTiaProps.Instance().getProjectDir();        
        String aLink = "";
        String prName = "";
        String chainFileName = "";        
        nextNode:
        for (Iterator<Node> it1 = cNodes.iterator(); it1.hasNext() && !ThreadUtil.firstElementTrue(stopObject);) {
            mNode = it1.next();
            nProps = (mNode != null) ? mNode.getNodeProps() : null;
            
            // CASE1: PKOPEN Verknuepfung zur Prozesskette
            if ((nProps != null) && (nProps.size() >= 1)) {
                // An explicit PK link is resolved like a text link: relative names go below
                // PROZESSKETTEN and get .eyt if it is missing.
                aLink = getProzessketteLink(nProps);
                if ((aLink != null) && (aLink.length() > 0)) {
                    chainFileName = aLink;
                    if (!File_Util.Instance().isAbsolutePath(chainFileName)) {
                        chainFileName = projectDir + "/PROZESSKETTEN/" + chainFileName;
                    } //if
                    if (!StringUtil.endsWithOptionalCase(chainFileName, ".eyt", true)) {
                        chainFileName += ".eyt";
                    } //if
                    RefPath rPath = RefPath.create(aLink, chainFileName, includeName);
                    if (rPath != null)
                    {   rPath.extra1 = Node_Util.getNodeId(mNode, "");
                        lResult.add(rPath);
                    } //if
                    continue nextNode;
                } //if
                
                // This branch is reached for nodes without PK_OPEN and uses the node text as the
                // chain name; the name is not checked for an existing file.
                aLink = StringUtil.trim(getChainLink(mNode));
                if ((aLink != null) && (aLink.length() >= 1)) {
                    prName = projectDir + "/PROZESSKETTEN/" + aLink + ".eyt";
                    RefPath rPath2 = RefPath.create(aLink, prName, includeName);
                    // RefPath.create returned null is not handled here, unlike in the branch
                    // above.
                    rPath2.extra1 = Node_Util.getNodeId(mNode, "");
                    lResult.add(rPath2);
                }
            }
        } //for
        
        return lResult;
    } //method

    public static List<RefPath> collectChainRefsFromString(String mainGPath, boolean inclIndex, boolean bSort, boolean[] stopObject) {
        GraphPath gPath = new GraphPath();
        gPath.path = mainGPath;
        Graph mG = gPath.loadGraphFromFile();
        List<RefPath> procRefs = collectChainRefs(mG, inclIndex, bSort, stopObject);
        return procRefs;
    }

    public static List<RefPath> collectChainRefsFromPathObj(GraphPath gPath, boolean inclIndex, boolean bSort, boolean[] stopObject) {
        List<RefPath> lResult = new ArrayList<RefPath>();
        Graph mainG = null;     
        if (gPath == null) return lResult;
        mainG = (gPath.graph != null) ? gPath.graph : gPath.loadGraphFromFile();
        
        List<RefPath> procRefs = collectChainRefs(mainG, inclIndex, bSort, stopObject);
        return procRefs;
    }

    /** Sammle die PK_OPEN Verknüpfungen aller echten Nodes einer Modelldatei.
    *  @param filePath - [I] model file to import
    *  @return List of RefPath objects: path = resolved target file, ref = link value,
    *          extra1 = ACTIVE type of the link.
    */
   public static List<RefPath> collectImportedRefs(final String filePath, Object stopObject) {
       List<RefPath> targetList = new ArrayList<RefPath>();
       if (filePath == null) return targetList;
       if (filePath.length() < 1) return targetList;
       
       Graph targetG = GraphExportUtil.Instance().importGraph(filePath, true);
       if (targetG == null) {
           return targetList;
       }
                               
       Collection<Node> nodeList = targetG.getNodes();
       Node node = null;
       Properties nodeProps;
       RefPath rPath;
       
       nextNode:
       for (Iterator<Node> iter = nodeList.iterator(); iter.hasNext() && !ThreadUtil.queryStopObject(stopObject);) {
           node = iter.next();
           // Only real nodes are considered, so helper nodes are skipped.
           if (!node.isRealNode()) continue nextNode;
           
           Node_Util.getNodeId(node, "");
           nodeProps = node.getNodeProps();
           String linkValue = resolveLinkFromMap(nodeProps, null);
           String pkOpenValue = getPkOpenOrDefault(nodeProps, null);
        
           // Nur Nodes mit PK_OPEN Attribut berücksichtigen
           if (pkOpenValue == null || pkOpenValue.length() < 1) continue nextNode;
           
           String targetPath = resolveFileForLink(pkOpenValue, null);
           resolveLink(pkOpenValue, null);
           // A fresh parser is used for ACTIVE here, since the helper calls above reuse the shared
           // one; a missing ACTIVE gives "PK".
           String activeType = new TsProperties(pkOpenValue).getProperty("ACTIVE", "PK");
           rPath = new RefPath();
           rPath.path = targetPath;
           rPath.ref = linkValue;
           rPath.extra1 = activeType;
           targetList.add(rPath);
       } //for
            
       return targetList;
   } // method

    

    //-------------------------------------------------------------------------
    // BEGIN: Kette-Prozess-Verknüpfung
    
    /** Get chain link for knoten.
     * @see getProzessketteLink(Map)
     *  @param mNode NODE to interrogate.
     *  @return Proc chain link in node or null.
     */
    public static String getChainLink(Node mNode) {
        String aLink = null;
        if (mNode == null) return aLink;
        return getProzessketteLink(mNode.getNodeProps());    
    }
    
    /** Extrahiere Prozesskettenlink aus den Nodeproperties.
     *  Ohne PK_OPEN Attribut wird der Text des Nodes verwendet.
     *  @param nProps Node props map
     *  @return name of proc chain (no .eyt suffix) or null.
     */
    public static String getProzessketteLink(Map nProps) {
        String aLink = null;
        if (nProps == null) return aLink;  
        boolean ready = false;
        boolean hasPK = false;
        String pkLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null);
        String name = null;
        if ((pkLink != null) && (pkLink.length() > 0)) {
            hasPK = true;
            name = getPkValue(pkLink);
            if ((name != null) && (name.length() > 0)) {
                ready = true;
                aLink = name;
            } //if
        } //if     
        
        // Node text is used only when there is no PK_OPEN at all; a PK_OPEN whose ACTIVE is not PK
        // returns null instead of the text.
        if (!ready && !hasPK) {
            // Pruefe, ob Prozesskette in TEXT-Property
            name = MapUtil.evalTo_String(nProps, "NODE.TEXT", null);
            if ((name != null) && (name.length() > 0)) {
                // The node text can be RTF, so it is turned into plain text before being used as a
                // chain name.
                name = StringUtil.toString(RTF_Util.Instance().getTextAs(name, true, true, ""), true, "");
                if ((name != null) && (name.length() > 0)) {
                    aLink = name;
                } //if
            } //if
        } //if 
                
        return aLink;
    } //method


    /** Extract proc chain name from PK_OPEN data.
     *  @param a_data PK_OPEN attribute value.
     *  @return proc chain file name or null.
     */
    public static String getPkValue(String a_data) {
        String name = null;
        String prop_data = StringUtil.toString(a_data, true, "");
        if ((prop_data != null) && (prop_data.length() >= 1)) {
            // The shared parser is cleared and refilled on every call, so any value read from it
            // before is lost; callers must take what they need before calling another parse
            // helper, and concurrent calls from several threads would overwrite each other's data.
            sharedProps.clear();
            sharedProps.putAllParsed(prop_data);
            // ACTIVE defaults to PK, so data without ACTIVE is read as a chain link.
            String typeStr = sharedProps.getProperty("ACTIVE", "PK");                               
            if (typeStr.equals("PK")) {
                String value = sharedProps.getProperty("PK", null);
                if ((value != null) && (value.length() >= 1)) {
                    name = value;
                } //if
            } //if
        } //if
        
        return name;    
    }

    
    /** Get ELE_TYPE value.
     *  @param a_data PK_OPEN attribute value.
     *  @param isProperties [bool] if true, return null unless ELE_ENABLED is set.
     *  @return ELE_TYPE value or null.
     */
    public static String getEleTypeValue(String a_data, boolean isProperties) {
        String prop_data = StringUtil.toString(a_data, true, "");
        String eleHDR = null;
        if ((prop_data != null) && (prop_data.length() >= 1)) {
            sharedProps.clear();
            sharedProps.putAllParsed(prop_data);
            // With isProperties set, ELE_TYPE is returned only when ELE_ENABLED is true.
            if (isProperties && !sharedProps.getProperty("ELE_ENABLED", false)) return eleHDR;            
            eleHDR = sharedProps.getProperty("ELE_TYPE", null); 
            
        }
        return eleHDR;
    }
    

    /** Get ELE value from node property text.
     *  @param mNode Node to read
     *  @return ele value or null.
     */
    public static String getEleValue(Node mNode) {
        String aLink = null;
        if (mNode == null) return aLink;
        Properties nProps = mNode.getNodeProps();
        if (nProps == null) return aLink;
        return getEleValueFromMap(nProps);    
    }    
    
    /** Get ELE value from properties, prefixed with the directory of its ELE_TYPE.
     *  @param nProps Node properties.
     *  @return ELE value or null.
     */
    public static String getEleValueFromMap(Map nProps) {
        String aLink = null;
        if (nProps == null) return aLink;  
        String pkLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null);
        if ((pkLink != null) && (pkLink.length() >= 1)) {
            sharedProps.clear();
            sharedProps.putAllParsed(pkLink);
            if (sharedProps.getProperty("ELE_ENABLED", false)) {
                String name = sharedProps.getProperty("ELE", null);
                String typeStr = sharedProps.getProperty("ELE_TYPE", null);
                // Without a known directory prefix for ELE_TYPE the result is null even when ELE
                // is set.
                String prefix = SelroTiaUtil.getDirPrefixForTypeStr(typeStr, null);
                if ((prefix != null) && (prefix.length() > 0)) {
                    aLink = prefix + name;
                } //if
            } //if
        } //if       
        return aLink;
    } //method
    
    
    // END: Kette-Prozess-Verknüpfung
    //-------------------------------------------------------------------------
    // BEGIN: Prozess-Task-Verknüpfung
    
    /** Get process link for knoten.
     *  @param mNode NODE to interrogate.
     *  @return Process link in node or null.
     */
    public static String getProzessLinkOf(Node mNode) {
        String aLink = null;
        if (mNode == null) return aLink;
        return getProzessLink(mNode.getNodeProps());    
    }

    /** Extract process link from node properties.
     *  @param nProps Node properties.
     *  @return Name of Process ("P") or null.
     */
    public static String getProzessLink(Map nProps) {
        String aLink = null;
        if (nProps == null) return aLink;
        String propText = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null);
        if ((propText != null) && (propText.length() >= 1)) {
            aLink = getProzessLinkValue(propText);                    
        } //if
        
        return aLink;
    }
    
    /** Extract process link from text data.
     *  @param a_data Property data.
     *  @return Name of Process ("P") or null.
     */
    public static String getProzessLinkValue(String a_data) {
        String name = null;
        String prop_data = StringUtil.toString(a_data, true, "");
        if ((prop_data != null) && (prop_data.length() >= 1)) {
            sharedProps.clear();
            sharedProps.putAllParsed(prop_data);
            String typeStr = sharedProps.getProperty("ACTIVE", "PK");                               
            if (typeStr.equals("P")) {
                String value = sharedProps.getProperty("P", null);
                if ((value != null) && (value.length() >= 1)) {
                    name = value;
                } //if
            } //if
        } //if
        
        return name;    
    }
    

    /** Get task link from properties
     *  @param nProps Node properties.
     *  @return Name of task ("T") or null.
     */
    public static String getTaskLink(Map nProps) {
        String aLink = null;
        if (nProps == null) return aLink;  
        String pkLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null); 
        if ((pkLink != null) && (pkLink.length() >= 1)) {
            return getTaskLinkValue(pkLink);
        }
        
        return aLink;
    } //method
    
    /** Get task link from pkopen value
     *  @param a_data Pkopen attribute value.
     *  @return Name of task ("T") or null.
     */
    public static String getTaskLinkValue(String a_data) {
        String name = null;
        String prop_data = StringUtil.toString(a_data, true, "");
        if ((prop_data != null) && (prop_data.length() >= 1)) {
            sharedProps.clear();
            sharedProps.putAllParsed(prop_data);
            String typeStr = sharedProps.getProperty("ACTIVE", "PK");                               
            if (typeStr.equals("T")) {
                String value = sharedProps.getProperty("T", null);
                if ((value != null) && (value.length() >= 1)) {
                    name = value;
                } //if
            } //if
        } //if
        
        return name;    
    } //method
    
    // END: Prozess-Task-Verknüpfung
    //-------------------------------------------------------------------------
    // BEGIN: Prozessmodell-Modell-Verknüpfung
    
    /** Get process model link for knoten.
      *  @param mNode NODE to interrogate.
      *  @return Proc model link in node or null.
      */
     public static String getProzessmodellLinkOf(Node mNode) {
         String aLink = null;
         if (mNode == null) return aLink;
         return getProzessmodellLink(mNode.getNodeProps());    
     }

    public static String getProzessmodellLink(Map nProps) {
        String aLink = null;
        if (nProps == null) return aLink;  
        String pkLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null); 
        if ((pkLink != null) && (pkLink.length() >= 1)) {
            return getProzessmodellLinkValue(pkLink);
        }
        
        return aLink;
    } //method
    
    public static String getProzessmodellLinkValue(String a_data) {
        String name = null;
        String prop_data = StringUtil.toString(a_data, true, "");
        if ((prop_data != null) && (prop_data.length() >= 1)) {
            sharedProps.clear();
            sharedProps.putAllParsed(prop_data);
            String typeStr = sharedProps.getProperty("ACTIVE", "PK");                               
            if (typeStr.equals("PM")) {
                String value = sharedProps.getProperty("PM", null);
                if ((value != null) && (value.length() >= 1)) {
                    name = value;
                } //if
            } //if
        } //if
        
        return name;    
    } //method
        
    // END: Prozessmodell-Modell-Verknüpfung
    //-------------------------------------------------------------------------
    // BEGIN: Link docs
    
    /** Get value of EXT Link for node.
     * @see getExtLinkValue()
     * @param mNode Node to parse.
     * @return EXT Link attribute value or null.
     */
    public static String getExtLinkOf(Node mNode) {
        String aLink = null;
        if (mNode == null) return aLink;
        return getExtLink(mNode.getNodeProps());        
    }
    
    /** Get EXT link.
     *  @param nProps Node properties.
     *  @return external link (absolute or relative) or null.
     */
    public static String getExtLink(Map nProps) {
        String aLink = null;
        if (nProps == null) return aLink;  
        String pkLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null); 
        if ((pkLink != null) && (pkLink.length() >= 1)) {
            return getExtLinkValue(pkLink);
        }
        
        return aLink;
    }
    
    /** Get EXT link from pkOpen attribute value.
     * @param pkOpenValue Property attribute value.
     *  @return external link (absolute or relative) or null.
     */
    public static String getExtLinkValue(String pkOpenValue) {
        String name = null;
        String propData = StringUtil.toString(pkOpenValue, true, "");
        if ((propData != null) && (propData.length() >= 1)) {
            // Parse property data
            sharedProps.clear();
            sharedProps.putAllParsed(propData);
            String key = "EXT";
            String typeStr = sharedProps.getProperty("ACTIVE", "PK");                               
            if (typeStr.equals(key)) {
                String value = sharedProps.getProperty(key, null);
                if ((value != null) && (value.length() >= 1)) {
                    name = value;
                } //if
            } //if
        } //if
        
        return name;    
    }
    
    /** Try to resolve a link to a document to an absolute or relative path.
     *  Accepts URLs and absolute paths, then tries the path relative to the project
     *  directory, else builds it in the default document directory. The target path is not suffixed.
     *  @param defaultPath Link to resolve.
     *  @param relative [I] if true, the path in the default document directory is returned without the project directory.
     *  @param defValue Default value to return on failure.
     * @return Resolved path or given defValue on failure.
     */
    public static String resolveDocPath(String defaultPath, boolean relative, String defValue) {
        String aLink = defValue;
        String path = StringUtil.toString(defaultPath, true, "");
        if ((path == null) || (path.length() < 1)) return aLink;
        String result = null;
        // Prüfe, ob URL:
        if ((result == null) && (URLUtil.isURL(path, 0))) {
            result = path;
        }
        // Prüfe, ob absoluter Pfad auf System:
        if ((result == null) && (File_Util.Instance().isAbsolutePath(path))) {
            result = path;
        }
        // Prüfe, ob Pfad zum Projektordner passt
        if (result == null) {
            String projectDir = SelroTiaProps.Instance().getProjectDir();
            String mapPath = projectDir + "/" + path;
            // A project-relative path is taken only when the file exists; otherwise it falls
            // through to the document folder.
            if (File_Util.Instance().isFile(mapPath)) result = mapPath;
        } //if
        
        // Pfad im Standardordner
        if (result == null) {
            // The document folder comes from the project setting DEFAULT.DOC.DIR, with "DOKUMENT"
            // when it is not set.
            String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
            if (relative) {
                result = docDir + "/" + path;
            } else {
                String projectDir = SelroTiaProps.Instance().getProjectDir();
                result = projectDir + "/" + docDir + "/" + path;
            }
        } //if
        
        if (result != null) aLink = result;
        
        return aLink;
    }

    // END: Link docs
    //-------------------------------------------------------------------------
    // BEGIN: ACTIVE Werte zum Pruefen ob Verknuepfung vorhanden ist
    
    /** Get ETPRJ link of node.
     *  @param mNode Node to read
     *  @return ETPRJ link or null.
     */
    public static String getPkOpenValueOf(Node mNode, boolean ele) {
        String aLink = null;
        if (mNode == null) return aLink;
        Properties nProps = mNode.getNodeProps();
        if (nProps == null) return aLink;
        return getPkOpenValueFromMap(nProps, ele);    
    }    
    
    /** Get ETPRJ link from node props
     *  @param nProps Node properties.
     *  @return ETPRJ link in PK_OPEN attribute if found and ACTIVE=ETPRJ or null.
     */
    public static String getPkOpenValueFromMap(Map nProps, boolean ele) {
        String aLink = null;
        if (nProps == null) return aLink;  
        String pkLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null); 
        if ((pkLink != null) && (pkLink.length() >= 1)) {
            return getEtprjValue(pkLink, ele);
        }
        
        return aLink;
    } //method
    
    
    /** Extract ETPRJ path from PK_OPEN data.
     *  @param a_data PK_OPEN attribute value.
     *  @param ele [bool] if true, read entry ETPRJ, if false, ETPRJURL.
     *  @return link value if ACTIVE is ETPRJ or null.
     */
    public static String getEtprjValue(String a_data, boolean ele) {
        String name = null;
        String prop_data = StringUtil.toString(a_data, true, "");
        if ((prop_data != null) && (prop_data.length() >= 1)) {
            sharedProps.clear();
            sharedProps.putAllParsed(prop_data);
            String typeStr = sharedProps.getProperty("ACTIVE", "PK");
            if (!typeStr.equals("ETPRJ")) return name;
            String key = ele ? "ETPRJ" : "ETPRJURL";
            String value = sharedProps.getProperty(key, null);        
            if ((value != null) && (value.length() >= 1)) {
                name = value;
            } //if                            
        } //if
        
        return name;    
    } // method
        
    /** Pruefe ob Properties einen nicht leeren PK_OPEN Link haben.
     *  @param nProps NODE Properties.
     *  @return true, wenn Link vorhanden.
     */
    public static boolean hasPkOpen(Map nProps) {
        boolean rc = false;
        if (nProps == null) return rc;
        String pkOpen = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null);        
        if (pkOpen == null) return rc;
        
        String mapData = StringUtil.toString(pkOpen, true, "");                
        if ((mapData == null) || (mapData.length() < 1)) return rc;
        rc = true;
            
        return rc;        
    } //method

    /** Get pk open val or default value.
     *  @return PKOPEN value or default.
     */
    public static String getPkOpenOrDefault(Map nProps, String defValue) {
        String aLink = defValue;
        if (nProps == null) return aLink;  
        aLink = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null);
        aLink = StringUtil.toString(aLink, true, defValue);
        return aLink;
    }
    
    /** Get type code of PK_OPEN data.
     *  @see getTypeCodeFromString(String)
     *  @param mNode NODE to read.
     *  @return Type code or -1 if not specified.
     */
    public static int getTypeCodeOf(Node mNode) {
        int type = -1;
        if (mNode == null) return type;
        return getTypeCodeFromMap(mNode.getNodeProps());
    }
    
    /** Get type code of node.
     *  @see getTypeCodeFromString(String)
     *  @param nProps Node properties.
     *  @return Type code or -1 if not specified.
     */
    public static int getTypeCodeFromMap(Map nProps) {
        // Null props or a missing entry give an empty string, which has no ACTIVE and so counts as
        // PK (100).
        String data = StringUtil.toString(MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null), true, "");        
        return getTypeCodeFromString(data);
    }
    
    /** Get property text. 
     *  @param txtText raw properties data to parse.
     *  @return map text of the parsed properties.
     */
    public static String getPropertiesText(String txtText) {
        TsProperties procProps = parseProperties(txtText);
        return procProps.toMapString();
    }
     
    /** Parse PK_OPEN data as TsProperties. 
     *  @param txtText raw properties data.
     *  @return Parsed properties.
     */
    public static TsProperties parseProperties(String txtText) {
        return new TsProperties(txtText);
    }
    
    /** Get type code from the ACTIVE entry of PK_OPEN data.
     *  @param a_data PK_OPEN attribute data string.
     *  @return 500 (PM), 100 (PK), 200 (P), 300 (T), 1100 (EXT), 2100 (ETPRJ)
     *  or -1 for unknown. Default: PK (ACTIVE missing).
     */
    public static int getTypeCodeFromString(String a_data) {
        int type = -1;
        String prop_data = StringUtil.toString(a_data, true, "");    
        // An empty input still clears the shared parser, so ACTIVE falls back to "PK" and the code
        // is 100, not -1.
        sharedProps.clear();
        sharedProps.putAllParsed(prop_data);
        String typeStr = sharedProps.getProperty("ACTIVE", "PK");
        if (typeStr.equals("PM")) {
            type = 500;
        } else if (typeStr.equals("PK")) {            
            type = 100;
        } else if (typeStr.equals("P")) {            
            type = 200;
        } else if (typeStr.equals("T")) {            
            type = 300;
        } else if (typeStr.equals("EXT")) {            
            type = 1100;
        } else if (typeStr.equals("ETPRJ")) {            
            type = 2100;
        } //if
        
        return type;        
    }
    
    /** Get the link value selected by ACTIVE from the PK_OPEN attribute of a node.
     *  @param mNode Node to check.
     *  @return link value or defValue.
     */
    public static String getPkOpenOrDefaultOf(Node mNode, String defValue) {
        String aLink = defValue;
        if (mNode == null) return aLink;
        return resolveLinkFromMap(mNode.getNodeProps(), defValue);
    }
    
    /** Get link value or default value, if ACTIVE link is not found.
     * @see resolveLink()
     *  @param nProps Node properties.
     *  @return link value or defValue.
     */
    public static String resolveLinkFromMap(Map nProps, String defValue) {
        String data = StringUtil.toString(MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null), true, "");
        return resolveLink(data, defValue);
    }
        
    /** Get link value for data string.
     *  @param prop_data Properties string to evaluate with TsProperties.
     *  @param defValue Default value.
     *  @return target value or default value.
     */
    public static String resolveLink(String prop_data, String defValue) {
        String aLink = defValue;
        int typeCode =  getTypeCodeFromString(prop_data);                
        if (typeCode == SelroTiaUtil.typeProcessModel) {            
            aLink = getProzessmodellLinkValue(prop_data);            
        } else if (typeCode == SelroTiaUtil.typeProcessChain) {
            aLink = getPkValue(prop_data);            
        } else if (typeCode == SelroTiaUtil.typeProcess) {            
            aLink = getProzessLinkValue(prop_data);            
        } else if (typeCode == SelroTiaUtil.typeText) {            
            aLink = getTaskLinkValue(prop_data);            
        } else if (typeCode == SelroTiaUtil.typeExtern) {
            aLink = getExtLinkValue(prop_data);
        } else if (typeCode == SelroTiaUtil.typeEtProject) {
            aLink = getEtprjValue(prop_data, true);
        } //if        
        return aLink;       
    } // method
    
     /** Get a file path for the link identified by ACTIVE code.
      *  @param a_data Properties text.
      *  @param defValue Default value.
      *  @return target path.
      */
    public static String resolveFileForLink(String a_data, String defValue) {
        String aLink = defValue;
        int typeCode =  getTypeCodeFromString(a_data);                
        if (typeCode == SelroTiaUtil.typeProcessModel) {            
            aLink = getProzessmodellLinkValue(a_data);    
            // Link types 500, 100, 200 and 300 are made absolute per type and always end in .eyt;
            // EXT and ETPRJ go through resolveDocPath and keep their own suffix.
            aLink = SelroTiaUtil.buildAbsolutePath(aLink, typeCode, defValue);
            if (aLink != null) {
                if (!StringUtil.endsWithOptionalCase(aLink, ".eyt", true)) {
                    aLink += ".eyt";
                } //if
            } //if
        } else if (typeCode == SelroTiaUtil.typeProcessChain) {
            aLink = getPkValue(a_data);            
            aLink = SelroTiaUtil.buildAbsolutePath(aLink, typeCode, defValue);
            if (aLink != null) {
                if (!StringUtil.endsWithOptionalCase(aLink, ".eyt", true)) {
                    aLink += ".eyt";
                } //if
            } //if
        } else if (typeCode == SelroTiaUtil.typeProcess) {            
            aLink = getProzessLinkValue(a_data);                    
            aLink = SelroTiaUtil.buildAbsolutePath(aLink, typeCode, defValue);
            if (aLink != null) {
                if (!StringUtil.endsWithOptionalCase(aLink, ".eyt", true)) {
                    aLink += ".eyt";
                } //if
            } //if
        } else if (typeCode == SelroTiaUtil.typeText) {            
            aLink = getTaskLinkValue(a_data);    
            aLink = SelroTiaUtil.buildAbsolutePath(aLink, typeCode, defValue);
            if (aLink != null) {
                if (!StringUtil.endsWithOptionalCase(aLink, ".eyt", true)) {
                    aLink += ".eyt";
                } //if
            } //if
        } else if (typeCode == SelroTiaUtil.typeExtern) {
            aLink = getExtLinkValue(a_data);
            aLink = resolveDocPath(aLink, false, defValue);
        } else if (typeCode == SelroTiaUtil.typeEtProject) {
            aLink = getEtprjValue(a_data, true);
            aLink = resolveDocPath(aLink, false, defValue);
        } //if        
        return aLink;       
    } // method
    
    /** Classify the target of a PK_OPEN link.
     *  @param a_data PK_OPEN attribute value.
     *  @return 0 if no ACTIVE entry, 1 URL, 2 absolute file, 3 absolute directory,
     *          10 relative file, otherwise -1.
     */
    public static int getLinkTargetType(String a_data) {
        int type = -1;
        sharedProps.clear();
        sharedProps.putAllParsed(a_data);
        // Here a missing ACTIVE means 0, unlike getTypeCodeFromString where it means PK.
        String active = sharedProps.getProperty("ACTIVE", "");
        if ((active == null) || (active.length() < 1)) return 0;
        String target = resolveFileForLink(a_data, null);
        if ((target != null) && (target.length() > 0)) {
            if (URLUtil.isURL(target, 0)) {
                type = 1;
            } else if (File_Util.Instance().isAbsolutePath(target)) {
                if (File_Util.Instance().isFile(target)) type = 2;
                if (File_Util.Instance().isDirectory(target)) type = 3;
            } else {
                String projectDir = SelroTiaProps.Instance().getProjectDir();
                String projectPath = projectDir + "/" + target;
                // Relative targets are tested as given, relative to the working directory.
                if (File_Util.Instance().isFile(target)) type = 10;
            } //if
        } //if
        return type;
    }
    
    /** Reset the ACTIVE property value in PK_OPEN data to empty string.
     *  @param fromData the original PK_OPEN value.
     *  @return [O] updated string, or fromData on failure.
     */
    public static String stripActiveKey(String fromData) {
        String createLink = fromData;
        
        if ((fromData == null) || (fromData.length() < 1)) return createLink;
        String prop_data = StringUtil.toString(fromData, true, "");        
        sharedProps.clear();
        sharedProps.putAllParsed(prop_data);
        // Setting ACTIVE to an empty string keeps the key, so later readers find no active link
        // instead of the PK default.
        sharedProps.setValue("ACTIVE", "");   
        String mContent = sharedProps.replaceValues(null, null, null);
        
        if (mContent == null) return createLink;        
        createLink = mContent;                
        return createLink;
    } //method
    

    public static String getPkOpenOf(Node mNode) {
        String mContent = null;
        if (mNode == null) return mContent;
        Properties nProps = mNode.getNodeProps();
        return getPropertiesTextFromMap(nProps);
    }
    
    /** Get the PK_OPEN data with empty ACTIVE and PK entries.
     *  @param nProps Node props map object.
     *  @return updated PK_OPEN text or null. 
     */
    public static String getPropertiesTextFromMap(Map nProps) {
        String txtContent = null;
        if (nProps == null) return txtContent;
        String mapData = MapUtil.evalTo_String(nProps, "NODE.PKOPEN", null); 
        if ((mapData == null) || (mapData.length() < 1)) return txtContent;        
        txtContent = stripActiveAndPk(mapData);
        return txtContent;
    }
    
    /** Reset active and PK property value in PK_OPEN data to empty string.
     *  @param fromData the original PK_OPEN value.
     *  @return [O] updated string, or fromData on failure.
     */
    public static String stripActiveAndPk(String fromData) {
        String createLink = fromData;
        
        if ((fromData == null) || (fromData.length() < 1)) return createLink;
        String prop_data = StringUtil.toString(fromData, true, "");        
        sharedProps.clear();
        sharedProps.putAllParsed(prop_data);
        sharedProps.setValue("ACTIVE", "");   
        // PK is also cleared so the default PK type cannot still pick up an old chain name.
        sharedProps.setValue("PK", "");
        String mContent = sharedProps.replaceValues(null, null, null);
        
        if (mContent == null) return createLink;        
        createLink = mContent;                
        return createLink;
    } //method
    
    
     /** Deactivate all PK_OPEN entries in the EYT files of the PROZESSMODELLE folder
      *  below the current directory and save changed files.
      *  @param args unused.
      * @return Number of files written, -1 if no file was found. 
      */
    public static int deactivateAllPkOpen(String[] args) {
        int written = -1;
        
        // The scan starts from the process working directory, not the project directory.
        String dirPath = File_Util.Instance().getCanonicalPath(".", false, 0);
        String scanDirName = dirPath + "/PROZESSMODELLE/";
        System.out.println("ProzessModell_Util.deactivateAllPKOPEN: dir: " + scanDirName);
        EytFileFilter flt = new EytFileFilter(true);
        
        Vector<File> flist = File_Util.Instance().listFilesAsVector(new File(scanDirName), true, flt);                                                      
        int fcount = (flist != null) ? flist.size() : 0;
        System.out.println("found: " + fcount);
        if (fcount < 1) {
            System.out.println("Nothing to do. Done.");
            return written;
        } //if
        // From here the count starts at 0, so -1 only means that no file was found.
        written = 0;
        
        Graph myG = null;
        for (int i1 = 0; i1 < fcount; i1++) {
            String fName = flist.get(i1).getPath();                       
            fName = File_Util.Instance().getCanonicalPath(fName, false, 0);
            myG = GraphExportUtil.Instance().importGraph(fName, true);
            if (myG == null) continue;
            Collection<Node> nodes = myG.getNodes();
            int count = (nodes != null) ? nodes.size() : 0;
            if (count < 1) continue;
            int modified = 0;
            String link = null;
            for (Iterator<Node> it1 = nodes.iterator(); it1.hasNext(); ) {
                Node mNode = it1.next();
                if (mNode == null) continue;
                Properties nProps = mNode.getNodeProps();
                // Nodes without a non blank PK_OPEN are left untouched, so only nodes that had a
                // link mark the file as changed.
                if (nProps == null || !hasPkOpen(nProps)) continue;                  
                link = getPropertiesTextFromMap(nProps);
                if (link == null) continue;
                nProps.setProperty("NODE.PKOPEN", link);
                modified++;
            } // for nodes
            
            // Only changed files are written back; a failed export is printed but not counted.
            if (modified > 0) {
                boolean ok = GraphExportUtil.Instance().exportGraph(myG, fName, 0);
                if (ok) written++;
                System.out.println("wrote: " + fName + ": " + ok);
            } //if
        } //for
        
        System.out.println("wrote " + written + " files. Done.");        
        return written;
    } //method

    
    //------------------------------------------------------------------------
    
    
    /** Open the ETPRJ project linked by withNode, unless the maximum number of
     *  ETPRJ links or open projects is exceeded.
     *  @return status code, 0 if the project was opened.
     */
    public static int countEtprjNodes(Graph mainG, Node withNode) {       
        NameIndex result = checkEtprjOpen(mainG, withNode);
        System.out.println("----NODE.PKOPEN_found_etprj: " + result.name + ": " + result.index);
        return result.index;              
    }
    
    /** Open the ETPRJ link of a node.
     * @param mainG Graph containing the node.
     * @return link and status code: 0 opened, -2 too many links in graph, -3 too many open projects,
     *         lower values if link or limit are missing.
     */
    private static NameIndex checkEtprjOpen(Graph mainG, Node withNode) {
        NameIndex result = new NameIndex();
        // Each failure step sets a lower code before returning: -10 no graph, -9 no link, -8 no
        // limit text, -7 no MAX value.
        result.index = -10;
        if (mainG == null) return result;
        String etLink = getPkOpenValueOf(withNode, true);
        result.name = etLink;
        if ((etLink == null) || (etLink.length() < 1)) return result;
        result.index = -9;
        System.out.println("----NODE.PKOPEN_found_etprj=" + etLink);
        
        String limitProps = FeatureFlags.getConfiguredOverride();
        if ((limitProps == null) || (limitProps.length() < 1)) {
             return result; 
        } //if
        result.index = -8;
        
        TsProperties lProps = TsProperties.fromMapString(limitProps, Boolean.TRUE);
        Integer iMax = lProps.getPropertyInteger("MAX", null);
        if (iMax == null) {
            return result;
        }
        result.index = -7;

        int maxVal = iMax;
        int elements = ProzessModell_Util.countEtprjNodes(mainG);
        Main_Frame mainF = SelroTiaProps.Instance().getMainFrame();
        JFrame baseF = (mainF != null) ? mainF.getFrame() : null;
        // The limit MAX is compared with the number of ETPRJ nodes in the graph; with MAX 3 and 4
        // such nodes the open is refused.
        if (elements > maxVal) {
            if (baseF != null) {
                String title = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt_oeffnen") + ":";
                String msg = SelroTiaMsg.Instance().Get("&etprj.Max_Anzahl_ueberschritten");
                MessageDialogs.showMessage(baseF, title, msg);
            } //if
            result.index = -2;
            return result;
        } //if
        
        // check if too many projects are open:
        result.index = -6;
        String projectPath = StringUtil.trim(etLink);
        String cPath = File_Util.Instance().getCanonicalPath(projectPath, false, 0);
        // The path is lower-cased so that spellings that differ only in case count as one open
        // project.
        String mPath = StringUtil.toLowerCase(cPath);          
        // The project is added to the shared set before the limit test, so a refused open still
        // stays in the set.
        GraphPane.idSet.add(mPath);
        if (GraphPane.idSet.size() > maxVal) {
            if (baseF != null) {
               String title = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt_oeffnen") + ":";
               String msg = SelroTiaMsg.Instance().Get("&etprj.Max_Anzahl_bereits_geoeffnet");
               MessageDialogs.showMessage(baseF, title, msg);
            } //if
            result.index = -3;
            return result;
        } //if
        if (mainF != null) {
            mainF.changeProject(projectPath);
        } //if
        result.index = 0;
        return result;
    } //method
    
    /** Zaehle alle ETPRJ Nodes in mainG
     *  @param mainG Graph to scan
     *  @return number of PKOPEN ETPRJ Nodes, 0 if mainG is no process model
     */  
     public static int countEtprjNodes(Graph mainG) {
         int etNodes = 0;
         if (mainG == null) return etNodes;
         
         String mNodeType = mainG.getGraphType(0);
         // Only graphs whose type string is "PM" are counted.
         if (!"PM".equals(mNodeType)) return etNodes;                      
         Collection<Node> cNodes = mainG.getNodes();
         if (cNodes == null) return etNodes;                
         
         String pkLink = null;
         for (Iterator<Node> it2 = cNodes.iterator(); it2.hasNext(); ) {
             Node mNode = it2.next();
             pkLink = getPkOpenValueOf(mNode, true);
             if ((pkLink == null) || (pkLink.length() < 1)) continue;
             etNodes++;
         } //for        
         return etNodes;
   } //method
     
    /** Open the EXT link of a node.
     *  @param mNode Node to read.
     *  @return status code.
     */
    public static int openExtLinkOf(Node mNode) {
        return openExtLink(getExtLinkOf(mNode));
    }
    
    /** Open an EXT link in a background thread.
     *  @param extLink EXT link value.
     *  @return -10 if extLink is empty, otherwise -8.
     */
    public static int openExtLink(String extLink) {
        int result = -10;
        if ((extLink != null) && (extLink.length() > 0)) {
            System.out.println("----NODE.PKOPEN_found_EXT=" + extLink);
            String docPath = resolveDocPath(extLink, false, null);
            if ((docPath != null) && (docPath.length() > 0)) {
                Thread thread = new Thread(new ExtLinkOpener(docPath));
                thread.setName("open_EXT");
                thread.setDaemon(true);
                thread.start();
            } //if
            // -8 is returned whenever a link was given, even when it could not be resolved; the
            // opening itself runs on a daemon thread and is not awaited.
            result = -8;
        } //if
        return result;
    }
    
    /** Copy a process model file into the PROZESSMODELLE folder and redirect the
     *  P and PK links of its nodes to the given target files.
     *  @param srcPath - [I] model file to copy.
     *  @param targetName - [I] name or absolute path of the new model file.
     *  @param projectDirOverride - [I] project directory to use, if not empty.
     *  @param targets - [I] new link targets, keyed by the node ID in RefPath.extra1.
     *  @param eleTemplate - [I] template for ELE entries of type P, variable "prozess".
     *  @param refreshTree - [I] if true, refresh the PROZESSMODELLE tree.
     *  @return the written file or null.
     */
    public static File writeProcessModel(String srcPath, String targetName, String projectDirOverride,
                                                  List<RefFilePair> targets, String eleTemplate, boolean refreshTree) {
        File resultFile = null;
        if ((srcPath == null) || (srcPath.length() < 1)) return resultFile;
        if ((targetName == null) || (targetName.length() < 1)) return resultFile;
        int count = (targets != null) ? targets.size() : 0;
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        if ((projectDirOverride != null) && (projectDirOverride.length() > 0)) {
            projectDir = projectDirOverride;
        } //if
        String targetPath = projectDir + "/PROZESSMODELLE/" + targetName;
        if (File_Util.Instance().isAbsolutePath(targetName)) {
            targetPath = targetName;
        } //if
        if (!StringUtil.endsWithOptionalCase(targetPath, ".eyt", false)) {
            targetPath += ".eyt";
        } //if
        boolean copied = IOUtil.Instance().copyFile2(srcPath, targetPath, 0);
        // The cache entry for the target is cleared before importing, so the fresh copy is read
        // instead of an older cached graph.
        GraphExportUtil.Instance().clearFileCache(targetPath);
        if (!copied) return resultFile;
        Graph myG = GraphExportUtil.Instance().importGraph(targetPath, true);
        if (myG == null) return resultFile;
        if (myG instanceof Abstract_Graph) {
            ((Abstract_Graph) myG).updateNodeEdgeIds();
        } //if
        
        Map<Object, RefFilePair> targetMap = new HashMap<Object, RefFilePair>();
        for (int i = 0; i < count; i++) {
            RefFilePair lt = targets.get(i);
            // Targets are keyed by the node ID in extra1; a later target with the same ID replaces
            // an earlier one.
            if (lt != null) targetMap.put(lt.ref.extra1, lt);
        } //for
        
        Collection<Node> nodes = myG.getNodes();
        for (Iterator<Node> it1 = nodes.iterator(); it1.hasNext(); ) {
            Node mNode = it1.next();
            if (!mNode.isRealNode()) continue;
            RefFilePair lt = targetMap.get(Node_Util.getNodeId(mNode, ""));
            if ((lt == null) || (lt.file == null)) continue;
            Properties nProps = mNode.getNodeProps();
            String pkOpen = nProps.getProperty("NODE.PKOPEN", null);
            if ((pkOpen == null) || (pkOpen.length() < 1)) continue;
            TsProperties pkProps = new TsProperties(pkOpen);
            int typeCode = getTypeCodeFromMap(nProps);
            if (typeCode == SelroTiaUtil.typeProcess) {
                resolveFileForLink(pkProps.asString(), "");
                String link = SelroTiaUtil.convertAbsPathToName(lt.file.getPath(), 200, true, "");
                if (File_Util.Instance().isAbsolutePath(link)) {
                    // Absolute links below the project's PROZESSE folder are stored relative to
                    // it.
                    link = StringUtil.stripLeadingString(link, projectDir + "/PROZESSE/", true);
                } //if
                // All other entries of a P link are dropped; only P and ACTIVE are written back.
                pkProps.clear();
                pkProps.setValue("P", link);
                pkProps.setValue("ACTIVE", "P");
                nProps.setProperty("NODE.PKOPEN", pkProps.toPropString());
                continue;
            } //if
            if (typeCode == SelroTiaUtil.typeProcessChain) {
                resolveFileForLink(pkProps.asString(), "");
                String link = SelroTiaUtil.convertAbsPathToName(lt.file.getPath(), 100, true, "");
                if (File_Util.Instance().isAbsolutePath(link)) {
                    link = StringUtil.stripLeadingString(link, projectDir + "/PROZESSKETTEN/", true);
                } //if
                // The ELE entries are read before clearing, so they can be carried over to the new
                // PK link.
                String ele = pkProps.getProperty("ELE", null);
                String eleType = pkProps.getProperty("ELE_TYPE", null);
                String eleEnabled = pkProps.getProperty("ELE_ENABLED", null);
                pkProps.clear();
                pkProps.setValue("PK", link);
                pkProps.setValue("ACTIVE", "PK");
                if ((ele != null) && (ele.length() > 0)) {
                    pkProps.setValue("ELE", ele);
                    pkProps.setValue("ELE_TYPE", eleType);
                    pkProps.setValue("ELE_ENABLED", eleEnabled);
                } //if
                // For ELE_TYPE "P" the ELE value is rebuilt from the template with the old value
                // as variable "prozess"; the old value is used when interpolation yields no
                // result.
                if ((eleType != null) && eleType.equals("P")) {
                    Map<String, String> variables = new HashMap<String, String>();
                    variables.put("prozess", ele);
                    pkProps.setValue("ELE", StringUtil.interpolate(eleTemplate, variables, ele));
                } //if
                nProps.setProperty("NODE.PKOPEN", pkProps.toPropString());
            } //if
        } //for
        
        // The export result is not checked, so the file is returned even if writing failed.
        GraphExportUtil.Instance().exportGraph(myG, targetPath, 0);
        resultFile = new File(targetPath);
        if (refreshTree && (FileTreeTabbedPane.getInstance() != null)) {
            FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSMODELLE");
        } //if
        return resultFile;
    } //method
    
} //class
