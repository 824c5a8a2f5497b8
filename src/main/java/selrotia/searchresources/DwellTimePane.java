/*
 * Swing panel that lists process diagrams and marks whether any of their nodes has a positive
 * Verweilzeit. apply starts a ResultsRefreshTask on a daemon thread, unless the owning tab's glass
 * pane is busy. analyze walks every file under the PROZESSE subdirectory, loads each one as a
 * graph and appends one SearchItem per graph to results. refresh passes items to the table model,
 * and updateStatus shows the found count and the selected count. The stopped flag, set by stop,
 * ends a running scan. Context-menu and button commands arrive in actionPerformed, which hands
 * open requests on to the model through check.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
import app.util.BooleanUtil;
import app.util.Stoppable;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.util.TableContextMenu;

public class DwellTimePane extends JPanel implements Stoppable, ActionListener, ConditionChecker, ProjectChangeListener, ListSelectionListener {     

            /**
             * Owning tab pane. It may be null, and then apply skips the busy check.
             */
            ProzessAnalyseTabPane processAnalysis;
            
            private MultiSelectTable   table;
            AbstractTableHelper        model;
            /**
             * Set by stop and read by both loops in analyze, each of which ends at its next check.
             */
            boolean                    stopped;
     
            private JLabel             statusLabel;  
             
            private static NullGraph EMPTY_GRAPH = new NullGraph();
            
            /**
             * Keyed by string and emptied by the CACHECLEAR command and by every project change.
             */
            private Map<String,Graph>  graphCache = new HashMap<String, Graph>();
            
            private CacheApplyPane     buttons;   
                                                                                                                                
            /**
             * analyze appends one SearchItem for each graph that loads, and shows the running size
             * in the status label.
             */
            List<SearchItem> results = new ArrayList<SearchItem>();
            
             

///////////////////////////////////////////
    
            public DwellTimePane(ProzessAnalyseTabPane processAnalysis) 
                {
                 // Starts with no layout manager; init installs the TableLayout.
                 super(null);
                 this.processAnalysis = processAnalysis;
                 // The listener is registered at construction, before init. Any project change
                 // before init only clears the cache, because refresh returns early while model is
                 // null.
                 ProjectChangeMgr.Instance().registerProjectChangeListener(this);
                } // DwellTimePane

///////////////////////////////////////////

            public boolean init() { 
    
                // init must run once before the pane is used, because it creates the model and the
                // table that refresh, updateStatus, check and the property methods depend on. The
                // model and its columns are built before the table handler is created from them.
                model = new ContainsResourceTable();
                model.initColumns();  
                
                TableLayout layout = new TableLayout();
             // Column sizes
                double columnSizes[] = {
                    -2.0,
                    -2.0,
                    -2.0,
                    -1.0,
                    -2.0
                 };
             // Row sizes 
                double rowSizes[] = {
                    -2.0
                ,   -1.0
                };
                
                // Header row: the title label sits in column 0, the status label in column 3 and
                // the cache and apply buttons in column 4. Row 1 holds the table's scroll pane
                // across all five columns.
                layout.setHGap(1);
                layout.setVGap(2);
                layout.setSizes(columnSizes, rowSizes);
                this.setLayout(layout);
                
                JLabel label = new JLabel();
                
                SelroTiaMsg msg = SelroTiaMsg.Instance();
                String info0 = msg.Get("&Verweilzeiten");
                String info1 = msg.Get("&Datei.Uebersicht");
                // The title is two localized messages, each looked up by its key, joined with a
                // spaced dash.
                label.setText(info0+" - "+info1);
                TableLayout.addCell(this, 0, 0, null, label);
    
                statusLabel = new JLabel(" ");
                statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                Dimension size = statusLabel.getPreferredSize();
                // Fixes the status label's width at 120 pixels and keeps its natural height.
                statusLabel.setPreferredSize(new Dimension(120,size.height));
                TableLayout.addCell(this, 3, 0, "R C", statusLabel);
    
                buttons = new CacheApplyPane(this);
                buttons.buildLayout(false);
                TableLayout.addCell(this, 4, 0, "C C", buttons);
                
                table = new VerweilzeitenTableHandler(this,model);
                // Links the model back to its table handler before the table is initialised.
                model.tableHelper = table;
                
                table.initTable();
                JTable tableInner = table.getTable();
                
                tableInner.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                tableInner.setPreferredScrollableViewportSize(new Dimension(100, 80));
                // Selection changes reach valueChanged, which refreshes the selected-row count in
                // the status label.
                tableInner.getSelectionModel().addListSelectionListener(this);
                
                JTableHeader header = tableInner.getTableHeader();
                if(header!=null)
                  {
                   header.setReorderingAllowed(false);
                  } // if 
                
                if(table != null)
                  {
                   TableContextMenu popup = new TableContextMenu(true,false);
                   popup.buildMenu(popup.menuItemKeys);
                   // Commands from the context menu come back to actionPerformed in this pane.
                   popup.setActionHandler(this);
                   table.setPopupMenu(popup);      
                  } // if 
                
                tableInner.setIntercellSpacing(new Dimension(1, 1));
                 
                tableInner.setColumnSelectionAllowed(false);
                tableInner.setRowSelectionAllowed(true);
                // Only whole rows can be selected, in any number of separate ranges; the
                // MARKIERTE_ELEMENTE_OEFFNEN command acts on this selection.
                tableInner.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
                
                JScrollPane scrollpane = table.getScrollPane();
                scrollpane.setVerticalScrollBarPolicy(  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                TableLayout.addCell(this, 0, 1, 5, 1, null, scrollpane);
                
                Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
                // Applies the TEXTFIELD.FONT font from the properties to the components of this
                // panel.
                TSGuiUtil.setFontForClass(this, Component.class, font, true);
                                                                            
                // The pane starts with an empty table and an empty graph cache.
                projectChanged();
               
                return true;
                
               } // init

///////////////////////////////////////////
            
           private void apply()
            {
             System.out.println("VerweilzeitenUebersicht_Pane.apply()");            
             
             boolean dialogRunning = false;
             // When the glass pane reports busy, the request is dropped, not queued.
             if(processAnalysis!=null) dialogRunning = processAnalysis.getGlassPane().isBusy();
             if(dialogRunning)
              {
               return;
              } // if 
                                               
             // The scan runs on a named daemon thread, so the caller returns at once and the
             // thread does not keep the JVM alive.
             ResultsRefreshTask runner = new ResultsRefreshTask(this);             
             Thread t = new Thread(runner);
             t.setName("verweilzeitenuebersicht_run");
             t.setDaemon(true);
             t.start();    
            } // apply
        
           final void analyze()
            {
             System.out.println("VerweilzeitenUebersicht_Pane.analyze()");            
             
             List<File> pfile = null;
             if(FileTreeTabbedPane.getInstance()!=null)
               {
                // With no file tree instance the list stays null, psize is zero and the loop never
                // runs.
                pfile = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE",null,true);
                int a = 0;
               } // if
              
             int psize = pfile!=null ? pfile.size() : 0;
             for(int j=0;j<psize && !stopped;j++)
                {    
                 File file = pfile.get(j);
                 // Each file is parsed afresh through a GraphPath. A file that yields no graph is
                 // skipped and produces no row.
                 GraphPath graphPath = new GraphPath();
                 graphPath.path = file.getPath();
                 graphPath.loadGraphFromFile();
                 Graph graph = graphPath.graph;
                 if(graph!=null)
                   {
                    Properties graphProps = graph.getGraphProps();                                                 
                    List<String> verweilzeiten = new ArrayList<String>();
                    Collection<Node> nodes = graph.getNodes();
                    boolean any = false;
                    if(nodes!=null)
                      {
                       // The node loop also checks stopped, so stop can end the scan partway
                       // through a graph.
                       for(Iterator<Node> nit = nodes.iterator();nit.hasNext() && !stopped;)
                          {
                           Node node = nit.next();
                           // Only real nodes are considered; all others are skipped.
                           if(!node.isRealNode())
                             {
                              continue;
                             } // if 
                           
                           Double valUE = Node_Util.getVerweilzeit(node);
                           
                           // A node qualifies only with a non-null value above zero. For example,
                           // values 0, null and 1.5 on three real nodes give any = true with one
                           // id collected.
                           if((valUE != null) && (valUE > 0))
                             {
                              any = true;
                              String nodeId = Node_Util.getNodeId(node, null);
                              // A qualifying node with no id still sets any, but it adds nothing
                              // to elements. So the remark can be true while the list is empty.
                              if(nodeId != null)
                                {
                                 verweilzeiten.add(nodeId);
                                } // if 
                              } // if 
                          } // for 
                      } // if 
                   
                    // One row is made per loaded graph, whether or not a node qualified. The
                    // remark holds the any flag as text, and elements holds the collected node
                    // ids.
                    SearchItem val = new SearchItem();
                    val.setType(SelroTiaUtil.typeProcess);
                    val.setRawText(SelroTiaHelper.resolveText((Object)graphProps,(String)null));
                    val.setRemark(BooleanUtil.toString(any));
                    val.setFilePath(graphPath.path);
                    val.setDetails(SelroTiaUtil.getXmlAuthor(graphProps, ""));
                    val.elements = verweilzeiten;
                   
                    results.add(val);
                   
                    // Shows the running count after each graph is added.
                    updateStatus(results.size());
                   } // if 
                } // for j 
             System.out.println("VerweilzeitenUebersicht_Pane.analyze() done.");
            } // analyze 
        
//////////////////////////////////////////

           void refresh(Collection<SearchItem> list) 
              {
               // Before init this does nothing. After init the model fills the rows, and the count
               // it returns goes to the status label.
               if(model==null) return;
               int count = model.fillRows(list);
               updateStatus(count);
              } // refresh 
        
///////////////////////////////////////////
            
// called on state change
           private void updateStatus(int totalCount) 
              {
               // Returns while the table does not exist yet. A negative totalCount, which
               // valueChanged passes, means the count is read from the table's rows.
               if(table==null)
                 {
                  return;
                 } // if 
               
               JTable tableInner = table.getTable();
               if(totalCount < 0)
                 {
                  totalCount = tableInner.getRowCount();
                 } // if 
               
               int rows[] = tableInner.getSelectedRows();
               int selectedCount = rows!=null ? rows.length : 0;
               
               String gefunden = GuiMessages.getInstance().Get("&Gefunden");
               // Example: 12 rows with 3 selected gives the found label, then ": 12 (3)" and five
               // spaces. With nothing selected the parenthesis is left out.
               String info = gefunden + ": " + totalCount;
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
                
                // Intermediate events during a selection drag are ignored, so the status is
                // recomputed once per finished change.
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
             
             // Three commands are handled here. Any other command falls through to the final
             // return and does nothing.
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
            
         // The labelled block is left by break when there is no table or no selected row. So an
         // open request is only made for a non-empty selection.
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
             // performAction reports for the key. The model must exist, so init has to have run.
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
                // Only raises the flag. A running analyze stops at its next loop check, and the
                // flag stays set afterwards.
                stopped = true;
               } // stop
 
///////////////////////////////////////////

           @Override
            public void projectChanged() 
               {
                // Empties the table and forgets cached graphs whenever the project changes. init
                // also calls this to start clean.
                refresh(new ArrayList<SearchItem>());              
                graphCache.clear();     
               } // projectChanged      
     
////////////////////////////////////////// 
    
             public TsProperties getProperties() 
                {
                 // Table settings are stored and restored by the model. Both property methods need
                 // init to have created it.
                 return model.getProperties();
                } // getProperties
             
//////////////////////////////////////////
            
                public void setProperties(TsProperties props) 
                   {
                    model.applyProperties(props);
                   } // setProperties  
                
//////////////////////////////////////////  
                
              } // class DwellTimePane
