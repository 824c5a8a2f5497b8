/*
 * Builds a bordered panel with one check box per ProcessElementType, labelled from
 * SearchLabels.elementLabels, and a last row holding Select All and Select None buttons. The boxes
 * live in boxesByName in enum order, keyed by the enum's toString. The static enumByLabel maps
 * each label back to its enum value. getSelectedItems, render and test all read a box's text and
 * look it up there, so the round trip depends on labels being distinct. render writes the box
 * states as a property map string keyed by enum name, and test reads such a string back into the
 * boxes.
 */
package selrotia.searchresources;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;
import app.gui.border.SingleBevelBorder;
import app.util.MapRenderer;
import app.util.MapUtil;
import app.util.TsProperties;

class CheckBoxGroupPane extends JPanel
        implements ItemListener, ActionListener,
        MapRenderer {

    /**
     * Shared by all instances and filled during construction only while it holds fewer entries
     * than there are enum values, so once the first instance has filled it, later constructors
     * leave it as it is.
     */
    private static Map<String, ProcessElementType> enumByLabel = new HashMap<>();
    /**
     * A LinkedHashMap keeps insertion order, so every loop over the boxes follows the enum's
     * declaration order; the key is the enum's toString, not the visible label.
     */
    private Map<String, JCheckBox> boxesByName = new LinkedHashMap<>();
    AbstractButton selectAllButton;
    AbstractButton selectNoneButton;
    JCheckBox[] boxes;

    CheckBoxGroupPane() {
        super(null);

        TableLayout tableLayout = new TableLayout();
        // Two preferred-size columns and no rows; each check box and the button row append their
        // own row.
        double[] cols = new double[]{
                -2.0, -2.0
        };
        double[] rows = new double[]{
        };

        tableLayout.setHGap(1);
        tableLayout.setVGap(0);

        tableLayout.setSizes(cols, rows);
        setLayout(tableLayout);

        ProcessElementType[] types = ProcessElementType.values();
        int tlen = types != null ? types.length : 0;

        JComponent c;
        JCheckBox cb;
        boxesByName.clear();
        for (int ix = 0; ix < tlen; ix++) {
            cb = new JCheckBox(null, null, false);
            ProcessElementType type = types[ix];
            String value = SearchLabels.elementLabels.get(type);
            cb.setText(value);
            String name = type.toString();
            boxesByName.put(name, cb);
            if (enumByLabel.size() < tlen) {
                enumByLabel.put(value, type);
            }
            cb.addItemListener(this);
            // Appends a new row and spans the box over both columns (start column 0, span 2).
            TableLayout.addRowSpanned(
                    this, 0, -2.0, null, 2, cb);
        }

        String sfx;
        c = new JButton();
        selectAllButton = (JButton) c;
        Insets insets = new Insets(0, 0, 0, 0);
        selectAllButton.setMargin(insets);
        sfx = GuiMessages.getInstance().Get("&SelectAll");
        selectAllButton.setText(sfx);
        selectAllButton.addActionListener(this);
        // Select All opens a new row in column 0.
        TableLayout.addRow(
                this, 0, -2.0, null, c);
        c = new JButton();
        selectNoneButton = (JButton) c;
        insets = new Insets(0, 0, 0, 0);
        selectNoneButton.setMargin(insets);
        sfx = GuiMessages.getInstance().Get("&SelectNone");
        selectNoneButton.setText(sfx);
        selectNoneButton.addActionListener(this);
        // getRowCount() - 1 is the row just appended for Select All, so Select None lands beside
        // it in column 1.
        TableLayout.addCell(
                this, 1, tableLayout.getRowCount() - 1, null, c);

        setBorder(new SingleBevelBorder(1));
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        JCheckBox jcb = (JCheckBox) e.getSource();
        int state = e.getStateChange();
        if (state == ItemEvent.SELECTED) {
        } else if (state == ItemEvent.DESELECTED) {
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source is matched by identity against the two buttons; setSelected fires an item
        // event only for boxes whose state actually changes.
        Object src = e.getSource();
        boolean state;
        if (src == selectAllButton) {
            state = true;
            for (JCheckBox cb : boxesByName.values()) {
                cb.setSelected(state);
            }
        } else if (src == selectNoneButton) {
            state = false;
            for (JCheckBox cb : boxesByName.values()) {
                cb.setSelected(state);
            }
        }
    }

    /**
     * Maps each checked box's text through enumByLabel and collects the results in box order; the
     * LinkedHashSet keeps that order and drops repeats.
     */
    public Collection<ProcessElementType> getSelectedItems() {
        Set set = new LinkedHashSet();
        String text;
        boolean state;
        ProcessElementType cd;

        for (JCheckBox cb : boxesByName.values()) {
            text = cb.getText();
            state = cb.isSelected();
            cd = enumByLabel.get(text);

            if (state) {
                set.add(cd);
            }
        }

        return set;
    }

    /**
     * Clears every box first, so a null or empty collection leaves all boxes unchecked.
     */
    public void setSelectedItems(Collection<ProcessElementType> selectedTypes) {
        int selCount = selectedTypes != null ? selectedTypes.size() : 0;
        String text;
        for (JCheckBox cb : boxesByName.values()) {
            text = cb.getText();
            cb.setSelected(false);
        }
        if (selCount < 1) {
            return;
        }
        String name;
        JCheckBox cb;
        // Each given value is matched by its toString against the box keys; values with no box are
        // skipped.
        for (ProcessElementType ele : selectedTypes) {
            name = ele.toString();
            cb = boxesByName.get(name);
            if (cb == null) {
                continue;
            }
            cb.setSelected(true);
        }

    }

    /**
     * Writes one boolean entry per box, named by the enum's toString, whatever the params argument
     * holds.
     */
    @Override
    public String render(Map<String, Object> params) {
        TsProperties props = new TsProperties();
        String text;
        boolean state;
        ProcessElementType cd;
        for (JCheckBox cb : boxesByName.values()) {
            text = cb.getText();
            cd = enumByLabel.get(text);
            state = cb.isSelected();
            props.setBoolean(cd.toString(), state);
        }
        return props.mapString();
    }

    /**
     * Inverse of render: parses the text and sets each box from the entry under its enum name.
     * Names missing from the text fall back to the DEFAULTVALUE parameter, read with false as its
     * default. The method returns true in every case.
     */
    @Override
    public boolean test(String text, Map<String, Object> params) {
        boolean defValue = MapUtil.evalTo_boolean(
                params, "DEFAULTVALUE", false);
        TsProperties props = TsProperties.fromMapStringSimple(text);
        String val;
        String name;
        boolean state;
        ProcessElementType cd;
        for (JCheckBox cb : boxesByName.values()) {
            val = cb.getText();
            cd = enumByLabel.get(val);
            name = cd.toString();
            state = props.getProperty(name, defValue);
            cb.setSelected(state);
        }
        return true;
    }
}
