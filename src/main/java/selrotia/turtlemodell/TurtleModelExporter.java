/*
 * Exports turtle-model copies of .eyt graph files. For a prozess, exportFile copies a template
 * graph to a target path and fills the copy's node properties from the prozess file's graph
 * properties. For a prozesskette or prozessmodell, the referenced prozesse (and, for a model, its
 * chains with their prozesse) are exported first, then the chain or model file is rewritten to
 * reference the copies. exportMatching dispatches by type, for one file or a directory, and checks
 * the Future between files. readGraphProps stores GRAPH.TEXT in graphText, which convertGraphFile
 * reads afterwards. The static helpers locate, re-export, rename or delete the configured model
 * file.
 */
package selrotia.turtlemodell;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Future;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.EytFileFilter;
import selrotia.EditorDocument;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.explore.ExplorerTreeNode;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.util.PathPair;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;
import selrotia.util.RefFilePair;
import selrotia.xmlio.ParseGraphXML;

/**
 * Processes .eyt files referenced from a .eyt file (recursive). Generate/Update
 * .eyt files for prozess, prozesskette, and prozessmodell (model of altogether
 * a process graph) combining the referenced processes and rewrite nodeProps of
 * the graph.
 *
 */
public class TurtleModelExporter {
  /**
   * The twelve GRAPH.* type keys plus a ".ID" companion for each, so 24 entries once the static
   * block has run.
   */
  static Set<String> graphKeys;
  /**
   * The ten NODE.* keys whose comma-separated values are examined in each real node by
   * collectGraphTypes and convertGraphFile; HashSet iteration order is unspecified.
   */
  static Set<String> nodeKeys;
  /**
   * nodeKeys plus a ".ID" companion for each key, 20 entries.
   */
  static Set<String> nodeKeysWithId;
  /**
   * Union of graphKeys and nodeKeysWithId (44 keys, no overlap because of the GRAPH./NODE.
   * prefixes); readGraphProps keeps only graph properties whose key is in this set.
   */
  static Set<String> allTypeKeys;
  /**
   * Keys that convertGraphFile tests as "GRAPH."+value and "NODE."+value. NODE.TEXT and GRAPH.NORM
   * are absent, so values such as TEXT never produce a fill target.
   */
  static Set<String> graphNodeKeys;
  /**
   * Type names reported by collectGraphTypes; a TreeSet, so its result map lists them in
   * alphabetical order.
   */
  static Set<String> typeNames;
  static {
    graphKeys = new HashSet<>();
    graphKeys.add("GRAPH.NORM");
    graphKeys.add("GRAPH.EQUIPMENT");
    graphKeys.add("GRAPH.INPUT");
    graphKeys.add("GRAPH.OUTPUT");
    graphKeys.add("GRAPH.KENNZAHL");
    graphKeys.add("GRAPH.DOKUMENT");
    graphKeys.add("GRAPH.VPROZESS");
    graphKeys.add("GRAPH.ROLLE");
    graphKeys.add("GRAPH.PROZESSOWNER");
    graphKeys.add("GRAPH.WERKZEUG");
    graphKeys.add("GRAPH.CHANCE");
    graphKeys.add("GRAPH.RISIKO");
    // The keys are copied to an array before the ".ID" variants are added, because adding to a
    // HashSet while iterating it would throw ConcurrentModificationException.
    String[] graphKeyList = graphKeys.toArray(new String[graphKeys.size()]);
    int graphKeyCount = graphKeyList != null ? graphKeyList.length : 0;
    for (int idx_gk = 0; idx_gk < graphKeyCount; idx_gk++) {
      graphKeys.add(graphKeyList[idx_gk] + ".ID");
    }

    nodeKeys = new HashSet<>();
    nodeKeysWithId = new HashSet<>();
    nodeKeys.add("NODE.EQUIPMENT");
    nodeKeys.add("NODE.INPUT");
    nodeKeys.add("NODE.OUTPUT");
    nodeKeys.add("NODE.KENNZAHL");
    nodeKeys.add("NODE.DOKUMENT");
    nodeKeys.add("NODE.VPROZESS");
    nodeKeys.add("NODE.WERKZEUG");
    nodeKeys.add("NODE.CHANCE");
    nodeKeys.add("NODE.RISIKO");
    nodeKeys.add("NODE.TEXT");

    // The base keys are copied first, then doubled with ".ID" through an array snapshot, for the
    // same reason as the graph keys.
    nodeKeysWithId.addAll(nodeKeys);
    String[] nodeKeyList = nodeKeysWithId.toArray(new String[nodeKeysWithId.size()]);
    int nodeKeyCount = nodeKeyList != null ? nodeKeyList.length : 0;
    for (int idx_nk = 0; idx_nk < nodeKeyCount; idx_nk++) {
      nodeKeysWithId.add(nodeKeyList[idx_nk] + ".ID");
    }
        
    allTypeKeys = new HashSet<>();
    allTypeKeys.addAll(graphKeys);
    allTypeKeys.addAll(nodeKeysWithId);

    graphNodeKeys = new LinkedHashSet<>();
    graphNodeKeys.add("GRAPH.EQUIPMENT");
    graphNodeKeys.add("NODE.EQUIPMENT");
    graphNodeKeys.add("GRAPH.WERKZEUG");
    graphNodeKeys.add("NODE.WERKZEUG");
    graphNodeKeys.add("GRAPH.INPUT");
    graphNodeKeys.add("NODE.INPUT");
    graphNodeKeys.add("GRAPH.OUTPUT");
    graphNodeKeys.add("NODE.OUTPUT");
    graphNodeKeys.add("GRAPH.KENNZAHL");
    graphNodeKeys.add("NODE.KENNZAHL");
    graphNodeKeys.add("GRAPH.CHANCE");
    graphNodeKeys.add("GRAPH.RISIKO");
    graphNodeKeys.add("NODE.CHANCE");
    graphNodeKeys.add("NODE.RISIKO");
    graphNodeKeys.add("GRAPH.ROLLE");
    graphNodeKeys.add("GRAPH.PROZESSOWNER");
    graphNodeKeys.add("GRAPH.DOKUMENT");
    graphNodeKeys.add("NODE.DOKUMENT");
    graphNodeKeys.add("GRAPH.VPROZESS");
    graphNodeKeys.add("NODE.VPROZESS");

    typeNames = new TreeSet<>();
    typeNames.add("SRC-VPROZESS");
    typeNames.add("WERKZEUG");
    typeNames.add("EQUIPMENT");
    typeNames.add("INPUT");
    typeNames.add("KENNZAHL");
    typeNames.add("RISIKO");
    typeNames.add("CHANCE");
    typeNames.add("ROLLE");
    typeNames.add("PROZESSOWNER");
    typeNames.add("OUTPUT");
    typeNames.add("DOKUMENT");
    typeNames.add("VPROZESS");
    typeNames.add("TEXT");
  }

  /**
   * Set by readGraphProps from the first GRAPH.TEXT entry and read by convertGraphFile for
   * NODE.LANGTEXT. convertGraphFile resets it to "" first, so a file without GRAPH.TEXT does not
   * inherit the previous file's text.
   */
  private String graphText;
  /**
   * Base folder passed to rewriteChainFile and writeProcessModel; when non-empty, the model's
   * prozess name is made relative to basePath + "/PROZESSE/".
   */
  String basePath;

  /**
   * Collect the type names used in the node properties of a .eyt file.
   * 
   * @param prozessPath
   *          Path to the graph file
   * @return Map of each type name to "OK" if used, else "?"
   */
  Map<String, String> collectGraphTypes(String prozessPath) {
    // Every type name starts as "?" so that types never seen are still present; found types are
    // overwritten with "OK".
    Map map = new LinkedHashMap<>();
    for (String typeName : typeNames) {
      map.put(typeName, "?");
    }
    Graph graph = GraphExportUtil.Instance().importGraph(prozessPath, true);
    // If the graph cannot be imported, the map still holds every type name with "?".
    if (graph == null) {
      return map;
    }
    Properties graphProps = graph.getGraphProps();
    List nzList = graphProps != null ? (List) graphProps.get("GRAPH.NZ") : null;
    int nzSize = nzList != null ? nzList.size() : 0;
    String normZeichnungName = null;
    // The first GRAPH.NZ entry, or null when the list is missing or empty, is handed to
    // SelroTia_Graph_NZ before any node is examined.
    if (nzSize > 0) {
      normZeichnungName = (String) nzList.get(0);
    }
    SelroTia_Graph_NZ.Instance().prepareGraphNZ(normZeichnungName);
    
    Collection nodes = graph.getNodes();
    // Only real nodes that have properties count; each non-empty value of every nodeKeys property
    // is split on commas, trimmed and upper-cased.
    for (Iterator it_nodes = nodes.iterator(); it_nodes.hasNext(); ) {
      Node node = (Node) it_nodes.next();
      if (!node.isRealNode()) {
        continue;
      }
      Properties nodeProps = node.getNodeProps();
      if (nodeProps == null) {
        continue;
      }
      String nodeId = Node_Util.getNodeId(node, "");
      for (String nodeKey : nodeKeys) {
        String val = nodeProps.getProperty(nodeKey, "");
        if (val == null || val.length() < 1) {
          continue;
        }
        String target = StringUtil.substringAfter(nodeKey, ".", false, false);
        String[] values = val.split(",");
        int valCount = values != null ? values.length : 0;
        for (int idx_v = 0; idx_v < valCount; idx_v++) {
          String v = StringUtil.toUpperCase2(StringUtil.toString(values[idx_v], true, ""));
          String targetIdx = v;
          // The SRC...VPROZESS test must come before the plain VPROZESS test, since such a value
          // also contains VPROZESS. Example: "src_vprozess" becomes "SRC_VPROZESS" and maps to
          // SRC-VPROZESS, while "VPROZESS" maps to VPROZESS.
          if (StringUtil.startsWithOptionalCase(v, "SRC", false)
              && StringUtil.endsWithOptionalCase(v, "VPROZESS", false)) {
            targetIdx = "SRC-VPROZESS";
          } else if (StringUtil.contains(v,"VPROZESS", false)) {
            targetIdx = "VPROZESS";
          }
          else if (StringUtil.contains(v, "POW", false)) {
            targetIdx = "PROZESSOWNER";
          } else if (StringUtil.contains(v, "PROZESS", false)) {
            targetIdx = "PROZESSOWNER";
          } else if (StringUtil.contains(v, "ROLLE", false)) {
            targetIdx = "ROLLE";
          } else if (StringUtil.contains(v, "$\\{TEXT\\}", false)) {
            targetIdx = "TEXT";
          }
          // Values that map to none of the type names, for example "ABC", leave the map unchanged;
          // "INPUT" maps to itself and marks INPUT as "OK".
          if (typeNames.contains(targetIdx)) {
            map.put(targetIdx, "OK");
          }
        }
      }
    }
    return map;
  }

  /**
   * Read the type properties and GRAPH.COLOR_IN_PK of a graph file. GRAPH.TEXT
   * is stored in graphText. Does not change the current graph.
   *
   * @param prozessPath
   *          Path to prozess file
   * @return Map. Or null if the path is empty or the file could not be parsed
   */
  private Map readGraphProps(String prozessPath) {
    Map result = null;
    if (prozessPath == null || prozessPath.length() < 1) {
      return result;
    }
    // Parses the file directly instead of importing it as a Graph; null is returned for an empty
    // path, a failed parse or missing graph properties.
    ParseGraphXML gp = new ParseGraphXML();
    boolean successful = gp.parseFile(prozessPath, true);
    if (successful == false) {
      return result;
    }
    Map completeGraphProps = gp.getCompleteGraphProps();
    if (completeGraphProps == null) {
      return result;
    }
    List nzList = completeGraphProps != null ? (List) completeGraphProps.get("GRAPH.NZ") : null;
    int nzSize = nzList != null ? nzList.size() : 0;
    String normZeichnungName = null;
    if (nzSize > 0) {
      normZeichnungName = (String) nzList.get(0);
    }
    SelroTia_Graph_NZ.Instance().prepareGraphNZ(normZeichnungName);
    // Both maps are TreeMaps, so keys are visited and returned in sorted order.
    TreeMap treeMap_result = new TreeMap();
    TreeMap treeMap_graphProps = new TreeMap();
    treeMap_graphProps.putAll(completeGraphProps);

    int sizeGraphProps = completeGraphProps.size();
    Set keySet = treeMap_graphProps.keySet();
    for (Iterator it_key = keySet.iterator(); it_key.hasNext();) {
      String key = (String) it_key.next();
      // GRAPH.TEXT is not put in the result; only its first list element goes to graphText, with
      // "" when the list is missing or empty.
      if (StringUtil.equals(key, "GRAPH.TEXT", false)) {
        graphText = StringUtil.getListElementOrDefault((List)completeGraphProps.get(key), 0, "");
        continue;
      }
      if (allTypeKeys.contains(key) == false) {
        continue;
      }
      // Kept values are the parsed lists, for example "GRAPH.INPUT" mapped to the list of its
      // entries. A file with none of the type keys yields an empty map, not null.
      treeMap_result.put(key, (List) completeGraphProps.get(key));
    }
    // GRAPH.COLOR_IN_PK is copied as the raw parsed object, whatever its type; convertGraphFile
    // uses it only when it is a List.
    Object obj_colNR = completeGraphProps.get("GRAPH.COLOR_IN_PK");
    if (obj_colNR != null) {
      treeMap_result.put("GRAPH.COLOR_IN_PK", obj_colNR);
    }
    return treeMap_result;
  }

  /* Create Ouput File used in Export */
  /**
   * Generate the output file path with full name.
   *
   * @param inputFile
   *          Path to a Graph-File to export to target folder
   * @param type
   *          type of the input file
   * @param processName
   *          name appended to the relative path
   * @param localRootPath
   *          Path to output folder in output location
   * @return File-Path for the new File
   */
  private String buildFilePath(String inputFile, int type, String processName, String localRootPath) {
    String filePath = null;
    
    // A missing ".eyt" is appended first so that the name conversion sees a graph file path; the
    // extension is stripped again from the relative name and re-added after processName.
    if (!StringUtil.endsWith(inputFile, ".eyt")) {
      inputFile += ".eyt";
    }
    
    // processName may be null; it becomes "" and trailing whitespace is trimmed. Example: if the
    // relative name is "a/b.eyt", processName is "_T " and localRootPath is "/out", the result is
    // "/out/a/b_T.eyt".
    processName = StringUtil.trimTrailingWhitespace(StringUtil.toString(processName, false, ""));
    String relPath = SelroTiaUtil.convertAbsPathToName(inputFile, type, true, "");
    relPath = StringUtil.stripTrailingString(relPath, ".eyt", true);
    
    filePath = localRootPath + "/" + relPath + processName + ".eyt";
    return filePath;
  }

  private File exportFile(String filePath, String sourcePath, String processName, String localRootPath) {
    // The target is always built with the prozess type, whatever folder the source came from; a
    // null result from convertGraphFile means nothing was written.
    String targetPath = buildFilePath(filePath, SelroTiaUtil.typeProcess, processName, localRootPath);
    return convertGraphFile(filePath, sourcePath, targetPath);
  }

  /**
   * export kette and its prozesse
   *
   * @param chainPath
   *          Path to kette file
   * @param sourcePath
   *          Path to the file copied for each exported prozess
   * @param processName
   *          name appended to the target paths
   * @param localRootPath
   *          Path to output location
   * @param future
   *          checked to stop the export
   * @return the rewritten chain file first, then the exported prozesse
   */
  private List<File> collectChainFiles(String chainPath, String sourcePath, String processName, String localRootPath, Future<Object> future) {
    List result = new ArrayList();
    // The target path of the rewritten chain is computed up front; only its relative form is
    // handed to rewriteChainFile.
    String chainTargetPath = buildFilePath(chainPath, SelroTiaUtil.typeProcessChain, processName, localRootPath);
    String projectFolder = SelroTiaProps.Instance().getProjectDir();
    // The prozess output root is derived from the chain output root. Example: with project dir
    // "/p" and localRootPath "/p/PROZESSKETTEN/out", relBase is "out" and prozesse go to
    // "/p/PROZESSE/out".
    String relBase = StringUtil.stripLeadingString(localRootPath, projectFolder , true);
    relBase = StringUtil.stripLeadingString(relBase, "/PROZESSKETTEN/", false);
    String prozessLocalRootPath = projectFolder + "/PROZESSE/" + relBase;
    // When localRootPath is not under the project dir, relBase stays absolute; only the
    // PROZESSKETTEN segment is then swapped for PROZESSE in that path.
    if (File_Util.Instance().isAbsolutePath(relBase)) {
      prozessLocalRootPath = StringUtil.replaceAll(relBase, "/PROZESSKETTEN/", "/PROZESSE/");
      int DEBUG = 1;
    }

    List pathPairs = new ArrayList();
    List lprefs = ProcessChainUtil.getPRefs(chainPath, true, true, (Object) null);
    int sizePRefs = lprefs != null ? lprefs.size() : 0;
    for (int idx_pref = 0; idx_pref < sizePRefs; idx_pref++) {
      // On a stop request the loop ends, but the chain file is still rewritten with the pairs
      // gathered so far.
      if (ThreadUtil.queryStopObject(future)) {
        break;
      }
      RefPath pref = (RefPath) lprefs.get(idx_pref);
      String prozessPath = pref.path;
      File fileProzessTarget = exportFile(prozessPath, sourcePath, processName, prozessLocalRootPath);
      // Only prozesse that were really written get a source/target pair, so the rewritten chain
      // references only existing copies.
      if (fileProzessTarget != null) {
        PathPair pPair = new PathPair();
        pPair.source = prozessPath;
        pPair.target = fileProzessTarget.getPath();
        
        pathPairs.add(pPair);
        result.add(fileProzessTarget);
      }
    }
    // write exported chainfile
    File fileTarget = ProcessChainUtil.rewriteChainFile(chainPath, SelroTiaUtil.convertAbsPathToRelativePath(chainTargetPath, SelroTiaUtil.typeProcessChain, ""), 
        pathPairs, basePath, false);
    if (fileTarget != null) {
      // The chain file is inserted at index 0, ahead of its prozesse; collectModelFiles takes
      // element 0 of this list as the chain file for its reference.
      result.add(0, fileTarget);
    }
    return result;
  }

  private List<File> collectModelFiles(String modelPath, String sourcePath, String processName, String localRootPath, Future<Object> future) {
    List files = new ArrayList();
    String modelTargetPath = buildFilePath(modelPath, SelroTiaUtil.typeProcessModel, processName, localRootPath);
    String projectFolder = SelroTiaProps.Instance().getProjectDir();
    // Same derivation as in collectChainFiles, with PROZESSMODELLE stripped and two output roots
    // built: one for prozesse and one for chains.
    String relBase = StringUtil.stripLeadingString(localRootPath, projectFolder , true);
    relBase = StringUtil.stripLeadingString(relBase, "/PROZESSMODELLE/", false);
    String prozessLocalRootPath = projectFolder + "/PROZESSE/" + relBase;
    String kettenLocalRootPath = projectFolder + "/PROZESSKETTEN/" + relBase;
    if (File_Util.Instance().isAbsolutePath(relBase)) {
      prozessLocalRootPath = StringUtil.replaceAll(relBase, "/PROZESSMODELLE/", "/PROZESSE/");
      kettenLocalRootPath = StringUtil.replaceAll(relBase, "/PROZESSMODELLE/", "/PROZESSKETTEN/");
      int DEBUG = 1;
    }

    List pathPairs = new ArrayList();
    // The direct prozess references of the model are exported first, each tagged with extra2 =
    // "PROZESSE/" before being stored with its exported file.
    List<RefPath> lprefs = ProzessModell_Util.collectRefsFromPath(modelPath, false, false, true, -1, false, true, (Object) null);
    int sizePRefs = lprefs != null ? lprefs.size() : 0;
    int cntPRef = 0;
    for (int idx_pref = 0; idx_pref < sizePRefs; idx_pref++) {
      if (ThreadUtil.queryStopObject(future)) {
        break;
      }
      RefPath pref = lprefs.get(idx_pref);
      String prozessPath = pref.path;
      pref.extra2 = "PROZESSE/";
      File fileProzessTarget = exportFile(prozessPath, sourcePath, processName, prozessLocalRootPath);
      if (fileProzessTarget != null) {
        RefFilePair refFilePair = new RefFilePair();
        refFilePair.ref = pref;
        refFilePair.file = fileProzessTarget;
        
        pathPairs.add(refFilePair);
        files.add(fileProzessTarget);
      }
    }
    // A stop request returns the files written so far without rewriting the model file.
    if (ThreadUtil.queryStopObject(future)) { return files; }
    
    // Each chain reference is tagged "PROZESSKETTEN/" and exported together with its own prozesse
    // into the chain output root.
    List lChainPrefs = ProzessModell_Util.collectChainRefsFromString(modelPath, true, true, null);
    int sizeKettRefs = lChainPrefs != null ? lChainPrefs.size() : 0;
    int cntKettRef = 0;
    for (int idx_pref = 0; idx_pref < sizeKettRefs; idx_pref++) {
      if (ThreadUtil.queryStopObject(future)) {
        break;
      }
      RefPath kexport = (RefPath) lChainPrefs.get(idx_pref);
      String kettePath = kexport.path;
      kexport.extra2 = "PROZESSKETTEN/";
      // kette + prozesse
      List ketteFiles = collectChainFiles(kettePath, sourcePath, processName, kettenLocalRootPath, future);
      // A chain contributes a reference only if it produced at least one file; all its files,
      // chain first, go into the result.
      if (ketteFiles != null && ketteFiles.size() > 0) {
        RefFilePair refFilePair = new RefFilePair();
        refFilePair.ref = kexport;
        refFilePair.file = (File) ketteFiles.get(0);

        pathPairs.add(refFilePair);
        files.addAll(ketteFiles);
      }
    }
    if (ThreadUtil.queryStopObject(future)) { return files; }

    // The model name is a target path built for the literal placeholder name "${prozess}", exactly
    // as a real prozess target would be built. It is then made relative, against basePath +
    // "/PROZESSE/" when basePath is set, and stripped of ".eyt" before being passed to
    // writeProcessModel.
    String relModelPath = SelroTiaUtil.convertAbsPathToRelativePath(modelTargetPath, SelroTiaUtil.typeProcessModel, "");
    String prozessTarget = buildFilePath("${prozess}", SelroTiaUtil.typeProcess, processName, prozessLocalRootPath);
    String relProzessTarget = SelroTiaUtil.convertAbsPathToRelativePath(prozessTarget, SelroTiaUtil.typeProcess, null);
    if (basePath == null || basePath.length() <= 0) {
    } else {
      relProzessTarget = StringUtil.stripLeadingString(prozessTarget, basePath + "/PROZESSE/", true);
    }
    String modelName = relProzessTarget;
    modelName = StringUtil.stripTrailingString(modelName, ".eyt", true);
    File fileModelTarget = ProzessModell_Util.writeProcessModel(modelPath, relModelPath, basePath, pathPairs, modelName, false);
    if (fileModelTarget != null) {
      // The rewritten model file is placed first, ahead of chains and prozesse; exportOnSave saves
      // element 0 of the result.
      files.add(0, fileModelTarget);
    }
    
    return files;
  }
  
  /**
   * Export a path to a file or to matching types below a start directory.
   * 
   * <br>Export <br>
   * <ul> <li>Prozess (200) <br>Resulting graphfile is a copy of the source file with node properties filled from the prozess. 
   * <li>Prozesskette (100) <br>The prozesse of the chain are exported and the chain file is rewritten with the new references.
   * <li>Prozessmodell (500) <br>The prozesse and prozessketten of the model are exported and the model file is rewritten.
   * </ul>
   * <br>Export 0, 1 or more than 1 graphfiles.   
   * 
   * @param pathOrDir
   *          Path to action object or start dir to search for files to be exported.
   * @param typeSearch
   *          type of the files to export
   * @param singleFileOrDirOfType
   *          single file (action object(e.g. prozess), path to .eyt file) if true else process all files of the type 
   * below pathOrDir.
   * @param sourcePathPrefix
   *          Path to the file copied for each exported prozess
   * @param processName
   *          Name appended to the target rel path
   * @param localRootPath
   *          Path to output directory
   * @param future
   *          checked to stop the export
   * @return result object. Never null. Holds the created files
   */
  public TurtlemodellResult exportMatching(String pathOrDir, int typeSearch, boolean singleFileOrDirOfType, String sourcePathPrefix,
      String processName, String localRootPath, Future<Object> future) {
    TurtlemodellResult result = new TurtlemodellResult();
    // The single-file route needs both the flag and a ".eyt" ending; otherwise pathOrDir is
    // treated as a directory pattern. An unknown typeSearch yields an empty result.
    if (singleFileOrDirOfType == true
        && StringUtil.endsWith(pathOrDir, ".eyt")) {
      if (typeSearch == SelroTiaUtil.typeProcess) {
        File file = exportFile(pathOrDir, sourcePathPrefix, processName, localRootPath);
        if (file == null) {
        } else {
          result.createdFiles.add(file);
        }
      } else if (typeSearch == SelroTiaUtil.typeProcessChain) {
        // chain + prozesse
        List files = collectChainFiles(pathOrDir, sourcePathPrefix, processName, localRootPath, future);
        if (files == null) {  
        } else {
          result.createdFiles.addAll(files);
        }
      } else if (typeSearch == SelroTiaUtil.typeProcessModel) {  
        // model + chain + prozesse
        List files = collectModelFiles(pathOrDir, sourcePathPrefix, processName, localRootPath, future);
        if (files == null) {  
        } else {
          result.createdFiles.addAll(files);
        }
      }
    } else {
      // directory to process
      boolean allSubDirs = pathOrDir.endsWith("/**/*");
      String localRootPath_tmp = StringUtil.stripTrailingString(pathOrDir, "/*", false);
      String localRootPath_1 = StringUtil.stripTrailingString(localRootPath_tmp, "/**", false);
      
      pathOrDir = localRootPath_1;
      FileTreeTabbedPane btreeTabPane = FileTreeTabbedPane.getInstance();

      // When the explorer tree pane exists, files come from its cached node for the type's root
      // folder; otherwise the file system is listed with an .eyt filter. Each list entry is used
      // as a File.
      if (typeSearch == SelroTiaUtil.typeProcess) {
        List listKeys = null;
        if (btreeTabPane != null) {
          ExplorerTreeNode node = FileTreeTabbedPane.findCachedNode("PROZESSE", pathOrDir);
          if (allSubDirs) {
            listKeys = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", node, true);
          } else {
            listKeys = FileTreeTabbedPane.getInstance().listAllFilesFromNode("PROZESSE", node);
          }
        } else {
          EytFileFilter fileFilter = new EytFileFilter(true);
          listKeys = File_Util.Instance().listFilesAsVector(pathOrDir, allSubDirs, fileFilter);
        }
        int fileCount = listKeys != null ? listKeys.size() : 0;
        for (int idx_k = 0; idx_k < fileCount; idx_k++) {
          // The Future is checked before each file, so a stop leaves earlier exports in place and
          // skips the rest.
          if (ThreadUtil.queryStopObject(future)) {
            break;
          }
          File file = (File) listKeys.get(idx_k);
          if (file != null) {
            String filePath = file.getPath();
            File file2 = exportFile(filePath, sourcePathPrefix, processName, localRootPath);
            if (file2 != null) {
              result.createdFiles.add(file2);
            }
          }
        }
      } else if (typeSearch == SelroTiaUtil.typeProcessChain) {
        // chains + prozesse
        List listKeys = null;
        if (btreeTabPane != null) {
          ExplorerTreeNode node = FileTreeTabbedPane.findCachedNode("PROZESSKETTEN", pathOrDir);
          if (allSubDirs) {
            listKeys = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSKETTEN", node, true);
          } else {
            listKeys = FileTreeTabbedPane.getInstance().listAllFilesFromNode("PROZESSKETTEN", node);
          }
        } else {
          EytFileFilter fileFilter = new EytFileFilter(true);
          listKeys = File_Util.Instance().listFilesAsVector(pathOrDir, allSubDirs, fileFilter);
        }
        int fileCount = listKeys != null ? listKeys.size() : 0;
        for (int idx_k = 0; idx_k < fileCount; idx_k++) {
          if (ThreadUtil.queryStopObject(future)) {
            break;
          }
          File file = (File) listKeys.get(idx_k);
          if (file != null) {
            String filePath = file.getPath();
            // kette + prozesse
            List files = collectChainFiles(filePath, sourcePathPrefix, processName, localRootPath, future);
            if (files == null) {
            } else {
              result.createdFiles.addAll(files);
            }
          }
        }
      } else if (typeSearch == SelroTiaUtil.typeProcessModel) {
        // models + chains + prozesse
        List listKeys = null;
        if (btreeTabPane != null) {
          ExplorerTreeNode node = FileTreeTabbedPane.findCachedNode("PROZESSMODELLE", pathOrDir);
          if (allSubDirs) {
            listKeys = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSMODELLE", node, true);
          } else {
            listKeys = FileTreeTabbedPane.getInstance().listAllFilesFromNode("PROZESSMODELLE", node);
          }
        } else {
          EytFileFilter fileFilter = new EytFileFilter(true);
          listKeys = File_Util.Instance().listFilesAsVector(pathOrDir, allSubDirs, fileFilter);
        }
        int fileCount = listKeys != null ? listKeys.size() : 0;
        for (int idx_k = 0; idx_k < fileCount; idx_k++) {
          if (ThreadUtil.queryStopObject(future)) {
            break;
          }
          File file = (File) listKeys.get(idx_k);
          if (file != null) {
            String filePath = file.getPath();
            // model + chain + prozesse
            List files = collectModelFiles(filePath, sourcePathPrefix, processName, localRootPath, future);
            if (files == null) {
            } else {
              result.createdFiles.addAll(files);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Generate graph file. The source file is copied to the target path and the
   * node properties of the copy are filled from the graph properties of the
   * prozess file.
   *
   * @param prozessPath
   *          Path to prozess file
   * @param sourcePath
   *          Path to the file that is copied
   * @param prozessTargetPath
   *          Path to new prozess file
   * @return the new file or null
   */
  private File convertGraphFile(String prozessPath, String sourcePath, String prozessTargetPath) {
    File result = null;
    if (prozessPath == null || prozessPath.length() < 1) {
      return result;
    }
    // graphText is reset before readGraphProps, which sets it only when the prozess file has
    // GRAPH.TEXT.
    graphText = "";
    // The prozess file is read before anything is copied, so an unreadable prozess leaves no
    // target file behind.
    Map fileProps = readGraphProps(prozessPath);
    if (fileProps == null) {
      return result;
    }
    // The template at sourcePath becomes the target file; the copy, not the prozess, is imported
    // and edited below.
    boolean successful = IOUtil.Instance().copyFile2(sourcePath, prozessTargetPath, 0);
    if (!successful) {
      return result;
    }
    // The prozess name that replaces the placeholder in NODE.TEXT is the part of the built process
    // path after a "/".
    String procName = SelroTiaUtil.Instance().buildProcessPath(prozessPath, "");
    procName = StringUtil.substringAfter(procName, "/", false, false);

    /* Read graph properties into memory and from memory into an open graph */
    Graph graph = GraphExportUtil.Instance().importGraph(prozessTargetPath, true);
    if (graph == null) {
      return result;
    }
    Properties graphProps = graph.getGraphProps();
    if (graphProps == null) {
      return result; // should be not null
    }
    Object obj_colorInPk = fileProps.get("GRAPH.COLOR_IN_PK");
    // Only the first entry of the prozess's GRAPH.COLOR_IN_PK list is set on the copy; a missing
    // or empty list keeps the template's value.
    if (obj_colorInPk instanceof List) {
      List list_colorInPk = (List) obj_colorInPk;
      int size_colorInPk = list_colorInPk != null ? list_colorInPk.size() : 0;
      if (size_colorInPk > 0) {
        graphProps.setProperty("GRAPH.COLOR_IN_PK", StringUtil.toString(list_colorInPk.get(0), true, ""));
      }
    }
    // GRAPH.NZ here comes from the copied template graph, not from the prozess file.
    List nzList = graphProps != null ? (List) graphProps.get("GRAPH.NZ") : null;
    int nzSize = nzList != null ? nzList.size() : 0;
    String normZeichnungName = null;
    if (nzSize > 0) {
      normZeichnungName = (String) nzList.get(0);
    }
    SelroTia_Graph_NZ.Instance().prepareGraphNZ(normZeichnungName);
    
    // Pass 1 collects, per node id, one NodeContext per recognised value: the node property to
    // write (description) and the prozess graph keys to read (values).
    Map<String, List<NodeContext>> nodeContextsMap = new HashMap<>();
    Collection nodes = graph.getNodes();
    nodeLoop:
    for (Iterator it_nodes = nodes.iterator(); it_nodes.hasNext(); ) {
      Node node = (Node) it_nodes.next();
      if (!node.isRealNode()) {
        continue;
      }
      Properties nodeProps = node.getNodeProps();
      if (nodeProps == null) {
        continue;
      }
      String nodeId = Node_Util.getNodeId(node, "");
      for (String nodeKey : nodeKeys) {
        String val = nodeProps.getProperty(nodeKey, "");
        if (val == null || val.length() < 1) {
          continue;
        }
        StringUtil.substringAfter(nodeKey, ".", false, false);
        // the target key stays changed for the following values of this property
        String target = nodeKey;
        String[] values = val.split(",");
        int valCount = values != null ? values.length : 0;
        for (int idx_v = 0; idx_v < valCount; idx_v++) {
          String v = StringUtil.toUpperCase2(StringUtil.toString(values[idx_v], true, ""));
          // A SRC...VPROZESS value turns the node into a link to the prozess itself: the current
          // property is cleared, NODE.VPROZESS becomes "P:" plus the prozess name, NODE.LANGTEXT
          // gets graphText and the placeholder in NODE.TEXT gets procName. Contexts already
          // collected for this node remain.
          if (StringUtil.startsWithOptionalCase(v, "SRC", false)
              && StringUtil.endsWithOptionalCase(v, "VPROZESS", false)) {
            String procRel = SelroTiaUtil.convertAbsPathToName(prozessPath, SelroTiaUtil.typeProcess, true, "");
            procRel = "P:" + procRel;
            nodeProps.setProperty(target, "");
            nodeProps.setProperty("NODE.VPROZESS", procRel);
            nodeProps.setProperty("NODE.LANGTEXT", graphText);
            String nodeText = nodeProps.getProperty("NODE.TEXT", "");
            nodeText = nodeText.replace("$\\{TEXT\\}", procName);
            nodeProps.setProperty("NODE.TEXT", nodeText);
            // the remaining properties of this node are skipped
            continue nodeLoop;
          }
          // These branches pick the node property to write into. Example: a value "ROLLE" in any
          // nodeKeys property switches target to NODE.DOKUMENT, while "VPROZESS" switches it to
          // NODE.VPROZESS.
          if (StringUtil.contains(v,"VPROZESS", false)) {
            target = "NODE.VPROZESS";
          } 
          else if (StringUtil.contains(v, "POW", false)) {
            target = "NODE.DOKUMENT";
          } else if (StringUtil.contains(v, "PROZESS", false)) {
            target = "NODE.DOKUMENT";
          } else if (StringUtil.contains(v, "ROLLE", false)) {
            target = "NODE.DOKUMENT";
          }

          // The value names graph and node keys directly. Example: "INPUT" gives ["GRAPH.INPUT",
          // "NODE.INPUT"], "ROLLE" gives ["GRAPH.ROLLE"], and "TEXT" gives none, so no context is
          // recorded.
          String ntarget = target;
          int targetType = 0;
          List nTargets = new ArrayList();
          if (graphNodeKeys.contains("GRAPH."+v)) {
            targetType = 1;
            nTargets.add("GRAPH." + v);
          }
          if (graphNodeKeys.contains("NODE."+v)) {
            targetType = 2;
            nTargets.add("NODE." + v);
          }
          if (targetType > 0) {
            NodeContext nodeContext = new NodeContext(this);
            nodeContext.name = nodeId;
            nodeContext.node = node;
            nodeContext.values = nTargets;
            nodeContext.description = ntarget;
            
            List<NodeContext> nodeContexts = nodeContextsMap.get(nodeId);
            if (nodeContexts == null) {
              nodeContexts = new ArrayList<>();
              nodeContextsMap.put(nodeId, nodeContexts);
            }
            nodeContexts.add(nodeContext);
          }
        }
      }
    }
    
    // Pass 2 writes the values. nodeContextsMap is a HashMap, so nodes are visited in no fixed
    // order, but each node's contexts keep their collection order.
    int nodesCnt = nodeContextsMap.size();
    Set nodesDone = new HashSet<>();
    IdProperty_Array idpArr = new IdProperty_Array();
    for (String nodeId : nodeContextsMap.keySet()) {
      List<NodeContext> nodeContexts = nodeContextsMap.get(nodeId);
      int nodeContexts_siz = nodeContexts != null ? nodeContexts.size() : 0;
      for (int idx_nc = 0; idx_nc < nodeContexts_siz; idx_nc++) {
        NodeContext nodeContext = nodeContexts.get(idx_nc);
        String id = nodeContext.name;
        Node node = nodeContext.node;
        String description = nodeContext.description;
        List values = nodeContext.values;
        boolean isNodeVProzess = "NODE.VPROZESS".equals(description);
        
        Properties nodeProps = node.getNodeProps();
        int valueSize = values != null ? values.size() : 0;
        for (int idx_v = 0; idx_v < valueSize; idx_v++) {
          String v = (String) values.get(idx_v);
          String id_description = id + "-" + description;
          // nodesDone, keyed "nodeId-description", makes the clearing happen once per node and
          // target property. Later contexts for the same pair then append instead of overwriting
          // earlier values.
          if (nodesDone.contains(id_description) == false) {
            nodesDone.add(id_description);
            // clear only on first
            String propTargetVal = nodeProps.getProperty(description, "");
            // On that first visit the target is cleared, except that NODE.DOKUMENT is cleared when
            // the target is NODE.VPROZESS; the ".ID" companion is cleared for every target but
            // NODE.VPROZESS.
            if (isNodeVProzess) {
              nodeProps.setProperty("NODE.DOKUMENT", "");
            } else {
              nodeProps.setProperty(description, "");
            }
            if (isNodeVProzess) {
              // no ID handling for NODE.VPROZESS
            } else { 
              String description_ID = description + ".ID";
              propTargetVal = nodeProps.getProperty(description_ID, "");
              nodeProps.setProperty(description_ID, "");
            }
          }

          // Role and process-owner values go through fillNodeProps, which replaces stored ids with
          // display texts; all other keys are copied as stored.
          if (v.contains("ROLLE")) {
            fillNodeProps(fileProps, v, idpArr, nodeProps, description, "GRAPH.ROLLE");
            
          } else if (v.contains("PROZESSOWNER")) {
            fillNodeProps(fileProps, v, idpArr, nodeProps, description, "GRAPH.PROZESSOWNER");
            
          } else {
            // Example: if the prozess has GRAPH.INPUT = ["A", "B"], the joined values are appended
            // to the target after a "|" when it already has text.
            List targetValues = (List)fileProps.get(v);
            List   targetIDs    = (List)fileProps.get(v + ".ID");
            int targetValue_siz = targetValues != null ? targetValues.size() : 0;
            int targetID_siz    = targetIDs    != null ? targetIDs.size()    : 0;
            if (targetValue_siz > 0) {
              String propTargetVal = SelroTiaUtil.Instance().joinWithBar(targetValues);
              String text = nodeProps.getProperty(description, "");
              StringBuilder stringBuilder = new StringBuilder();
              stringBuilder.append(text);
              if (stringBuilder.length() > 0) {
                stringBuilder.append("|");
              }
              stringBuilder.append(propTargetVal);
              nodeProps.setProperty(description, stringBuilder.toString());
              // new IDs
              if (v.contains("VPROZESS")) {
                // NODE.VPROZESS,VPROZESS has no ID-property
              } else {
                // Every "|" is removed from the joined IDs, so the IDs are appended with no
                // separator, unlike the values.
                List IDs = (List)fileProps.get(v + ".ID");
                propTargetVal = SelroTiaUtil.Instance().joinWithBar(IDs);
                propTargetVal = StringUtil.replaceAll(propTargetVal, "|", "");
                text = nodeProps.getProperty(description + ".ID", "");
                stringBuilder = new StringBuilder();
                stringBuilder.append(text);
                stringBuilder.append(propTargetVal);
                nodeProps.setProperty(description + ".ID", stringBuilder.toString());
              }
              int DEBUG_1 = 0;
            }
          }
        }
        // Node properties are cleaned once per context, after that context's values are written.
        Graph_Util.cleanupNodeProps(node); 
        int DEBUG = 0;
      }
    }

    /* Write the changed graph to the target file */
    Graph_Util.cleanupGraphProps(graph);
    // On a failed export the half-written target copy is deleted and null is returned.
    successful = GraphExportUtil.Instance().exportGraph(graph, prozessTargetPath, 0);
    if (successful) {
      result = new File(prozessTargetPath);
    } else {
      File_Util.Instance().deleteFile(prozessTargetPath, 0);
    }
    return result;
  }
  
  private boolean fillNodeProps(Map fileProps, String targetPath, IdProperty_Array idpArr, Properties nodeProps, String description, String valFind) {
    boolean result = false;
    String text = "";
    String propTargetIds = "";
    
    // Only the first entry of the ".ID" list and of the value list are used; the value entry is
    // split on "|".
    List targetIDs = (List)fileProps.get(targetPath + ".ID");
    String strIds = StringUtil.getListElementOrDefault(targetIDs, 0, "");
    idpArr.setIdText(strIds);
    
    text = StringUtil.getListElementOrDefault((List) fileProps.get(targetPath), 0, "");
    String[] split = StringUtil.split(text, "|");
    int size = split != null ? split.length : 0;
    StringBuilder propTargetValStr = new StringBuilder();
    StringBuilder strIdsStr   = new StringBuilder();
    for (int idx_s = 0; idx_s < size; idx_s++) {
      // replace ids with their display texts; ids without display text are skipped
      String s = split[idx_s];
      // Entries that idpArr marks as ids are replaced by their display text for valFind. An id
      // without a display text is dropped, together with its ID digit.
      if (idpArr.isTextIdAt(idx_s)) {
        String val = IdProperty_Mgr.Instance().getDisplayTextForID("REF", true, valFind, s);
        if (val == null || val.length() < 1) {
          continue;
        }
        s = val;
      }
      if (idx_s > 0) {
        propTargetValStr.append("|");
      }
      propTargetValStr.append(s);
      // One "0" is written per kept entry. Example: from "A|B" with both kept, the values are
      // "A|B" and the IDs "00".
      strIdsStr.append("0");
    }
    String propTargetVal = propTargetValStr.toString();
    propTargetIds = strIdsStr.toString();
    
    // Values are appended to the existing property after a "|" separator, and the IDs are appended
    // without one; the method always returns true.
    text = nodeProps.getProperty(description, "");
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(text);
    if (stringBuilder.length() > 0) {
      stringBuilder.append("|");
    }
    stringBuilder.append(propTargetVal);
    nodeProps.setProperty(description, stringBuilder.toString());
    // new IDs
    text = nodeProps.getProperty(description + ".ID", "");
    stringBuilder = new StringBuilder();
    stringBuilder.append(text);
    stringBuilder.append(propTargetIds);
    text = stringBuilder.toString();
    nodeProps.setProperty(description + ".ID", text);
    result = true;
    return result;
  }

  /**
   * 
   * @param pathOrDir
   *          path to a prozess file
   * @return the path relative to the model output path without the model
   *         name, or null if pathOrDir is no prozess or no model is set
   */
  public static String toModelRelativePath(String pathOrDir) {
    String result = null;
    // Only prozess paths give a result. An absolute path is converted to a name; any other path is
    // passed to buildProcessPath.
    int type = SelroTiaUtil.detectTypeFromPath(pathOrDir);
    String modelRelPath = "";
    if (type == SelroTiaUtil.typeProcess) {
      if (File_Util.Instance().isAbsolutePath(pathOrDir)) {
        modelRelPath = SelroTiaUtil.convertAbsPathToName(pathOrDir, SelroTiaUtil.typeProcess, true, "");
      } else {
        modelRelPath = SelroTiaUtil.Instance().buildProcessPath(pathOrDir, null);
      }
      TurtlemodellParameters modelParams = TurtleModellSettingsPane.getModelForType(SelroTiaUtil.typeProcess);
      if (modelParams != null) {
        String outputPath = modelParams.outputPath;
        String modelName = modelParams.processName;
        // Keeps the text after the output path, drops a leading "/" and cuts before the model
        // name. Example: "OUT/a/b_T" with output path "OUT" and model name "_T" gives "a/b".
        modelRelPath = StringUtil.substringAfter(modelRelPath, outputPath, false, true);
        modelRelPath = StringUtil.stripLeadingString(modelRelPath, "/", false);
        modelRelPath = StringUtil.substringBefore(modelRelPath, modelName, true, true);
        result = modelRelPath;
      }
    }
    return result;
  }
  
  /**
   * Build a file path to the model file for a pathOrDir. Returns null if no
   * model is set for the type of the path.
   * 
   * @param pathOrDir
   *          1. File: path to a file or file .eyt-path below directory. 2.
   *          path to a directory with files below. (folder). All files below
   *          the directory
   * @return path to the model file for pathOrDir
   */
  public static String getModelFilePath(String pathOrDir) {
    String ffPath = null;
    String modelRelPath = null;
    // The type is detected from the path, so a path whose type has no configured model gives null.
    int type = SelroTiaUtil.detectTypeFromPath(pathOrDir);
    TurtlemodellParameters modelParams = TurtleModellSettingsPane.getModelForType(type);
    if (modelParams == null) {
    } else {
      String outputPath = modelParams.outputPath;
      String modelName = modelParams.processName;
      modelRelPath = SelroTiaUtil.Instance().buildPathForType(pathOrDir, "", type);
      // Example: output path "/out", relative path "a/b" and model name "_T" give
      // "/out/a/b_T.eyt".
      ffPath = outputPath + "/" + modelRelPath + modelName + ".eyt";
    }
    return ffPath;
  }

  /**
   * 
   * @param type
   * @param pathOrDir
   *          absolute path
   * @return true if pathOrDir is at or in turtledir
   */
  public static boolean matchesModelType(int type, String pathOrDir) {
    boolean result = false;
    if (pathOrDir == null) {
      return result;
    }
    TurtlemodellParameters modelParams = TurtleModellSettingsPane.getModelForType(type);
    if (modelParams == null) {
      return result;
    }
    String turtleDir = modelParams.outputPath;

    // A plain prefix test against the configured output path of the type; a missing model
    // configuration gives false.
    if (StringUtil.startsWithOptionalCase(pathOrDir, turtleDir, true)) {
      result = true;
    }

    return result;
  }
  
  /**
   * Export the model for the file if its model file exists already and saves
   * the first created file.
   * @param filepath path to type-file for export operation
   */
  public static void exportOnSave(String filepath, int type) {
    TurtlemodellParameters modelParams = TurtleModellSettingsPane.getModelForType(type);
    if (modelParams == null) {
      return;
    }
    String modelPathStr = modelParams.outputPath;
    // Export runs only with overwrite enabled and for files outside the output folder. This keeps
    // saving an exported model file from exporting again.
    if (modelParams.overwrite && modelPathStr != null && !filepath.startsWith(modelPathStr)) {
      String ffPathTarget = getModelFilePath(filepath);
      // An export is made only when the model file for this path already exists; a first export
      // has to be started elsewhere.
      boolean makeExport = File_Util.Instance().isFile(ffPathTarget);
      if (makeExport) {
        System.out.println("SelroTia_DesktopPane.save() create turtlemodell prozess: " + ffPathTarget);
        TurtleModelExporter export = new TurtleModelExporter();
        // No Future is passed here, so this export has no stop object to check.
        TurtlemodellResult result = export.exportMatching(filepath, type, true, modelParams.directory, modelParams.processName, modelPathStr, null);
        int succ = result.createdFiles.size();
        System.out.println("SelroTia_DesktopPane.save() create turtlemodell prozess done. succ=" + succ);
        if (succ > 0) {
          SelroTiaDesktopPane desktopPane = SelroTiaProps.Instance().getMainPanel();
          if (desktopPane != null) {
            // Element 0 is the top-level written file: the model, the chain or the prozess copy.
            desktopPane.saveFrameByKey(result.createdFiles.get(0).getPath());
          }
        }
      }
    }
  }
  
  public static void renameModel(String oldName, String newName) {
    String oldModFilePath = getModelFilePath(oldName);
    if (oldModFilePath == null) {
      return;
    }
    String newModFilePath = getModelFilePath(newName);
    if (newModFilePath == null) {
      return;
    }
    SelroTiaDesktopPane desktopPane = SelroTiaProps.Instance().getMainPanel();
    // An editor frame open on the old model file is closed before the file is renamed; both paths
    // must resolve to a configured model or nothing happens.
    EditorDocument docTarget = desktopPane.findFrameForPath(oldModFilePath);
    if (docTarget != null) {
      desktopPane.closeFrame(docTarget.getFrame());
    }
    if (File_Util.Instance().isFile(oldModFilePath)) {
      File_Util.Instance().renameFile(oldModFilePath, newModFilePath, true, 0);
    }
    
  }
  
  public static void deleteModel(String filepath) {
    String modFilePath = getModelFilePath(filepath);
    if (modFilePath == null) {
      return;
    }
    SelroTiaDesktopPane desktopPane = SelroTiaProps.Instance().getMainPanel();
    // An open frame on the model file is closed before the file is deleted.
    EditorDocument docTarget = desktopPane.findFrameForPath(modFilePath);
    if (docTarget != null) {
      desktopPane.closeFrame(docTarget.getFrame());
    }
    File_Util.Instance().deleteFile(modFilePath, 0);
  }
  
}
