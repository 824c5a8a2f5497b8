/*
 * Sends the text panel's chosen color as FONT.FGCOLOR to owner.applyNodeFont, unless
 * owner.importing is set.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.gui.ColorMgr;

class FontColorListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    FontColorListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.importing) { return; }

        Object obj = owner.textPropsPanel.colorChooser.getSelectedItem();
        // A selection that is not a Color, including null, applies nothing.
        if (!(obj instanceof Color)) { return; }

        Color color = (Color) obj;
        // The color is encoded by ColorMgr.colorToString. The border color listener passes a
        // looked-up name instead.
        String value = ColorMgr.Instance().colorToString(color);

        Properties properties = new Properties();
        properties.setProperty( "FONT.FGCOLOR", value );

        owner.applyNodeFont(properties);
    }
}
