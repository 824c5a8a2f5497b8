/*
 * Builds the BPK2 editor's menu bar, tool bar and view menu around one shared set of action
 * objects, and enables or disables those actions when a view is selected. Each action holds a
 * reference back to the single EditorMenus instance and, on a click, resolves the table to act on
 * from handler, falling back to functionTable. The expected order is createMenuBar, then
 * buildViewMenu (which inserts into the stored bar), then selectView; selectView does nothing
 * until a view menu has been attached. The same action objects back both the menu items and the
 * tool bar buttons.
 */
package lorravan.gui.bpk2;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import app.gui.AbstractMenuAction;
import app.gui.IndexedButtonGroup;
import app.gui.MenuItemFactory;
import app.gui.MnemonicUtil;
import app.gui.ToolbarButton;
import app.gui.border.SingleBevelBorder;
import app.util.NumberUtil;
import app.util.StringUtil;
import lorravan.gui.common.functable.ServiceRegistry;
import lorravan.gui.common.functable.TableActionHandler;
import ts.tables.sshtable.TableEditOperations;
import ts.tables.sshtable.SshEditOp;

/**
 * Menu bar, tool bar and menu actions of the BPK2 editor.
 */
public class EditorMenus {
	/**
	 * Must stay the first field: field initializers run in source order, and the action
	 * constructors below read tableModel for their keystrokes, so moving it below them would make
	 * those constructors fail on a null tableModel.
	 */
	SshEditOp tableModel = new SshEditOp();
	TableEditOperations tableSelection = new TableEditOperations();
	/**
	 * Read from the EAGK setting, defaulting to false; it decides whether export stays enabled in
	 * the AGK view.
	 */
	private boolean agkAvailable;
	/**
	 * Each action receives this during field initialization, before the constructor body has run,
	 * so action constructors may rely only on fields initialized above them.
	 */
	private AbstractMenuAction insertAction = new ContentInsertAction(this);
	private AbstractMenuAction aboutAction = new AboutAction(this);
	// Extras
	private AbstractMenuAction formatAction = new TableFormatAction(this);
	private AbstractMenuAction sortAction = new TableSortAction(this);
	// Table
	private TableColumnAction columnAction = new TableColumnAction(this);
	private TableRowAction rowAction = new TableRowAction(this);
	/**
	 * Mode-specific row actions; they appear in neither the menus nor the tool bar built here and
	 * are reachable only through their getters.
	 */
	private AbstractMenuAction insertRowsAction = new TableRowAction(this, TableRowAction.INSERT);
	private AbstractMenuAction appendRowsAction = new TableRowAction(this, TableRowAction.APPEND);
	private AbstractMenuAction pasteInsertAction = new TableRowAction(this, TableRowAction.PASTE_INSERT);
	private AbstractMenuAction removeRowsAction = new TableRowAction(this, TableRowAction.REMOVE);
	// Edit
	private AbstractMenuAction fillAction = new FillAction(this);
	private AbstractMenuAction searchAction = new SearchAction(this);
	private AbstractMenuAction searchNextAction = new SearchStepAction(this, true);
	private AbstractMenuAction searchPrevAction = new SearchStepAction(this, false);
	private AbstractMenuAction selectAllAction = new SelectAllAction(this);
	private AbstractMenuAction clearAction = new ClearAction(this);
	// Edit
	private PasteAction pasteAction = new PasteAction(this);
	private CopyAction copyAction = new CopyAction(this);
	private AbstractMenuAction cutAction = new CutAction(this);
	private AbstractMenuAction redoAction = new RedoAction(this);
	private AbstractMenuAction undoAction = new UndoAction(this);
	// File
	private AbstractMenuAction saveAsAction = new SaveAsFileAction(this);
	private AbstractMenuAction openAction = new OpenFileAction(this);
	private AbstractMenuAction exportAction = new ExportAction(this);
	private AbstractMenuAction importAction = new ImportAction(this);
	private AbstractMenuAction exitAction = new ExitAction(this);
	private JMenuBar menuBar;
	private JToolBar toolBar;
	private JMenu tableMenu;
	/**
	 * Stays null until buildViewMenu has inserted the view menu into an existing bar, and
	 * selectView relies on that to return early.
	 */
	private IndexedButtonGroup viewGroup; // Group of Input Views
	/**
	 * Holds the position of each name in the views array as a decimal string; a repeated name
	 * keeps the last position, and a null name would make Hashtable.put throw.
	 */
	private Map viewIndexes = new Hashtable(); // maps viewName -> viewIndex (String->String)
	EditorHost handler; // host receiving the menu actions
	/**
	 * Fallback table for the actions when handler is null; setTarget resets it to null.
	 */
	TableActionHandler functionTable ;
	private ServiceRegistry functionTableManager;

	private static EditorMenus instance;

	/**
	 * Lazily creates the single instance on first call; every action built here points at this
	 * instance.
	 */
	public static EditorMenus getInstance()
	{
		if (instance == null)
			instance = new EditorMenus();
		return instance;
	}

	/**
	 * Runs after all field initializers, so agkAvailable is still false while the actions are
	 * constructed; nothing reads it until updateStateFor.
	 */
	private EditorMenus()
	{
		functionTableManager = ServiceRegistry.getInstance();
		agkAvailable = Bpk2Application.getInstance().getBoolean("EAGK", false);
	}

	/**
	 * Builds File, Edit, Table and Help in that order and keeps the bar in menuBar, which
	 * buildViewMenu later needs; calling it again replaces the stored bar but reuses the same
	 * action objects.
	 */
	public JMenuBar createMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		// BEGIN File
		JMenu fileMenu = new JMenu(Bpk2Messages.getInstance().Get("&Menu.File"));
		MnemonicUtil.setMenuMnemonic(fileMenu, fileMenu.getText(), -1);
		bar.add(fileMenu);
		// BEGIN File-> Import
		fileMenu.add(MenuItemFactory.createMenuItemFromAction(importAction));
		fileMenu.add(MenuItemFactory.createMenuItemFromAction(exportAction));
		fileMenu.addSeparator();
		// END File -> Import
		// BEGIN File-> Open
		fileMenu.add(MenuItemFactory.createMenuItemFromAction(openAction));
		fileMenu.add(MenuItemFactory.createMenuItemFromAction(saveAsAction));
		fileMenu.addSeparator();
		// END File-> Open
		fileMenu.add(MenuItemFactory.createMenuItemFromAction(exitAction));
		// END File
		// BEGIN Edit
		JMenu editMenu = new JMenu(Bpk2Messages.getInstance().Get("&Menu.Edit"));
		MnemonicUtil.setMenuMnemonic(editMenu, editMenu.getText(), -1);
		// BEGIN Edit -> Undo
		bar.add(editMenu);
		editMenu.add(MenuItemFactory.createMenuItemFromAction(undoAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(redoAction));
		editMenu.addSeparator();
		// END Edit -> Undo
		// BEGIN Edit -> Operations
		editMenu.add(MenuItemFactory.createMenuItemFromAction(cutAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(copyAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(pasteAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(insertAction));
		editMenu.addSeparator();
		// END Edit-> Operations
		// BEGIN Edit -> Search
		editMenu.add(MenuItemFactory.createMenuItemFromAction(searchAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(searchNextAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(searchPrevAction));
		editMenu.addSeparator();
		// END Edit -> Search
		editMenu.add(MenuItemFactory.createMenuItemFromAction(fillAction));
		editMenu.add(MenuItemFactory.createMenuItemFromAction(clearAction));
		editMenu.addSeparator();
		editMenu.add(MenuItemFactory.createMenuItemFromAction(selectAllAction));
		// END Edit
		// BEGIN Tabelle
		JMenu table = new JMenu(Bpk2Messages.getInstance().Get("&Menu.Table"));
		// Kept so that view changes can enable or disable the whole Table menu.
		tableMenu = table; 
		MnemonicUtil.setMenuMnemonic(table, table.getText(), -1);
		bar.add(table);
		table.add(MenuItemFactory.createMenuItemFromAction(rowAction));
		table.add(MenuItemFactory.createMenuItemFromAction(columnAction));
		table.addSeparator();
		table.add(MenuItemFactory.createMenuItemFromAction(sortAction));
		table.add(MenuItemFactory.createMenuItemFromAction(formatAction));
		// END Tabelle
		JMenu helpMenu = new JMenu(Bpk2Messages.getInstance().Get("&Menu.Help"));
		MnemonicUtil.setMenuMnemonic(helpMenu, helpMenu.getText(), -1);
		bar.add(helpMenu);
      helpMenu.add(MenuItemFactory.createMenuItemFromAction(aboutAction));
		menuBar = bar;
		return menuBar;
	}

	/**
	 * Creates one radio item per view, labels the known view names from the message bundle and
	 * inserts the menu before the bar's last menu. A null array does nothing; without a prior
	 * createMenuBar the menu is built but discarded, leaving viewGroup null.
	 */
	public void buildViewMenu(String[] views)
	{
		if (views == null) return;
		JMenu viewMenu = new JMenu(Bpk2Messages.getInstance().Get("&Menu.View"));
		MnemonicUtil.setMenuMnemonic(viewMenu, viewMenu.getText(), -1);
		IndexedButtonGroup group = new IndexedButtonGroup();
		JRadioButtonMenuItem item;
		ViewModeAction action;
		String view;
		for (int i = 0; i < views.length; i++) {
			view = views[i];
			action = new ViewModeAction(this);
			action.setView(view);
			// Names outside these six get no label, icon or description set here and keep whatever
			// the new ViewModeAction already has.
			if (StringUtil.equals(view, "AGK", true)) {
				action.setActionName(Bpk2Messages.getInstance().Get("&Menu.View.AgK"));
				action.setSmallIcon(null);
				action.setMnemonicKey(-1);
				action.setLongDescription(Bpk2Messages.getInstance().Get("&Menu.View.AgK"));
			}
			else if (StringUtil.equals(view, "BPU", true)) {
				action.setActionName(Bpk2Messages.getInstance().Get("&Menu.View.BpU"));
				action.setSmallIcon(null);
				action.setMnemonicKey(-1);
				action.setLongDescription(Bpk2Messages.getInstance().Get("&Menu.View.BpU"));
			} else if (StringUtil.equals(view, "BPE", true)) {
				action.setActionName(Bpk2Messages.getInstance().Get("&Menu.View.BpE"));
				action.setSmallIcon(null);
				action.setMnemonicKey(-1);
				action.setLongDescription(Bpk2Messages.getInstance().Get("&Menu.View.BpE"));
			} else if (StringUtil.equals(view, "AGBU", true)) {
				action.setActionName(Bpk2Messages.getInstance().Get("&Menu.View.AgbU"));
				action.setSmallIcon(null);
				action.setMnemonicKey(-1);
				action.setLongDescription(Bpk2Messages.getInstance().Get("&Menu.View.AgbU"));
			} else if (StringUtil.equals(view, "AGBUA", true)) {
				action.setActionName(Bpk2Messages.getInstance().Get("&Menu.View.AgbUA"));
				action.setSmallIcon(null);
				action.setMnemonicKey(-1);
				action.setLongDescription(Bpk2Messages.getInstance().Get("&Menu.View.AgbUA"));
			} else if (StringUtil.equals(view, "AGBE", true)) {
				action.setActionName(Bpk2Messages.getInstance().Get("&Menu.View.AgbE"));
				action.setSmallIcon(null);
				action.setMnemonicKey(-1);
				action.setLongDescription(Bpk2Messages.getInstance().Get("&Menu.View.AgbE"));
			} 
			// Passes i+1, so views[0] gets digit 1 with Alt and views[2] gets digit 3.
			action.setAcceleratorKey(KeyStroke.getKeyStroke(MnemonicUtil.keyCodeForDigit(i+1), 
					KeyEvent.ALT_MASK, false));
			
			item= MenuItemFactory.createRadioMenuItem(action);
			group.add(item);
			viewMenu.add(item);
			// Example: for views {"BPU", "AGK"} this maps BPU to "0" and AGK to "1", the group
			// indexes that selectView later passes to setSelectedIndex.
			viewIndexes.put(view, "" + i);
		}
		// With the four menus from createMenuBar, getComponentCount is 4 and the view menu goes to
		// index 3, just before Help; an empty bar gets nothing.
		if (menuBar != null) {
			int index = menuBar.getComponentCount();
			if (index > 0) {
				menuBar.add(viewMenu, index - 1);
				viewGroup = group;
			}
		}
	}

	/**
	 * Lays out fixed groups of buttons, separated by 8-by-1 gaps, that reuse the menu actions, and
	 * keeps the bar in toolBar.
	 */
	public JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.setBorder(new SingleBevelBorder(0));
		bar.addSeparator(new Dimension(8, 1));
		bar.add(new ToolbarButton(exitAction, false));
		bar.addSeparator(new Dimension(8, 1));
		bar.add(new ToolbarButton(importAction, false));
		bar.add(new ToolbarButton(exportAction, false));
		bar.addSeparator(new Dimension(8, 1));
		bar.add(new ToolbarButton(openAction, false));
		bar.add(new ToolbarButton(saveAsAction, false));
		bar.addSeparator(new Dimension(8, 1));
		bar.add(new ToolbarButton(cutAction, false));
		bar.add(new ToolbarButton(copyAction, false));
		bar.add(new ToolbarButton(pasteAction, false));
		bar.addSeparator(new Dimension(8, 1));
		bar.add(new ToolbarButton(rowAction, false));
		bar.add(new ToolbarButton(columnAction, false));
		bar.addSeparator(new Dimension(8, 1));
		bar.add(new ToolbarButton(undoAction, false));
		bar.add(new ToolbarButton(redoAction, false));
		toolBar = bar;
		return toolBar;
	}

	/**
	 * Selects the radio item for type and then recomputes which actions are enabled; it returns
	 * early until buildViewMenu has attached a menu, or for a null type, which Hashtable.get would
	 * reject.
	 */
	public void selectView(String type)
	{
		if (viewGroup == null || viewIndexes == null || type == null) return;
		// An unknown view name yields -1, the default given to convertTo_int, which is passed to
		// setSelectedIndex unchanged.
		int viewIndex = NumberUtil.convertTo_int(viewIndexes.get(type), -1);
		viewGroup.setSelectedIndex(viewIndex);
		// Order matters: refreshEnabledState first re-enables everything, including import and
		// export, and then updateStateFor disables per view; in the reverse order the AGK export
		// setting would be overwritten.
		refreshEnabledState();
		updateStateFor(type);
	}

	private void refreshEnabledState()
	{
		boolean state = true;
		if (tableMenu != null) tableMenu.setEnabled(state);
		insertAction.setEnabled(state);
		rowAction.setEnabled(state);
		columnAction.setEnabled(state);
		importAction.setEnabled(state);
		exportAction.setEnabled(state);
	}

	/**
	 * Enables or disables the actions for the given view.
	 * @param viewName
	 */
	private void updateStateFor(String viewName)
   {
      // Starts by re-enabling the Table menu, insert, row, column, open and save-as, so switching
      // views never leaves a previous view's disabled state behind; export is not touched here.
      boolean state = true;
      if (tableMenu != null) tableMenu.setEnabled(state);
      insertAction.setEnabled(state);
      rowAction.setEnabled(state);
      columnAction.setEnabled(state);
      state = true;
      openAction.setEnabled(state);
      saveAsAction.setEnabled(state);
        if (viewName != null) {
            // BPU, AGBU and AGBUA disable the Table menu plus insert, row and column; BPE keeps
            // everything enabled.
            if (StringUtil.equals(viewName, "BPU", true)) {	
               state = false;
               if (tableMenu != null) tableMenu.setEnabled(state);
               insertAction.setEnabled(state);
               rowAction.setEnabled(state);
               columnAction.setEnabled(state);
            } else
               if (StringUtil.equals(viewName, "BPE", true)) {
                  state = true;
               } else
                  if (StringUtil.equals(viewName, "AGK", true)) {
                     // Example: with EAGK false, selecting AGK gets export enabled first by
                     // refreshEnabledState and then disabled here.
                     state = agkAvailable;
                   exportAction.setEnabled(state);
                  } else
                     if (StringUtil.equals(viewName, "AGBU", true)) {
                        state = false;
                        if (tableMenu != null) tableMenu.setEnabled(state);
                        insertAction.setEnabled(state);
                        rowAction.setEnabled(state);
                        columnAction.setEnabled(state);
                     } else
                        if (StringUtil.equals(viewName, "AGBUA", true)) {
                           state = false;
                           if (tableMenu != null) tableMenu.setEnabled(state);
                           insertAction.setEnabled(state);
                           rowAction.setEnabled(state);
                           columnAction.setEnabled(state);
                        } else
                           if (StringUtil.equals(viewName, "AGBE", true)) {
                              // AGBE disables insert, row and column but leaves the Table menu
                              // itself enabled.
                              state = false;
                              insertAction.setEnabled(state);
                              rowAction.setEnabled(state);
                              columnAction.setEnabled(state);
                           };
        }
   }
	public JMenuBar getMenuBar() { return menuBar; }
	/**
	 * Clears functionTable so the actions resolve their table from the new host; passing null
	 * leaves both unset, and the table actions then do nothing.
	 */
	public void setTarget(EditorHost target) {
		handler = target; functionTable = null;
	}
	public TableRowAction	getTableRowAction() { return rowAction; }
	public TableColumnAction getTableColumnAction() { return columnAction; }
	public AbstractMenuAction getCutAction() { return cutAction; }
	public CopyAction getCopyAction() { return copyAction; }
   public PasteAction getPasteAction() { return pasteAction; }
   public AbstractMenuAction getUndoAction() { return undoAction; }
   public AbstractMenuAction getRedoAction() { return redoAction; }
   public AbstractMenuAction getInsertAction() { return insertAction; }
   public AbstractMenuAction getInsertRowsAction() { return insertRowsAction; }
   public AbstractMenuAction getAppendRowsAction() { return appendRowsAction; }
   public AbstractMenuAction getPasteInsertAction() { return pasteInsertAction; }
   public AbstractMenuAction getRemoveRowsAction() { return removeRowsAction; }
   public AbstractMenuAction getImportAction() { return importAction; }
   public AbstractMenuAction getExportAction() { return exportAction; }
}
