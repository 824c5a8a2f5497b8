/*
 * Moves the text at index 0 of a cell's CellData into the editor component and back, with null
 * shown as an empty string. The CellData is kept on the editor, so the same object is updated and
 * returned. Each action also repaints the owning table.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;


import app.gui.TSGuiUtil;

class ComponentDelegate extends ComponentCellEditor.Delegate {

	final CategoryEditTable owner;
	final ComponentCellEditor editor;
	
	ComponentDelegate(ComponentCellEditor componentCellEditor, CategoryEditTable owner) {
		componentCellEditor.super();
		editor = componentCellEditor;
		this.owner = owner;
	}

	@Override
	public void setValue(Object value) {
		CellData cellData = (CellData) value;
		editor.value = cellData; 
		String textOnly = cellData.values[0];
		String text = textOnly != null ? textOnly : "";
	    TSGuiUtil.setTextOf(editor.component,text);
		
    }

    @Override
    public Object getCellEditorValue() {
		// setValue must have run first, because the text is stored in place in the CellData it
		// kept.
		String text = TSGuiUtil.getTextOf(editor.component,"");
		editor.value.values[0] =  text;
    	return editor.value;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	super.actionPerformed(e);
    	editor.owner.repaint();
    }
    
}
