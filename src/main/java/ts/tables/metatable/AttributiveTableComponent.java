/*
 * Abstract base for a Swing table component whose columns are described by an attribute file.
 * setupTable loads those attributes, has the subclass build the table and its wrapping component,
 * fills in default renderers and assembles a panel with a refresh button and a filter or counter
 * strip on top. Refreshing goes through runWork: a background call hands the call map to a daemon
 * worker thread, while a NOTHREAD call clears the table and drives the subclass hooks
 * createObjectList, applyReference and applyMap, with the volatile stopRequested flag checked
 * between steps. Filter events from the TableFrame arrive in update, which filters sourceRows and
 * tells this component's own observers. Menu and button commands all pass through check.
 */
package ts.tables.metatable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import app.gui.BusyIndicator;
import app.gui.ButtonUtil;
import app.gui.ConditionChecker;
import app.gui.RefreshControl;
import ts.gui.print.PrintManager;
import toolkit.gui.tablelayout.ConstraintLayout;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import ts.tables.AttributedTable;
import ts.tables.SettingsProvider;
import ts.tables.TableExporter2;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.table.TableStyler;
import ts.tables.table.TableUtils;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import ts.tables.tablerowfilter.FilterPanel;
import ts.tables.tablerowfilter.ProgressCounter;
import ts.tables.tablerowfilter.TableFrame;
import app.util.MapUtil;
import app.util.ObservableNotifier;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import ts.util.ptypes.IntHashtable;
import ts.util.ptypes.ObjectIndex;

/**
 * Subclasses supply the table widgets, headers, object list, reference handling, row recomputation
 * and recalculation; the other methods only hold the shared state and wiring.
 */
public abstract class AttributiveTableComponent implements Observer
                                                   , ActionListener
                                                   , ConditionChecker
                                                   , PropertyStore
                                                   , SettingsProvider
{

    /**
     * Copied into the static TableFrame.filterEnabled in setupTable when the new filter is used,
     * so it affects TableFrame instances created after that point, not just this one.
     */
    public boolean filterEnabled;
    /**
     * Must be set before setupTable: when false no panel is built and getComponent returns the
     * bare JTable instead of tablePanel.
     */
    private boolean panelEnabled=true;
    private JPanel tablePanel;
    private AttributedTable table;
    private BasicTableAttributes attributes;
    /**
     * Created only when useNewFilter is set; update reacts only to events whose source is this
     * exact instance.
     */
    private TableFrame filterComponent;
    private ObservableNotifier messageDispatcher = new ObservableNotifier();
    /**
     * Stays null unless setupTable builds a panel with useRowFilter set; it is passed to the
     * static ProgressCounter helpers as their target.
     */
    private ProgressCounter rowFilterState;
    /**
     * Re-entry guard for update: toggled on before the filter pass and back off after it.
     */
    private boolean updating; // eigentlich heisst das eher locked
    /**
     * Detail rows found by the row number that keyIndex stores for a key, see updateRow.
     */
    private Vector detailRows;
    /**
     * keyIndex maps key to row and objectStore maps row back to key; both are filled by
     * insertObject and set to null by clearTable and runWork.
     */
    private ObjectIndex keyIndex;
    private IntHashtable objectStore;
    /**
     * Its running flag is set true by requestStop and false at the start of a NOTHREAD runWork,
     * and check reads it to choose between recalculating and stopping.
     */
    private RefreshControl toolbar;
    private boolean useNewFilter;
    private JPanel northPanel;
    private boolean sortable=true;
    private boolean filterable=true;
    private boolean showExtraButton;
    /**
     * Filled by putComponent; only the "firstComp" and "lastComp" entries are read, and only in
     * the layout used without the new filter.
     */
    private Map extraComponents; // key soll "firstComp" oder "lastComp" sein
    private boolean useRowFilter= true;
    /**
     * Unfiltered rows; update filters this vector, and the table shows the result through
     * onRowsChanged.
     */
    private Vector sourceRows;
    Thread workerThread;
    private Thread stopThread;
    /**
     * Volatile because worker threads read it while the UI thread sets it through requestStop.
     */
    private volatile boolean stopRequested;
    /**
     * Call maps that arrive while a worker is still alive; cleared whenever a fresh worker is
     * started.
     */
    Vector pendingMaps = new Vector( );
    /**
     * Set as the renderer class type of every key column in buildComponentMap; set it before
     * setupTable.
     */
    private Class valueClass;
    private Map resultMap= new java.util.HashMap(2);
    // Evtl. hat die Component andere Componenten, die auch auf Actionkommandos
    // Reagieren sollten. Ein ConditionChecker kann hier behilflich sein:
    private ConditionChecker delegate;
    /**
     * Created lazily in getDoubleAttribute and reused across calls as the cache for column sums.
     */
    private HashMap valueCache;
    private String tableName;

    /**
     * Returns false at each failed stage: null name, attributes that fail to load, a component map
     * without both "COMPONENT" and "TABLE", or null headers. attributes and table are assigned as
     * they are found, so a later failure leaves them set. Flags such as panelEnabled,
     * useNewFilter, useRowFilter and showExtraButton must be set beforehand.
     */
    public boolean setupTable(String filename){
	boolean good = true;
	if ( filename == null ) return false;
	BasicTableAttributes tableAtt= loadAttributes( filename);
        if( tableAtt == null) return false;
        attributes= tableAtt;
	// createComponents is reached through buildComponentMap and must put the wrapping component
	// under "COMPONENT" and the AttributedTable under "TABLE".
	Map componentMap= buildComponentMap( attributes);
        if( componentMap == null || componentMap.size() < 1) return false;
        JComponent comp = (JComponent)componentMap.get( "COMPONENT");
        AttributedTable attTable =(AttributedTable)componentMap.get( "TABLE");
        if( comp == null || attTable == null) return false;
        table= attTable;
        // Die Table-Headers anlegen, danach die Renderer setzen:
        Object[] tableHeader= createHeaders( attributes);
        if( tableHeader == null) return false;
	applyRenderers( attributes );
        // The toolbar is created even when no panel is built, so addMenuItem works after
        // setupTable in either mode.
        toolbar = new RefreshControl();
        JButton refresh = toolbar.getButton();
        ButtonUtil.scalePreferredSize(refresh, 2.2d, 1.15d);
        // A click arrives in actionPerformed, which passes "Aktualisieren" on to check.
        refresh.setActionCommand("Aktualisieren");
        refresh.addActionListener( this );
        // Panel aus Tabelle, Filter und Button zusammenstellen:
	if( panelEnabled ){
            JPanel guysPanel= new JPanel( new BorderLayout() );
            guysPanel.add( comp, BorderLayout.CENTER );
            // Der ProgressCounter für den rowFilter:
            if( useRowFilter) {
                rowFilterState= new ProgressCounter();
                if( useNewFilter) rowFilterState.buildWithLayout(); else rowFilterState.build();
            } // end if( useRowFilter)
            if( useNewFilter) {
                TableFrame.filterEnabled= filterEnabled;
                filterComponent= new TableFrame();
                filterComponent.setSortable( sortable);
                filterComponent.setFilterable( filterable);
                Vector headers= FilterPanel.getColumnHeaders( table.getTable());
                filterComponent.setColumnHeaders( headers);
                // This registration is what routes "apply_filter" messages from the filter to
                // update.
                filterComponent.addObserver( this);
                if( useRowFilter){
                    filterComponent.setRowFilterState( rowFilterState.getComponent(), true);
                } // end if( useRowFilter)
                TableLayout northLayout= new TableLayout();
                northLayout.setSizes(new double[]{}
                                , new double[]{-2.0});
                northLayout.setAlignment(4);
                northPanel= new JPanel( northLayout );
                JComponent filter= filterComponent.getComponent();
                TableLayout.addComponent(northPanel
                        , 0, -1.0, null, filter);
                // The refresh button sits beside the filter only when showExtraButton is set;
                // otherwise it appears nowhere in the panel.
                if( showExtraButton){
                    JButton button= toolbar.getButton();
                    TableLayout.addComponent(northPanel
                        , 0, -2.0, null, button);
                } // end if( showExtraButton)
                guysPanel.add( northPanel, BorderLayout.NORTH );
            } else {
                // Fills the north strip left to right in the order firstComp, row-filter counter,
                // refresh button, lastComp; each goes to the next free index, so missing pieces
                // leave no gaps.
                ConstraintLayout northLayout= new ConstraintLayout();
                JPanel northPanel= new JPanel( northLayout );
                if( extraComponents != null && extraComponents.size() > 0){
                    Component widget=(Component)
                        extraComponents.get("firstComp");
                    if( widget != null)
                        ConstraintLayout.addComponent(northPanel, northLayout.nextIndex(), 0, " wW", widget);
                } // end if()
                if( rowFilterState != null)
                    ConstraintLayout.addComponent(northPanel, northLayout.nextIndex(), 0, "", rowFilterState.getComponent());
                if( showExtraButton)
                    ConstraintLayout.addComponent(northPanel, northLayout.nextIndex(), 0, " Ww", toolbar.getButton());
                if( extraComponents != null && extraComponents.size() > 0){
                    Component widget=(Component)
                      extraComponents.get("lastComp");
                    if( widget != null)
                        ConstraintLayout.addComponent(northPanel, northLayout.nextIndex(), 0, " wW", widget);
                }// end if()
                // The north area is added only if at least one piece was placed.
                if( northPanel.getComponentCount() > 0)
		    guysPanel.add( northPanel, "North");
            } // end if( useNewFilter)... else
            tablePanel= guysPanel;
        } //end if( panelEnabled)
        // Table styling from the attribute config is applied whether or not a panel was built.
        TableStyler.getInstance().applyTableProperties(attTable.getTable()
                                                     , attributes.getTableConfig());
        return good;
    } // end setupTable

    /**
     * Flags and the non-editable default are set before loading, so they act as defaults that the
     * file content can build on; returns null when loadFromIni reports failure.
     */
    public BasicTableAttributes loadAttributes(String ini){
        BasicTableAttributes result= new BasicTableAttributes();
        result.setFlags(true, false);
        result.setEditableDefault(false);
        if( result.loadFromIni(ini)){
            return result;
        } else return null;
    } // end loadAttributes

    /**
     * Returns an empty map for null attributes or zero columns, which makes setupTable give up.
     * For each column it reads the id as a label and the renderer class type, falling back to
     * String.class. Key columns first have their class type overridden with valueClass. Labels,
     * classes and the attributes themselves go to createComponents under "HEADERS",
     * "COLUMNCLASSES" and "TABLEATT".
     */
    public Map buildComponentMap( BasicTableAttributes basizAtt){
        HashMap result= new HashMap();
        if( basizAtt == null ) return result;
        int colNum= basizAtt.getColumnCount();
        if( colNum < 1 ) return result;
        String[] labels= new String[colNum];
        Class[]colClasses = new Class[colNum];
        int rowInd=-1; int keyindex= -1;
        for( int col=0; col < colNum; col++){
            basizAtt.getId(rowInd, col, (String)null);
            boolean isKey= basizAtt.isKey( rowInd, col);
            labels[col]= basizAtt.getColumnId(col, "");
            if( isKey) basizAtt.setRendererClassType( valueClass, rowInd
                                                    , col );
            colClasses[col]=
                basizAtt.getRendererClassType(rowInd,col, String.class);
            if( keyindex < 0 && isKey) keyindex=col;
        }//end for table headers
        HashMap call= new HashMap();
        call.put("HEADERS", labels );
        call.put("COLUMNCLASSES", colClasses );
        call.put("TABLEATT", basizAtt );
        Map newComps=createComponents( call);
	// A null result from createComponents yields an empty map, which setupTable treats as failure.
	if (newComps != null ) result.putAll(newComps); return result;
    } // end buildComponentMap

    public abstract Map createComponents( Map call );

    public abstract Object[] createHeaders( BasicTableAttributes basizAtt);

    /**
     * One ToStringRenderer instance is shared by every column that has no renderer yet; columns
     * that already have one are left alone.
     */
    public void applyRenderers( BasicTableAttributes basizAtt){
        if( basizAtt == null ) return;
        int colNum= basizAtt.getColumnCount();
        if( colNum < 1 ) return;
        ToStringRenderer stdRenderer= new ToStringRenderer();
        int rowInd=-1;
        for( int col=0; col < colNum; col++){
            basizAtt.isKey( rowInd, col);
            // Spalten ohne eigenen Renderer bekommen den Standard-Renderer:
            TableCellRenderer tmp= basizAtt.getRenderer( rowInd, col
                                                       , (TableCellRenderer)null);
            if( tmp != null){ continue;}
            else basizAtt.setRenderer( stdRenderer, rowInd, col );
        }//end for table headers
    } // end applyRenderers

    /**
     * Must be called before setupTable, which reads the widgets while building the north panel.
     */
    public void putComponent( String descr, Component widget ){
        if( extraComponents == null)
            extraComponents= new MapUtil.IgnoreCase_String_Map(1);
        extraComponents.put(descr, widget);
    } // end putComponent

    /**
     * Silently ignored until setupTable has created the toolbar, or when the item is null.
     */
    public void addMenuItem( JMenuItem item ){
        if(toolbar == null || item == null) return;
        toolbar.setMenuItem( item );
    } // end addMenuItem

    @Override
    public Map getSettings(){
        return resultMap;
    } // end getSettings

    public BasicTableAttributes getAttributes(){
        return this.attributes;
    }

    public abstract Object getTableData();

    public abstract List getRowList();

    public abstract List getColumnList();

    public abstract Map getTableValues( String key);

    public AttributedTable getTable(){ return table;}

    public void addPopupItems(JPopupMenu popup) {
	if(table == null || popup == null ) return;
    } // end addPopupItems

    /**
     * Null before setupTable has run: tablePanel is set only there, and table is still null.
     */
    public JComponent getComponent(){
        if(panelEnabled) return tablePanel;
        else return table != null ? table.getTable() : null;
    } // end getComponent

    public void addObserver(Observer obs){
        messageDispatcher.addObserver(obs);
    } // end addObserver

    public void setSortable( boolean arg ){ sortable= arg;}
    public void setFilterable( boolean arg ){ filterable= arg;}

    public boolean getUseNewFilter(){
        return useNewFilter;
    } // end getUseNewFilter

    public void setUseNewFilter( boolean arg){
        this.useNewFilter= arg;
    }

    public void setShowExtraButton( boolean arg ){ showExtraButton=arg;}

    public void setUseRowFilter( boolean arg ) {useRowFilter = arg;}

    public void setValueClass(Class valueClass) {
	this.valueClass = valueClass;
    } // end setValueClass

    public ProgressCounter getRowFilterState(){
        return rowFilterState;
    }

    public TableFrame getFilterComponent(){
        return filterComponent;
    } // end getFilterComponent

    public JPanel getNorthPanel(){ return northPanel; }

    public Vector getSourceRows(){ return sourceRows;}

    public void  setSourceRows(Vector list){ this.sourceRows = list;}

    public void setPanelEnabled(boolean panelEnabled) {
	this.panelEnabled = panelEnabled;
    }

    public void setObjectStores( ObjectIndex keyIndex
                               , IntHashtable objectStore ){
        this.keyIndex = keyIndex; this.objectStore= objectStore; }

    /**
     * Works on the stores passed in, not on the fields, and skips a null key. Example: key K with
     * row 4 gives keyIndex K→4 and objectStore 4→K.
     */
    public void insertObject( ObjectIndex keyIndex
            , IntHashtable objectStore, Object key,int row){
        if( keyIndex != null && key != null)
            keyIndex.put( key, row);
        if( objectStore != null && key != null) objectStore.put( row, key);
    } // end insertObject

    /**
     * Returns -1 for a null key, a missing index or a key the index reports as not found.
     */
    public int indexOfObject(Object key){
        if(key == null || keyIndex == null) return -1;
        int row= keyIndex.get(key);
        if( !keyIndex.isNotFound( row)) return row; else return -1;
    } // end indexOfObject

    /**
     * Negative rows and a missing store give null.
     */
    public Object getObjectAt( int row){
        if( row <= -1 || objectStore == null) return null;
        else return objectStore.get(row);
    } // end getObjectAt

    /**
     * Removes both directions of the mapping for the key; the row numbers of other keys are not
     * shifted.
     */
    public void removeObject( Object key){
        if(key == null || keyIndex == null) return;
        int row= keyIndex.get(key);
        if( !keyIndex.isNotFound( row)) {
            keyIndex.remove( key);
            if( objectStore != null)
                objectStore.remove(row);
        } // end if()
    } // end removeObject

    public void setDetailRows( Vector detailRows){
        this.detailRows= detailRows;
    }

    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void update (Observable observable, Object args ) {
        Map args2= ObservableNotifier.asMap(args);
        Object eventSource= ObservableNotifier.getSource(args2);
        String message= ObservableNotifier.getMessage( args2);
        if( eventSource != null && eventSource == filterComponent
            && "apply_filter".equals( message)){
            // The guard stops nested filter events from starting a second pass while one is
            // running.
            if( updating) return; // Sperre gegen erneuten Eintritt
            updating= !updating;
            if( sourceRows != null) {
                int[] selectedFilterIndices= filterComponent.getSelectedFilterIndices();
                table.getTable();
                Vector rows= TableFrame.filterRows( this.sourceRows
                                                   , selectedFilterIndices);
                onRowsChanged( rows);
                // sum is the unfiltered total and rows.size() the count left after filtering.
                int sum= this.sourceRows != null ? sourceRows.size() : 0;
                updateFilterCounts( sum, rows.size());
                notifyState("table_updated");
            } // end if( sourceRows != null)
            updating= !updating;
        } // end if( eventSource == filterComponent)
    } // end update

    /**
     * The selected count goes first and the total second, the reverse of this method's parameter
     * order.
     */
    public void updateFilterCounts( int sum, int selCount){
        ProgressCounter.setCounts(rowFilterState, selCount, sum);
    } // end updateFilterCounts

    /**
     * Wraps this component as source together with the state text, so listeners can tell which
     * table sent it.
     */
    public void notifyState(String state){
        if( messageDispatcher != null)
            messageDispatcher.notifyWith(
                ObservableNotifier.createMessage(this, state));
    } // end notifyState

    public void notifyWithMap( Map msgMap){
        if( messageDispatcher != null) messageDispatcher.notifyWith(msgMap);
    } // end notifyWithMap

    @Override
    public void actionPerformed( ActionEvent evt ){
        String cmd= evt != null ? evt.getActionCommand() : null;
        check( cmd, null);
    } // end actionPerformed

    @Override
    public boolean check( String cmd, Map proposal){
        if( StringUtil.equals(cmd, "Aktualisieren", true)){
            System.out.println("Abstract_Attributive_Table_Component_Aktualisieren");
            // The running flag is true after requestStop, so a click on an idle table
            // recalculates, and a click during a NOTHREAD run, when runWork has set it false,
            // requests a stop.
            if( toolbar.isRunning()) this.recalculate();
            else requestStop();
            return true;
        } // if( "Aktualisieren")
        // This and the next command both export with TableExporter2's default properties.
        if( StringUtil.equals(cmd, "Tabelle_kopieren", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren")
        if( StringUtil.equals(cmd, "Tabelle_kopieren_CSV_Clipboard", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren_CSV_Clipboard")
        // Only selected rows are exported.
        if( StringUtil.equals(cmd, "Tabelle_kopieren_CSV_Clipboard_SROWS", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                TsProperties cfgProps = new TsProperties();
                cfgProps.setBoolean("exportSelectedRowsOnly", true);
                exportHandler.loadProperties(cfgProps);
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren_CSV_Clipboard_SROWS")
        // Selected rows only, and the CSV header line is left out.
        if( StringUtil.equals(cmd, "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                TsProperties cfgProps = new TsProperties();
                cfgProps.setBoolean("exportSelectedRowsOnly", true);
                cfgProps.setBoolean("csvExportWithHeader", false);
                exportHandler.loadProperties(cfgProps);
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader")
        if( StringUtil.equals(cmd, "Tabelle_kopieren_HTML_Clipboard", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                TsProperties cfgProps= new TsProperties();
                cfgProps.setBoolean("htmlExport", true);
                exportHandler.loadProperties( cfgProps);
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren_HTML_Clipboard")
        // Writes to the relative path set below and, by the flag, to the file only.
        if( StringUtil.equals(cmd, "Tabelle_kopieren_CSV_Datei", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                TsProperties cfgProps= new TsProperties();
                cfgProps.setProperty("Filename", "../xxx.csv" );
                cfgProps.setBoolean("exportInFileOnly", true );
                exportHandler.loadProperties( cfgProps);
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren_CSV_Datei")
        // HTML file export with a header color name and the even and odd row colors given as RGB
        // triples.
        if( StringUtil.equals(cmd, "Tabelle_kopieren_HTML_Datei", true)) {
            if( table != null) {
                TableExporter2 exportHandler = new TableExporter2();
                TsProperties cfgProps= new TsProperties();
                cfgProps.setBoolean("htmlExport", true);
                cfgProps.setProperty("htmlHeaderColor", "orange");
                cfgProps.setProperty("htmlEvenRowColor", "222,222,255");
                cfgProps.setProperty("htmlOddRowColor", "255,255,166");
                cfgProps.setProperty("Filename", "../xxx.html" );
                cfgProps.setBoolean("exportInFileOnly", true );
                System.out.println("----cfgProps=" + cfgProps );
                exportHandler.loadProperties( cfgProps);
                exportHandler.export(table.getTable());
            } // end if( table)
            return true;
        } // if( "Tabelle_kopieren_HTML_Datei")
        // The topmost owning window is handed to PrintManager as busy component only if it
        // implements BusyIndicator.
        if( StringUtil.equals(cmd, "Seite_einrichten", true)){
            Map call= new HashMap();
		Window master= WindowUtil.getTopmostOwnedWindow(
			    getComponent() );
            if( master instanceof BusyIndicator)
                call.put("PRINT.BUSYCOMPONENT", master);
            PrintManager.getInstance().check( cmd, call);
            return true;
        }// end if( "Seite_einrichten")
        // Prints the attribute description for the selected column; the description is left out
        // when no column is selected, i.e. -1.
        if( StringUtil.equals(cmd, "Cell_Column_Info", true)){
            int column= table.getTable().getSelectedColumn();
            String columnAtt= attributes.describeRow( column);
            System.out.println("Column=" + column
                + " tableAtt="
                + ((column > -1
                    ) ? columnAtt: ""));
            return true;
        } // end if( "Cell_Column_Info")
        // Selects from row 0 to rowCount-1, e.g. rows 0 to 9 for ten rows; an empty table is left
        // untouched.
        if( StringUtil.equals(cmd, "Alles_markieren", true)){
            ListSelectionModel selectionModel= table.getTable().getSelectionModel();
            int rowCount=  table.getTable().getRowCount();
            if( selectionModel != null && rowCount > 0)
                selectionModel.setSelectionInterval( 0, rowCount -1);
            return true;
        } // end if( "Alles_markieren")
        if( StringUtil.equals(cmd, "Markierung_aufheben", true)){
            ListSelectionModel selectionModel= table.getTable().getSelectionModel();
            if( selectionModel != null)
                selectionModel.clearSelection();
            return true;
        } // end if( "Markierung_aufheben")
        // Flips each row on its own, so a selection of rows 0 and 2 out of 4 becomes rows 1 and 3.
        if( StringUtil.equals(cmd, "Markierung_umkehren", true)){
            JTable theTable= table.getTable();
            if( theTable != null){
                int rowCount= theTable.getRowCount();
                if( rowCount > 0)
                    for( int row=0; row < rowCount; row++){
                        if( theTable.isRowSelected(row))
                            theTable.removeRowSelectionInterval(row,row);
                        else
                            theTable.addRowSelectionInterval(row, row);
                    } // end for( rowCount)
            }//end if( theTable)
            return true;
        } // end if( "Markierung_umkehren")

        // The delegate sees only commands not handled above.
        if( delegate != null )
            if( delegate.check( cmd, proposal )) return true;

        return false;
    } // end check

    public void setConditionChecker(ConditionChecker delegate){
        this.delegate= delegate;
    }

    public ConditionChecker getConditionChecker(){ return delegate; }

    /**
     * Without "NOTHREAD" the call runs on a daemon worker thread, or is queued when one is alive.
     * With "NOTHREAD" the work runs on the calling thread: build the object list, apply the
     * reference, clear all row state, notify "table_cleared", then apply the map. stopRequested is
     * checked between these steps so a stop cuts the sequence short.
     */
    public void runWork(Map call) {
        if( call == null ) return;

        // ohne "NOTHREAD" wird in einem eigenen Thread gearbeitet:
        boolean runBackground = call.get("NOTHREAD")==null;
        if( runBackground) {
            // A worker is still alive, so the call is queued and a single stop thread is made sure
            // to be running.
            if( ThreadUtil.isAlive(workerThread)){	// nur nicht parallel...
                // den Aufruf in die Warteliste stellen
                pendingMaps.add( call);
                // die Abarbeitung der Warteliste anstossen
                startStopThread();
                return;
            }
            Runnable worker = new RefreshRunnable( this, call);
            workerThread = new Thread( worker);
            workerThread.setName( "attributivetable.work");
            workerThread.setDaemon( true);
            // The stop flag is cleared before the new worker starts, and queued calls left from
            // before are dropped.
            this.stopRequested = false;  this.pendingMaps.clear();
            workerThread.start();
            return;
        }else {
            // "IGNORESTOP" lets a call run even after the requestStop at the end of the previous
            // run.
            if( call.get("IGNORESTOP") != null){
                this.stopRequested = false;
            }
    	    if( stopRequested ){
                return;
            } // end if()

            if( toolbar != null) {
                toolbar.setRunning(false);
            } // end if()

            Object refObject= call.get("REFOBJ");
            // "reset" as REFOBJ clears the table only: the reference becomes null, no object list
            // is built and applyMap is skipped.
            if( "reset".equals( refObject)) refObject= null;
            else {
                // The counter is reset before createObjectList, which may be slow; the list is
                // stored under "OBJLIST" so applyMap can read it from the same map.
                ProgressCounter.setTextAndReset(
                    rowFilterState, "---(---)", true);
                ProgressCounter.ignoreText(rowFilterState, "");
                Collection theList= createObjectList( call);
                call.put("OBJLIST", theList);
            } // end if()

            if( this.stopRequested ) return;

            // applyReference runs before the stores are cleared and is also called with null on a
            // reset.
            this.applyReference( refObject);
            this.sourceRows= null;
            this.setObjectStores( null, null );
            this.detailRows= null;
            // Row data, key stores and detail rows are all dropped before applyMap fills the table
            // again.
            this.clearTable();
            // hier den FilterState auch zurücksetzen:
            ProgressCounter.setTextAndReset(
                rowFilterState, "---(---)", true);
            ProgressCounter.ignoreText(rowFilterState, "");

            this.notifyState( "table_cleared");
            if( this.stopRequested ) return;

            if( refObject != null) this.applyMap( call);
            // "SELECTALL" selects every row once the data has been applied.
            if(call.get("SELECTALL") != null && table != null){
                JTable theTable= table.getTable();
                if( theTable != null) theTable.selectAll();
            }//end if( table)
            // Marks the run as finished: the stop flag is set and the toolbar flag is set true.
            // Later NOTHREAD calls then return at once unless they carry "IGNORESTOP",
            // clearStopRequest is called or a new worker is started.
            this.requestStop();
        } // end if()
    } // end runWork

    /**
     * Hier wird die Liste der Beans erzeugt, die anschließend in die Tabelle eingelesen werden.
     */
    public abstract Collection createObjectList( Map call );

    public void clearStopRequest(){
	this.stopRequested = false;
    } // end clearStopRequest

    /**
     * Idempotent: only the first call after a clear sets the flag and touches the toolbar.
     */
    public void requestStop() {
	if( !stopRequested) {
	    stopRequested = true;
            if( toolbar != null) {
                toolbar.setRunning(true);
            } // end if()
        }
    } // end requestStop

    public boolean getStopRequested(){
	return stopRequested;
    } // end getStopRequested

    /**
     * At most one stop thread is alive at a time, however many calls are queued.
     */
    private void startStopThread() {
        // nur starten, wenn kein Stop-Thread mehr laeuft:
	if( ThreadUtil.isNotAlive(this.stopThread)){
            Runnable stopTask = new QueuedRefreshRunnable( this);
            this.stopThread = new Thread( stopTask);
            this.stopThread.setName( "attributivetable.stop");
            this.stopThread.setDaemon( true);
            this.stopThread.start();
        }
    } // end startStopThread

    /**
     * Empty hook for subclasses.
     */
    public void onStatusChanged(String msg) {
    } // end onStatusChanged

    public abstract void applyReference(Object refObject);

    public abstract void recalculate();

    /**
     * Empty hook; update calls it with the filtered rows before the counts are refreshed.
     */
    public void onRowsChanged(Vector rows) {

    } // end onRowsChanged

    /**
     * Cancels any cell edit in progress before dropping the key stores and source rows; detailRows
     * is left as it is.
     */
    public void clearTable() {
        AttributedTable attTable= this.getTable();
        TableUtils.cancelEditing( attTable != null ? attTable.getTable() : null);
        this.setObjectStores( null, null);
        this.setSourceRows( null);
    } // end clearTable

    public abstract void applyMap(Map properties);

    /**
     * Counts the rows of the JTable as displayed, which after filtering can be fewer than
     * sourceRows.
     */
    public int getRowCount() {
	return table != null ? table.getTable().getRowCount() : 0;
    } // end getRowCount

    public void repaintRow(int row){
	if( table != null)
	    TableUtils.repaintRow( table.getTable(), row);
    } // end repaintRow

    public void repaintTable(){
        if(table != null)
            table.getTable().repaint();
    } // end repaintTable

    public void paintTableNow(){
        if( table != null)
            table.getTable().paintImmediately( table.getTable().getBounds());
    } // end paintTableNow

    /**
     * The table's mode is used as the column index; a negative mode or an out-of-range row gives
     * null. Example: mode 2 and row 5 return the cell at row 5, column 2.
     */
    public Object getValueAt(int row) {
	Object result= null;
	if( table != null && row > -1
            && row < table.getTable().getRowCount()) {
	    int mode= table.getMode();
	    if( mode > -1) result= table.getTable().getValueAt( row, mode);
        }
        return result;
    } // end getValueAt

    /**
     * Recomputes every source row in order and prints the elapsed milliseconds.
     */
    public void recalcAllRows( ){
        long runtime= System.currentTimeMillis();
        Vector sourceRows= getSourceRows();
        int rowCount= sourceRows != null ? sourceRows.size() : 0;
        for( int row=0; row < rowCount; row++){
            recalcRow( sourceRows, row);
        }//end for
        runtime= System.currentTimeMillis() - runtime;
        System.out.println("recalcAllRows_time=" + runtime + " millis");
    } // end recalcAllRows

    /**
     * mode names the cell of the source row that holds the key passed to computeRowVectors.
     */
    public void recalcRow( Vector rows, int sourceRow) {
	if( table != null && rows != null && sourceRow > -1
            && sourceRow < rows.size()) {
	    int mode= table.getMode();
	    if( mode > -1) updateRow( (Vector)rows.get( sourceRow), mode
                                  , sourceRow );
        } // end if()
    } // end recalcRow

    /**
     * Takes the key at stageIndex, asks computeRowVectors for a main and a detail vector and
     * copies them into the existing row vectors in place by position. Each returned vector must
     * not be longer than the row it overwrites. Example: a 5-cell row with a 5-cell main vector
     * has every cell replaced, including the key cell.
     */
    public void updateRow( Vector sourceRow, int stageIndex, int row )
    {
        if( sourceRow == null || stageIndex <= -1 || row <= -1
            || stageIndex >= sourceRow.size() ) return;
        ///////////////////////////////////////////////////////////////////////
	Object key= sourceRow.get( stageIndex );
        //////////////////////////////////////////////////////////////////////////
        Vector[] generated=
            computeRowVectors( key, row );
        // Nothing is changed when the computation yields no vectors or an empty main vector.
        if( generated == null || generated.length <= 0
            || generated[ 0].size() <= 0 ) return;
        Vector mainRow= generated[ 0];
        Vector newDetail= generated[ 1];
        //////////////////////////////////////////////////////////////////////////
	int limit2= mainRow.size();
	for( int ind=0; ind < limit2; ind++) sourceRow.set( ind, mainRow.get(ind));
        // The detail row is located through the key's stored row number, so the key must have been
        // inserted with insertObject; the second vector must be present whenever detailRows is
        // set.
        if( this.detailRows != null){
            int index= indexOfObject( key);
            if( index > -1 && index < detailRows.size()){
                Vector detailRow= (Vector)detailRows.get( index);
            	limit2= newDetail.size();
            	for( int ind=0; ind < limit2; ind++) detailRow.set( ind, newDetail.get(ind));
            }}//end if()
    } // end updateRow

    public abstract Vector[] computeRowVectors(Object object, int row);

    /**
     * Delegates to TableAttributeHelper with the shared cache; the last argument is the fallback
     * value.
     */
    public double getDoubleAttribute( String attrKey, double defaultInt){
        if( valueCache == null) valueCache= new HashMap(3);
        double sum= TableAttributeHelper.evalColumnSum(this.table, this.valueCache, attrKey, defaultInt);
	return sum;
    } // end getDoubleAttribute

    ////////////////////////////////////////////////////////////////////////////
    @Override
    public TsProperties getProperties(){
        // Combines the table's properties with the filter's into one new TsProperties; each part
        // is skipped when absent.
        TsProperties result= new TsProperties();
        if( table != null) result.putAll(this.table.getProperties());
        if( this.filterComponent != null)
            result.putAll(
                filterComponent.getProperties());
        return result;
    } // end getProperties

    @Override
    public void setProperties(TsProperties cfgProps){
        // The same properties object goes to the table and to the filter; each takes what it
        // needs.
        if( cfgProps != null){
            if( table != null)
               table.setProperties( cfgProps);
            if( this.filterComponent != null) filterComponent
               .setProperties( cfgProps); }
    } // end setProperties

    @Override
    public String getName2() {
	return this.tableName;
    } // end getName2

    @Override
    public void setName2( String name) {
	this.tableName = name;
    } // end setName2
} // end class AttributiveTableComponent
