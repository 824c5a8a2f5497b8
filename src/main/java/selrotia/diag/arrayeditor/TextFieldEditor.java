/*
 * Simplest value editor: a ten-column text field that is always in text mode and whose value is
 * its text.
 */
package selrotia.diag.arrayeditor;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextFieldEditor extends JTextField implements ValueEditor {
    private final static int COLUMNS = 10;
    public TextFieldEditor() {
        super(COLUMNS);
    }
    /*****************************************************************************/
    public Object getValue () {
        return getText();
    }
    public boolean trySetValue (Object o) {
    	// Every value is accepted: null becomes empty text, anything else its toString.
    	setText(o == null ? "" : o.toString());
        return true;
    }
    public boolean isTextMode () {
        return true;
    }
    public void setTextMode(boolean b) {
    }
    public JComponent getComponent () {
        return this;
    }
    
	public void setEnabledState (boolean v) {
		setEnabled(v);
	}
}
