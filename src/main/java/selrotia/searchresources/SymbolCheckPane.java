/*
 * Swing panel that checks process diagrams for the symbol counts the user ticks in
 * SymbolCheckOptions. apply reads the checked CountTypes, sets the table header title, and starts
 * SearchRefreshTask2 on a daemon thread. analyze walks the files under the PROZESSE subdirectory
 * and imports each graph once through a cache keyed by canonical path. It runs DiagAnalyze2 on
 * each graph and stores an HTML summary of start, end and decision nodes as a SearchItem in
 * results. refresh hands items to the table model, and updateStatus shows the found and selected
 * counts. The stopped flag, raised by stop, ends a running scan.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import app.util.File_Util;
import app.util.Stoppable;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.util.TableContextMenu;

public class SymbolCheckPane extends JPanel implements Stoppable, ActionListener, ConditionChecker, ProjectChangeListener, ListSelectionListener {     

            /**
             * Owning tab pane. When it is null, apply skips the busy check.
             */
            ProzessAnalyseTabPane processAnalysis;  
     
            /**
             * The checked types in this panel decide which summary segments analyze writes.
             */
            private SymbolCheckOptions options;
            
            private MultiSelectTable   table;
            AbstractTableHelper        model;
            /**
             * Raised by stop and read by the file loop in analyze at the start of each file.
             */
            boolean                    stopped;
     
            private JLabel             statusLabel;  
            /**
             * Maps a canonical path to its imported graph, or to EMPTY_GRAPH when the import
             * failed. Each file is therefore imported at most once until CACHECLEAR or a project
             * change empties the map.
             */
            private Map<String,Graph>  graphCache = new HashMap<String, Graph>();  
                                                                                                                                
            private CacheApplyPane     buttons;
    
            /**
             * Marker for files whose import failed. analyze compares against it by identity.
             */
            private static Graph       EMPTY_GRAPH = new NullGraph();
    
    /**
     * Sorted by canonical path. A later run over the same file replaces that file's entry instead
     * of adding a second one.
     */
    Map<String,SearchItem>             results = new TreeMap<String,SearchItem>();

            /**
             * Type code written into every SearchItem this pane produces.
             */
            private static int         itemType = 200;

///////////////////////////////////////////
    
            public SymbolCheckPane(ProzessAnalyseTabPane processAnalysis) { 
                super(null);
                this.processAnalysis = processAnalysis;
                // Registered before init, so project changes are reported from construction on.
                ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    
            } // SymbolCheckPane
    
///////////////////////////////////////////

            public boolean init() { 
    
                // The result model receives this pane. It is created and its columns are set up
                // before the table handler is built from it.
                model = new SymbolVarResultTable(this);
                model.initColumns();  
                
                TableLayout layout = new TableLayout();
             // Column sizes
                double columnSizes[] = {
                    -2.0,
                    -1.0,
                    -2.0  
                };
             // Row sizes 
                double rowSizes[] = {
                    -2.0
                ,   -1.0
                };
                
                // Header row: options on the left, then the status label, then the buttons. Row 1
                // holds the table's scroll pane across all three columns.
                layout.setHGap(1);
                layout.setVGap(2);
                layout.setSizes(columnSizes, rowSizes);
                this.setLayout(layout);
                
                 options = new SymbolCheckOptions(this);
                TableLayout.addCell(this, 0, 0, "L C", options);
    
                statusLabel = new JLabel(" ");
                statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                Dimension size = statusLabel.getPreferredSize();
                // Fixes the status label at 120 pixels wide with its natural height.
                statusLabel.setPreferredSize(new Dimension(120,size.height));
                TableLayout.addCell(this, 1, 0, "R C", statusLabel);
    
                buttons = new CacheApplyPane(this);
                buttons.refresh();
                TableLayout.addCell(this, 2, 0, "C C", buttons);
                
                table = new SymbolCheckTableHandler(this,model);
                // Links the model back to its table handler before the table is initialised.
                model.tableHelper = table;
                
                table.initTable();
                JTable tableInner = table.getTable();
                
                tableInner.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                tableInner.setPreferredScrollableViewportSize(new Dimension(100, 80));
                // Selection changes reach valueChanged, which updates the selected count.
                tableInner.getSelectionModel().addListSelectionListener(this);
                
                JTableHeader header = tableInner.getTableHeader();
                if(header!=null)
                  {
                   header.setReorderingAllowed(false);
                  } // if 
                
                if(table != null)
                  {
                   TableContextMenu popup = new TableContextMenu(true,true);
                   // Commands from the context menu come back to actionPerformed.
                   popup.setActionHandler(this);
                   table.setPopupMenu(popup);      
                  } // if 
                
                tableInner.setIntercellSpacing(new Dimension(1, 1));
                 
                tableInner.setColumnSelectionAllowed(false);
                tableInner.setRowSelectionAllowed(true);
                // Only whole rows can be selected, in any number of ranges; this is the selection
                // MARKIERTE_ELEMENTE_OEFFNEN acts on.
                tableInner.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
                
                JScrollPane scrollpane = table.getScrollPane();
                scrollpane.setVerticalScrollBarPolicy(  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                TableLayout.addCell(this, 0, 1, 3, 1, null, scrollpane);
                
                Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
                TSGuiUtil.setFontForClass(this, Component.class, font, true);   
                // Preferred size of the whole pane is 500 by 300 pixels.
                setPreferredSize(new Dimension(500,300));
                                                                                            
                // Starts with an empty table and an empty graph cache.
                projectChanged();
               
                return true;
                
               } // init

///////////////////////////////////////////
            
           private void apply()
            {
             System.out.println("SymbolCheck_Pane.apply()");            
             
             boolean dialogRunning = false;
             if(processAnalysis!=null)
               {
                dialogRunning = processAnalysis.getGlassPane().isBusy();
               } // if 
             
             // While the glass pane is busy the request is dropped.
             if(dialogRunning)
              {
               return;
              } // if 
             
             // This refresh and the header title below happen before the empty-selection return,
             // so both take effect even when no thread is started.
             refresh((Collection) null); 
             
             Set<CountType> selected = options.getSelected();
          // sheettitle 
             StringBuilder buffer = new StringBuilder();
             int i=0;
             // Builds the sheet title from the checked types in options order. For example,
             // START_COUNT and END_COUNT checked give their two labels joined by a comma and a
             // space.
             for(CountType kType : selected)
               {
                if(i>0)
                  {
                   buffer.append(", ");
                  } // if
                buffer.append(kType.getLabel()); 
                i++;
               } // for 
             String sheetTitle = buffer.toString(); 
             model.setHeaderTitle(sheetTitle);
             
             if(selected.size() < 1)
               {
                return;
               } // if 
                                                      
             // The scan runs on a named daemon thread with the selected set, so apply returns at
             // once and the thread does not keep the JVM alive.
             SearchRefreshTask2 runner = new SearchRefreshTask2(this, selected);             
             Thread t = new Thread(runner);
             t.setName("symbolcheck_run");
             t.setDaemon(true);
             t.start();    
            } // apply
        
           /**
            * selected decides which segments are written for each graph. Without a file tree
            * instance the list stays null and no file is visited.
            */
           void analyze(Set<CountType> selected)
            {
             System.out.println("SymbolCheck_Pane.analyze() PROZESSE");
              
             List<File> pfile = null;
             if(FileTreeTabbedPane.getInstance()!=null)
               {
                pfile = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE",null,true);
                int a = 0;
               } // if
      
             int psize = pfile!=null ? pfile.size() : 0;
             for(int j=0;j<psize && !stopped;j++)
               {
                File pathfile = pfile.get(j); 
                String filePath = pathfile.getPath();
                // The canonical path is both the cache key and the results key, so paths that
                // File_Util resolves to the same form share one entry.
                String gkey = File_Util.Instance().getCanonicalPath(filePath,false,0);
                Graph graph = graphCache.get(gkey);
                if(graph==null)
                  {  
                   // Imports only on a cache miss. A failed import is remembered as EMPTY_GRAPH,
                   // so that file produces no row on this run or later runs until the cache is
                   // cleared.
                   graph = GraphExportUtil.Instance().importGraph(gkey, true);
                   if(graph==null)
                     {
                      graphCache.put(gkey,EMPTY_GRAPH);
                      continue;
                     } // if
                   else
                     {
                      graphCache.put(gkey,graph);
                     } // else 
                  } // if
                
                // Graphs taken from the cache are analysed again on every run; only the import
                // step is skipped.
                if(graph!=EMPTY_GRAPH)
                  {
                   String      graphKey = SelroTiaHelper.resolveGraphText(graph,"");
                   String        author = SelroTiaUtil.getXmlAuthor(graph.getGraphProps(), "");
                   StringBuilder buffer = new StringBuilder();
                   
                   DiagAnalyze2 analyze = new DiagAnalyze2();
                   // One analysis pass supplies the start, end and diamond node sets and the
                   // diamond out-edges that the blocks below read.
                   analyze.analyzeNodeProperties(graph);
                   
               // Produces text such as "S: 2&nbsp;<arrow>". The arrow state is true if at least
               // one start node is a round-rect node. The labels are only for flow; the break
               // statement is never used.
               gSTART: if(selected.contains(CountType.START_COUNT))
                        {
                         // Each block adds a comma and a space only when text already exists.
                         // Segments therefore come out in a fixed order (start, end, decision
                         // count, decision check), joined by commas.
                         if(buffer.length() > 0)
                           {
                            buffer.append(", ");
                           } // if  
                         
                         LinkedHashSet<Node> startNodes = analyze.getStartNodes();
                         int size = startNodes!=null ? startNodes.size() : 0;
                         
                         int countOval = 0;
                         for(Node startNode : startNodes)
                            {
                             if(Node_Util.is_RoundRect_Node_CType(startNode))
                               {
                                countOval++;
                               } // if
                            } // for 
                               
                         String symbol = CountType.START_COUNT.getAltLabel();
                         buffer.append(symbol + ": " + size); 
                         String arrow = AbstractTableHelper.arrowSymbol(countOval > 0);
                         buffer.append("&nbsp;"+arrow);
                        } // gSTART
                
               // Same shape as the start block, but over the end nodes: the count, then one arrow
               // that is true when at least one end node is a round-rect node.
               gEND: if(selected.contains(CountType.END_COUNT))
                        {
                         if(buffer.length() > 0)
                           {
                            buffer.append(", ");
                           } // if  
                         Set<Node> endNodes = analyze.getEndNodes();
                         
                         int size = endNodes!=null ? endNodes.size() : 0;
                         
                         int countOval = 0;
                         for(Node endNode : endNodes)
                            {
                             if(Node_Util.is_RoundRect_Node_CType(endNode))
                               {
                                countOval++;
                               } // if
                            } // for 
                         
                            String symbol = CountType.END_COUNT.getAltLabel();
                        buffer.append(symbol + ": " + size); 
                        String arrow = AbstractTableHelper.arrowSymbol(countOval > 0);
                        buffer.append("&nbsp;"+arrow);
                       } // gEND

               // Writes only the number of diamond nodes, with no arrow.
               gENTSCHEIDUNG: if(selected.contains(CountType.ENTSCHEIDUNG_COUNT))
                               {
                                if(buffer.length() > 0)
                                  {
                                   buffer.append(", ");
                                  } // if  
                                Set<Node> decisions = analyze.getDiamondNodes();
                                int size = decisions!=null ? decisions.size() : 0;
                                String symbol = CountType.ENTSCHEIDUNG_COUNT.getAltLabel();
                                buffer.append(symbol + ": " + size);
                               } // gENTSCHEIDUNG

                     // Writes one arrow for each diamond node that has at least one outgoing edge.
                     // The arrow is true only when every such edge carries some text. Nodes with
                     // no edges are skipped and write nothing.
                     cEDGES: if(selected.contains(CountType.ENTSCHEIDUNG_CHECK)) 
                                {
                                 if(buffer.length() > 0)
                                   {
                                    buffer.append(", ");
                                   } // if  
                                 
                                    buffer.append(CountType.ENTSCHEIDUNG_CHECK.getAltLabel());
                                    buffer.append(": ");
                                 
                                 LinkedHashMap<Node, Set<ZigZag_Edge>> map = analyze.getDiamondOutEdges();
                                            
                                 int size = map!=null ? map.size() : 0;
                             
                                 int ok=0;
                                 for(Map.Entry<Node,Set<ZigZag_Edge>> entry : map.entrySet())
                                    {
                                     Node node   = entry.getKey();
                                     Set<ZigZag_Edge> edges = entry.getValue();
                                     int edgesSize = edges!=null ? edges.size() : 0;
                                     if(edgesSize < 1)
                                       {
                                        continue;
                                       } // if 
                                     
                                     boolean allOk = true;
                                 // Stops at the first edge without text, since one such edge
                                 // already makes this node's arrow false.
                                 eLOOP:   for(ZigZag_Edge edge : edges)
                                             {
                                              if(!ZigZagUtil.containsEdgeAnyText(edge))
                                                {
                                                 allOk = false;
                                                 break eLOOP;
                                                } // if
                                             } // for 
                                          
                                     // ok counts the arrows already written, so every arrow after
                                     // the first is preceded by a space. Example: one diamond with
                                     // all edges labelled and one with an unlabelled edge give the
                                     // label, ": &nbsp;", a true arrow, a space, "&nbsp;" and a
                                     // false arrow.
                                     if(ok > 0)
                                       {
                                        buffer.append(" ");
                                       } // if 
                                     
                                     String arrow = AbstractTableHelper.arrowSymbol(allOk);
                                     buffer.append("&nbsp;"+arrow); 
                                     ok++;
                                    } // for 
                                } 
                      
                    String remark = buffer.toString(); 
                       
                    // The HTML wrapper lets the &nbsp; entities and arrow symbols render inside
                    // the table cell.
                    remark = "<html>"+remark+"</html>";
                    
                    // One row per imported graph, holding the canonical path, the fixed type code,
                    // the graph text, the author from the graph properties and the HTML remark.
                    // Notes are set to null.
                    SearchItem val = new SearchItem();
                      val.setFilePath(gkey);
                      val.setType(itemType);
                      val.setNotes(null);
                      val.setRawText(graphKey);
                      val.setDetails(author);
                      val.setRemark(remark);
                    
                    results.put(gkey,val);
                  } // if 
               } // for 
             
              int alpha = 0;
            } // analyze 
  
///////////////////////////////////////////
            
           void refresh(Collection<SearchItem> list) 
              {             
               // The model fills the rows from the collection, and the count it returns goes to
               // the status label. Both model and table must exist, so init must have run.
               updateStatus(model.fillRows(list));
              } // refresh 
        
///////////////////////////////////////////
            
// called on state change
           private void updateStatus(int totalCount) 
              {
               // table and statusLabel are used directly here, so init must have run. A negative
               // totalCount, which valueChanged passes, means the count is read from the table's
               // rows.
               JTable tableInner = table.getTable();
               if(totalCount < 0)
                 {
                  totalCount = tableInner.getRowCount();
                 } // if 
               
               int rows[] = tableInner.getSelectedRows();
               int selectedCount = rows!=null ? rows.length : 0;
               
               String gefunden = GuiMessages.getInstance().Get("&Gefunden");
               String info = gefunden + ": " + totalCount;
               // Example: 7 rows with 2 selected gives the found label, then ": 7 (2)" and five
               // spaces. With none selected only ": 7" and the spaces follow.
               String text=info;
               if(selectedCount > 0)
                 {
                  text = info + " (" + selectedCount + ")"+"     ";
                 } // if  
               else
                 {
                  text = info + "     ";
                 } // else 
               statusLabel.setText(text);
              } // updateStatus 

/////////////////////////////////////////// 
            
           @Override
            public void valueChanged(ListSelectionEvent e) 
               {
                if(e==null)
                  {
                   return;
                  } // if 
                
                // Intermediate events during a drag are skipped, so the status is recomputed once
                // per finished selection change.
                if(e.getValueIsAdjusting()==true)
                  {
                   return;
                  } // if 
                
                Object src = e.getSource();
                updateStatus(-1);
                 
               } // valueChanged 
            
///////////////////////////////////////////
                                    
          @Override
          public void actionPerformed(ActionEvent e)
            {
             if(e == null || (e.getSource() == null))
               {
                return;
               } // if     
             
             Object src = e.getSource(); 
             String actionCommand = e.getActionCommand();
             
             // Three commands are handled here. Any other command reaches the final return and
             // does nothing.
             if("CACHECLEAR".equals(actionCommand))
               {
                graphCache.clear();
                return;
               } // if 
             
             if("APPLY".equals(actionCommand))
               {
                apply();
                
                return;
               } // if 
            
         // The labelled block is left by break when there is no table or no selected row, so
         // opening is only requested for a non-empty selection.
         mIDLZY: if("MARKIERTE_ELEMENTE_OEFFNEN".equals(actionCommand))
                   {
                    if(table!=null)
                      {
                       JTable tableInner = table.getTable();
                       int rows[] = tableInner.getSelectedRows();
                      
                       if(!((rows!=null ? rows.length : 0) > 0))
                         {
                          break mIDLZY;
                         } // if 
                      } // if 
                    else
                      {
                       break mIDLZY;
                      } // else 
                         
                    // check overwrites the CLOSEDLG entry put here with the string F before the
                    // map reaches the model.
                    Map<String,Object> parms = new HashMap<String,Object>();
                                         parms.put("CLOSEDLG",Boolean.FALSE);  
                                         check("MARKIERTE_ELEMENTE_OEFFNEN",parms);
                                         
                    return;
                   } // if 
               
                return;
            } // actionPerformed 
          
/////////////////////////////////////////// 
            
          @Override
          public boolean check(String key, Map parms) 
            {
             // Writes CLOSEDLG as F into any non-null map, then returns what the model's
             // performAction reports for the key.
             if(parms!=null)
               {
                parms.put("CLOSEDLG","F");
               } // if 
             if(model.performAction(key, parms))
              {
               return true;
              } // if
             return false;
            } // check

//////////////////////////////////////////      
    
           @Override
            public void stop() 
               {
                // Only raises the flag. A running analyze stops before its next file, and the flag
                // stays set.
                stopped = true;
               } // stop
 
///////////////////////////////////////////

           @Override
            public void projectChanged() 
               {
                // Empties the table and forgets every cached graph, including the EMPTY_GRAPH
                // markers, so failed files are tried again on the next run.
                refresh(new ArrayList<SearchItem>());              
                     
                graphCache.clear();
                
               } // projectChanged      
     
////////////////////////////////////////// 
    
              public TsProperties getProperties() 
                 {
                  // Table settings are stored and restored by the model; both property methods
                  // need init to have run.
                  return model.getProperties();
                 } // getProperties
              
//////////////////////////////////////////
            
                 public void setProperties(TsProperties props) 
                    {
                     model.applyProperties(props);
                    } // setProperties  
                
//////////////////////////////////////////

          } // class SymbolCheckPane
