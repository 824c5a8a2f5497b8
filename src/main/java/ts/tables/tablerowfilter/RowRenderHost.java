/*
 * Single-column table that lists filter objects, one per row, drawn by a dedicated cell renderer.
 * The constructor sets the column name before building, because the model it creates reads those
 * names. The build then wires model, view, scroll pane and renderer in a fixed order, and the
 * selected filter is read straight from the model's first column.
 */
package ts.tables.tablerowfilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import ts.tables.table.SingleSelectTable;
import ts.tables.table.TableScrollPane;
import ts.tables.table.TableUtils;
import ts.tables.table.TableView;

// single column table listing filters
class RowRenderHost extends SingleSelectTable {

  private final static int PREFERRED_WIDTH = 200;

  private final String[] filterLabels;
  private final int filterColumn;
  
  public RowRenderHost() {
    super(false);
    // The only column's header is the localized filter label, which becomes the sole entry of
    // columnNames.
    this.filterLabels = new String[] { Messages.getInstance().Get("&FilterObjectTablePane.Filter") };
    this.filterColumn = 0;
   
    Vector columnData = new Vector();
    
    columnData.add(this.filterLabels[0]);
    this.columnNames = columnData;
    
    // Called last, after columnNames is set, because createModel passes those names to the model
    // as its column identifiers.
    this.buildTable();
  }
  
  @Override
  protected void createModel() {
    
    final FilterColumnModel filterColModel = new FilterColumnModel(this);
    super.tableModel = filterColModel; 
    this.tableModel.setHeaderFont(this.headerFont);
    this.tableModel.setColumnIdentifiers(this.columnNames);
  }
  
  public void setupHeader() {
  
  }
  
  public void setupColumns() {
  
  }
  
  @Override
  public void buildTable() {
    this.createModel();
    this.tableView = new TableView(this, this.tableModel);
    
    this.tableView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    
    setupColumns();
    
    initTable();
    
    this.scrollPane = new TableScrollPane(this, this.tableView);
    
    this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    initScrollPane();

    this.setLayout(new BorderLayout());
    this.add(scrollPane, BorderLayout.CENTER);
    
    this.tableView.getTableHeader().setReorderingAllowed(false);
    
    TableUtils.applyOptions(this, 8);

    setupHeader();
    
    // Any Alt+F1 binding on the table is dropped, and cells of type TableRowFilter are drawn by
    // ConditionRenderer instead of the default renderer.
    KeyStroke f1Key = KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.ALT_DOWN_MASK);
    javax.swing.JTable table = this.getTable();
    table.unregisterKeyboardAction(f1Key);
    table.setDefaultRenderer(TableRowFilter.class, new ConditionRenderer(this));
  }
  
  @Override
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    // Width is fixed at 200 pixels whatever the content; only the height comes from the base
    // layout.
    dim.width = PREFERRED_WIDTH;
    return dim;
  }
  
  protected void clearFilter() {
    this.getTable().clearSelection();
    this.getTableModel().setNumRows(0);
    this.updateView();
    this.getRowCounter().reset();
  }
  
  public TableRowFilter getSelectedFilter() {
    TableRowFilter filter = null;
    
    final int selRow = this.getSelectedRow();
    
    // The selected index is used directly as the model row, and column 0 of that row must hold a
    // TableRowFilter or the cast fails; no selection (-1) gives null.
    if (selRow != -1) {
      Vector data = this.getTableModel().getDataVector();
      Vector row = (Vector)data.get(selRow);
      filter = (TableRowFilter)row.get(0);
    }
    return filter;
  }
  
  
}
