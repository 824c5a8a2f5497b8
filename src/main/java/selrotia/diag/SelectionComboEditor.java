/*
 * Per-row editor for an array of ids where each row is a CompositeEditor: a combo filled from
 * lookupIds on this editor's value plus, when that value is non-empty, an IdPropertyChooser for
 * the same id list. Choosers live in a class-wide map keyed by the value, so all editors with that
 * value share one chooser. Its title joins the selection message and the category text with a
 * space.
 */
package selrotia.diag;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

import selrotia.SelroTiaMsg;
import selrotia.diag.arrayeditor.AbstractIdEditor;
import selrotia.diag.arrayeditor.CompositeEditor;
import selrotia.diag.arrayeditor.ElementRenderer;
import selrotia.diag.arrayeditor.ValueEditor;
import selrotia.diag.idproperty_auswahl.IdPropertyChooser;

public class SelectionComboEditor extends AbstractIdEditor {
  private String iniName = null;

  
	public SelectionComboEditor() { 
		super(false); 
	}


	/**
	 * Used only to build the chooser's name2 as iniName + "." + value, e.g. "EDIT" and "ROLLE"
	 * give "EDIT.ROLLE"; an unset name gives "null.ROLLE".
	 */
	public void setIniName(String inIniName) {
		this.iniName = inIniName;		
	}
	
	public String getIniName() {
		return this.iniName;		
	}
	
	public ValueEditor trySetValue(Object value) {
		CompositeEditor comp = new CompositeEditor();
  	ComboBoxKeySelector.install(comp.getCombo());
  	if (comp.getCombo() != null) {
  		ListCellRenderer renderer = comp.getCombo().getRenderer();
  		if (renderer instanceof ElementRenderer) {
  			((ElementRenderer)renderer).setIdProperty(this);
  		}
  	}
		comp.setFont(this.fontComponent.getFont());
		comp.setEditable(this.isFlag());
  	fillComboModel(comp);

  	String idMain = this.getValue();
  	if ((idMain != null) && idMain.length() > 0) {
    	System.out.println("-----ComboBox11_ArrayEditor.createEditor.iniName="+idMain);
  		IdPropertyChooser idChooser = (IdPropertyChooser)choiceCache.get(idMain);
  		if (idChooser == null) {
  			idChooser = new IdPropertyChooser();
  			idChooser.setIdListName(idMain);
  			String selectionTitle = SelroTiaMsg.Instance().Get("&Auswahl");
  			String categoryTitle = selrotia.CategoryMessages.getInstance().Get(idMain+".TXT");
  			idChooser.setTitle(selectionTitle+" "+categoryTitle);
  			idChooser.setName2(this.getIniName() +"."+idMain);
  			choiceCache.put(idMain, idChooser);
  		}
  		comp.setChooser(idChooser);
  	}
		return comp;
	}

	
	public void insertRow(int inRow) {
		super.insertRow(inRow);
		// After an insert at the top, the row-0 editor's options are rebuilt from the current
		// value; inserts elsewhere leave the models as they are.
		if (inRow == 0) {
			System.out.println("-----My_ComboBox_ArrayEditor.insertRow0");
			ValueEditor ce = getRowEditor(inRow);
			if (ce instanceof CompositeEditor) {
				fillComboModel((CompositeEditor)ce);
			}
		}
	}
	
  private void fillComboModel(CompositeEditor comp) {
  	String idMain = this.getValue();
	  Vector options = this.lookupIds(idMain);
  	comp.setModel(new DefaultComboBoxModel(options));
  }

	private static HashMap choiceCache = new HashMap();

}
