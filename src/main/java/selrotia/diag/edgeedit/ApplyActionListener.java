/*
 * Button action listener that, on each click, hands its owning ButtonCellEditor to the static
 * ButtonCellEditor.fireStop.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
  final ConnectorPointsPane pane;
  final ButtonCellEditor owner;
  
  
  ApplyActionListener(ButtonCellEditor owner, ConnectorPointsPane pane)
  {    
    this.owner = owner;
    this.pane = pane;
    
    return;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    ButtonCellEditor.fireStop(this.owner);

    return;
  }
}
