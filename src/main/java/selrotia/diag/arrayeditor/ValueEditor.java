package selrotia.diag.arrayeditor;

import javax.swing.JComponent;

/**
 * Ein Editor fuer einen Wert einer Zeile im ArrayEditor.
 */
public interface ValueEditor {
    public Object getValue();

    /**
     * @return false, wenn der Editor den Wert nicht annimmt
     */
    public boolean trySetValue(Object o);

    /**
     * Text Modus: der Wert ist ein Text und keine Id.
     */
    public boolean isTextMode();
    /**
     * Editors without a text mode may ignore this.
     */
    public void setTextMode(boolean b);

    public JComponent getComponent();
    /**
     * Named this way so that JComponent.setEnabled is not overridden.
     */
    public void setEnabledState(boolean v);
}
