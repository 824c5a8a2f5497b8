/*
 * Action handler that calls owner.applyAndClose() and does not check owner.importing.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    RefreshListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        owner.applyAndClose();
    }
}
