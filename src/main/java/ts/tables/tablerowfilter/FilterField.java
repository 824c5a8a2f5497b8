/*
 * Filter-entry combo box that is drawn two pixels shorter than its default preferred height and
 * lets the shared remove-key handler claim each action event first.
 */
package ts.tables.tablerowfilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;

import app.gui.ComboBoxes;
import app.gui.TSComboBox;

// field(JComboBox)
class FilterField extends TSComboBox {

  final FilterPanel quickFilter;
  
  FilterField(FilterPanel editor, ComboBoxModel model) {
    super(model);
    this.quickFilter = editor;
  }
  
  @Override
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    dim.height -= 2;
    return dim;
  }
  
  @Override
  public void actionPerformed(ActionEvent aEvt) {
    // When the shared handler reports the event as handled, the default combo box action is
    // skipped.
    if (ComboBoxes.handleRemoveKey(this, aEvt)) {
      return;
    }
    super.actionPerformed(aEvt);
  }

}
