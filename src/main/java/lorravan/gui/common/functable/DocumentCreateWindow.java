/*
 * Builds a non-sortable attribute table for creating or printing a document and places it in a
 * dialog. open loads the column attributes from the server and returns false if that fails. It
 * then sets up the header, the scroll pane and the table settings, gives the printer-name cell a
 * list of choices, and fills the two directory cells. openDialog builds the dialog only after open
 * has created the panel. Otherwise close reports an error to the saved owner window. loadTemplates
 * must run before findHeaderTemplate, which returns null until template groups exist.
 */
package lorravan.gui.common.functable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import app.gui.FontMgr;
import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.tables.attribtable.AttributeHeaderRenderer;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.rhtable.TooltipTableHeader;
import ts.tables.sshtable.HeaderMouseHandler;
import ts.tables.sshtable.PopupMenuMouseAdapter;
import ts.tables.sshtable.TableStyler;
import ts.tables.table.TableUtils;
import app.util.AbstractSettings;
import app.util.FormatMapper;
import app.util.ListUtil;
import app.util.MainArgs;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.ptypes.IntHashtable;
import lorravan.gui.common.ApplicationContext;
import lorravan.gui.common.serverutil.ServerDataLoader;
import lorravan.gui.common.serverutil.ServerListUtil;

public class DocumentCreateWindow extends WindowPlacement {
	private JPanel panel;
	private JScrollPane scrollPane;
	DependentCellsTable table;
	private DocumentCreateDialog dialog;
	PatternProvider provider;
	private FunctionTableConfig columnStore = new FunctionTableConfig();
	/**
	 * When the value is 1, openDialog uses the print title; any other value gives the create
	 * title.
	 */
	int mode;
	/**
	 * Template groups keyed by the integer before the first dot of each extra-property key;
	 * loadTemplates fills this once.
	 */
	private IntHashtable templates;

	/**
	 * Returns false when offline, when the server load fails, or when setupTable rejects the
	 * table. In the last case table is already set but panel stays null.
	 */
	public boolean open(String templateName, int mode, AbstractSettings settings) {
		this.mode = mode;
		boolean success = false;
		final ColumnFuncAttributes attribs = new ColumnPatternAttributes(this);
		attribs.setFlags(false, false);
		attribs.setEditableDefault(false);
		// Offline, success stays false, so nothing is built.
		if (MainArgs.Instance().isOnline()) {
			success = attribs.loadFromIni(ServerDataLoader.getInstance().load(templateName, settings, 0));
		}
		if (!success)
			return false;
		table = new DependentCellsTable();
		JPopupMenu popupMenu = createPopupMenu();
		PopupMenuMouseAdapter rmlp = new PopupMenuMouseAdapter(popupMenu);
		table.addMouseListener(rmlp);
		table.setKeepSelection(false);
		final TableColumnModel cm = table.getColumnModel();
		if (cm != null) {
			final TooltipTableHeader ttth = new TooltipTableHeader(cm);
			table.setTableHeader(ttth);
			final AttributeHeaderRenderer renderer = new AttributeHeaderRenderer();
			ttth.setDefaultRenderer(renderer);
			// Header line height falls back from the attributes' header font, to the header's own
			// font, to 1, so the preferred height is never zero or negative.
			int lineHt = attribs != null ? FontMgr.Instance().getLineHeight(ttth, attribs.getHeaderFontOr((Font) null))
					: -1;
			if (lineHt <= 0)
				lineHt = FontMgr.Instance().getLineHeight(ttth, ttth.getFont());
			if (lineHt <= 0)
				lineHt = 1;
			ttth.setPreferredSize(new Dimension(1, lineHt));
			ttth.addMouseListener(new HeaderMouseHandler(popupMenu, true));
		}
		table.setAttributes(attribs);
		table.setSortEnabled(false);
		scrollPane = TableUtil.createTablePane(table);
		scrollPane.addMouseListener(rmlp);
		TableUtil.createCornerButton(table, scrollPane);
		TableStyler.getInstance().applyProperties(table, attribs.getTableConfig());
		// The row values go to setupTable as fixed columns; a failed setup aborts open before the
		// panel exists.
		final Object[] fixCols = attribs != null ? attribs.getRowValues() : null;
		if (!ServiceRegistry.getInstance().getTableSettings().setupTable(table, fixCols, false))
			return false;
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setAttributes(attribs);
		table.selectCellRange(null, false);
		refreshTable();
		panel = new ScrollSizingPanelAlt(this);
		BorderLayout bll = new BorderLayout();
		panel.setLayout(bll);
		panel.add(scrollPane, BorderLayout.CENTER);
		TableSorter.installSorter(table, null);
		final List list = attribs.getAllValues();
		final String dtkPren = "DOCUMENT.PRINT.PRINTERNAME";
		// findCellByValue returns {row, column}, with -1 entries when the value is in no cell.
		int[] parr = attribs.findCellByValue(dtkPren);
		int row = parr[0];
		int col = parr[1];
		if (row > -1 && col > -1) {
			final Properties langProps = attribs.getLanguageProperties();
			// The server list is tried first. If it is null or empty, the PRINTERNAMELIST table is
			// converted to a vector instead. If neither has data, the editor items are left as
			// they are.
			Vector prenList = ServerListUtil.fetchList(dtkPren, langProps, false, true);
			if (prenList == null || prenList.size() < 1) {
				Hashtable hashtable = ServerDataLoader.getInstance().fetchHashtable("PRINTERNAMELIST", langProps);
				if (ServerDataLoader.getInstance().hasData(hashtable)) {
					Vector v3 = ServerDataLoader.getInstance().toVector(hashtable);
					TableAttributeHelper.setEditorItems(table, dtkPren, v3);
				}
			} else {
				TableAttributeHelper.setEditorItems(table, dtkPren, prenList);
			}
		}
		//
		// automatically assign nonzero directory paths to certain fields:
		//
		String doctk = ListUtil.findPrefixMatch(list, "DOCUMENT.CREATE.CTRLDIR", true, true, null);
		if (doctk != null) {
			parr = attribs.findCellByValue(doctk);
			row = parr[0];
			col = parr[1];
			if (row > -1 && col > -1) {
				String value = attribs.getNameStrict(row, col, null, true);
				if (value != null && value.length() > 0) {
					table.setValueAt(value, row, col);
				}
			}
		}
		doctk = ListUtil.findPrefixMatch(list, "DOCUMENT.CREATE.DSTDIR", true, true, null);
		if (doctk != null) {
			parr = attribs.findCellByValue(doctk);
			row = parr[0];
			col = parr[1];
			if (row > -1 && col > -1) {
				String value = attribs.getNameStrict(row, col, null, true);
				if (value != null && value.length() > 0) {
					// Unlike the control directory, an empty name here is replaced by the
					// application's default directory.
					table.setValueAt(value, row, col);
				} else {
					value = ApplicationContext.getInstance().getDefaultDirectory();
					table.setValueAt(value, row, col);
				}
			}
		}
		return true;
	}

	/**
	 * @return JPopupMenu
	 */
	public JPopupMenu createPopupMenu() {
		return new JPopupMenu();
	}

	/**
	 * When fKey is true the header mapper is used, otherwise the column mapper. With no provider
	 * or a null mapper, the same map instance is returned unmapped.
	 */
	public Map applyMapping(Map map, boolean fKey) {
		Map rc = map;
		if (provider != null) {
			FormatMapper keymapper = provider.getHeaderMapper();
			if (!fKey)
				keymapper = provider.getColumnMapper();
			if (keymapper != null) {
				rc = keymapper.formatValues(map);
			}
		}
		return rc;
	}

	/**
	 * @return JComponent
	 */
	public JComponent getPanel() {
		return panel != null ? panel : null;
	}

	public int getColumnIndex() {
		// Delegates the count to the column store, passing the current table.
		return columnStore.countDocumentEntries(table);
	}

	/**
	 * Groups the "index.name" entries of the table's extra properties by index.
	 */
	public void loadTemplates() {
		// Only the first call builds the groups; later calls return even if the table's properties
		// changed since.
		if (templates != null)
			return;
		templates = new IntHashtable();
		if (table != null && table.getAttributes() != null) {
			TsProperties props = table.getAttributes().getExtraProps();
			if (props != null && props.size() > 0) {
				for (Iterator it = props.keyIterator(); it.hasNext();) {
					final String key = (String) it.next();
					final String value = props.getProperty(key, null);
					// For example, "3.TemplateRef" with value "A" puts "TemplateRef"="A" into
					// group 3. Keys without a dot, with a non-numeric or negative prefix, or with
					// an empty value or suffix are skipped.
					if (key != null && key.length() > 0 && value != null && value.length() > 0) {
						final int sepidx = StringUtil.indexOfChar(key, '.');
						if (sepidx > -1) {
							final String skey = StringUtil.substringPaddedSpaces(key, 0, sepidx);
							final int ikey = NumberUtil.convertTo_int(skey, -1);
							if (ikey > -1) {
								final String bkey = StringUtil.substringFrom(key, sepidx + 1);
								if (bkey != null && bkey.length() > 0) {
									Map bindings = (Map) templates.getValue(ikey);
									if (bindings == null) {
										// Case-insensitive map, so lookups like "TemplateRef"
										// match any capitalisation of the stored suffix.
										bindings = new MapUtil.IgnoreCase_String_Map();
										templates.putValue(ikey, bindings);
									}
									bindings.put(bkey, value);
								}
							}
						}
					}
				}
				int nn = 0;
			}
		}
	}

	/**
	 * Scans the groups in the table's enumeration order and returns the KopfzeileTemplate of the
	 * first group whose TemplateRef equals the argument. Returns null for an empty reference or
	 * when nothing matches.
	 */
	public String findHeaderTemplate(String templateRef) {
		if (templates != null && templates.size() > 0 && templateRef != null && templateRef.length() > 0) {
			for (Enumeration tm = templates.elements(); tm.hasMoreElements();) {
				final Map bindings = (Map) tm.nextElement();
				final String ref = (String) bindings.get("TemplateRef");
				if (ref != null && ref.length() > 0 && ref.equals(templateRef)) {
					return (String) bindings.get("KopfzeileTemplate");
				}
			}
		}
		return null;
	}

	public void refreshTable() {
		TableUtil.regenerateRows(table);
	}

	public TsProperties getTableProperties() {
		return TableAttributeHelper.collectAttributes(table);
	}

	public TsProperties getAllProperties() {
		TsProperties tableProps = getTableProperties();
		TsProperties storeProps = columnStore.getCachedProperties();
		TsProperties props = new TsProperties(tableProps);
		// Cached store properties are added last, so they override table properties with the same
		// key.
		props.putAll(storeProps);
		return props;
	}

	/**
	 * Returns the attributes' own extra-property object, or null when there is no table or no
	 * attributes.
	 */
	public TsProperties getDataProperties() {
		TsProperties props = null;
		if (table != null && table.getAttributes() != null) {
			props = table.getAttributes().getExtraProps();
		}
		return props;
	}

	@Override
	public TsProperties getProperties() {
		TsProperties props = super.getProperties();
		if (table != null) {
			// Table settings are put over the window settings from the superclass, replacing equal
			// keys.
			props.putAll(table.getProperties());
		}
		return props;
	}

	@Override
	public void setProperties(TsProperties settings) {
		super.setProperties(settings);
		if (table != null) {
			// With no stored settings, the columns are sized equally across the preferred viewport
			// width instead.
			if (settings == null || settings.size() < 1) {
				final Dimension dim = table.getPreferredScrollableViewportSize();
				if (dim != null) {
					TableUtils.setEqualColumnWidths(table, dim.width);
				}
			} else {
				table.setProperties(settings);
			}
		}
	}

	public void openDialog(Component owner) {
		final DialogSpec dialogSpec = new DialogSpec(owner);
		// The owner window is saved before the panel check, so close can still show its error
		// relative to it.
		setSavedWindow(dialogSpec.getOwnerWindow());
		// The dialog is created only when open succeeded; a frame owner is the parent,
		// otherwise the owning dialog.
		if (getPanel() != null) {
			dialog = dialogSpec.hasFrame() ? new DocumentCreateDialog(this, dialogSpec.getFrame())
					: new DocumentCreateDialog(this, dialogSpec.getDialog());
			String title = FunctableMessages.getInstance().Get("&Dokument_erstellen");
			if (mode == 1)
				title = FunctableMessages.getInstance().Get("&Dokument_drucken");
			dialog.setTitle(title);
			dialog.getContentPane().add(getPanel(), BorderLayout.CENTER);
			// The panel is added before pack so the dialog sizes itself to the table; properties
			// are attached afterwards.
			dialog.pack();
			PropertySetRegistry.getInstance().attachProperties(this);
		}
	}

	public void close() {
		if (getPanel() != null) {
			// Hands the dialog to the inherited show; without a panel, the view error is shown
			// instead.
			this.show(dialog);
		} else {
			MessageDialogs.showViewError(getSavedWindow());
		}
	}

	public boolean isCancelled() {
		// False when no dialog was created.
		return dialog != null ? dialog.isCancelled() : false;
	}

	public boolean isApproved() {
		// True when no dialog was created, so a window without a dialog counts as approved.
		return dialog != null ? dialog.isConfirmed() : true;
	}
}
