/*
 * Edits a cell through an EditComboBox that starts editing on a single click. The combo box's UI
 * object receives this editor and the table, so that its key actions can stop editing and change
 * the selection. Items are rendered with the owner's property name as the id property, typed keys
 * select items, and a ComboBoxDelegate replaces the default delegate. The CellData being edited is
 * kept in the value field, which the delegate reaches through the static accessors.
 */
package selrotia.diag.catedittable;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import selrotia.NamedValue;
import selrotia.diag.ComboBoxKeySelector;
import selrotia.diag.arrayeditor.ElementRenderer;

class ComboBoxCellEditor extends DefaultCellEditor {

	/** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
	class Delegate extends EditorDelegate {}
	
	private CellData value;
	final CategoryEditTable owner;
	
	public ComboBoxCellEditor(CategoryEditTable owner) {
		super(new EditComboBox());
		this.owner = owner;
		
		setClickCountToStart(1);
		EditComboBox comboBox = (EditComboBox) getComponent();
		EditComboBoxUI ui = (EditComboBoxUI) comboBox.getUI();
		// ComboBoxMoveAction reads these UI fields to stop editing and move the table selection.
		ui.editor = this;
		ui.table = owner;
		
		NamedValue val = new NamedValue(); 
		val.setValue(owner.propertyName);
    	ElementRenderer renderer = new ElementRenderer();
    	renderer.setIdProperty(val);
    	comboBox.setRenderer(renderer);
    	
    	ComboBoxKeySelector.install(comboBox);
		
		// Unlike the check box editor, this one does not register the new delegate as an action
		// listener; a PopupKeyListener is added instead.
		comboBox.removeActionListener(delegate);
		// eigener Delegate hält den Wert der Zelle
		this.delegate = new ComboBoxDelegate(this,owner,comboBox);

		comboBox.addKeyListener(new PopupKeyListener(this,owner,comboBox));
	}

  	public void setMargin(Insets insets) {
        JComboBox combo  = (JComboBox)this.getComponent();
	}
  	
    public void setFont(Font font) {
		((JComboBox) getComponent()).setFont(font);
	}

	/**
	 * @return Returns the value.
	 */
	static CellData getValue(
		ComboBoxCellEditor comboBoxCellEditor) {
		return comboBoxCellEditor.value;
	}
	/**
	 * @param value The value to set.
	 */
	static CellData setValue(
		ComboBoxCellEditor comboBoxCellEditor,
		CellData value) {
		comboBoxCellEditor.value = value;
		return value;
	}
}
