/*
 * Turns a border color pick into a border update. The chosen Color is looked up by name through
 * ColorMgr, and the name is passed as the third argument to owner.applyBorder, with width and
 * style left null.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.gui.ColorMgr;

class ColorChoiceListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    ColorChoiceListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        // Nothing is applied while owner.importing is set.
        if (owner.importing) { return; }

        Object obj = owner.graphPropsPanel.borderPane.colorChooser.getSelectedItem();
        
        if (obj instanceof Color) {
            String name = ColorMgr.Instance().findColorName( (Color) obj,null);
            
            // A color with no name found is dropped, so the border stays as it was.
            if (name != null) {
                owner.applyBorder( null, null, name );
            }
        }
    }
}
