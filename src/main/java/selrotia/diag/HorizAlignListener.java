/*
 * Applies the text offset pane's horizontal alignment as NODE.H_TEXTALIGNMENT to node items,
 * unless owner.importing is set. The alignment string is passed on without a null check.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

class HorizAlignListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    HorizAlignListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }
        
        String align = owner.graphPropsPanel.textOffsetPane.getHAlign();
        
        Properties properties = new Properties();
        properties.setProperty( "NODE.H_TEXTALIGNMENT", align );

        owner.applyToNodeItems(properties);
    }
}
