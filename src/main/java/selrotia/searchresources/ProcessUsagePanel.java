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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ConditionChecker;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table0.tablecellrenderer0.BooleanRenderer;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.graph.NullGraph;

/**
* Panel listing the processes (PROZESSE) in a table together with the number of
* process models, process chains and processes referring to each of them.
*/
public class ProcessUsagePanel extends JPanel implements app.util.DirtyMarkable,ActionListener, ConditionChecker
,ProjectChangeListener, ListSelectionListener
{
    /**
     * Set by the constructor; may be null, in which case startAnalysis does no busy check and
     * always starts a new thread.
     */
    selrotia.prozessanalyse.ProzessAnalyseTabPane analyzer;
    private ts.tables.table.MultiSelectTable table;
    SearchResultsTable controller;
    // search results should be refreshed
    boolean needsRefresh;
    // label showing number of entries
    private JLabel statusLabel;

    /**
     * Shared by all instances and not referenced in this class.
     */
    private static NullGraph nullGraph = new NullGraph();
    // graph cache, cleared on CACHECLEAR and on project change
    private Map<String,Graph> graphCache = new HashMap<String,Graph>();
    // toolbar
    CacheApplyPane toolbar;
    // internal storage for search result
    List<SearchItem> entries = new ArrayList<SearchItem>();

    /** icon used for Yes */
    static Icon successIcon= ImageMgr.Instance().loadIconFromPackage( SelroTiaMsg.class, "images", "Success.gif");
    /** icon used for No */
    static Icon failIcon= ImageMgr.Instance().loadIconFromPackage( SelroTiaMsg.class, "images", "Fail.gif");

    /** Eine Instanz erzeugen.
    */
    public ProcessUsagePanel( selrotia.prozessanalyse.ProzessAnalyseTabPane analyzer)
    {
        // Starts without a layout manager; buildUi installs the TableLayout, so buildUi must run
        // before components are added.
        super( (java.awt.LayoutManager)null);
        this.analyzer= analyzer;
        // Registers for project changes right away, so projectChanged can be called before
        // buildUi; showEntries then returns early because controller is still null.
        ProjectChangeMgr.Instance().registerProjectChangeListener( this);
    } // ProcessUsagePanel


    /** Komponenten konstruieren.
    *   @return true bei Erfolg.
    */
    public boolean buildUi()
    {
        // my controller (knows about columns)
        this.controller= new SearchResultsTable();
        // Columns must exist before the table is built from the controller, because the table
        // models compare column numbers such as itemColumn and numRefPmColumn.
        this.controller.initColumns();
        
        // Layout initialisieren.
        TableLayout lo= new TableLayout();
        // Five columns and two rows: column 3 takes the free width and pushes the status label and
        // toolbar right; row 1 takes the free height for the table.
        double[] spx= { -2.0, -2.0, -2.0, -1.0, -2.0};
        double[] spy= { -2.0, -1.0};
        lo.setHGap( 1);
        lo.setVGap( 2);
        lo.setSizes( spx, spy);
        this.setLayout( lo);

        // Verwendung Prozesse  
        JLabel label= new JLabel();
        String s1= SelroTiaMsg.Instance().Get( "&Verwendung_Prozesse");
        String s2= SelroTiaMsg.Instance().Get( "&Datei.Uebersicht");
        label.setText(s1 + " - " + s2);
        TableLayout.addComponent( this, 0,0, null, label);

        // Statuszeile
        statusLabel = new JLabel(" ");
        statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // make sure updateStatus does not change coordinates
        Dimension d = statusLabel.getPreferredSize();
        // A fixed width of 120 keeps the label from resizing as the count text changes. For
        // example, "Found: 5" and "Found: 1234 (12)" take the same space.
        statusLabel.setPreferredSize(new Dimension(120, d.height));
        TableLayout.addComponent(this, 3, 0, "R C", statusLabel);

        // Toolbar
        toolbar = new CacheApplyPane(this);
        toolbar.buildLayout(false);
        TableLayout.addComponent( this, 4,0, "C C", toolbar);
        
        // ===============================
        // TABLE
        // mainly set properties about the look:
        // ===============================

        // renderer for boolean columns 
        BooleanRenderer booleanRenderer = new BooleanRenderer();
        // replace Yes/No with icons
        booleanRenderer.setYesIcon(successIcon);
        booleanRenderer.setNoIcon(failIcon);
        // no text
        booleanRenderer.setShowText(false);
        // renderer for count columns 
        NumberFormatRenderer countRenderer = new CountIconRenderer( this,"0");
        countRenderer.setHorizontalAlignment(JLabel.CENTER);

        // construct tab based on controller 
        table = new ProcessUsageTable( this,controller,booleanRenderer,countRenderer);
        // let the controller know the table
        controller.tableHelper = table;
        // initialize table
        table.initTable();

        JTable tableView = table.getTable();
        
        // With auto resize off, columns keep their own widths and the horizontal scroll bar can
        // appear.
        tableView.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
        // compact size
        tableView.setPreferredScrollableViewportSize( new Dimension( 100, 80));
        // selection changes update the status line
        tableView.getSelectionModel().addListSelectionListener( this);

        // Kopfzeile der Tabelle.
        JTableHeader header= tableView.getTableHeader();
        if( header != null)
        { 
            // Column reordering is disabled. The models select renderers by column number, so
            // moved columns would be drawn with the wrong renderer.
            header.setReorderingAllowed( false);
        } // if
        
        // Popup Menü erzeugen.
        selrotia.util.TableContextMenu mnu= null;
        if( this.table != null)
        {
            mnu= new selrotia.util.TableContextMenu( true, false);
            mnu.buildMenu( mnu.menuItemKeys);
            mnu.setActionHandler( this);
            // menu assigned to table
            this.table.setPopupMenu( mnu);
        } // if
        // Eintraege zum Oeffnen der Verwendungen.
        if( mnu != null)
        {
            // remove "Markierte_Elemente_Oeffnen"
            mnu.removeItem( "Markierte_Elemente_Oeffnen");
            // Oeffnen - Prozesse
            String s0= app.gui.GuiMessages.getInstance().Get( "&Oeffnen");
            JMenuItem item= app.gui.ComponentUtil.createMenuItem( s0+ " - "+ SelroTiaMsg.Instance().Get( "&Explorer.Prozesse"), null, null);
            item.addActionListener( this);
            // The text after the first dot ("P", "VP", "PK", "PM") is what actionPerformed passes
            // to openElements as the mode.
            item.setActionCommand( "VERWENDUNG_OEFFNEN.P");
            // Om Menü.
            mnu.add( item, 0);
            // Oeffnen - Verwendung - Verwendungsprozess
            s0= app.gui.GuiMessages.getInstance().Get( "&Oeffnen");
            item= app.gui.ComponentUtil.createMenuItem( s0+ " - "+ SelroTiaMsg.Instance().Get( "&Verwendung") + " - "
                + CategoryMessages.getInstance().Get( "GRAPH.VPROZESS.TXT"), null, null);
            item.addActionListener( this);
            item.setActionCommand( "VERWENDUNG_OEFFNEN.VP");
            // Om Menü.
            mnu.add( item, 0);
            // Oeffnen - Verwendung - Prozessketten
            s0= app.gui.GuiMessages.getInstance().Get( "&Oeffnen");
            item= app.gui.ComponentUtil.createMenuItem( s0 + " - "+ SelroTiaMsg.Instance().Get( "&Verwendung") +
               " - "+ SelroTiaMsg.Instance().Get( "&Explorer.Prozessketten"), null, null);
            item.addActionListener( this);
            item.setActionCommand( "VERWENDUNG_OEFFNEN.PK");
            // Om Menü.
            mnu.add( item, 0);
            // Oeffnen - Verwendung - Prozessmodelle
            s0= app.gui.GuiMessages.getInstance().Get( "&Oeffnen");
            item= app.gui.ComponentUtil.createMenuItem( s0+ " - "+ SelroTiaMsg.Instance().Get( "&Verwendung") +
               " - " + SelroTiaMsg.Instance().Get( "&Explorer.Prozessmodelle"), null, null);
            item.addActionListener( this);
            item.setActionCommand( "VERWENDUNG_OEFFNEN.PM");
            // Om Menü.
            mnu.add( item, 0);
        }
  
        tableView.setIntercellSpacing( new Dimension( 1, 1));
        tableView.setColumnSelectionAllowed( false);
        tableView.setRowSelectionAllowed( true);
        tableView.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        JScrollPane scrollPane= table.getScrollPane(); 
        scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Komponente in Layout Managerzelle einfügen.
        TableLayout.addComponent( this, 0,1,5, 1, null, scrollPane);
        
        Font sf= SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
        TSGuiUtil.setFontForClass( this, Component.class, sf, true);
        // kein neues layout, nur rebuild. 
        projectChanged();
        // fertig
        return true;
    } // buildUi

    /** create a thread and call analyze.
     */
    private void startAnalysis()
    {
        System.out.println( "Verwendung_P_Pane.apply()");
        boolean isBusy= false;
        if( this.analyzer != null)
        {
            // Uses the analyzer's worker as the busy flag. If that worker is busy, no second
            // analysis thread is started.
            isBusy= this.analyzer.getGlassPane().isBusy();
        } // if
        if( isBusy)
        {
            // already analyzing - return
            return;
        } // if
        ResultsRefreshOtherTask otherTask= new ResultsRefreshOtherTask( this);
        Thread thr= new Thread( otherTask);
        thr.setName( "verwendung_prozesse_run");
        // Marked as daemon so a running analysis does not keep the JVM alive on exit.
        thr.setDaemon( true);
        thr.start();
    } // startAnalysis
    
    /** do the analysis work
    * For every process count the process models, process chains and processes referring to it.
    */
    final void analyze()
    {
        // Runs on the worker thread started by startAnalysis, not on the event dispatch thread.
        System.out.println( "Verwendung_P_Pane.analyze()");

        // Loads all process models, process chains and processes; a null list for processes is
        // treated as zero processes.
        List logicalCol1 = ReferenceScanner.findFilesWithRetry("PROZESSMODELLE");
        List logicalCol2 = ReferenceScanner.findFilesWithRetry("PROZESSKETTEN");
        List logicalCol3 = ReferenceScanner.findFilesWithRetry("PROZESSE");
        // number of processes
        int count3 = logicalCol3 != null ? logicalCol3.size() : 0;

        // Build fast index maps
        Map modelIndex = ReferenceScanner.buildModelIndex(logicalCol1);
        Map libProcs = ReferenceScanner.buildLibraryIndex(logicalCol2);
        Map libRefs = ReferenceScanner.buildNonPkGraphIndex(logicalCol3);

        // name variable is computed below and reused within iterations
        String name;

        // entries is never cleared here, so each new run appends to the results of the previous
        // one.
        for(int i3=0;i3<count3;i3++)
        {
            File fle=(File)logicalCol3.get(i3);
            String file=fle.getPath();
            // The path is normalized with the same separators as the index keys; otherwise lookups
            // miss and every count comes out as zero.
            name=File_Util.Instance().convertFileSeparator( file, false);

            ReferenceEntryTriple triple = new ReferenceEntryTriple();
            triple.name = name;
            // references from process models
            triple.files = (Set) modelIndex.get(name);
            // references from process chains
            triple.otherFiles = (Set) libProcs.get(name);
            // references from other processes
            triple.thirdFiles = (Set) libRefs.get(name);
            int l1 = triple.filesCount();
            int l2 = triple.otherFilesCount();
            int l3 = triple.thirdFilesCount();

            // create SearchItem
            GraphPath pathIn = new GraphPath();
	    pathIn.path = name;
            pathIn.loadGraphFromFile();
            Graph graph = pathIn.graph;
            // A process whose graph cannot be loaded gets no row at all, even when other files
            // refer to it.
            if (graph != null) {
	      Properties graphProps = graph.getGraphProps();
	      SearchItem itemNew =  new SearchItem();
	      itemNew.setType(SelroTiaUtil.typeProcess);
	      String resolvedText = SelroTiaHelper.resolveText((Object) graphProps, (String) null);
	      itemNew.setRawText(resolvedText);

	      // The remark holds "true" if any file refers to the process. The location holds the
	      // three counts, for example "2,0,1" for 2 models, 0 chains and 1 process.
	      boolean boolParam = l1 > 0 || l2 > 0 || l3 > 0;
	      StringBuilder numParam = new StringBuilder();
	      numParam.append(l1).append(",").append(l2).append(",").append(l3);
	      itemNew.setRemark(String.valueOf(boolParam));
	      itemNew.setLocation(numParam.toString());
        
	      String committiertTx = "";
	      itemNew.setLabel(committiertTx);
	      // references used when opening elements
	      itemNew.payload = triple;
	      
	      itemNew.setFilePath(pathIn.path);
	      itemNew.setDetails(SelroTiaUtil.getXmlAuthor(graphProps, ""));
	      entries.add(itemNew);
	      // update status line
	      updateStatus(entries.size());
            }
        } // each process
        
        System.out.println( "Verwendung_P_Pane.analyze() done.");
    } // analyze
    
    /** display entries after search (single list here)
     * @param all entries to show
     */
    void showEntries(Collection<SearchItem> all)
    {
        if( this.controller == null) return;
        // use abstract controller to show list
        int count = this.controller.fillRows(all);
        // The count is the number of rows the controller actually filled, not all.size().
        updateStatus(count);
    } // showEntries


    /** update statusline
    * @param count number of entries, negative: use row count of the table
    */
    private void updateStatus(int count)
    {
        if( this.table == null)
        {
            return;
        }
        JTable tableView= this.table.getTable();
        // A negative count means "use the current row count", which is how selection changes
        // refresh the text.
        if( count < 0)
        {
            count= tableView.getRowCount();
        }
        int[] rows= tableView.getSelectedRows();
        int len= (rows == null) ? 0:  rows.length;

        String gefunden= app.gui.GuiMessages.getInstance().Get( "&Gefunden");
        String status = gefunden + ": " + count;
        if (len > 0) {
          // The number of selected rows is shown only when it is positive. For example, 40 rows
          // with 3 selected gives "Found: 40 (3)".
          status += " (" + len + ")";
        }
        status += "     ";
        statusLabel.setText(status);
    } // updateStatus


    /** The List Selection changed here
    */
    @Override
    public void valueChanged( ListSelectionEvent evt)
    {
        if( evt == null)
        {
            return;
        }
        // Skips intermediate events while a drag selection is still in progress, so the status is
        // updated once per selection.
        if( evt.getValueIsAdjusting())
        {
            return;
        } // if
        // change status
        updateStatus( -1);
    } // valueChanged


    /** Der Controller ruft diese Methode
    *   für alle Actions auf, die ihn selber nicht angehen.
    *   {@inheritDoc}
    */
    @Override
    public void actionPerformed( ActionEvent ev)
    {
        if( ev == null || ev.getSource() == null)
        {
            return;
        }
        String cmd= ev.getActionCommand();
        // Treats a null command as an empty one so the string comparisons below cannot throw.
        if( cmd == null) cmd= ""; // zap null;
        if( "CACHECLEAR".equals( cmd))
        {
            this.graphCache.clear();
            return;
        } // command == "CACHECLEAR"
        else if( "APPLY".equals( cmd))
        {
            startAnalysis();
            return;
        } // command == "APPLY"
        else if( "MARKIERTE_ELEMENTE_OEFFNEN".equals( cmd))
        {
            if( this.table != null)
            {
                JTable tableView= this.table.getTable();
                int[] rows= tableView.getSelectedRows();
                int len= (rows == null) ? 0:  rows.length;
                if (len > 0)
                {
                    Map param= new HashMap();
                    // ob der Dialog geschlossen werden soll oder nicht:
                    param.put( "CLOSEDLG", Boolean.FALSE);
                    check( "MARKIERTE_ELEMENTE_OEFFNEN", param);
                } // if len
            } // if
            return;
        } // "MARKIERTE_ELEMENTE_OEFFNEN"
        else if( cmd.startsWith( "VERWENDUNG_OEFFNEN"))
        {
            // Takes the text after the first dot, for example "PM" from "VERWENDUNG_OEFFNEN.PM". A
            // null result, when no dot is present, opens nothing.
            String postfix= StringUtil.substringAfter( cmd, ".", false, false);
            if( postfix != null)
            {
                openElements( postfix);
            } // if
            return;
        } // "VERWENDUNG_OEFFNEN"
        return;
    } // actionPerformed

    
    // ---- ConditionChecker
    
    /**  handle commands for this pane
     * @return this Action handled => true
    */
    @Override
    public boolean check( String cmd, Map params)
    {
        if( params != null)
        {
            // Overwrites any CLOSEDLG value given by the caller (such as Boolean.FALSE) with the
            // string "F" before delegating.
            params.put( "CLOSEDLG", "F");
        }
        // controller is set only in buildUi; calling check before buildUi throws.
        if( this.controller.performAction( cmd, params))
        {
            return true; // done
        } // this.controller.performAction
        // Hier wurde nichts gemacht
        return false;
    } // check


    /** Mark dirty.
    */
    @Override
    public void markDirty()
    {
        this.needsRefresh= true;
    } // markDirty()
    
    /** Project has changed
    */
    @Override
    public void projectChanged()
    {
        List<SearchItem> initial = new ArrayList<SearchItem>();
        showEntries(initial);
        // clear gui and forget cached
        this.graphCache.clear();
    } // projectChanged


    /** Die Properties zum Speichern der letzten Sucheingaben liefern.
    *   @return aktuelle Properties.
    */
    public TsProperties getProperties()
    {
        // Requires buildUi to have run, because controller is null until then.
        return this.controller.getProperties();
    } // getProperties

    /** Properties für Layout und Sucheingaben setzen.
    *   @param insProperties zu setzende Properties.
    */
    public void setProperties( TsProperties insProperties)
    {
        this.controller.applyProperties( insProperties);
    } // setProperties
    
   /**
    * open the selected processes or the elements referring to them.
    * <p>
    * Mode is one of null, P, PM, PK, VP
    */
    void openElements( String mode)
    {
        System.out.println( "Verwendung_P_Pane.openElements()");
        
        Main_Frame mf;
        SelroTiaDesktopPane izf;
        if( this.table == null) return;
        JTable tableView= this.table.getTable();
        if( tableView == null) return;
        mf= SelroTiaProps.Instance().getMainFrame();
        izf= (mf != null) ? mf.getView(): null; 
        int[] rows= tableView.getSelectedRows();
        int len= (rows == null) ? 0:  rows.length;
        int i;
        if( "P".equals( mode))
        {
            // Markierte_Elemente_Oeffnen (P)
            if (len > 0)
            {
                Map param= new HashMap();
                // ob der Dialog geschlossen werden soll oder nicht:
                param.put( "CLOSEDLG", Boolean.FALSE);
                check( "MARKIERTE_ELEMENTE_OEFFNEN", param);
            } // if len
            return;
        } // if Markierte_Elemente_Oeffnen
        // Insertion order is kept and duplicates are dropped, so a file referred to by several
        // selected rows opens once.
        Set dateiNamenSet= new LinkedHashSet();
        ReferenceEntryTriple triple;
        for( i= 0; i< len; i++)
        {
            // The SearchItem is taken from the controller's itemColumn; rows without a triple
            // payload are skipped.
            SearchItem item = (SearchItem) tableView.getValueAt(rows[i], controller.nameColumn);
            if (item == null) continue;
            Object paylod = item.payload;
            if (paylod instanceof ReferenceEntryTriple) {
                triple = (ReferenceEntryTriple) paylod;
            } else {
                continue;
            }

            if( "PM".equals( mode))
            {
                if (triple.files != null) {
                    dateiNamenSet.addAll(triple.files);
                }
            } // if PM
            if( "PK".equals( mode))
            {
                if (triple.otherFiles != null) {
                    dateiNamenSet.addAll(triple.otherFiles);
                }
            } // if PK
            if( "VP".equals( mode))
            {
                if (triple.thirdFiles != null) {
                    dateiNamenSet.addAll(triple.thirdFiles);
                }
            } // if VP
            // Null mode, used for a mouse action on the table, picks the largest of the three
            // sets, with ties going to the earlier one. For example, counts 2,3,3 pick the chains.
            // With no references it opens the process itself.
            if( mode == null)
            {
                // pick the reference set by count, else the process itself
                Set aFiles = triple.files;
                int searchCount = aFiles != null ? aFiles.size() : 0;
                if (triple.otherFilesCount() > searchCount) {
                    aFiles = triple.otherFiles;
                }
                searchCount = aFiles != null ? aFiles.size() : 0;
                if (triple.thirdFilesCount() > searchCount) {
                    aFiles = triple.thirdFiles;
                }
                if ((aFiles != null ? aFiles.size() : 0) > 0) {
                    dateiNamenSet.addAll(aFiles);
                } else {
                    dateiNamenSet.add(triple.name);
                }
            }
        } // for i
        
        // Alle gefundenen Dateien oeffnen.
        if( izf != null)
        {
            for( String dateiName : (Set<String>) dateiNamenSet)
            {
                izf.openFile( dateiName, (Map) null);
            } //for
        } // if izf

    } // openElements
  
} // class ProcessUsagePanel
