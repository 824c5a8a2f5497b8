package selrotia.searchresources;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
* List renderer whose label text is set by the subclass from the value, e.g. a display text
* looked up for a key.
*/
abstract class LabelValueRenderer extends DefaultListCellRenderer
{
    /** Sets the label text (and tooltip) for the value. */
    abstract void updateLabel(Object value);

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
        // super fills in the value's toString text and the selection colors; updateLabel runs
        // after it, so the subclass's text replaces that default.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        updateLabel(value);
        return this;
    }

} // class LabelValueRenderer
