/*
 * Keeps an editable table of work-step catalog rows inside a split workspace pane and moves those
 * rows between the table, files and a server. initialize() builds the table, its headers, the
 * shared context menu and the info panel; many later methods return early while the table is still
 * null. Rows come in through loadFile or importAgk (server when online, a file when offline), and
 * each load takes a rowMap snapshot as the baseline for change detection. exportAgk checks for
 * duplicate keys and collects only the rows that differ from that baseline. It then sends them to
 * the server in a check-then-update pair, or writes them to a file. The modified flag is set by
 * tableChanged on model events and cleared by loads, imports, new or cleared tables and successful
 * server exports; it drives the '*' in the frame title and the discard-changes confirmations.
 */
package selrotia.cfgeditor;

import lorravan.gui.common.functable.FunctableMessages;
import lorravan.gui.common.functable.ColumnHeaderMouseAdapter;
import lorravan.gui.common.functable.DependentCellsTable;
import lorravan.gui.common.functable.SortableColumnHeader;
import lorravan.gui.common.functable.CellTooltipTable;
import lorravan.gui.common.functable.ColumnFuncAttributes;
import lorravan.gui.common.functable.HeaderRenderer;
import lorravan.gui.common.functable.SortHeaderRenderer;
import lorravan.gui.common.functable.EditActionListener;
import lorravan.gui.common.functable.ServiceRegistry;
import lorravan.gui.common.functable.TableActionHandler;
import lorravan.gui.common.functable.TableUtil;
import lorravan.gui.common.functable.InfoTablePanel;
import lorravan.gui.common.functable.dialog.NewTableDialog;
import lorravan.gui.common.serverutil.NotificationUtil;
import lorravan.gui.common.serverutil.ServerDataLoader;
import lorravan.gui.bpk2.EditorMenus;
import lorravan.gui.bpk2.Bpk2Messages;
import lorravan.gui.bpk2.bpe.TableUpdateListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import app.gui.FontMgr;
import app.gui.MenuItemFactory;
import app.gui.GuiMessages;
import ts.gui.windowpane.WorkspacePane;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.sshtable.HeaderMouseHandler;
import ts.tables.sshtable.PopupMenuMouseAdapter;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MainArgs;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.ObservableNotifier;
import ts.util.inifile.TSIniFile;
import ts.util.ptypes.IntList;
import ts.util.ptypes.IntHashtable;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.ChangeTracker;
import ts.tables.sshtable.TableStyler;
import ts.tables.rhtable.RHTableColumnModel;
import ts.tables.tablerowfilter.FilterPanel;
import ts.tables.tablerowfilter.FilterBar;
import ts.gui.window.DialogUtil;
import ts.gui.window.MessageDialogs;

import selrotia.SelroTiaMsg;

/*
 *
 *  Diese Klasse verwaltet Arbeitsgangkatalog.
 *
 *  - Verwaltung der Tabelle
 *  - Import Tabelle
 *  - Export Tabelle
 *  
 */

public class AgkTableManager implements TableActionHandler, Observer, TableModelListener
{
  private String configName;
  /**
   * When true, checkDuplicateKeys and exportAgk run TableUtil.findDuplicateKeys before reporting
   * or exporting; it starts true.
   */
  private boolean duplicateCheckEnabled = true;
  /**
   * Created in initialize(); its info component is the side part of splitPane and receives the
   * message lists from duplicate checks, row checks and exports, which resetTableState clears
   * again.
   */
  private InfoTablePanel            tableHelper;              // Table-Panel fuer Arbeitsgangkatalog
  /**
   * Scroll pane around the table, built in initialize() by TableUtil.createTablePane; it gets the
   * same popup handler as the table, so right-clicks on the pane itself also open the context
   * menu.
   */
  private JScrollPane               scrollPane;
  
  /**
   * Package-visible, so classes of the same package can reach it; null until initialize() gets
   * past loading the ini settings, which is why most methods check it first.
   */
  DependentCellsTable                    table;
  /**
   * Shared registry of table services (settings, factory, edit actions) that carry out loading,
   * saving, row creation, cursor moves and clipboard row transfer for this table.
   */
  ServiceRegistry                   tableActions = ServiceRegistry.getInstance();
  /**
   * Created in initialize() with this manager as its action handler and bound to the table.
   */
  private EditActionListener        tableHandler;
  
  /**
   * Snapshot of cell texts taken by captureValues() and returned unchanged by getValues(); null
   * until the first capture.
   */
  private String[][]                tableValues;            
  /**
   * Baseline taken by TableUtil.collectChangedRows after each load, import, new table or clear;
   * exportAgk and refreshDuplicateMarks compare the current rows with it, and resetTable replaces
   * it with an empty map.
   */
  private Map                       rowMap;
  /**
   * Set only after an online import, from the server's clock, and sent as TIME with every server
   * export; it stays 0 until such an import has run.
   */
  private long                      lastImportTime;            // time of last import
  /**
   * When non-null, initialize() binds it to a copy of the table model and observes it, so its
   * apply_filter notifications reach update().
   */
  private FilterBar                 rowFilter;                  // row-filter
  
  /**
   * BorderLayout panel that holds only the scroll pane, in its center; it forms the main part of
   * splitPane.
   */
  private JPanel                    panel;
  /**
   * Outer component returned by getComponent(); its info area is opened when checks or exports
   * produce messages and hidden by resetTableState.
   */
  private WorkspacePane             splitPane;
  
  /**
   * Optional listener told after an import and after a filter is applied; while null, nobody is
   * notified.
   */
  private TableUpdateListener       changeListener;
  
  /**
   * Owning frame whose title carries a trailing '*' while modified is true.
   */
  CfgEditorFrame                     frame;
  /**
   * File last given to loadFile, stored even when null; exportData writes back to this same path.
   */
  File file;
  
  /**
   * Change it only through setModified, so the frame title stays in step with the flag.
   */
  private boolean                   modified;              // table has been modified and not exported
  /**
   * Created on the first newTable() call and reused by every later call.
   */
  private NewTableDialog            newTableDialog;          // dialog to create new table

  
  /** Constructor
   * 
   */
  public AgkTableManager( CfgEditorFrame frame )
  {
    // Only the outer containers are built here; the table and its panels wait for initialize(), so
    // getComponent() returns an empty workspace pane until then.
    this.frame = frame;
    splitPane = new WorkspacePane();
    panel = new JPanel();
    BorderLayout layout = new BorderLayout();
    panel.setLayout( layout );
  }
  
//------------------------------------------------------------------------------------------------
  /** Create table, header, context menu and panels.
   */
  public boolean initialize()
  {
    String fileName_ExpCfg = null;
    final String UxSettingsGroup = "selrotia.cfge";        // common group
    
    // These column functions supply fonts, style properties and text column models below, and are
    // attached to the table at the end, where exportData and exportAgk read them back through
    // getColumnFuncs().
    ColumnFuncAttributes colFuncs = new ColumnFuncAttributes();
    colFuncs.setNotificationAndSort( true, false );   // use notification (tooltip), use sort
    colFuncs.setEditEnabled( true );  // use edit functions

    // fileName_ExpCfg is always null here and UxSettingsGroup is a non-null constant, so the
    // settings file is always looked up as the resource "selrotia.cfge.ini".
    if (fileName_ExpCfg == null)
    {
      // check if we have group name as file name (=resource name)

      if (UxSettingsGroup != null)
        fileName_ExpCfg = IOUtil.Instance().findResource( getClass(), "ini", 
                UxSettingsGroup + ".ini", null, 10 );
    }

    // The resource path goes through SelroTiaMsg.getText before loading; if the settings can't be
    // loaded, initialize() returns false before any table exists, leaving table null for all later
    // calls.
    if ( !colFuncs.loadFromIni( SelroTiaMsg.Instance().getText( fileName_ExpCfg ))) 
    {
      return false;
    }

    // **** create table and table-panel first;

    table = new DependentCellsTable();   // table to display data
    // Tooltips carry the per-cell notifications that duplicate checks and exports set later
    // through setNotifications.
    table.setShowTooltips( true );
    
    // One popup menu is shared by the table body, the scroll pane, the row header and the column
    // header, so every entry appears in all of them.
    JPopupMenu contextMenu = createContextMenu();   // context menu for header, table and scroll pane
    PopupMenuMouseAdapter popupClickHandler
      = new PopupMenuMouseAdapter( contextMenu );
    table.addMouseListener( popupClickHandler );
    // The row header must be switched on before hasRowHeader() is asked below, or the icon column
    // would not be set up at all.
    table.setRowHeaderEnabled( true );
    
    // Prepare icon column; add right click handler
    if ( table.hasRowHeader() )
    {
      // The row header is a separate table with its own column model, drawn by a
      // SortHeaderRenderer built from the shared icon map.
      RHTableColumnModel tcm = new RHTableColumnModel();
      CellTooltipTable iconTable = new CellTooltipTable( tcm );
      table.setDefaultRenderer2( iconTable );
      
      Map iconMap = InfoTablePanel.getIconMap();
      SortHeaderRenderer iconCellRenderer = new SortHeaderRenderer( iconMap );

      iconTable.setDefaultRenderer( iconCellRenderer );
      
      // The icon column needs a width of at least the icon plus a short text.
      
      int iconWidth = InfoTablePanel.getFirstIconWidth();   // get width of first registered icon
      
      // Non-positive widths are raised to 1, so the sum below never starts from zero or a negative
      // value.
      if (iconWidth <= 0)
        iconWidth = 1;
      
      // The text part is measured on a four-digit sample, first with the configured table font
      // and, if that yields nothing, with the icon table's own font; a result of zero or less
      // becomes 1.
      String sample = "0000";
      int textWidth = -1;
      Font tableFont = ( colFuncs != null ) ? colFuncs.getTableFont( (Font)null ) : null;
      if ( tableFont != null )
        textWidth = FontMgr.getTextWidth( sample, iconTable.getFontMetrics( tableFont ) );
      
      if (textWidth <= 0)
        textWidth = FontMgr.getTextWidth( sample, iconTable.getFontMetrics( iconTable.getFont() ) );
      if (textWidth <= 0)
        textWidth = 1;

      // Worked example: a 16-pixel icon plus a 20-pixel sample gives 36, which is raised to the
      // floor of 42; a 20-pixel icon plus 28 pixels of text gives 48, which is kept.
      int minWidth = iconWidth + textWidth;
      if (minWidth < 42)
        minWidth = 42;
      
      Dimension dim = new Dimension( minWidth, 1 ); 
      iconTable.setPreferredSize( dim );
      iconCellRenderer.refresh();
      
      // add mouse click handler to icon header
      iconTable.addMouseListener( new HeaderMouseHandler( contextMenu, false ));
    }
    
    TableColumnModel viewColModel = table.getColumnModel();
    if (viewColModel != null)
    {
      JTableHeader viewHeader = null;
      // The default header is replaced by a sortable one on the same column model; toggleSort and
      // resetSort later look for exactly this type and do nothing for any other header.
      viewHeader = new SortableColumnHeader( viewColModel );
      
      table.setTableHeader( viewHeader );
    
      HeaderRenderer headerRenderer = new HeaderRenderer( (SortableColumnHeader)viewHeader );
      viewHeader.setDefaultRenderer( headerRenderer );
      
      // Header height comes from the configured header font, then from the header's own font if
      // that gave nothing, and is at least 1.
      int headerHeight = -1;

      if ( colFuncs != null )
      {
        Font headerFont = colFuncs.getHeaderFont( null );
        headerHeight = FontMgr.Instance().getTextHeight( viewHeader, headerFont );
      }

      // Get height of header from its own font if not configured
      
      if (headerHeight <= 0)
        headerHeight = FontMgr.Instance().getTextHeight( viewHeader, viewHeader.getFont() );
      
      if (headerHeight <= 0)
        headerHeight = 1;
      
      Dimension dim = new Dimension( 1, headerHeight );
      viewHeader.setPreferredSize( dim );

      headerRenderer.refresh();
    
      // Header clicks open the shared context menu through a column-header adapter.
      viewHeader.addMouseListener( new ColumnHeaderMouseAdapter( contextMenu ));
    }
    
    scrollPane = TableUtil.createTablePane( table );      // Tabelle wird scrollfaehig gemacht
    scrollPane.addMouseListener( popupClickHandler );
    
    TableUtil.createCornerButton( table, scrollPane );
    
    scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
    
    // -------------------------------------------------------------------

    // Set styled flag
    TableStyler.getInstance().applyProperties( table, colFuncs.getStyleProperties() );

    // Get column models (text-columns)
    Object[] colModels = null;
    if ( colFuncs != null )
      colModels = colFuncs.getTextColumnModels();   // Colummn-models for tables with text-content

    // The text column models are applied to the table before the info panel is built around it.
    tableActions.getTableSettings().setModel( table, colModels, false );

    // **** create AgK table-panel;

    tableHelper = new InfoTablePanel();       // Table-Panel erzeugen
    tableHelper.setTable( table );          // Tabelle setzen
    tableHelper.init();
    // Only the scroll pane goes into the panel; the info panel's component is passed to splitPane
    // separately below.
    panel.add( scrollPane, BorderLayout.CENTER );

    // **** create workspace-panel;

    String infoTitle = Bpk2Messages.getInstance().Get( "&AgK.Info" );
    // The workspace pane shows the table panel together with the info component under a localized
    // title.
    splitPane.setContent( panel, infoTitle, tableHelper.getInfoComponent() );
    splitPane.getSplitPane().setDividerSize( 6 );
    // Resize weight 0.0 gives all extra space to the right or bottom component when the pane
    // grows; the divider is 6 pixels wide.
    splitPane.getSplitPane().setResizeWeight( 0.0 );
    
    // Column functions are attached only after model and styling are set; exportData and exportAgk
    // return early while they are missing.
    table.setColumnFuncs( colFuncs );

    if (rowFilter != null)
    {
      // The filter works on a clone of the table model, and update() later pastes the rows it
      // selects from that model back into the table.
      Vector headers = FilterPanel.getColumnHeaders( table );
      rowFilter.setColumnHeaders( headers );
      SshTableModel model = TableUtil.cloneModel( table.getSshModel() );
      rowFilter.bindTable( model, table );         // try to set rules, if defined
      
      rowFilter.addObserver( this );       // now observe changes (calls update() method !!!)
    }
    
    // Prepare table-pane for edit-actions

    tableHandler = new EditActionListener( this, table );
    
    // Initialize table (with empty model)

    tableActions.getTableFactory().resetView( table, -1, false );
    // These resets run before the model listener is added below, so setting up the empty table
    // does not mark it as modified.
    table.setSelection( null, false );
    
    // **** this listener should listen to ALL modifications !!
    
    if (table.getModel() != null)
      table.getModel().addTableModelListener( this );
    
    return true;
  }


  /**
   * Turns any event from the table's own model into the modified state; events with no source,
   * from another model or raised while the table is notifying are ignored. Inserts, deletes and
   * updates all count alike, and once modified is true further events change nothing.
   */
  @Override
  public void tableChanged( TableModelEvent evt )
  {
    if (evt == null || table == null)
      return;
    
    Object source = evt.getSource();
    if (source == null) 
      return;

    if (source != table.getSshModel())      // is source of event our table-model ?
      return;
    
    if (table.isNotifying())           // if we are notifying user ...  
      return;
    
    int type = evt.getType();
    
    if (!modified)
      setModified( true );  
  }


  /**
   * Updates the flag and the frame title together: true appends '*', false strips it again through
   * StringUtil, e.g. "Editor" becomes "Editor*" and back. A call that doesn't change the flag
   * returns at once, so repeated true calls never add a second star.
   */
  void setModified( boolean prop )
  {
    if (modified == prop)
      return;
    
    modified = prop;
    if (frame != null)
    {
      String title = frame.getTitle();
      title = (modified) ? (title + '*') : StringUtil.trimTrailingCharDefault(title, '*');
      frame.setTitle( title );
    }   
  }


  boolean isModified()
  {
    return modified;
  }


  /** Set event listener for changes.
   * 
   */
  public void setChangeListener( TableUpdateListener listener )
  {
    // Replaces any earlier listener; passing null stops the notifications.
    changeListener = listener;
  }

  /** Prepare popup-menu.
   *  - Table context menu
   *  - Column header menu
   *  - Icon column menu
   */
  public JPopupMenu createContextMenu()
  {
    JPopupMenu contextMenu = new JPopupMenu();
    
    JMenuItem menuItem = null;
    
    // The first groups reuse the editor's shared actions for inserting, appending, copying,
    // pasting and removing rows and for import and export.
    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getInsertRowsAction());
    contextMenu.add( menuItem );

    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getAppendRowsAction());

    contextMenu.add( menuItem );
    contextMenu.addSeparator();

    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getCopyAction());
    contextMenu.add( menuItem );
    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getPasteAction());
    contextMenu.add( menuItem );
    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getPasteInsertAction());
    contextMenu.add( menuItem );
    contextMenu.addSeparator();

    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getRemoveRowsAction());
    contextMenu.add( menuItem );
    contextMenu.addSeparator();
    
    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getImportAction());
    contextMenu.add( menuItem );
    
    menuItem = MenuItemFactory.createMenuItemFromAction( EditorMenus.getInstance().getExportAction());
    contextMenu.add( menuItem );
    contextMenu.addSeparator();
    
    // [ Sortieren ]
    // [ Sortieren aufheben ]
    // [ ]
    // [ Pruefen ]

    menuItem = new JMenuItem( GuiMessages.getInstance().Get( "&Sortieren" ));
    // Sorting and resetting the sort get listeners holding this manager; the check entry below is
    // wired to SaveListener.
    menuItem.addActionListener( new SortListener( this ) );
    contextMenu.add( menuItem );
    
    menuItem = new JMenuItem( GuiMessages.getInstance().Get( "&Sortieren_aufheben" ));
    menuItem.addActionListener( new ReloadListener( this ) );
    contextMenu.add( menuItem );
    contextMenu.addSeparator();

    menuItem = new JMenuItem( SelroTiaMsg.Instance().Get( "&Pruefen" ));
    menuItem.addActionListener( new SaveListener( this ) );
    contextMenu.add( menuItem );

    // [ **Import** ]
    // [ **Export** ]
    // [ **Open** ]
    // [ **SaveAs** ]
    // [ >Aenderungen ]
    // [ **SaveAs (Neutral)** ]
    // [ **Open (Neutral)** ]
    
    if (MainArgs.Instance().hasArg( "-test" ))
    {
    // Everything from here on is added only when the program was started with -test; the three
    // separate -test blocks all append to the same menu, so their order in the code is the order
    // shown.
    contextMenu.addSeparator();

    menuItem = new JMenuItem( ">Import..." );
    menuItem.addActionListener( new ResetListener( this ));
    contextMenu.add( menuItem );
            
    menuItem = new JMenuItem( ">Export..." );
    menuItem.addActionListener( new ApplyListener( this ));
    contextMenu.add( menuItem );
    
    menuItem = new JMenuItem( ">Open..." );
    menuItem.addActionListener( new CloseListener( this ));
    contextMenu.add( menuItem );
    
    menuItem = new JMenuItem( ">SavAs..." );
    menuItem.addActionListener( new HelpListener( this ));
    contextMenu.add( menuItem );
    
    menuItem = new JMenuItem( ">Aenderungen" );
    menuItem.addActionListener( new ChangesListener( this ));
    contextMenu.add( menuItem );
    
    contextMenu.addSeparator();

    menuItem = new JMenuItem( ">SavAs(Neutral)..." );
    menuItem.addActionListener( new CfgTableExportListener( this ));
    contextMenu.add( menuItem );
    
    menuItem = new JMenuItem( ">Open(Neutral)..." );
    menuItem.addActionListener( new NeutralOpenListener( this ));
    contextMenu.add( menuItem );
    }

    if (MainArgs.Instance().hasArg( "-test" ))
    {
    menuItem = new JMenuItem( ">Selektierte_Zeilen_als_AG_kopieren" );
    menuItem.addActionListener( new CopyRowsAsAgListener( this ) );
    contextMenu.add( menuItem );
    }

    // -- test_menu
    if (MainArgs.Instance().hasArg( "-test" ))
    {
    contextMenu.addSeparator();

    // Info ueber Table-Spalten

    menuItem = new JMenuItem( ">Column_Info" );
    menuItem.addActionListener( new ColumnInfoListener( this ));
    contextMenu.add( menuItem );
    
    // Keybindings von Tabelle

    menuItem = new JMenuItem( ">InputMap" );
    menuItem.addActionListener( new KeyBindingsListener( this ));
    contextMenu.add( menuItem );
    
    // Show settigs for export (debugging)
    addExportSettingsMenu( contextMenu );
    }

    // -- test_menu
    
    return contextMenu;
  }
  
  
  /** Add menu-item for view/export settings
   * 
   */
  public void addExportSettingsMenu( JPopupMenu menu )
  {
    // Repeats the -test check itself, so a call from anywhere keeps the settings entry out of
    // normal runs; the entry is framed by separators on both sides.
    if (!MainArgs.Instance().hasArg( "-test" ))
      return;

    menu.addSeparator();

    JMenuItem item = new JMenuItem( ">Display_ExportSettings" );
    item.addActionListener( new ShowSettingsListener( this ));
    menu.add( item );

    menu.addSeparator();
    return;
  }


  /* (non-Javadoc)
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  @Override
  public void update( Observable observed, Object event )
  {
    // Notifications arrive as maps; only an apply_filter message whose source is rowFilter is
    // handled, and anything else is dropped.
    Map map = ObservableNotifier.asMap( event );

    Object source = ObservableNotifier.getSource( map );
    String msg = ObservableNotifier.getMessage( map );

    if (source == null || table == null)
      return;

    if ( (source == rowFilter) && "apply_filter".equals( msg ))
    {
      int[] selectedRows = rowFilter.getSelectedRows();

      // The paste is bracketed by setUpdating(true) and setUpdating(false), and the change
      // listener is called only after the table has left that state.
      table.setUpdating( true );

      // show the filtered rows of the filter's model in the table

      TableUtil.pasteRows( rowFilter.getTableModel(), selectedRows, table );

      table.setUpdating( false );

      if (changeListener != null)
        changeListener.tableUpdated( table );
    }  
  }

  /** Get table-panel.
   */
  public javax.swing.JComponent getComponent()
  {
    // Returns the outer workspace pane, not the table or scroll pane; checkDuplicateKeys uses it
    // as the parent of its warning dialog.
    return splitPane;
  }
  
  /** get table.
   */
  public DependentCellsTable getTable()
  {
    return table;
  }

  
  /** Capture current table-values.
   */
  public void captureValues()
  {
    // Values are read through the SShTable view of the table, and getValues() returns this array
    // until the next capture.
    tableValues = TableUtil.getValues( (SShTable)table );
  }

  
  /** Get table values last captured.
   */
  public String[][] getValues()
  {
    return tableValues;
  }


  /** Load table data from a file.
   * @param fname  file to load
   */
  public void loadFile( File fname )
  {
    // The file is stored before the null check, so a null argument still replaces the path that
    // exportData writes to.
    this.file = fname;
    
    if (fname == null)
      return;

    // Loading needs the attributes set up by initialize(); without them the call does nothing.
    if (table == null || table.getAttributes() == null)
      return;

    BasicTableAttributes colFuncs = table.getAttributes();
    boolean modified = isModified();

    if (table.isEditing())
      table.stopEditing();

    // All rows are removed before the file's properties are loaded, so the file replaces the
    // content instead of adding to it.
    tableActions.getTableFactory().removeRows( table, null, true, true );

    // -- Apply table properties from file --------------------------------
    
    String propFileName = File_Util.Instance().getCanonicalFilePath( fname, true, 0 );
    // Loading goes through the shared table settings service using the canonical path built from
    // the file.
    tableActions.getTableSettings().loadFile( table, propFileName );

    // -- Clear view-rows (sort)

    tableActions.getTableFactory().resetView( table, -1, false );
    table.setSelection( null, false );    // non-filtered view

    // The rows right after loading become the new baseline, so exportAgk later sends only rows
    // edited since this load.
    rowMap = TableUtil.collectChangedRows( table, null, null );
    // Error marks and messages from the previous content are cleared.
    resetTableState();

    // -- Repaint
    
    table.refresh();
    // Model events fired while loading set modified through tableChanged; this final call clears
    // it again, so a fresh load starts clean.
    setModified( false );
  }
  
  /** Import Arbeitsgangkatalog.
   * confirm - ask before discarding changes (menu import event)
   */
  public void importAgk( boolean confirm )
  {
    System.out.println( "-----AgK_Mgr.import_AgK" );

    // Without attributes there is no config name or parameter set to import with.
    if (table == null || table.getAttributes() == null)
      return;

    BasicTableAttributes attributes = table.getAttributes();
    // The modified state is read before anything changes, so the confirmation reflects edits made
    // before this call.
    boolean modified = isModified();

    if (table.isEditing())
      table.stopEditing();

    // Online mode imports from the server; offline mode reads the file named by the -agkdf
    // argument.
    boolean onlineImport = MainArgs.Instance().isOnline();

    // -- online: import from server ----------------------------------------
 
    // In both modes the user is asked about discarding changes when confirm is true.
    if (confirm && modified )
    {
      Icon icon = DialogUtil.getDialogIcon();
      String msgLines[] = { Bpk2Messages.getInstance().Get( "&Nicht_exportierte_Aenderungen_gehen_verloren" ),
                            GuiMessages.getInstance().Get( "&Fortfahren?" )};

      // Any answer other than 0 aborts the import and leaves the table untouched; this check runs
      // before either mode removes rows.
      if (MessageDialogs.askConfirm( table, null, null, 2, msgLines ) != 0 )
        return;
    }

    if (onlineImport)
    {
    // Rows are cleared before the config name is checked, so an empty or missing name leaves an
    // empty table behind.
    tableActions.getTableFactory().removeRows( table, null, true, true );

    // -- Add import lines -------------------------------------------------

    String cfgName = attributes.getConfigName();
    if (cfgName != null && cfgName.length() > 0)
    {
      // The server reply is a hashtable from which the row vector is taken; a null or empty vector
      // leaves the table empty.
      Hashtable ht = ServerDataLoader.getInstance().importRows( cfgName, attributes.getConfigParams() );
      Vector modelData = ServerDataLoader.getInstance().getRows( ht );

      if (modelData != null && modelData.size() > 0)
      {
        SshTableModel tableModel = table.getSshModel();
        if (tableModel != null)
        {
          // Sorting is locked while rows are added and filled so the rows are not reordered
          // between addRows() and pasteVectorPlain(); the previous lock state is restored afterwards.
          boolean oldSort = table.isSortLocked();
          // Sorting is locked while the rows are added and filled, and the previous lock state
          // comes back afterwards.
          table.setSortLocked( true );

          int rowsToAdd = modelData.size();
          // Example: 25 rows from the server add 25 empty rows, which pasteVectorPlain then fills
          // starting at row 0, column 0.
          tableActions.getTableFactory().addRows( table, rowsToAdd, true );

          tableModel.pasteVectorPlain( modelData, 0, 0 );          // fill array-lists into model

          table.setSortLocked( oldSort );
        }
      }
    } 
    } else
    {

    // -- offline: import from file -----------------------------------------

      tableActions.getTableFactory().removeRows( table, null, true, true );

    // -- Apply table properties from command line ----------------------
    
    String propFileName = MainArgs.Instance().getParameterForArg( "-agkdf", null );    
    // The offline source is the path given with -agkdf, canonicalized before the table settings
    // service loads it.
    propFileName = File_Util.Instance().getCanonicalPath( propFileName, true, 1 );
    tableActions.getTableSettings().loadFile( table, propFileName );
    }
     
    // -- Clear view-rows (sort)

    tableActions.getTableFactory().resetView( table, -1, false );
    // Both sources join here: view and selection are reset, so the imported rows appear in model
    // order with nothing selected.
    table.setSelection( null, false );    // non-filtered view

    // -- store last import time

    if (onlineImport)
    {
      // Server time is recorded only for online imports; exportAgk sends it as TIME.
      lastImportTime = ServerDataLoader.getInstance().getServerTime( true );
      System.out.println( "----m_lastImportTime="+lastImportTime );
    }
    
    // The baseline for change detection is taken from the freshly imported rows, as in loadFile.
    rowMap = TableUtil.collectChangedRows( table, null, null );
    resetTableState();

    // -- Repaint
    
    table.refresh();
    // As in loadFile, this clears the modified state set by the import's own model events.
    setModified( false );
    // Unlike loadFile, an import also notifies the change listener.
    if (changeListener != null)
      changeListener.tableUpdated( table );
  }
  

  /** Check table for duplicate keys.
   * if errors = display; return true;
   */
  public boolean checkDuplicateKeys()
  {
    // Returns true when duplicates were found or the search returned no list at all, and false
    // when the model is missing, the check is switched off or no duplicates exist.
    boolean hasDupKeys = false;
    
    if (table.getSshModel() == null)    // table is newly created ?
      return false;
    
    // Earlier marks and messages are cleared first, so only the result of this check remains
    // visible.
    resetTableState();
    InfoTablePanel tableHelper = this.tableHelper;
    
    if (duplicateCheckEnabled)
    {
      // The returned tag list drives three things: the cell notifications, the info panel messages
      // and the decision below.
      Vector tagList = TableUtil.findDuplicateKeys( table, "1" );
      IntHashtable errorNotifications = NotificationUtil.toNotifications( tagList );
      table.setNotifications( errorNotifications ); 
      if (tableHelper != null)
        tableHelper.showMessages( tagList );

      // A null list counts as failure just like a non-empty one: the info panel opens and a
      // warning dialog appears over the workspace pane.
      if (tagList == null || tagList.size() > 0)  // errors when reading marked rows ?
      {
        hasDupKeys = true;
        splitPane.setInfoVisible( true );
    
        String title = null;
        String errorMsg = FunctableMessages.getInstance().Get( "&Schluessel_mehrfach_vorhanden" );
        String[] lines = { errorMsg };

        Icon icon = DialogUtil.getDialogIcon();
        JOptionPane.showMessageDialog( getComponent(), lines, title, JOptionPane.WARNING_MESSAGE, icon );
      } 
    }  
    
    return hasDupKeys;
  }
  

  public boolean exportData()
  {    
    System.out.println( "AgK_Mgr.exportData()" );
    
    DependentCellsTable table = this.table;
    // Returns false when the table or its column functions are missing, and otherwise whatever
    // saveTableFile reports.
    ColumnFuncAttributes colFuncs = (table != null) ? table.getColumnFuncs() : null;
    if (table == null || colFuncs == null)
      return false;

    // An open cell editor is ended before anything is saved.
    if (table.isEditing())
      table.stopEditing();

    // The target is the file last passed to loadFile, in canonical form.
    String propFileName = File_Util.Instance().getCanonicalFilePath( file, true, 0 );
    
    // Written straight to the loaded file: the save dialog would add ".txt" to the cfg file's ".ini".
    return tableActions.getTableSettings().saveTableFile( table, propFileName );
  }

  public void exportAgk()
  {
    System.out.println( "-----AgK_Mgr.export_AgK" );
    
    DependentCellsTable table = this.table;
    // Export needs both the table and its column functions, which supply the config type and
    // server properties further down.
    ColumnFuncAttributes colFuncs = (table != null) ? table.getColumnFuncs() : null;
    if (table == null || colFuncs == null)
      return;

    if (table.isEditing())
      table.stopEditing();

    SshTableModel tableModel = table.getSshModel();
    if (tableModel == null) 
      return;

    // Old marks are cleared so only the results of this export run remain.
    resetTableState();
    InfoTablePanel tableHelper = this.tableHelper;

    if (duplicateCheckEnabled)
    {
      // Make AGs List and check for duplicate AG's

      Vector agList = TableUtil.findDuplicateKeys( table, "1" );
      table.setNotifications( NotificationUtil.toNotifications( agList ));
      if (tableHelper != null)
        tableHelper.showMessages( agList );

      // Any duplicate, or a null result, stops the export before a single row is collected; the
      // info panel lists the messages and an error dialog is shown over the table.
      if (agList == null || agList.size() > 0)              // handle errors ..
      {
        splitPane.setInfoVisible( true );
    
        String title = Bpk2Messages.getInstance().Get( "&AgK.Export" );
        String errorMsg = FunctableMessages.getInstance().Get( "&Schluessel_mehrfach_vorhanden" );
        MessageDialogs.showError( table, title, errorMsg );
        return;
      }
    }

    // -- Collect changed rows

    IntList selectedRows = new IntList();
    // Only rows that differ from the rowMap baseline are collected, as indices into the model's
    // data vector.
    TableUtil.collectChangedRows( table, selectedRows, rowMap );
    
    // vn starts as the number of changed rows and tn as the model's column count.
    int vn = selectedRows.size();
    int tn = tableModel.getColumnCount();
    
    Vector stringData = new Vector();
    Vector rowVector = tableModel.getDataVector();
    int firstCol = 0;
    int lastCol = tn - 1;
    
    // Example: with 3 changed rows in a 5-column model, collectRows reads columns 0 to 4 of each
    // of those 3 rows and appends the results to stringData.
    for (int r=0; r < vn; r++)
    {
      // Vector elements are arrays of values or null
      
      Vector rowData = (Vector)rowVector.get( selectedRows.get( r ));
      tableModel.collectRows( rowData, firstCol, lastCol, stringData );
    }
    
    // vn is taken again from what was actually collected, and that count sizes the new model.
    vn = stringData.size();
    // This separate model holds only the changed rows, vn by tn; the offline branch writes it to
    // the file.
    SshTableModel model = new SshTableModel( null, vn, tn );
    model.pasteVectorPlain( stringData, 0, 0 );       // fill array-lists into model
   
    // With nothing collected, the else branch at the end clears modified and reports that there
    // were no changes.
    if (vn > 0)
    {
      boolean onlineExport = MainArgs.Instance().isOnline();
      if (onlineExport)
      {
        // -- update values via server

        String strLines = TSIniFile.join( selectedRows.toArray(), ";", false );
        // The changed row indices are joined with ';' into the LINES value; a null result becomes
        // an empty string.
        if (strLines == null)
          strLines = "";

        // Info-data: MODE=2 (check) or MODE=3 (update)

        TsProperties properties = new TsProperties();
        String cfgType = colFuncs.getConfigType();
        // TYPE, TIME and LINES are set first, then the column functions' server properties are
        // added.
        properties.set( "TYPE", colFuncs.getConfigType());
        properties.set( "TIME", ""+lastImportTime );
        properties.set( "LINES", strLines );
        properties.addAll( colFuncs.getServerProperties() );
          
        // The same rows go to the server twice: first with MODE 2 to check them and, only if that
        // succeeds and the user agrees, with MODE 3 to update them.
        properties.set( "MODE", "2" );    // check data on server
        
        Hashtable ht = ServerDataLoader.getInstance().exportRows( stringData, properties.toHashtable() );
        boolean result = ServerDataLoader.getInstance().isSuccessful( ht );
        // The messages of each call become cell notifications and info panel entries whether or
        // not the call succeeded.
        Vector modelData = ServerDataLoader.getInstance().getMessages( ht );   // list of errors!!!
        table.setNotifications( NotificationUtil.toNotifications( modelData )); 
        if (tableHelper != null)
          tableHelper.showMessages( modelData );

        if (result)
        {
          // Confirm set data before exporting.
         
          String[] lines = { Bpk2Messages.getInstance().Get( "&AgK.Daten_exportieren_?" ) };
          
          // Declining leaves the check messages on screen and the table still marked as modified.
          if (MessageDialogs.askConfirm( table, null, null, 3, lines) !=  0)
            return;
    
          properties.set( "MODE", "3" );    // update data on server
          ht = ServerDataLoader.getInstance().exportRows( stringData, properties.toHashtable());
          result = ServerDataLoader.getInstance().isSuccessful( ht );
          modelData = ServerDataLoader.getInstance().getMessages( ht );   // list of errors!!!
          table.setNotifications( NotificationUtil.toNotifications( modelData )); 
          if (tableHelper != null)
            tableHelper.showMessages( modelData );

          // Only a successful update hides the info panel, clears modified and accepts the changes
          // into the table; a failure leaves the modified flag and the messages in place.
          if (result)
          {
            splitPane.setInfoVisible( false );   
            setModified( false );
            TableUtil.acceptChanges( table );
            table.refresh();    // repaint
          }

          else       // handle errors ..
          {
            splitPane.setInfoVisible( true );                 // show error info panel

            String title = Bpk2Messages.getInstance().Get( "&AgK.Export" );
            String errorMsg = Bpk2Messages.getInstance().Get( "&Export_ergab_Meldungen" );
            // A null message list means the server returned no messages at all, and the other,
            // system-level error text is chosen.
            if (modelData == null)
              errorMsg = Bpk2Messages.getInstance().Get( "&Export_ergab_System_Fehler" );
          
            MessageDialogs.showError( table, title, errorMsg );
          }
        }
          
        else                // handle errors ..
        {
          // A failed check (MODE 2) ends here with the same error handling, and no update is sent.
          splitPane.setInfoVisible( true );

          String title = Bpk2Messages.getInstance().Get( "&AgK.Export" );
          String errorMsg = Bpk2Messages.getInstance().Get( "&Export_ergab_Meldungen" );
          if (modelData == null)
            errorMsg = Bpk2Messages.getInstance().Get( "&Export_ergab_System_Fehler" );
          
          MessageDialogs.showError( table, title, errorMsg );
        }
      }
      else
      {
        // -- export to file

        String propFileName = MainArgs.Instance().getParameterForArg( "-agkexport", null );
        // Offline export writes to the path given with -agkexport; when that yields no path,
        // nothing is written and no dialog appears.
        propFileName = File_Util.Instance().getCanonicalPath( propFileName, true, 1 );
        
        if (propFileName != null)
        {
          System.out.println( "-----fname="+propFileName );

          // The changed-rows model is turned into text and written; a failed write shows the
          // system error text and stops.
          String fmt = tableActions.getTableSettings().toText( model );
          boolean ret = tableActions.getTableSettings().writeText( null, propFileName, fmt );
          
          System.out.println( "----ret="+ret );

          if (!ret)
          {
            MessageDialogs.showError( table, Bpk2Messages.getInstance().Get( "&AgK.Export" ),
                    Bpk2Messages.getInstance().Get( "&Export_ergab_System_Fehler" ));
            return;
          }
          
          if (tableHelper != null)
          {
            // After writing, messages come from the info panel: null counts as a system error, an
            // empty list as success with an info dialog, and a non-empty list as errors that open
            // the info panel.
            Vector modelData = InfoTablePanel.getExportMessages( tableHelper );
            table.setNotifications( NotificationUtil.toNotifications( modelData ));
            tableHelper.showMessages( modelData );     // Fehlerliste im tab-panel anzeigen

            String title = Bpk2Messages.getInstance().Get( "&AgK.Export" );
            String errorMsg = Bpk2Messages.getInstance().Get( "&Export_ergab_Meldungen" );

            boolean hasErrors = false;
            if (modelData == null)
            {
              errorMsg = Bpk2Messages.getInstance().Get( "&Export_ergab_System_Fehler" );
              hasErrors = true;
            }

            else if (modelData.size() == 0)         // Export ohne Fehlermeldungen?
            {
              DialogUtil.showInfo( table, title, Bpk2Messages.getInstance().Get( "&Export_ausgefuehrt" ));
            }

            else
              hasErrors = true;

            if (hasErrors)
            {
              splitPane.setInfoVisible( true );
              MessageDialogs.showError( table, title, errorMsg );
            }
          }
        }
      }        
    } else
    {
      // No changed rows means the table matches the baseline, so modified is cleared and an info
      // dialog reports nothing to export.
      setModified( false );
      DialogUtil.showInfo( table, Bpk2Messages.getInstance().Get( "&AgK.Export" ), 
              Bpk2Messages.getInstance().Get( "&Export_keine_Aenderungen_vorhanden" ));
    }
  }

  /** Refresh marked (found) errors.
   * 
   */
  public void refreshDuplicateMarks()
  {
    // Checks the rows against the rowMap baseline with TableUtil.checkRows and replaces the cell
    // notifications; the info panel only ever opens here when messages exist, it is never hidden.
    if (splitPane == null || table == null)
      return;

    Vector tagList = TableUtil.checkRows( table, rowMap );
    IntHashtable errorNotifications = NotificationUtil.toNotifications( tagList );
    table.setNotifications( errorNotifications );
    if (tableHelper != null)
    {
      tableHelper.showMessages( tagList );     // Fehlerliste im tab-panel anzeigen

      // if we have errors, show tab-panel !
    
      if (tagList != null && tagList.size() > 0)
        splitPane.setInfoVisible( true );
    }   
  }


  public void resetTableState()
  {
    // Clears info messages and cell marks and hides the info panel; splitPane needs no null check
    // because the constructor always creates it.
    if (tableHelper != null)
      tableHelper.clearMessages();  // Fehlerinfos loeschen

    if (table != null)
      table.clearMarks();   // alle Markierungen loeschen
    
    splitPane.setInfoVisible( false );   // Fehlerpanel ausschalten
  }


//------------------------------------------------------------------------------------------------
// Table Action-Handlers  

  /** Reset table to default settings.
   * 
   */
  @Override
  public void resetTable()
  {
    if (table == null)
      return;

    // When modified, the user must confirm discarding changes; any answer other than 0 cancels the
    // reset.
    if (isModified())
    {
      String msgLines[] = { Bpk2Messages.getInstance().Get( "&Nicht_exportierte_Aenderungen_gehen_verloren" ),
                            GuiMessages.getInstance().Get( "&Fortfahren?" )};

      if (MessageDialogs.askConfirm( table, null, null, 2, msgLines ) != 0 )
        return;
    }

    
    table.cancelEditing();

    // A null result from loadDefaults ends the reset; the rows are left as they are and no flags
    // change.
    if (tableActions.getTableSettings().loadDefaults( table ) == null)
      return;

    tableActions.getTableFactory().initRows( table );
    
    // The baseline becomes an empty map instead of a snapshot of the default rows.
    rowMap = new HashMap();
    
    resetTableState();
    table.refresh();
    // Unlike load, import, new table and clear, a reset ends with modified set to true, so the
    // defaults count as unexported changes.
    setModified( true );
  }


  /** Open table-rows for config.
   * 
   */
  @Override
  public boolean openTable()
  {
    boolean ret = false;
    
    if (table == null)
      return ret;
    
    // Opening is delegated to the table settings service with no file given, and its result is
    // returned unchanged.
    table.stopEditing();

    ret = tableActions.getTableSettings().open( table, null );
    
    return ret;
  }


  /** Copy selected cells to clipboard in tab-format.  
   * 
   */
  @Override
  public void copyCells()  // copy
  {
    if (table == null)
      return;

    // Clipboard copy goes through the table's change tracker; without one the call does nothing.
    ChangeTracker changeManager = table.getChangeTracker();  // SSH-Table
    if (changeManager == null) 
      return;

    table.cancelEditing();
    changeManager.copyToClipboard( table.getSshModel() );
  }


  /** Paste table cells from clipboard-range.
   * 
   */
  @Override
  public void pasteCells()  // paste
  {
    if (table == null)
      return;

    ChangeTracker changeManager = table.getChangeTracker();
    if (changeManager == null) 
      return;
    
    table.cancelEditing();   // Editierung beenden
    changeManager.pasteFromClipboard( table.getSshModel() );
  }


  /** Cursor to first row. 
   * 
   */
  @Override
  public void moveFirst()    // moveFirst
  {
    // The four cursor methods differ only in two flags: the first is true for the first row and
    // false for the last, the second is true when the selection is extended instead of moved.
    tableActions.getEditActions().moveCursor( table, null, true, false, false );
  }

  /** Cursor to last row. 
   * 
   */
  @Override
  public void moveLast()    // moveLast
  {
    tableActions.getEditActions().moveCursor( table, null, false, false, false );
  }
  
  /** Enlarge to last row.
   * 
   */
  @Override
  public void moveSelEnd()    // moveSelEnd
  {
    tableActions.getEditActions().moveCursor( table, null, false, true, false );
  }
  

  /** Enlarge to first row. 
   * 
   */
  @Override
  public void moveSelBegin()    // moveSelBegin
  {
    tableActions.getEditActions().moveCursor( table, null, true, true, false );
  }

  
  /** Select complete table.
   * 
   */
  @Override
  public void selectAll()
  {
    tableActions.getEditActions().selectCells( table, null, -1, -1, false );
  }
  
  
  /** Edit selected cell.
   * 
   */
  @Override
  public void editActiveCell()   // editActiveCell
  {
    tableActions.getEditActions().editCell( table, null, false );
  }
  
  
  /** Process popup-key ...
   * 
   */
  @Override
  public void processPopupKey()
  {
    tableActions.getEditActions().showPopup( (SShTable)table, null );
  }
  
  
  /** Handle 'import' action.
   * 
   */
  @Override
  public void menuImport()   // import
  {
    // Menu import always passes true, so importAgk asks before discarding changes whenever the
    // table is modified.
    importAgk( true );
  }
  
  
  /** Handle 'export' action.
   * 
   */
  @Override
  public void menuExport()   // export
  {
    exportAgk();
  }
  
  
  /** Remove selected rows.
   * 
   */
  @Override
  public void removeRows()   // removeRows
  {
    System.out.println( "AgK_Mgr.menu_removeRows()" );

    // Nothing happens on an empty table or when no row is selected, since getSelectedRow() returns
    // -1 then.
    if (table == null || table.getRowCount() <= 0 || table.getSelectedRow() <= -1)
      return;

    CellRange selRange = table.getSelectionRange();
    // The range returned by removeRows, together with the old selection, places the new selection
    // below.
    CellRange insRange = tableActions.getTableFactory().removeRows( (SShTable)table, null, true, false );
    if (selRange == null || insRange == null)
      return;
    
    int totalRows = table.getRowCount();
    // Example: removing rows 5 to 7 selects row 4, removing from row 0 selects row 0; the old
    // column span is kept either way.
    int selRow = insRange.getFirstRow() - 1;
    
    if (selRow < 0)
      selRow = 0;
    
    if (totalRows < 1)
      totalRows = 1;
    
    // select the row before the removed ones
    
    int r1 = selRow;
    int r2 = selRow;
    int c1 = selRange.getFirstColumn();
    int c2 = selRange.getLastColumn();
    
    selRange = new CellRange( r1, r2, c1, c2 );
    table.setSelection( selRange, false );
  }
  
  
  /** Create a new table with a chosen number of rows.
   * 
   */
  @Override
  public void newTable()   // newTable
  {
    System.out.println( "-----AgK_Mgr.menu_newTable" );
    
    if (table == null)
      return;

    // The dialog is built and bound to the table once, then reused on later calls.
    if (newTableDialog == null)
    {
      newTableDialog = new NewTableDialog();
      newTableDialog.init();
      newTableDialog.setTable( table );
    }

    Map propMap = new HashMap();
    // WARNING tells the dialog whether there are unexported changes.
    propMap.put( "WARNING", Boolean.valueOf( isModified() ));
    newTableDialog.setProperties( propMap );
    newTableDialog.showDialog();

    // Cancelling leaves the table and its state unchanged.
    if (newTableDialog.isCancelled())     // cancel operation
      return;

    int nrows = newTableDialog.getNumberOfRows();

    // Example: choosing 10 rows clears the table, creates and initializes 10 rows and takes them
    // as the new baseline, so none of them count as changed.
    tableActions.getTableFactory().removeRows( (SShTable)table, null, true, true );
    tableActions.getTableFactory().createRows( table, nrows, true );
    tableActions.getTableFactory().initRows( table );
    
    table.setSelection( null, false );
    rowMap = TableUtil.collectChangedRows( table, null, null );
    
    resetTableState();
    table.refresh();

    // A new table starts clean, like a load.
    setModified( false );
  }
  
  
  @Override
  public void clearData()   // clearData
  {
    if (table == null)
      return;

    if (isModified())
    {
      String msgLines[] = { Bpk2Messages.getInstance().Get( "&Nicht_exportierte_Aenderungen_gehen_verloren" ),
                            GuiMessages.getInstance().Get( "&Fortfahren?" )};

      if (MessageDialogs.askConfirm( table, null, null, 2, msgLines ) != 0 )
        return;
    }

    table.cancelEditing();      // fires edit-cancelled

    // All rows are removed, and the baseline is then taken from the now empty table.
    tableActions.getTableFactory().removeRows( (SShTable)table, null, true, true );
  
    rowMap = TableUtil.collectChangedRows( table, null, null );

    resetTableState();
    table.refresh();
    setModified( false );
  }
  
  
  /** Toggle column-sort. 
   * 
   */
  @Override
  public void toggleSort()
  {
    if (table == null)
      return;
    
    // Sorts by the selected column and flips the current direction; with no column selected, -1 is
    // passed on.
    int col = table.getSelectedColumn();
    JTableHeader header = table.getTableHeader();
    
    // Only a SortableColumnHeader with sorting enabled reacts; any other header leaves the call
    // without effect.
    if (header instanceof SortableColumnHeader)
    {
      SortableColumnHeader scheader = (SortableColumnHeader)header;
      boolean b = scheader.isSortEnabled();
      if (b)
      {
        scheader.sortColumn( col, !scheader.isAscending());
        scheader.repaint();
      }
    }
  }
  
  /** Reset sort-columns to initial (by-row-index) state 
   * 
   */
  @Override
  public void resetSort()
  {
    if (table == null)
      return;

    JTableHeader header = table.getTableHeader();
    if (header instanceof SortableColumnHeader)
    {
      SortableColumnHeader scheader = (SortableColumnHeader)header;
      boolean b = scheader.isSortEnabled();
      if (b)
      {
        // Sort column -1 and a brief off-on switch of sorting around the repaint bring the rows
        // back to row-index order, while sorting stays enabled for later use.
        scheader.setSortColumn( -1 );
        scheader.setSortingActive( false );
        scheader.repaint();
        scheader.setSortingActive( true );
      }
    }
  }
  
  /** Insert/Append new rows. 
   * 
   */
  @Override
  public void insertRows( boolean append )
  {
    tableActions.getTableFactory().insertRows( table, null, -1, -1, append);
  }
  
  
  @Override
  public void copyRows()   // copyRows
  {
    tableActions.getEditActions().copyRows( table, null, false );
  }
  
  @Override
  public void pasteRows()   // pasteRows
  {
    tableActions.getEditActions().pasteRows( table, true, true );
  }


  /** Insert from clipboard.
   * 
   */
  @Override
  public void insertFromClipboard( boolean insert )
  {
    // Shares pasteRows with pasteRows() above, but passes false as the first flag and the caller's
    // insert choice as the second.
    tableActions.getEditActions().pasteRows( table, false, insert );
  }

  /** Duplicate or prepare selected block ...
   */
  @Override
  public void duplicateBlock( int op, int action, boolean modifyAllRows )
  {
    if (table == null)
      return;
 
    int totalRows = table.getRowCount();

    // On an empty table a negative action becomes 0 and modifyAllRows is switched off before
    // duplicating.
    if (action < 0 && totalRows < 1)
    { 
      action = 0;
      modifyAllRows = false;
    }

    CellRange selRange = table.getSelectionRange();

    CellRange insRange = tableActions.getTableFactory().duplicateRows( table, op, action, modifyAllRows, true );
  
    // An empty table, counted before duplicating, gets no selection; a missing range leaves the
    // selection alone; otherwise the new rows are selected across the old column span, e.g. copies
    // at rows 8 to 10 with columns 1 to 3 selected give rows 8 to 10, columns 1 to 3.
    if (totalRows < 1)
    {
      table.setSelection( null, false );
      
    } else if (selRange == null || insRange == null)
    {
      // nothing to select
    } else
    {
      // Prepare selection ...
      
      int selRow = insRange.getFirstRow();
      int selMaxRow = insRange.getLastRow();
      int selMinCol = selRange.getFirstColumn();
      int selMaxCol = selRange.getLastColumn();

      CellRange newRange = new CellRange( selRow, selMaxRow, selMinCol, selMaxCol );
      table.setSelection( newRange, false );
    }
  }


//------------------------------------------------------------------------------------------------
  
  /** Return properties of AGK-manager.
   * 
   */
  public TsProperties saveSettings()
  {
    // Table settings are stored with the prefix AG_Table., info panel settings are added without a
    // prefix, the divider goes under SplitPane.DividerPos and filter settings share the AG_Table.
    // prefix.
    TsProperties properties = new TsProperties();
    
    String propName = null;
    String val = null;
    
    // -- Table
    
    if (table != null)
    {
      propName = "AG_Table.";
      properties.addWithPrefix( propName, table.getSettings() );
    }
    
    // -- Tab-panel (error-list) 
    
    if (tableHelper != null)
    {
      TsProperties localProperties = tableHelper.getSettings(); 
      properties.addAll( localProperties );
    }
    
    // -- Haupt-Panel
    
    if (splitPane != null)
    {
      int dividerPosition = splitPane.getSplitPane().getDividerLocation();

      propName = "SplitPane.DividerPos";
      // Example: a divider at 240 pixels is stored as the string "240".
      val = "" + dividerPosition;
      
      properties.set( propName, val );  // DividerPos
    }

    // -- Filter-view = active filter only

    if (rowFilter != null)
    {
      properties.addWithPrefix( "AG_Table.", rowFilter.getSettings().getProperties() );
    }
    
    return properties;
  }


  /** Restore settings ...
   * 
   */
  public void restoreSettings( TsProperties properties )
  {
    int dividerPosition = -1;   // Divider Position
    
    // A null map changes nothing.
    if (properties == null)
      return;
    
    // -- Table
    
    if (table != null)
    {
      // The AG_Table. subset is taken for the table and again for the filter, mirroring
      // saveSettings, while the info panel gets the full map.
      TsProperties localProperties = properties.getSubset( "AG_Table.", false, true );
      table.applySettings( localProperties );
    }

    // -- Tab-panel (error-list) 
    
    if (tableHelper != null)
    {
      tableHelper.applySettings( properties );
    }

    // -- Haupt-Panel
    
    if (splitPane != null && splitPane.getSplitPane() != null)
    {
      String propName = "SplitPane.DividerPos";
      String val = properties.getProperty( propName, null );   
      // A missing or unparsable value gives -1 and leaves the divider where it is; "240" moves it
      // to 240.
      dividerPosition = NumberUtil.parseInt( val, -1 );
      
      if (dividerPosition > -1)  
        splitPane.getSplitPane().setDividerLocation( dividerPosition );
    }

    // -- Filter-view = active filter only

    if (rowFilter != null)
    {
      TsProperties localProperties = properties.getSubset( "AG_Table.", false, true );
      rowFilter.loadProperties( localProperties );
    }
  }
  
  
//------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------
  
  /** Get AGK title.
   * 
   */
  public String getTitle()
  {
    // The title is looked up in the message catalog on every call.
    return Bpk2Messages.getInstance().Get( "&AgK.Arbeitsgangkatalog" );
  }

//------------------------------------------------------------------------------------------------
}
