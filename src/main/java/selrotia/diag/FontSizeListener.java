/*
 * Sends the text panel's font size selection, converted to text with "" as the third argument, as
 * FONT.SIZE to owner.applyNodeFont.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.util.StringUtil;

class FontSizeListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    FontSizeListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }

        Object obj = owner.textPropsPanel.fontSizeCombo.getSelectedItem();
        String value = StringUtil.toString(obj, true, "");

        Properties properties = new Properties();
        properties.setProperty("FONT.SIZE", value);

        owner.applyNodeFont(properties);
    }
}
