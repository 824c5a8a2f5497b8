/*
 * Forwards the undo button to the owning pane: prints a line to standard output, then calls
 * owner.undo() without checking owner.importing.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    UndoListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        System.out.println("Edit_GraphicalProperties_Pane undo");
        owner.undo();
    }
}
