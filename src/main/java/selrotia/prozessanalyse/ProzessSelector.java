/*
 * Combo box offering the analysis targets as NumberedText entries, whose number the worker reads
 * as the analysis type. fillItems installs a new model, and selectEntry adds or picks single
 * documents at the front. getSelectedItem skips the separator, so callers get a real entry or
 * null.
 */
package selrotia.prozessanalyse;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import selrotia.SelroTiaMsg;

class ProzessSelector extends JComboBox {
    /**
     * Once the list holds more than this many entries, selectEntry drops one before adding a new
     * one.
     */
    private int maxItems = 25;

    public ProzessSelector() {
        super();
        this.setRenderer(new ProcessTypeCellRenderer());
    }

    public final void fillItems(boolean includeGroupEntries) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        if (includeGroupEntries) {
            // The separator lands at index 0 and is selected below; getSelectedItem then yields
            // entry 103, which follows it.
            model.addElement(ProcessTypeCellRenderer.SEPARATOR_ITEM);
            String text = SelroTiaMsg.Instance().Get("&Alle_Prozesse_Texte");
            model.addElement(new NumberedText(103, text));
            text = SelroTiaMsg.Instance().Get("&Alle_Prozesse");
            model.addElement(new NumberedText(101, text));
            text = SelroTiaMsg.Instance().Get("&Alle_Texte");
            model.addElement(new NumberedText(102, text));
        }

        this.setModel(model);
        if (model.getSize() > 0)
            setSelectedIndex(0);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (d == null)
            return d;

        int width = d.width;
        // Caps the width at 250 pixels, so 310 becomes 250; getMaximumSize returns the same size,
        // so layouts cannot stretch the box.
        width = (width > 250) ? 250 : width;

        return new Dimension(width, d.height);
    }

    @Override
    public Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    @Override
    public int getSelectedIndex() {
        return super.getSelectedIndex();
    }

    @Override
    public Object getSelectedItem() {
        int max = -1;
        Object o = super.getSelectedItem();

        // When the separator is selected, the entry after it is returned, or null if none follows.
        if (o != null && o == ProcessTypeCellRenderer.SEPARATOR_ITEM) {
            int i = getSelectedIndex();
            max = getItemCount();
            if (i + 1 < max) { // es ist noch ein Element da
                ++i;
                o = getItemAt(i);
            } else
                o = null;
        }

        return o;
    }

    public void setMaxItems(int d) {
        maxItems = d;
    }

    public NumberedText getSelectedEntry() {
        // The cast holds because fillItems and selectEntry add only NumberedText entries apart
        // from the separator.
        return (NumberedText) getSelectedItem();
    }

    public void selectEntry(NumberedText o) {
        // Only acts on a DefaultComboBoxModel, which is the model fillItems installs.
        if (getModel() instanceof DefaultComboBoxModel) {
            DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
            int i = model.getIndexOf(o);
            // With 26 entries and maxItems 25, the entry at index 23 is removed before the new one
            // goes to index 0, so the list keeps 26 entries.
            if (i < 0) { // Item  noch nicht in der Liste, einfügen
                int max;
                max = model.getSize();
                if (max > maxItems && max - 3 > -1) {
                    // drittletztes Item wird gelöscht
                    model.removeElementAt(max - 3);
                }

                model.insertElementAt(o, 0);
                setSelectedIndex(0);
            } else
                    setSelectedIndex(i);
        }
    }

}
