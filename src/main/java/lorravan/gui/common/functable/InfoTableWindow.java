/*
 * Shows a read-only document table whose layout is fetched from the server, and opens it in a
 * dialog. load must run first: it builds the table, header, popup menu, sorter and a sizing panel,
 * and returns false when the server is unavailable or setup fails. openDialog then wraps that
 * panel in a DocumentViewDialog owned by the frame or dialog of the given component. showDialog
 * displays the dialog, or reports a view error when load did not succeed. Properties combine the
 * window placement's own with the table's.
 */
package lorravan.gui.common.functable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

import lorravan.gui.common.ApplicationContext;
import lorravan.gui.common.serverutil.ServerDataLoader;
import app.gui.FontMgr;
import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.tables.TableFacade;
import ts.tables.attribtable.AttributeHeaderRenderer;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.rhtable.TooltipTableHeader;
import ts.tables.sshtable.ChangeTracker;
import ts.tables.sshtable.HeaderMouseHandler;
import ts.tables.sshtable.PopupMenuMouseAdapter;
import ts.tables.sshtable.TableStyler;
import ts.tables.table.TableUtils;
import app.util.AbstractSettings;
import app.util.MainArgs;
import app.util.TsProperties;

public class InfoTableWindow extends WindowPlacement {
  private JPanel panel;
  
  private JScrollPane scrollPane;
  
  DependentCellsTable table;
  
  private DocumentViewDialog dialog;
  
  /**
   * Supplies document entry counts and cached column properties for the lifetime of the window.
   */
  private FunctionTableConfig columnProperties = new FunctionTableConfig();
  
  /**
   * Returns false without building anything when no server is available or its data cannot be
   * parsed.
   */
  public boolean load(String tableName, AbstractSettings settings) {
    boolean isOk = false;
    ColumnFuncAttributes valueConverter = new ColumnFuncAttributes();
    valueConverter.setFlags(false, false);
    valueConverter.setEditableDefault(false);
    if (MainArgs.Instance().isServerAvailable())
      isOk = valueConverter.loadFromIni(
          ServerDataLoader.getInstance().loadTableData(tableName, settings, 0)); 
    if (!isOk)
      return false; 
    this.table = new DependentCellsTable();
    // The table must exist before the popup is built, because createPopupMenu installs table
    // actions on this.table.
    JPopupMenu popupMenu = createPopupMenu();
    PopupMenuMouseAdapter mouseAdapter = new PopupMenuMouseAdapter(popupMenu);
    this.table.addMouseListener(mouseAdapter);
    this.table.setCellEditable(false);
    TableColumnModel columnModel = this.table.getColumnModel();
    if (columnModel != null) {
      TooltipTableHeader header = new TooltipTableHeader(columnModel);
      this.table.setTableHeader(header);
      AttributeHeaderRenderer headerRenderer = new AttributeHeaderRenderer();
      header.setDefaultRenderer(headerRenderer);
      int lineHeight = -1;
      // The header height comes from the attributes' header font, then from the header's own font,
      // and falls back to one pixel.
      if (valueConverter != null)
        lineHeight = FontMgr.Instance().getLineHeight(header, valueConverter.getHeaderFontOr((Font)null)); 
      if (lineHeight <= 0)
        lineHeight = FontMgr.Instance().getLineHeight(header, header.getFont()); 
      if (lineHeight <= 0)
        lineHeight = 1; 
      header.setPreferredSize(new Dimension(1, lineHeight));
      header.addMouseListener(new HeaderMouseHandler(popupMenu, 
            true));
    } 
    this.table.setAttributes(valueConverter);
    this.table.setUpdating(false);
    this.scrollPane = TableUtil.createTablePane(this.table);
    this.scrollPane.addMouseListener(mouseAdapter);
    TableUtil.createCornerButton(this.table, this.scrollPane);
    TableStyler.getInstance().applyProperties(this.table, valueConverter
        .getTableConfig());
    Object[] colWidths = null;
    if (valueConverter != null)
      colWidths = valueConverter.getRowValues(); 
    boolean success = ServiceRegistry.getInstance().getTableSettings().setupTable(this.table, colWidths, false);
    // A failed setup returns false after the table and scroll pane exist but before the panel is
    // made, so getComponent stays null.
    if (!success)
      return false; 
    // 31 is HORIZONTAL_SCROLLBAR_NEVER and 20 is VERTICAL_SCROLLBAR_AS_NEEDED.
    this.scrollPane.setHorizontalScrollBarPolicy(31);
    this.scrollPane.setVerticalScrollBarPolicy(20);
    // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so the columns share the viewport width.
    this.table.setAutoResizeMode(4);
    this.table.setAttributes(valueConverter);
    this.table.setChangeTracker((ChangeTracker)null);
    this.table.setLineNumberLabel(null, false);
    adjustColumns();
    this.panel = new ScrollSizingPanel(this);
    BorderLayout layout = new BorderLayout();
    this.panel.setLayout(layout);
    this.panel.add(this.scrollPane, "Center");
    TableSorter.installSorter(this.table, null);
    // The cell holding the DOCUMENT.OPEN.SRCDIR marker receives the text that getValueOrDefault
    // yields for it, or the application's default directory when that is null or empty.
    int[] indices = valueConverter.findCellByValue((Object)"DOCUMENT.OPEN.SRCDIR");
    int rowNr = indices[0];
    int colNr = indices[1];
    if (rowNr > -1 && colNr > -1) {
      String displayText = valueConverter.getValueOrDefault(rowNr, colNr, null);
      if (displayText != null && displayText.length() > 0) {
        this.table.setValueAt(displayText, rowNr, colNr);
      } else {
        String defaultPath = ApplicationContext.getInstance().getDefaultDirectory();
        this.table.setValueAt(defaultPath, rowNr, colNr);
      } 
    } 
    return true;
  }
  
  public JPopupMenu createPopupMenu() {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem gohMenu = new JMenuItem(">CellInfo");
    gohMenu.addActionListener(new CellInfoListener(this));
    popup.add(gohMenu);
    TableFacade.getInstance().installPopupMenu(popup, this.table, false);
    return popup;
  }
  
  /**
   * Null until load has succeeded.
   */
  public JComponent getComponent() {
    return (this.panel != null) ? this.panel : null;
  }
  
  public int getPropertyCount() {
    return this.columnProperties.countDocumentEntries(this.table);
  }
  
  public void adjustColumns() {
    TableUtil.regenerateRows(this.table);
  }
  
  public TsProperties getTableProperties() {
    return TableAttributeHelper.collectAttributes(this.table);
  }
  
  /**
   * Starts from a copy of the table attributes and adds the cached column properties to it.
   */
  public TsProperties getAllProperties() {
    TsProperties tableProperties = getTableProperties();
    TsProperties columnPropertiesValues = this.columnProperties.getCachedProperties();
    TsProperties allProperties = new TsProperties(tableProperties);
    allProperties.addAll(columnPropertiesValues);
    return allProperties;
  }
  
  @Override
  public TsProperties getProperties() {
    TsProperties properties = super.getProperties();
    if (this.table != null)
      properties.addAll(this.table
          .getProperties()); 
    return properties;
  }
  
  /**
   * Non-empty properties go to the table, while null or empty ones spread the viewport width
   * equally over the columns.
   */
  @Override
  public void setProperties(TsProperties properties) {
    super.setProperties(properties);
    if (this.table != null)
      if (properties != null && properties.size() >= 1) {
        this.table.setProperties(properties);
      } else {
        Dimension viewPortSize = this.table.getPreferredScrollableViewportSize();
        if (viewPortSize != null)
          TableUtils.setEqualColumnWidths(this.table, viewPortSize.width); 
      }  
  }
  
  /**
   * Records the owner window even when load failed; the dialog and its property binding are
   * created only when there is a component to show.
   */
  public void openDialog(Component root) {
    DialogSpec spec = new DialogSpec(root);
    setSavedWindow(spec.getOwnerWindow());
    if (getComponent() != null) {
      this
        .dialog = spec.hasFrameOwner() ? new DocumentViewDialog(this, spec.getOwnerFrame()) : new DocumentViewDialog(this, spec.getOwnerDialog());
      String title = FunctableMessages.getInstance().Get("&DokumentBetrachten_Dlg.Title");
      this.dialog.setTitle(title);
      this.dialog.getContentPane().add(getComponent(), "Center");
      this.dialog.pack();
      PropertySetRegistry.getInstance().attachProperties(this);
    } 
  }
  
  public void showDialog() {
    if (getComponent() != null) {
      show(this.dialog);
    } else {
      MessageDialogs.showViewError(getSavedWindow());
    } 
  }
  
  /**
   * Without a dialog, isDialogActive reports false and isDialogHidden reports true.
   */
  public boolean isDialogActive() {
    return (this.dialog != null) ? this.dialog.isConfirmed() : false;
  }
  
  public boolean isDialogHidden() {
    return (this.dialog != null) ? this.dialog.isCancelled() : true;
  }
}
