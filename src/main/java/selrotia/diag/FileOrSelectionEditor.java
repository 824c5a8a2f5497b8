/*
 * Extends the file editor so each row's ComboBoxFileEditor can offer both a file chooser and an
 * IdPropertyChooser for the id list named by this editor's value. Both are attached only when that
 * value is non-empty. Each is cached in its own class-wide map: file choosers by iniName, id
 * choosers by the value alone.
 */
package selrotia.diag;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

import ts.gui.filechooser.FileChooserBase;

import selrotia.SelroTiaMsg;
import selrotia.diag.arrayeditor.ComboBoxFileEditor;
import selrotia.diag.arrayeditor.ElementRenderer;
import selrotia.diag.arrayeditor.ValueEditor;
import selrotia.diag.idproperty_auswahl.IdPropertyChooser;

public class FileOrSelectionEditor extends FileChooserArrayEditor {

	public ValueEditor trySetValue(Object value) {
		ComboBoxFileEditor comp = new ComboBoxFileEditor();
  	ComboBoxKeySelector.install(comp.getComboBox());
  	if (comp.getComboBox() != null) {
  		ListCellRenderer renderer = comp.getComboBox().getRenderer();
  		if (renderer instanceof ElementRenderer) {
  			((ElementRenderer)renderer).setIdProperty(this);
  		}
  	}
		comp.setFont(this.fontComponent.getFont());
		comp.setEditable(this.isFlag());
  	fillComboModel(comp);

  	String idMain = this.getValue();
  	if ((idMain != null) && idMain.length() > 0) {
  		comp.setPropertyKey(idMain);
		  String fKey = this.getIniName();
		  // This map is separate from the parent's, so these choosers get no dialog title and are
		  // not shared with FileChooserArrayEditor rows.
		  FileChooserBase chooser = (FileChooserBase)fileChooserCache2.get(fKey);
		  if (chooser == null) {
		  	chooser = new FileChooserBase(true);
		  	chooser.setIniKey(this.getIniName());
		  	fileChooserCache2.put(fKey, chooser);
		  }
		  comp.setFileChooser(chooser);
		  
	  	// Keyed by the value only, so the name2 built from the first creator's iniName stays in
	  	// place for every later editor with the same value.
	  	IdPropertyChooser idChooser = (IdPropertyChooser)choiceCache.get(idMain);
	  	if (idChooser == null) {
  			idChooser = new IdPropertyChooser();
  			idChooser.setIdListName(idMain);
  			String selectionTitle = SelroTiaMsg.Instance().Get("&Auswahl");
  			String categoryTitle = selrotia.CategoryMessages.getInstance().Get(idMain+".TXT");
  			idChooser.setTitle(selectionTitle+": "+categoryTitle);
  			idChooser.setName2(this.getIniName() +"."+idMain);
  			choiceCache.put(idMain, idChooser);
  		}
  		comp.setIdPropertyChooser(idChooser);
  	}
		return comp;
	}

	
	public void insertRow(int inRow) {
		// Clearing insertGuard stops the parent from refilling row 0 during super.insertRow. The
		// refill below then goes through the ComboBoxFileEditor overload instead.
		this.insertGuard = false;
		super.insertRow(inRow);
		this.insertGuard = true;
		if (inRow == 0) {
			ValueEditor ce = getRowEditor(inRow);
			if (ce instanceof ComboBoxFileEditor) {
				fillComboModel((ComboBoxFileEditor)ce);
			}
		}
	}
	
  private void fillComboModel(ComboBoxFileEditor comp) {
  	String idMain = this.getValue();
	  Vector options = this.lookupIds(idMain);
  	comp.setModel(new DefaultComboBoxModel(options));
  }

	private static HashMap fileChooserCache2 = new HashMap();
	private static HashMap choiceCache = new HashMap();

}
