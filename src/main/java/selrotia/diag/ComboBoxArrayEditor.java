/*
 * Supplies the per-row editor for an array of ids: each row gets a ComboEditor whose options are
 * the Vector that lookupIds returns for this editor's current value. Font and editability are
 * copied from this editor. When a row is inserted at position 0, the editor now in that row has
 * its options rebuilt the same way.
 */
package selrotia.diag;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

import selrotia.diag.arrayeditor.AbstractIdEditor;
import selrotia.diag.arrayeditor.ComboEditor;
import selrotia.diag.arrayeditor.ElementRenderer;
import selrotia.diag.arrayeditor.ValueEditor;

public class ComboBoxArrayEditor extends AbstractIdEditor {
  
	public ComboBoxArrayEditor() { 
		super(false); 
	}

	public ValueEditor trySetValue(Object value) {
		ComboEditor combo = new ComboEditor();
  	ListCellRenderer renderer = combo.getRenderer();
  	// Only an ElementRenderer is handed this editor; any other renderer shows the items unchanged.
  	if (renderer instanceof ElementRenderer) {
  		((ElementRenderer)renderer).setIdProperty(this);
  	}
		combo.setFont(this.fontComponent.getFont());
		combo.setEditable(this.isFlag());
  	fillComboModel(combo);
		return combo;
	}

	
	public void insertRow(int inRow) {
		super.insertRow(inRow);
		if (inRow == 0) {
			System.out.println("-----My_ComboBox_ArrayEditor.insertRow0");
			ValueEditor ce = getRowEditor(inRow);
			if (ce instanceof ComboEditor) {
				fillComboModel((ComboEditor)ce);
			}
		}
	}
	
  private void fillComboModel(ComboEditor combo) {
  	String idMain = this.getValue();
	  Vector options = this.lookupIds(idMain);
  	combo.setModel(new DefaultComboBoxModel(options));
  }

}
