/*
 * Applies the connector-type combo's selected node type to node items as NODE.CTYPE through
 * owner.applyToNodeItems. Nothing happens while owner.importing is set or when no type is
 * returned.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

class CtypeListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    CtypeListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }
        
        String value = owner.graphPropsPanel.connectorTypeCombo.getSelectedNodeType();
        if (value == null) { return; }
        
        Properties properties = new Properties();
        properties.setProperty( "NODE.CTYPE", value );

        owner.applyToNodeItems(properties);
    }
}
