package ts.tables.tablerowfilter;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Klasse VectorTableModel<br>
 * Klasse erzeugt aus einem Vector von Zeilen-Vectoren ein TableModel
 */
public class VectorTableModel implements TableModel {

	/**
	 * The caller's vector is held by reference, so addRow and removeRow change it too.
	 */
	private Vector rows;

	public VectorTableModel(Vector cells)
	  {
		this.rows = cells;
	  }

    /** 
     * (non-Javadoc)<br>
     * Es werden keine Listener verwaltet.<br>
     * Kompatibilität wird gewahrt.
     * @param l
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener(TableModelListener l)
      { ; }

	/** (non-Javadoc)<br>
	 * Gibt die Klasse der Spalte columnIndex zurück
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex)
      {
    	return String.class;
      }

    /** (non-Javadoc)<br>
     * Gibt Anzahl der Spalten zurück
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
      {
    	// The width comes from the first row only, so a row with a different length is reported by
    	// this count.
    	if(this.rows != null && this.rows.size() > 0)return ((Vector)this.rows.get(0)).size();
    	else return 0;
      }

    /** (non-Javadoc)<br>
     * Spaltennamen werden nicht geführt, es wird null zurückgegeben
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex)
      {
    	return null;
      }
    
    /** (non-Javadoc)<br>
     * Gibt die Anzahl der Zeilen zurück
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
      {
    	if(this.rows != null) return this.rows.size();
    	else return 0;
      }

    /** (non-Javadoc)<br>
     * Gibt den String-Wert aus der Zeile rowIndex und der Spalte columnIndex zurück
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
      {
    	// Indices are not range-checked; invalid ones throw from Vector.get.
    	return this.rows != null ? ((Vector)this.rows.get(rowIndex)).get(columnIndex) : null;
      }

    /** (non-Javadoc)<br>
     * Zellen sind nicht veränderbar
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
      {
    	return false;
      }

	/** (non-Javadoc)<br>
     * Es werden keine Listener verwaltet.
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener(TableModelListener l)
      {
    	;
      }

    /** (non-Javadoc)<br>
     * Ändert den betreffenden Wert ab (sofern existent)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
      {
    	if(this.rows != null &&
           rowIndex > -1  && columnIndex > -1 && 
           rowIndex < this.getRowCount() &&
           columnIndex < this.getColumnCount()
    	  )
  		  {
    		String aStr = aValue != null ? aValue.toString() : null;
    		Vector aV = (Vector)this.rows.get(rowIndex);
    		// The row must contain Vectors; any other row type causes a ClassCastException.
    		aV.set(columnIndex, aStr);
  		  }
      }
    public Object removeRow(int rowIx)
      {
    	Object row = null;
    	int n = this.rows != null ? this.rows.size() : 0;
    	// Out-of-range indices return null instead of throwing.
    	if(rowIx > -1 && rowIx < n)
  		  {
    		row = this.rows.remove(rowIx);
  		  }
    	return row;
      }
    /**
     * @return boolean	Erfolg der Operation (Aufruf von Vector.add(Object row)) 
     */
    public boolean addRow(Object row)
      {
    	// Returns false when constructed with null, because no backing vector exists.
    	if(this.rows == null) return false;
    	return this.rows.add(row);
      }
}
