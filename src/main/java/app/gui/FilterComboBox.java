package app.gui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import ts.gui.combobox.AutoCompleteDocument;

/**
 * Combo box whose editable text can complete itself from the items (auto complete), so that the
 * list is filtered by what is typed.
 */
public class FilterComboBox extends JComboBox {

  private boolean autoComplete = false ;

  public FilterComboBox() {
    super() ;
  }

  public FilterComboBox(ComboBoxModel model) {
    super(model) ;
  }

  public FilterComboBox(Object[] items) {
    super(items) ;
  }

  public FilterComboBox(Vector items) {
    super(items) ;
  }

  /** Turns the auto completion on; it stays on once it is installed. */
  public void setAutoComplete(boolean on) {
    // Installed at most once; false never removes it, and false before installing does nothing.
    if ( on && !autoComplete ) {
      AutoCompleteDocument.install(this) ;
      autoComplete = true ;
    }
  }

  public void setFilterable(boolean on) {
    // The same as setAutoComplete.
    setAutoComplete(on) ;
  }

}
