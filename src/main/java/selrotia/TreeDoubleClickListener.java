/*
 * File tree view that, on the release of a double-click over a selected node that does not allow
 * children, asks the main frame for an explorer double-click with a null map.
 */
package selrotia;

import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeDoubleClickListener extends selrotia.filetreewalk.FileTreeView  {

	final Main_Frame frame; 
	
    public TreeDoubleClickListener(Main_Frame frame) {
        super();
        this.frame = frame; 
    }
    
    
    /*
     * Doppelklick auf einen Knoten ohne Kinder
     */
    @Override
    public void mouseReleased(MouseEvent evt) {
        // Any click count other than 2, triple clicks included, is ignored; nodes that allow
        // children are skipped even when they have none.
        if (evt == null || (evt.getClickCount() != 2)) {
            return; 
        }
            
        DefaultMutableTreeNode node = getSelectedNode(); 
        if (node != null) {
        	if (node.getAllowsChildren() == false) {
        		frame.doExplorerDoubleClick((Map)null); 
        	}
        }

    }

}
