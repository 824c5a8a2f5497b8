package selrotia.diag.catedittable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import app.gui.StyledMenuItem;
import app.gui.TSGuiUtil;
import app.gui.border.SingleBevelBorder;
import ts.gui.ui.CustomTabbedPaneUI;
import ts.tables.table.TableUtils;
import app.util.BooleanUtil;
import app.util.JavaVersion;
import app.util.StringUtil;
import ts.util.ptypes.IntHashtable;

import selrotia.CategoryMessages;
import selrotia.CategoryShortNames;
import selrotia.IdProperty_Array;
import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Graph_NZ;
import selrotia.SelroTia_Version_Mgr;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.diag.graphedit.GraphEditUtil;
import selrotia.util.IconTabPane;

/**
*<PRE>
* Base class for a tabbed pane holding one category edit table per tab.
*
* Extends {@code IconTabPane}.
* </PRE>
*/
public abstract class GraphEditTabbedPane extends IconTabPane
	implements MouseListener, ChangeListener, TableModelListener
{

	public static final boolean DEBUG = false;

	/**
	 * DB connection.
	 */
	public SelroTia_DB_Connect dbConnect;

	/**
	 * Hält für die Tabellen-Titel die Schlüssel-Namen, zB<BR>
	 * Instruktion->GRAPH.INSTRUKTION<BR>
	 * Argument->GRAPH.ARGUMENT
	 */
	protected Map keyByTitle = new HashMap();

	/**
	 * Kategorie-Action, die den Tabellen der Tabs zugewiesen wird.
	 */
	protected ButtonAction category;

	/**
	 * leading ini-label text section
	 */
	protected String prefix = "GRAPH.";

	/**
	 * flag for extended functionality:<BR>
	 * extends popup menus to include enabled-flag manipulation.
	 */
	protected boolean extendedMenus = true;

	/**
	 * The font instance for tab labels.
	 */
	protected static Font tabFont;

	/**
	 * Sets the tab UI and layout, creates the tabs by calling {@link #initTabs()}
	 * and, for the editor, registers the popup mouse listener.
	 */
	public final void initialize(boolean addMousePopupListener)
	{
		// The custom UI must be set before the layout policy and placement, since the policy check
		// in the reflective branch below reads back the scroll layout.
		this.setUI(new CustomTabbedPaneUI());
		this.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		this.setTabPlacement(SwingConstants.LEFT);

		this.setPreferredSize(new Dimension(380, 290));
		// The tab font is static and loaded once, so every pane created later shares the font of
		// the first one.
		if (tabFont == null)
			tabFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		this.setFont(tabFont);
		this.addChangeListener(this);
		// Tabs are created only after the change listener is registered, so selecting the first
		// tab during creation already reaches stateChanged.
		initTabs();
		boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
		if (addMousePopupListener && isEDITOR) {
			GraphEditTabbedPane tabbedPane = this;

			String java_version = System.getProperty("java.version");
			System.out.println("java_version=" + java_version);
			// On runtimes before 1.5 with the scroll tab layout, mouse events on the tabs go to an
			// inner tab panel and not to this pane, so a listener on the pane would never see
			// popup clicks.
			boolean addTableMouseForwarder =
				!JavaVersion.isAtLeast("1.5") && tabbedPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT;

			if (addTableMouseForwarder) {
				System.out.println("TabbedPane.addMouseListener fixed <<<<");
				try {
					// reach the private tab panel of the scroll layout to receive its mouse events
					final BasicTabbedPaneUI ui = (BasicTabbedPaneUI) tabbedPane.getUI();

					// Reflection on the private fields of BasicTabbedPaneUI; any failure is only
					// printed, and the pane then has no popup listener at all.
					Field ftabScroller = BasicTabbedPaneUI.class.getDeclaredField("tabScroller");
					ftabScroller.setAccessible(true);

					final Object tabScroller = ftabScroller.get(ui);

					Field ftabPanel = tabScroller.getClass().getDeclaredField("tabPanel");
					ftabPanel.setAccessible(true);
					JComponent tabPanel = (JComponent) ftabPanel.get(tabScroller);

					// Only one of the two listeners is ever installed, either the forwarder on the
					// tab panel or this pane itself, never both.
					tabPanel.addMouseListener(new TableMouseForwarder(this, tabbedPane));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("TabbedPane.addMouseListener standard");
				tabbedPane.addMouseListener(this);
			}
		}
		// Tab creation may have moved lastSelectedIndex; resetting it to 0 makes the first tab the
		// one whose editing is stopped on the next selection change.
		this.lastSelectedIndex =
			0;
	}

	/**
	 * <p>to implement by the derived classes.</p>
	 *
	 * Creates the category tabs.
	 */
	protected abstract void initTabs();

	/**
	 * <ul><li>create table according to mode</li>
	 * <li>create scroll pane</li>
	 * <li>create panel with northern title</li>
	 * <li>add component to tabbed pane</li>
	 * <li>associate key with table and tab</li>
	 * </ul>
	 *
	 * @param key   to retrieve title and to identify the tab
	 * @param mode  see {@link CategoryEditTable#initEditTable}
	 * @param addTabMarker passed to {@link CategoryEditTable#initEditTable}
	 */
	protected void addTableTab(String key, int mode, boolean addTabMarker)
	{
		CategoryEditTable editTable = new CategoryEditTable(key);
		editTable.initEditTable(mode, addTabMarker, null, null, null);

		// Create the scroll pane and add the editTable to it.
		JScrollPane scrollPane = new JScrollPane(editTable);

		// The long title from the ".TXT" message is the map key, so two tabs whose titles resolve
		// to the same text would overwrite each other in keyByTitle.
		String title = CategoryMessages.getInstance().Get(key + ".TXT");
		this.keyByTitle.put(title, key);

		// build panel and add scrollpane
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		JLabel panelLabel = new JLabel(title);
		panelLabel.setOpaque(true);
		panelLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
		panelLabel.setBackground(UIManager.getColor("Table.selectionBackground"));
		panelLabel.setBorder(new SingleBevelBorder(1));
		panelLabel.setHorizontalAlignment(JLabel.CENTER);
		panelLabel.setFont(tabFont);
		panel.add(panelLabel, BorderLayout.NORTH);

		// add listener
		editTable.getModel().addTableModelListener(this);

		editTable.helper = this.category;

		String shortTitle = CategoryMessages.getInstance().Get(key + ".KTXT");
		// The short ".KTXT" text becomes the tab label, while the long title is used as the
		// tooltip and the panel header.
		this.addTab(GraphEditUtil.joinStrings(new String[]{shortTitle}, 1), null, panel, title);

		final String sKey = key;
		// Both associations use the same key and the index of the tab just added, so they must run
		// after addTab and before any further tab is added.
		putComponent(sKey, editTable);
		registerTitle(sKey, getTabCount() - 1);

	}

	/**
	 * Adds the tab for the row heights.
	 */
	protected void addRowHeightsTab(boolean addTabMarker)
	{
		String key = "ROWHEIGHTS";
		int mode = 2;
		CategoryEditTable editTable = new CategoryEditTable(key);
		// The addTabMarker argument only changes the title here; the table itself is always
		// initialized with the marker flag set to true.
		editTable.initEditTable(mode, true, null, null, null);

		// Create the scroll pane and add the editTable to it.
		JScrollPane scrollPane = new JScrollPane(editTable);

		final String sqrCharDot = "\u25aa";
		final String discCharDot = "\u2022";
		String title =
			SelroTiaMsg.Instance().Get("&Rollenhoehe");
		if (addTabMarker) {
			// With the marker, "Rollenhoehe" becomes the disc character, a space, then the text;
			// the title key in keyByTitle includes that prefix.
			title = discCharDot + " " + title;
		}
		this.keyByTitle.put(title, key);

		// build panel and add scrollpane
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		JLabel panelLabel = new JLabel(title);
		panelLabel.setOpaque(true);
		panelLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
		panelLabel.setBackground(UIManager.getColor("Table.selectionBackground"));
		panelLabel.setBorder(new SingleBevelBorder(1));
		panelLabel.setHorizontalAlignment(JLabel.CENTER);
		panelLabel.setFont(tabFont);
		panel.add(panelLabel, BorderLayout.NORTH);

		// add listener
		editTable.getModel().addTableModelListener(this);

		editTable.helper = this.category;

		String tabTitle = SelroTiaMsg.Instance().Get("&Rollenhoehe");
		if (addTabMarker) {
			tabTitle = discCharDot + " " + tabTitle;
		}
		this.addTab(GraphEditUtil.joinStrings(new String[]{tabTitle}, 1), null,
		            panel,
		            title);

		final String sKey = key;
		putComponent(sKey, editTable);
		registerTitle(sKey, getTabCount() - 1);
	}

	/**
	 * Adds the tab for the row colors.
	 */
	protected void addRowColorsTab
		(String sqlColumns_section)
	{
		String key = "ROWCOLORS";
		int mode = 4;
		CategoryEditTable editTable = new CategoryEditTable(key);
		editTable.initEditTable(mode, true, sqlColumns_section, null, null);

		// Create the scroll pane and add the editTable to it.
		JScrollPane scrollPane = new JScrollPane(editTable);

		String title = SelroTiaMsg.Instance().Get("&Rollenfarbe");
		this.keyByTitle.put(title, key);

		// build panel and add scrollpane
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		JLabel panelLabel = new JLabel(title);
		panelLabel.setOpaque(true);
		panelLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
		panelLabel.setBackground(UIManager.getColor("Table.selectionBackground"));
		panelLabel.setBorder(new SingleBevelBorder(1));
		panelLabel.setHorizontalAlignment(JLabel.CENTER);
		panelLabel.setFont(tabFont);
		panel.add(panelLabel, BorderLayout.NORTH);

		// add listener
		editTable.getModel().addTableModelListener(this);

		editTable.helper = this.category;

		String tabTitle = SelroTiaMsg.Instance().Get("&Rollenfarbe");
		this.addTab(GraphEditUtil.joinStrings(new String[]{tabTitle}, 1), null,
		            panel,
		            title);

		final String sKey = key;
		putComponent(sKey, editTable);
		registerTitle(sKey, getTabCount() - 1);
	}

	/**
	 * Adds the targets tab.
	 *
	 * @return the index of the new tab
	 */
	public int addTargetsTab
		(String editTable_key)
	{
		int tabIndex = -1;

		NamedLabel inplaceLabel_0 = new NamedLabel(null);
		NamedButton inplaceButton_0 = new NamedButton(null);
		// The preferred height of the inplace button is computed here but not used further in this
		// method.
		int tabHeight = inplaceButton_0.getPreferredSize().height;

		final int mode = 6;
		boolean tabMarker = true;

		CategoryEditTable editTable = new PropertyCacheTable(editTable_key);
		editTable.initEditTable(
			mode, tabMarker, null, inplaceLabel_0, inplaceButton_0);

		// Create the scroll pane and add the editTable to it.
		JScrollPane scrollPane = new JScrollPane(editTable);

		String title = SelroTiaMsg.Instance().Get("&ziele.Ziele");
		this.keyByTitle.put(title, editTable_key);

		// build panel and add scrollpane
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		JLabel panelLabel = new JLabel(title);
		panelLabel.setOpaque(true);
		panelLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
		panelLabel.setBackground(UIManager.getColor("Table.selectionBackground"));
		panelLabel.setBorder(new SingleBevelBorder(1));
		panelLabel.setHorizontalAlignment(JLabel.CENTER);
		panelLabel.setFont(tabFont);
		panel.add(panelLabel, BorderLayout.NORTH);

		// add listener
		editTable.getModel().addTableModelListener(this);

		// This tab sets the shared prefix and turns off extendedMenus for the whole pane, not only
		// for this tab, so it affects popup menus and loadRows enabled flags.
		this.prefix = "GRAPH.";
		this.extendedMenus = false;

		editTable.helper =
			new KezaButtonAction(this, prefix, "GRAPH.CATEGORY.");

		final String sKey = editTable_key;

		this.addTab(GraphEditUtil.joinStrings(new String[]{title}, 1), null,
		            panel,
		            title);

		putComponent(sKey, editTable);
		tabIndex = getTabCount() - 1;
		registerTitle(sKey, tabIndex);
		return tabIndex;
	}

	/**
	 * Adds the role tab.
	 *
	 * @return the index of the new tab
	 */
	public int addRoleTab
		()
	{
		int tabIndex = -1;

		String editTable_key = "GRAPH.ROLLE";

		final int sqlColumns_mode = 5;

		boolean tabMarker = true;

		RowModelTable editTable = new RowModelTable(editTable_key);
		editTable.initEditTable(
			sqlColumns_mode, tabMarker, null, null, null);
		// Column 2 is drawn by the primary model and edited by the secondary model; the row height
		// follows the renderer component so the role cells are not clipped.
		int roleColumn = 2;
		editTable.renderers.put(roleColumn, new TableCellRenderer[]{editTable.primaryModel, null});
		editTable.editors.put(roleColumn, new TableCellEditor[]{editTable.secondaryModel, null});
		editTable.setRowHeight(editTable.primaryModel.panel.getPreferredSize().height);

		// Create the scroll pane and add the editTable to it.
		JScrollPane scrollPane = new JScrollPane(editTable);

		// Unlike addTableTab, the short ".KTXT" text serves as both the title and the tab label.
		String title =
			CategoryMessages.getInstance().Get(editTable_key + ".KTXT");
		this.keyByTitle.put(title, editTable_key);

		// build panel and add scrollpane
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		JLabel panelLabel = new JLabel(title);
		panelLabel.setOpaque(true);
		panelLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
		panelLabel.setBackground(UIManager.getColor("Table.selectionBackground"));
		panelLabel.setBorder(new SingleBevelBorder(1));
		panelLabel.setHorizontalAlignment(JLabel.CENTER);
		panelLabel.setFont(tabFont);
		panel.add(panelLabel, BorderLayout.NORTH);

		// add listener
		editTable.getModel().addTableModelListener(this);

		this.prefix = "GRAPH.";
		// This re-enables extendedMenus for the whole pane, so the last of addTargetsTab and
		// addRoleTab to run decides the menu set.
		this.extendedMenus = true;

		editTable.helper =
			new KezaButtonAction(this, prefix, "GRAPH.CATEGORY.");

		final String sKey = editTable_key;

		this.addTab(GraphEditUtil.joinStrings(new String[]{title}, 1), null,
		            panel,
		            title);

		putComponent(sKey, editTable);
		tabIndex = getTabCount() - 1;
		registerTitle(sKey, tabIndex);
		return tabIndex;
	}

	/**
	 * <P>Load the category tables from arg.</P>
	 *
	 * <UL><LI>disable the tabs listed by {@code SelroTia_Graph_NZ}</li>
	 * <li>clear all tables</li>
	 * <li>fill the tables from the property values</li>
	 * </UL>
	 *
	 * @param tabbedProps the tab properties
	 *
	 * @see #getTableProperties()
	 */
	public void loadProperties
		(final Properties tabbedProps, boolean iconTitles)
	{
		// A null argument is treated as empty properties, so all tables are still cleared and the
		// disabled tabs are still applied.
		Properties props =
			tabbedProps != null
			? tabbedProps
			: new Properties();

		IconTabPane iTabbedPane =
			this;
		if (iconTitles) {
			iTabbedPane.resetTitles();
		}

		// If a tab icon was set, it is cleared first and given back below only to tabs that
		// receive data.
		boolean addIcon =
			iTabbedPane.getTabIcon() != null;
		if (addIcon) {
			iTabbedPane.setAllIcons((Icon) null);
		}

		SelroTia_Graph_NZ.Instance().prepareGraphNZ(props);
		Iterator ii =
			SelroTia_Graph_NZ.Instance().categoryIterator();
		// Disabled keys without a matching tab are skipped; tabs are never re-enabled here, only
		// disabled.
		while (ii.hasNext()) {
			String tabName =
				(String) ii.next();
			int tabPos =
				iTabbedPane.indexOfTitle(tabName);
			if (tabPos > -1) {
				iTabbedPane.setEnabledAt(tabPos, false);
			}
		}
		iTabbedPane.repaint();

		CategoryEditTable editTable;

		IdProperty_Array idProps =
			new IdProperty_Array();

		List<CellData> tableData = new ArrayList<CellData>();

		int tabCount =
			getTabCount();
		for (int tabPos = 0; tabPos < tabCount; tabPos++) {
			String key =
				iTabbedPane.titleForIndex(tabPos);

			editTable =
				(CategoryEditTable)
					iTabbedPane.componentByTitle(key);

			if (editTable != null) {
				// Every table is emptied before its property is looked up, so a tab without a
				// value in props ends up empty, not with old rows.
				editTable.setRows(null, true);
			} else {
				continue;
			}

			String tabLine_def =
				props.getProperty(key, null);
			if (tabLine_def == null || tabLine_def.length() <= 0) {
				continue;
			}
			if (addIcon) {
				int iconTabPos =
					iTabbedPane.indexOfTitle(key);
				if (iconTabPos > -1) {
					iTabbedPane.setIconAt(iconTabPos, iTabbedPane.getTabIcon());
				}
			}

			boolean isVprozess =
				(this.prefix + "VPROZESS").equals(key);

			// The ".ID" property tells which positions are ids; a missing value is passed on as
			// null.
			idProps.setIdText(props.getProperty(key + ".ID", null));

			boolean initRoleRowProps =
				"GRAPH.ROLLE"
				.equals(key);

			Map tabMap = null;
			// For the role tab, the row heights and colors are kept in their own properties, split
			// on "|" and merged by position into each role row.
			if (initRoleRowProps) {
				// to render correct rowheight and colors
				tabMap = new HashMap();
				tabMap.put("ROWHEIGHTS", StringUtil.split(props.getProperty("ROWHEIGHTS", null), "|"));
				tabMap.put("ROWCOLORS", StringUtil.split(props.getProperty("ROWCOLORS", null), "|"));
				tabMap.put("ROWCOLORS.PRIV", StringUtil.split(props.getProperty("ROWCOLORS.PRIV", null), "|"));
			}
			tableData.clear();
			String[] sep_line_defs =
				StringUtil.split(tabLine_def, "|");
			int len =
				sep_line_defs != null
				? sep_line_defs.length
				: 0;

			for (int j = 0; j < len; j++) {

				String id_def =
					sep_line_defs[j];

				boolean isId =
					idProps.isTextIdAt(j);
				CellData rowDef =
					new CellData();
				if (!isVprozess) {
					if (!initRoleRowProps) {
						rowDef.isId = isId;
						// An id row stores its text in column 1, other rows in column 0.
						rowDef.values[(rowDef.isId ? 1 : 0)] = id_def;
					} else {
						String heightForRow =
							StringUtil.getElementChecked((String[]) tabMap.get("ROWHEIGHTS"), j, null);
						String colorForRow =
							StringUtil.getElementChecked((String[]) tabMap.get("ROWCOLORS"), j, null);
						String privColorForRow =
							StringUtil.getElementChecked((String[]) tabMap.get("ROWCOLORS.PRIV"), j, null);

						String combinedDef = RolleCellEditorPane.buildValueString(
							id_def, isId, heightForRow, colorForRow, privColorForRow
						);

						rowDef.values[0] = combinedDef;
					}
				} else if (isVprozess) {
					// The VPROZESS tab ignores ids and always stores the raw text in column 0.
					rowDef.values[0] = id_def;
				}
				tableData.add(rowDef);

			}  // ids

			editTable.setRows(tableData, true);

		}
		iTabbedPane.requestFocusInWindow();
	}  // loadProperties

	/**
	 * @param rows data to load; each entry is an array with the section key
	 *             (optionally followed by "|" and the enabled flag) at index 0,
	 *             then the row definitions
	 */
	public void loadRows
		(List rows)
	{
		// A null or empty list returns before anything is touched, so tables and enabled states
		// stay as they were.
		if (rows == null || rows.size() < 1) {
			return;
		}
		IconTabPane iTabbedPane =
			this;
		IntHashtable
			//<Integer row_pos, List values>
			rowListsByPos =
			new IntHashtable();
		IntHashtable
			//<Integer row_pos, String section_key>
			sectionKeyByRowPos =
			new IntHashtable();
		IntHashtable
			//<Integer row_pos, Boolean enabled>
			enabledByRowPos =
			new IntHashtable();

		// init lists
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			// arr with idx 0: section, then row definitions
			Object[] rowArr =
				(Object[]) rows.get(i);
			int arrLen =
				rowArr != null
				? rowArr.length : 0;
			for (int j = 0; j < arrLen; j++) {
				String rowDef =
					StringUtil.toStringOrDefault(rowArr[j], null);
				if (j == 0) {
					// The first element is "sectionKey" or "sectionKey|flag", e.g.
					// "GRAPH.ARGUMENT|F" gives key "GRAPH.ARGUMENT" and flag "F".
					if (rowDef != null && rowDef.length() > 0) {
						String[] sectionKey_and_enabled = rowDef.split("\\|");
						int partCount =
							sectionKey_and_enabled != null
							? sectionKey_and_enabled.length : 0;
						String sectionKey =
							partCount > 0
							? sectionKey_and_enabled[0] : rowDef;
						List list =
							new ArrayList();
						// A row list is only created for a valid section key, so the content of an
						// array with an empty key is dropped below.
						rowListsByPos.putValue(i, list);
						sectionKeyByRowPos.putValue(i, sectionKey);
						// The enabled flag is read only when extendedMenus is on; an unparsable
						// flag counts as enabled.
						if (partCount > 1 && extendedMenus) {
							final Boolean defaultEnabled = Boolean.TRUE;
							Boolean enabled = BooleanUtil.parseBoolean((Object) sectionKey_and_enabled[1], defaultEnabled);
							enabledByRowPos.putValue(i, enabled);
						}
					}
				} else {
					CellData contentDef =
						parseRowDef(rowDef);
					if (contentDef != null) {
						List list =
							(List) rowListsByPos.getValue(i);
						if (list != null) {
							list.add(contentDef);
						}
					}
				}
			}
		}
		// lists per table
		Enumeration ee =
			rowListsByPos.keys();
		while (ee.hasMoreElements()) {
			int rowPos =
				(Integer) ee.nextElement();
			List list =
				(List) rowListsByPos.getValue(rowPos);
			String sectionKey =
				(String) sectionKeyByRowPos.getValue(rowPos);
			if (sectionKey == null || sectionKey.length() < 1) {
				continue;
			}

			// load only names known at tab creation time
			CategoryEditTable table =
				(CategoryEditTable)
					iTabbedPane.componentByTitle(sectionKey);
			// Keys without a tab are ignored, so the data cannot add new tabs.
			if (table == null) {
				continue;
			}
			table.setRows(list, false);
			int tabPos =
				iTabbedPane.indexOfTitle(sectionKey);
			if (tabPos > -1) {
				// A tab that gets data is enabled first, then disabled again only by an explicit
				// flag.
				iTabbedPane.setEnabledAt(tabPos, true);
				Boolean enabled = (Boolean) enabledByRowPos.getValue(rowPos);
				if (enabled != null) {
					iTabbedPane.setEnabledAt(tabPos, enabled);
				}
			}
		}
	}  // loadRows

	/**
	 * Stops editing in all tables of the tabs.
	 */
	public void refreshTables()
	{
		IconTabPane iTabbedPane =
			this;
		int tabCount =
			getTabCount();
		for (int i = 0; i < tabCount; i++) {
			String key =
				iTabbedPane.titleForIndex(i);
			CategoryEditTable editTable =
				(CategoryEditTable)
					iTabbedPane.componentByTitle(key);
			if (editTable != null) {
				TableUtils.stopEditing(editTable);
			}
		}
	}

	/**
	 * @return the keys of all tabs
	 */
	public List getTabNames
		()
	{
		List tabNames = new ArrayList();
		IconTabPane iTabbedPane =
			this;
		int tabCount =
			getTabCount();
		for (int i = 0; i < tabCount; i++) {
			String key =
				iTabbedPane.titleForIndex(i);
			tabNames.add(key);
		}
		return tabNames;
	}

	/**
	 *	Collects the properties of all tables.
	 *
	 *  @return the merged properties
	 */
	public Properties getTableProperties
		()
	{
		Properties tableProps = new Properties();
		IconTabPane iTabbedPane =
			this;
		int tabCount =
			getTabCount();
		for (int i = 0; i < tabCount; i++) {
			String key =
				iTabbedPane.titleForIndex(i);
			CategoryEditTable editTable =
				(CategoryEditTable)
					iTabbedPane.componentByTitle(key);
			if (editTable != null) {
				Properties tabProps =
					editTable.toProperties();
				tableProps.putAll(tabProps);
			}
		}
		return
			tableProps;
	}

	/**
	 *	Builds the {@code GRAPH.NZ} property from the disabled tabs
	 *	as {@code shortname=boolean-string} pairs separated by '|'.
	 *
	 *  @return a properties instance, never null
	 */
	public Properties getNzProperties
		()
	{
		Properties nzProps =
			new Properties();

		IconTabPane iTabbedPane =
			this;
		StringBuffer nzBuff =
			new StringBuffer();
		int tabCount =
			getTabCount();
		int nz_count =
			0;
		for (int i = 0; i < tabCount; i++) {

			String key =
				iTabbedPane.titleForIndex(i);
			if (key == null || key.length() < 1) {
				continue;
			}
			// The row heights tab is never written to GRAPH.NZ, even when it is disabled.
			if ("ROWHEIGHTS".equals(key)) {
				continue;
			}
			boolean enabled =
				iTabbedPane.isEnabledAt(i);
			// Only disabled tabs are written, so each value is the false string, e.g.
			// "AR=false|IN=false"; tabs without a short name are left out.
			if (enabled) {
				continue;
			}
			String val =
				BooleanUtil.toString(enabled);

			String sn =
				CategoryShortNames.getInstance().getShortName(true, key, null);
			if (sn != null && sn.length() >= 1) {
				if (nz_count > 0) {
					nzBuff.append('|');
				}
				nzBuff
					.append(sn)
					.append("=")
					.append(val);
				nz_count++;
			}
		}  // i loop tabs
		String nz =
			nzBuff.toString();
		// With no disabled tabs the property is left out, and the result is empty, not null.
		if (nz != null && nz.length() > 0) {
			nzProps.setProperty("GRAPH.NZ", nz);
		}
		return
			nzProps;
	}

	/**
	 * Collects the rows of all tables.
	 *
	 * @return a list of arrays: the tab key (with "|F" appended if the tab is disabled),
	 *         followed by the rows of the tab's table
	 */
	public List getRowData
		()
	{
		ArrayList rowData =
			new ArrayList();
		IconTabPane iTabbedPane =
			this;
		int tabCount =
			getTabCount();
		for (int i = 0; i < tabCount; i++) {

			String key =
				iTabbedPane.titleForIndex(i);

			if (key == null || key.length() < 1) {
				continue;
			}

			int rowCount = 0;

			String flaggedKey = key;
			if (!iTabbedPane.isEnabledAt(i)) {
				// The "|F" suffix is the form loadRows splits back into key and enabled flag.
				flaggedKey = flaggedKey + "|F";
			}
			CategoryEditTable editTable =
				(CategoryEditTable)
					iTabbedPane.componentByTitle(key);
			if (editTable != null) {
				ArrayList tmpRowList =
					new ArrayList();
				editTable.collectRows(
					true
					, false, tmpRowList, null, true);
				rowCount =
					tmpRowList.size();
				Object[] tmpRowArr =
					new Object[rowCount + 1];
				tmpRowArr[0] =
					flaggedKey;
				for (int j = 0; j < rowCount; j++) {
					tmpRowArr[j + 1] =
						tmpRowList.get(j);
				}
				rowData.add(tmpRowArr);
			}

		}  // i loop tabs
		return
			rowData;
	}

	/**
	 * Updates the title and icon of the tab whose table changed
	 * to show the number of filled rows.
	 *
	 * @param TModelEvent the table model event
	 */
	@Override
	public void tableChanged
		(TableModelEvent TModelEvent)
	{
		if (TModelEvent == null) {
			return;
		}
		TModelEvent.getType();

		String
			sourceKey =
			((EditTableModel) TModelEvent.getSource()).getKey();
		int tabIndex =
			indexOfTitle(sourceKey);
		if (tabIndex < 0) {
			return;
		}

		CategoryEditTable editTable =
			(CategoryEditTable)
				componentByTitle(sourceKey);
		if (editTable == null) {
			return;
		}

		String title =
			getTitle(tabIndex);
		// The icon is always cleared and set back only for tabs with filled rows, so an emptied
		// tab loses its icon.
		this.setIconAt(tabIndex, null);
		int rowCount = editTable.getFilledRowCount();
		if (rowCount > 0 && title != null && title.length() > 0) {
			// The count is added to getTitle, not to the shown title, so repeated events do not
			// stack counts such as "(3) (4)".
			this.setTitleAt(tabIndex, title + " (" + rowCount + ")");
			this.setIconAt(tabIndex, getTabIcon());
		}

	}  // tableChanged

	/**
	 * recently selected tab
	 */
	private int lastSelectedIndex = -1;

	/**
	 *	Pane state change. <br>
	 *	Stops editing in the table of the previously selected tab.
	 *
	 * @param event the change event
	 */
	@Override
	public void stateChanged
		(ChangeEvent
			event)
	{
		if (event == null) {
			return;
		}
		Object x =
			event.getSource();
		GraphEditTabbedPane tabbedPane =
			this;
		// Editing is stopped in the tab being left, so a pending cell edit is committed before
		// another table is shown.
		if (lastSelectedIndex > -1) {
			String key = tabbedPane.titleForIndex(lastSelectedIndex);
			CategoryEditTable editTable =
				(CategoryEditTable)
					tabbedPane.componentByTitle(key);
			if (editTable != null) {
				TableUtils.stopEditing(editTable);
			}
		}
		lastSelectedIndex = tabbedPane.getSelectedIndex();
	}

	@Override
	public void mouseClicked(MouseEvent event)
	{
	}

	@Override
	public void mousePressed(MouseEvent event)
	{
	}

	/**
	 * Shows the popup menu for the tab under the mouse.
	 */
	@Override
	public void mouseReleased(MouseEvent event)
	{
		if (event == null) {
			return;
		}
		if (!TSGuiUtil.isPopupEvent(event)) {
			return;
		}
		GraphEditTabbedPane tabbedPane = this;
		// The menus are built once on the first popup; later changes of extendedMenus no longer
		// change them.
		if (popupMenus == null) {
			int length = 3;
			popupMenus =
				new JPopupMenu[length];

			JPopupMenu menuInstance =
				null;
			menuInstance =
				new TableCellPopupMenu(this);
			menuInstance.add(new CutAction(this, tabbedPane, false))
				.setToolTipText(null);
			menuInstance.add(new CopyAction(this, tabbedPane, false))
				.setToolTipText(null);
			menuInstance.add(new PasteAction(this, tabbedPane, false))
				.setToolTipText(null);
			menuInstance.add(new DeleteAction(this, tabbedPane, false))
				.setToolTipText(null);
			if (this.extendedMenus) {
				menuInstance.addSeparator();
				menuInstance.add(new ToggleEnabledAction(this, tabbedPane))
					.setToolTipText(null);
				menuInstance.add(new EnableAllAction(this, tabbedPane, false))
					.setToolTipText(null);
				menuInstance.add(new EnableAllAction(this, tabbedPane, true))
					.setToolTipText(null);
			}
			popupMenus[0] =
				menuInstance;

			if (this.extendedMenus) {
				// basic menu plus the audit refresh item
				menuInstance =
					new TableCellPopupMenu(this);
				JPopupMenu mobilePopupMenu = popupMenus[0];
				int componentCount =
					mobilePopupMenu.getComponentCount();
				// The Swing action is shared between the copied item and the original, so enabling
				// an action affects all menus that hold it.
				for (int i = 0; i < componentCount; i++) {
					Component component =
						mobilePopupMenu.getComponent(i);
					if (component instanceof JMenuItem) {
						Action action =
							((JMenuItem) component).getAction();
						menuInstance.add(action);
						JMenuItem item =
							(JMenuItem) component;
						item.setToolTipText(null);
					} else if (component instanceof JPopupMenu.Separator) {
						menuInstance.addSeparator();
					}
				}
				menuInstance.addSeparator();
				auditMenuItem =
					new AuditRefreshAction(this, tabbedPane);
				menuInstance.add(auditMenuItem).setToolTipText(null);
				popupMenus[1] = menuInstance;
			}

			if (this.extendedMenus) {
				// only the first four items of the basic menu
				menuInstance =
					new TableCellPopupMenu(this);
				JPopupMenu mobilePopupMenu = popupMenus[0];
				int componentCount =
					mobilePopupMenu.getComponentCount();
				// Only the cut, copy, paste and delete items are copied; this relies on
				// popupMenus[0] having at least four components.
				componentCount = 4;
				for (int i = 0; i < componentCount; i++) {
					Component component =
						mobilePopupMenu.getComponent(i);
					if (component instanceof JMenuItem) {
						Action action =
							((JMenuItem) component).getAction();
						menuInstance.add(action);
						JMenuItem item =
							(JMenuItem) component;
						item.setToolTipText(null);
					} else if (component instanceof JPopupMenu.Separator) {
						menuInstance.addSeparator();
					}
				}
				popupMenus[2] = menuInstance;
			}

		}

		int tabIndex = tabbedPane.getUI().tabForCoordinate(tabbedPane, event.getX(), event.getY());
		popupTabIndex = tabIndex;
		if (tabIndex != -1) {
			boolean enableMenu = tabbedPane.isEnabledAt(tabIndex);

			if (enableMenu) {
				Main_Frame frame = SelroTiaProps.Instance().getMainFrame();
				// Without a main frame or a database connection the audit refresh item is
				// disabled.
				enableMenu = frame != null && frame.isDbConnected() ? enableMenu : false;
			}

			if (enableMenu) {
				String key = "GRAPH.NORM";
				int pos = tabbedPane.indexOfTitle(key);
				// The audit item also needs an existing, enabled GRAPH.NORM tab.
				enableMenu = pos > -1 && tabbedPane.isEnabledAt(pos) ? enableMenu : false;
			}

			JPopupMenu popupMenu = popupMenus[0];
			String key = tabbedPane.titleForIndex(tabIndex);

			// special menus
			boolean setAuditMenu =
				"GRAPH.AUDIT"
				.equals(key);
			if (setAuditMenu) {
				popupMenu = popupMenus[1];
				if (auditMenuItem != null) {
					auditMenuItem.setEnabled(enableMenu);
				}
			} else if ("ROWHEIGHTS".equals(key)) {
				popupMenu = popupMenus[2];
			} else if ("ROWCOLORS".equals(key)) {
				popupMenu = popupMenus[2];
			}
			if (popupMenu != null) {
				String title = CategoryMessages.getInstance().Get(key + ".TXT");

				// replace the title item of the previous popup
				if (popupMenu.getComponent(0) instanceof StyledMenuItem) {
					popupMenu.remove(0);
				}
				popupMenu.insert(new StyledMenuItem(title), 0);

				popupMenu.show(event.getComponent(), event.getX(), event.getY());

			}
		}
	}   // mouseReleased

	/**
	 * The popup menus: index {@code 0} refers to the basic set,
	 * {@code 1} adds the audit refresh item, {@code 2} holds the first four items only.
	 */
	private JPopupMenu[] popupMenus;

	/**
	 * tab index of the last popup
	 */
	int popupTabIndex = -1;

	/**
	 * special menu item for refresh
	 */
	private AuditRefreshAction auditMenuItem;

	@Override
	public void mouseEntered(MouseEvent event)
	{
	}

	@Override
	public void mouseExited(MouseEvent event)
	{
	}


	/**
	 * Parses a row definition; a trailing {@code "|*"} is stripped and marks the row as id.
	 *
	 * @return the cell data, or null for a null or blank line
	 */
	static public CellData parseRowDef
		(String line)
	{
		CellData cellData = null;
		String lineTest =
			StringUtil.trim(line);
		if (lineTest != null &&
		    lineTest.length() > 0) {
			boolean idSet = false;
			// "Name|*" gives values "Name" in both columns and marks the row as id.
			boolean on_end =
				StringUtil.endsWithOptionalCase(lineTest, "|*", true);
			if (on_end) {
				lineTest =
					StringUtil.stripTrailingString(lineTest, "|*", true);
				idSet = true;
			}
			cellData = new CellData();
			cellData.values[0] = lineTest;
			cellData.values[1] = lineTest;
			cellData.isId =
				idSet;
		}
		return cellData;
	}
}
