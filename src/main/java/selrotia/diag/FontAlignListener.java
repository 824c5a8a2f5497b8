/*
 * Sends the text panel's alignment selection as FONT.ALIGN to owner.applyNodeFont. The item is
 * converted with StringUtil.toString using "" as the third argument, and no null check follows.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.util.StringUtil;

class FontAlignListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    FontAlignListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }

        Object obj = owner.textPropsPanel.alignCombo.getSelectedItem();
        String value = StringUtil.toString(obj, true, "");

        Properties properties = new Properties();
        properties.setProperty( "FONT.ALIGN", value );

        owner.applyNodeFont(properties);
    }
}
