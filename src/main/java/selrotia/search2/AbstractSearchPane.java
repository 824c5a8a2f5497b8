/*
 * Base panel for an incremental search. Each edit of the search field appends a snapshot of the
 * field text to inputParts and, if no search is running, starts a SearchTask on a daemon thread.
 * Results come back through updateResults, which hands them to a ResultUpdateTask on the Swing
 * event thread. The status label shows the hit count and the selection size. A subclass must set
 * controller, and may set threadName, in its constructor and must implement createResultTable.
 * build() must run before the pane is used, since it lays out the components and registers the
 * pane with the controller.
 */
package selrotia.search2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.gui.icon.PaintIcon;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.ColumnStateIO;
import app.util.FileLogger;
import app.util.StringUtil;
import app.util.Stoppable;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.searchresources.SearchPane;
import selrotia.searchresources.SearchUtil;

abstract class AbstractSearchPane extends JPanel
	implements Stoppable, DocumentListener, ProjectChangeListener, ListSelectionListener, PropertyChangeListener 
{

	SearchPane 	resources;
	JTextField 	searchField;
	
	private JLabel 		statusLabel;
	private JLabel 		iconLabel;	
	private ImageIcon 	animationIcon;
	private Icon 		idleIcon = new PaintIcon( 16, 16 );

	JButton clearButton;
	private ResultTableModel tableModel;
	AbstractResultTable resultTable;

	/**
	 * Set by startSearch. While it is true, edits only queue their text and no further thread is
	 * started.
	 */
	boolean searchRunning;
	/**
	 * Held in a one-element array so the flag can be shared by reference; stop() sets element 0 to
	 * true.
	 */
	boolean[] stopRequested = {false};
	
	/**
	 * The subclass constructor must assign this before build(), stop() or projectChanged() run,
	 * because all three call it.
	 */
	protected SearchCache controller;
	
	protected String threadName;
	
	/**
	 * All inputs of the search field are collected here, so that the 
	 * search can catch up with them.
	 */
	List<String> inputParts = new ArrayList<String>();
	String pattern;
	
	public AbstractSearchPane( SearchPane resources ) 
	{
		// The panel starts with no layout manager; build() installs the TableLayout.
		super( null );
		this.resources = resources;
		
		ProjectChangeMgr.Instance().registerProjectChangeListener( this );
	}

	public void build() 
	{
		final int SPACE = 4;
		
		// -2.0: preferred size, -1.0: fill
		TableLayout layout = new TableLayout();
		double[] col = {
			-2.0,
			-1.0, 
			-2.0, // symbols Status
			-2.0, // Cache-Button
			-2.0, // Space
		};
		double[] row = {
			-2.0,
			-2.0,
			-1.0, // result table
		};
		layout.setHGap( SPACE );
		layout.setVGap( 2 );
		// There are three rows: the caption, the controls, and the result table, which takes all
		// remaining height. Column 1, the search field, takes the remaining width.
		layout.setSize( col, row );

		setLayout( layout );
		
		// Row 0
		// Text im oberen Bereich, wie im Suchmaske
		JTextField textField = new JTextField();
		String longText = "Eingabe Suchmuster/Zeichenfolge (Standard: Fuzzy, wenn '*', '?' enthalten: Regex) :";
		textField.setText( "Eingabe Suchmuster/Zeichenfolge:" );
		// The caption is a read-only, borderless, non-focusable text field. It looks like a label
		// and is skipped by keyboard focus, yet it still shows the search help as a tooltip.
		textField.setEditable( false );
		textField.setBorder( null );
		textField.setFocusable(false );
		textField.setToolTipText( SearchUtil.getSearchHelpHtml() );

		// The caption starts in column 1 and spans four columns, so it lines up with the search
		// field and not with the busy icon.
		TableLayout.add( this, 1, 0, 4, 1, null, textField );
		
		// Row 1
		// Busy-Symbol
		JLabel sb = ComponentUtil.createLabel( "", (String) null );
		sb.setIcon( idleIcon );
		sb.setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );
		iconLabel = sb;
		TableLayout.add( this, 0, 1, 1, 1, null, sb );	
		
		// Suchfeld
		searchField = ComponentUtil.createTextField( true, 24 );
		searchField.setToolTipText( SearchUtil.getSearchHelpHtml() );
		
		// Every insertion into or removal from the field reaches insertUpdate or removeUpdate, and
		// these drive the search.
		searchField.getDocument().addDocumentListener( this );
		
		TableLayout.add( this, 1, 1, 1, 1, null, searchField );		
		
		// Statuszeile
		// Interner Status
		statusLabel = ComponentUtil.createLabel( "", (String) null );
		animationIcon = ImageMgr.Instance().getImageIcon( "/ts/gui/images/anim/rot_arrows_anim16b.gif" );

		// kleine Verbesserung fuer die Anzeige des Status-Icons rechts
		Dimension dim1 = statusLabel.getPreferredSize();
		dim1 = new Dimension( 170, dim1.height );
		// A fixed preferred width of 170 stops the control row from shifting when the length of
		// the status text changes; the height stays the label's own.
		statusLabel.setPreferredSize( dim1 );

		TableLayout.add( this, 2, 1, 1, 1, null, statusLabel );
		
		// Cache-Button
		JButton btn = ComponentUtil.createButton( "", SelroTiaMsg.Instance().Get("&Cache_leeren"), "/selrotia/images/cache_clear.gif" );
		btn.getMargin();
		btn.setMargin( new Insets( 0, 8, 0, 8 ) );
		// The button starts disabled, and projectChanged disables it again.
		btn.setEnabled( false );
		btn.setActionCommand( "CACHECLEAR" );
		btn.addActionListener( new SearchRefreshListener( this ) );
		clearButton = btn;

		TableLayout.add( this, 3, 1, 1, 1, null, clearButton );
		TableLayout.add( this, 4, 1, 1, 1, null, Box.createRigidArea( new Dimension( SPACE, 1 ) ) );
		
		resultTable = createResultTable();
		// initTable must follow creation, because it installs the row sorter, the double-click
		// listener and the context menu.
		resultTable.initTable();
		
		// into scrollpane
		JScrollPane jScrollPane = new JScrollPane( resultTable );

		// With auto-resize off, columns keep their widths, and the scroll pane scrolls
		// horizontally when they are wider than the view.
		resultTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	    // an dieser Stelle kann man die Anfangs-Dimension der Tabelle
	    // definieren
	    resultTable.setPreferredScrollableViewportSize( new Dimension( 100, 80 ) );
	    
	    ListSelectionModel m3 = resultTable.getSelectionModel();
	    // Each selection change calls valueChanged, which refreshes the selected count in the
	    // status text.
	    m3.addListSelectionListener( this );
 	    
	    JTableHeader header = resultTable.getTableHeader();
	    if (header != null) {
		    // Blocking reordering keeps view column indices equal to model indices. The
		    // subclasses' getCellRenderer relies on this when it picks renderers by fixed column
		    // numbers.
		    header.setReorderingAllowed(false);
		}

	    resultTable.setRowHeight(20);
	    resultTable.setIntercellSpacing( new Dimension( 1, 1 ) );
	    resultTable.setColumnSelectionAllowed( false );
	    
	    resultTable.setRowSelectionAllowed( true );
	    resultTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );


	    TableLayout.add( this, 0, 2, 5, 1, null, jScrollPane );

		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );
		// The font is applied last so that every component added above receives it.
		TSGuiUtil.setFontForClass( this, Component.class, font, true );

		Dimension dim3 = new Dimension( 500, 300 );
		setPreferredSize( dim3 );
		
		// controller must already be set at this point; this registration is what routes the
		// CREATING_CACHE events to propertyChange.
		controller.addChangeListener( this );
	}
	
	protected abstract AbstractResultTable createResultTable();
	
	@Override
	public void stop()
	{
		// Die Bearbeitung im Backend wird ebenfalls gestoppt.		
		stopRequested[0] = true;
		controller.stop();
		
		System.out.println( "Abstract_Search_Pane: " + FileLogger.timestamp() + ": runSearch_stopMe: '" + this.pattern + "'" );		
	}	
	

	
	/**
	 * Synchronized while the list is read; the add calls in the document listener take the same
	 * lock.
	 */
	private synchronized String inputText()
	{
		// The list prints in the form "[a, ab]", with one entry per queued edit.
		return inputParts.toString();
	}
	
	
	/**
	 * Starts the search thread, unless a search is already running.
	 */
	final void startSearch()
	{
		if ( searchRunning )
		{
			return;
		}
		searchRunning = true;

		System.out.println( "Basic_Search_Pane.runSearch0: " + inputText() );
	
		SearchTask task = new SearchTask( this );
		
		Thread thread = new Thread( task );
		
		if ( threadName != null )
		{
			thread.setName( threadName );
		}
		
		// A daemon thread never keeps the JVM running at exit.
		thread.setDaemon( true );		
		thread.start();
	}

	
	/**
	 * Thread-safe.
	 */
	public void updateResults( List list )
	{
		SwingUtils.invokeLater( new ResultUpdateTask( this, list ) );
	}

	void setBusyIcon( boolean on )
	{
		if ( on )
		{
			iconLabel.setIcon( animationIcon );
		}
		else
		{
			iconLabel.setIcon( idleIcon );
		}
	}

	
	void updateStatus( int nResults )
	{
		statusLabel.setIcon( null );
		
		
		int numToShow;
		
		numToShow = nResults;
		// A negative count means the table's current row count is used. For example, 12 rows with
		// 3 selected give the found label followed by ": 12 (3)" and five spaces.
		if ( numToShow < 0 )
		{
			numToShow = resultTable.getRowCount();
		}
		
		// Informationen (falls selektiert)... 
		int[] selectedRows = resultTable.getSelectedRows();
		int numSelected = selectedRows!=null ? selectedRows.length : 0;
		
		String str = GuiMessages.getInstance().Get("&Gefunden") + ": " + numToShow;
		
		if ( numSelected > 0 )
		{
			str += " (" + numSelected + ")" + "     ";
		}
		else
		{
			// Both branches end with the same five spaces of padding after the text.
			str += "     ";
		}
		statusLabel.setText( str );		
	}	
	
	// Interface DocumentListener ..
	public void changedUpdate( DocumentEvent e )
	{
	}

	public void insertUpdate( DocumentEvent e ) 
	{
		// The whole current field text is taken, not just the inserted piece, so each queued entry
		// is a complete pattern.
		String catchUp = StringUtil.toString( searchField.getText(), true, "" );		
		// Neues Event in die Warteschlange packen und merken...
		synchronized ( this )
		{
			inputParts.add( catchUp );
		}
		
		System.out.println( "Basic_Search_Pane.runSearch_I: " + inputText() );		

		// While a search runs, the entry is only queued; otherwise a new search thread is started.
		if ( searchRunning)
		{
			return;
		}
		
		startSearch();	
	}

	public void removeUpdate( DocumentEvent e ) 
	{
		// Removals queue the full text in the same way as insertions, so deleting characters also
		// triggers a search.
		String catchUp = StringUtil.toString( searchField.getText(), true, "" );
		// Neues Event in die Warteschlange packen
		synchronized ( this )
		{
			inputParts.add( catchUp );
		}
		
		System.out.println( "Basic_Search_Pane.runSearch_R: " + inputText() );
		
		if ( searchRunning )
	    {
			return;
		}

		startSearch();	
	}
 
	// Interface ListSelectionListener..
	public void valueChanged( ListSelectionEvent u )
	{
	    if ( u == null )
	    {
	    	return;
	    }
	    
		// Events are skipped while a selection drag is still in progress, so the status is rebuilt
		// once for each final selection.
		if ( u.getValueIsAdjusting() )
		{
			return;
		}
		
		u.getSource();
	
		// Passing -1 makes updateStatus count the table's own rows.
		updateStatus( -1 );
	}

	
	// Interface PropertyChangeListener..
	public void propertyChange( PropertyChangeEvent evt )
	{
		if ( evt == null )
		{
			return;
		}
		
		String propName = evt.getPropertyName();
		
		// For example, old value 3 and new value 10 give "3/10 ", then the cache message, then
		// "...".
		if ( "CREATING_CACHE".equals( propName ) )
		{
			Object oldStatus = evt.getOldValue();
			Object newStatus = evt.getNewValue();			

			StringBuilder sb = new StringBuilder();
			sb.append( oldStatus );
			sb.append( "/" );
			sb.append( newStatus );
			sb.append( " " );
			sb.append( SelroTiaMsg.Instance().Get( "&Cache_erstellen" ) );
			sb.append( "..." );
			
			statusLabel.setText( sb.toString() );			
		}
		else if ( "CREATING_CACHE_DONE".equals( propName ) )
		{
			statusLabel.setText( "" );
		}		
	}


	// Interface ProjectChangeListener..
	public void projectChanged()
	{
		// The table is emptied through the event-thread path, then the controller is reset and the
		// cache button disabled for the new project.
		updateResults( new ArrayList() );
		controller.reset();
		clearButton.setEnabled( false );
	}	
	
	
	// Persistence interface..
	public TsProperties getProperties()
	{
		// Only the result table's column state is persisted. setProperties restores it onto the
		// same table, so both methods need build() to have run first.
		TsProperties props = ColumnStateIO.saveColumnState( resultTable );
		return props; 		
	}
	
	
	public void setProperties( TsProperties props )
	{
		ColumnStateIO.restoreColumnState( props, resultTable );
	}	

}
