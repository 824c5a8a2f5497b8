/*
 * Sets the dialog's option pane value to 2 when its action fires.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetModeListener implements ActionListener{
final SearchReplaceQueryDialog panel;
SetModeListener(SearchReplaceQueryDialog thePanel){panel = thePanel;}
@Override
public void actionPerformed(ActionEvent e){
  panel.optionPane.setValue(2);
}
}
