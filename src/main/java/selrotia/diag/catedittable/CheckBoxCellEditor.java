/*
 * Edits a boolean cell through a centered check box for the owning CategoryEditTable. The standard
 * delegate is replaced by a CheckBoxDelegate, which converts between the cell value and the check
 * box state, and the check box's action listener is switched to the new delegate.
 */
package selrotia.diag.catedittable;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

class CheckBoxCellEditor extends DefaultCellEditor {

	/** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
	class Delegate extends EditorDelegate {}

	final CategoryEditTable owner;
	
	public CheckBoxCellEditor(CategoryEditTable owner) {
		super(new JCheckBox());
		this.owner = owner;
		
		JCheckBox checkBox = (JCheckBox) getComponent();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		// The base constructor registered its own delegate as the listener; removing it first
		// means only the new delegate answers clicks.
		checkBox.removeActionListener(delegate);
		// eigener Delegate hält den Wert der Zelle
		this.delegate = new CheckBoxDelegate(this,owner,checkBox);

        checkBox.addActionListener(delegate);
	}

  	public void setMargin(Insets insets) {
		((JCheckBox)getComponent()).setMargin(insets);
	}
  	
    public void setFont(Font font) {
		((JCheckBox)getComponent()).setFont(font);
	}

    public void setActionCommand(String action) {
		((JCheckBox)getComponent()).setActionCommand(action);
	}


}
