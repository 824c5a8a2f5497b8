/*
 * Per-row editor for an array of file entries: each row gets a SimpleComboEditor filled from
 * lookupIds on this editor's value and wired to a file chooser. Choosers are kept in a class-wide
 * map keyed by iniName, so every editor with the same iniName shares one chooser and its settings
 * key. insertGuard lets a subclass suppress the row-0 refill that insertRow performs.
 */
package selrotia.diag;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

import ts.gui.filechooser.FileChooserBase;

import selrotia.SelroTiaMsg;
import selrotia.diag.arrayeditor.AbstractIdEditor;
import selrotia.diag.arrayeditor.ElementRenderer;
import selrotia.diag.arrayeditor.SimpleComboEditor;
import selrotia.diag.arrayeditor.ValueEditor;

public class FileChooserArrayEditor extends AbstractIdEditor {
  /**
   * Cache key for the chooser and the chooser's ini key; while unset, null serves as both.
   */
  private String iniName = null;
  boolean insertGuard = true;

  
	public FileChooserArrayEditor() { 
		super(false); 
	}


	public void setIniName(String inIniName) {
		this.iniName = inIniName;		
	}
	
	public String getIniName() {
		return this.iniName;		
	}
	
	public ValueEditor trySetValue(Object value) {
		SimpleComboEditor comp = new SimpleComboEditor();
  	if (comp.getComboBox() != null) {
  		ListCellRenderer renderer = comp.getComboBox().getRenderer();
  		if (renderer instanceof ElementRenderer) {
  			((ElementRenderer)renderer).setIdProperty(this);
  		}
  	}
  	
		comp.setFont(this.fontComponent.getFont());
		comp.setEditable(this.isFlag());
  	fillComboModel(comp);

  	// Title and ini key are set only when the chooser is first created; later editors with the
  	// same iniName reuse it as it is.
  	FileChooserBase chooser = (FileChooserBase)fileChooserCache.get(this.iniName);
    if (chooser == null) {
      chooser = new FileChooserBase(true);
      chooser.setDialogTitle(SelroTiaMsg.Instance().Get("&Datei.Auswahl"));
      chooser.setIniKey(this.iniName);
      fileChooserCache.put(this.iniName, chooser);
    }	 	
    comp.setFileChooser(chooser);
		return comp;
	}

	
	public void insertRow(int inRow) {
		super.insertRow(inRow);
		if (this.insertGuard && (inRow == 0)) {
			ValueEditor ce = getRowEditor(inRow);
			if (ce instanceof SimpleComboEditor) {
				fillComboModel((SimpleComboEditor)ce);
			}
		}
	}
	
  private void fillComboModel(SimpleComboEditor comp) {
  	String idMain = this.getValue();
	  Vector options = this.lookupIds(idMain);
  	comp.setModel(new DefaultComboBoxModel(options));
  }

	private static HashMap fileChooserCache = new HashMap();

}
