/*
 * Logs the press of the stop button and sets the pane's shared cancel flag to true.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener{
final CfgSearchReplacePane pane;
StopListener(CfgSearchReplacePane thePane){pane = thePane;}
@Override
public void actionPerformed(ActionEvent e){
System.out.println("CfgSearchReplace_Pane PanelGlassPane2 stop pressed");
  // This listener only sets the flag and never clears it.
  pane.cancelState.setValue(true);
}
}
