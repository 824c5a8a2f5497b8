/*
 * Pushes the fill colour picked in the graphical properties pane onto the node items. It ignores
 * events while the pane is importing and any selection that is neither null nor a Color. Otherwise
 * it formats the colour as the NODE.FILLCOLOR property and hands it to the owner's
 * applyToNodeItems.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import app.gui.ColorMgr;

class FillColorListener implements ActionListener
{

    final GraphicalPropertiesPane owner;

    FillColorListener(GraphicalPropertiesPane pane)
    {
        this.owner = pane;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // While the owner fills its controls from a node, importing is set, so these programmatic
        // selection changes are not written back to the nodes.
        if (owner.importing)
        {
            return;
        }

        Object o = owner.graphPropsPanel.fillColorChooser.getSelectedItem();

        // A null selection still goes through, with "" as the fallback for formatting, while
        // non-Color entries in the combo are dropped.
        if (!(o == null || o instanceof Color))
        {
            return;
        }

        String color = ColorMgr.Instance().formatColorOrDefault((Color) o, "");

        Properties props = new Properties();
        props.setProperty("NODE.FILLCOLOR", color);
        owner.applyToNodeItems(props);
    }

}
