/*
 * Marks the pane's results as invalid after any edit of the watched document.
 */
package selrotia.cfg_search_and_replace;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener{
final CfgSearchReplacePane pane;
TextChangeListener(CfgSearchReplacePane thePane){pane = thePane;}
@Override
public void insertUpdate(DocumentEvent e){
    // Insertions, removals and attribute changes all take the same action.
    pane.resultsValid = false;
}
@Override
public void removeUpdate(DocumentEvent e){
    pane.resultsValid = false;    
}
@Override
public void changedUpdate(DocumentEvent e){
    pane.resultsValid = false;    
}
}
