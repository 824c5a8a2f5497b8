/*
 * Finds which process and process-model files refer to the file open in the selected editor
 * window, and lists them in a sortable table. A search starts from refreshFromFrame or
 * actionPerformed, which store the target in selectedPath, and runSearch hands it to a
 * ReferencedByTask on a background thread. The searchProcesses and searchProcessModels methods
 * walk the project files and collect hits into a map keyed by SearchItem. showResults merges the
 * hits and fills the table. stopRequested is shared between the UI thread and the search loops and
 * ends a running search early; projectChanged clears every result and selection.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

import app.gui.ConditionChecker;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.SortableTablePane;
import app.util.File_Util;
import app.util.Stoppable;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.EditorDocument;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.util.ProzessModell_Util;
import selrotia.util.TableContextMenu;
import selrotia.xmlio.AbstractGraphParser;
import selrotia.xmlio.ParseGraphXML;

/**
 * As ActionListener it receives toolbar and context-menu commands, as ConditionChecker it forwards
 * table actions to the result controller, and as Stoppable it lets SearchPane cancel a running
 * search.
 */
class ReferencedByPane extends JPanel implements Stoppable, ActionListener, ConditionChecker, ProjectChangeListener
{

    /**
     * Read only in runSearch, where a busy glass pane blocks a second search from starting.
     */
    SearchPane searchPane;     // the parent pane providing the GlassPane
    private SortableTablePane resultTable;
    /**
     * Created in buildUi before the table, which is built on top of it; fillRows, performAction
     * and the property methods all go through it.
     */
    AbstractTableHelper resultController;
    private ResultToolBar statusPanel;
    JTextField pathField;
   
    private String selectedPath;     // path of the file selected for the search
    private String searchPath;       // path the last search was run for
    /**
     * Type code stored with selectedPath and passed unchanged to the next search; refreshFromFrame
     * always stores 0 here.
     */
    private int selectedType;
    
    /**
     * Polled by every loop in the two search methods, so setting it stops a search after the
     * current file, label or node.
     */
    boolean stopRequested;
    
    /**
     * Registration makes projectChanged run on project switches, so results from the previous
     * project are dropped.
     */
    public ReferencedByPane(SearchPane parentPane)
    {
        super(null);
        this.searchPane=parentPane;
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }

    /**
     * Stacks three rows: the result toolbar, a read-only path field and the scrolled result table.
     * It always returns true.
     */
    public boolean buildUi()
    {
        double size[][] =
        {
        // @formatter:off  x
         { -1.0 }      // columns                  
        ,{ -2.0, -2.0, -1.0 }          // rows
        // @formatter:on
        };

        // Columns are set up on the controller before the table pane is created from it in the
        // rows below.
        this.resultController=new ResourceTable();
        this.resultController.initColumns();
        
        TableLayout layout = new TableLayout();
        layout.setHGap(2);
        layout.setVGap(2);
        layout.setColumnsAndRows(size[0],size[1]);
        setLayout(layout);
        
        statusPanel=new ResultToolBar();
        statusPanel.configure(null, false, true,this);
        TableLayout.addCell(this,0,0,null,statusPanel);
        
        // The path field is display-only: not editable and not focusable, with no border, so it
        // reads like a label; runSearch and projectChanged blank it.
        final JTextField pathField = this.pathField=new JTextField();
        pathField.setText("");
        pathField.setEditable(false);
        pathField.setBorder(null);
        pathField.setFocusable(false);
        TableLayout.addCell(this,0,1,null,pathField);
        
        // One chained assignment stores the same table pane as the controller's tableHelper, as
        // the resultTable field and as a local, so the controller can reach the table it fills.
        SortableTablePane sortablePane =resultController.tableHelper = resultTable =new SearchReferencedByTableHandler(this,resultController);
        sortablePane.initTable();       
        JTable resultJTable =sortablePane.getTable();
        // With auto-resize off, columns keep their own widths, which is why the horizontal scroll
        // bar below is always shown.
        resultJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        resultJTable.setPreferredScrollableViewportSize(new Dimension(100,80));
        JTableHeader tableHeader = resultJTable.getTableHeader();
        if ( tableHeader != null )
            tableHeader.setReorderingAllowed(false);

        if ( sortablePane != null ) 
            {
                {
                TableContextMenu popMenu = new TableContextMenu(true,true);
                // Popup menu commands are handled by actionPerformed, for example
                // MARKIERTE_ELEMENTE_OEFFNEN for the selected rows.
                popMenu.setActionHandler(this);
                sortablePane.setPopupMenu(popMenu);
                }
            }

        
        resultJTable.setIntercellSpacing(new Dimension(1,1));
        resultJTable.setColumnSelectionAllowed(false);
        resultJTable.setRowSelectionAllowed(true);
        resultJTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
       
        JScrollPane scrollPane = sortablePane.getScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // An always-present horizontal bar keeps wide, non-resizing columns reachable.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        TableLayout.addCell(this,0,2,null,scrollPane);
        
        // The configured text-field font is applied recursively to every component built above.
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
        TSGuiUtil.setFontForClass(this, Component.class, font,true);
        
        Border empty=BorderFactory.createEmptyBorder(4,2,4,2);      
        setBorder(empty);
        
        // The preferred size is fixed at 500 by 300 pixels, whatever the content would ask for.
        Dimension pref = new Dimension(500,300);
        setPreferredSize(pref);       
        return true;
    }

    @Override
    public void stop()
    {
        // Only raises the flag; the search thread notices it at its next loop check.
        stopRequested=true;
    }
    
    /**
     * Takes the search target from the editor window that is selected on the desktop. The method
     * returns quietly if there is no main frame or no desktop view. If the selected window is not
     * an EditorDocument, the status is cleared and runSearch is called with null, which only
     * empties the results. With searchAgain false, the file is selected and shown but no search
     * starts.
     */
    public void refreshFromFrame(boolean searchAgain)
    {
        
        Main_Frame frame = SelroTiaProps.Instance().getMainFrame();
        if ( frame == null ) return;
        SelroTiaDesktopPane desktop=frame.getView();
        if ( desktop == null) return;
        JInternalFrame iframe=desktop.getSelectedFrame();
        if ( !( iframe instanceof EditorDocument)) 
            {
            statusPanel.setInfo("",null);
            runSearch(null,0);
            return;
            }
        EditorDocument doc=(EditorDocument)iframe;
        String path=doc.getFilePath();
        // Type 0 is stored as the selected type; the type shown in the status panel is derived
        // from the path inside setSelectedFile.
        setSelectedFile(path,0);
        if ( searchAgain )
            {
            runSearch(selectedPath,selectedType);
            }
    }
    
    /**
     * Sets the file whose referencing files are searched and shows it in the status panel.
     * @param path path of the file, null leaves the selection unchanged
     */
    public void setSelectedFile(String path, int type)
    {
        // Because null returns before any field changes, runSearch can call this with null and
        // leave the selection untouched.
        if ( path == null ) return; // no change
        selectedPath=path;
        selectedType=type;
        
        // The displayed type and icon come from the path itself, not from the type argument, which
        // is only stored.
        int type2 = SelroTiaUtil.detectTypeFromPath(path);
        String path2 = SelroTiaUtil.Instance().buildPathForType(path,null,type2);
        String intro = "";
        String text2 = SelroTiaUtil.Instance().getLocalizedTypeName(type2, "?");
        intro+=text2+": ";
        String text = intro+path2;
        Icon icon = SelroTiaUtil.Instance().getIconForType(type2,null);
        statusPanel.setInfo(text,icon);
    }

    /**
     * Returns early while the glass pane reports busy, so only one search runs at a time.
     * Otherwise it clears the table and path field first, so a null path acts as a pure reset.
     * Then it records searchPath and starts ReferencedByTask on a daemon thread named
     * reference_run_search, so the thread never keeps the JVM alive at exit.
     */
    private void runSearch(final String searchedPath, final int type)
    {
        boolean alreadyProcessing = false;
        // searchPane may be null, and in that case the busy check is skipped.
        if ( searchPane != null ) alreadyProcessing = searchPane.glassPane.isBusy();
        if (alreadyProcessing == true ) return;
        System.out.println("SearchReferencedBy_Pane.runSearch()");
        // Passing null makes showResults fill the table with an empty list.
        showResults((Map)null);
        setSelectedFile(null,0);
        pathField.setText("");      
        if ( searchedPath == null ) return;

        // Stored before the thread starts, so that fillInitialSelection builds its selection from
        // the search that produced the current rows.
        searchPath=searchedPath;
        
        Runnable task=new ReferencedByTask(this,searchedPath,type);

        String name = "reference_run_search";
        Thread thread = new Thread(task);
        thread.setName(name);
        thread.setDaemon(true);
        thread.start();
    }


    /**
     * Groups hits under the item itself as key: items that are equal as map keys end up in one
     * list, and each list keeps its items in insertion order. A new list is created the first time
     * a key appears.
     */
    void addHit(Map<SearchItem,List<SearchItem>> hitList, SearchItem currItem)
    {
        List l = hitList.get(currItem);
        if ( l == null ) 
            {
            l=new ArrayList();
            hitList.put(currItem, l);
            }
        l.add(currItem);

    }

   
    /**
     * search all PROZESSE 
     * @param hitList the list for accumulating the search hits
     * @param type the VPROZESS type to search for (process, processchain, process model)
     * @param searchStr the string to search for, nothing is searched if it is null or empty
     */        
    void searchProcesses(Map<SearchItem,List<SearchItem>> hitList, int type, String searchStr)
    {
        // For each file under PROZESSE, gathers the VPROZESS labels at graph level and at node
        // level. Each label is split on "|" into parts. A part is a hit only when its detected
        // type equals type and its stripped ID equals searchStr exactly. Returns without searching
        // if hitList is null or searchStr is null or empty; files that fail to parse or have no
        // graph properties are skipped.
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String topDir = projectDir+"/"+"PROZESSE";
        if ( topDir == null || topDir.length() < 1 ) return;

        if ( hitList == null ) return;
        if ( searchStr == null || searchStr.length() < 1) return;

        final int objectType= 200;
        // Files come from the file-tree tab; if that tab has no instance, fileList stays null and
        // the method returns just below.
        List<File> fileList = FileTreeTabbedPane.getInstance() != null ? FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE",null,true) : null;
        int nThreads = 0;
        int nFiles = fileList != null ? fileList.size() : 0;
        if ( fileList == null ) return;

        // The stop flag is checked before each file, so a cancel takes effect between files.
        for ( Iterator it=fileList.iterator(); it.hasNext() && stopRequested == false; )
            {
            File f = (File)it.next();
            String dataPath = File_Util.Instance().getCanonicalPath2(f, false, 0);
            ParseGraphXML parser = new ParseGraphXML();
                
            // A new parser is created per file, so parser.graph and the properties read below
            // always belong to the current file.
            boolean parsed = parser.parseFile(dataPath, true);
            if ( parsed == false ) continue;
            Map graphProps = parser.getCompleteGraphProps();
            if ( graphProps == null ) continue;

            Abstract_Graph graph=parser.graph;
            Map idMap=graph != null ? graph.getIdToNodeMap() : null;
            String description = AbstractGraphParser.getProzessOwner(graphProps, "");
            String fileAuthor = SelroTiaUtil.getXmlAuthor(graphProps, "");

            List vprozess;
            
            List allHits=new ArrayList();
                  
            // Graph-level entries are marked with changed false; this holder field is reused as a
            // marker for "came from a node", and it decides below whether element IDs are looked
            // up.
            vprozess=(List)graphProps.get("GRAPH.VPROZESS");
            int nSize=vprozess != null ? vprozess.size() : 0 ;
            for ( int i=0; i<nSize ;++i)
                        {
                        SearchResultHolder holder=new SearchResultHolder(this);
                        holder.changed=false;
                        holder.label=(String)vprozess.get(i);
                        allHits.add(holder);
                        }
            // Node-level entries get changed true, so their matching node IDs are collected into
            // the hit.
            vprozess=(List)graphProps.get("NODE.VPROZESS");
            nSize=vprozess != null ? vprozess.size() : 0 ;
            for ( int i=0; i<nSize ;++i)
                        {
                        SearchResultHolder holder=new SearchResultHolder(this);
                        holder.changed=true;
                        holder.label=(String)vprozess.get(i);
                        allHits.add(holder);
                        }
                                     
            nSize=allHits.size();
            for (int i2=0; i2<nSize && stopRequested == false ; ++i2) 
                {
                SearchResultHolder holder = (SearchResultHolder)allHits.get(i2);
                String label = holder.label;
                if ( label == null || label.length() < 1 ) continue;
                // One label can hold several references separated by "|"; for a label "A|B" each
                // of A and B is tested on its own.
                String split[] = StringUtil.split(label, "|");
                int nSizeVP = split!=null ? split.length : 0;
                if ( nSizeVP < 1 ) continue;

                for ( int i3=0; i3<nSizeVP && !stopRequested; ++i3 )
                    {
                    String currVP = split[i3];
                    // A part whose type cannot be detected gets -1, which never equals a real
                    // type, so it is skipped.
                    int currType = SelroTiaUtil.Instance().detectTypeFromVProzessText(currVP, -1);
                    if ( currType != type ) continue;
                    String refID = SelroTiaUtil.Instance().stripTypeFromVProzessText(currVP);
                    if ( refID == null || refID.length() < 1 ) continue;
                    // The comparison is exact and case-sensitive, on the ID with its type marker
                    // removed.
                    if ( refID.equals(searchStr) == false ) continue;

                    SearchItem currItem=new SearchItem();
                    currItem.setFilePath(dataPath);
                    currItem.setType(objectType);
                    currItem.setRawText(description);  // the text   
                    currItem.setDetails(fileAuthor);
                    // now extract the ids of the elements
                    if ( holder.changed )
                        {
                        // For node-level hits, the IDs of the nodes whose NODE.VPROZESS contains
                        // this part are stored in the item and merged later in showResults.
                        // Graph-level hits keep elements unset.
                        List ids=parser.getNodeTextList(idMap, "NODE.VPROZESS", currVP, false);
                        currItem.elements=ids;
                        }


                    // The same file can match more than once, through several labels or parts;
                    // addHit groups these so showResults can merge them into one row.
                    addHit(hitList,currItem);
                    }

                }
                
            }
    }
        

    /**
     * Imports every graph under PROZESSMODELLE and checks each real node's link that fits type: a
     * process-model link, a chain link or a process link. A node whose link equals searchStr
     * becomes a hit carrying that node's ID. Any other type value matches nothing. The argument
     * order here is (hitList, searchStr, type), unlike searchProcesses.
     */
    void searchProcessModels( Map<SearchItem,List<SearchItem>> hitList, String searchStr, int type)
        {
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String topDir = projectDir+"/"+"PROZESSMODELLE";
        if ( topDir == null || topDir.length() < 1 ) return;

        final int objectType=500;
        List<File> fileList = FileTreeTabbedPane.getInstance() != null ? FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSMODELLE",null,true) : null;
        int nThreads = 0;
        
        int nFiles = fileList != null ? fileList.size() : 0;
        if ( fileList == null ) return;

        for ( Iterator it=fileList.iterator(); it.hasNext() && stopRequested == false; )
            {
            File f = (File)it.next();
            String dataPath = File_Util.Instance().getCanonicalPath2(f, false, 0);
            Graph graph = GraphExportUtil.Instance().importGraph(dataPath,true);
            if ( graph == null ) continue;
            // Node and edge IDs are refreshed before nodes are read, so the IDs stored in the hits
            // below match the imported graph.
            if ( graph instanceof Abstract_Graph ) ((Abstract_Graph)graph).updateNodeEdgeIds();
            Collection nodes = graph.getNodes();
            int nodeCount = nodes != null ? nodes.size() : 0;
            if ( nodeCount < 1 ) continue;
            String description = SelroTiaHelper.resolveGraphText(graph, "");
            String fileAuthor = SelroTiaUtil.getXmlAuthor(graph.getGraphProps(), "");
 
            for ( Iterator it2=nodes.iterator(); it2.hasNext() && stopRequested == false;)
                {
                Node node = (Node)it2.next();
                // Only real nodes are tested; other nodes are skipped.
                if ( node.isRealNode() == false) continue;
                if ( type == SelroTiaUtil.typeProcessModel )
                    {
                    String val = ProzessModell_Util.getProzessmodellLinkOf(node);
                    if ( val == null || val.length() <= 0 ) continue;
                    if ( val.equals(searchStr) )
                        {
                        SearchItem currItem=new SearchItem();
                        currItem.setFilePath(dataPath);
                        currItem.setType(objectType);
                        currItem.setRawText(description);  // the text
                        currItem.setDetails(fileAuthor);
                        String nodeId = Node_Util.getNodeId(node, null);
                        currItem.elements=new ArrayList(); // List of Strings !
                        currItem.elements.add(nodeId);
                        addHit(hitList, currItem);
                        }
                    }
                else if ( type == SelroTiaUtil.typeProcessChain )
                    {
                    // The chain link is turned into text before the comparison, and a link whose
                    // text is null or empty is skipped.
                    Object chainList = ProzessModell_Util.getChainLink(node);
                    String chainText = StringUtil.toString(chainList, true,null);
                    if ( chainText == null || chainText.length()<1 ) continue;
                    if ( chainText.equals(searchStr) )
                        {
                        SearchItem currItem=new SearchItem();
                        currItem.setFilePath(dataPath);
                        currItem.setType(objectType);
                        currItem.setRawText(description);  // the text
                        currItem.setDetails(fileAuthor);
                        String nodeId = Node_Util.getNodeId(node, null);
                        currItem.elements=new ArrayList(); // List of Strings !
                        currItem.elements.add(nodeId);
                        addHit(hitList, currItem);
                        }
                    }
                else if ( type == SelroTiaUtil.typeProcess )
                    {
                    String val = ProzessModell_Util.getProzessLinkOf(node);
                    if ( val == null || val.length() <= 0 ) continue;
                    if ( val.equals(searchStr) )
                        {
                        SearchItem currItem=new SearchItem();
                        currItem.setFilePath(dataPath);
                        currItem.setType(objectType);
                        currItem.setRawText(description);  // the text
                        currItem.setDetails(fileAuthor);
                        String nodeId = Node_Util.getNodeId(node, null);
                        currItem.elements=new ArrayList(); // List of Strings !
                        currItem.elements.add(nodeId);
                        addHit(hitList, currItem);
                        }
                    }                 
                }

            }
        }

    
    /**
     * Turns the grouped hit map into one row per key and passes the list to fillRows; a null or
     * empty map clears the table. For groups with more than one item, the element lists of all
     * items are merged into the first item.
     */
    public void showResults(Map<SearchItem,List<SearchItem>> hits)
        {
        List goodHits=new ArrayList(); // the final list

        int nSize = hits != null ? hits.size() : 0;
        if ( nSize > 0 )
            {
            Collection coll = hits.keySet();
            for ( Iterator it=coll.iterator(); it.hasNext(); )
                {
                SearchItem currItem = (SearchItem)it.next();
                List values = hits.get(currItem);
                int nValues = values != null ? values.size() : 0;
                // Merging example: items with elements [n1, n2] and [n2, n3] give [n1, n2, n3].
                // The LinkedHashSet removes duplicates but keeps first-seen order, and items with
                // null or empty lists add nothing.
                if ( nValues > 1 )
                    {
                    Set allElements = new LinkedHashSet();    // we want to keep the insertion order !
                    List allElementsList = new ArrayList();
                    
                    for ( int i=0; i<nValues ;++i)
                        {
                        SearchItem currVal = (SearchItem)values.get(i);
                        List currElements=currVal.elements;
                        if ( currElements != null && currElements.size() > 0 )
                            allElements.addAll(currElements);
                        }
                    allElementsList.addAll(allElements);
                    // The first item of the group is changed in place and is the only one shown
                    // for that group.
                    SearchItem insertItem = (SearchItem)values.get(0);
                    insertItem.elements=allElementsList;
                    goodHits.add(insertItem);                    
                    }
                else if ( nValues > 0 )
                    {
                    goodHits.add((SearchItem)values.get(0));
                    }
                }
            
            
            }

        resultController.fillRows(goodHits);
        boolean nonTrivial=false;
        }


    /**
     * Dispatches on the action command string; a null event and any unknown command are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent ev)
        {
        if ( ev == null ) return;
        final Object source=ev.getSource();
        String cmd=ev.getActionCommand();
        // REFRESH with no stored selection takes the target from the selected editor window;
        // otherwise it repeats the search for the stored path and type.
        if ( "REFRESH".equals(cmd))
            {
            if ( selectedPath == null || selectedPath.length()<1)
                refreshFromFrame(true);
            else
                runSearch(selectedPath,selectedType);
            return;
            }
        if ( "MARKIERTE_ELEMENTE_OEFFNEN".equals(cmd))
            {
            SortableTablePane resultTable2 = resultTable;
            if ( resultTable2 != null )
                {
                int sel[]=resultTable2.getTable().getSelectedRows();
                // Opening runs only when at least one row is selected; the real work is done in
                // check, by the result controller.
                if ( (sel!=null ? sel.length : 0) >0 )
                    {
                    Map params = new HashMap();
                    params.put("CLOSEDLG", Boolean.FALSE);
                    boolean handled = check("MARKIERTE_ELEMENTE_OEFFNEN", params);
                    }
                }
            return;
            }
        if ( "STOPME".equals(cmd))
            {
            // Same effect as stop(), for a command that arrives as an action.
            stopRequested=true;
            return;
            }
        if ( "APPLY".equals(cmd))
            {
            refreshFromFrame(true);
            return;
            }
        }

    /**
     * A null params map is replaced by a new empty map, so fillInitialSelection and performAction
     * always receive a map. The result is whatever the controller's performAction returns.
     */
    @Override
    public boolean check(final String command, final Map params)
        {

        final String command2 = command;
        final Map params2 = params != null ? params : new HashMap();
        
        boolean handled = true;

        fillInitialSelection(params2);
        handled = resultController.performAction(command2,params2);
        if ( handled ) return true;
        
        return false;
        }
    
    
    /**
     * Adds to params the element to preselect, built from the last searched path: a process gives
     * "PROZESSE/" plus the name built for that type, a text gives "TEXTE/", and an image gives
     * "BILDER/". Any other type stores null under the key. CLOSEDLG is always set to false here,
     * overwriting any value the caller put in.
     */
    final void fillInitialSelection(Map params)
        {
        if ( params == null ) return;
        int type = SelroTiaUtil.detectTypeFromPath(searchPath);
        String name = SelroTiaUtil.Instance().buildPathForType(searchPath, null, type);
        String val = null; 
        if ( type == SelroTiaUtil.typeProcess )
            val = "PROZESSE/"+name;
        else if ( type == SelroTiaUtil.typeText )
            val = "TEXTE/"+name;
        else if ( type == SelroTiaUtil.typeImage )
            val = "BILDER/"+name;
        
        params.put("PK.INITIAL.SELECT.ELEMENT", val);
        params.put("CLOSEDLG", Boolean.FALSE);
        }

    /**
     * Resets results, status text, both stored paths and the path field, so nothing from the old
     * project is shown or searched again.
     */
    @Override
    public void projectChanged()
        {
        showResults((Map)null);
        statusPanel.setInfo("",null);
        searchPath=null;
        selectedPath=null;
        pathField.setText("");
        }

	/**
	 * Get Properties Used To Save Pane Settings
	 */
	public TsProperties getProperties()
	{
        return resultController.getProperties();	    
	}
	
	
	/**
	 * Column and table settings are applied through the result controller; SearchPane passes in
	 * the subset of its keys that start with "SearchReferencedBy.".
	 */
	public void setProperties(TsProperties props)
	{
		resultController.applyProperties(props);
	}

}
