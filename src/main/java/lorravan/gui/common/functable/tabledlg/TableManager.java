/*
 * Builds and runs a table view inside a window pane. createComponents sets up the pane, the main
 * panel and a toolbar with an optional filter bar and reload button, and loadTable must run
 * afterwards to read the column attributes from INI text and put the table, its headers, popup
 * menu and scroll pane into that panel. Data comes in through importData, which empties the table
 * and, in online mode, fills it from readTableData according to the TABLEMODE found in the
 * parameters. exportData turns the table back into a map using the mode remembered from that
 * import. The filter bar works on a cloned model and notifies this object through update, and
 * getProperties and setProperties save and restore view settings, with table and filter settings
 * under the MISTR prefix.
 */
package lorravan.gui.common.functable.tabledlg;

import lorravan.gui.common.functable.ColumnFuncAttributes;
import lorravan.gui.common.functable.ColumnHeaderMouseAdapter;
import lorravan.gui.common.functable.DependentCellsTable;
import lorravan.gui.common.functable.EditActionListener;
import lorravan.gui.common.functable.FunctableMessages;
import lorravan.gui.common.functable.HeaderRenderer;
import lorravan.gui.common.functable.InfoTablePanel;
import lorravan.gui.common.functable.SortHeaderRenderer;
import lorravan.gui.common.functable.ServiceRegistry;
import lorravan.gui.common.functable.SortableColumnHeader;
import lorravan.gui.common.functable.TableUtil;
import lorravan.gui.common.functable.CellTooltipTable;
import lorravan.gui.common.serverutil.ServerDataLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import app.gui.FontMgr;
import app.gui.ImageMgr;
import app.gui.PropertySetRegistry;
import app.gui.GuiMessages;
import ts.gui.window.DialogUtil;
import ts.gui.window.WindowUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.windowpane.WindowPane;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.rhtable.RHTableColumnModel;
import ts.tables.sshtable.ChangeTracker;
import ts.tables.sshtable.HeaderMouseHandler;
import ts.tables.sshtable.PopupMenuMouseAdapter;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;
import ts.tables.sshtable.TableStyler;
import ts.tables.sshtable.CellRange;
import ts.tables.tablerowfilter.FilterBar;
import ts.tables.tablerowfilter.FilterPanel;
import app.util.AbstractSettings;
import app.util.ArrayUtil;
import app.util.BooleanUtil;
import app.util.ClipboardHelper;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MainArgs;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.ObservableNotifier;
import app.util.PropertyStore;
import app.util.TsProperties;
import app.util.VectorUtil;
import ts.util.inifile.TSIniFile;

/**
 * Serves as the filter bar's observer, as a property store registered by name, and as the action
 * listener of the reload button; one instance holds one table, named by the MISTR parameter.
 */
public class TableManager implements Observer, PropertyStore, ActionListener {

	/**
	 * When true, loadTable tries to read MISTR.ini from INIPATH even when no INIPATH parameter is
	 * given, before falling back to the server and to INIDATA.
	 */
	private boolean useIniFile;
	/**
	 * Set only by setName2 with a non-empty value, which also registers this instance in the
	 * PropertySetRegistry.
	 */
	private String name;	// name of this instance

	private boolean initialized = false;

	private InfoTablePanel infoPanel;
	private JScrollPane scrollPane; // of the table
	/**
	 * Created by loadTable and null until then, which is why most actions check it first.
	 */
	DependentCellsTable table;
	/**
	 * Shared registry whose table factory, table settings and edit actions carry out most row and
	 * cell operations below.
	 */
	ServiceRegistry controller = ServiceRegistry.getInstance();
	private EditActionListener helper;
	/**
	 * Server timestamp recorded after each online import.
	 */
	private long importTime;

	/**
	 * Read only by createComponents, so it must be set before that call; when false, filterPanel
	 * stays null and every filter step is skipped.
	 */
	private boolean filterEnabled = true;
	private FilterBar filterPanel;

	private JPanel mainPanel;
	private JPanel toolbar;

	/**
	 * Outer container returned by getComponent; its split pane divider position is saved and
	 * restored with the properties.
	 */
	WindowPane windowPane;
	private TableDialog owner;
	/**
	 * Column and table configuration parsed from INI text in loadTable; through
	 * getValueOrDefault(-1, col, null) it also supplies each column's key for the mode-1 import
	 * and export.
	 */
	private ColumnFuncAttributes tableAttributes;

	/**
	 * Parameters of the last loadTable call; MISTR, INIPATH and DATAPATH are always read from this
	 * map, even when another map is passed to readTableData or exportData.
	 */
	protected Map params;

	/**
	 * One menu instance, attached to the table, both headers and the scroll pane.
	 */
	private JPopupMenu popupMenu;

	/**
	 * Like filterEnabled, read only by createComponents.
	 */
	private boolean showReload = true;
	/**
	 * Filled at the end of loadTable; readTableData uses these flags as fallbacks when
	 * TABLEEDITCOLS has no value for a column, so a mode-1 import needs loadTable to have run.
	 */
	private boolean[] editableColumns;	// original editable flags of the columns

	/**
	 * Cleared at the start of every actionPerformed and set to true only after a reload-triggered
	 * importData has returned.
	 */
	protected boolean reloading;
	// - TABLEMODE of the last import
	private int tableMode;

	/**
	 * Stores the owner and the INI flag only; createComponents and then loadTable must be called
	 * before the view is usable.
	 */
	public TableManager(TableDialog owner, boolean useIniFile) {
		this.owner = owner;
		this.useIniFile = useIniFile;
	}

	public void setFilterEnabled(boolean flag) {
		filterEnabled = flag;
	}

	public void setShowReload(boolean flag) {
		showReload = flag;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Builds the empty containers that loadTable fills later: the window pane, preferred size a
	 * quarter of the screen in each direction, the main panel with BorderLayout, and the toolbar
	 * across its north edge.
	 */
	public void createComponents() {
		windowPane = new WindowPane();
		// - fraction of the screen
		Dimension dim = WindowUtil.getFractionOfScreenSize(windowPane, 0.25, 0.25);
		windowPane.setPreferredSize(dim);

		mainPanel = new JPanel(null);
		BorderLayout bLayout = new BorderLayout();
		mainPanel.setLayout(bLayout);

		// - toolbar
		toolbar = new JPanel(null);
		TableLayout tLayout = new TableLayout();
		double cSizes[] = new double[] {};
		double rSizes[] = {-2.0};
		tLayout.setHGap(0);
		tLayout.setVGap(2);
		tLayout.setSizes(cSizes, rSizes);
		toolbar.setLayout(tLayout);
		mainPanel.add(toolbar, BorderLayout.NORTH);

		// The filter bar is added to row 0 of the toolbar before the reload button, so it comes
		// first.
		if(filterEnabled) {
			filterPanel = new FilterBar();
			filterPanel.setCompact(false);
			JComponent comp = filterPanel.getPanel();
			TableLayout.addToLayout(toolbar, 0, -1.0, null, comp);
		}

		if(showReload) {
			// - add reload button
			JButton btn = new JButton();
			// The button sends the RELOAD action command to this object, and actionPerformed
			// answers it with importData(null).
			btn.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Refresh.gif"));
			btn.setActionCommand("RELOAD");
			btn.setToolTipText(GuiMessages.getInstance().Get("&Aktualisieren"));
			btn.addActionListener(this);
			// Keeps the look and feel's horizontal margins but sets top and bottom to 1 pixel;
			// skipped when no margin is set.
			Insets ins = btn.getMargin();
			if(ins != null)
				btn.setMargin(new Insets(1, ins.left, 1, ins.right));
			TableLayout.addToLayout(toolbar, 0, -2.0, null, btn);
		}
	}

	/**
	 * Returns false without creating a table when the attributes cannot be loaded. The INI text
	 * comes from the first source that gives non-null: the file MISTR.ini under INIPATH, tried
	 * only when useIniFile is set or INIPATH is non-empty, then the server through
	 * ServerDataLoader, then the INIDATA parameter.
	 */
	public boolean loadTable(Map params) {
		this.params = params;
		// - load table-attributes
		int offset = 0;
		// Attributes start with every column read-only; TABLECONFIG.GlobalModifiable can override
		// this, and per-column settings come from loadFromIni afterwards.
		tableAttributes = new ColumnFuncAttributes();
		tableAttributes.setFlags(true, false);
		tableAttributes.setEditableAll(false);
		String mistr = MapUtil.evalTo_String(this.params, "MISTR", null);
		String iniPath = MapUtil.evalTo_String(this.params, "INIPATH", null);
		String iniData = null;
		if(useIniFile || (iniPath != null && iniPath.length() > 0)) {
			String path = iniPath;
			// A null MISTR is concatenated as the text null.
			String fname = mistr + ".ini";
			// - read data from file
			iniData = IOUtil.Instance().readTextResource(path, fname, null, 0);
		}
		if(iniData == null) {
			// - fetch data from server when available
			AbstractSettings settings = (AbstractSettings)MapUtil.getInstance(this.params, "CFG_OBJECT", AbstractSettings.class, null);
			iniData = ServerDataLoader.getInstance().resolveIniPath(mistr, settings, offset);
		}
		if(iniData == null) {
			iniData = MapUtil.evalTo_String(this.params, "INIDATA", null);
		}
		// The parsed file is used here only to read GlobalModifiable; the same text is parsed
		// again by loadFromIni below.
		TSIniFile iniFile = tableAttributes.loadIni(iniData);
		if(iniFile != null) {
			TsProperties iniProps = iniFile.getSectionProperties("TABLECONFIG");
			if(iniProps.containsKey("GlobalModifiable")) {
				// The current editable default is given as the fallback value.
				boolean globalModifiable = iniProps.getProperty("GlobalModifiable", tableAttributes.isEditableDefault());
				tableAttributes.setEditableAll(globalModifiable);
			}
		}
		// On false, table and popupMenu keep their earlier values and nothing is added to the
		// window.
		if(!tableAttributes.loadFromIni(iniData)) return false;

		table = new DependentCellsTable();

		// Must come after tableAttributes is set, because createPopupMenu reads the Sortable flag
		// from it.
		JPopupMenu pop = createPopupMenu();
		popupMenu = pop;
		PopupMenuMouseAdapter mouseAdapter = new PopupMenuMouseAdapter(pop);

		// table has popup menu
		table.addMouseListener(mouseAdapter);
		TsProperties tableProps = tableAttributes.getTableConfig();

		// - installiere row header
		boolean useRH = tableProps.getProperty("UseRowHeader", true);
		// The row header is on unless TABLECONFIG sets UseRowHeader to false.
		table.setRowHeaderEnabled(useRH);
		if(table.isRowHeaderEnabled()) {
			RHTableColumnModel hmodel = new RHTableColumnModel();
			CellTooltipTable rowHdr = new CellTooltipTable(hmodel);
			table.setDefaultRenderer2(rowHdr);

			Map map = InfoTablePanel.getIconMap();
			SortHeaderRenderer headRenderer = new SortHeaderRenderer(map);
			rowHdr.setDefaultRenderer(headRenderer);
			// Row header width is the first icon width plus the pixel width of the text 99999 in
			// the configured row header font, or in the header's own font when that measure is not
			// positive. For example, a 16-pixel icon and 30 pixels of text give 46; anything below
			// 42 is raised to 42.
			int ninety_nine = 99999;
			int rowHdrW1 = InfoTablePanel.getFirstIconWidth();
			if(rowHdrW1 <= 0) rowHdrW1 = 1;

			Font font = tableAttributes != null ? tableAttributes.getRowHeaderFontOr(null) : null;
			int rowHdrW2 = tableAttributes != null ? FontMgr.Instance().getStringWidth(rowHdr, font, "" + ninety_nine) : -1;
			if(rowHdrW2 <= 0) rowHdrW2 = FontMgr.Instance().getStringWidth(rowHdr, rowHdr.getFont(), "" + ninety_nine);
			if(rowHdrW2 <= 0) rowHdrW2 = 1;
			rowHdrW1 = rowHdrW2 + rowHdrW1;
			if(rowHdrW1 < 42) rowHdrW1 = 42; // minimum
			// Only the width is derived; the height is fixed at 1.
			Dimension hdrDim = new Dimension(rowHdrW1, 1);
			rowHdr.setPreferredSize(hdrDim);
			headRenderer.refresh();
			HeaderMouseHandler rowHdrMouse = new HeaderMouseHandler(pop, false);
			rowHdr.addMouseListener(rowHdrMouse);
		}

		// column header
		TableColumnModel colModel = table.getColumnModel();
		if(colModel != null) {
			SortableColumnHeader colHeader = new SortableColumnHeader(colModel);
			// Column sorting follows TABLECONFIG.Sortable, default true, the same flag that
			// decides the sort items of the popup menu.
			colHeader.setSortable(tableProps.getProperty("Sortable", true));
			table.setTableHeader(colHeader);

			HeaderRenderer headRenderer = new HeaderRenderer(colHeader);
			colHeader.setDefaultRenderer(headRenderer);
			// Header height is one line of the configured header font, then of the header's own
			// font, and finally 1 pixel if neither gives a positive height.
			Font font = tableAttributes != null ? tableAttributes.getHeaderFontOr(null) : null;
			int lineHeight = tableAttributes != null ? FontMgr.Instance().getLineHeight(colHeader, font) : -1;
			if(lineHeight <= 0) lineHeight = FontMgr.Instance().getLineHeight(colHeader, colHeader.getFont());
			if(lineHeight <= 0) lineHeight = 1;
			Dimension hdrDim = new Dimension(1, lineHeight);
			colHeader.setPreferredSize(hdrDim);
			headRenderer.refresh();
			ColumnHeaderMouseAdapter colHdrMouse = new ColumnHeaderMouseAdapter(pop);
			colHdrMouse.setForwardEvents(false);
			colHeader.addMouseListener(colHdrMouse);
		}

		scrollPane = TableUtil.createTablePane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.addMouseListener(mouseAdapter);
		TableUtil.createCornerButton(table, scrollPane);

		// apply TableAttributes
		TableStyler.getInstance().applyProperties(table, tableAttributes.getTableConfig());
		// The scroll policy is applied to the pane created just above, so the styling has to
		// follow createTablePane.
		TableStyler.getInstance().applyScrollPolicy(table, scrollPane);
		Object values[] = tableAttributes != null ? tableAttributes.getRowValues() : null;
		controller.getTableSettings().setupTable(table, values, false);

		infoPanel = null;
		if(infoPanel != null) {
			infoPanel.setTable(table);
			infoPanel.build();
		}

		// --
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		String name = GuiMessages.getInstance().Get("&Info");
		JComponent infoComp = infoPanel != null ? infoPanel.getScrollPane() : new JLabel();
		// The main panel becomes the content under the Info title; without an info panel an empty
		// JLabel fills the info slot.
		windowPane.addContent(mainPanel, name, infoComp);

		// -- set table clone and attributes
		table.setAttributes(tableAttributes);
		// The filter bar gets the column headers and a clone of the current data model. Filtering
		// reads rows from that clone and writes the result into the visible table, and update is
		// notified when a filter is applied.
		if(filterPanel != null) {
			Vector vHdr = FilterPanel.getColumnHeaders(table);
			filterPanel.setColumnHeaders(vHdr);
			SshTableModel srcT = TableUtil.cloneModel(table.getDataModel()); // from the table
			filterPanel.bindTable(srcT, table);
			filterPanel.addObserver(this);
		}
		table.setHeaderEnabled(false);
		controller.getTableFactory().resetView(table, -1, false);
		table.selectCellRange(null, false);

		// - collect all modifiable columns
		int colCount = tableAttributes.getColumnCount();
		// Snapshot of each column's editable flag right after INI loading, kept because later
		// mode-1 imports change the attributes through setEditable.
		editableColumns = new boolean[colCount];
		for(int col = 0; col < colCount; col++)
			editableColumns[col] = tableAttributes.isEditable(-1, col);
		return true;
	}

	/**
	 * Notifies the owning dialog; does nothing when the manager was built without an owner.
	 */
	public void refreshOwner() {
		if(owner != null) owner.onTableChanged();
	}

	/**
	 * Reads tableAttributes, so it can only run after loadTable has created them. The sort and
	 * clear-sort items appear only when TABLECONFIG.Sortable is not false, and the two debug items
	 * appear only when the program was started with the -test argument.
	 */
	public JPopupMenu createPopupMenu() { // default-popup: sort/info
		JPopupMenu toolMenu = new JPopupMenu();
		// - add sortable item when enabled
		boolean sortable = tableAttributes.getTableConfig().getProperty("Sortable", true);
		if(sortable) {
			JMenuItem mitem = new JMenuItem(GuiMessages.getInstance().Get("&Sortieren"));
			mitem.addActionListener(new SortActionListener(this));
			toolMenu.add(mitem);
		}

		if(sortable) {
			JMenuItem mitem = new JMenuItem(GuiMessages.getInstance().Get("&Sortieren_aufheben"));
			mitem.addActionListener(new ClearSortActionListener(this));
			toolMenu.add(mitem);
		}

		if(infoPanel != null) {
			toolMenu.addSeparator();
			JMenuItem mitem = new JMenuItem(FunctableMessages.getInstance().Get("&Info_Ansicht"));
			mitem.addActionListener(new NodeActionListener(this));
			toolMenu.add(mitem);
		}
		if(MainArgs.Instance().hasArg("-test")) {
			toolMenu.addSeparator();
			JMenuItem mitem = new JMenuItem(">Column_Info");
			mitem.addActionListener(new ReloadActionListener(this));
			toolMenu.add(mitem);
			JMenuItem mitem2 = new JMenuItem(">InputMap");
			mitem2.addActionListener(new KeyMapDebugListener(this));
			toolMenu.add(mitem2);
		}

		return toolMenu;
	}

	/**
	 * Acts only on messages whose source is this manager's filter bar and whose text is
	 * apply_filter. The rows chosen by the filter are copied from the filter bar's model into the
	 * visible table, and then refreshRestKapFuncs is run on the table.
	 */
	@Override
	public void update(Observable obs, Object arg) {
		Map m = ObservableNotifier.asMap(arg);
		Object src = ObservableNotifier.getSource(m);
		String msg = ObservableNotifier.getMessage(m);
		if(filterPanel != null && src != null && src == filterPanel) {
			if("apply_filter".equals(msg)) { // via observable
				int[] rows = filterPanel.getFilteredRows();
				SshTableModel srcT = filterPanel.getTableModel();
				TableUtil.pasteRows(srcT, rows, table);
				tableAttributes.refreshRestKapFuncs(table);
				System.out.println("-----Table_Mgr.apply_filter.done");
			}
		}
	}

	/**
	 * Only the RELOAD command does anything; a null event returns right after reloading has been
	 * cleared.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		reloading = false;
		if(e == null) return;
		Object src = e.getSource();
		if("RELOAD".equals(e.getActionCommand())) {
			importData(null);
			reloading = true;
		}
	}

	public JComponent getComponent() {
		return windowPane;
	}

	public BasicTableAttributes getTableAttributes() {
		return tableAttributes;
	}

	public DependentCellsTable getTable() {
		return table;
	}

	/**
	 * INVERT_TB, COLUMN_CBB and VALUE are each applied only when their lookup returns non-null. As
	 * long as a filter panel exists, the filter is re-run on the table in every case, and
	 * importData relies on this to filter freshly imported rows.
	 */
	public void applyFilterSettings(Map props) {
		if(filterPanel == null) return;
		FilterPanel fPanel = filterPanel.getFilterPanel();
		if(fPanel == null) return;
		Boolean irgnoreCase = MapUtil.evalTo_Boolean(props, "INVERT_TB", null);
		if(irgnoreCase != null) fPanel.setInverted(irgnoreCase.booleanValue());
		String column = MapUtil.evalTo_String(props, "COLUMN_CBB", null);
		if(column != null)
			fPanel.setSelectedColumn(column); // set and re-arrange UI
		String filter = MapUtil.evalTo_String(props, "VALUE", null);
		if(filter != null)
			fPanel.setFilterText(filter);
		fPanel.filterRows(getTable(), null);
		int stop = 0;
	}

	/**
	 * Returns the rows to import, or null, according to TABLEMODE. MISTR is read from the stored
	 * params, but the other keys come from the map passed in, narrowed by filterByPrefix to
	 * MISTR-prefixed entries when MISTR is set.
	 */
	protected Vector readTableData(Map params) {
		Vector data = null;
		String mistr = MapUtil.evalTo_String(this.params, "MISTR", null);
		// TABLEMODE, TABLEDATA, TABLEEDITCOLS
		Map map = params;
		if(mistr != null && mistr.length() > 0)
			map = MapUtil.filterByPrefix(params, mistr + ".", false, false);
		// A missing TABLEMODE counts as 0, so a reload, which passes null, fetches the data file
		// from the server. The mode is stored even when no data results, and exportData later
		// chooses its format from it.
		int tabMode = MapUtil.getInt(map, "TABLEMODE", 0);
		tableMode = tabMode; // remember for export
		// Mode 1: TABLEDATA is tab text parsed into a map from each column key to that column's
		// values. The arrays are collected in column order and transposed into rows, so columns A
		// and B with [1,2] and [x,y] become rows [1,x] and [2,y].
		if(tabMode == 1 && tableAttributes != null) {
			// - get data from properties
			String text = MapUtil.evalTo_String(map, "TABLEDATA", null);
			List l = ClipboardHelper.getInstance().parseTable(text, 1);
			Map map2 = ClipboardHelper.getInstance().listToMap(l); // expand tuples into a map
			// - extract values for all columns in the table
			List colVec = new ArrayList();
			int cols = tableAttributes.getColumnCount();
			for(int col = 0; col < cols; col++) {
				String value = tableAttributes.getValueOrDefault(-1, col, null);
				colVec.add((Object[])map2.get(value));
			}
			// - retrieve data as an array and rotate to a ROW based Vector
			List vals = ListUtil.transposeArrays(colVec, true);
			data = VectorUtil.toVector(vals);

			text = MapUtil.evalTo_String(map, "TABLEEDITCOLS", null);
			l = ClipboardHelper.getInstance().parseTable(text, 1);
			map2 = ClipboardHelper.getInstance().listToMap(l); // expand tuples into a map
			// - extract values for all columns in the table
			colVec = new ArrayList();
			int cols2 = tableAttributes.getColumnCount();
			for(int col = 0; col < cols2; col++) {
				String value = tableAttributes.getValueOrDefault(-1, col, null);
				colVec.add((Object[])map2.get(value));
			}
			List rows2 = ListUtil.transposeArrays(colVec, true);
			// TABLEEDITCOLS is parsed the same way; its first transposed row holds one editable
			// flag per column, and a column without a usable flag gets the flag saved by
			// loadTable.
			Object[] editColFlags = (Object[])ListUtil.getElementChecked(rows2, 0);
			for(int col = 0; col < cols2; col++) {
				boolean modifiable = BooleanUtil.booleanValue(ArrayUtil.getElement(editColFlags, col), editableColumns[col]);
				tableAttributes.setEditable(modifiable, -1, col);
			}
			int stop = 0;
		} else if(tabMode == 2 && tableAttributes != null) { // DATAVEC
			data = MapUtil.getVector(map, "DATAVEC", null);
		} else if(tabMode == 0) {
			// - fetch the data file via the server
			String iniPath = MapUtil.evalTo_String(this.params, "INIPATH", null);
			// Mode 0 asks the server to run FTP.GET on a tab-delimited file and converts the
			// returned table into rows.
			String path = MapUtil.evalTo_String(this.params, "DATAPATH", null);
			if(path == null) path = "";
			int offset = 0;
			if(path != null) {
				String func = "FUNC";
				TsProperties flds = new TsProperties();
				flds.setProperty("CALC", "FTP.GET");
				// For DATAPATH d and MISTR A the file is d/A_Data.txt; with no DATAPATH it becomes
				// /A_Data.txt.
				flds.setProperty("PARA0", path + "/" + mistr + "_Data.txt");
				flds.setProperty("PARA1", "\t"); // field-delimiter
				Hashtable ht = ServerDataLoader.getInstance().callFunction(func, flds.getProperties());
				data = ServerDataLoader.getInstance().toVector(ht);
				int rows = 1;
			}
		}
		return data;
	}

	/**
	 * Returns false only when there is no table or no attributes. All rows and any open editor are
	 * removed first, so the table ends up empty when offline or when no data arrives. Sorting is
	 * switched on around the row removal and insertion and then restored. Online, the rows are
	 * appended, prepared through ColumnFormatter and pasted from cell 0,0. Unless CLEAR.ERRORS is
	 * false, the view is reset at the end.
	 */
	public boolean importData(Map params) {
		System.out.println("-----Table_Mgr.importData");
		boolean online = MainArgs.Instance().isOnlineMode();
		if(table == null) return false;
		if(table.getAttributes() == null) return false;
		boolean sorted = table.isSortEnabled();
		table.setSortEnabled(true);
		boolean all = true;
		controller.getTableFactory().removeRows(table, null, true, all);
		table.removeEditor();
		table.setSortEnabled(sorted);
		if(online) {
			Vector data = readTableData(params);
			if(data != null && data.size() > 0) {
				SshTableModel model = table.getDataModel();
				if(model != null) {
					boolean sortEnabled = table.isSortEnabled();
					table.setSortEnabled(true);
					boolean append = true;
					int rows = data.size();
					controller.getTableFactory().addRows(table, rows, append);

					// - ROW based paste with conversion
					Vector rowCopy = VectorUtil.copyList(data, false); // to be modified
					ColumnFormatter helper = new ColumnFormatter(this);
					helper.setRows(rowCopy);
					model.pasteVectorTransposedSimple(rowCopy, 0, 0);
					int maxHeight = model.getTotalHeight();
					model.setBusy(false);
					table.refreshAttributes();
					table.setSortEnabled(sortEnabled);
				}
			}
		}

		controller.getTableFactory().resetView(table, -1, false);
		table.selectCellRange(null, true);

		// The filter bar's clone has to be rebuilt after each import; otherwise applying a filter
		// would paste rows of the earlier data back into the table.
		if(filterPanel != null) {
			SshTableModel srcT = TableUtil.cloneModel(table.getDataModel()); // from the table
			filterPanel.bindTable(srcT, table);
			applyFilterSettings(null);
		}
		if(online)
			importTime = ServerDataLoader.getInstance().getTimestamp(true);
		if(MapUtil.evalTo_boolean(params, "CLEAR.ERRORS", true))
			resetView();
		tableAttributes.refreshRestKapFuncs(table);
		return true;
	}

	/**
	 * Returns null when there is no table or model, and for any remembered tableMode other than 0
	 * or 1. Mode 1 mirrors the mode-1 import: rows rebuilt through ColumnFormatter go out as tab
	 * text under TABLEDATA. Mode 0 returns the properties of the selected row, keys only when
	 * KEYS_ONLY is true. With USE_MI_PREFIX true and MISTR set, the keys are passed through
	 * TsProperties.withAffix with MISTR followed by a dot.
	 */
	public Map exportData(Map params) {
		Map map = null;
		if(table == null || table.getDataModel() == null) return map;
		if(tableMode == 1 && tableAttributes != null) {
			TsProperties props = new TsProperties();
			ArrayList colVec = new ArrayList();
			int cols = tableAttributes.getColumnCount();
			for(int col = 0; col < cols; col++)
				colVec.add(tableAttributes.getValueOrDefault(-1, col, null));
			SshTableModel model = table.getDataModel();
			model.getColumnsAsArrays(null);
			Vector rows = model.getAllRows();
			// - get data from table-model
			ColumnFormatter helper = new ColumnFormatter(this);
			Vector skippedCols = new Vector();
			rows = helper.buildRows(tableAttributes, rows, null, skippedCols);
			Vector rows2 = VectorUtil.copyList(rows, false);

			// - assemble tab-separated position based data
			props.setProperty("TABLEDATA", ClipboardHelper.getInstance().toTabText(rows2, 1));
			// Each column adds a pair of its key and its editable flag as text, the layout that
			// readTableData reads back from TABLEEDITCOLS.
			ArrayList edit = new ArrayList();
			cols = tableAttributes.getColumnCount();
			for(int col = 0; col < cols; col++) {
				String value = tableAttributes.getValueOrDefault(-1, col, null);
				String editable = BooleanUtil.toString(tableAttributes.isEditable(-1, col));
				edit.add(new Object[] {value, editable});
			}
			props.setProperty("TABLEEDITCOLS", ClipboardHelper.getInstance().toTabText(edit, 1));
			boolean withMiPrefix = MapUtil.evalTo_boolean(params, "USE_MI_PREFIX", false);
			TsProperties props2 = props;
			if(withMiPrefix) {
				String mistr = MapUtil.evalTo_String(this.params, "MISTR", null);
				if(mistr != null && mistr.length() > 0)
					props2 = TsProperties.withAffix(props, mistr + ".", false);
			}
			map = props2.toHashMap();
			int stop = 0;
		} else if(tableMode == 0) {
			boolean withMiPrefix = MapUtil.evalTo_boolean(params, "USE_MI_PREFIX", false);
			boolean keysOnly = MapUtil.evalTo_boolean(params, "KEYS_ONLY", false);

			// - properties of the selected row
			int row = table.getSelectedRow();
			// getSelectedRow returns -1 when no row is selected, and that value is passed on
			// unchanged.
			TsProperties props = TableAttributeHelper.collectRowProperties(table.getAttributes(), table, row, keysOnly);
			TsProperties props2 = props;
			if(withMiPrefix) {
				String mistr = MapUtil.evalTo_String(this.params, "MISTR", null);
				if(mistr != null && mistr.length() > 0)
					props2 = TsProperties.withAffix(props, mistr + ".", false);
			}
			map = props2 == null ? null : props2.toHashMap();
		}
		return map;
	}

	/**
	 * Asks only when the table has rows, and an empty table is reset directly. Answer index 0
	 * counts as confirmation, after which the table settings load their defaults and the view is
	 * reset.
	 */
	public void confirmAndReset() {
		if(table != null) {
			boolean confirmed = true;
			if(table.getRowCount() > 0) {
				Icon warnIcon = DialogUtil.getWarningIcon();
				String msg = FunctableMessages.getInstance().Get("&Datei_oeffnen");
				String[] hdr = {FunctableMessages.getInstance().Get("&Nicht_exportierte_Aenderungen_gehen_verloren"),
						GuiMessages.getInstance().Get("&Fortfahren?")};
				confirmed = DialogUtil.askConfirmWithIconAndTexts(table, warnIcon, msg, hdr) == 0;
			}
			if(confirmed) {
				controller.getTableSettings().loadDefaults(table);
				resetView();
			}
		}
	}

	public void clearTable() {
		controller.getTableSettings().open(table, null);
	}

	/**
	 * Any open cell editor is cancelled before the move; nothing happens when the table has no
	 * ChangeTracker.
	 */
	public void moveRowsUp() {
		if(table != null) {
			ChangeTracker helper = table.getHelper();
			if(helper != null) {
				table.cancelEditing();
				helper.moveUp(table.getDataModel());
			}
		}
	}

	public void moveRowsDown() {
		if(table != null) {
			ChangeTracker helper = table.getHelper();
			if(helper != null) {
				table.cancelEditing();
				helper.moveDown(table.getDataModel());
			}
		}
	}

	/**
	 * The four insert and append methods differ only in the first two flags passed to moveCursor:
	 * (true,false) above, (false,false) below, (false,true) append and (true,true) above and
	 * below.
	 */
	public void insertRowAbove() {
		controller.getEditActions().moveCursor(table, null, true, false, false);
	}

	public void insertRowBelow() {
		controller.getEditActions().moveCursor(table, null, false, false, false);
	}

	public void appendRow() {
		controller.getEditActions().moveCursor(table, null, false, true, false);
	}

	public void insertRowAboveAndBelow() {
		controller.getEditActions().moveCursor(table, null, true, true, false);
	}

	public void resetRowRange() {
		controller.getEditActions().selectCells(table, null, -1, -1, false);
	}

	public void clearCells() {
		controller.getEditActions().clearCells(table, null, false);
	}

	public void removeAllRows() { // not confirmed!
		controller.getEditActions().showPopup((SShTable)table, null);
	}

	public void importDefaultData() {
		importData(null);
	}

	public void exportDefaultData() {
		exportData(null);
	}

	/**
	 * Acts only when a row is selected and the user confirms. The new selection starts one row
	 * above the first removed row, never below 0, and ends at the old selection's end row and
	 * column; for example, removing from row 4 makes the new range start at row 3. If either range
	 * is null, the selection is left as it is.
	 */
	public void removeSelectedRows() {
		if(table != null && table.getRowCount() > 0 && table.getSelectedRow() > -1) {
			String item = FunctableMessages.getInstance().Get("&Menu.Table.RemoveRows");
			if(DialogUtil.askConfirm(table, item) == 0) {
				CellRange oldSel = table.getSelectionRange(); // store for reset after delete
				CellRange range = controller.getTableFactory().removeRows((SShTable)table, null, true, false);
				int endRow, endCol;
				if(oldSel == null || range == null) return;
				int rowCount = table.getRowCount();
				int row = range.getRow() - 1;
				if(row < 0) row = 0;
				endRow = oldSel.getEndRow();
				endCol = oldSel.getEndColumn();
				CellRange newSel = new CellRange(row, row, endRow, endCol);
				table.selectCellRange(newSel, false);
			}
		}
	}

	/**
	 * Confirmation is asked only when rows exist; then all rows are removed, 25 rows are created,
	 * the selection is cleared and the view reset.
	 */
	public void newTable() {
		if(table != null) {
			boolean confirmed = true;
			if(table.getRowCount() > 0) {
				Icon icon = DialogUtil.getWarningIcon();
				String intro = FunctableMessages.getInstance().Get("&Tabelle_Neu");
				String[] warning = {FunctableMessages.getInstance().Get("&Nicht_exportierte_Aenderungen_gehen_verloren"), GuiMessages.getInstance().Get("&Fortfahren?")};
				confirmed = DialogUtil.askConfirmWithIconAndTexts(table, icon, intro, warning) == 0;
			}
			if(confirmed) {
				controller.getTableFactory().removeRows((SShTable)table, null, true, true);
				controller.getTableFactory().createRows(table, 25, true);
				table.selectCellRange(null, false);
				resetView();
			}
		}
	}

	/**
	 * Same confirmation as newTable, but leaves the table with no rows.
	 */
	public void deleteTable() {
		if(table != null) {
			boolean confirmed = true;
			if(table.getRowCount() > 0) {
				Icon icon = DialogUtil.getWarningIcon();
				String intro = FunctableMessages.getInstance().Get("&Tabelle_Loeschen");
				String[] warning = {FunctableMessages.getInstance().Get("&Nicht_exportierte_Aenderungen_gehen_verloren"), GuiMessages.getInstance().Get("&Fortfahren?")};
				confirmed = DialogUtil.askConfirmWithIconAndTexts(table, icon, intro, warning) == 0;
			}
			if(confirmed) {
				controller.getTableFactory().removeRows((SShTable)table, null, true, true);
				resetView();
			}
		}
	}

	/**
	 * Each call sorts the selected column in the opposite direction to the header's current one,
	 * so repeated calls alternate; with no selected column, -1 is passed as the index.
	 */
	public void toggleSortColumn() { // SELECTED column in the TABLE
		if(table != null) {
			int col = table.getSelectedColumn(); // in TABLE coordinates
			JTableHeader header = table.getTableHeader();
			if(header instanceof SortableColumnHeader) {
				SortableColumnHeader sHeader = (SortableColumnHeader)header;
				if(sHeader.isSortingEnabled()) {
					sHeader.sortByColumn(col, !sHeader.isSortAscending()); // toggle
					sHeader.repaint();
				}
			}
		}
	}

	/**
	 * Sort column -1 removes the current sort; sortable is switched off around the repaint and on
	 * again, so the header stays sortable afterwards.
	 */
	public void resetSorting() {
		if(table != null) {
			JTableHeader header = table.getTableHeader();
			if(header instanceof SortableColumnHeader) {
				SortableColumnHeader sHeader = (SortableColumnHeader)header;
				if(sHeader.isSortingEnabled()) {
					sHeader.setSortColumn(-1);
					sHeader.setSortable(false);
					sHeader.repaint();
					sHeader.setSortable(true);
				}
			}
		}
	}

	public void refreshTable(boolean onlyMV) {
		controller.getTableFactory().insertRows(table, null, -1, -1, onlyMV);
	}

	public void removeSelection() {
		controller.getEditActions().copyRows(table, null, false);
	}

	// ---
	public void resetView() { // after new table or new file to be imported
		if(infoPanel != null)
			infoPanel.clearErrors();
		if(table != null)
			table.clearCellFormat();
		// windowPane is used without a null check, so createComponents must have run before any
		// reset.
		windowPane.setInfoVisible(false);
	}

	/**
	 * For an empty table with no column given, column 0 is used and shift is ignored, and the
	 * selection is cleared afterwards. Otherwise the new range starts at the row and column that
	 * duplicateRows returns and ends at the earlier selection's end; if either range is null, the
	 * selection stays as it is.
	 */
	public void selectRows(int row, int col, boolean shiftPressed) {
		if(table != null) {
			int rows = table.getRowCount();
			if(col < 0 && rows < 1) {
				col = 0;
				shiftPressed = false;
			}
			CellRange sel = table.getSelectionRange();
			CellRange range = controller.getTableFactory().duplicateRows(table, row, col, shiftPressed, true);
			if(rows < 1) {
				table.selectCellRange(null, false);
			} else {
				if(sel == null || range == null) return;
				row = range.getRow();
				col = range.getColumn();
				int endRow = sel.getEndRow();
				int endCol = sel.getEndColumn();
				CellRange newSel = new CellRange(row, col, endRow, endCol);
				table.selectCellRange(newSel, false);
			}
		}
	}

	// --- properties
	@Override
	public TsProperties getProperties() {
		// Table and filter settings are stored under the MISTR prefix, and a null MISTR gives the
		// prefix "null.". Info panel settings and SplitPane.DividerPos are stored without a
		// prefix.
		String mistr = MapUtil.evalTo_String(this.params, "MISTR", null);
		TsProperties props = new TsProperties();
		if(table != null) {
			props.putAllWithPrefix(mistr + ".", table.getProperties());
		}
		if(infoPanel != null)
			props.putAll(infoPanel.getProperties());
		if(windowPane != null && windowPane.getSplitPane() != null) {
			int dividerPos = windowPane.getSplitPane().getDividerLocation();
			props.setProperty("SplitPane.DividerPos", "" + dividerPos);
		}
		if(filterPanel != null)
			props.putAllWithPrefix(mistr + ".", filterPanel.getSettings()); // prefix filter as well !
		return props;
	}

	@Override
	public void setProperties(TsProperties props) {
		// Reverses getProperties: the MISTR subset goes to both the table and the filter bar and
		// the full set to the info panel, while a missing divider position, read as -1, leaves the
		// split pane unchanged.
		String mistr = MapUtil.evalTo_String(this.params, "MISTR", null);
		if(props != null) {
			if(table != null) {
				table.setProperties(props.subsetStartingWith(mistr + ".", false, true));
			}
			if(infoPanel != null)
				infoPanel.setProperties(props);
			if(windowPane != null && windowPane.getSplitPane() != null) {
				int dividerPos = NumberUtil.parseInt(props.getProperty("SplitPane.DividerPos", null), -1);
				if(dividerPos > -1) {
					windowPane.getSplitPane().setDividerLocation(dividerPos);
				}
			}
			if(filterPanel != null)
				filterPanel.loadProperties(props.subsetStartingWith(mistr + ".", false, true));
		}
	}

	// --- interface PropertyStore
	@Override
	public void setName2(String name) {
		// Null or empty names are ignored, so the instance stays unregistered and getName2 keeps
		// its earlier value.
		if(name != null && name.length() > 0) { // register this table view...
			this.name = name;
			PropertySetRegistry.getInstance().register(name, this);
		}
	}

	@Override
	public String getName2() {
		return name;
	}
}
