package app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import app.util.StringUtil;

/**
 * Combo box for choosing one of a set of names; it can sort its items, and with searchable the
 * keys typed in quick succession select the first item starting with them.
 */
public class CategoryChooser extends JComboBox {

  public CategoryChooser() {
    super() ;
  }

  public CategoryChooser(Object[] items) {
    super(items) ;
  }

  public CategoryChooser(Vector items) {
    super(items) ;
  }

  /** With true the items are sorted by their text (case ignored); the selection stays. */
  public void setSorted(boolean sorted) {
    // With false the current order is kept; an earlier unsorted order is not put back.
    if ( !sorted ) return ;
    ComboBoxModel model = getModel() ;
    Object selected = model.getSelectedItem() ;
    List items = new ArrayList() ;
    for ( int i = 0; i < model.getSize(); i++ ) items.add(model.getElementAt(i)) ;
    Collections.sort(items, StringUtil.NATURAL_ORDER_IGNORE_CASE) ;
    // A new model replaces the one set before, so a custom model class is not kept.
    setModel(new DefaultComboBoxModel(items.toArray())) ;
    // The new model starts with its first item selected, so the old selection is set again.
    setSelectedItem(selected) ;
  }

  /** With true, typed keys select by prefix; with false, by first letter (the Swing default). */
  public void setSearchable(boolean searchable) {
    // With null, the combo box falls back to its own default key selection.
    setKeySelectionManager(searchable ? new PrefixKeySelection() : null) ;
  }

  /** Collects the keys typed less than a second apart and selects the first item starting with them. */
  static class PrefixKeySelection implements KeySelectionManager {
    /**
     * The typed prefix is state of this manager, so each combo box needs its own instance.
     */
    private String prefix = "" ;
    private long lastTime = 0 ;

    @Override
    public int selectionForKey(char key, ComboBoxModel model) {
      long now = System.currentTimeMillis() ;
      // A key less than 1000 ms after the last extends the prefix, a later key starts anew; e.g.
      // "b" then "l" quickly searches "bl".
      prefix = ((now - lastTime < 1000) ? prefix : "") + key ;
      lastTime = now ;
      for ( int i = 0; i < model.getSize(); i++ ) {
        Object o = model.getElementAt(i) ;
        if ( o != null && StringUtil.startsWith(o.toString(), prefix, true) ) return i ;
      }
      // -1 means no item matches, and the selection stays where it was.
      return -1 ;
    }
  }

}
