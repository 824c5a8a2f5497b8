/*
 * Turns the transparency spinner value into the NODE.FILLCOLOR.TRANSP node property. The raw model
 * value is converted by Node_Util.convertFillColorTransparency before it is passed to the owner's
 * applyToNodeItems. The listener does nothing while the owner is importing.
 */
package selrotia.diag;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import selrotia.diag.node.Node_Util;

class FillTransparencyListener implements ChangeListener
{
    final GraphicalPropertiesPane owner;

    FillTransparencyListener(GraphicalPropertiesPane owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        if (owner.importing) {
            return;
        }

        // The spinner model's value is read as a Number, so any numeric model type works, and its
        // fractional part is dropped by intValue.
        int nVal = ((Number) owner.graphPropsPanel.transparencyModel.getValue()).intValue();

        // The false flag picks the direction of the conversion, which is done by Node_Util and not
        // here.
        Integer colorComp = Node_Util.convertFillColorTransparency(nVal, false);

        Properties props = new Properties();
        props.setProperty("NODE.FILLCOLOR.TRANSP", String.valueOf(colorComp));
        owner.applyToNodeItems(props);
    }
}
