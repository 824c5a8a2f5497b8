/*
 * Sends the size pane's width as NODE.WIDTH each time the state changes. It goes to
 * owner.applyDimensions rather than applyToNodeItems.
 */
package selrotia.diag;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WidthListener
implements ChangeListener
{
    final GraphicalPropertiesPane owner;
    
    WidthListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent evt)
    {
        if (owner.importing) { return; }
        
        String width = owner.graphPropsPanel.sizePane.getWidthValue();
        // A null width, or a set owner.importing flag, means nothing is applied.
        if (width == null) { return; }
        
        Properties properties = new Properties();
        properties.setProperty( "NODE.WIDTH", width );

        owner.applyDimensions(properties);
    }
}
