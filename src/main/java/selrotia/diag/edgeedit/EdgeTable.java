/*
 * Shows a ConnectorPointsPane's rows as a four-column table: remove and add buttons, a reference
 * point and a distance. The constructor creates the pane's model and spinner editor and stores
 * them on the pane. The renderer and editor lookups then hand out the pane's shared components by
 * column index. The pane must already have its add and remove editors when the table is built,
 * because the constructor uses them.
 */
package selrotia.diag.edgeedit;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class EdgeTable extends JTable {
  final ConnectorPointsPane owner;
  
  EdgeTable(ConnectorPointsPane p) {
    super();
    owner = p;
    // Grundaussehen
    int rh = getRowHeight();
    // A row height below 20 is raised to 20, e.g. 16 becomes 20. Columns 0 to 2 later take this
    // value as their fixed width, which makes the button cells square.
    if (rh < 20) rh = 20;
    setRowHeight(rh);
    setCellSelectionEnabled(true);
    setRowSelectionAllowed(false);
    setColumnSelectionAllowed(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    // Breite
    setPreferredScrollableViewportSize(new Dimension(150, 50));
    // Editoren
    p.model = new EdgeTableModel(p);
    // The model must be set before the column model is read, because the table's columns are
    // created from it.
    setModel(p.model);
    TableColumnModel cm = getColumnModel();
    if (cm != null) {
      int len = cm.getColumnCount();
      for (int i = 0;  i < len;  i ++) {
        TableColumn col = cm.getColumn(i);
        if (i == 0 || i == 1 || i == 2) {
          col.setPreferredWidth(rh);
          col.setMinWidth(rh);
          col.setMaxWidth(rh);
        }
      }
    }
    p.addEditor.setButtonText("+");
    p.removeEditor.setButtonText("-");
    p.editor = new SpinnerCellEditor(p);
  }
  
  public String getToolTipText(MouseEvent me) {
    String hint = null;
    if (me != null) {
      int xpos = columnAtPoint(me.getPoint());
      if (xpos >= 0) {
        if (xpos == 0) {
          hint = "Zeile entfernen";
        } else if (xpos == 1) {
          hint = "Zeile hinzufügen";
        } else if (xpos == 2) {
          hint = "Bezugspunkt Start";
        } else if (xpos == 3) {
          hint = "Distanz zum Bezugspunkt, mind. 0";
        }
      }
    }
    return hint;
  }
  
  public TableCellRenderer getCellRenderer(int ypos, int xpos) {
    TableCellRenderer renderer = null;
    if (xpos == 0) {
      renderer = owner.removeButton;
    } else if (xpos == 1) {
      renderer = owner.addButton;
    } else {
      if (xpos == 3) {
        // The placeholder row is drawn with the pane's plain renderer instead of the spinner.
        if (owner.model.isPlaceholderRow()) {
          renderer = owner.renderer;
        } else {
          renderer = owner.editor;
        }
      } else {
        if (owner.model.isPlaceholderRow()) {
          renderer = owner.renderer;
        } else {
          renderer = super.getCellRenderer(ypos, xpos);
        }
      }
    }
    // Shared renderers take the table's enabled state on each call, so a disabled table also draws
    // its buttons and spinners disabled.
    if (renderer instanceof JComponent) {
      ((JComponent)renderer).setEnabled(isEnabled());
    }
    return renderer;
  }
  
  public javax.swing.table.TableCellEditor getCellEditor(
                                              int ypos, int xpos) {
    TableCellEditor editor = null;
    if (xpos == 0) {
      editor = owner.removeEditor;
    } else if (xpos == 1) {
      editor = owner.addEditor;
    } else if (xpos == 3) {
      editor = owner.editor;
    } else {
      editor = super.getCellEditor(ypos, xpos);
    }
    return editor;
  }

}
