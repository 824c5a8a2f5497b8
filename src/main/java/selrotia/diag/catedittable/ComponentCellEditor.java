/*
 * Uses any component as a cell editor for the owning table. The check box required by the base
 * constructor is detached from its delegate and replaced as the editor component. Editing starts
 * without a required click count, and a ComponentDelegate moves text between the CellData and the
 * component.
 */
package selrotia.diag.catedittable;

import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import app.gui.TSGuiUtil;

public class ComponentCellEditor extends DefaultCellEditor {

   /** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
   class Delegate extends EditorDelegate {}
    protected CellData value;
	protected JComponent component;
	final CategoryEditTable owner;

	protected ComponentCellEditor(CategoryEditTable owner, JComponent component) {
			super(new JCheckBox());
			this.owner = owner;
			
			this.component = component;
			((JCheckBox) getComponent()).removeActionListener(delegate);
		editorComponent = component;
		setClickCountToStart(0);
			
			this.delegate = new ComponentDelegate(this,owner);
		}

	public void setFont(Font font) {
		//... font of Component
		TSGuiUtil.setFontForClass(component,JComponent.class,font,true);
		
	}
}
