/*
 * Applies the vertical-text check box to node items. Its selected state is converted by
 * BooleanUtil and sent as NODE.TEXT.VERT to owner.applyToNodeItems, unless owner.importing is set.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.util.BooleanUtil;

class NodeTextVertListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    NodeTextVertListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }

        boolean selected = owner.graphPropsPanel.verticalTextCheckBox.isSelected();
        String value = BooleanUtil.toString(selected);
        
        Properties properties = new Properties();
        properties.setProperty( "NODE.TEXT.VERT", value );

        owner.applyToNodeItems(properties);
    }
}
