/*
 * Change listener that sends the text offset pane's Y offset as NODE.V_TEXTOFF to
 * owner.applyToNodeItems each time the state changes, unless owner.importing is set.
 */
package selrotia.diag;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VertOffsetListener
implements ChangeListener
{
    final GraphicalPropertiesPane owner;
    
    VertOffsetListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent evt)
    {
        if (owner.importing) { return; }
        
        int off = owner.graphPropsPanel.textOffsetPane.getYOffset();
        
        Properties properties = new Properties();
        // The int offset is turned into text, so 12 is sent as "12".
        properties.setProperty( "NODE.V_TEXTOFF", String.valueOf(off) );

        owner.applyToNodeItems(properties);
    }
}
