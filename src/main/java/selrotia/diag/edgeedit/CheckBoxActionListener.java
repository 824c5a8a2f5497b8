/*
 * Action listener that enables or disables everything in the pane's textPanel, following the
 * selection state of the check box it was built with.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import app.gui.TSGuiUtil;

class CheckBoxActionListener implements ActionListener
{
  final JCheckBox checkBox;
  final EdgePositionPane pane;

  CheckBoxActionListener(EdgePositionPane pane, JCheckBox cb)
  {
    this.pane = pane;
    this.checkBox = cb;
    
    return;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    boolean selected = this.checkBox.isSelected();
    
    // useTextCheckBox is left out so it stays clickable and can switch the text panel back on.
    TSGuiUtil.setEnabledExceptComponent(this.pane.textPanel, selected, this.pane.useTextCheckBox);

    return;
  }
}
