package selrotia.wwmatrix;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Square interaction matrix over one list of process names: row i and column i+1 stand for the
 * same name, column 0 holds the row names. A cell holds the number of references from the row's
 * process to the column's process, or null.
 */
class WWMatrix_TableModel extends AbstractTableModel
{
  private final String[] keys;
  private final Map<String,Integer> indexByKey = new HashMap<String,Integer>();
  private final Object[][] values;

  WWMatrix_TableModel(String[] keys)
  {
    // The array is kept as given; the index map is built once here.
    this.keys = keys;
    // With a duplicate name the later index wins in the map.
    for(int i=0; i < keys.length; i++) indexByKey.put(keys[i], i);
    // All counts start as null, so every cell starts blank.
    values = new Object[keys.length][keys.length];
  }

  String[] getKeys()
  {
    return keys;
  }

  /** Row index of the name, -1 if unknown. */
  int getIndex(String key)
  {
    Integer idx = indexByKey.get(key);
    return idx != null ? idx.intValue() : -1;
  }

  /** Column index of the name, -1 if unknown. */
  int getDisplayIndex(String key)
  {
    int idx = getIndex(key);
    // Column 0 holds the names, so the name of row 2 is in column 3.
    return idx < 0 ? -1 : idx + 1;
  }

  @Override
  public int getRowCount()
  {
    return keys.length;
  }

  @Override
  public int getColumnCount()
  {
    return keys.length + 1;
  }

  @Override
  public String getColumnName(int column)
  {
    return column == 0 ? "" : keys[column - 1];
  }

  @Override
  public Class<?> getColumnClass(int column)
  {
    // Integer lets a row sorter compare counts as numbers.
    return column == 0 ? String.class : Integer.class;
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    return column == 0 ? keys[row] : values[row][column - 1];
  }

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    // The names in column 0 cannot be set.
    if(column == 0) return;
    values[row][column - 1] = value;
    fireTableCellUpdated(row, column);
  }
}
