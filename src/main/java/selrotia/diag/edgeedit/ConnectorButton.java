package selrotia.diag.edgeedit;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * "+" bzw. "-" Knopf, der in den ersten beiden Spalten der Konnektor Tabelle gezeichnet wird;
 * in der freien Zeile (ohne Konnektor) ist "-" gesperrt.
 */
class ConnectorButton extends JButton implements TableCellRenderer {
   private final ConnectorPointsPane owner;

   ConnectorButton(ConnectorPointsPane owner) {
      this.owner = owner;
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {
      // One instance renders every cell in its column, so the enabled state is set again on each
      // call. The remove button is also greyed while the model reports the placeholder row.
      setEnabled(table.isEnabled() && !(this == owner.removeButton && owner.model.isPlaceholderRow()));
      // The returned component is shared and only painted, so state from one cell must not carry
      // over to the next.
      return this;
   }
}
