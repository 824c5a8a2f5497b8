/*
 * Sends the node height from the size pane to the owner as the NODE.HEIGHT property. It does
 * nothing while the owner is importing or when the pane reports no height. Height goes through
 * applyDimensions, not through applyToNodeItems.
 */
package selrotia.diag;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NodeHeightListener implements ChangeListener
{
    final GraphicalPropertiesPane owner;

    NodeHeightListener(GraphicalPropertiesPane owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        if (owner.importing) {
            return;
        }

        // The height is passed on as the pane's string without any parsing or checking here.
        String val = owner.graphPropsPanel.sizePane.getHeightValue();

        if (val == null) {
            return;
        }

        Properties props = new Properties();
        props.setProperty("NODE.HEIGHT", val);
        owner.applyDimensions(props);
    }
}
