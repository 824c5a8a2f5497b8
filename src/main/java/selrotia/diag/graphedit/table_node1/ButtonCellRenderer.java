package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import selrotia.rtf.rtfeditor.RTF_Util;

// =======================================================================================

/**
 * Use this aspect to display a JButton in the cell.
 * While plain is set, the text of the button is left unchanged.
 */

class ButtonCellRenderer extends JButton implements TableCellRenderer {
boolean plain;
final NodeEditTable owner;

public ButtonCellRenderer(NodeEditTable node) {
   super();
   this.setOpaque(true);
   this.owner = node;
}  // constructor

/**
 * Implementation of TableCellRenderer.
 */
@Override
public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {

   if(isSelected) {
         this.setForeground(table.getSelectionForeground());
         this.setBackground(table.getSelectionBackground());
      }
   else {
      this.setForeground(table.getForeground());
      this.setBackground(UIManager.getColor("Button.background"));  //as Border
   }
   // With plain set only the colours are updated; the text stays as it was.
   if(plain) return this;
   // The text is cleared first so cells that are not CellData show empty.
   this.setText("");
   if(object instanceof CellData){
      String text = ((CellData) object).text;
      boolean multi = true;
      // RTF text is converted to plain text for the button.
      text = RTF_Util.Instance().getTextAs(text, multi, false, "");
      this.setText(text);
   }
   return this;
}		// getTableCellRendererComponent

}   // class ButtonCellRenderer
