/*
 * Builds a single-row panel with a localized label followed by one checkbox per ProcessLevel
 * constant, all of them ticked at first, and reports which ones are ticked. The owning
 * InputOutputCheckPane calls getSelectedCategories when an analysis is applied. The map ties each
 * constant to its own checkbox, so the panel needs no other state.
 */
package selrotia.searchresources;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;

class CategoryCheckPanel extends JPanel
{
    final InputOutputCheckPane owner;

    /**
     * Insertion-ordered, so iteration follows the order of ProcessLevel.values().
     * getSelectedCategories, and the header title the owner builds from its result, both depend on
     * that order.
     */
    private Map<ProcessLevel, JCheckBox> checkBoxes = new LinkedHashMap<ProcessLevel, JCheckBox>();

    CategoryCheckPanel(InputOutputCheckPane owner_)
    {
        super(null);
        owner = owner_;

        //
        // configure panel
        //
        TableLayout layout = new TableLayout();
        double[] columns = new double[] { -2 };
        double[] rows = new double[] { -2 };
        layout.setHGap(8);
        layout.setVGap(2);
        layout.setColumnsAndRows(columns, rows);
        setLayout(layout);

        JLabel titleLabel = new JLabel();
        String evalTxt = GuiMessages.getInstance().Get("&Einstellung");
        titleLabel.setText(evalTxt + ": ");
        TableLayout.add(this, 0, 0, null, titleLabel);

        for (ProcessLevel k : ProcessLevel.values())
        {
            String t = k.getTitle();
            String tt = k.getDescription();
            String n = k.toString();
            JCheckBox cb = ComponentUtil.createCheckBox(t, tt, null);
            // Every level starts ticked, so an untouched panel selects all of them.
            cb.setSelected(true);
            checkBoxes.put(k, cb);
            TableLayout.addColumn(this, 0, -2.0, null, cb);
        }
    }

    public Set<ProcessLevel> getSelectedCategories()
    {
         // A fresh set is built on each call, in declaration order. It is empty when nothing is
         // ticked, and the owner then starts no analysis.
         Set<ProcessLevel> levels = new LinkedHashSet<ProcessLevel>();
         for (ProcessLevel k : checkBoxes.keySet())
         {
             JCheckBox cb = checkBoxes.get(k);
             if (!cb.isSelected())
             {
                 continue;
             }
             levels.add(k);
         }
         return levels;
    }
}
