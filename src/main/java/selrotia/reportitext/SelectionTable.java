package selrotia.reportitext;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.gui.SelectionState;

/**
 * Diese Tabelle soll erlauben, dass ich ihre Zellen
 * vollstaendig kontrollieren kann.
*/
class SelectionTable extends JTable {
  final TriStateCellRenderer headerRenderer;
  final CheckBoxCellRenderer cellRenderer;
  final CheckBoxCellEditor cellEditor;
  final ReportDetailSettingsPanel owner;

  SelectionTable(ReportDetailSettingsPanel owner,
                 TableModel tm,
                 TriStateCellRenderer hr,
                 CheckBoxCellRenderer cr,
                 CheckBoxCellEditor ce) {
    super(tm);
    this.owner = owner;
    headerRenderer = hr;
    cellRenderer = cr;
    cellEditor = ce;
  }

  /**
   * Damit die View-Col auf die Model-Col gemappt wird
   *
   * @see javax.swing.JTable#isCellEditable
   */
  @Override
  public boolean isCellEditable(int rowUI, int colUI) {
    int colModel = this.convertColumnIndexToModel(colUI);
    int rowModel = this.convertRowIndexToModel(rowUI);

    // Name
    if(colModel == 0) {
      return false;
    }
    
    // Zahlen...
    if(colModel > 1 && colModel <= 5) {
      CellState disabled = (CellState) owner.model.getValueAt(rowModel, colModel);
      if(disabled != null) {
        return disabled.editable;
      }
      return false;
    }

    // editierbar
    return true;
  }


  /**
   * Damit die View-Col auf die Model-Col gemappt wird
   */
  @Override
  public TableCellRenderer getCellRenderer(int rowUI, int colUI) {
    int colModel = this.convertColumnIndexToModel(colUI);
    int rowModel = this.convertRowIndexToModel(rowUI);

    // Model row 0 is the header row and uses the tri-state renderer in columns 1 to 5. Other rows
    // in those columns use the checkbox renderer.
    if(rowModel == 0 && colModel > 0 && colModel <= 5) {
      return headerRenderer;
    }

    if(rowModel > 0 && colModel > 0 && colModel <= 5) {
      return cellRenderer;
    }
    return super.getCellRenderer(rowUI, colUI);
  }


  /**
   * Damit die View-Col auf die Model-Col gemappt wird
   */
  @Override
  public TableCellEditor getCellEditor(int rowUI, int colUI) {
    int colModel = this.convertColumnIndexToModel(colUI);

    if(colModel > 0 && colModel <= 5) {
      return cellEditor;
    }

    return super.getCellEditor(rowUI, colUI);
  }


  /**
   * eigener Hintergrund fuer die erste Zeile
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component c = super.prepareRenderer(renderer, row, column);

    // Here row is the view index, so the header background follows view row 0, not model row 0.
    if(row == 0) {
      c.setBackground(ReportDetailSettingsPanel.headerBackground);

    }

    return c;
  }

  /**
   * @see javax.swing.JTable#setValueAt
   */
  @Override
  public void setValueAt(Object value, int rowUI, int colUI) {
    int colModel = this.convertColumnIndexToModel(colUI);
    int rowModel = this.convertRowIndexToModel(rowUI);

    // row=0: 1st selection
    // Sichtbarkeit der Zahlenwerte anpassen
    if(colModel == 1) {
      CellState s = (CellState) getValueAt(rowUI, colUI);
      boolean enabled = s.state == SelectionState.SELECTED;
      if(rowModel == 0) {
        int numRows = owner.model.getRowCount();
        for(int i = 0; i < numRows; i++) {
          owner.setRowEnabled(i, enabled);
        }
      }
      else {
        owner.setRowEnabled(rowModel, enabled);
      }

      repaint();
    }

    // fuer Toplevel gleichen sich alle Felder der Spalte an
    if(rowModel == 0 && value instanceof CellState) {
      CellState s = (CellState) getValueAt(rowUI, colUI);
      owner.setColumnState(s.state, colModel);
      repaint();

    }
    else if(rowModel > 0) {

      // gecachten Wert (tri-state) beachten und anpassen
      SelectionState tmp = owner.getColumnState(colModel);
      CellState s = (CellState) getValueAt(0, colUI);
      s.state = tmp;
      repaint();

    }
  }


} /* SelectionTable */
