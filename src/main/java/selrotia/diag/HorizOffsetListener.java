/*
 * Change listener that sends the text offset pane's X offset as NODE.H_TEXTOFF to
 * owner.applyToNodeItems each time the state changes, unless owner.importing is set.
 */
package selrotia.diag;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HorizOffsetListener
implements ChangeListener
{
    final GraphicalPropertiesPane owner;
    
    HorizOffsetListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent evt)
    {
        if (owner.importing) { return; }
        
        int off = owner.graphPropsPanel.textOffsetPane.getXOffset();
        
        Properties properties = new Properties();
        // The int offset is turned into text, so -5 is sent as "-5".
        properties.setProperty( "NODE.H_TEXTOFF", String.valueOf(off) );

        owner.applyToNodeItems(properties);
    }
}
