package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * Check box with a third, middle state (shown checked and pressed, as for a mixed group). A click
 * moves MIDSTATE and UNSELECTED to SELECTED, and SELECTED to UNSELECTED; the box listens to
 * itself for that, and a user may remove it as listener to decide on its own.
 */
public class TriStateCheckBox extends JCheckBox implements ActionListener {

  private SelectionState selectionState = SelectionState.UNSELECTED ;

  public TriStateCheckBox() {
    super() ;
    // The box listens to itself to move the state on a click; removing this listener leaves the
    // decision to the user.
    addActionListener(this) ;
  }

  public SelectionState getSelectionState() {
    return selectionState ;
  }

  public void setSelectionState(SelectionState state) {
    // A null state counts as UNSELECTED.
    selectionState = (state != null) ? state : SelectionState.UNSELECTED ;
    ButtonModel model = getModel() ;
    boolean mid = selectionState == SelectionState.MIDSTATE ;
    // MIDSTATE counts as selected too, so isSelected is true for both SELECTED and MIDSTATE.
    model.setSelected(selectionState != SelectionState.UNSELECTED) ;
    // Armed and pressed draw the middle state, and they are cleared again for the other two
    // states.
    model.setArmed(mid) ;
    model.setPressed(mid) ;
    repaint() ;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Runs after the click has toggled the model; the new state is taken from the stored state,
    // not from the model.
    setSelectionState(selectionState == SelectionState.SELECTED
        ? SelectionState.UNSELECTED : SelectionState.SELECTED) ;
  }

}
