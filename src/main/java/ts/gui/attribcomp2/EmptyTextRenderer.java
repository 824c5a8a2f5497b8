/*
 * Renders combo box cells through the superclass, then shows a fixed placeholder text for a null
 * or empty value in the closed display (index -1) or the first list row.
 */
package ts.gui.attribcomp2;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import ts.gui.disablecbb.DisabledCellRenderer;
import ts.gui.disablecbb.DisabledItemComboBox;

// class EmptyTextRenderer

/**
 * This renders as {@link #emptyText} when the value at index -1 or 0 is 
 * empty (= null or &quot;&quot;)
 */

class EmptyTextRenderer
extends DisabledCellRenderer {

    final BasicComboBoxRenderer renderer;

    /**
     * Placeholder text that stands in for a null or empty value at index -1 or 0.
     */
    final String emptyText;

    final AttributeComponents owner;

    /** Creates a new instance. */
    EmptyTextRenderer (
            AttributeComponents owner, 
            DisabledItemComboBox box, 
            BasicComboBoxRenderer renderer, 
            String emptyText) {

        super(box);
        this.owner = owner;
        this.renderer = renderer;
        this.emptyText = emptyText;

    } // EmptyTextRenderer(AttributeComponents, DisabledItemComboBox, BasicComboBoxRenderer, String)


    @Override
    public Component getListCellRendererComponent (
            JList list, 
            Object value, 
            int index, 
            boolean isSelected, 
            boolean cellHasFocus) {

        Component cell = super.getListCellRendererComponent(
                list,
                value,
                index,
                isSelected,
                cellHasFocus);

        // Only index -1 (the combo box's own display area) and index 0 qualify, so an empty value
        // further down keeps the superclass rendering; for example, "" at index 3 is not replaced.
        if ((index == -1 || index == 0)
                && (value == null
                        || (value != null
                                && "".equals(value)))) {

            // The text is set on the wrapped renderer given at construction, while the returned
            // component is still the one from the superclass call.
            renderer.setText(emptyText);
        }

        return cell;

    } // end:getListCellRendererComponent


} // class EmptyTextRenderer
