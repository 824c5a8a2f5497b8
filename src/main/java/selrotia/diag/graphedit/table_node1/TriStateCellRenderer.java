/*
 * Renders a cell as a centred TriStateCheckBox showing a CellData's sameSepPos: null as MIDSTATE,
 * true as SELECTED, false as UNSELECTED. The one component is reused for every cell, so colours
 * and border are set on each call, and a non-CellData value keeps the state drawn for the previous
 * cell. A focused cell gets the look-and-feel focus border.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.gui.SelectionState;
import app.gui.TriStateCheckBox;

// =======================================================================================

class TriStateCellRenderer extends TriStateCheckBox implements TableCellRenderer {
   
/** The border-default. */
private Border normalBorder = null;
final NodeEditTable owner;

/**
 * Constructor.
 * @param owner the edited table
 */
public TriStateCellRenderer(NodeEditTable owner) {
  super();
  this.owner = owner;
  this.setHorizontalAlignment(SwingConstants.CENTER);
  this.setBorderPainted(false);
  this.setBorder(null);
}

/**
 * Implementation of TableCellRenderer.
 */
@Override
public Component getTableCellRendererComponent(final JTable table, final Object object, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
  if(isSelected) {
    this.setForeground(table.getSelectionForeground());
    super.setBackground(table.getSelectionBackground());
  } else {
    this.setForeground(table.getForeground());
    // Unselected cells use NodeEditTable.DEFAULT_BACKGROUND rather than the table's own
    // background.
    this.setBackground(NodeEditTable.DEFAULT_BACKGROUND);
  }
  if(object instanceof CellData) {
     CellData data = (CellData) object;
     Boolean sb = data.sameSepPos;
     if(sb == null)    // Not the same position
        setSelectionState(SelectionState.MIDSTATE);
     else
        setSelectionState(sb ? SelectionState.SELECTED : SelectionState.UNSELECTED);
  }
  if (hasFocus) {
    // The focus border comes from the look and feel under the key Table.focusCellHighlightBorder.
    this.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

    } else {
      // normalBorder is never assigned, so unfocused cells get a null border.
      this.setBorder(normalBorder);
  }
  return this;
}

}  // class TriStateCellRenderer
