/*
 * Row editor that is itself the combo box of ids: values are set by selecting the item and read
 * back from the combo.
 */
package selrotia.diag.arrayeditor;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Zeilen Editor: eine Combo mit den Ids (Anzeige ueber ElementRenderer).
 */
public class ComboEditor extends JComboBox implements ValueEditor {

    public ComboEditor() {
        setRenderer(new ElementRenderer());
    }

    public Object getValue() {
        // When the combo is editable, the text in its editor is returned, because typed text may
        // not yet be the selected item.
        return isEditable() && getEditor() != null ? getEditor().getItem() : getSelectedItem();
    }

    /**
     * Every value is accepted, including one that is not in the list.
     */
    public boolean trySetValue(Object o) {
        setSelectedItem(o);
        return true;
    }

    public boolean isTextMode() { return true; }

    public void setTextMode(boolean b) {}

    public JComponent getComponent() { return this; }

    public void setEnabledState(boolean v) { setEnabled(v); }
}
