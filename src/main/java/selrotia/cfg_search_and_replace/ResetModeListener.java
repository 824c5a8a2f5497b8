/*
 * Sets the dialog's option pane value to 0 when its action fires, which closes the dialog with
 * that value.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetModeListener implements ActionListener{
final SearchReplaceQueryDialog panel;
ResetModeListener(SearchReplaceQueryDialog thePanel){panel = thePanel;}
@Override
public void actionPerformed(ActionEvent e){
  panel.optionPane.setValue(0);
}
}
