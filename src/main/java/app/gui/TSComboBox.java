package app.gui;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.KeyStroke;

/**
 * Combo box whose remove key (Shift+Delete) reaches actionPerformed with the command
 * ComboBoxes.REMOVE_COMMAND, for subclasses that let the user take entries out of the list.
 */
public class TSComboBox extends FilterComboBox {

  public TSComboBox(ComboBoxModel model) {
    super(model) ;
    // Every constructor binds the key, so no form of the box lacks it.
    bindRemoveKey() ;
  }

  public TSComboBox(Object[] items) {
    super(items) ;
    bindRemoveKey() ;
  }

  public TSComboBox(Vector items) {
    super(items) ;
    bindRemoveKey() ;
  }

  private void bindRemoveKey() {
    // Bound while the focus is anywhere inside the box, its editor included, so Shift+Delete also
    // works while typing.
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("shift DELETE"), ComboBoxes.REMOVE_COMMAND) ;
    getActionMap().put(ComboBoxes.REMOVE_COMMAND, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A new event carrying the remove command goes to the box's own actionPerformed, where a
        // subclass can test for it.
        TSComboBox.this.actionPerformed(new ActionEvent(TSComboBox.this, ActionEvent.ACTION_PERFORMED, ComboBoxes.REMOVE_COMMAND)) ;
      }
    }) ;
  }

}
