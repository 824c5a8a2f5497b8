/*
 * Builds the keyword search tab: a condition panel on top and, below it, a vertical split holding
 * a scrollable entry editor over a sortable result table. build must be called once after the
 * constructor, because it creates every field the other methods use; the constructor only keeps
 * the parent pane and registers for project changes. On APPLY the editor's entries are copied into
 * selectedRecords, and when there is at least one, a KeywordSearchTask starts on a daemon thread
 * with the entry count and the selected project paths. Table selection updates a count label in
 * the condition panel, and a project change empties the result table and the search cache.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ComponentUtil;
import app.gui.ConditionChecker;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.SortableTablePane;
import app.util.Stoppable;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.diag.arrayeditor.ArrayEditorFonts;
import selrotia.util.TableContextMenu;

public
class SearchKeywordsPane
extends JPanel
implements Stoppable, ActionListener, ConditionChecker, ProjectChangeListener, ListSelectionListener {
	

	SearchPane dialog;

	SearchConditionPanel scopePanel;
	
	private ArrayEditorFonts resultsPanel;
	private SortableTablePane resultTable;

	AbstractTableHelper searchSettings;
	/**
	 * One-element array holding the stop request; stop() and the STOPME command both set it to
	 * true.
	 */
	boolean[] stopFlag = {false};

	SearchUtil searchCache;
	
	boolean useScope;

	/**
	 * Raw list of the editor's entry maps, rebuilt on each APPLY; its size is the entry count
	 * handed to the search task.
	 */
	List selectedRecords = new ArrayList();
	
	public SearchKeywordsPane(SearchPane parent) {
		super(null);
		
		dialog = parent;

		ProjectChangeMgr mgr = ProjectChangeMgr.Instance();
		mgr.registerProjectChangeListener(this);
	}
	
	public boolean build() {
		
		// Created before the table handler, which receives it and is then linked back through
		// tableHelper, so the two refer to each other.
		searchSettings = new ResourceTable();
		searchSettings.initColumns();
		
		TableLayout layout = new TableLayout();
		
		double[] colPrefs = new double[1];
		colPrefs[0] = -1.0;
		
		
		double[] rowPrefs = new double[2];
		rowPrefs[0] = -2.0;
		rowPrefs[1] = -1.0;
		 
		layout.setHGap(2);
		layout.setVGap(2);
		layout.setColumnsAndRows(colPrefs, rowPrefs);
		
		setLayout(layout);
		
		int i = -1;
		
		i++;
		scopePanel = new SearchConditionPanel();
		scopePanel.initUi(this);
		TableLayout.addComponent(this, i, 0, null, scopePanel);
		
		Object o;
		i++;


		o = null;
		
		o = null;

		resultsPanel = new SearchFlagEditorFactory(this);
		
		SearchFilterPane searchFilterPane = new SearchFilterPane(1);
		Dimension sierra;
		sierra = searchFilterPane.getPreferredSize();
		// The editor takes the preferred width of a newly built SearchFilterPane, which is never
		// added to the panel, and a fixed height of 70.
		Dimension dim = new Dimension(sierra.width, 70);
		resultsPanel.setPreferredViewSize(dim);
		JScrollPane scrollPane = new JScrollPane(resultsPanel.getPanel());
		

		{
			resultTable = new SearchKeywordsTableHandler(this, searchSettings);
			searchSettings.tableHelper = resultTable;
			
			resultTable.initTable();

			JTable t = resultTable.getTable();
			// With auto-resize off and the horizontal scroll bar always shown, columns keep their
			// widths and the table scrolls sideways instead of squeezing them.
			t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			Dimension delta = new Dimension(100, 80);
			t.setPreferredScrollableViewportSize(delta);
			

			ListSelectionModel lsm = t.getSelectionModel();
			lsm.addListSelectionListener(this);
			
			{
				JTableHeader th = t.getTableHeader();
				if (th != null)
					th.setReorderingAllowed(false);
			}
			
			if (resultTable != null) {
				TableContextMenu popupMenu = new TableContextMenu(true, true);
				popupMenu.setActionHandler(this);
				resultTable.setPopupMenu(popupMenu);
			}
			
			Dimension space = new Dimension(1,1);
			t.setIntercellSpacing(space);
		
			t.setColumnSelectionAllowed(false);
			
			t.setRowSelectionAllowed(true);
			// Whole-row, multi-interval selection is what the MARKIERTE_ELEMENTE_OEFFNEN command
			// reads through getSelectedRows.
			t.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		JScrollPane s = resultTable.getScrollPane();
		s.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		s.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		
		JSplitPane split = ComponentUtil.createSplitPane(JSplitPane.VERTICAL_SPLIT, null);
		split.setLeftComponent(scrollPane);
		split.setRightComponent(s);
		TableLayout.addComponent(this, 0, i, null, split);
		
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, Component.class, font, true);
		
		Border border = BorderFactory.createEmptyBorder(4, 2, 4, 2);
		setBorder(border);

		return true;
	}
	
	// Implementation of Stoppable
	public void stop() {
		stopFlag[0] = true;
	}
	
	private void runSearch() {
		
		int n;
		
		if (dialog != null)
			dialog.glassPane.activate();
		
		
	
		boolean stop = false;
		if (stop) {
			return;
		}

		System.out.println("SearchKeywords_Pane.runSearch()");
		
		// Runs before the entry check, so the result rows are passed through fillRows with null
		// even when no search follows.
		setRecords((Collection)null);
		
		n = (selectedRecords != null ? selectedRecords.size() : 0);
		if (n < 1)
			return;
		
		String[] filePaths;

		filePaths = SearchUtil.getSelectedProjectPaths(false, false, true, false);
			

		KeywordSearchTask task = new KeywordSearchTask(this, n, filePaths);

		Thread thread = new Thread(task);
		thread.setName("search_elements");
		// As a daemon thread, the search does not keep the JVM running once the application's
		// other threads end.
		thread.setDaemon(true);
		thread.start();
		return;
	}
	
	public void setRecords(Collection<SearchItem> records) {
		searchSettings.fillRows(records);
	}
	
	// ================ ACTIONLISTENER IMPLEMENTATION ==============
	
	public void actionPerformed(ActionEvent ev) {
	
		if (ev == null)
			return;
		
		Object source = ev.getSource();
		String cmd = ev.getActionCommand();
		
		if ("APPLY".equals(cmd)) {
			
			// Order matters: runSearch reads the size of selectedRecords, which collectSelection
			// has just rebuilt.
			collectSelection();

			runSearch();
			
			return;
		}
		
		if ("RESET".equals(cmd)) {
			resultsPanel.reset();
			return;
		}
		

		if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(cmd)) {
			
			if (resultTable != null) {
				// check selection
				JTable t = resultTable.getTable();
				int[] idx = t.getSelectedRows();
				int n = (idx != null ? idx.length : 0);
				// Acts only when at least one row is selected, handing the action to
				// searchSettings with CLOSEDLG set to false.
				if (n > 0) {
					Map params = new HashMap();
					Boolean value = Boolean.FALSE;
					params.put("CLOSEDLG", value);
					
					boolean ok = check("MARKIERTE_ELEMENTE_OEFFNEN", params);
				}
			}
			
			return;
		}
		
		if ("CACHECLEAR".equals(cmd)) {
			
			// Unlike projectChanged, which passes true for both arguments, this passes false as
			// the second.
			if (searchCache != null)
				searchCache.reset(true, false);
			return;
		}
		
		if ("STOPME".equals(cmd)) {
			
			stopFlag[0] = true;
			return;
		}
		
		return;
	}
	
	
	/**
	 * collect the editor's entries into selectedRecords
	 */
	private void collectSelection() {
		Object o;
		
		// Cleared first so entries from an earlier APPLY never carry over; the scope flag is
		// captured at the same moment.
		selectedRecords.clear();
				
		useScope = scopePanel.isAllConditions();
		
		int i, n;
		n = resultsPanel.getItemCount();
		for (i = 0; i < n; i++) {
			// Each editor item's value is taken as a map and added in editor order.
			Map<String,Object> item = (Map)resultsPanel.getItem(i).getValue();
			selectedRecords.add(item);
		}
	
		o = null;
		
	}
	
	
	public boolean check(String action, Map params) {
		
		Map map = params;
		// A null params map is replaced by an empty one so applyParams and performAction always
		// get a map; the result is whatever performAction returns.
		if (map == null)
			map = new HashMap();
			
		applyParams(map);
		if (searchSettings.performAction(action, map))
			return true;
		
		return false;
	}

	void applyParams(Map map) {
		// nothing to apply
	}
	
	
	// ================= LISTSELECTIONLISTENER INTERFACE ===============
	
	public void valueChanged(ListSelectionEvent ev) {
		
		if (ev == null)
			return;
		// Skips events while the selection is still being dragged, so the count label updates once
		// for each finished change.
		if (ev.getValueIsAdjusting())
			return;
		
		Object source = ev.getSource();
		
		updateSelection(-1);
		
		return;
	}

	
	private void updateSelection(int i) {
		// aktiviere die auf dem Selection beruhenden UI Controls
	
		scopePanel.updateCountLabel(resultTable, i);
		
		return;
	}

	public void projectChanged() {
		// Called for project changes from the moment of registration in the constructor, but
		// resultTable only exists after build has run.
		resultTable.clearRows();
		if (searchCache != null) {
			boolean onlyCachedResults = true;
			boolean dropAll = true;
			searchCache.reset(onlyCachedResults, dropAll);
		}
		return;
	}
	
	public TsProperties getSettings() {
		// Both settings methods delegate to searchSettings, which exists only after build.
		return searchSettings.getProperties();
	}


	public void setSettings(TsProperties settings) {
		searchSettings.applyProperties(settings);
	}

}
