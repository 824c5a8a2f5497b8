/*
 * Builds the search-and-replace panel that looks for text either in cfg files or in free texts,
 * previews each replacement in a tree table and then applies the replacement. Searches and
 * replaces each run on one daemon thread held in searchThread, and no new thread starts while the
 * glass pane is busy or that thread is alive. applySearch reads the form, asks
 * ConfigSearchReplacer for matches, builds group and leaf nodes from old/new match pairs and
 * restores the rows that were expanded before. runReplace needs a finished preview (resultsValid),
 * confirms through a dialog kept per mode and starts a ReplaceTask, and saveSettings writes the
 * change and searches again. cancelState is shared with the searcher and is checked between nodes,
 * so a cancel abandons node building.
 */
package selrotia.cfg_search_and_replace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.ComponentUtil;
import app.gui.FontMgr;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import app.gui.TreeUtil;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import ts.tables.treetable.TreeTable;
import ts.tables.treetable.TreeTableModel;
import ts.tables.treetable.TreeTableTree;
import app.util.BooleanValue;
import app.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;

public class CfgSearchReplacePane extends JPanel implements ProjectChangeListener {
	  SearchOptionsPanel optionsPanel;
	  SearchReplacePanel searchForm;
	  TreeTableFactory resultView;
	  boolean initialSearch = true;
	  String lastSearchTerm;
	  GlassPane glassPane;
	  private Thread searchThread; // hold a single thread for all serarches: ensures only one active search
	  /**
	   * Shared cancel flag: applySearch clears it at the start and returns early once it is set,
	   * and showDialog sets it when the dialog closes.
	   */
	  BooleanValue cancelState = new BackupToggleListener(this);
	  ConfigSearchReplacer searcher = new ConfigSearchReplacer(cancelState);	  
	  /**
	   * False while applySearch rebuilds the tree or after that rebuild was cancelled, so
	   * runReplace only acts on a complete preview.
	   */
	  boolean resultsValid;
	  private TextChangeListener documentListener = new TextChangeListener(this);
	  /**
	   * One confirmation dialog per mode, index 0 for cfg and index 1 for free text, created on
	   * first use and then reused for later replaces.
	   */
	  SearchReplaceQueryDialog[] replaceTasks = { null, null };
	  
	  JOptionPane optionPane;
	  private JPanel buttonPanel;
	private JButton closeButton;
	JButton applyButton;
	private JPanel southPanel;
	/**
	 * Dialog bounds stored when the dialog closes and restored the next time it is opened.
	 */
	Rectangle dialogBounds;
	  
	/**
	 * Registers for project changes right away, but the child components exist only after buildUi,
	 * which must run before any search or showDialog.
	 */
	public CfgSearchReplacePane() {
		super(null);
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}
	

	/**
	 * Puts the search panel inside a GlassPane whose overlay has a cancel button wired to a
	 * StopListener.
	 */
	public void buildUi() {
		JPanel pane1 = createSearchPanel();
		glassPane = new GlassPane();
		GlassCancelPanel c = new GlassCancelPanel(true, -1);
		c.getCancelButton().addActionListener(new StopListener(this));
		glassPane.setOverlay(c);
		glassPane.setContent(pane1);
		setLayout(new BorderLayout());
		add(glassPane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

		// Applies the state of the default mode (index 0) to the cache button and the column box,
		// and this call itself starts a search.
		optionsPanel.actionPerformed(null); // simulate "config" button being selected.
		// Returns at once if the thread started by the previous line is still alive.
		runSearch();
	}

	private JPanel createSearchPanel() {
		double[] colWidths = { -1.0, };
		double[] rowHeightsSingleColumn = {};
		int vgap = 4;
		int hgap = 1;

		// Each addRow returns the new row count, so row - 1 is the index of the row just added.
		JPanel pp1 = TableLayout.create(colWidths, rowHeightsSingleColumn, vgap, hgap);
		int row = TableLayout.addRow(pp1, -2.0);
		optionsPanel = new SearchOptionsPanel(this);

		TableLayout.add(pp1, 0, row - 1, 1, 1, null, optionsPanel);

		row = TableLayout.addRow(pp1, -2.0);
		 searchForm = new SearchReplacePanel();
		
		TableLayout.add(pp1, 0, row - 1, 1, 1, null, searchForm);

		SearchReplacePanel t = searchForm;
		t.initComponents();
		// One action is shared by the search field, the three check boxes, the column box, the
		// replace field and the preview button, so any of them reruns the search.
		RunSearchAction a = new RunSearchAction(this);
		t.searchField.addActionListener(a);
		t.matchAtStartBox.addActionListener(a);
		t.caseSensitiveBox.addActionListener(a);		
		t.invertBox.addActionListener(a);
		t.columnBox.addActionListener(a);
		t.replaceField.addActionListener(a);
		
		t.previewButton.addActionListener(a);
		t.expandButton.addActionListener(new ExpandAllListener(this));
		t.collapseButton.addActionListener(new CollapseAllListener(this));
		
		t.searchField.getDocument().addDocumentListener(documentListener);
		t.replaceField.getDocument().addDocumentListener(documentListener);

		row = TableLayout.addRow(pp1, -1.0);
		resultView = new TreeTableFactory();
		TreeTable resultTable = resultView.createTable();
		TableLayout.add(pp1, 0, row - 1, 1, 1, null, new JScrollPane(resultTable));
		JTree tr = resultView.treeView;
		
		// Lets a double click toggle a row's expansion.
		tr.addMouseListener(new ResultTreeMouseListener(this, tr));
		
		return pp1;
	}

	/**
	 * Starts an asynchronous search; a daemon thread does not keep the JVM alive if the
	 * application exits mid-search.
	 */
	final void runSearch() {
		System.out.println("CfgSearchReplace_Pane.runSearch()");
		if(glassPane.isBusy()) return;
		
		// Because only one thread reference is kept, a second request while a search or replace is
		// running is dropped, not queued.
		if(searchThread != null) if(searchThread.isAlive()) return;
		
		ReplaceAllTask r = new ReplaceAllTask(this);
		searchThread = new Thread(r);
		searchThread.setName("CfgSearchReplace_Pane.runSearch");
		searchThread.setDaemon(true);
		searchThread.start();
	}
	

	void applySearch(String searchTerm) {
		SearchResult sr;

		// Marked invalid first, so an early return on cancel leaves replacing blocked.
		resultsValid = false;

		System.out.println("CfgSearchReplace_Pane.apply: searchTerm=" + searchTerm);

		cancelState.setValue(false);

		// A null term is searched as the empty string and remembered as such for runReplace.
		if (searchTerm == null) {
			searchTerm = "";
		}

		lastSearchTerm = searchTerm;

		TreeTable table = resultView.table;
		ResultTreeModel val = resultView.model;
		TreeTableTree tree = resultView.treeView;

        TreeTableModel ttm = table.getTableModel();

		List<ResultGroup> groupNodes;
		List<ResultLeaf> leafNodes;
		List<SearchResult> results;
		List<SearchMatch[]> pairs;

		// Records the column-1 text of every expanded row, so rows that show the same text share
		// one expanded state when it is restored.
		Set<String> expandedPaths = new HashSet<String>();

		String e;
		Object o;
		
		int rowCount = tree.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			boolean expanded = tree.isExpanded(i);
			if (expanded) {
				o = ttm.getValueAt(i, 1);
				e = StringUtil.toString(o, true, "");
				expandedPaths.add(e);
			}
		}

		// Selection and expansion are cleared before the model is emptied, so no stale rows refer
		// to removed nodes.
		tree.clearSelection();

		TreeUtil.collapseAll(tree);

		val.clear();

		String propName;
		// check settings on search options panel
		
		propName = searchForm.columnBox.getSelectedItem().toString();

		String replaceStr;
		replaceStr = searchForm.replaceField.getText();
		boolean matchAtStart = searchForm.matchAtStartBox.isSelected();
		boolean ignoreCase = !searchForm.caseSensitiveBox.isSelected();
		boolean invertedSearch = searchForm.invertBox.isSelected();
		// Index 0 of the mode group is the cfg search and index 1 is the free-text search.
		boolean searchCfg = optionsPanel.buttonGroup.getSelectedIndex() == 0;

		groupNodes = new ArrayList<ResultGroup>();
		
		results = searcher.searchAll(searchCfg, searchTerm, propName, matchAtStart, ignoreCase, invertedSearch);
		
		int groupCount = (results != null) ? results.size() : 0;
		int replaceCount = (replaceStr != null ) ? replaceStr.length() : 0;

int totalNodeCount=0;
		for (int i = 0; i < groupCount; i++) {
			
			// Returning here skips setNodes, so a cancelled search leaves the tree empty and
			// resultsValid false.
			if (cancelState.getValue()) 			return;
			
			ResultGroup result2;
			sr = results.get(i);
			String groupPropName = sr.propName;

			// The group label is looked up under the property name plus ".TXT", e.g. property
			// "Name" uses the key "Name.TXT".
			String resultName = groupPropName + ".TXT";
			resultName = CategoryMessages.getInstance().Get(resultName);

			leafNodes = new ArrayList<ResultLeaf>();
			result2 = new ResultGroup(resultName, groupPropName, leafNodes);
			groupNodes.add(result2);
			ResultLeaf result;
			List<SearchMatch> matches = sr.hits;

			// Each entry is a two-element array: element 0 is the found match and element 1 the
			// match as it reads after the replacement.
			pairs = searcher.pairReplacements(matches, replaceStr);
			int hitCount2 = (pairs != null) ? pairs.size() : 0;

			// Counts leaves over all groups; this total is shown in the info label.
			totalNodeCount += hitCount2;

			for (int i2 = 0; i2 < hitCount2; i2++) {
				if (cancelState.getValue()) 			return;
				
				  SearchMatch[] pair = pairs.get(i2);
				  SearchMatch oldMatch = pair[0];
				  SearchMatch newMatch = pair[1];
				  String itemFile = oldMatch.fileName;
	              String x="00000000000000";
				  String y="nnnnnnnnnnnnnnnnnnn";
				  result = new ResultLeaf(itemFile,x, y);

				  // A negative index makes ResultCellRenderer draw the leaf plain and enabled,
				  // without a count.
				  result.setIndex(-1);

				  result.oldMatch=oldMatch;
				  result.newMatch=newMatch;

				  leafNodes.add(result);
			}
			hitCount2 = leafNodes.size();

			String name = result2.getName();
			// The group's index is its leaf count, which the renderer shows as " (n)" in bold, or
			// greys out when it is 0.
			result2.setIndex(hitCount2);
			result2.setName(name);

		}

		{
		// Once the new nodes are set, the tree is collapsed and only the rows recorded before the
		// rebuild are expanded again.
		val.setNodes(groupNodes);
		TreeUtil.expandAll(tree);

		if (initialSearch) {
			initialSearch = false;

			TreeUtil.collapseAll(tree);
			int rc = tree.getRowCount();
			for (int i = 0; i < rc; i++)
				tree.collapseRow(i);

			// Rows are visited from the bottom up because expanding row i inserts rows below it,
			// which leaves the smaller indices still to be visited unchanged.
			for (int i = tree.getRowCount()-1; i>-1; i--) {
				e = StringUtil.toString(ttm.getValueAt(i, 1), true, "");
				if (expandedPaths.contains(e)) {
					tree.expandRow(i);
				}
			}

		} else {
			TreeUtil.collapseAll(tree);
			int rc = tree.getRowCount();
			for (int i = 0; i < rc; i++)
				tree.collapseRow(i);

			for (int i = tree.getRowCount()-1; i>-1; i--) {
				e = StringUtil.toString(ttm.getValueAt(i, 1), true, "");
				if (expandedPaths.contains(e)) {
					tree.expandRow(i);
				}
			}
		}
	
		}

		// info label shows the total number of search results
		String searchResultsText;
		// For example, 5 leaves give "  5 Treffer gefunden".
		searchResultsText = "  " + totalNodeCount + " Treffer gefunden";
		Font font = searchForm.font;
		Font font2;

		font2 = FontMgr.Instance().deriveStyle(font, Font.PLAIN);

		// Bold only when there are hits, the term is not "*" and the search is not inverted; the
		// search "*" with 10 hits stays plain.
		if (totalNodeCount > 0 && (!StringUtil.trim(searchTerm).equals("*")) && invertedSearch == false) {
			font2 = FontMgr.Instance().deriveStyle(font2, Font.BOLD);
		}
		searchForm.infoLabel.setFont(font2);
		searchForm.infoLabel.setText(searchResultsText);

		JTableHeader th = table.getTableHeader();
		TableColumnModel tcm = th.getColumnModel();
		// Column 1 shows the current text and column 2 its preview; in free-text mode both headers
		// use the free-text label.
		TableColumn tc = tcm.getColumn(1);
		String s = propName + " - Text";
		if (optionsPanel.buttonGroup.getSelectedIndex() == 1)
			s = SelroTiaMsg.Instance().Get("&Freitext");
		tc.setHeaderValue(s);

		tc = tcm.getColumn(2);
		s = propName + " - Text";
		if (optionsPanel.buttonGroup.getSelectedIndex() == 1)
			s = SelroTiaMsg.Instance().Get("&Freitext") + " -";
		s = s + " " + GuiMessages.getInstance().Get("&Vorschau");
		tc.setHeaderValue(s);

		th.repaint();

		resultsValid = true;
	}
	
	/**
	 * Confirms and starts a replacement for the last previewed term, using the form settings as
	 * they are now.
	 */
	final void runReplace() {
		
		System.out.println("CfgSearchReplace_Pane.runReplace()");
		
		if (resultsValid == false) {
			MessageDialogs.showNotice(this,SelroTiaMsg.Instance().Get("&Zuerst_Vorschau_ausfuehren"));
			return;
		}

		// An empty term, the term "*" and an inverted search never lead to a replace.
		if (lastSearchTerm == null ||lastSearchTerm.length()<1)
			return;
		if (StringUtil.trim(lastSearchTerm).equals("*")) {
			return;
			}
		
		String searchTerm = lastSearchTerm;
		int matchCount = 0;
		String propNameFrom = searchForm.columnBox.getSelectedItem().toString();
		String searchText;
		String replaceText;
		boolean wholeWord;
		boolean caseSensitive;
		
		// check settings on search options panel
		
		SearchMode searchMode;
		 
		searchText = searchTerm;
		replaceText = searchForm.replaceField.getText();
		wholeWord = searchForm.matchAtStartBox.isSelected();
		caseSensitive = searchForm.caseSensitiveBox.isSelected();
		boolean invertedSearch = searchForm.invertBox.isSelected();
		if (optionsPanel.buttonGroup.getSelectedIndex() == 0) {
			searchMode = SearchMode.CFG;
		} else {
			searchMode = SearchMode.FREITEXT;
		}
		
		if(invertedSearch)
		{
			return;
		}
		
	      ResultTreeModel model = resultView.model;
	      int allNodeCount = TreeUtil.collectNodes(model).size();
	      System.out.println("allNodes.size: " + allNodeCount);
	      RootNode root = (RootNode) model.getRoot();
	   int   n=model.getChildCount(root);
	   // The match count is the sum of the leaf counts of all groups under the root; with none
	   // nothing happens.
	   for (int i=0;i<n;i++) {
		    matchCount += model.getChildCount((ResultGroup) model.getChild(root, i));
}
		
	   if (matchCount < 1) return;
		

	   // A one-element array that carries the chosen dialog and is handed to ReplaceTask.
	   SearchReplaceQueryDialog[] st = { null };

		if (optionsPanel.buttonGroup.getSelectedIndex() == 0) {
			if (replaceTasks[0] == null)
				replaceTasks[0] = new SearchReplaceQueryDialog(SearchMode.CFG);
			st[0] = replaceTasks[0];
		}
		if (optionsPanel.buttonGroup.getSelectedIndex() == 1) {
			if (replaceTasks[1] == null)
				replaceTasks[1] = new SearchReplaceQueryDialog(SearchMode.FREITEXT);
			st[0] = replaceTasks[1];
		}
		if (st == null) {
			return;
		}
		
		// Both counts get the number of previewed leaves.
		st[0].matchCount = matchCount;
		st[0].replaceCount = matchCount;
		st[0].searchText = searchText;
		st[0].replaceText = replaceText;
		
		
		st[0].matchAtStart = wholeWord;
		st[0].caseSensitive = caseSensitive;
		
		// Any result other than 0 from the confirmation dialog aborts the replace.
		if (st[0].showDialog(this)!= 0) {
			return;
		}
       
       System.out.println("CfgSearchReplace_Pane.runReplace_ausfuehren");
		// Checked again because a search may have started while the confirmation dialog was open.
		if(glassPane.isBusy()) return;
		
		if(searchThread != null) if(searchThread.isAlive()) return;
		
		// The case flag is passed negated, the same ignore-case sense that applySearch gives
		// searchAll.
		ReplaceTask r2 = new ReplaceTask(this, st, searchMode==SearchMode.CFG, propNameFrom, searchText, wholeWord, !caseSensitive, replaceText);
		searchThread = new Thread(r2);
		searchThread.setName("CfgSearchReplace_Pane.runReplace");
		searchThread.setDaemon(true);
		searchThread.start();

		
	}
		
	/**
	 * Performs the confirmed replacement, first zipping the cfg files when the backup box is
	 * ticked, then searches again with the last term.
	 */
	final void saveSettings(SearchReplaceQueryDialog qdialog, boolean searchCfg, String propName1, String searchText2, boolean wholeWord, boolean caseSensitive, String replaceText2) {		
			
			String path = null;
			if(searchCfg && qdialog.backupPanel != null)
			{
			if (qdialog.backupPanel.backupBox.isSelected())
			{
				String backupFileName = qdialog.backupPanel.backupNameField.getText();
				boolean retval = ConfigSearchReplacer.zipConfigFiles(backupFileName);
				// If the backup zip fails, nothing is replaced.
				if(retval==false) {
					MessageDialogs.showMessage(this, SelroTiaMsg.Instance().Get("&saveas.Datei_kann_nicht_erstellt_werden"), backupFileName);					
					return;
				}
			}
		}			
			
		if(searchCfg == true) {
			// path is still null at this point and is passed on as such.
			if (searcher.replaceAndSave(propName1, searchText2, wholeWord, caseSensitive, replaceText2, path)) {
				MessageDialogs.showInfo(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), GuiMessages.getInstance().Get("&Erfolg"));
			} else {
				MessageDialogs.showMessage(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), SelroTiaMsg.Instance().Get("&Fehler_beim_Speichern_INI_Dateien"));
			}					
			// The IdProperty_Mgr cache is cleared after a cfg write so that later reads see the
			// changed files.
			IdProperty_Mgr.Instance().clearCache();
		}
		else {
			if(searcher.textStore.replaceAll(searchText2,wholeWord, caseSensitive, replaceText2)==true) {
				MessageDialogs.showInfo(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), GuiMessages.getInstance().Get("&Erfolg"));
			}
			else {
				MessageDialogs.showMessage(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), SelroTiaMsg.Instance().Get("&Fehler_beim_Speichern_eyt_Dateien"));
			}
			
			
			// The text store is reset after a free-text replace so that the next search reloads
			// the texts.
			searcher.textStore.reset();
		}
		
		// Runs on the calling thread and rebuilds the preview from the saved files.
		applySearch(lastSearchTerm);
		}

	     @Override
	      public void projectChanged() {
	    	 searcher.textStore.reset();
		applySearch("");
	}

	/**
	 * Built once and cached; the button widths are made equal before the buttons are added.
	 */
	private JPanel createButtonPanel() {
		if (buttonPanel != null) {
			return buttonPanel;
		}
		buttonPanel = new JPanel();
		List<JButton> buttons = new ArrayList<JButton>();

		JButton applyBtn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Apply"), null, "/selrotia/images/refactorings_obj.gif");
		applyButton = applyBtn;
		buttons.add(applyBtn);
		applyBtn.addActionListener(new ApplyListener(this));

		JButton closeBtn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Close"), null, null);
		closeButton = closeBtn;
		buttons.add(closeBtn);
		closeBtn.addActionListener(new SliderResetListener(this));

		TSGuiUtil.equalizeWidthsList(false, 0, buttons);

		for (int i = 0; i < buttons.size(); i++) {
			JButton b = buttons.get(i);
			buttonPanel.add(b);
		}
		return buttonPanel;
	}

	private JPanel createSouthPanel() {
		if (southPanel != null) {
			return southPanel;
		}
		southPanel = new JPanel(new BorderLayout());
		southPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		return southPanel;
	}

	
	/**
	 * Shows this panel in a resizable modal dialog and returns the option pane's value after the
	 * dialog closes.
	 */
	public Object showDialog(Component parent) {
		boolean relative;
		
		System.out.println("CfgSearchReplace_Pane.showDialog()");
		
		// On the first show the dialog is centred on the parent; on later shows it gets the bounds
		// it had when it last closed.
		relative = optionPane == null;
		if (optionPane == null) {
			int messageType = JOptionPane.PLAIN_MESSAGE; // no icon
			int optionType = JOptionPane.OK_CANCEL_OPTION;
			Icon icon = null;
			Object[] options = { createSouthPanel(), };

			JButton closeBtn = closeButton;
			// The south panel is the only option, so the Apply and Close buttons replace the
			// option pane's standard buttons.
			optionPane = new JOptionPane(this, messageType, optionType, icon, options, closeBtn);
		}
		String title = SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen");
		JDialog dialog = optionPane.createDialog(parent, title);
		Font guiFont = UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(dialog, JComponent.class, guiFont, true);
		dialog.setResizable(true);
		dialog.pack();
		closeButton.requestFocus();

		dialog.setMinimumSize(new Dimension(300, 200));

		if (relative) {
			dialog.setLocationRelativeTo(parent);
		}
		else 	if(dialogBounds != null ) {
			dialog.setBounds(dialogBounds);			
		}
		dialog.setVisible(true);

		// setVisible blocks until the modal dialog closes, so these are the bounds it had when it
		// closed.
		dialogBounds = dialog.getBounds();
		
				
		Object value = optionPane.getValue();
		System.out.println("retobj=" + value);

		// Stops a search that is still running, since its results would no longer be shown.
		cancelState.setValue(true);
		setPreferredSize(this.getSize());
		return value;
	}
}
