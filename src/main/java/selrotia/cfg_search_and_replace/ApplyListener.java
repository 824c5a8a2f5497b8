/*
 * Handles the pane's apply action: logs a fixed message to standard output and then runs the
 * pane's replace step.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener{
final CfgSearchReplacePane pane;
ApplyListener(CfgSearchReplacePane thePane){pane = thePane;}
@Override
public void actionPerformed(ActionEvent e){
System.out.println("CfgSearchReplace_Pane anwenden");
  pane.runReplace();
  if (1 == 1){
  	return;
  }
  pane.optionPane.setValue(0);
}
}
