/*
 * Holds only cell values in the inherited DefaultTableModel vectors, and keeps an optional
 * BasicTableAttributes sized to match them when it reports inline columns. addColumn, addRow and
 * insertRow update the data first, then the attributes, then fire the table event, so listeners
 * see both already resized. setAttributes resizes a newly attached attributes object to the
 * current row and column counts before storing it.
 */
package ts.tables.attribtable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class AttribTableModel extends DefaultTableModel {

  private BasicTableAttributes tableAttributes;

  public AttribTableModel() {
    // The cast picks the superclass's Vector constructor; with null and 0 the model starts with no
    // rows and no columns.
    this((Vector) null, 0);
  }

  public AttribTableModel(int rows, int columns) {
    super(rows, columns);
  }

  public AttribTableModel(Vector data, int columns) {
    // The superclass constructor takes the vector as column identifiers and the int as the row
    // count.
    super(data, columns);
  }

  @Override
  public void setDataVector(Vector newData, Vector columnIdentifiers) {
    super.setDataVector(newData, columnIdentifiers);

    // edge case: if tableAttributes already exist,
    // setSize them
    if (tableAttributes != null && tableAttributes.isInlineColumns()) {
      tableAttributes.setSize(getRowCount(), getColumnCount());
    }
  }

  @Override
  public void addColumn(Object object, Vector vector) {
    if (object == null) {
      throw new IllegalArgumentException("addColumn() - null parameter");
    }
    columnIdentifiers.addElement(object);

    int i = 0;
    Enumeration rows = dataVector.elements();
    while (rows.hasMoreElements()) {
      Object newData;
      // Row i gets element i of the given vector, or null once the vector runs out; with three
      // rows and a two-element vector, the third row gets null.
      if (vector != null && i < vector.size())
        newData = vector.elementAt(i);
      else newData = null;
      ((Vector) rows.nextElement()).addElement(newData);
      i++;
    }
    if (tableAttributes != null && tableAttributes.isInlineColumns()) {
      tableAttributes.addColumn(); 
    }

    fireTableStructureChanged();
  }

  @Override
  public void addRow(Vector vector) {
    Vector vec = null;
    if (vector == null) {
      vector = new Vector(getColumnCount());
      vector.setSize(getColumnCount());
    } else {
      // setSize pads a short row with nulls or cuts a long one down to the column count.
      vector.setSize(getColumnCount());
    }
    dataVector.addElement(vector);
    if (tableAttributes != null && tableAttributes.isInlineColumns()) {
      tableAttributes.addRow(); 
    }
    newRowsAdded(new TableModelEvent(this, getRowCount() - 1, 
                                     getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  @Override
  public void insertRow(int row, Vector rowData) {
    if (rowData == null) {
      rowData = new Vector(getColumnCount());
      rowData.setSize(getColumnCount());
    } else {
      rowData.setSize(getColumnCount());
    }

    dataVector.insertElementAt(rowData, row);

    if (tableAttributes != null && tableAttributes.isInlineColumns()) {
      tableAttributes.insertRow(row); 
    }

    newRowsAdded(new TableModelEvent(this, row, row, 
                                     TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }


  public BasicTableAttributes getAttributes() {
    return tableAttributes;
  }

  public void setAttributes(BasicTableAttributes attributes) {
    if (this.tableAttributes != attributes) {

      // re-check valid TableAttributes bounds
      int columnCount = getColumnCount();
      int rowCount = getRowCount();

      if (attributes != null && attributes.isInlineColumns()) {
        int attrRowCount = attributes.getRowCount();
        int attrColumnCount = attributes.getColumnCount();
        if (attrRowCount != rowCount || attrColumnCount != columnCount) {
          attributes.setSize(rowCount, columnCount);
        }
      }

      this.tableAttributes = attributes;
      fireTableDataChanged();
    }
  }
  

}
