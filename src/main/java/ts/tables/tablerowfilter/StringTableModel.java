package ts.tables.tablerowfilter;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Klasse StringTableModel<br>
 * Klasse erzeugt aus einem zweidimensionalen String-Array ein TableModel
 */
public class StringTableModel implements TableModel {
	/**
	 * The column count is taken from the first row; all rows are assumed to be at least that wide.
	 */
	private String[][] cells;
	// Anzahl der Spalten
	private int columnCount;

	public StringTableModel(String[][] cells)
	  {
		// Null or empty input leaves columnCount at 0, so the model reports no rows and no values.
		if(cells != null && cells.length > 0)
		  {
			this.columnCount = cells[0].length;
			this.cells = cells;
		  }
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
    	return this.columnCount;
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
    	// The cells array is read only when columnCount > 0, since cells stays null otherwise.
    	return this.columnCount > 0 ? this.cells.length : 0;
      }

    /** (non-Javadoc)<br>
     * Gibt den String-Wert aus der Zeile rowIndex und der Spalte columnIndex zurück
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
      {
    	// Indices are not range-checked here; invalid ones throw ArrayIndexOutOfBoundsException.
    	return this.columnCount > 0 ? this.cells[rowIndex][columnIndex] : null;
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
    	// Out-of-range writes are ignored, and values are stored as their toString text.
    	if(this.columnCount > 0 && 
           rowIndex > -1  && columnIndex > -1 && 
           rowIndex < this.getRowCount() &&
           columnIndex < this.getColumnCount()
    	  )
  		  {
    		String aStr = aValue != null ? aValue.toString() : null;
    		this.cells[rowIndex][columnIndex] = aStr;
  		  }
      }
}
