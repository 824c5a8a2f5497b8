/*
 * Hosts the attribute search: a type-filter row, an and/or condition row and a split pane with a
 * list of filter entries on one side and the result table on the other. Each filter entry is a Map
 * keyed by SEARCHTEXT, IGNORECASE, SEARCHTYPE, SEARCHMATCHMODE, SEARCHELETYPES, SEARCHATTRIBS and
 * SEARCHCOLUMNS. Those maps are collected from the editor, checked in runSearch and handed to an
 * AttributeSearchTask on a daemon thread. The same maps are saved as JSON by render and refresh
 * and read back by test, which initUi calls at startup, so the checkbox, logic and entry state
 * survives restarts. initUi must run before any other method, because every later method uses the
 * components it builds.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ComponentUtil;
import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.SortableTablePane;
import app.util.EnumUtil;
import app.util.IOUtil;
import app.util.MapRenderer;
import app.util.MapUtil;
import app.util.Stoppable;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.Refreshable;
import selrotia.SelroTiaArgs;
import selrotia.SelroTiaIniFile;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.arrayeditor.ArrayEditorFonts;
import selrotia.util.TableContextMenu;

public class SearchAttributesPane extends JPanel implements Stoppable, ActionListener, ConditionChecker, ProjectChangeListener, ListSelectionListener, MapRenderer, Refreshable {

	/**
	 * Owning search pane; runSearch resets its glass pane before each search when it is set.
	 */
	SearchPane owner;

	private TypeFilterPanel typeFilter;

	/**
	 * Holds the and/or radio buttons, the count label and the action bar; read and written through
	 * isAndLogic and setAndLogic.
	 */
	SearchConditionPanel conditionPanel;

	/**
	 * Editor list of filter entries, each of whose values is expected to be a filter Map;
	 * collectEntries reads it and setEntries fills it.
	 */
	private ArrayEditorFonts entryList;

	private SortableTablePane resultTable;

	/**
	 * Table model helper: initUi builds its columns, resetEntries fills its rows, check delegates
	 * actions to it, and the properties getters and setters delegate to it.
	 */
	AbstractTableHelper controller;

	/**
	 * A one-element array, so the flag can be flipped through any holder of the same array
	 * reference; stop() and the STOPME command set it to true.
	 */
	boolean[] stopFlag = new boolean[] { false };

	/**
	 * Cache reset by the CACHECLEAR command and on project change; both paths do nothing while it
	 * is null.
	 */
	SearchUtil cacheHandler;

	/**
	 * Name of the JSON settings file inside the log ini directory; initUi reads it and refresh
	 * writes it.
	 */
	private String fileName;

	public SearchAttributesPane( final SearchPane owner ) {
		super( null );
		this.owner = owner;

		ProjectChangeMgr.Instance().registerProjectChangeListener( this );

		// Normal settings file; replaced below by the help variant only when both conditions hold.
		this.fileName = "searchattributes.json";
		// Both must hold: the version manager reports read-only and the given command-line
		// argument is present.
		boolean contextReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly()
				&& SelroTiaArgs.Instance().hasArg( new String( new byte[] { 45, 114, 111, 110, 111, 108, 105 } ) );

		if ( contextReadOnly ) {
			this.fileName = "searchattributes_help.json";
		}

		// Registers under this key so the ini file can reach the pane through its MapRenderer and
		// Refreshable interfaces.
		SelroTiaIniFile.getInstance().registerHandler( "SearchAttributes_Pane", this );
	}

	public boolean initUi() {

		this.controller = new ResourceTable();
		this.controller.initColumns();

		final TableLayout layout = new TableLayout();

		//
		// 2. create columns and rows
		//
		final double[] cols = new double[] { -1.0 };
		final double[] rows = new double[] { -2.0, -2.0, -1.0 };

		layout.setHGap( 2 );
		layout.setVGap( 2 );
		layout.setSizes( cols, rows );

		//
		// 3. assign layout TO this pane
		//
		setLayout( layout );

		//
		// 4. add content components
		//
		// 4.1 type-filter ( row 0 )
		//
		this.typeFilter = new TypeFilterPanel();
		TableLayout.place( this, 0, 0, null, this.typeFilter );

		//
		// 4.2 condition-panel ( row 1 )
		//
		this.conditionPanel = new SearchConditionPanel();
		this.conditionPanel.initUi( this );
		TableLayout.place( this, 0, 1, null, this.conditionPanel );

		//
		// 4.3 split-pane for table plus filter-entries ( row 2 )
		//
		JScrollPane sp;

		//
		// 4.3.a ext-field list plus scroll-pane
		//
		this.entryList = new SearchTextEditorFactory( this );
		// Editors take the preferred width of a fresh SearchFilterPane and a fixed height of 70.
		final int width = new SearchFilterPane( 0 ).getPreferredSize().width;
		final Dimension dim = new Dimension( width, 70 );
		this.entryList.setEditorSize( dim );
		sp = new JScrollPane( this.entryList.getComponent() );

		//
		// 4.3.b result-table and scroll-pane
		//
		this.resultTable = new SearchAttributesTableHandler( this, this.controller );
		// Back-link so the controller can reach the table pane it feeds.
		this.controller.tableHelper = this.resultTable;

		this.resultTable.initTable();
		final JTable table = this.resultTable.getTable();

		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.setPreferredScrollableViewportSize( new Dimension( 100, 80 ) );

		// Each finished selection change refreshes the count label through valueChanged.
		table.getSelectionModel().addListSelectionListener( this );

		final JTableHeader header = table.getTableHeader();
		if ( header != null ) {
			header.setReorderingAllowed( false );
		}

		if ( this.resultTable != null ) {
			final TableContextMenu popupMenu = new TableContextMenu( true, true );
			popupMenu.setActionHandler( this );

			this.resultTable.setPopupMenu( popupMenu );
		}

		table.setIntercellSpacing( new Dimension( 1, 1 ) );
		table.setColumnSelectionAllowed( false );
		table.setRowSelectionAllowed( true );
		// Multiple selection lets the open-marked-elements command act on several result rows at
		// once.
		table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

		JScrollPane resultScrollPane = this.resultTable.getScrollPane();

		resultScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		resultScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );

		//
		// 4.3.c split panel
		//
		final JSplitPane split = ComponentUtil.createSplitPane( SwingConstants.HORIZONTAL, null );
		split.setLeftComponent( sp );
		split.setRightComponent( resultScrollPane );

		TableLayout.place( this, 0, 2, null, split );

		//
		// 5. overall stuff
		//
		final Font small = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );
		// Applies the text-field font to every Component inside this pane, so it must follow the
		// placing of all children.
		TSGuiUtil.setFontForClass( this, Component.class, small, true );
		this.setBorder( BorderFactory.createEmptyBorder( 4, 2, 4, 2 ) );

		//
		// 6. restore filter/condition settings
		//
		String dirName = ET_Dir.Instance().getLogIniDir2();
		// Restoring runs last because test writes into typeFilter, conditionPanel and entryList,
		// which exist only from this point on.
		String fileNamePath = dirName + "/" + this.fileName;
		String line = IOUtil.Instance().readTextFile( fileNamePath, 0 );

		// A missing or empty file leaves the widgets in their built-in state; test is not called
		// at all.
		if ( line != null && line.length() > 0 ) {
			Map<String, Object> params = new HashMap<>();
			params.put( "RESET", Boolean.TRUE );
			params.put( "DEFAULTVALUE", Boolean.TRUE );
			this.test( line, null );
		}

		return true;
	} // init...

	@Override
	public void stop() {
		this.stopFlag[0] = true;
	}

	/**
	 * Clears old results, reads the filter entries, saves the current settings, checks them, and
	 * only then starts the background search.
	 */
	private void runSearch() {

		boolean docked = false;

		if ( this.owner != null ) {
			this.owner.glassPane.reset();
		}

		if ( docked ) {
			return;
		}

		System.out.println( "SearchAttributes_Pane.runSearch()" );

		// clear result ...

		this.resetEntries( (Collection<SearchItem>) null );
		// get filter-content ...

		final List<Map> entries = this.collectEntries();
		final int itemCount = entries != null ? entries.size() : 0;

		// With no entries in the editor there is nothing to search, and no message is shown.
		if ( itemCount < 1 ) {
			return;
		}

		// Writes the current settings to the file before validation, so even a search that is
		// rejected below is remembered.
		refresh();

		final boolean modelCheck = this.typeFilter.processModelBox.isSelected();
		final boolean chainCheck = this.typeFilter.processChainBox.isSelected();
		final boolean processCheck = this.typeFilter.processBox.isSelected();
		final boolean textCheck = this.typeFilter.textBox.isSelected();

		// At least one of the four "search in" boxes must be ticked; otherwise an error dialog is
		// shown and the search ends.
		if ( false == modelCheck && false == chainCheck && false == processCheck && false == textCheck ) {
			final String title = GuiMessages.getInstance().Get( "&Error" );
			final String[] message = new String[] {
					SelroTiaMsg.Instance().Get( "&Keine Auswahl bei 'Suchen in'" ) };

			JOptionPane.showMessageDialog( this, message, title, JOptionPane.ERROR_MESSAGE, null );

			return;
		}

		boolean resultOK = true;

		// Checks the entries in order and stops at the first bad one, naming its row 1-based, so
		// entry index 2 is reported as row 3.
		for ( int idx = 0; idx < itemCount; idx++ ) {

			final Map<String, Object> entry = entries.get( idx );
			final String textValue = (String) entry.get( "SEARCHTEXT" );

			final boolean ignoreCase = MapUtil
					.evalTo_boolean( entry, "IGNORECASE", true );
			final FileSearchField valueType = (FileSearchField) entry
					.get( "SEARCHTYPE" );
			final MatchMode matchMode = (MatchMode) entry
					.get( "SEARCHMATCHMODE" );

			@SuppressWarnings( "unchecked" )
			final Collection<SearchScope> eleTypes = (Collection<SearchScope>) entry
					.get( "SEARCHELETYPES" );

			@SuppressWarnings( "unchecked" )
			final Collection<ProcessElementType> attribs = (Collection<ProcessElementType>) entry
					.get( "SEARCHATTRIBS" );

			@SuppressWarnings( "unchecked" )
			final Collection<TextSearchType> columns = (Collection<TextSearchType>) entry
					.get( "SEARCHCOLUMNS" );

			if ( null == textValue || textValue.length() < 1 ) {
				final String title = GuiMessages.getInstance().Get( "&Error" );
				final String[] message = new String[] {
						SelroTiaMsg.Instance().Get( "&Zeile" ) + ( idx + 1 ) + ":",
						SelroTiaMsg.Instance().Get( "&Kein Suchtext" ) };

				JOptionPane.showMessageDialog( this, message, title, JOptionPane.ERROR_MESSAGE, null );

				resultOK = false;
				break;
			}

			// An ATTRIBS entry needs at least one attribute chosen; a null or empty attribute list
			// is rejected.
			if ( valueType == FileSearchField.ATTRIBS
					&& ( null == attribs || attribs.size() < 1 ) ) {

				final String title = GuiMessages.getInstance().Get( "&Error" );
				final String[] message = new String[] {
						SelroTiaMsg.Instance().Get( "&Zeile" ) + ( idx + 1 ) + ":",
						SelroTiaMsg.Instance()
								.Get( "&Einstellungen bei Attribute nicht zutreffend" ) };

				JOptionPane.showMessageDialog( this, message, title, JOptionPane.ERROR_MESSAGE, null );
				resultOK = false;

				break;
			}

		} // next filter

		if ( false == resultOK ) {
			return;
		}

		// run the search in a background thread
		final AttributeSearchTask task = new AttributeSearchTask( this, itemCount, entries, modelCheck,
				chainCheck, processCheck, textCheck );

		// A daemon thread keeps the UI thread free and does not hold the JVM open after the window
		// exits.
		Thread t = new Thread( task );
		t.setName( "search_elements" );
		t.setDaemon( true );
		t.start();

	} // runSearch

	/**
	 * Fills the table through the controller and shows the row count it returns in the condition
	 * panel.
	 */
	public void resetEntries( Collection<SearchItem> collection ) {

		updateCount( controller.fillRows( collection ) );
	}

	/**
	 * Dispatches on the action command alone; commands not listed here are ignored.
	 */
	@Override
	public void actionPerformed( ActionEvent evt ) {

		if ( evt == null ) {
			return;
		}

		final Object src = evt.getSource();
		final String cmd = evt.getActionCommand();

		if ( "APPLY".equals( cmd ) ) {
			runSearch();
			return;
		}

		// Opens the marked result rows through the controller, passing CLOSEDLG false, and only
		// when at least one row is selected.
		if ( "MARKIERTE_ELEMENTE_OEFFNEN".equals( cmd ) ) {

			if ( this.resultTable != null ) {
				final int selectedRows[] = this.resultTable.getTable().getSelectedRows();
				final int selectedCount = selectedRows != null ? selectedRows.length : 0;

				if ( selectedCount > 0 ) {
					final Map<String, Object> params = new HashMap<>();
					params.put( "CLOSEDLG", Boolean.FALSE );
					check( "MARKIERTE_ELEMENTE_OEFFNEN", params );
				}
			}

			return;
		}

		if ( "CACHECLEAR".equals( cmd ) ) {
			if ( this.cacheHandler != null ) {
				this.cacheHandler.reset( true, false );
			}
			return;
		} // clear cache

		if ( "STOPME".equals( cmd ) ) {
			this.stopFlag[0] = true;
			return;
		} // stop search

	}

	/**
	 * True when the first radio button ("all conditions") is selected.
	 */
	final boolean isAndLogic() {
		return this.conditionPanel.isAllConditions();
	}

	private void setAndLogic( final boolean flag ) {
		this.conditionPanel.setAllConditions( flag );
	}

	/**
	 * Keeps only entry values that are Maps, in editor order, and skips any other value; the
	 * result is never null.
	 */
	private List<Map> collectEntries() {

		List<Map> lst = new ArrayList<Map>();
		int count = this.entryList.getEntryCount();

		for ( int idx = 0; idx < count; idx++ ) {
			Object obj = this.entryList.getEntry( idx ).getValue();

			if ( obj instanceof Map<?, ?> ) {
				@SuppressWarnings( "unchecked" )
				Map<String, Object> map = (Map<String, Object>) obj;
				lst.add( map );
			}

		}

		return lst;
	}

	/**
	 * An empty or null list leaves the editor untouched. Otherwise it clears the editor, adds
	 * entries up to the list size, and copies each map in by index.
	 */
	private void setEntries( List<Map> list ) {

		final int count = list != null ? list.size() : 0;

		if ( count < 1 ) {
			return;
		}

		this.entryList.clear();
		final int diff = count - this.entryList.getEntryCount();

		// Adds only the shortfall, e.g. 3 maps and 1 entry left after clear give 2 new entries.
		for ( int idx = 0; idx < diff; idx++ ) {
			this.entryList.addEntry( 0 );
		}

		final int newCount = this.entryList.getEntryCount();

		// Indexes the list by the editor's count, so it relies on the editor holding exactly as
		// many entries as the list after padding.
		for ( int idx = 0; idx < newCount; idx++ ) {
			Map<String, Object> entry = list.get( idx );
			this.entryList.getEntry( idx ).trySetValue( entry );
		}

	}

	@Override
	public boolean check( final String action, final Map map ) {

		// A null map is replaced by an empty one, so handleParams and the controller always
		// receive a map.
		final Map<String, Object> map_IN = map != null ? map : new HashMap<>();
		handleParams( map_IN );

		// The result is the controller's answer to whether it handled the action.
		if ( this.controller.performAction( action, map_IN ) ) {
			return true;
		}

		return false;
	} // check

	final void handleParams( final Map<String, Object> map_IN ) {
	}

	@Override
	public void valueChanged( ListSelectionEvent evt ) {

		if ( evt == null ) {
			return;
		}

		// Skips the intermediate events of a drag selection, so the label updates once per
		// finished change.
		if ( evt.getValueIsAdjusting() ) {
			return;
		}

		Object src = evt.getSource();
		// -1 makes updateCountLabel take the table's own row count.
		int count = -1;

		updateCount( count );
		return;
	}

	private void updateCount( final int count ) {
		this.conditionPanel.updateCountLabel( this.resultTable, count );
	}

	/**
	 * A new project makes the old results meaningless, so the rows are cleared and the cache is
	 * reset.
	 */
	@Override
	public void projectChanged() {
		this.resultTable.clearRows();

		if ( this.cacheHandler != null ) {
			this.cacheHandler.reset( true, true );
		}
	}

	public TsProperties getProperties() {
		return ( this.controller.getProperties() );
	}

	public void setProperties( TsProperties properties ) {
		this.controller.applyProperties( properties );
	}

	@Override
	public void refresh() {

		String dirName = ET_Dir.Instance().getLogIniDir2();
		String fileNamePath = dirName + "/" + this.fileName;
		String content = this.render( (Map<String, Object>) null );

		boolean result = IOUtil.Instance().writeTextFile( content, fileNamePath, null, 0 );

		if ( !result ) {
			System.out.println( "ERR: write_failed: " + fileNamePath );
		}
	}

	/**
	 * Builds the settings JSON: PM, PK, P and T hold the four type checkboxes and ANDLOGIC the
	 * condition mode. FILTER holds one object per editor entry, and the ordered object keeps keys
	 * in insertion order. The map argument is not read, and the output is indented by 2.
	 */
	@Override
	public String render( Map<String, Object> map ) {

		final JSONObject result = JSON_Util.createOrderedJSONObject();

		result.put( "PM", this.typeFilter.processModelBox.isSelected() );
		result.put( "PK", this.typeFilter.processChainBox.isSelected() );
		result.put( "P", this.typeFilter.processBox.isSelected() );
		result.put( "T", this.typeFilter.textBox.isSelected() );
		result.put( "ANDLOGIC", isAndLogic() );

		final List<Map> list = this.collectEntries();
		final JSONArray filter = new JSONArray();

		result.put( "FILTER", filter );
		final int count = list != null ? list.size() : 0;

		for ( int idx = 0; idx < count; idx++ ) {

			final Map<String, Object> entry = list.get( idx );

			final String entryText = (String) entry.get( "SEARCHTEXT" );
			final FileSearchField searchType = (FileSearchField) entry
					.get( "SEARCHTYPE" );
			final MatchMode matchMode = (MatchMode) entry
					.get( "SEARCHMATCHMODE" );

			@SuppressWarnings( "unchecked" )
			final Collection<SearchScope> eleTypes = (Collection<SearchScope>) entry
					.get( "SEARCHELETYPES" );

			@SuppressWarnings( "unchecked" )
			final Collection<ProcessElementType> attribs = (Collection<ProcessElementType>) entry
					.get( "SEARCHATTRIBS" );

			@SuppressWarnings( "unchecked" )
			final Collection<TextSearchType> columns = (Collection<TextSearchType>) entry
					.get( "SEARCHCOLUMNS" );

			final JSONObject fNode = JSON_Util.createOrderedJSONObject();
			filter.put( fNode );

			fNode.put( "SEARCHTEXT", entryText );
			fNode.put( "IGNORECASE", true );
			fNode.put( "SEARCHTYPE", searchType );
			fNode.put( "SEARCHMATCHMODE", matchMode );

			// elements
			JSONArray array = new JSONArray();
			fNode.put( "SEARCHELETYPES", array );

			// Each entry's three collections are written as JSON arrays, which test reads back as
			// enum names.
			for ( SearchScope scope : eleTypes ) {
				array.put( scope );
			}

			// attributes
			array = new JSONArray();
			fNode.put( "SEARCHATTRIBS", array );

			for ( ProcessElementType attr : attribs ) {
				array.put( attr );
			}

			// text-columns
			array = new JSONArray();
			fNode.put( "SEARCHCOLUMNS", array );

			for ( TextSearchType col : columns ) {
				array.put( col );
			}
		}

		return result.toString( 2 );
	}

	/**
	 * Inverse of render: unparseable text falls back to an empty object, so every field takes its
	 * default. The checkboxes default to false and ANDLOGIC defaults to true. The entries are
	 * rebuilt and handed to setEntries.
	 */
	@Override
	public boolean test( final String textIN, final Map<String, Object> params ) {

		final boolean resetFlag = MapUtil.evalTo_boolean( params, "RESET", false );
		final boolean defaultFlag = MapUtil.evalTo_boolean( params, "DEFAULTVALUE", true );

		JSONObject root = JSON_Util.createJSONObject( textIN );

		if ( null == root ) {
			root = JSON_Util.createSortedJSONObject();
		}

		this.typeFilter.processModelBox.setSelected( root.optBoolean( "PM", false ) );
		this.typeFilter.processChainBox.setSelected( root.optBoolean( "PK", false ) );
		this.typeFilter.processBox.setSelected( root.optBoolean( "P", false ) );
		this.typeFilter.textBox.setSelected( root.optBoolean( "T", false ) );
		this.setAndLogic( root.optBoolean( "ANDLOGIC", true ) );

		JSONArray filterArray = root.optJSONArray( "FILTER" );

		if ( null == filterArray ) {
			filterArray = new JSONArray();
		}

		int count = filterArray.length();
		// At least one entry is always produced. For "{}" or an empty FILTER, idx 0 gets an empty
		// object, giving text "", IGNORECASE true, ATTRIBS, MATCH and empty collections.
		if ( count < 1 ) {
			count = 1;
		}

		List<Map> list = new ArrayList<>();

		for ( int idx = 0; idx < count; idx++ ) {

			JSONObject fEntry = filterArray.optJSONObject( idx );

			if ( 0 == idx && null == fEntry ) {
				fEntry = new JSONObject();
			}

			// Past index 0, FILTER elements that are not JSON objects are skipped rather than
			// defaulted.
			if ( null != fEntry ) {
				final Map<String, Object> entry = new HashMap<>();
				list.add( entry );

				entry.put( "SEARCHTEXT", fEntry.optString( "SEARCHTEXT", "" ) );
				entry.put( "IGNORECASE", fEntry.optBoolean( "IGNORECASE", true ) );

				// A missing or unparseable SEARCHTYPE becomes ATTRIBS, and a missing
				// SEARCHMATCHMODE becomes MATCH.
				Object enumVal = EnumUtil.parseEnum( fEntry.optString( "SEARCHTYPE", null ),
						FileSearchField.class, FileSearchField.ATTRIBS );

				entry.put( "SEARCHTYPE", enumVal );

				enumVal = EnumUtil.parseEnum( fEntry.optString( "SEARCHMATCHMODE", null ),
						MatchMode.class, MatchMode.MATCH );

				entry.put( "SEARCHMATCHMODE", enumVal );

				// elements

				JSONArray array = fEntry.optJSONArray( "SEARCHELETYPES" );
				int eleCount = array != null ? array.length() : 0;
				Collection<SearchScope> eleTypes = new ArrayList<>();

				for ( int i = 0; i < eleCount; i++ ) {
					final String trueVal = StringUtil.toString( array.opt( i ), true, null );
					final SearchScope scope = EnumUtil.parseEnum( trueVal,
							SearchScope.class, null );

					// Names that parseEnum maps to null are dropped, so an unknown scope simply
					// vanishes from the list.
					if ( scope != null ) {
						eleTypes.add( scope );
					}
				}

				entry.put( "SEARCHELETYPES", eleTypes );

				// attributes

				array = fEntry.optJSONArray( "SEARCHATTRIBS" );
				final int attrCount = array != null ? array.length() : 0;
				final Collection<ProcessElementType> attribs = new ArrayList<>();

				for ( int i = 0; i < attrCount; i++ ) {
					final String trueVal = StringUtil.toString( array.opt( i ), true, null );
					final ProcessElementType x = EnumUtil
							.parseEnum( trueVal, ProcessElementType.class, null );

					if ( x != null ) {
						attribs.add( x );
					}
				}

				entry.put( "SEARCHATTRIBS", attribs );

				// name-columns

				array = fEntry.optJSONArray( "SEARCHCOLUMNS" );
				final int colCount = array != null ? array.length() : 0;

				final Collection<TextSearchType> columns = new ArrayList<>();

				for ( int i = 0; i < colCount; i++ ) {
					final String trueVal = StringUtil.toString( array.opt( i ), true, null );

					final TextSearchType x = EnumUtil.parseEnum( trueVal,
							TextSearchType.class, null );

					if ( x != null ) {
						columns.add( x );
					}
				}

				entry.put( "SEARCHCOLUMNS", columns );

			} // fEntry is not null

		} // next filter node

		this.setEntries( list );
		return true;
	}
} // SearchAttributes_Pane
