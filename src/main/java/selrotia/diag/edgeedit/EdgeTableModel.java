/*
 * Table model for an edge's connector points, with one Object[] per row; column 2 holds a Boolean
 * that maps to ref S when true and E when false, and column 3 holds an Integer distance.
 * Construction, an empty or unparseable JSON load and a load with no usable objects all end with
 * one all-null placeholder row, which keeps columns 2 and up read-only until a distance is set.
 * Edits to columns 2 and 3 are checked, stored and reported as EDGE_CHANGED on the
 * ConnectorPointsPane unless it is importing. loadFromJson and toJson convert rows to and from a
 * JSON array of dist and ref objects, stopping after index 9.
 */
package selrotia.diag.edgeedit;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import app.util.BooleanUtil;
import app.util.NumberUtil;

import selrotia.diag.node.ConnectorPoint_Node;

class EdgeTableModel extends AbstractTableModel
{
  /**
   * insertRow pads short rows with nulls but keeps longer ones whole, so the six-element blank row
   * is stored as is.
   */
  private List<Object[]> rows = new ArrayList();
  
  final ConnectorPointsPane pane;

  EdgeTableModel(ConnectorPointsPane pane)
  {
    this.pane = pane;
    
    // Starts with the placeholder row so the table shows one line to type into.
    resetToBlankRow();
    
    return;
  }


  public String getColumnName(int col)
  {
    return ConnectorPointsPane.columnNames[col];
  }

  public int getRowCount()
  {
    return this.rows.size();
  }

  public int getColumnCount()
  {
    return ConnectorPointsPane.columnNames.length;
  }

  /**
   * Declaring column 2 as Boolean and column 3 as Integer lets JTable choose check box and number
   * handling for them.
   */
  public Class<?> getColumnClass(int col)
  {
    if (col == 0)
    {
      return Object.class;
    }
    if (col == 1)
    {
      return Object.class;
    }
    if (col == 2)
    {
      return Boolean.class;
    }
    if (col == 3)
    {
      return Integer.class;
    }
    if (col == 4)
    {
      return Object.class;
    }
    return super.getColumnClass(col);
  }

  public boolean isCellEditable(int row, int col)
  {
    if (col < 2)
    {
      return true;
    }

    // Columns 2 and up stay locked while the table consists only of the placeholder row, that is,
    // one row whose distance is null.
    return !isPlaceholderRow();
  }

  public Object getValueAt(int row, int col)
  {
    Object obj = null;
    // Out-of-range row or column indexes give null instead of throwing.
    if ((row < 0) || (row >= getRowCount()))
    {
      return obj;
    }
    if ((col < 0) || (col >= getColumnCount()))
    {
      return obj;
    }

    return this.rows.get(row)[col];
  }

  public void setValueAt(Object aValue, int row, int col)
  {
    Object[] r;

    if ((row < 0) || (row >= getRowCount()))
    {
      return;
    }
    
    r = this.rows.get(row);
    
    Object val = r[col];

    // Only columns 2 and 3 are ever stored; a value for any other column is dropped and fires
    // nothing.
    boolean accept = false;
    
    if(col == 2)
    {
      // ref 
      
      Boolean val_new = BooleanUtil.parseBoolean(aValue , Boolean.TRUE);
      
      if(val == val_new)
      {
        return;
      }
      
      if(val != null)
      {
        if(val.equals(val_new))
        {
          return;
        }
      }
      
      r[col] = val_new;
      
      accept = true;
    }
    if(col == 3)
    {
      // dist; an empty value is accepted, a number must lie within 0..5000
      Integer val_new = null;

      // convertTo_Integer gets null as its fallback; a null result skips the range check and is
      // stored, which can turn a single row back into the placeholder.
      val_new = NumberUtil.convertTo_Integer(aValue, (Integer) null);
      
      accept = true;
      
      if(val_new != null)
      {
        // For example, 6000 fails this check, so nothing is stored and no event fires.
        if(val_new < 0 || val_new > 5000)
        {
          accept = false;
        }
      }
      
      if(accept)
      {
        if(val == val_new)
        {
          return;
        }
        
        if(val != null)
        {
          if(val.equals(val_new))
          {
            return;
          }
        }
        
        r[col] = val_new;
        
      }
    }

    if(accept)
    {
      // Each accepted change refreshes the whole table and then notifies the pane's listeners.
      fireTableDataChanged();
    
      fireEdgeChanged();
    }

    return;
  }
  
  
  void fireEdgeChanged()
  {
    // While the pane is importing, no EDGE_CHANGED is fired, so bulk loads produce no change
    // events.
    if(pane.importing)
    {
      return;
    }
    else
    {
    
      System.out.println("MyTableModel.fireTableDataChanged() EDGE_CHANGED");
    
      pane.firePropertyChange("EDGE_CHANGED", null, pane); 
    }
    
    return;
  }

  boolean isPlaceholderRow()
  {
    boolean ans = false;
    
    if(this.getRowCount() == 1)
    {
      // A single row counts as the placeholder only when its distance cell is null, whatever
      // column 2 holds.
      ans = this.getValueAt(0, 3) == null;
    }

    return ans;
  }


  void resetToBlankRow()
  {
    clearRows();
    
    // Six nulls, padded by insertRow if the model has more columns.
    addRow(new Object[]{null, null, null, null, null, null});
    
    return;
  }
  
  public void clearRows()
  {
    this.rows.clear();
    // Of the row mutators, only clearRows fires a table event; addRow, insertRow and removeRow
    // fire none.
    fireTableDataChanged();
  }

  // Add a row of data to the end of the table
  public void addRow(Object[] rowData)
  {
    insertRow(this.rows.size(), rowData);
  }

  // Insert a row of data at the given row index; 
  // no constraint checking against model's column count
  public void insertRow(int row, Object[] rowData)
  {
    int colCount;

    colCount = getColumnCount();

    if (rowData == null)
    {
      rowData = new Object[colCount];
    }

    // Need to pad rowData to make column count
    if (rowData.length < colCount)
    {
      Object[] newRowData = new Object[colCount];

      for (int i = 0; i < rowData.length; i++)
      {
        newRowData[i] = rowData[i];
      }
      rowData = newRowData;
    }


    // The list throws when row lies outside 0..size.
    this.rows.add(row, rowData);
  }

  // Remove a row
  public void removeRow(int row)
  {
    int rowCount = getRowCount();

    if ((rowCount > 0) && (row < rowCount))
    {
      this.rows.remove(row);
    }
  }
  
  public Object[] getRow(int row)
  {
    Object[] ans = null;
    
    int rowCount = getRowCount();

    if ((rowCount > 0) && (row < rowCount))
    {
      ans = this.rows.get(row);
      
    }

    return ans;
  }
  
  void loadFromJson(String json)
  {
    JSONArray rows = null;
    
    JSONObject row_obj = null;
    
    int dist;
    
    boolean isStart;
    
    clearRows();
    
    // Null, or text of at most one character, counts as no data and ends in the blank row below.
    if((json == null) || (json.length() <= 1))
    {
      
    }
    else
    {
      rows = JSON_Util.createJSONArray(json);
      
      if(rows == null)
      {
        // When createJSONArray returns null, the table also falls back to the blank row.
        resetToBlankRow();
        
        return;
      }
      
      int mx = rows.length();

      for(int ixR = 0; ixR < mx; ixR++)
      {
        row_obj = rows.optJSONObject(ixR);
        
        if(row_obj != null)
        {
          // A missing dist reads as 0 and negatives are made positive, so -40 becomes 40; any ref
          // that fromString does not map to S gives false.
          dist = row_obj.optInt("dist", 0);
          
          isStart = ConnectorPoint_Node.Ref.fromString(row_obj.optString("ref")) == ConnectorPoint_Node.Ref.S;
          
          dist = Math.abs(dist);
          
          if(dist < 0)
          {
            dist = 0;
          }
          
          // Four values are given and padded to the column count, leaving the later columns null.
          addRow(new Object[]{null, null, isStart, dist});
          
          // The break sits inside the non-null check, so it ends the loop only when element 9 is
          // an object; with objects at every index, ten rows are loaded at most.
          if(ixR == 9)
          {
            break;
          }
          
        }
        
      }
    }
    
    // An array with no usable objects leaves the table empty, so the blank row is restored.
    if(this.getRowCount() < 1)
    {
      resetToBlankRow();
    }
    
    return;
  }
  
  String toJson()
  {
    String ans = null;
    
    JSONArray rows = new JSONArray();
    
    JSONObject row_obj = null;
    
    Integer dist;
    
    Boolean isStart;
    
    ConnectorPoint_Node.Ref ref;
    
    int mx = this.getRowCount();
    
    for(int ixR = 0; ixR < mx; ixR++)
    {
      isStart = (Boolean)this.getValueAt(ixR, 2);
      dist = (Integer)this.getValueAt(ixR, 3);
      
      // rows without a distance are skipped
      if(dist == null)
      {
        continue;
      }
      
      if(Math.abs(dist) < 0)
      {
        continue;
      }
      
      // true maps to ref S and false maps to E.
      ref = isStart.booleanValue() ? ConnectorPoint_Node.Ref.S : ConnectorPoint_Node.Ref.E;

      row_obj = new JSONObject();
      
      row_obj.put("dist", dist.intValue());
      row_obj.put("ref", ref.toString());
      
      rows.put(row_obj);
      
      // As in loadFromJson, output stops after index 9, but only when that row was not skipped for
      // a null distance.
      if(ixR == 9)
      {
        break;
      }
    }
    
    // A blank table gives [], and a row holding true and 40 gives an array with one object
    // carrying dist 40 and the S ref text.
    String str = rows.toString();
    
    ans = str;
    
    return ans;
  }
  
  /**
   * Returns the live row list itself, so changes made through it bypass the model's events.
   */
  static List<Object[]> getRows(EdgeTableModel model)
  {
    return model.rows;
  }
}
