package ts.tables.attribtable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ts.tables.AttributedTable;
import app.util.TsProperties;

/** An AttributeTable is a JTable with completely decoupled
    rendering and data.
    This means it has a dedicated TableModel (AttribTableModel) that
    only stores data, and a TableAttributes object that acts repository,
    factory and evaluator for renderer, editor and spanning.
    Default is no spanning, no customized rendering/editing.
*/
public class AttributeTable extends JTable implements AttributedTable {

  // see BasicTableAttributes
  private BasicTableAttributes tableAttributes; 

  /**
   * super(...) calls the overridden setModel before this constructor body runs, so the model first
   * receives null attributes.
   */
  public AttributeTable() {
    super(new AttribTableModel());

    // replace default UI. This new TableUI takes care of
    // paint of inlined columns (rowspan other than 1)
    setUI(new AttributiveTableUI());

    // don't re-arrange table columns
    getTableHeader().setReorderingAllowed(false);

    // cell selection mode is default
    setCellSelectionEnabled(true);

    // single interval selection
    setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

    // keep the attributes object also as client property
    putClientProperty("TABLEATTRIBUTES", tableAttributes);
  }

  /** Returns this AttributeTable's TableAttributes object,
      or null.
  */
  @Override
  public BasicTableAttributes getAttributes() {
    return tableAttributes;
  }

  /**
   * Passing the attributes on lets AttribTableModel resize them to the current row and column
   * count when inline columns are on.
   */
  @Override
  public void setAttributes(BasicTableAttributes attributes) {
    tableAttributes = attributes;

    // take over if necessary
    TableModel m = getModel();
    if (m instanceof AttribTableModel) {
      ((AttribTableModel) m).setAttributes(tableAttributes);
    }
  }

  @Override
  public JTable getTable() {
    return this;
  }

  @Override
  public int getMode() {
    return -1;
  }

  // modes are not supported
  @Override
  public void setMode(int n) {
  }


  // properties, may make no sense in 
  // context of AttributeTable

  @Override
  public TsProperties getProperties() {
    return null;
  }

  @Override
  public void setProperties(TsProperties p) {
  }

  @Override
  public String getTableName() {
    return null;
  }

  @Override
  public void setTableName(String name) {
  }
 
  /*
    Rectangle computing (span)
  */

  @Override
  public Rectangle getCellRect(int row, int column, 
                               boolean includeSpacing) {

    // Out-of-range cells and tables without inline columns keep plain JTable geometry.
    Rectangle result = super.getCellRect(row, column, includeSpacing);
    if (row < 0 || column < 0 
        || getRowCount() <= row 
        || getColumnCount() <= column) {

      return result;
    }

    BasicTableAttributes attr = getAttributes();
    if (attr == null || !attr.isInlineColumns()) {
      return result;
    }

    // least valid row,columns
    if (!attr.isSpanValid(row,column)) {
      // For a covered cell, getSpan holds the offset to its anchor cell. Adding it moves row and
      // column onto the anchor, so every cell of a span reports the same rectangle.
      int deltaRows = attr.getSpan(row,column)[0];
      int deltaColumns = attr.getSpan(row,column)[1];
      row += deltaRows;
      column += deltaColumns;
    }

    // get upper left row,column, width,height
    int[] rowspancolspan = attr.getSpan(row,column);
    
    // ok, prepare loop; this is a poor mans algorithm
    // for finding rectangular cells
    int colmar = getColumnModel().getColumnMargin();
    
    int currentCol = 0;

    // result has the width and x of first column to show
    Rectangle r = new Rectangle();

    // This assumes one uniform row height; per-row heights are not considered. With rowHeight 16
    // and rowMargin 1, row 3 gives y = 51, and a rowspan of 2 gives height 34.
    r.y = row*(rowHeight+rowMargin);
    r.height = rowspancolspan[0]*(rowHeight+rowMargin);

    // determine x and width (loop optimizable...)
    int intercwidth;
    Dimension intc = getIntercellSpacing();
    if (intc != null) {
      intercwidth = intc.width;
    } else {
      intercwidth = 0;
    }
    Enumeration columns = getColumnModel().getColumns();
    int colwidth;
    int intcadjust = 0;
    while (columns.hasMoreElements()) {
      TableColumn tc = (TableColumn) columns.nextElement();
      colwidth = tc.getWidth() + colmar;
      // Each column adds its width plus the column margin minus the intercell width. For width 80,
      // margin 1 and spacing 1, that is 80.
      intcadjust = - intercwidth;
      r.width = colwidth + intcadjust;
      if (currentCol == column) {
        break;
      }
      r.x += r.width;
      currentCol ++; 
    }
    // next 0..(colspan-1) columns will be added
    for (int i = 0; i < rowspancolspan[1] - 1; i++) {
      TableColumn tc = (TableColumn) columns.nextElement();
      colwidth = tc.getWidth() + colmar;
      r.width += colwidth + intcadjust;
    }
    
    // Shrinks the rectangle by the spacing, centred. With spacing (1,1), x and y stay the same and
    // width and height lose 1.
    if (!includeSpacing) {
      int deltaw = (int) intc.getWidth();
      int deltah = (int) intc.getHeight();
      r.setBounds(r.x + deltaw / 2, r.y + deltah / 2, r.width - deltaw, r.height - deltah);
    }

    return r;
  }

  /**
   * With inline columns, a point inside a span resolves to the span's anchor cell, so a click
   * anywhere in the span selects that anchor.
   */
  @Override
  public int rowAtPoint(Point point) {
    int result = -1;
    BasicTableAttributes attr = getAttributes();

    if (attr != null && attr.isInlineColumns()) {
      result = locateCell(point, attr)[0];
    } else {
      result = super.rowAtPoint(point);
    }
    return result;
  }

  @Override
  public int columnAtPoint(Point point) {
    int result = -1;
    BasicTableAttributes attr = getAttributes();

    if (attr != null && attr.isInlineColumns()) {
      result = locateCell(point, attr)[1];
    } else {
      result = super.columnAtPoint(point);
    }
    return result;
  }

  /**
   * Returns {row, column}, or {-1, -1} when y lies outside the rows. The row again assumes uniform
   * heights: y = 40 with rowHeight 16 and rowMargin 1 gives row 2.
   */
  private int[] locateCell(Point point, BasicTableAttributes attr) {
    int[] result = { -1, -1 };
    if (attr == null) {
      return result;
    }

    // integer divide rounds down
    int rowout = point.y / (rowHeight + rowMargin);
    if (rowout < 0 || getRowCount() <= rowout) {
      return result;
    } 
    int columnout = getColumnModel().getColumnIndexAtX(point.x);

    if (!attr.isSpanValid(rowout, columnout)) {
      int deltaColumns = attr.getSpan(rowout, columnout)[1];
      int deltaRows = attr.getSpan(rowout, columnout)[0];
      columnout += deltaColumns;
      rowout += deltaRows;
    } else {
      result[1] = columnout;
      result[0] = rowout;
      return result;
    }
    
    result[0] = rowout;
    result[1] = columnout;

    return result;
  }

  /*
    Paint/Selection
  */

  @Override
  public void columnSelectionChanged(ListSelectionEvent e) {
    // A spanned cell can cover several columns, so the whole table is repainted.
    repaint();
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e) {
    if (getRowCount() <= 0 || getColumnCount() <= 0) {
      return;
    }

    Rectangle dirty;

    if (e != null) {
      int selrow = e.getFirstIndex();
      int lastrow = e.getLastIndex();
      if (selrow == -1 && lastrow == -1) {
        repaint();
      }
      // getCellRect returns the full span rectangle, so the union over all columns of the first
      // and last changed rows also covers spans reaching into them.
      dirty = getCellRect(selrow, 0, false);

      int colcount = getColumnCount();
      for (int col = 0; col < colcount; col++) {
        dirty.add(getCellRect(selrow, col, false));
      }
      for (int col = 0; col < colcount; col++) {
        dirty.add(getCellRect(lastrow, col, false));
      }
      repaint(dirty.x, dirty.y, dirty.width, dirty.height);
    }
  }
 
  /**
   * Any model is accepted, but only an AttribTableModel receives the attributes and keeps them
   * sized.
   */
  @Override
  public void setModel(TableModel tm) {
    if (tm instanceof AttribTableModel) {
      super.setModel(tm);
      ((AttribTableModel) tm).setAttributes(tableAttributes);
    } else {
      System.out.println("WARNING: AttributiveTable.setModel: tablemodel is NOT a AttributiveTableModel");
      super.setModel(tm);
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // Without attributes, no cell is editable.
    boolean result = false;
    if (tableAttributes != null) {
      result = tableAttributes.isEditable(row, column);
    }
    return result;
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor result = null;
    if (tableAttributes != null) {
      result = tableAttributes.getEditor(row, column, null);
      if (result != null) {
        return result;
      }
    }
    // do not return null!
    return getDefaultEditor(Object.class);
  }

  @Override
  public Component prepareEditor(TableCellEditor editor, int row, int column) {

    // Selecting all text means typing replaces the value. For an editable combo box, the text
    // component of its editor is selected.
    Component comp = super.prepareEditor(editor, row, column);
    if (comp instanceof JTextField) {
      ((JTextField) comp).selectAll();
    }  
    if (comp instanceof JComboBox) {
      JComboBox combo = (JComboBox) comp;
      if (combo.isEditable() && combo.getEditor() != null) {
        Component comboeditor = combo.getEditor().getEditorComponent();
        if (comboeditor instanceof JTextComponent) {
          ((JTextComponent) comboeditor).selectAll();
        }
      }
    }
    return comp;
  }

  @Override
  public boolean editCellAt(int row, int column, EventObject e) {
    boolean result = super.editCellAt(row, column, e);
    if (result) {
      TableCellEditor editor = getCellEditor();
      int test = 0;
    }
    return result;
  }

  /** Returns the appropriate renderer for the cell specified by this row and
   * column.
   * If tableAttributes is set and supplies a renderer, that renderer
   * is returned. Otherwise the default renderer for Object.class is used.
   */
  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer result = null;

    if (tableAttributes != null) {
      result = tableAttributes.getRenderer(row, column, null);
      if (result != null) {
        return result;
      }
    }
    return getDefaultRenderer(Object.class);
  }


}
