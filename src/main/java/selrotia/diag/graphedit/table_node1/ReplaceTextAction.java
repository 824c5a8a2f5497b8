/*
 * Asks the user for a number and writes it into every selected cell of the same kind as the first
 * selected cell. Value columns get the number as a Double, and even data columns get its int value
 * in their CellData's sepPos. A first column at or past the data column start sends the whole
 * selection to node.setTextAt instead. Afterwards the header info is recomputed, and row 0's value
 * column shows the common sum when exactly one exists.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import app.gui.ToolTipUtil;
import ts.tables.table.TableUtils;
import app.util.NumberUtil2;
import app.util.StringUtil;

/**
 * Replaces the values of the selected cells with a number entered by the user.
 * Value columns receive the number, even data columns its integer value as separator position.
 * Selections starting in a data column are passed to the table's text replacement.
 */

class ReplaceTextAction extends AbstractAction {

/**
 * Source of the selection and cell values; node supplies the column layout and header state.
 */
final NodeEditTable table;
final NodeEditTable node;

ReplaceTextAction(NodeEditTable node, NodeEditTable table) {
   super();
   this.node = node;
   this.table = table;
}   // ctor

@Override
public void actionPerformed(ActionEvent event) {
   System.out.println("Table_Node_EditTable.replace_text");
   Container comp = table.getParent();
   String title = "Replace";
   String msg = GuiMessages.getInstance().Get("&Wert");
   int messageType = JOptionPane.QUESTION_MESSAGE;
   Icon icon = null;
   Object[] selectionValues = {"rrrrr"};
   int[] selectedRows = table.getSelectedRows();
   int[] selectedColumns = table.getSelectedColumns();
   int rn = selectedRows != null ? selectedRows.length : 0;
   // An empty row selection ends the action.
   if(rn < 1) return;
   int cn = selectedColumns != null ? selectedColumns.length : 0;
   // An empty column selection ends the action.
   if(cn < 1) return;
   int row = selectedRows[0];
   int column = selectedColumns[0];
   int firstDataRow = node.getFirstDataRow();
   // Selections starting above the first data row are refused with a message.
   if(row < firstDataRow) {
      JOptionPane.showMessageDialog(table.getParent(), "Erste Zeile kann nicht mit Ersetzen bearbeitet werden.");
      return;
   }
   if(column < node.getSecondRow()) return;
   // Data columns are handled by node.setTextAt with the whole selection, and no number is asked
   // for.
   if(column >= node.getDataColumnStart()) {
      node.setTextAt(selectedRows, selectedColumns, null);
      return;
   }

   boolean valc = node.isValueColumn(column);
   boolean spvc = node.isEvenDataColumn(column);
   // Only value columns and even data columns take a number.
   if(!valc && !spvc) return;

   String initialVal = "";
   Object obj0 = table.getValueAt(row, column);
   if(obj0 instanceof CellData) {
      CellData cd0 = (CellData) obj0;
      // CellData cells start the dialog with their separator position, other cells with their
      // displayed text.
      initialVal = String.valueOf(cd0.sepPos);
   } else
         initialVal = TableUtils.getCellText(table, obj0, row, column);

   ToolTipUtil.resetToolTips();
   String input = JOptionPane.showInputDialog(comp, msg, initialVal);
   System.out.println("ReplaceText: 1: " + input);
   String st = StringUtil.toString(input, true, "");
   // An empty result, as from a cancelled dialog, ends here without changes.
   if(st == null || st.length() < 1) return;
   // Is the value a number ?
   Number vv = NumberUtil2.parseNumber(TableNodeRowPane.oneDecimalFormat, st , null);
   // Text that doesn't parse with the one-decimal format ends here.
   if(vv == null) return;
   System.out.println("ReplaceText: 2: " + vv);
   Double dval = vv.doubleValue();
   // For an input of 3.7 parsed as a Double, dval is 3.7 and iv is 3, since intValue drops the
   // fraction.
   int iv = vv.intValue();
   for(int cc = 0; cc < cn; ++ cc) {
      column = selectedColumns[cc];
      // A column is written only if it is of the same kind as the first selected column: with a
      // value column first, even data columns in the selection are skipped.
      boolean vc = valc && node.isValueColumn(column);
      boolean ec = spvc && node.isEvenDataColumn(column); // Get the even-DataColumns and SepPos
      for(int rr = 0; rr < rn; ++rr) {
         row = selectedRows[rr];
         if(vc)   table.setValueAt(dval, row, column);
         else if(ec) {
            CellData cd = (CellData) table.getValueAt(row, column);
            // The CellData object is changed in place, so an update event is fired below to show
            // the change.
            cd.sepPos = iv;
         }
         // Rows above the first data row get no update event.
         if(row >= firstDataRow)
            table.tableModel.fireTableCellUpdated(row, column);
      }  // for row
   }  // for column

   // Header info is recomputed before sumValues is read.
   node.updateHeaderInfo(node.valueColumn);

   Object obj;
   // Row 0 shows the single common value, or null when the values differ or there are none.
   if(node.sumValues.size() == 1)
      obj = node.sumValues.first();
   else
      obj = null;
   node.tableModel.setValueAt(obj, 0, node.valueColumn);
   node.tableModel.fireTableRowsUpdated(0, 0);
   table.repaint();
 }   // actionPerformed

} // class ReplaceTextAction
