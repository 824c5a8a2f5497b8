package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the style combo's selected index as the border style (the middle part of NODE.BORDER), not
 * the item text; -1 is sent when nothing is selected.
 */
class SizeIndexListener
implements ActionListener
{
    final GraphicalPropertiesPane owner;
    
    SizeIndexListener(GraphicalPropertiesPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        // Ignored during import.
        if (owner.importing) { return; }

        int i = owner.graphPropsPanel.borderPane.styleComboBox.getSelectedIndex();
        String size = String.valueOf(i);

        owner.applyBorder( null, size, null );
    }
}
