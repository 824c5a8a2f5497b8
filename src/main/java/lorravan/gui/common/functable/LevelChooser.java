/*
 * Provides a labelled combo box for choosing which level of a table to show, with entries to show
 * all and hide all. The constructor creates the panel and fetches the table actions. build fills
 * the combo and lays out the label and combo, and it must run before those controls exist. Each
 * user selection is mapped to a level number and handed to a new LayerSelectAction. The select
 * methods change the combo without triggering that action.
 */
package lorravan.gui.common.functable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.ModelessWindow;
import ts.gui.window.WindowHost;
import ts.tables.sshtable.SShTable;
import app.util.ObservableNotifier;

public class LevelChooser implements ActionListener
{
    ObservableNotifier observers;
    SShTable table;
    TableOp settings;
    int maxLevel;
    private JPanel panel;
    private JLabel label;
    private JComboBox combo;
    WindowHost window;
    /**
     * Set while the selection is changed from code, so actionPerformed ignores the resulting
     * event.
     */
    private boolean suppressEvents;
    boolean active;

    public LevelChooser()
    {
        observers = new ObservableNotifier();
        settings = ServiceRegistry.getInstance().getTableActions();
        panel = new JPanel();
    }

    /**
     * Negative levels are clamped to 0, so the combo always has maxLevel + 3 entries: show all,
     * hide all, then levels 0 to maxLevel. Returns false only when there is no panel; active is
     * stored either way.
     */
    public boolean build(int at_maxLevel, boolean useAbbrevs, boolean at_active)
    {
        boolean result = false;
        if (panel != null)
        {
            maxLevel = at_maxLevel < 0 ? 0 : at_maxLevel;
            panel.setBorder(null);
            if (maxLevel < 0)
            {
                System.out.println("ERR_88426556808_max_ebene_<_0");
                return false;
            }
            combo = new JComboBox();
            Object content[] = new Object[maxLevel + 3];
            content[0] = FunctableMessages.getInstance().Get("&Alle_AG_einblenden");
            if (useAbbrevs)
                content[0] = FunctableMessages.getInstance().Get("&Alle_AG_einblenden.short");
            content[1] = FunctableMessages.getInstance().Get("&Alle_AG_ausblenden");
            if (useAbbrevs)
                content[1] = FunctableMessages.getInstance().Get("&Alle_AG_ausblenden.short");
            for (int i = 0; i <= maxLevel; i++)
            {
                String ebene = FunctableMessages.getInstance().Get("&Ebene");
                if (useAbbrevs)
                    ebene = FunctableMessages.getInstance().Get("&Ebene.short");
                content[i + 2] = ebene + " " + i;
            }

            combo.setModel(new DefaultComboBoxModel(content));
            combo.addActionListener(this);
            Dimension size = combo.getPreferredSize();
            if (size != null)
            {
                int width = size.width;
                // Shrinks the combo to 85% of its preferred height, truncated, so 24 becomes 20.
                // Setting the preferred, minimum and maximum sizes to this value keeps the layout
                // from stretching it.
                int height = (int) (size.height * 0.85D);
                size = new Dimension(width, height);
                combo.setPreferredSize(size);
                combo.setMinimumSize(size);
                combo.setMaximumSize(size);
            }
            combo.setFocusable(false);
            TableLayout l = new TableLayout();
            double w[] = new double[0];
            double h[] = {
                -2D
            };
            l.setGap(4);
            l.setSizes(w, h);
            panel.setLayout(l);
            label = new JLabel();
            String labelText = "   " + FunctableMessages.getInstance().Get("&Ebenen") + ":";
            label.setText(labelText);
            TableLayout.addComponent(panel, 0, -2D, null, label);
            TableLayout.addComponent(panel, 0, -2D, null, combo);
            result = true;
        }
        active = at_active;
        return result;
    }

    public JComponent getComponent()
    {
        return (JComponent) panel;
    }

    /**
     * The host must be a ModelessWindow, or the cast throws ClassCastException.
     */
    public void setWindow(WindowHost host)
    {
        window = (ModelessWindow) host;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (suppressEvents)
            return;
        if (e == null)
            return;
        Object source = e.getSource();
        if (source == null)
            return;
        if (source == combo)
        {
            // index 0 shows all, index 1 hides all, the rest select a level
            int idx = combo.getSelectedIndex();
            // With maxLevel 2, indices 0 to 4 give -1, 3, 0, 1, 2. Show all therefore maps below
            // level 0, and hide all maps one above the highest level.
            int ebene = idx;
            if (ebene == 0)
                ebene = -1;
            else
            if (ebene == 1)
                ebene = maxLevel + 1;
            else
                ebene -= 2;
            System.out.println("EbeneChooser: sidx=" + idx + ", ebene=" + ebene);
            selectLevel(ebene);
        }
    }

    /**
     * Each selection creates and starts a new action that receives this chooser and the level.
     */
    private void selectLevel(int ebene)
    {
        LayerSelectAction action = new LayerSelectAction(this, ebene);
        action.start();
    }

    public void setTable(SShTable sShTable)
    {
        table = sShTable;
    }

    /**
     * The label and combo are null until build has run, hence the checks.
     */
    public void setControlsEnabled(boolean enabled)
    {
        panel.setEnabled(enabled);
        if (label != null)
            label.setEnabled(enabled);
        if (combo != null)
            combo.setEnabled(enabled);
    }

    public void addObserver(Observer o)
    {
        observers.addObserver(o);
    }

    public void selectShowAll()
    {
        if (combo != null && combo.getItemCount() > 0)
        {
            suppressEvents = true;
            combo.setSelectedIndex(0);
            suppressEvents = false;
        }
    }

    /**
     * Index 2 is level 0, so at least three entries are needed.
     */
    public void selectFirstLevel()
    {
        if (combo != null && combo.getItemCount() > 2)
        {
            suppressEvents = true;
            combo.setSelectedIndex(2);
            suppressEvents = false;
        }
    }

    /**
     * Applies the font to every direct child of the panel; after build, these are the label and
     * the combo.
     */
    public void setFont2(Font font)
    {
        if (panel == null)
            return;
        if (font == null)
            return;
        Component comps[] = panel.getComponents();
        int count = comps == null ? 0 : comps.length;
        for (int i = 0; i < count; i++)
            comps[i].setFont(font);

    }

    /**
     * Returns the clamped value from build, or 0 before build has run.
     */
    public int getMaxLevel()
    {
        return maxLevel;
    }
}
