/*
 * Cell editor and renderer for numeric table cells, built on two HorizontalSpinner instances
 * bounded to 0..5000 in steps of 1: one edits and the other only paints, so drawing other cells
 * never disturbs the value being typed. Each change to the editing spinner's model goes through
 * SpinnerChangeListener straight into the table model, so edits take effect while the spinner is
 * still open. getCellEditorValue reads the editor's text field and turns negative results into 0.
 */
package selrotia.diag.edgeedit;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import app.gui.SpinnerUtil;
import ts.gui.horizontalspinner.HorizontalSpinner;
import app.util.NumberUtil;

class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor,
  TableCellRenderer
{
  
  private JSpinner editorSpinner;
  private JSpinner rendererSpinner;
  private Border normalBorder;
  /**
   * Blue outline kept around the editing spinner.
   */
  private Border selectedBorder = new LineBorder(Color.BLUE);
  
  private JFormattedTextField rendererField;
  private JFormattedTextField editorField;
  
  final ConnectorPointsPane pane;

  public SpinnerCellEditor(ConnectorPointsPane pane)
  {
    super();
    
    this.pane = pane;
    
    SpinnerNumberModel model1 = new SpinnerNumberModel(0, 0, 5000, 1);
    
    this.editorSpinner = new HorizontalSpinner(model1, 1);

    model1.addChangeListener(new SpinnerChangeListener(this, pane));
    

    SpinnerNumberModel model2 = new SpinnerNumberModel(0, 0, 5000, 1);
    
    this.rendererSpinner = new HorizontalSpinner(model2, 1);

    
    // The spinner's own border is captured before the editor spinner gets the blue one.
    this.normalBorder = this.editorSpinner.getBorder();
    
    this.editorSpinner.setBorder(this.selectedBorder);

    
    SpinnerUtil.setPattern(this.editorSpinner, "0");

    SpinnerUtil.setPattern(this.rendererSpinner, "0");
    
    // The text fields are cached so their text can be set and read directly.
    this.rendererField = ((JSpinner.DefaultEditor)this.rendererSpinner.getEditor()).getTextField();
    
    this.editorField = ((JSpinner.DefaultEditor)this.editorSpinner.getEditor()).getTextField();
    
    
    return;
  }


  public Object getCellEditorValue()
  {
    // Parses the typed text, not the spinner value, with -1 as the fallback; a negative result,
    // including that fallback, commits as 0.
    int ans = NumberUtil.convertTo_int(editorField.getText(), -1);
    
    if(ans < 0)
    {
      ans = 0;
    }
    
    return ans;
  }
  
  
  public Component getTableCellEditorComponent(JTable table, Object value,
    boolean isSelected, int rowIndex, int vColIndex)
  {
    // A null cell, such as the placeholder row's distance, opens the spinner at 0.
    if (value == null)
      value = Integer.valueOf(0); 
      
    this.editorSpinner.setValue(value);
    
    // Sets the text field directly too, so getCellEditorValue, which reads the text, starts from
    // this value.
    editorField.setText(String.valueOf(value));
    
    return this.editorSpinner;
  }
  
  
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
  {
    Border border = hasFocus ? this.selectedBorder : this.normalBorder;


    if (value == null)
    {
      value = Integer.valueOf(0);
    }
      
    this.rendererSpinner.setValue(value);
      
    // The painted spinner follows the table's enabled state.
    this.rendererSpinner.setEnabled(table.isEnabled());
      
    this.rendererField.setText(String.valueOf(value));

    
    return this.rendererSpinner;
  }


  /**
   * Any event, a single click included, may start editing; JTable still asks the model's
   * isCellEditable per cell.
   */
  public boolean isCellEditable(EventObject evt)
  {
    return true;
  }
  
  
  /**
   * Static accessor that lets SpinnerChangeListener read the private editor text field.
   */
  static JFormattedTextField getEditorField(SpinnerCellEditor cell)
  {
    return cell.editorField;
  }
}
