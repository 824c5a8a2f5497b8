package selrotia.diag.graphedit.table_node1;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Die Abfrage fuer den neuen Text der markierten Zellen; der Fokus geht beim Oeffnen in das
 * Textfeld.
 */
class EditOptionPane extends JOptionPane {

   final NodeEditTable owner;

   EditOptionPane(NodeEditTable owner, JComponent content, int messageType, int optionType) {
      super(content, messageType, optionType);
      this.owner = owner;
   }

   @Override
   public void selectInitialValue() {
      // Focuses the shared static text area of NodeEditTable, not one reached through owner; it
      // must exist before the pane opens.
      NodeEditTable.textEditDialog.textArea.requestFocusInWindow();
   }
}
