/*
 * Sets the pane's option pane value to -1 when its action fires.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderResetListener implements ActionListener{
final CfgSearchReplacePane pane;
SliderResetListener(CfgSearchReplacePane thePane){pane = thePane;}
@Override
public void actionPerformed(ActionEvent e){
  pane.optionPane.setValue(-1);
}
}
