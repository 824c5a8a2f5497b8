/*
 * Scans a project's process graphs and text files for properties that reference text IDs, records
 * where each ID is used, and writes TXT and/or HTML reports. main validates the arguments, waits
 * for the file tree scan, then runs parseGraphs and parseTexts. These fill graphRefs (graph and
 * text properties) and nodeRefs (node properties), each mapping property name to text key to
 * ReferenceInfo. writeSummary then groups usages by REF value across all properties, while
 * writeDetails writes one file per property name listing every known ID. The static property-name
 * sets and the shared idProperties object are set up once and used by every instance.
 */
package selrotia.referenzanalyse;

import com.calvevan.jarloader.JarClassLoader;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTable;

import app.gui.ColorMgr;
import ts.tables.TableExporter2;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MainArgs;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.texteditor.TextEditor;

public class ReferenzAnalyse
{
  /**
   * When true, initPropertyNames narrows both name sets to GRAPH.OUTPUT and NODE.OUTPUT; it is
   * read only there, and only on the first initialization.
   */
  private static boolean outputOnly = false;
  
  /**
   * Output mode handed to File_Util and IOUtil on every delete and write; main sets it from -v,
   * which defaults to 0.
   */
  private int mode;
  private final String separator = "\t";
  /**
   * Controls the Verwendung column in the summary only; detail files always include it. main
   * overwrites it with whether -verwend was given, so a command-line run leaves it off unless that
   * flag is present.
   */
  private boolean showUsage = true;
  
  /**
   * Guards initPropertyNames so the static sets are filled once per class load, on the first
   * constructor call.
   */
  private static boolean initialized = false;
  /**
   * Property names whose values are scanned for text IDs; being TreeSets, they stay sorted, which
   * fixes the order of the detail files and drops duplicate names.
   */
  private static Set graphPropNames = new TreeSet<>();
  private static Set nodePropNames  = new TreeSet<>();
  /**
   * Shared by all properties and instances: setIdText is called for each property before
   * isTextIdAt, so the ID layout always belongs to the property currently being processed.
   */
  private static IdProperty_Array idProperties = new IdProperty_Array(); 

  /**
   * Property name → TreeMap of text key → ReferenceInfo, filled from graph-level properties and
   * from text file properties.
   */
  private Map graphRefs = new TreeMap<>();
  /**
   * Same shape as graphRefs, filled from the properties of real nodes only.
   */
  private Map nodeRefs = new TreeMap<>();
  
  /**
   * Reused parameter map for TextEditor.load; parseText overwrites INI.PATH on every call.
   */
  private HashMap iniParams = new HashMap<>(1);
  
  /**
   * Bit flags: a file mode of 3 (TXT_MODE | HTML_MODE) writes both formats.
   */
  public static final int TXT_MODE = 1;
  public static final int HTML_MODE = 2;

  
  /**
   * Stores the output mode and makes sure the static property-name sets are filled before any
   * parsing.
   */
  public ReferenzAnalyse(int mode_)
  {
    mode = mode_;

    initPropertyNames();
  }

  
  /**
   * Builds the graph name set from the graph property list without GRAPH.VPROZESS and with
   * GRAPH.PROZESSOWNER added, and the node name set from the node property list without
   * NODE.VPROZESS.
   */
  private static void initPropertyNames()
  {
    if (initialized) {return;} initialized = true;
    
    List<String> l1 = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
    l1.remove("GRAPH.VPROZESS");
    
    // Inserting at index 0 has no ordering effect once the names go into the sorted TreeSet.
    l1.add(0, "GRAPH.PROZESSOWNER");
    
    // limitation of output
    if (outputOnly) {
      l1 = new ArrayList<>();
      l1.add("GRAPH.OUTPUT");
    }
    
    int i = 0;
    int m = (l1 != null) ? l1.size() : 0;
    for (;i < m; i++) {
      String s1 = l1.get(i);
      graphPropNames.add(s1);
    }
    
    List<String> l2 = Basic_Node.get_NODE_PROP_INI_NAMES_copy();
    l2.remove("NODE.VPROZESS");
    
    // limitation of output
    if (outputOnly) {
      l2 = new ArrayList<>();
      l2.add("NODE.OUTPUT");
    }
    
    i = 0;
    m = (l2 != null) ? l2.size() : 0;
    for (;i < m; i++) {
      String s1 = l2.get(i);
      nodePropNames.add(s1);
    }    
    
    i = 0;
  }

  
  /**
   * Runs parseText on every file listed under the TEXTE subdirectory; without a FileTreeTabbedPane
   * instance nothing is parsed.
   */
  public void parseTexts()
  {
    System.out.println("parseTextDir: " + "TEXTE");

    if (FileTreeTabbedPane.getInstance() != null) {
      List<File> files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(
          "TEXTE", null, true);
      
      int i = 0;
      int m = (files != null) ? files.size() : 0;
      for (;i < m; i++) {
        File f = files.get(i);
        String path = f.getPath();
        parseText(path);
        int is = 0;
      }
    }
  }
    
    
  /**
   * Loads one text file's properties through a TextEditor and records their text-ID references
   * into graphRefs under the text path, marked fromGraph just like graph properties. Nothing is
   * recorded when the path is null or empty or the load fails.
   */
  public boolean parseText(String text_path)
  {
    System.out.println("parseText : " + text_path);
    
    boolean ret = false;
    
    if (text_path == null || text_path.length() < 1) {return ret;}
    
    // The path reaches TextEditor.load through the shared iniParams map, replacing the value from
    // the previous call.
    iniParams.put("INI.PATH", text_path);

    TextEditor texteditor = new TextEditor();

    texteditor.setUpEditor();
    
    if (!texteditor.load(iniParams, true)) {return ret;}
    
    Properties props = texteditor.getProperties();
    // A null property set is replaced by an empty one, which collectGraphRefs then skips because
    // its size is 0.
    Properties prop = (props != null) ? props : new Properties(); 
    
    // prepare text properties: remove not enabled props
    SelroTia_Graph_NZ.Instance().prepareGraphNZ(prop);    
    
    // The usage entry recorded for this file is the path built here, not the raw file path.
    String txtPath = SelroTiaUtil.Instance().buildTextPath(text_path, null);
    
    collectGraphRefs(txtPath, prop);
          
    return ret;
  }

  
  /**
   * Same as parseTexts for the PROZESSE subdirectory, passing each listed file to parseGraph.
   */
  public void parseGraphs()
  {
    System.out.println("parseTextDir: " + "PROZESSE");

    if (FileTreeTabbedPane.getInstance() != null) {
      List<File> files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(
          "PROZESSE", null, true);
      
      int i = 0;
      int m = (files != null) ? files.size() : 0;
      for (;i < m; i++) {
        File f = files.get(i);
        String path = f.getPath();
        parseGraph(path);
        int is = 0;
      }
    }
  }
    
    
  /**
   * Imports one process graph, records its graph-level references via collectGraphRefs, then scans
   * each real node's properties into nodeRefs. Returns false only for a null or empty path or a
   * failed import.
   */
  private boolean parseGraph(String prozess_path)
  {
    System.out.println("parseGraph : " + prozess_path);
    
    boolean ret = false;
    
    if (prozess_path == null || prozess_path.length() < 1) {return ret;}
    
    Graph graph = GraphExportUtil.Instance().importGraph(prozess_path, true);
    
    if (graph != null) {
      ret = true;
    } else {
      return ret;
    }
    
    // This built process path is what appears as the usage for every reference found in this
    // graph.
    String procPath = SelroTiaUtil.Instance().buildProcessPath(prozess_path, null);
    
    collectGraphRefs(procPath, graph.getGraphProps());
    
    int j = 0;
    int size = 0;
    Collection nodes = graph.getNodes();
    size = (nodes != null) ? nodes.size() : 0;
    if (size > 0) {
      Iterator iter = nodes.iterator();
      int i = 0;
      for (; iter.hasNext(); i++) {
        Node node = (Node)iter.next();
        // Nodes for which isRealNode is false contribute no references.
        if (!node.isRealNode()) {continue;}
        
        Properties props = (node != null) ? node.getNodeProps() : null;
        int nK = (props != null) ? props.size() : 0;
        if (nK > 0) {
          Set entries = props.entrySet();
          Iterator pIter = entries.iterator();
          for (; pIter.hasNext(); ) {
            Map.Entry entry = (Map.Entry)pIter.next();
            String key = (String)entry.getKey();
            String val = (String)entry.getValue();
            if (key == null || val == null)  {continue;}
            // Only properties named in nodePropNames are analyzed; every other key is skipped.
            if (!nodePropNames.contains(key)) {continue;}
            
            // The per-property map is created as soon as the name occurs, so nodeRefs can hold a
            // name even if none of its items turn out to be text IDs.
            Map refMap = (Map)nodeRefs.get(key);
            if (refMap == null) {
              refMap = new TreeMap();
              nodeRefs.put(key, refMap);
            }
            
            String idText = (String)props.get(key + ".ID");  // Wert für Propertykey + ".ID"
            // The .ID value tells the shared idProperties which positions of the value list are
            // text IDs, so it must be set before isTextIdAt is queried below; an absent .ID entry
            // passes null.
            idProperties.setIdText(idText);
            
            // Example: if the value converts to [A, B, C] and isTextIdAt is true only for index 1,
            // only B is recorded as a text key; A and C are ignored.
            ArrayList<String> items = SelroTiaUtil.Instance().convertFromPropertyString(val);
            int ii = 0;
            int count = (items != null) ? items.size() : 0;
            for (;ii < count; ii++) {
              if (idProperties.isTextIdAt(ii))  {
                String textKey = items.get(ii);
                
                // REF, TXT and KTXT come from the ID metadata for this property name; a key not
                // found there keeps a null ref and is later skipped by mergeUsages, so it never
                // reaches the summary.
                Map idMap = IdProperty_Mgr.Instance().getMapForName(key);
                Map<String, String> itemMap = (idMap != null) ? (Map)idMap.get(textKey) : null;
                
                ReferenceInfo refInfo = new ReferenceInfo();
                refInfo.key = textKey; 
                
                if (itemMap != null) {
                  refInfo.ref = itemMap.get("REF");
                  refInfo.text = itemMap.get("TXT");
                  refInfo.keyText = itemMap.get("KTXT");
                }
                
                refInfo.valid = true;
                refInfo.addUsage(procPath);
                refInfo.fromGraph = false;
                
                // The first occurrence of a text key is stored; later ones only append this path
                // to its usage list. The same path can be appended several times, for example when
                // two nodes of one graph use the same key, and the reports show each repeat.
                ReferenceInfo refInfoOld = (ReferenceInfo)refMap.get(textKey);
                if (refInfoOld == null) {
                  refMap.put(textKey, refInfo);
                } else {
                  refInfoOld.addUsage(procPath);
                }
              }
            }
            
            int is = 0;
          }
        }
        
        int is = 0;
      }
      
      int is = 0;
    }
  
    int i = 0;

    return ret;
  }
  
  
  /**
   * Records the text-ID references of one graph or text property set into graphRefs, with procPath
   * as the usage. Follows the same steps as the node loop in parseGraph, but also drops keys whose
   * category is disabled and marks entries fromGraph = true.
   */
  private void collectGraphRefs(String procPath, Properties props)
  {
    int size = (props != null) ? props.size() : 0;
    if (size > 0) {
      
      // prepare properties: remove not enabled props
      SelroTia_Graph_NZ.Instance().prepareGraphNZ(props);       

      Iterator iter = null;

      // The entry set is taken after prepareGraphNZ has run, so the iteration sees the prepared
      // properties.
      Set entries = props.entrySet();
      for (iter = entries.iterator(); iter.hasNext(); ) {
        Map.Entry entry = (Map.Entry)iter.next();
        String key = (String)entry.getKey();
        String val = (String)entry.getValue();
        if (key == null || val == null)  {continue;}
        // A key is analyzed only if its category is enabled and it is in graphPropNames.
        if (!SelroTia_Graph_NZ.Instance().isCategoryEnabled(key)) {continue;}
        if (!graphPropNames.contains(key)) {continue;}
        
        Map refMap = (Map)graphRefs.get(key);
        if (refMap == null) {
          refMap = new TreeMap();
          graphRefs.put(key, refMap);
        }
        
        String idText = (String)props.get(key + ".ID");  // Wert für Propertykey + ".ID"
        // Must be set before the isTextIdAt checks below, as in the node loop of parseGraph.
        idProperties.setIdText(idText);
        
        ArrayList<String> items = SelroTiaUtil.Instance().convertFromPropertyString(val);
        int i = 0;
        int count = (items != null) ? items.size() : 0;
        for (;i < count; i++) {
          if (idProperties.isTextIdAt(i))  {
            String textKey = items.get(i);
            
            Map idMap = IdProperty_Mgr.Instance().getMapForName(key);
            Map<String, String> itemMap = (idMap != null) ? (Map)idMap.get(textKey) : null;
            
            ReferenceInfo refInfo = new ReferenceInfo();
            refInfo.key = textKey; 
            
            if (itemMap != null) {
              refInfo.ref = itemMap.get("REF");
              refInfo.text = itemMap.get("TXT");
              refInfo.keyText = itemMap.get("KTXT");
            }
            
            refInfo.valid = true;
            refInfo.addUsage(procPath);
            refInfo.fromGraph = true;
            
            // Key collisions are handled as in parseGraph: the first ReferenceInfo is kept and
            // later paths are appended to it.
            ReferenceInfo refInfoOld = (ReferenceInfo)refMap.get(textKey);
            if (refInfoOld == null) {
              refMap.put(textKey, refInfo);
            } else {
              refInfoOld.addUsage(procPath);
            }
          }
        }
      }
    }
    
    int is = 0;
  }
  
  
  /**
   * Seeds refMap with every REF value from the ID metadata of each property name, mapped to null,
   * so the summary also lists REFs that were never used. Because the map is keyed by REF, IDs
   * sharing a REF collapse into one row, and IDs without a REF all fall under the empty-string
   * key.
   */
  private void collectRefKeys(Set propNames, Map refMap)
  {
    Iterator iterN = propNames.iterator();
    for (; iterN.hasNext(); ) {
      String name = (String)iterN.next();
          
      Iterator iterK = IdProperty_Mgr.Instance().getMapForName(name).entrySet().iterator();
      for (; iterK.hasNext();) {
        Map.Entry entry = (Map.Entry)iterK.next();
        String idText = (String)entry.getKey();
        Map<String, String> t = (Map)entry.getValue();
        if (idText == null || t == null)  {continue;}
        
        String key = idText;
        String ref = t.get("REF");
        ref = (ref != null) ? ref : "";
        String text = t.get("TXT");
        text = (text != null) ? text : "";
        String ktext = t.get("KTXT");
        ktext = (ktext != null) ? ktext : "";
        
        String prop = ref;
        // The null value means no usages yet; mergeUsages replaces it with a list once a usage is
        // found.
        refMap.put(prop, null);
      }
    }
  }

  
  /**
   * Folds the usages of every recorded ReferenceInfo into idMap under its REF value, so one REF
   * reached through several text keys or properties gets one combined list. Example: key K1 with
   * usages [P1] and key K2 with usages [P2, P3], both with REF R, give R → [P1, P2, P3] in
   * iteration order. Entries with a null REF or no usages are skipped, and REFs that
   * collectRefKeys did not seed are still added.
   */
  private void mergeUsages(Map usageMap, Map idMap)
  {
    Iterator iterA = usageMap.entrySet().iterator();
    
    for (; iterA.hasNext(); ) {
      Map.Entry entryA = (Map.Entry)iterA.next();
      String keyA = (String)entryA.getKey();
      Map valA = (Map)entryA.getValue();
      
      if (keyA == null || valA == null) {continue;}
      
      Iterator iterB = valA.entrySet().iterator();
      for (; iterB.hasNext(); ) {
        Map.Entry entryB = (Map.Entry)iterB.next();
        String keyB = (String)entryB.getKey();
        ReferenceInfo valB = (ReferenceInfo)entryB.getValue();
        
        if (keyB == null || valB == null) {continue;}
        
        String ref = valB.ref;
        if (ref == null) {continue;}
        
        ArrayList usages = valB.getUsages();
        int uSize = (usages != null) ? usages.size() : 0;
        if (uSize < 1) {continue;}
        
        // A null result means either a seeded placeholder or an unseen REF; both cases get a fresh
        // list.
        ArrayList usagesRef = (ArrayList)idMap.get(ref);
        if (usagesRef == null) {
          usagesRef = new ArrayList();
          idMap.put(ref, usagesRef);
        }
        
        usagesRef.addAll(usages);
        
        int i = 0;
      }
    }
  }

  
  /**
   * Writes one row per REF to RA_Ref.txt and/or RA_Ref.html in file_prefix, depending on the
   * TXT_MODE and HTML_MODE bits; nothing is written when file_prefix is null or empty. It reads
   * graphRefs and nodeRefs, so it must run after the parse methods.
   */
  public void writeSummary(String file_prefix, int file_mode)
  {
    System.out.println("ReferenzAnalyse.outputResult1() file_prefix: " + file_prefix + ", mode: " + file_mode);
    
    boolean doFile = (file_prefix != null && file_prefix.length() > 0);
    if (!doFile) {return;}
    
    boolean txt = ((file_mode & TXT_MODE) == TXT_MODE);
    boolean html = ((file_mode & HTML_MODE) == HTML_MODE);
    
    // The TreeMap keeps the REF rows sorted by REF text.
    Map idMap = new TreeMap();
    
    // Seeding must happen before merging: collectRefKeys puts null for each REF, so running it
    // afterwards would overwrite the merged usage lists.
    collectRefKeys(graphPropNames, idMap);
    collectRefKeys(nodePropNames, idMap);
      
    int i0 = 0;
    
    mergeUsages(graphRefs, idMap);
    mergeUsages(nodeRefs, idMap);

    StringBuilder sb = null;
    String filenameTxt = null;
    if (txt) {
      sb = new StringBuilder();  // Modus: TXT
      
      sb.append("Stat");
      sb.append(separator);
      sb.append("REF");
      if (showUsage) {
        sb.append(separator);
        sb.append("Verwendung");
      }
      
      sb.append(StringUtil.LSEP);
      
      filenameTxt = file_prefix + "/RA_Ref.txt";
      // Any existing report is deleted first so the newly written content replaces it.
      File_Util.Instance().deleteFile(filenameTxt, this.mode);
      i0 = 0;
    }
    
    Vector<String> columns = null;
    Vector table = null;
    Vector tableRow = null;
    JTable jTable = null;
    String filenameHtml = null;
    if (html) {
      columns = new Vector<>(); // Modus: HTML
      
      columns.add("Stat");
      columns.add("REF");
      if (showUsage) {
        columns.add("Verwendung");
      }
      
      table = new Vector();
      tableRow = null;
      // The JTable wraps this Vector as its row data, so the rows appended in the loop below are
      // what writeHtmlTable exports.
      jTable = new JTable(table, columns);
      
      filenameHtml = file_prefix + "/RA_Ref.html";
      File_Util.Instance().deleteFile(filenameHtml, this.mode);
      i0 = 0;
    }

    Iterator iter = idMap.entrySet().iterator();  
    for (; iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iter.next();
      String key = (String)entry.getKey();
      ArrayList usagesRef = (ArrayList)entry.getValue();
      
      if (key == null) {continue;}
      
      String ref = key;
      
      int uSize = (usagesRef != null) ? usagesRef.size() : 0;
      // Example: a REF with usages [P1, P2] gives -YES- and the text "[P1, P2]" from
      // ArrayList.toString; a seeded REF with a null list gives -NO- and an empty usage cell.
      String stat = (uSize > 0) ? "-YES-" : "-NO-";
      String usTxt = (uSize > 0) ? usagesRef.toString() : "";
      
      if (txt) {
        sb.append(stat);
        sb.append(separator);
        sb.append(ref);
        if (showUsage) {
          sb.append(separator);
          sb.append(usTxt);
        }
        
        sb.append(StringUtil.LSEP);
      }
      if (html) {
        tableRow = new Vector();
        table.add(tableRow);
        
        tableRow.add(stat);
        tableRow.add(ref);
        if (showUsage) {
          tableRow.add(usTxt);
        }
      }
    }
      
    if (txt) {
      String content = sb.toString();
      // The TXT report is written in one call after all rows are built.
      IOUtil.Instance().writeBytesFile(content, filenameTxt, this.mode);
    }
    
    if (html) {
      writeHtmlTable(jTable, filenameHtml);
    }
          
    int i = 0;
  }

  
  /**
   * Writes one report per graph property name and per node property name through writeDetailFiles;
   * like writeSummary, it must run after the parse methods.
   */
  public void writeDetails(String file_prefix, int file_mode)
  {
    System.out.println("ReferenzAnalyse.outputResult2() file_prefix: " + file_prefix + ", mode: " + file_mode);
    
    writeDetailFiles(graphPropNames, graphRefs, file_prefix, file_mode);
    writeDetailFiles(nodePropNames, nodeRefs, file_prefix, file_mode);
  }
  
  
  /**
   * For each property name, writes RA_<name>.txt and/or RA_<name>.html listing every ID from that
   * property's ID metadata with its REF, TXT, KTXT and usages. Rows come from the metadata, so
   * text keys found in files but absent from it are not listed, while unused IDs appear as -NO-.
   * The Verwendung column is written regardless of showUsage.
   */
  private void writeDetailFiles(Set propNames, Map refMap, String file_prefix, int file_mode)
  {  
    boolean doFile = (file_prefix != null && file_prefix.length() > 0);
    if (!doFile) {return;}
    
    boolean txt = ((file_mode & TXT_MODE) == TXT_MODE);
    boolean html = ((file_mode & HTML_MODE) == HTML_MODE);
    
    Iterator iterN = propNames.iterator();
    for (; iterN.hasNext(); ) {
      String name = (String)iterN.next();

      StringBuilder sb = null;
      String filenameTxt = null;
      if (txt) {
        sb = new StringBuilder();  // Modus: TXT
        
        sb.append("Stat");
        sb.append(separator);
        sb.append("ID");
        sb.append(separator);
        sb.append("REF");
        sb.append(separator);
        sb.append("TXT");
        sb.append(separator);
        sb.append("KTXT");
        sb.append(separator);
        sb.append("Verwendung"); 
        
        sb.append(StringUtil.LSEP);
        
        filenameTxt = file_prefix + "/RA_" + name + ".txt";
        File_Util.Instance().deleteFile(filenameTxt, this.mode);
      }
      
      Vector<String> columns = null;
      Vector table = null;
      Vector tableRow = null;
      JTable jTable = null;
      String filenameHtml = null;
      if (html) {
        columns = new Vector<>(); // Modus: HTML
        
        columns.add("Stat");
        columns.add("ID");
        columns.add("REF");
        columns.add("TXT");
        columns.add("KTXT");
        columns.add("Verwendung");
        
        table = new Vector();
        tableRow = null;
        jTable = new JTable(table, columns);
        
        filenameHtml = file_prefix + "/RA_" + name + ".html";
        File_Util.Instance().deleteFile(filenameHtml, this.mode);
      }

      Map nameRefs = (Map)refMap.get(name);
      // A property with no recorded references gets an empty map, so all its IDs are marked -NO-
      // instead of the lookup failing.
      nameRefs = (nameRefs != null) ? nameRefs : new HashMap(0); 
      
      Iterator iterK = IdProperty_Mgr.Instance().getMapForName(name).entrySet().iterator();
      for (; iterK.hasNext(); ) {
        Map.Entry entry = (Map.Entry)iterK.next();
        String idText = (String)entry.getKey();
        Map<String, String> t = (Map)entry.getValue();
        if (idText == null || t == null)  {continue;}
        
        // idText = text_key ...
        ReferenceInfo refInfo = (ReferenceInfo)nameRefs.get(idText);
        // The status depends only on whether the ID was seen during parsing, not on the
        // ReferenceInfo valid field.
        boolean valid = (refInfo != null); 
        String stat = (valid) ? "-YES-" : "-NO-";
        
        String key = idText;
        String ref = t.get("REF");
        ref = (ref != null) ? ref : "";
        String text = t.get("TXT");
        text = (text != null) ? text : "";
        String ktext = t.get("KTXT");
        ktext = (ktext != null) ? ktext : "";

        String usTxt = "";        
        if (valid) {
          ArrayList usagePaths = refInfo.getUsages();
          // Same bracketed list format as the summary, e.g. "[P1, P2]"; repeated usages of one
          // path stay in the list.
          usTxt = (usagePaths != null) ? usagePaths.toString() : usTxt;          
        }
            
        if (txt) {
          sb.append(stat);
          sb.append(separator);
          sb.append(key);
          sb.append(separator);
          sb.append(ref);
          sb.append(separator);
          sb.append(text);
          sb.append(separator);
          sb.append(ktext);
          sb.append(separator);
          sb.append(usTxt);
          
          sb.append(StringUtil.LSEP);
        }
        if (html) {
          tableRow = new Vector();
          table.add(tableRow);
          
          tableRow.add(stat);
          tableRow.add(key);
          tableRow.add(ref);
          tableRow.add(text);
          tableRow.add(ktext);
          tableRow.add(usTxt);
        }
          
        int i0 = 0;
      }
      
      if (txt) {
        String content = sb.toString();
        IOUtil.Instance().writeBytesFile(content, filenameTxt, this.mode);
      }
      
      if (html) {
         writeHtmlTable(jTable, filenameHtml);
      }
    }  
  }
  
  
  /**
   * Exports the table as HTML through TableExporter2 with an orange header and alternating white
   * and light grey (RGB 247) rows, then writes it using the instance output mode.
   */
  private void writeHtmlTable(JTable table, String file_path)
  {
    TsProperties tableModelExtraProp = new TsProperties();
    
    tableModelExtraProp.setProperty("htmlExport", "T");    
    tableModelExtraProp.setProperty("exportInFileOnly", "T");
    tableModelExtraProp.setProperty("htmlHeaderColor", ColorMgr.Instance().toHexString(Color.ORANGE));
    tableModelExtraProp.setProperty("htmlEvenRowColor", ColorMgr.Instance().toHexString(Color.WHITE));
    int grey = 247;
    tableModelExtraProp.setProperty("htmlOddRowColor", ColorMgr.Instance().toHexString(new Color(grey, grey, grey)));
    tableModelExtraProp.setProperty("exportSelectedRowsOnly", "F");
    
    TableExporter2 exporter2 = new TableExporter2();
    exporter2.loadProperties(tableModelExtraProp);
    
    String header = "Referenzanalyse";
    String remark = "";
    String content = exporter2.toHtml(table, header, remark);
    
    IOUtil.Instance().writeFileWithEncoding(content, file_path, this.mode);
  }
  
  
  /**
   * Hands the class name and arguments to JarClassLoader.runMain2 instead of running the analysis
   * itself; the two-argument main below holds the command-line flow.
   */
  public static void main(String[] args)
  {
    JarClassLoader.runMain2(ReferenzAnalyse.class.getName(), args, "SelroTiaJCL", "ReferenzAnalyse", null);
  }

  
  /**
   * Command-line run: reads -v, -verwend, -p, -txt, -html, -d and -om, validates the project and
   * destination directories, parses all graphs and texts, writes the chosen report and exits. Exit
   * code 1 means no project directory, 2 an invalid project or unusable destination, 3 no
   * destination, and 0 success.
   */
  public static void main(String[] args, Object dummy)
  {
    System.out.println("ReferenzAnalyse v1.0");
    
    String path = File_Util.Instance().getCanonicalPath(".", true, 0);
    String cfgFile = path;
    System.out.println("current_dir: " + cfgFile);

    MainArgs.Instance().setMainArgs(args);
    
    // -v sets the output mode passed to the file utilities; without it the mode is 0.
    int fileModus = MainArgs.Instance().getIntArg("-v", 0);
    
    ReferenzAnalyse refAnalyse = new ReferenzAnalyse(fileModus);
    refAnalyse.showUsage = MainArgs.Instance().hasArg("-verwend");
    
    String prjDir = MainArgs.Instance().getParameterForArg("-p", null);
    
    // Without a usable -p value, the project directory from SelroTiaProps is used.
    if (prjDir == null || prjDir.length() < 1) {
      prjDir = SelroTiaProps.Instance().getProjectDir();
    }
    
    // hier Fehler ausgeben
    if (prjDir == null || prjDir.length() < 1) {
      System.out.println("ERROR: no_project_directory_specified. Use -p prjdir ");
      System.exit(1);
    }
    
    SelroTiaProps.Instance().setProjectDir(prjDir);
    SelroTiaProps.Instance().getProjectDir();
    
    boolean valid = SelroTiaUtil.Instance().checkProjectStructure((Component) null);
    if (!valid) {
      System.out.println("ERROR: project_directory_not_valid: " + prjDir);
      System.exit(2);
    }

    // With neither flag the mode stays TXT; with both it becomes 3, so both formats are written.
    int fMode = TXT_MODE; // default = txt
    boolean txtMode  = MainArgs.Instance().hasArg("-txt");
    boolean htmlMode = MainArgs.Instance().hasArg("-html");
    
    if (txtMode && htmlMode) {
      fMode = TXT_MODE | HTML_MODE;
    } else if (txtMode) {
      fMode = TXT_MODE;
    } else if (htmlMode) {
      fMode = HTML_MODE;
    }
    
    String dstDir = MainArgs.Instance().getParameterForArg("-d", null);
    if (dstDir == null || dstDir.length() < 1) {
      System.out.println("ERROR: no_destination_directory_specified. Use -d dstdir ");
      System.exit(3);
    }
    
    // A failed destination check exits with 2, the same code as an invalid project directory.
    boolean valid2 = File_Util.Instance().isDirectoryPath(dstDir, true);
    if (!valid2) {
      System.out.println("ERROR: can_not_write_destination_directory: " + dstDir);
      System.out.println("maybe: dir does not exist, can not write, not a directory, ...");
      System.exit(2);
    }
    // The destination is normalized before it serves as the report prefix; reports are written
    // directly into it as RA_*.txt and RA_*.html.
    dstDir = File_Util.Instance().convertFileSeparator(dstDir, false);
    dstDir = File_Util.Instance().getCanonicalPath(dstDir, false, 0);
    String dstDirShown = File_Util.Instance().getCanonicalPath(dstDir, true, 0);
    System.out.println("dst_dir: " + dstDirShown);
    
    // The FileTreeTabbedPane instance must exist and its scan must have filled the file caches
    // before parsing, because both parse methods list nothing without them.
    FileTreeTabbedPane.createWithTabs(false, false, true, true, false).awaitScan();
    
    // Both parse steps add to graphRefs; parsing graphs first puts their paths ahead of text file
    // paths in any shared usage list.
    refAnalyse.parseGraphs();
    refAnalyse.parseTexts();    
    
    // 1 = summary, 2 = details per property
    int procMode0 = 1;
    
    // -om 1 or no -om gives the summary, 2 gives the per-property details, and any other value
    // falls back to the summary.
    String procModus = MainArgs.Instance().getParameterForArg("-om", null);
    if (procModus == null) {
    } else {
      if ("1".equals(procModus)) {
        procMode0 = 1;
      } else if ("2".equals(procModus)) {
        procMode0 = 2;
      } else {
      }
    }
    
    if (procMode0 == 1) {
      refAnalyse.writeSummary(dstDir, fMode);
    } else if (procMode0 == 2) {
      refAnalyse.writeDetails(dstDir, fMode);
    }
    
    System.out.println("Done.");
    System.exit(0);
  }
}
