/*
 * Forwards the cancel button to the owning pane: prints a line to standard output, then calls
 * owner.cancel(), without checking owner.importing.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    CancelListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        System.out.println("Edit_GraphicalProperties_Pane canceled");
        owner.cancel();
    }
}
