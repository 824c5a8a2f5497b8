/*
 * Builds a row of Swing controls (a filter combo box, an options popup and an apply button) and
 * ties them to a FilterPanel that holds the table, its column names and the filtering state. Each
 * combo item is the head of a TableRowFilter chain linked through getNext. Choosing an item or
 * pressing apply calls applyFilter, which starts a RowSelectTask; applyCascFilter computes the
 * matching rows, caches them and notifies observers. Save and open turn the combo list into
 * property lines and back. init must run before the other methods, because it creates filterModel
 * and filterCombo.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.gui.BusyIndicator;
import app.gui.ButtonFactory;
import app.gui.FilterComboBox;
import app.gui.ImageMgr;
import app.gui.PopupMenuButton;
import app.gui.TSGuiUtil;
import app.gui.GuiMessages;
import ts.gui.filechooser.FileDialogHelper;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogUtil;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapRenderer;
import app.util.NumberUtil;
import app.util.ObservableNotifier;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

/**
 * Acts as the action listener for the options popup and as a MapRenderer, whose render and test
 * methods write and read the property text.
 */
public class CascadingTableRowFilterPane implements ActionListener, MapRenderer {
	// GUI-Objekte
	private JPanel panel; // JPanel
	/**
	 * Items are TableRowFilter chain heads; getFilters, applyCascFilter and getSelectedFilter cast
	 * them back to that type.
	 */
	FilterComboBox filterCombo;
	private static final int COMBO_WIDTH = 200;
	private static final int MAX_ROW_COUNT = 8;
	private JButton applyButton;
	private JButton editButton;
	private PopupMenuButton optionsButton;
	
	// Logik-Objekte
	FilterPanel filterModel;
	/**
	 * Created by the first openEditor call and kept afterwards.
	 */
	RowFilterEditor editor;

	/**
	 * Rows returned by the last applyCascFilter call; null until the first run.
	 */
	private int[] filteredRows;

	// Beobachter

	private ObservableNotifier observable;

	{ this.observable = new ObservableNotifier(); }
	
	
	/**
	 * Free-form instance name, null until setName is called.
	 */
	String name;

	
	/**
	 * Creates nothing; init must be called before getComponent returns a panel or any filter
	 * method can run.
	 */
	public CascadingTableRowFilterPane()
	{
	}
	
	/**
	 * gibt das Panel mit den GUI-Komponenten zurück
	 */
	public JComponent getComponent()
	  { return panel; }
	
	  ////////////////////////////  Objekt-Initialisierung /////////////////////////////

	public void init(Vector vColNames)
	  {
		// The filter model is built from the column names first, because loadProperties resolves
		// $name columns through it and the listeners read its table.
		this.filterModel = new FilterPanel();
		this.filterModel.buildPanel(vColNames);	

	    this.panel   = new JPanel(null);
	    
	    TableLayout layout = new TableLayout();
	    layout.setSizes(new double[0], new double[] {-2.0});
	    layout.setGap(4);
		this.panel.setLayout(layout);
		
		this.filterCombo = new FilterComboBox();
		this.filterCombo.setFilterable(true);
	    TSGuiUtil.setPreferredWidth(this.filterCombo, CascadingTableRowFilterPane.COMBO_WIDTH);
	    this.filterCombo.setToolTipText(Messages.getInstance().Get("&FilterAuswahl"));
	    this.filterCombo.setEditable(false);
	    this.filterCombo.getMaximumRowCount();
	    this.filterCombo.setMaximumRowCount(MAX_ROW_COUNT);
	    // Swing combo boxes also fire action events on programmatic selection, so setFilters and
	    // selectIndex can start a filter run through this listener.
	    this.filterCombo.addActionListener(new FilterComboListener(this));
	    
	    this.applyButton = ButtonFactory.createScaledButton("/ts/gui/images/Apply.gif", 1.75);
        this.applyButton.setToolTipText(Messages.getInstance().Get("&FilterAnwenden"));
        this.applyButton.addActionListener(new ApplyButtonListener(this));
        // The pane itself receives the menu actions; the third value in each item row is the
        // command string that actionPerformed compares.
        this.optionsButton = new PopupMenuButton(this);
        Object[][] menuItems = 
        		{
        		 {GuiMessages.getInstance().Get("&Edit") + "...",       ImageMgr.Instance().getImageIcon("/ts/gui/images/Edit.gif"),       "EDIT"},
                 {GuiMessages.getInstance().Get("&Open") + "...",       ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/Open.gif"),       "OPEN"},
        		 {GuiMessages.getInstance().Get("&Save") + "...",       ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/Save.gif"),       "SAVE"},
        		};
        this.optionsButton.setText("");
        String msg = GuiMessages.getInstance().Get("&Optionen");
        this.optionsButton.setToolTipText(msg);
        this.optionsButton.setIconItems(menuItems);
        this.editButton = ButtonFactory.createScaledButton("/ts/gui/images/Edit.gif", 1.75);
        this.editButton.setToolTipText(Messages.getInstance().Get("&FilterListeBearbeiten"));
        this.editButton.addActionListener(new EditButtonListener(this));

        // The combo is added with size -1.0 and both buttons with -2.0, all in row 0 of the
        // one-row layout.
        TableLayout.addComponent(this.panel, 0, -1.0, null, this.filterCombo);                
	    TableLayout.addComponent(this.panel, 0, -2.0, null, this.optionsButton);                
	    TableLayout.addComponent(this.panel, 0, -2.0, null, this.applyButton);    			
	  }

	/**
     * bringt die Schrift der Combobox auf den gleichen Stand wie filterModel.getPlainFont()
	 */
	public void applyFont()
	  { this.filterCombo.setFont(this.filterModel.getPlainFont()); }

	/**
	 * Dispatches the popup commands EDIT, OPEN and SAVE; a null event or any other command is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent e) 
	  {
		if(e == null) return;
		Object source = e.getSource();
		String cmd = e.getActionCommand();
		System.out.println("CascadingTableRowFilter_Pane.actionPerformed(): " + cmd);
		if("EDIT".equals(cmd))
		  { this.edit(); return; }
	    if("OPEN".equals(cmd))
		  { this.open(); return; }
	    if("SAVE".equals(cmd))
		  { this.save(); return; }
	    return;
	  }
	
	/**
	 * Asks for a target file, then writes the text from render as UTF-8; cancelling the dialog
	 * returns without writing, and a failed write shows a message naming the path.
	 */
	public void save()
      {
		// Properties exportieren...
		System.out.println("CascadingTableRowFilter_Pane.do_Save()");
    	final String category = "CascadingTableRowFilter_Pane";
    	final JComponent parent = this.getComponent();
    	final String[] filter = { "txt" };
    	final String defaultFileName = "filter.txt";
    	File file = FileDialogHelper.showSaveDialog(category, parent, filter, defaultFileName);
    	if(file == null) return;
    	String text = file.getPath();	// z.B. c:\path\name.ext
    	if(text == null) return;
    	int ok = 1;
    	// render ignores its map argument, so null is passed.
    	String sPropsText = this.render((Map<String, Object>)null);
    	boolean wasWritten = IOUtil.Instance().writeTextFile(sPropsText, text, "UTF-8", ok);
    	if(!wasWritten) 
	      {
	  	    String[] msg = {GuiMessages.getInstance().Get("&Datei_konnte_nicht_gespeichert_werden"), "'" + text + "'"};
		    DialogUtil.showMessages(parent, null, msg);
		    return;
	      }
      }
	/**
	 * Ignores values and always serialises the current combo list via toProperties.
	 */
	@Override
	public String render(Map<String, Object> values) 
	  { return this.toProperties().toPropertiesString(); }

// Konvertierung zu TsProperties
	
	public TsProperties toProperties()
	  {
		// Writes the selected index under TableFilter.CascIdx and one line per non-null chain
		// under TableFilter.CascFilter.NNN. Each line starts with the position, the chain length
		// and the marker LEN=9. Nine fields then follow for each chain member: label, column,
		// pattern, inverted, case-sensitive, compare mode, logical operator, value type and date
		// format. For example, a two-filter chain at position 3 gets the key
		// TableFilter.CascFilter.003 and 3 + 2 × 9 = 21 fields.
		TsProperties props = new TsProperties();
		final String TABLE_FILTER = "TableFilter.CascFilter";
		final String CASC_IDX = "TableFilter";
		final String SEP = ";";
		
		// getSelectedIndex gives -1 when nothing is selected, and loadProperties skips restoring
		// the selection for that value.
		int idx = this.getSelectedIndex();
		String sIx = "" + idx;
		String chave = CASC_IDX + ".CascIdx";
		props.setProperty(chave, sIx);
		
		Vector v = this.getFilterList();
		if(v != null)
  		  {
			int n = v.size();
			for(int i=0; i<n; i++) 
  		      {
			    TableRowFilter filter = (TableRowFilter)v.get(i);
			    // A null item is skipped but still uses up its position i, so the written keys and
			    // first fields can have gaps.
			    if(filter == null) continue;
			    StringBuilder line = new StringBuilder();
			    line.append(i);
			    line.append(SEP);
			    line.append(filter.countFilters());
			    line.append(SEP);
			    line.append("LEN=9");
			    // Walks the linked chain from its head; loadProperties rebuilds it in the same
			    // order with appendFilter.
			    for(TableRowFilter f = filter; f != null; f = f.getNext())
		          {
		    	    line.append(SEP);
		    	    // Label and pattern go through TSIniFile.escape here and are restored with
		    	    // unescape in loadProperties.
		    	    line.append(TSIniFile.escape(f.getLabel(), true));
		    	    line.append(SEP);
		    	    int colIx = f.getColumnIndex();
		    	    String sColIx = String.valueOf(colIx);
		    	    String sColName = this.filterModel != null ? this.filterModel.getColumnName(colIx) : null;
		    	    // A column with a known, non-empty name is stored as $name, which
		    	    // loadProperties maps back with indexOfColumn; otherwise the bare index is
		    	    // written.
		    	    if(sColName != null && sColName.length() > 0) sColIx = "$" + sColName;
		    	    line.append(sColIx);
		    	    line.append(SEP);
				    line.append(TSIniFile.escape(f.getPattern(), true));
				    line.append(SEP);
				    line.append(BooleanUtil.toString(f.isInverted()));
				    line.append(SEP);
				    line.append(BooleanUtil.toString(f.isCaseSensitive()));
				    Operator compareMode = f.getCompareMode();
				    // A missing compare mode, logical operator or value type becomes an empty
				    // field, which loadProperties treats as unset.
				    String op = compareMode != null ? compareMode.toString() : "";
				    line.append(SEP);
				    line.append(op);

				    LogicalOperator logOp = f.getLogicalOperator();
				    line.append(SEP);
				    line.append(logOp != null ? logOp.toString() : "");
				    ValueType valueType = f.getValueType();
				    line.append(SEP);
				    line.append(StringUtil.toString(valueType, true, ""));
				    String dateFormat = f.getDateFormat();
				    line.append(SEP);
				    StringUtil.toString(dateFormat, true, "");
				    line.append(dateFormat);
		          } // for
			    // Pads the list position to three digits, so position 7 gives the suffix .007.
			    String sIxFilter = "." + StringUtil.padLeftWith("" + i, 3, '0');

				String lineStr = line.toString();
				props.setProperty(TABLE_FILTER + sIxFilter, lineStr);
  		      } // for
  		  } // != null
		
		return props;
  	  }
	
	/**
	 * Reads a user-chosen file as UTF-8 and passes its text to test, which parses and loads it; a
	 * cancelled dialog does nothing, and an unreadable file shows a message with the path.
	 */
	public void open()
      {
		// Properties einlesen...
		System.out.println("CascadingTableRowFilter_Pane.do_Open()");
    	final String category = "CascadingTableRowFilter_Pane";
    	final JComponent parent = this.getComponent();
    	final String[] filter = { "txt" };
    	final String defaultFileName = "filter.txt";
    	File file = FileDialogHelper.showOpenDialog(category, parent, filter, defaultFileName);
    	if(file == null) return;
    	String text = file.getPath();	// z.B. c:\path\name.ext
    	if(text == null) return;
    	String sPropsText = IOUtil.Instance().readFileWithEncoding(text, "UTF-8", 1);
    	if(sPropsText == null) 
	      {
	  	    String[] msg = {GuiMessages.getInstance().Get("&Datei_konnte_nicht_geoeffnet_werden"), "'" + text + "'"};
		    DialogUtil.showMessages(parent, null, msg);
		    return;
	      }
    	// Filter importieren...
    	this.test(sPropsText, null); 
      }
	
	
	/**
	 * Rebuilds the combo list from the TableFilter.CascFilter entries, then restores the selection
	 * from TableFilter.CascIdx. Each entry is split on ';', and its filters are read in fixed-size
	 * groups from a start field to the end of the line, then linked into one chain per entry.
	 */
	public void loadProperties(TsProperties props)
	  {
		if(props == null) return;
		final int BASE_LEN = 7;
		final int LEN_STD = 8;
		final int LEN_EXT = 9;
		boolean removePrefix = false;
		boolean removeIndex = false;
		// Entries are visited in the sort order of this map, which sets the order of the combo
		// items.
		SortedMap vSections =  props.subsetStartingWith("TableFilter.CascFilter.", removePrefix, removeIndex).integerKeyMap();
		Vector vFilters = new Vector();
		Collection coSections = vSections.values();
		if(coSections != null)
  		  {
			Iterator it = coSections.iterator();
			while(it.hasNext())
			  {
				Object key = it.next();	
				List secItems = TSIniFile.split(key, ";", false, false);
				if(secItems == null) continue;
				final int n = secItems.size();
				// Lines with fewer than seven fields are skipped without notice.
				if(n < BASE_LEN) continue;
				int ixPos = 0;
				int idxFilter = NumberUtil.parseIntOrDefault((String)secItems.get(ixPos++), NumberUtil.INTEGER_MINUS_ONE, false);			// 0
				int nrFilters = NumberUtil.parseIntOrDefault((String)secItems.get(ixPos++), NumberUtil.INTEGER_MINUS_ONE, false);			// 1
				String version = (String)secItems.get(ixPos++);												// 2
				
				// ohne Versionskennung beginnen die Filterfelder bei Index 2, je 5 Felder pro Filter
				int start = 2;
				int step = 5;
				// The third field picks the layout: LEN=9 means nine fields per filter from field
				// 3, LEN=8 steps by eight, and any other value means five fields per filter from
				// field 2. A LEN=9 line with 21 fields thus yields groups at 3 and 12, and the
				// loop ends at 21.
				if("LEN=8".equals(version)) { start = 3; step = LEN_STD; }
				else if("LEN=9".equals(version)) { start = 3; step = LEN_EXT; }

				TableRowFilter filter = null;
				TableRowFilter lastFilter = null;
				for(int i=start; i<n; i += step)
				  {
					int colPos = 0;
					String label = TSIniFile.unescape((String) secItems.get(i + colPos++), true);
					final int DEFAULT_COL = -1;
					String sColIx = (String) secItems.get(i + colPos++);
					int colIx = DEFAULT_COL;
					// A $name column is looked up through filterModel and gives -1 when no model
					// exists; a plain value that does not parse as an int becomes column 0.
					if(StringUtil.startsWith(sColIx, "$"))
					  {
						String colName = StringUtil.substringFrom(sColIx, 1);
						colIx = this.filterModel != null ? this.filterModel.indexOfColumn(colName) : DEFAULT_COL;
					  }
					else
					  { colIx = NumberUtil.parseIntOrDefault(sColIx, 0, false); }
					String pattern = TSIniFile.unescape((String) secItems.get(i + colPos++), true);
					boolean inverted = BooleanUtil.booleanValue((String) secItems.get(i + colPos++), false);
					boolean caseSensitive = BooleanUtil.booleanValue((String) secItems.get(i + colPos++), false);

					Operator compareMode = null;
					LogicalOperator logOp = LogicalOperator.AND;
					ValueType valueType = null;
					String dateFormat = "";
					// Only LEN=8 and LEN=9 lines carry the four extra fields; five-field lines
					// keep no compare mode, AND, no value type and an empty date format.
					if(step >= LEN_STD)
  					  {
						// Empty strings count as absent here, matching what toProperties writes
						// for null values.
						String op = StringUtil.toString(ListUtil.getElementChecked(secItems, i + colPos++), true, null);
						if(op != null && op.length() > 0)
						  {
							compareMode = Operator.valueOf(op);
						  }
						String logOpStr = StringUtil.toString(ListUtil.getElementChecked(secItems, i + colPos++), true, null);
						if(logOpStr != null && logOpStr.length() > 0)
						  {
						    logOp = LogicalOperator.valueOf(logOpStr);
						  }
				        String valueTypeStr = StringUtil.toString(ListUtil.getElementChecked(secItems, i + colPos++), true, null);
						if(valueTypeStr != null && valueTypeStr.length() > 0)
						  {
						    valueType = ValueType.valueOf(valueTypeStr);
					      }
						dateFormat = StringUtil.toString(ListUtil.getElementChecked(secItems, i + colPos++), true, "");
  					  }
					// Every group creates a filter. The first becomes the chain head and takes the
					// label, and the rest are appended behind the previous one, so labels of later
					// members are read but dropped.
					TableRowFilter newFilter = new TableRowFilter(valueType, pattern, colIx, caseSensitive, inverted, compareMode, logOp, dateFormat);
					if(newFilter != null)
					  {
						if(filter == null) { filter = newFilter;
						  if(label != null && label.length() > 0)
						    {
							  filter.setLabel(label); 
							}
						  lastFilter = filter;
						}
						else { lastFilter.appendFilter(newFilter); lastFilter = newFilter; }
					  }
				  } // for

				// Filter entwickelter CascFilter zur Liste hinzufügen...
				if(filter != null) { vFilters.add(filter); }
				
			  } // while
  		  }
		// Replaces the combo list, keeping the old selection when an equal item exists in the new
		// list.
		this.setFilters(vFilters);
		
		// CascIdx verabeiten...
		String Chave = "TableFilter.CascIdx";
		final int DEFAULT = -1;
		// Only a stored index of 0 or more is applied, and selectIndex also ignores indices past
		// the end of the list.
		int idx = props.getProperty(Chave, DEFAULT);
		if(idx > DEFAULT)
  		  {
			this.selectIndex(idx);
  		  }
		
		return;
	  }
	
	
	
	
	
	//////////////////////// MapRenderer Interface-Methoden ////////////////////////
    
	@Override
	public boolean test(String message, Map<String, Object> values)
	  {
		// Treats message as property lines and loads them; values is ignored and the result is
		// always true.
		TsProperties props = TsProperties.fromLines(message);
		this.loadProperties(props);
		return true;
	  }
	
    //////////////////////// Box-Methoden //////////////////////////
    
	// Liste in Editor importieren...
	final void edit()
      {
		if(this.filterModel.getLastFilter() != null) return;		// Aktion nicht erneut aufrufen solange die vorige nicht beendet ist!
		this.filterModel.setRefreshing(true); 
        // Uses the same guard and refreshing flag as applyFilter, but starts an ApplyFilterTask on
        // this pane instead of a RowSelectTask.
        ApplyFilterTask task = new ApplyFilterTask(this);
        task.start();
      }
	
	// Auswahl-Startmethode
	public void openEditor()
	  {		
		// The editor is built and opened only on the first call; later calls leave the existing
		// editor untouched. It receives the filter model as factory, the column names, the table
		// model and, after openDialog, the current combo filters.
		if(this.editor == null)
		  {
		    this.editor = new RowFilterEditor();
		    this.editor.setFilterFactory(this.filterModel);
		    Vector colTitles = this.filterModel.getColumnNames();
		    this.editor.build(colTitles);
		    this.editor.setTableModel(this.getTableModel());
		    
		    this.editor.openDialog(this.getComponent());
		  
		    Vector v = this.getFilters();
		    this.editor.setFilters(v);
		  }
	  }
	
  	// alle Auswahlfilter aus CascCombo als Vector zurueckgeben
	public Vector getFilters()
	  {
		// Copies the combo items into a new vector, casting each to TableRowFilter; an empty combo
		// gives an empty vector.
		Vector v = new Vector();
		int n = this.filterCombo.getItemCount();
		for(int i=0; i<n; i++) { v.add((TableRowFilter)this.filterCombo.getItemAt(i)); }
		return v;
	  }

	// Auswahlfilter in der ComboBox eintragen, bisherige Auswahl beibehalten...
	public void setFilters(Vector v)
	  {
		// The new DefaultComboBoxModel selects its first item when the list is not empty; the
		// previous selection replaces it only if the combo finds it in the new list.
		Object selObj = this.filterCombo.getSelectedItem();
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(v);
		this.filterCombo.setModel(comboModel);
		if(selObj != null) this.filterCombo.setSelectedItem(selObj);
	  }
	/**
	 * Same copy as getFilters without the cast; toProperties reads this list.
	 */
	public Vector getFilterList()
	  {
		Vector v = new Vector();
		int n = this.filterCombo.getItemCount();
		for(int i=0; i<n; i++)
		  { v.add(this.filterCombo.getItemAt(i)); }
		return v;
	  }

	public void selectIndex(int idx)
	  {
		// Out-of-range indices, including -1, are ignored rather than clearing the selection.
		if(idx > -1 && idx < this.filterCombo.getItemCount()) { this.filterCombo.setSelectedIndex(idx); }
	  }
	public int getSelectedIndex()
	  { return this.filterCombo.getSelectedIndex(); }
	
	// Aktion-Startmethoden
	public void applyFilter(JTable table, Object hiddenColsIx)
      {
		// New requests are dropped, not queued, while a run is pending; the table and
		// hidden-column value are handed on to RowSelectTask.
		if(this.filterModel.getLastFilter() != null) return;		// Aktion nicht erneut aufrufen solange die vorige nicht beendet ist!
		this.filterModel.setRefreshing(true); 
		this.filterModel.clearFilter();		// bereits gesetzte Filter loeschen...
		RowSelectTask task = new RowSelectTask(this, table, hiddenColsIx);
		task.start();
      }
	
	// prueft eine Zeile gegen den Filter; ohne Filter wird true zurueckgegeben
	public boolean filterRow(TableRowFilter rx, JTable table, Vector<Object> selRow, Object hiddenColsIx)
	  {
		// A null filter accepts every row; otherwise the chain decides through evaluateRowVector.
		boolean ok = true;
		if(rx != null)
		  { ok = rx.evaluateRowVector(table, selRow, hiddenColsIx); }
		return ok;
	  }
	
	
  // Zeilenfilter anwenden
	public int[] applyCascFilter(JTable table, Object hiddenColsIx)
	  {
		System.out.println("---applyCascFilter");
		// With nothing selected the cast yields null, which is passed to filterModel.applyFilter
		// unchanged.
		TableRowFilter rf = (TableRowFilter)this.filterCombo.getSelectedItem();
		int[] aRows = this.filterModel.applyFilter(rf, table, hiddenColsIx);
		// Rows are cached before observers are told, so an observer handling apply_filter can
		// already read them through getFilteredRows.
		this.filteredRows = aRows;
		// Beobachter mit "apply_filter" benachrichtigen
		if(this.observable != null)
		  { 
			String process = "apply_filter";
			Object message = ObservableNotifier.createMessage(this, process);
			this.observable.notifyWith(message);
		  }
		return aRows;
	  }

	public TableRowFilter getSelectedFilter()
	  {
		// Falls back to the filter model's current filter when the combo has no selection.
		TableRowFilter rowFilter = (TableRowFilter)this.filterCombo.getSelectedItem();
		if(rowFilter == null)
  		  { rowFilter = this.filterModel.getCurrentFilter(); }
		return rowFilter;
  	  }
	
	
	/**
	 * Exposes the filter model's listener, a BusyIndicator, under this name; setCurrentFilter
	 * replaces it.
	 */
	public BusyIndicator getCurrentFilter()
	  {  return this.filterModel.getFilterListener(); }

	public void setCurrentFilter(BusyIndicator busyInd)
	  { this.filterModel.setFilterListener(busyInd); }

	public TableModel getTableModel()
	  { return this.filterModel.getTableModel(); }
	public void setTableModel(TableModel tableModel)
	  { this.filterModel.setTableModel(tableModel); }

	// ggf. die Tabelle tauschen...
	public void setTable(JTable tbl)
	  { this.filterModel.setTable(tbl); }

	/**
	 * Returns the cached array itself, not a copy; null before any run.
	 */
	public int[] getFilteredRows()
	  { return this.filteredRows; }

	/**
	 * Observers receive the message built in applyCascFilter after each run.
	 */
	public void addObserver(Observer o)
	  { this.observable.addObserver(o); }
	
	
	/**
	 * gibt den Namen der Instanz oder null zurück
	 */
	public String getName()
    {
	  return this.name;
    }
	/**
	 * setzt den Namen der Instanz
	 * @param name Name der Instanz
	 */
	public void setName(String name)
    {
	  this.name = name;
    }
 
}
