package ts.gui.disablecbb;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import app.gui.CategoryChooser;

/**
 * The Class <b>DisabledItemComboBox</b> shows a combo box where selected items may be inactive.
 */
public class DisabledItemComboBox extends CategoryChooser {

  /**
   * Holds Integer row indices. The renderer and the arrow-key actions read this same set.
   */
  final Set disabledIndices;
  /** Selection flag */
  public boolean selectAnyway;
  /**
   * Set while a disabled index is being skipped, so a popup close request in the meantime is
   * swallowed once.
   */
  private boolean skipping;
  private boolean allDisabled;

  /**
   * Instantiates a new disabled item combo box.
   */
  public DisabledItemComboBox() {
    disabledIndices = new HashSet();
    skipping = false;
    allDisabled = false;
    selectAnyway = false;
    // Must come after the default renderer exists, since DisabledCellRenderer wraps the current
    // renderer.
    setRenderer(new DisabledCellRenderer(this));
    SelectPreviousAction prevAction = new SelectPreviousAction(this);
    SelectNextAction nextAction = new SelectNextAction(this);
    ActionMap actionMap = getActionMap();
    if (actionMap != null) {
      actionMap.put("myUp", prevAction);
      actionMap.put("myDown", nextAction);
    }

    InputMap inputMap = getInputMap();
    if (inputMap != null) {
      // Key codes 38 and 40 are the up and down arrow keys. They are rebound so keyboard
      // navigation skips disabled rows.
      inputMap.put(KeyStroke.getKeyStroke(38, 0), "myUp");
      inputMap.put(KeyStroke.getKeyStroke(40, 0), "myDown");
    }
  }

  /**
   * Gets the disabled indices.
   * 
   * @return Indices
   */
  public Set getDisabledIndices() {
    return disabledIndices;
  }

  /**
   * Sets the disabled indices.
   * 
   * @param indices Indices
   */
  public void setDisabledIndices(Set indices) {
    // The set is cleared even when indices is null, so passing null re-enables every row.
    disabledIndices.clear();
    if (indices != null) {
      Integer x;
      for (Iterator itr = indices.iterator(); itr.hasNext(); disabledIndices.add(x))
        x = (Integer) itr.next();

    }
    // If the count matches the item count, every row counts as disabled. The comparison checks
    // only the sizes, not which indices are given.
    if (getItemCount() == (indices != null ? indices.size() : 0))
      allDisabled = true;
    else {
      allDisabled = false;
      setSelectedIndex(getSelectedIndex());
    }

  }

  /**
   * Checks if is enabled. Returns false, if all are disabled.
   * 
   * @return true, if is enabled
   */
  public boolean isEnabled() {
    if (allDisabled) {
      return false;
    } else {
      return super.isEnabled();
    }
  }

  /**
   * Sets the popup visible flag.
   * 
   * @param v Visible flag
   */
  public void setPopupVisible(boolean v) {
    // Opening always goes through. A close request is skipped once while a disabled item is being
    // skipped.
    if (v || !skipping)
      super.setPopupVisible(v);
    else
      skipping = false;
  }

  /**
   * Sets the selected index.
   * 
   * @param anIndex Index
   */
  public void setSelectedIndex(int anIndex) {
    if (selectAnyway || isEnabled()) {
      // With an empty model the index becomes -1, which clears the selection.
      if (getItemCount() < 1)
        anIndex = -1;
      if (disabledIndices.contains(new Integer(anIndex))) {
        skipping = true;
        boolean found = false;
        int n = getItemCount();
        // Searches forward from the requested index first, then wraps to the rows before it. If
        // every row is disabled, the selection is left unchanged.
        for (int index = anIndex + 1; index < n; index++)
          if (!disabledIndices.contains(new Integer(index))) {
            skipping = false;
            super.setSelectedIndex(index);
            found = true;
            break;
          }

        if (!found) {
          for (int index = 0; index < anIndex; index++)
            if (!disabledIndices.contains(new Integer(index))) {
              skipping = false;
              super.setSelectedIndex(index);
              boolean flag = true;
              break;
            }

        }
      } else {
        skipping = false;
        super.setSelectedIndex(anIndex);
      }
    }
  }

}
