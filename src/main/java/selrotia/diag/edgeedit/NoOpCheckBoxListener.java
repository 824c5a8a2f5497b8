/*
 * Action listener that reads the check box's selection state on each action but does nothing with
 * it, so clicks change nothing in the EdgePositionPane.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class NoOpCheckBoxListener implements ActionListener
{
  final JCheckBox checkBox;
  final EdgePositionPane pane;
  
  NoOpCheckBoxListener(EdgePositionPane pane, JCheckBox cb)
  {
    this.pane = pane;
    this.checkBox = cb;
    
    return;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.checkBox.isSelected();
  }
}
