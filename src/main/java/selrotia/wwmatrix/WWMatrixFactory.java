/*
 * Builds a square reference matrix of process files. createTableModel first gathers source files
 * through listSourceFiles. For each file it loads the graph through the caching loadGraph, then
 * collectGraphEntries and collectFileEntries walk the graph's and nodes' references, recursing
 * into referenced processes. Reference counts per source name are merged into one sorted name list
 * used for both rows and columns. Empty rows and columns are optionally pruned, and exportCsv
 * writes the result. The graph cache outlives each run; visitedGraphs is reset per source file;
 * the cancel flag installed by createTableModel is polled by every loop, so the configuration
 * fields must be set before that call.
 */
package selrotia.wwmatrix;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.table.TableModel;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import ts.util.csv.CsvWriter;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.explore.ExplorerTreeNode;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

class WWMatrixFactory
{
  ///////////////////////////////////////////////////////////////////////////////////
  // ----Variables -----------
  ///////////////////////////////////////////////////////////////////////////////////
  
  static private NullGraph emptyGraph = new NullGraph();
  
  /**
   * Keyed by canonical path and holding emptyGraph for files that failed to import, so a failure
   * is not retried; nothing here clears it.
   */
  private Map<String,Graph> graphCache = new HashMap<String,Graph>();
  
  /**
   * When true, entries go into a HashSet, so a name reached several times under one source file is
   * counted once there.
   */
  boolean uniqueEntries = false;
  /**
   * When true, only direct references are listed, with no descent into referenced processes.
   */
  boolean skipGraphRecursion = false;
  boolean removeEmpty = true;
  /**
   * When false, references to missing files are kept, with a "?" suffix on their name.
   */
  boolean skipMissingFiles = true;
  boolean includeProzesse = true;
  boolean includeProzessketten = false;
  
  /**
   * Interpreted by listSourceFiles relative to the directory chosen by sourceType.
   */
  String selectedName;
  boolean useSelectedName;
  
  int sourceType;

  /**
   * When set, loadGraph stores each newly loaded graph's GRAPH.COLOR_IN_PK property in
   * colorByPath, keyed by canonical path.
   */
  boolean recordColors;
  Map<String,String> colorByPath = new HashMap<String,String>();
  
  /**
   * When set, source files whose base name starts with "WW-" are left out.
   */
  boolean excludeWwFiles;

  /**
   * Output targets of exportCsv; an empty or null path means no file.
   */
  public String csvPath;
  public boolean printToConsole;
  public boolean copyToClipboard;

  /**
   * A one-element array shared with the caller; a true first element makes the loops stop and
   * return partial results.
   */
  private boolean[] cancelFlag = new boolean[1];
  /**
   * Graphs already walked from the current source file; this stops reference cycles such as A to B
   * to A.
   */
  private Set<Graph> visitedGraphs = new HashSet<Graph>();
  
  ///////////////////////////////////////////////////////////////////////////////////
  // ----Constructor -----------
  ///////////////////////////////////////////////////////////////////////////////////

  public WWMatrixFactory()
  {
  }

  ///////////////////////////////////////////////////////////////////////////////////
  // ----Private Methods -----------
  ///////////////////////////////////////////////////////////////////////////////////
  
  private void collectFileEntries(String fileEntry, Collection<MatrixEntry> entries)
  {
		// fileEntry carries a type and a path; only processes and process chains pass, and only
		// when their include flag is set.
		int fileType = SelroTiaUtil.Instance().detectTypeFromVProzessText(fileEntry, -1);
		boolean typeAllowed = false;
		//200: process, 100: process chain
		if(includeProzesse && fileType == SelroTiaUtil.typeProcess) typeAllowed = true; 
		if(includeProzessketten && fileType == SelroTiaUtil.typeProcessChain) typeAllowed = true; 
		if(!typeAllowed) return;

    String fullPath = SelroTiaUtil.Instance().getFullPathFromVProzessText(fileEntry);
    boolean fileExists = File_Util.Instance().exists(fullPath);
    if(skipMissingFiles && !fileExists) return;

		String entryName = SelroTiaUtil.Instance().stripTypeFromVProzessText(fileEntry);
		// Example: a missing "X" is listed as "X?", giving it a separate name from an existing
		// "X".
		if(!fileExists) entryName += "?";

		MatrixEntry entry = new MatrixEntry();
		entry.name = entryName;
		entry.path = fullPath;
		entries.add(entry);

    // Only process references are descended into; chains are listed but not expanded.
    if(skipGraphRecursion) return;
    if(fileType != SelroTiaUtil.typeProcess) return;

    Graph graph = loadGraph(fullPath);
    // The visited check is made here too so an already walked graph adds no nested entries.
    if(visitedGraphs.contains(graph) || graph == emptyGraph) return;
    
    //Recurse for subprocess
		Collection<MatrixEntry> subEntries = collectGraphEntries(graph, fullPath);
		// Nested references are appended to the caller's collection, so they count toward the root
		// source file's row as well.
		entries.addAll(subEntries);
  }
  
  ///////////////////////////////////////////////////////////////////////////////////
  // ----Public Methods -----------
  ///////////////////////////////////////////////////////////////////////////////////
  
  Collection<MatrixEntry> collectGraphEntries(Graph graph, String graphPath) 
  {
    // The collection type decides whether duplicate names are counted repeatedly or once.
    Collection<MatrixEntry> entries =uniqueEntries ? (new HashSet<MatrixEntry>()) : (new ArrayList<MatrixEntry>());
    if(graph == null || graph == emptyGraph) 
    {
      return entries;
    }
    if(visitedGraphs.contains(graph) || graph == emptyGraph) 
    {
      return entries;
    }
    // Marked before walking, so a reference back to this graph is cut off during its own walk.
    visitedGraphs.add(graph);
    
    // References attached to the graph itself come first, then those on each node.
    List<String> vprozWrapperList = SelroTiaUtil.Instance().getVProzessList(graph);
    int vprozWrapperCnt = vprozWrapperList != null ? vprozWrapperList.size() : 0;
    
    for(int i=0; i < vprozWrapperCnt; i++)
    {
      // On cancellation, what was collected so far is returned.
      if(ThreadUtil.firstElementTrue(cancelFlag)) return entries;
      String fileEntry = vprozWrapperList.get(i);
      if(fileEntry == null || fileEntry.length() < 1) continue;
      collectFileEntries(fileEntry, entries);
    }
    
    Collection<Node> nodes = graph.getNodes();
    int nodeCnt = nodes != null ? nodes.size() : 0;
    if(nodeCnt <= 0)return entries;
   
    for(Iterator<Node> itor = nodes.iterator(); itor.hasNext(); )
    {
      if(ThreadUtil.firstElementTrue(cancelFlag)) return entries;
      Node node = itor.next();
      
      List<String> nodeWrapperList = SelroTiaUtil.Instance().getVProzessList(node);
      int stringCnt = nodeWrapperList != null ? nodeWrapperList.size() : 0;
      
      for(int i=0; i < stringCnt; i++)
      {
        String fileEntry = nodeWrapperList.get(i);
        if(fileEntry == null || fileEntry.length() < 1) continue;
        collectFileEntries(fileEntry, entries);
      }
    }
    
   return entries;
  }
    
  
  void exportCsv(WWMatrix_TableModel tableModel)
  {
    if(ThreadUtil.firstElementTrue(cancelFlag)) return;
    if(tableModel == null) return;
    
    // At least one of file, console or clipboard output must be requested, else nothing is
    // written.
    boolean exportFile = csvPath != null && csvPath.length() > 0;
    
    if(!(printToConsole || copyToClipboard || exportFile)) return;
    
    int rowCnt = tableModel.getRowCount();
    
    int colCnt = tableModel.getColumnCount();
    if(colCnt < 1) return;
    
    Writer fileWriter = null;
    String str = null; 
    try
    {
      if(exportFile) fileWriter = new FileWriter(csvPath);
    
      StringWriter strWriter = new StringWriter();
      
      CsvWriter fileCsv = null;
      if(exportFile) fileCsv = new CsvWriter(fileWriter, 1, '\t', '\"', true, StringUtil.LSEP); 
      
      // The string copy is always produced because console and clipboard output share it.
      CsvWriter strCsv = new CsvWriter(strWriter, 1, '\t', '\"', true, StringUtil.LSEP); 

      //Write Header row
      //
      for(int i=0; i < colCnt; i++)
      {
        String title = tableModel.getColumnName(i);
        if(i == 0)
        {
          // Column 0 holds row names, so its header is replaced by the fixed title.
          String fixedTitle = "WWMatrix";
          
          if(exportFile) fileCsv.writeField(fixedTitle);
          strCsv.writeField(fixedTitle);
        }
        else
        {
          if(exportFile) fileCsv.writeField(title);
          strCsv.writeField(title);
        }
      }
      if(exportFile) fileCsv.endLine();
      strCsv.endLine();
      
      //Write Body rows, column 0 holds the row name
      //
      for(int ii=0; ii < rowCnt; ii++)
      {
        if(ThreadUtil.firstElementTrue(cancelFlag)) break;
        // Row titles come from getKeys by the same index as the model rows.
        String title = tableModel.getKeys()[ii];
        
        for(int jj=0; jj < colCnt; jj++)
        {
          if(jj == 0)
          {
            String fixedTitle = title;  
            if(exportFile) fileCsv.writeField(fixedTitle);
            strCsv.writeField(fixedTitle);
          }
          else
          {
            str = "";
            
            Object val =  tableModel.getValueAt(ii, jj);
            
            // Data cells are read as Integer counts; null or zero is written as an empty field,
            // e.g. a count of 3 becomes "3".
            Integer num = jj > 0 ? (Integer)val : null;
            if(num != null && num.intValue() > 0) str = String.valueOf(num);
          
            if(exportFile) fileCsv.writeField(str);
            strCsv.writeField(str);
          }
        }
        if(exportFile) fileCsv.endLine();
        strCsv.endLine();
      }
      if(exportFile) 
      {
        // The writer is flushed before the CSV wrapper is closed; the finally block closes it
        // again quietly.
        fileWriter.flush();
        fileCsv.close();
      }
      strWriter.flush();
      strCsv.close();
      
      str = "";
      // The text is built only if console or clipboard output needs it.
      if(printToConsole || copyToClipboard) str = strWriter.getBuffer().toString();
      if(printToConsole)
      {
        System.out.println("-------------str:");
        System.out.println(str);
        System.out.println("-------------");
      }
      if(copyToClipboard)
      {
        StringSelection strSel = new StringSelection(str);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(strSel, strSel);
      }
      
    }
    catch (Exception ex)
    {
      // Errors are printed and swallowed, so a partly written file can remain.
      ex.printStackTrace();
    }
    finally
    {
      IOUtil.Instance().closeQuietly(fileWriter);
    }
    
 
   }
  
  private Graph loadGraph(String path)
  {
    // Canonicalization lets "a/b/../c" and "a/c" share one cache entry.
    String canonPath = File_Util.Instance().getCanonicalPath(path, false, 0); //remove dirs of form "xyz/abc/../def/ghi"
    
    Graph graph = graphCache.get(canonPath);
    if(graph == null)
    {
      graph = GraphExportUtil.Instance().importGraph(canonPath, true);
      // A failed import is replaced by emptyGraph, which callers detect by identity.
      if(graph == null) graph = emptyGraph;
      graphCache.put(canonPath, graph);
      
      // The color is recorded only on first load; a graph already in the cache is not recorded
      // again.
      if(recordColors)
      {
        String color = null;
        color = graph.getGraphProps().getProperty("GRAPH.COLOR_IN_PK", "");
        colorByPath.put(canonPath, color);
      }
    } 
    return graph;
  }

  public TableModel createTableModel(boolean[] cancelFlag)
  {
    System.out.println("WWMatrix.createWWMatrix()");
    
    boolean useSelName = useSelectedName;
    String selName = selectedName;
    int srcType = sourceType;
    boolean rmEmpty = removeEmpty;
    boolean skipMissing = skipMissingFiles;
    boolean unique = uniqueEntries;
    boolean skipGraphRecur = skipGraphRecursion;
    boolean inclProz = includeProzesse;
    boolean inclPrzKette = includeProzessketten;
    String csvFilePath = csvPath;
    boolean prnToCon =  printToConsole;
    boolean copyToClip = copyToClipboard;
    
    int cntUnder1 = 0;
    // Colors are gathered afresh on each run.
    colorByPath.clear();
    // Installing the caller's flag here lets every helper poll the same cancel state.
    this.cancelFlag = cancelFlag;
    Collection<File> files = listSourceFiles();
    int fileCnt = files != null ? files.size() : 0;
    
    // The filtered list replaces the original; cancellation stops filtering and keeps only the
    // files seen so far.
    if(excludeWwFiles)
    {
      Collection<File> files1 = new ArrayList<File>();
      Iterator<File> itor = files.iterator();
      while(itor.hasNext() && !ThreadUtil.firstElementTrue(this.cancelFlag))
      {
        File file = itor.next();
        String path = file.getPath();
        String baseName = File_Util.Instance().getBaseName2(path);
        
        if(StringUtil.startsWith(baseName, "WW-", true)) continue;
        
        files1.add(file);
      }
      files = files1;
    }
    
    String path;

    // Sorted map from a source file's short name to a sorted map from referenced name to reference
    // count.
    Map<String,Map<String,Integer>> rowByName = new TreeMap<String,Map<String,Integer>>();
    Map<String,Integer> row = null;
    Integer elem = null;
    for(Iterator<File> itor = files.iterator(); itor.hasNext();)
    {
      if(ThreadUtil.firstElementTrue(cancelFlag)) break;
      
      File file = itor.next();
      path = file.getPath();
      
      Graph graph = loadGraph(path);
      // Reset per source file, so a subprocess reached from two source files is counted under
      // both.
      visitedGraphs.clear();  //clear at root of graph recursion
    
      String shortName = SelroTiaUtil.Instance().convertFullPathToName(path, null);    
      row = rowByName.get(shortName);
      // A row is created even for a file with no references, so its name still enters the name
      // list; pruning may remove it later.
      if(row == null)
      {
        row = new TreeMap<String,Integer>();
        rowByName.put(shortName, row);
      }
      
      Collection<MatrixEntry> nodeEntries = collectGraphEntries(graph, path);
      
      int fileCntNode = nodeEntries != null ? nodeEntries.size() : 0;
      
      for(Iterator<MatrixEntry> itor1 = nodeEntries.iterator(); itor1.hasNext();)
      {
        MatrixEntry fileEntry = itor1.next();
        String fileKey = fileEntry.name;
        // Counting example: a name seen twice in one file's entries ends with a count of 2.
        elem = row.get(fileKey);
        if(elem == null)
        {
          elem = Integer.valueOf(0);
          row.put(fileKey, elem);
        }
        elem = Integer.valueOf(elem.intValue() + 1);
        row.put(fileKey, elem);
      }
      
      // Loads each referenced graph only so that its color is recorded; the graphs themselves are
      // not used here.
      if(recordColors)
      {
        for(Iterator<MatrixEntry> itor1 = nodeEntries.iterator(); itor1.hasNext();)
        {
          MatrixEntry fileEntry = itor1.next();
          String samplePath = fileEntry.path; 
          loadGraph(samplePath);
        }
      }
    }    

    //Collect all column header entries
    //
    Set<String> allProzessPathSet = new TreeSet<String>();
    // Row names and referenced names are merged into one sorted set, so rows and columns share the
    // same names; e.g. row A referencing B and C? gives [A, B, C?].
    for(Iterator<String> itor = rowByName.keySet().iterator(); itor.hasNext();)
    {
      String shortName = itor.next();
      allProzessPathSet.add(shortName);

      row = rowByName.get(shortName);
      for(Iterator<String> itorCol = row.keySet().iterator(); itorCol.hasNext();)
      {
        String colName = itorCol.next();
        allProzessPathSet.add(colName);
      }
    }
    
    //Turn column name set into column name array
    //
    String[] allProzessPathNames = new String[allProzessPathSet.size()];
    int ii = 0;
    for(Iterator<String> itor = allProzessPathSet.iterator(); itor.hasNext(); ii++)
    {
      allProzessPathNames[ii] = itor.next();
    }
    
    // The model is built from the merged names; the cells stay empty until counts are set below.
    WWMatrix_TableModel tableModel = new WWMatrix_TableModel(allProzessPathNames);
    
    for(Iterator<String> itor = rowByName.keySet().iterator(); itor.hasNext();)
    {
      String shortName = itor.next();
      
      // Rows are found by name with getIndex, and columns with getDisplayIndex; names not found
      // are skipped.
      int row1 = tableModel.getIndex(shortName);
      if(row1 < 0) continue;
      
      row = rowByName.get(shortName);
      
      for(Iterator<String> itor1 = row.keySet().iterator(); itor1.hasNext();)
      {
        String colName = itor1.next();
        
        int col = tableModel.getDisplayIndex(colName);
        if(col < 0) continue;
        
        
        elem = row.get(colName);
        tableModel.setValueAt(elem, row1, col);
      }
    }
    
    int rows = tableModel.getRowCount();
    int cols = tableModel.getColumnCount();
    // One is subtracted because column 0 holds the row names.
    System.out.println("WWMatrix_TableModel_1: rows x cols: " + rows + " x " + (cols-1));
    
    if(removeEmpty) tableModel = pruneEmpty(tableModel);

    // The export runs after pruning, so the CSV matches the returned model.
    exportCsv(tableModel);
   
    return tableModel;
  }
  
  //Find files whose entries should be exported as columns
  
  private Collection<File> listSourceFiles()
  {
    // A TreeSet removes duplicate files and keeps them in path order.
    Collection<File> fileList = new TreeSet<File>();
    
    String projDir = SelroTiaProps.Instance().getProjectDir();
    File dir = null;
    // Only a process model file whose graph type is "PM" is expanded.
    String gtyp = "PM";
    
    // Also used as the tab key when asking FileTreeTabbedPane for files.
    String errType = "----";
    
    //-1: all processes, 500: process models, 100: process chains, 200: processes
    if(sourceType == -1)
    {
      dir = new File(projDir + "/PROZESSE"); 
      errType = "PROZESSE";
    }
    if(sourceType == SelroTiaUtil.typeProcessModel)
    {
      dir = new File(projDir + "/PROZESSMODELLE"); 
      errType = "PROZESSMODELLE";
    }
    else if(sourceType == SelroTiaUtil.typeProcessChain)
    {
      dir = new File(projDir + "/PROZESSKETTEN"); 
      errType = "PROZESSKETTEN";
    }
    else if(sourceType == SelroTiaUtil.typeProcess)
    {
      dir = new File(projDir + "/PROZESSE"); 
      errType = "PROZESSE";
    }
    
    // A sourceType matching none of the cases yields an empty list.
    if(dir == null) return fileList;
    
    // For a specific type, the selected name is resolved under the type directory; e.g. without
    // useSelectedName, "X" under PROZESSE becomes PROZESSE/X.eyt.
    if(sourceType > -1)
    {
      boolean useName = useSelectedName && selectedName != null && selectedName.length() > 0;
      if(useName)
      {
         dir = new File(dir, selectedName);
      }
      else if(selectedName != null && selectedName.length() > 0)
      {
        //Assume it is a single process name
         dir = new File(dir,  selectedName);
         String path = dir.getPath();
         if(!StringUtil.endsWith(path, ".eyt", true))
         {
           path += ".eyt";
           dir = new File(path);
         }
      }
    }

    boolean pline = false;
    // A process model is expanded into the process files it references, either from one file or
    // from a whole directory.
    if(sourceType == SelroTiaUtil.typeProcessModel)
    {
      //Collect the process references of the process model(s)
      if(dir.isFile())
      {
        String path = dir.getPath();
        Graph graph = GraphExportUtil.Instance().importGraph(path, true);
        if (graph != null && gtyp.equals(graph.getGraphType(0)))
        {
          GraphPath graphPath = new GraphPath();
          graphPath.graph = graph;
          graphPath.path = path;
          
          // Only references with a non-null path become source files.
          List<RefPath> prozRefs = ProzessModell_Util.collectRefsFromGraphPath(graphPath, true, false, false, -1, true, pline, cancelFlag);
          
          int sz = prozRefs != null ? prozRefs.size() : 0;
          for (int ii = 0; ii < sz; ii++)
          {
            String prozPath = prozRefs.get(ii).path;
            if (prozPath != null)
            {
              dir = new File(prozPath);
              fileList.add(dir);
            }
          }
        }
      }
      else
      {
        List<RefPath> prozRefs = ProzessModell_Util.collectRefsFromPath(dir.getPath(), true, true, false, -1, true, pline, cancelFlag);
        
        int sz = prozRefs != null ? prozRefs.size() : 0;
        for(int ii=0; ii < sz; ii++)
        {
          String prozPath = prozRefs.get(ii).path;
          
          if (prozPath != null)
          {
            fileList.add(new File(prozPath));
          }
        }
      }
    }
    else if(sourceType == SelroTiaUtil.typeProcessChain)
    {
		// A process chain is expanded into its process references, from a single chain file or
		// from every chain in a directory.
		List<RefPath> prozRefs = null;
		
      //Collect the process references of the process chain(s)
      if(dir.isFile())
      {
	        prozRefs = ProcessChainUtil.getPRefs(dir.getPath(), true, false, cancelFlag);
      }
      else  //dir
      {
        prozRefs = ProcessChainUtil.getRefsInProcessDir(dir.getPath(), true, false,cancelFlag);
      }
      int sz = prozRefs != null ? prozRefs.size() : 0;
      for(int ii=0; ii < sz; ii++)
      {
        String prozPath = prozRefs.get(ii).path;
        
        if (prozPath != null)
        {
          fileList.add(new File(prozPath));
        }
      }
    }
    else if(sourceType == SelroTiaUtil.typeProcess)
    {
      // A single process file is used directly; for a directory, files come from the file tree's
      // cached node and none are listed if no FileTreeTabbedPane exists.
      if(dir.isFile())fileList.add(dir);
      else
      {
        String normPath = File_Util.Instance().convertFileSeparator(dir.getPath(), false);
        if(FileTreeTabbedPane.getInstance() != null)
        {
          ExplorerTreeNode pathTreeNode = FileTreeTabbedPane.findCachedNode(errType, normPath);
          Collection<File> files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(errType, pathTreeNode, true);
          fileList.addAll(files);
        }
      }
      int fileCnt = fileList.size();
    }
    else if(sourceType == -1)
    {
      // All processes: every file under the PROZESSE tab, if the file tree exists.
      if(FileTreeTabbedPane.getInstance() != null)
      {
        Collection<File> files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(errType, null, true);
        fileList.addAll(files);
      }
    }
  
    return fileList;
  }
  
  //Remove rows and columns without entries
  
  private WWMatrix_TableModel pruneEmpty(WWMatrix_TableModel oldModel)
  {
    // Returns a new model holding only names whose row or column has at least one filled cell.
    WWMatrix_TableModel newTableModel = oldModel;
    
    String[] oldColumns = oldModel.getKeys();
    int oldColumnCnt = oldColumns != null ? oldColumns.length : 0;
    
    // Every name starts with a null flag, and "T" marks it as kept.
    Map<String,String> remove_prozess = new TreeMap<String,String>();
    for(int ii=0; ii < oldColumnCnt; ii++) remove_prozess.put(oldColumns[ii], null);
    
    int rows = oldModel.getRowCount();
    int cols = oldModel.getColumnCount();
    Object tableEntry = null;
    String columnName;
    String rowName;
    
    for(int ii=0; ii < rows; ii++)
    {
      // The row name is read from column 0, and the scan starts at column 1 to skip that name
      // cell.
      rowName = oldModel.getValueAt(ii, 0).toString();
      
      for(int jj=1; jj < cols; jj++)
      {
        tableEntry = oldModel.getValueAt(ii, jj);
        if(tableEntry != null)
        {
          remove_prozess.put(rowName, "T");
          break;
        }
      }
    }

    // Columns are scanned the same way, so a name that is only referenced, or only references, is
    // still kept.
    for(int jj=1; jj < cols; jj++)
    {
      columnName = oldModel.getColumnName(jj);
      
      for(int ii=0; ii < rows; ii++)
      {
        tableEntry = oldModel.getValueAt(ii, jj);
        if(tableEntry != null)
        {
          remove_prozess.put(columnName, "T");
          break;
        }
      }
    }
    
    // Example: a name D with no references and never referenced stays null and is dropped.
    Set<String> validProzesses = new TreeSet<String>(); 
    for(Iterator<String> itor = remove_prozess.keySet().iterator(); itor.hasNext();)
    {
      String oldProzName = itor.next();
      String flag = remove_prozess.get(oldProzName);
      if(flag == null)
      {
        System.out.println("remove_prozess: " + oldProzName);
      }
      else validProzesses.add(oldProzName);
    }
     
    //Turn column name set into column name array
    //
    String[] newColumns = new String[validProzesses.size()];
    int ii = 0;
    for(Iterator<String> itor = validProzesses.iterator(); itor.hasNext() && !ThreadUtil.firstElementTrue(cancelFlag); ii++)
    {
      newColumns[ii] = itor.next();
    }
    
    // Removing names shifts indices, so each cell is copied by looking up its name in the old
    // model.
    newTableModel = new WWMatrix_TableModel(newColumns);

    rows = newTableModel.getRowCount();
    cols = newTableModel.getColumnCount();
    System.out.println("WWMatrix_TableModel new: rows x cols: " + rows + " x " + (cols-1));
    
    int row;
    String colName;
    for(int ii1=0; ii1 < rows && !ThreadUtil.firstElementTrue(cancelFlag); ii1++)
    {
      rowName = newTableModel.getValueAt(ii1, 0).toString();
      for(int jj=1; jj < cols && !ThreadUtil.firstElementTrue(cancelFlag); jj++)
      {
        colName = newTableModel.getColumnName(jj);
        // Example: with old names [A, B, C] and B dropped, C moves from column 3 to column 2.
        row = oldModel.getIndex(rowName);
        int col = oldModel.getDisplayIndex(colName);
        
        tableEntry = oldModel.getValueAt(row, col);
        newTableModel.setValueAt(tableEntry, ii1, jj);
      }
    }
    
    return newTableModel;
  }
 
  /**
   * Development entry point: it configures one factory, builds the matrix, prints it and writes
   * "x.txt" in the working directory.
   */
  public static void main(String[] args)
  {
    System.out.println("WWMatrix.main()");
    
    WWMatrixFactory wwMatrix = new  WWMatrixFactory();
    
    boolean skipSubProcess = false;
    boolean testFile = true;
    if(testFile)
    {
      wwMatrix.useSelectedName = true;
      wwMatrix.selectedName = "ABM/3_Prozesse/7.2_Auftragsmanagement/7.2.1_Angebotserstellung.eyt";
    }
     
    boolean testDir = true;
    if(testDir)
    {
      // The later assignment overrides the earlier one, so the run uses "ABM".
      wwMatrix.useSelectedName = true;
      wwMatrix.selectedName = "ABM";
    }
    
    wwMatrix.uniqueEntries = false;
    wwMatrix.skipGraphRecursion = skipSubProcess;
    
    wwMatrix.includeProzesse= true;
    wwMatrix.includeProzessketten=false;

    wwMatrix.csvPath = "x.txt";
    wwMatrix.printToConsole = true;
    wwMatrix.copyToClipboard = false;
    
    boolean[] cancelFlag = null;
    wwMatrix.createTableModel(cancelFlag);

    // Exits explicitly so that AWT threads left running by the clipboard or GUI utilities do not
    // keep the JVM alive.
    System.exit(0);
    
  }
  
}
