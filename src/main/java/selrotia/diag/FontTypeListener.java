/*
 * Sends the text panel's font type selection, converted to text with "" as the third argument, as
 * FONT.TYPE to owner.applyNodeFont, unless owner.importing is set.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.util.StringUtil;

class FontTypeListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    FontTypeListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }

        Object obj = owner.textPropsPanel.fontTypeCombo.getSelectedItem();
        String value = StringUtil.toString(obj, true, "");
        
        Properties properties = new Properties();
        properties.setProperty( "FONT.TYPE", value );

        owner.applyNodeFont(properties);
    }
}
