/*
 * Applies the text offset pane's vertical alignment as NODE.V_TEXTALIGNMENT to node items, unless
 * owner.importing is set. The alignment string is passed on without a null check.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

class VertAlignListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    VertAlignListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }
        
        String align = owner.graphPropsPanel.textOffsetPane.getVAlign();
        
        Properties properties = new Properties();
        properties.setProperty( "NODE.V_TEXTALIGNMENT", align );

        owner.applyToNodeItems(properties);
    }
}
