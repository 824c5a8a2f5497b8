/*
 * Change listener on the editing spinner's model that copies each new value into the table model
 * at the cell being edited. There the value is range-checked, stored and reported as EDGE_CHANGED
 * while the spinner is still open.
 */
package selrotia.diag.edgeedit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.util.NumberUtil;

class SpinnerChangeListener implements ChangeListener
{
  final ConnectorPointsPane pane;
  
  final SpinnerCellEditor editor;
  
  
  SpinnerChangeListener(SpinnerCellEditor editor, ConnectorPointsPane pane)
  {
    this.editor = editor;
    this.pane = pane;
    
    return;
  }
  
  public void stateChanged(ChangeEvent evt)
  {
    int row = this.editor.pane.table.getEditingRow();
    
    int col = this.editor.pane.table.getEditingColumn();

    // Nothing is written while the table reports no cell being edited.
    if ((row <= -1) || (col <= -1))
    {
      return;
    }
    
    // Reads the editor's text rather than the event; a negative result, or the -1 fallback, is
    // dropped.
    int ival_new = NumberUtil.convertTo_int(SpinnerCellEditor.getEditorField(this.editor).getText(), -1);  

    if(ival_new <= -1)
    {
      return;
    }
    
    this.editor.pane.model.setValueAt(ival_new, row, col);
    
    return;
  }
}
