/*
 * Wraps a table of IDs from a named ID list in a dialog and reports which ID the user picked.
 * Calls must come in order: initialize() builds the panel and table, open() creates the
 * IdPropertyDialog around that panel only if the table exists, and showDialog() displays it.
 * importData() fills the table at most once per project, because projectChanged() resets its flag.
 * Table clicks and action events both lead into check(), which either confirms through the dialog
 * or resets the table. Callers then read getSelectedId(), isModified() and isValid().
 */
package selrotia.diag.idproperty_auswahl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.ConditionChecker;
import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.ObservableNotifier;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;

public class IdPropertyChooser extends WindowPlacement implements ConditionChecker, ActionListener, Observer, ProjectChangeListener {

	private String idListName;

	private IdPropertyDialog dialog;

	private JPanel panel;

	// Table
	// ===========================
	
	IdPropertyTable table;
	
	/**
	 * Set by importData and cleared by projectChanged, so the ID list is reloaded only after a
	 * project change.
	 */
	private boolean dataImported;
	private boolean opened;

	private String title;

	// --------------------------------------------------------------------------------

	public IdPropertyChooser () {
		// Registered at construction so that projectChanged() can invalidate the imported data.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	// --------------------------------------------------------------------------------

	public boolean initialize () {
		BorderLayout bl = new BorderLayout();
		panel = new JPanel(bl);
	
		// Table
		table = new IdPropertyTable();
		table.setIdListName(this.getIdListName());
		table.setConditionChecker(this);
		table.setUseNewFilter(true);
		table.setShowExtraButton(false);
		table.setUseRowFilter(true);
		// On failure the table is dropped, so open() later builds no dialog and showDialog()
		// reports a view error.
		if (!table.init()) {
			table = null;
			return false;
		}

		JComponent c = table.getComponent();
		panel.add(c, BorderLayout.CENTER);
		table.addObserver(this);
		
		return true;
	}
	
	// --------------------------------------------------------------------------------

	public JComponent getPanel () {
		return panel;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void update (Observable observable, Object obj) {
		Map map = ObservableNotifier.asMap(obj);
		Object source = ObservableNotifier.getSource(map);
		String message = ObservableNotifier.getMessage(map);

		// table updates currently need no reaction
		if (source != null) {
			if (source == table) {
				if ("table_updated".equals(message)) {
				}
			}
		}
	}

	public String getIdListName() {
		return this.idListName;
	}

	public void setIdListName(String idListName) {
		this.idListName = idListName;
	}

	public IdPropertyTable getTable() {
		return this.table;
	}
	
	@Override
	public void projectChanged() {
		this.dataImported = false;
	}

	public void importData() {
		System.out.println("-----IdProperty_Auswahl_Dlg.importData: " + this.idListName);
		// The flag is set before runWork, so repeated calls in the same project do nothing; with
		// no table nothing loads and the flag stays false.
		if (this.table != null && !this.dataImported) {
			this.dataImported = true;
			
			Map map = new HashMap();
			map.put("REFOBJ", "ID_LIST");
			this.table.runWork(map);
		}
	}

	// --------------------------------------------------------------------------------

	public Object getSelectedObject(String name, String objName) {
		Object obj = null;
		// Only the object name "SELECTED_OBJ" (case ignored) returns table values for name; any
		// other object name, or a missing table, gives null.
		if (StringUtil.equals(objName, "SELECTED_OBJ", true)) {
			if (this.table != null) {
				obj = this.table.getTableValues(name);
			}
		}
		return obj;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent a) {
		// A null event becomes a null action, which check() does not match and answers with false.
		String action = (a != null) ? a.getActionCommand() : null;
		check(action, null);
	}

	// --------------------------------------------------------------------------------

	@Override
	public boolean check(String action, Map param) {
		System.out.println("-----IdProperty_Auswahl_Dlg.performAction " + action);

		// Confirms only when a row is selected and the version is writable, but the action counts
		// as handled either way.
		if (StringUtil.equals(action, "Uebernehmen", true)) {
			if (getSelectedId() != null) {
				if (!SelroTia_Version_Mgr.Instance().isReadOnly()) {
					dialog.onOk();
				}
			}
			return true;
		} else if (StringUtil.equals(action, "Reset", true)) {
			// Only "ID_LIST" makes createObjectList in IdPropertyTableBase return a list, so
			// "reset" runs the table work with a null object list.
			Map map = new HashMap();
			map.put("REFOBJ", "reset");
			this.table.runWork(map);
			return true;
		}

		return false;
	}

	// --------------------------------------------------------------------------------

	public String getSelectedId() {
		// The table data is cast to String; check() treats a null result as nothing to accept.
		String id = (String) this.table.getTableData();
		return id;
	}

	// --------------------------------------------------------------------------------

	@Override
	public TsProperties getProperties() {
		// Table settings come first, then window placement settings, and the latter only once a
		// dialog exists.
		TsProperties props = new TsProperties();
		if (this.table != null) {
			TsProperties props_table = this.table.getProperties();
			props.addAll(props_table);
		}
		if (this.dialog != null) {
			TsProperties props_window = super.getProperties();
			props.addAll(props_window);
		}
		return props;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void setProperties(TsProperties props) {
		if (props != null) {
			if (this.table != null) {
				this.table.setProperties(props);
			}
			if (this.dialog != null) {
				super.setProperties(props);
			}
		}
	}

	// --------------------------------------------------------------------------------

	public boolean isOpened() {
		return this.opened;
	}

	// --------------------------------------------------------------------------------

	public void open(Component view) {
		this.opened = true;

		DialogSpec dlgspec = new DialogSpec(view);
		// The parent window is saved even when no dialog is built, so showDialog() can still place
		// its error message.
		setSavedWindow(dlgspec.getWindow());
		if (this.table != null) {
			this.dialog = (dlgspec.hasFrame())
				? new IdPropertyDialog(this, dlgspec.getFrame())
				: new IdPropertyDialog(this, dlgspec.getDialog());

			String title = this.title;
			if (title == null) {
				selrotia.SelroTiaMsg ms = selrotia.SelroTiaMsg.Instance();
				title = ms.Get("&IdProperty_Auswahl_Dlg.Title");
			}
			this.dialog.setTitle(title);
			this.dialog.getContentPane().add(this.getPanel(), BorderLayout.CENTER);
			this.dialog.pack();
			// Attached only after the dialog exists, because setProperties skips the window
			// settings while dialog is null.
			PropertySetRegistry.getInstance().attachProperties(this);
		}
	}

	public void showDialog() {
		if (this.getPanel() != null && this.dialog != null) {
			SelroTia_Version_Mgr versionMgr = SelroTia_Version_Mgr.Instance();
			// Read-only versions open the dialog non-editable, which makes the dialog's onOk
			// return without confirming.
			boolean editMode = !versionMgr.isReadOnly();
			this.dialog.setEditable(editMode);
			show(this.dialog);
		} else {
			MessageDialogs.showViewError(getSavedWindow());
		}
	}

	public boolean isModified() {
		return ((this.dialog != null) ? this.dialog.isConfirmed() : false);
	}

	/** True when the choice was cancelled: its callers then keep the cell's value. */
	public boolean isValid() {
		return ((this.dialog != null) ? this.dialog.isCancelled() : false);
	}

	public void setTitle(String title) {
		if (this.dialog != null) {
			this.dialog.setTitle(title);
		} else {
			this.title = title;
		}
	}

}
