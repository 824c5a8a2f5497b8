/*
 * Toggles one font style from a check box. Each instance is built with its own check box and style
 * name. On action, it sends the style name as FONT.STYLE and the box's state, converted by
 * BooleanUtil, as FONT.STYLE.VALUE to owner.applyNodeFont.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;

import app.util.BooleanUtil;

class FontStyleListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    final JCheckBox checkBox;
    final String styleName;
    
    FontStyleListener(GraphicalPropertiesPane owner, JCheckBox checkBox, 
            String styleName) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.styleName = styleName;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }

        boolean selected = checkBox.isSelected();
        String value = BooleanUtil.toString(selected);
        
        // Both keys travel in one map, so the owner gets the style and its on/off value in a
        // single call.
        Properties properties = new Properties();
        properties.setProperty( "FONT.STYLE", styleName );
        properties.setProperty( "FONT.STYLE.VALUE", value );

        owner.applyNodeFont(properties);
    }
}
