package app.gui;

/**
 * The states of a check box with three states: selected, not selected, or partly (a mixed group).
 */
public enum SelectionState {
  /**
   * MIDSTATE stands for a group that is partly selected.
   */
  SELECTED, UNSELECTED, MIDSTATE
}
