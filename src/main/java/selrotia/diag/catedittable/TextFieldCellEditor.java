package selrotia.diag.catedittable;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import app.gui.ComponentUtil;

/**
 * Text editor whose delegate writes values[0] of the edited CellData in place.
 */
class TextFieldCellEditor extends DefaultCellEditor {

	/** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
	class Delegate extends EditorDelegate {}
	
	private CellData value;
	final CategoryEditTable owner;
	
	public TextFieldCellEditor(CategoryEditTable owner) {
		super(new JTextField());
		this.owner = owner;
		
		setClickCountToStart(0);
				
		JTextField comboBox = (JTextField) getComponent();
		// Replaces the default delegate, whose listener is removed first so that Enter ends the
		// edit only once.
		comboBox.removeActionListener(delegate);
		// eigener Delegate hält den Wert der Zelle
		this.delegate = new TextFieldDelegate(this,owner,comboBox);

        comboBox.addActionListener(delegate);
        
		// Installs the text field popup menu.
		ComponentUtil.installPopupMenu(comboBox);
	}

  	public void setMargin(Insets insets) {
		((JTextField)getComponent()).setMargin(insets);
	}
  	
    public void setFont(Font font) {
		((JTextField)getComponent()).setFont(font);
	}


	/**
	 * @return Returns the value.
	 */
	static CellData getValue(
		TextFieldCellEditor comboBoxCellEditor) {
		return comboBoxCellEditor.value;
	}
	/**
	 * @param value The value to set.
	 */
	static CellData setValue(
		TextFieldCellEditor comboBoxCellEditor,
		CellData value) {
		comboBoxCellEditor.value = value;
		return value;
	}
}
