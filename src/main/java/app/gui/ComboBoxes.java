package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.MutableComboBoxModel;

/**
 * Static helpers for combo boxes.
 */
public final class ComboBoxes {

  /** Action command of the remove key of a TSComboBox. */
  public static final String REMOVE_COMMAND = "remove" ;

  private ComboBoxes() {
  }

  /** A new model holding the values in order. */
  public static DefaultComboBoxModel toComboBoxModel(Object[] values) {
    // A null array gives an empty model.
    return (values != null) ? new DefaultComboBoxModel(values) : new DefaultComboBoxModel() ;
  }

  /** The index of item in the combo box's model, or -1. */
  public static int indexOfItem(JComboBox combo, Object item) {
    ComboBoxModel model = (combo != null) ? combo.getModel() : null ;
    int n = (model != null) ? model.getSize() : 0 ;
    for ( int i = 0; i < n; i++ ) {
      Object o = model.getElementAt(i) ;
      // Identity or equals both match, so a null item finds a null element.
      if ( o == item || (o != null && o.equals(item)) ) return i ;
    }
    return -1 ;
  }

  /**
   * For the remove key (the event's command is REMOVE_COMMAND), takes the selected item out of
   * a changeable model and gives true; any other event gives false.
   */
  public static boolean handleRemoveKey(JComboBox combo, ActionEvent evt) {
    // Any other command returns false at once, so callers can pass every event through.
    if ( combo == null || evt == null || !REMOVE_COMMAND.equals(evt.getActionCommand()) ) return false ;
    Object item = combo.getSelectedItem() ;
    // Without a selection or a changeable model nothing is removed, yet the key still counts as
    // handled.
    if ( item != null && combo.getModel() instanceof MutableComboBoxModel ) {
      ((MutableComboBoxModel) combo.getModel()).removeElement(item) ;
    }
    return true ;
  }

}
