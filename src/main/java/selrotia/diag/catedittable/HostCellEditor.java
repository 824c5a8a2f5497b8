package selrotia.diag.catedittable;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/**
 * Combination HostPanel and CellEditor
 */
class HostCellEditor extends DefaultCellEditor {

	/** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
	class Delegate extends EditorDelegate {}
	    
    CellData value;
    RolleCellEditorPane host;
    
	/**
	 * Uses the RolleCellEditorPane as the editor component; editing starts without a click.
	 */
	HostCellEditor(RolleCellEditorPane host) {
		super(new JCheckBox());
		this.host = host;
		
		((JCheckBox) getComponent()).removeActionListener(delegate);
		editorComponent = host;
		setClickCountToStart(0);
		this.delegate = new HostDelegate(this);
	}
}
