package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.StringUtil;

/**
 * Applies the width combo's item as the border width, the first part of NODE.BORDER; null style
 * and color are passed so that only the width changes.
 */
class FontNameListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    FontNameListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        // Ignored during import.
        if (owner.importing) { return; }

        Object selected = owner.graphPropsPanel.borderPane.widthComboBox.getSelectedItem();
        String name = StringUtil.toString(selected,true,null);

        owner.applyBorder( name, null, null );
    }
}
