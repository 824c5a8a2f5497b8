/*
 * Panel that lists each process-chain file, together with the files linked to it, and opens those
 * files on request. The constructor only registers the panel for project changes, and initialize
 * must run before use: it builds the header, status label, cache pane, results table and context
 * menu. APPLY starts ResultsRefreshAltTask on a daemon thread. analyzeProcessChains loads three
 * file catalogs, builds two indexes keyed by chain path and appends one SearchItem per chain to
 * entries, with a ReferenceEntryPair as payload. setEntries hands rows to the filter, and
 * openElements opens the PM or VP sets of the selected rows in the desktop pane.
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

import app.gui.ComponentUtil;
import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import ts.tables.table0.tablecellrenderer0.BooleanRenderer;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;
import app.util.Disposable;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.NullGraph;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.util.TableContextMenu;
import selrotia.xmlio.ProzessKetteIO;

public class UsageProcessPane extends JPanel
	implements Disposable, ActionListener, ConditionChecker, ProjectChangeListener, ListSelectionListener {

	ProzessAnalyseTabPane analysis;

	/**
	 * Built in initialize; until then updateStatusLabel and openElements return early because it
	 * is null.
	 */
	private MultiSelectTable resultTable;
	/**
	 * Holds column setup and rows and handles table actions; setEntries ignores calls while it is
	 * still null.
	 */
	UsageResourceTable filter;
	boolean disposed;

	private JLabel statusLabel;
	
	private static NullGraph nullGraph = new NullGraph();
	/**
	 * Cleared by the CACHECLEAR action and on every project change.
	 */
	private Map<String,Graph> graphCache = new HashMap<String, Graph>();

	private CacheApplyPane selectAllBox;

	List<SearchItem> entries = new ArrayList<SearchItem>();
	
	static Icon activeIcon = ProcessUsagePanel.successIcon;
	static Icon inactiveIcon = ProcessUsagePanel.failIcon;

	// ----------------------------------------------------------------

	public UsageProcessPane(ProzessAnalyseTabPane analysis) {
		super(null);
		
		this.analysis = analysis;

		// Registration happens before initialize, so projectChanged can run while filter is still
		// null, which setEntries guards against.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	// ----------------------------------------------------------------

	public boolean initialize() {
		filter = new UsageResourceTable();
		filter.initColumns();
		TableLayout layout = new TableLayout();
		// Five columns: the header label in column 0, the status label in column 3 and the cache
		// pane in column 4 share row 0, and the table spans all five in row 1.
		double[] columns  = new double[] { -2, -2, -2, -1, -2 };
		double[] rows     = new double[]{ -2, -1, };
		layout.setHGap( 1 );
		layout.setVGap( 2 );
		layout.setSizes(columns, rows);
		setLayout(layout);

		JLabel headerLabel = new JLabel();
		String message = SelroTiaMsg.Instance().Get("&Verwendung_Prozessketten");
		String suffix = SelroTiaMsg.Instance().Get("&Datei.Uebersicht");
		headerLabel.setText( message + " - " + suffix );
		TableLayout.addCell(this, 0, 0, (String)null, headerLabel );
		
		statusLabel = new JLabel(" ");
		statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		Dimension dim = statusLabel.getPreferredSize();
		// A fixed width of 120 keeps the status label from resizing as its count text changes.
		statusLabel.setPreferredSize(new Dimension(120,dim.height));
		TableLayout.addCell(this, 3, 0, "R C", statusLabel );

		//--
		selectAllBox = new CacheApplyPane(this);
		selectAllBox.buildLayout(false);
		TableLayout.addCell(this, 4, 0, "C C", selectAllBox );

		BooleanRenderer boolean_renderer = new BooleanRenderer();
		boolean_renderer.setYesIcon( activeIcon );
		boolean_renderer.setNoIcon( inactiveIcon );
		// The boolean column shows only the active or inactive icon, with no text.
		boolean_renderer.setShowText(false);
		
		NumberFormatRenderer number_renderer = new IconCountRenderer(this,"0");
		number_renderer.setHorizontalAlignment(SwingConstants.CENTER);

		resultTable = new RendererTableHandler(this, filter, boolean_renderer, number_renderer);
		// The back-link is set before initTable so the filter can reach the handler while the
		// table is set up.
		filter.tableHelper = resultTable;
		resultTable.initTable();
		JTable table = resultTable.getTable();
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.setPreferredScrollableViewportSize( new Dimension(100,80) );
		// Selection changes refresh the selected count in the status label.
		table.getSelectionModel().addListSelectionListener(this);

		JTableHeader tableHeader = table.getTableHeader();
		if(tableHeader!=null) {
			tableHeader.setReorderingAllowed(false);
		}

		TableContextMenu popup = null;
		if( resultTable!=null ) {
			popup = new TableContextMenu(true,false);
			popup.buildMenu(popup.menuItemKeys);
			popup.setActionHandler(this);
			resultTable.setPopupMenu(popup);
		}
		if(popup!=null) {
			// The generic open item is replaced by three specific ones; each is inserted at index
			// 0, so the menu ends up in the order PM, VP, PK.
			popup.removeItem("Markierte_Elemente_Oeffnen");
			
			message = GuiMessages.getInstance().Get("&Oeffnen");
			message += " - "+SelroTiaMsg.Instance().Get("&Explorer.Prozessketten");
			JMenuItem item = ComponentUtil.createMenuItem(message, null, null);
			item.addActionListener( this );
			// The part after the dot becomes the resource type that actionPerformed passes to
			// openElements.
			item.setActionCommand("VERWENDUNG_OEFFNEN.PK");
			popup.add(item, 0);

			message = GuiMessages.getInstance().Get("&Oeffnen");
			message += " - "+SelroTiaMsg.Instance().Get("&Verwendung")+" - "+CategoryMessages.getInstance().Get("GRAPH.VPROZESS.TXT");
			item = ComponentUtil.createMenuItem(message, null, null);
			item.addActionListener( this );
			item.setActionCommand("VERWENDUNG_OEFFNEN.VP");
			popup.add(item, 0);

			message = GuiMessages.getInstance().Get("&Oeffnen");
			message += " - "+SelroTiaMsg.Instance().Get("&Verwendung")+" - "+SelroTiaMsg.Instance().Get("&Explorer.Prozessmodelle");
			item = ComponentUtil.createMenuItem(message, null, null);
			item.addActionListener( this );
			item.setActionCommand("VERWENDUNG_OEFFNEN.PM");
			popup.add(item, 0);
		}
		table.setIntercellSpacing( new Dimension(1,1) );
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane scrollPane = resultTable.getScrollPane();
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		TableLayout.addCellSpan(this, 0, 1, 5, 1, (String)null, scrollPane );

		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
		TSGuiUtil.setFontRecursive(this, Component.class, font, true);

		// Starts with an empty table and cache, as on a project change.
		projectChanged();
		
		return true;
	}

	// ----------------------------------------------------------------

	private void runAnalysisInBackground() {
		System.out.println("Verwendung_PK_Pane.apply()");
		
		boolean busy = false;
		if(analysis!=null) {
			busy = analysis.getGlassPane().isBusy();
		}
		// While the analysis glass pane is busy, APPLY does nothing.
		if(busy) {
			return;
		}
		ResultsRefreshAltTask task = new ResultsRefreshAltTask(this);
		Thread thr = new Thread(task);
		thr.setName("verwendung_prozesse_run");
		// As a daemon thread it does not keep the JVM alive.
		thr.setDaemon(true);
		thr.start();
	}
	
	// ----------------------------------------------------------------

	final void analyzeProcessChains() {
		
		System.out.println("Verwendung_PK_Pane.analyze()");
		// 1. Load PM catalog
		List pm_catalog = null;
		{
			pm_catalog = ReferenceScanner.findFilesWithRetry( "PROZESSMODELLE" );
		}
		
		// 2. Load PK catalog
		List pk_catalog = null;
		int pk_count = 0;
		{
			pk_catalog = ReferenceScanner.findFilesWithRetry( "PROZESSKETTEN" );
			// A null catalog gives a count of zero, so the loop below does nothing.
			pk_count   = pk_catalog!=null ? pk_catalog.size() : 0 ;
		}
		
		// 3. Load Prozesse catalog
		List process_catalog = null;
		{
			process_catalog = ReferenceScanner.findFilesWithRetry("PROZESSE");
		}
		
		// 4. Build ReferenceIndex
		Map pm_btree = ReferenceIndex.buildModelIndex(pm_catalog);
		Map pk_btree = ReferenceIndex.buildPkGraphIndex(process_catalog);

		// 5. Analyze... find for each PK the referenced files
		for(int i=0;i<pk_count;i++) {
			File f = (File) pk_catalog.get(i);
			String filename = f.getPath();
			// The converted path is the key for both index lookups and is also stored as the row's
			// file path and the entry name.
			filename = File_Util.Instance().convertFileSeparator(filename, false);
			ReferenceEntryPair entry = new ReferenceEntryPair();
			entry.name = filename;
			entry.files = (Set) pm_btree.get(filename);
			entry.otherFiles = (Set) pk_btree.get(filename);
			int fcount1 = entry.filesCount();
			int fcount2 = entry.otherFilesCount();

			// Find the PK's name
			ProzessKetteIO io = new ProzessKetteIO().importObj(filename, true,0);
			// When the import returns null, an empty Properties is used so that the name and
			// author lookups still get an object.
			Properties prozess_attribute = io != null ? io.getProps() : new Properties();
			
			SearchItem tei = new SearchItem();
			tei.setType( SelroTiaUtil.typeProcessChain );
			tei.setRawText( SelroTiaHelper.resolveText((Object)prozess_attribute,(String)null) );

			// For example 3 linked models and no graph files give location "3,0" and remark
			// "true"; only 0 and 0 give "false".
			boolean marked    = fcount1>0 || fcount2>0;
			StringBuilder buf = new StringBuilder();
			buf.append(fcount1).append(',').append(fcount2);
			tei.setRemark( String.valueOf(marked) );
			tei.setLocation( buf.toString() );
			tei.setLabel( "" );
			tei.payload = entry;
			tei.setFilePath(filename);
			tei.setDetails( SelroTiaUtil.getXmlAuthor(prozess_attribute,"") );

			//-- Table row.
			entries.add(tei);
			// The status count is refreshed after each chain, so it grows while the analysis runs.
			int row_count = entries.size();
			updateStatusLabel(row_count);
		}
		System.out.println("Verwendung_PK_Pane.analyze() done.");
	}
	
	// ----------------------------------------------------------------

	void setEntries(Collection<SearchItem> entries) {
		if(filter==null) {
			return;
		}
		// fillRows returns the row count that the status label shows.
		int count = filter.fillRows(entries);
		updateStatusLabel(count);
	}
	
	private void updateStatusLabel(int count) {
		if(resultTable==null) {
			return;
		}
		JTable table = resultTable.getTable();
		// A negative count means the current table row count is used instead, as valueChanged
		// passes -1.
		if(count<0) {
			count = table.getRowCount();
		}
		int[] indexes = table.getSelectedRows();
		int select_cnt = indexes!=null ? indexes.length : 0 ;
		String message  = GuiMessages.getInstance().Get("&Gefunden");
		message += ": "+count;
		// With 12 rows and 3 selected, the label reads the localized text followed by ": 12 (3)";
		// with no selection the bracket is left out.
		String text = select_cnt>0 ? (message+" ("+select_cnt+")"+"     ") : (message+"     ") ;
		statusLabel.setText(text);
	}
	
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if(e==null) {
			return;
		}
		if(e.getValueIsAdjusting()) {
			// Intermediate events of a selection drag are ignored, so the label updates once the
			// selection settles.
			return;
		}
		e.getSource();
		updateStatusLabel(-1);
	}

	// ----------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent evt) {
		if(evt==null) {
			return;
		}
		Object source = evt.getSource();
		if(source==null) {
			return;
		}
		String action = evt.getActionCommand();
		if(action==null) {
			// A null command becomes empty, so none of the branches below match.
			action = "";
		}
		if( "CACHECLEAR".equals(action) ) {
			graphCache.clear();
			return;
		}
		if( "APPLY".equals(action) ) {
			runAnalysisInBackground();
			return;
		}
		if( "MARKIERTE_ELEMENTE_OEFFNEN".equals(action) ) {
			if( resultTable!=null ) {
				JTable table = resultTable.getTable();
				int[] indexes = table.getSelectedRows();
				int select_cnt = indexes!=null ? indexes.length : 0 ;
				// Nothing happens without a selected row.
				if( select_cnt > 0 ) {
					Map params = new HashMap();
					params.put( "CLOSEDLG", Boolean.FALSE);
					check("MARKIERTE_ELEMENTE_OEFFNEN",params);
				}
			}
			return;
		}
		if( action.startsWith("VERWENDUNG_OEFFNEN") ) {
			// For "VERWENDUNG_OEFFNEN.VP" this yields "VP"; a null result opens nothing.
			String resource_type = StringUtil.substringAfter( action, ".", false,false );
			if( resource_type != null ) {
				openElements(resource_type);
			}
			return;
		}

	}
	
	@Override
	public boolean check(String id, Map params) {
		if(params!=null) {
			// Callers pass Boolean.FALSE for CLOSEDLG, but it is overwritten here with the string
			// "F" before the filter sees it.
			params.put( "CLOSEDLG", "F" );
		}
		if( filter.performAction(id, params) ) {
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		disposed = true;
	}

	// ----------------------------------------------------------------

	@Override
	public void projectChanged() {
		setEntries( new ArrayList() );
		graphCache.clear();
	}
	
	public TsProperties getProperties() {
		return filter.getProperties();
	}

	public void applyProperties(TsProperties props) {
		filter.applyProperties(props);
	}
	
	// ----------------------------------------------------------------

	void openElements(String resource_type) {
		System.out.println("Verwendung_PK_Pane.openElements()");

		if(resultTable==null) {
			return;
		}
		JTable table = resultTable.getTable();
		if(table==null) {
			return;
		}
		Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
		SelroTiaDesktopPane dpane = mf!=null ? mf.getView() : null;
		int[] indexes = table.getSelectedRows();
		int select_cnt = indexes!=null ? indexes.length : 0 ;
		
		// PK opens the chain rows themselves through the filter's marked-elements action rather
		// than the linked files.
		if( "PK".equals(resource_type) ) {
			if( select_cnt > 0 ) {
				Map params = new HashMap();
				params.put( "CLOSEDLG", Boolean.FALSE);
				check("MARKIERTE_ELEMENTE_OEFFNEN",params);
			}
			return;
		}
		
		//--

		Set targets = new LinkedHashSet();

		for(int i=0;i<select_cnt;i++) {
			int row = indexes[i];
			// The name column holds the row's SearchItem, whose payload carries the linked file
			// sets.
			SearchItem tei = (SearchItem) table.getValueAt(row, filter.nameColumn) ;
			if(tei==null) {
				continue;
			}
			Object payload = tei.payload;
			if( !(payload instanceof ReferenceEntryPair) ) {
				continue;
			}
			ReferenceEntryPair entry = (ReferenceEntryPair) payload;
			
			// OPEN RESSOURCE TYPES
			if(resource_type==null) {
				// 1. Select the larger of the two sets.
				Set files; 
				int file_cnt1 = -1;
				int file_cnt2 = -1;
				files = entry.files;
				file_cnt1 = files!=null ? files.size() : 0;
				file_cnt2 = entry.otherFilesCount();
				if(file_cnt2>file_cnt1) {
					files = entry.otherFiles;
				}
				file_cnt1 = files!=null ? files.size() : 0;
				// 2. Add found elements or process chain itself
				if(file_cnt1>0) {
					targets.addAll(files);
				}
				else {
					targets.add(entry.name);
				}
				continue;
			}
			if( "PM".equals(resource_type) ) {
				if(entry.files!=null) {
					targets.addAll( entry.files );
				}
			}
			if( "VP".equals(resource_type) ) {
				if(entry.otherFiles!=null) {
					targets.addAll( entry.otherFiles );
				}
			}
		}

		// Without a main frame view the collected targets are not opened.
		if(dpane==null) {
			return;
		}
		Iterator it = targets.iterator();
		while(it.hasNext()) {
			String filename = (String) it.next();
			dpane.openFile(filename, (Map)null);
		}
	}
}
