/*
 * Applies the connector-points combo to node items. The selected item is converted to text and
 * sent as NODE.CPS in a one-entry Properties map to owner.applyToNodeItems.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.util.StringUtil;

class CpsListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    CpsListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }
        
        String value = StringUtil.toString(
                owner.graphPropsPanel.connectorPointsCombo.getSelectedItem(), true, null );
        // When the conversion gives null, nothing is applied.
        if (value == null) { return; }
        
        Properties properties = new Properties();
        properties.setProperty( "NODE.CPS", value );

        owner.applyToNodeItems(properties);
    }
}
