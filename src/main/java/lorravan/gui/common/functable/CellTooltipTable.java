/*
 * Table header that shows a severity text for the row under the pointer as its tooltip. The text
 * comes from the data table's cell-format table through InfoTablePanel.getSeverityText. contains
 * sets the tooltip as a side effect of hit testing, while getTooltipText computes the same text
 * for a mouse event without setting it. Both methods share one Point for the row lookup.
 */
package lorravan.gui.common.functable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ts.tables.TableSelection;
import ts.tables.rhtable.RHTableColumnModel;
import ts.tables.rhtable.RHTableHeader;
import ts.util.ptypes.IntHashtable;

public class CellTooltipTable extends RHTableHeader
{
   /**
    * Reused for each rowAtPoint lookup in both methods, so it holds the last probed position.
    */
   private Point tooltipPoint = new Point();

   public CellTooltipTable(RHTableColumnModel colModel)
   {
      super(colModel);
   }

   @Override
   public boolean contains(int x, int y)
   {
      if (!super.contains(x, y))
      {
         return false;
      }

      // The x pixel coordinate serves both as the column argument to isSelected and as the x of
      // the probed point.
      int column = x;

	   TableCellRenderer cellRenderer = getDefaultRenderer();
	   if (cellRenderer instanceof TableSelection)
	   {
	      // A selected column, a renderer that is not a TableSelection, no row at y, or no stored
	      // value each clear the tooltip; once super.contains passes, true is returned on every
	      // path.
	      if (((TableSelection)cellRenderer).isSelected(column, 0))
	      {
	      }
	      else
	      {
	         JTable dataTable = getTable();
		      if (dataTable != null)
		      {
		         tooltipPoint.move(column, y);
		         int row = dataTable.rowAtPoint(tooltipPoint);

			      if (row > -1)
			      {
				      if (dataTable instanceof DependentCellsTable)
				      {
					      DependentCellsTable deptTable = (DependentCellsTable)dataTable;

					      IntHashtable rowEditorAttribs = deptTable.getCellFormat();
					      if (rowEditorAttribs != null)
					      {
						      Object value = rowEditorAttribs.getValue(row);
						      if (value != null)
						      {
							      String valueStr = value.toString();
							      String tooltipText = formatTooltip(valueStr);
				               // On even y a trailing space is appended, so the text differs
				               // between neighbouring pixel rows.
				               tooltipText += ((y % 2) == 0) ? " " : "";
							      setToolTipText(tooltipText);

							      return true;
						      }
					      }
				      }
			      }
		      }
	      }
	   }

      setToolTipText(null);
		
      return true;
   }

   /**
    * Returns null in each case where contains would clear the tooltip, and never sets the tooltip
    * itself.
    */
   public String getTooltipText(MouseEvent event)
   {
      String text = null;

      if (event != null)
      {
         int column = event.getX();

	      TableCellRenderer cellRenderer = getDefaultRenderer();
	      if (cellRenderer instanceof TableSelection)
	      {
	         if (((TableSelection)cellRenderer).isSelected(column, 0))
	         {
	         }
	         else
	         {
		         int y = event.getY();

		         JTable dataTable = getTable();
			      if (dataTable != null)
			      {
			         tooltipPoint.move(column, y);
			         int row = dataTable.rowAtPoint(tooltipPoint);

				      if (row > -1)
				      {
					      if (dataTable instanceof DependentCellsTable)
					      {
						      DependentCellsTable deptTable = (DependentCellsTable)dataTable;

						      IntHashtable rowEditorAttribs = deptTable.getCellFormat();
						      if (rowEditorAttribs != null)
						      {
							      Object value = rowEditorAttribs.getValue(row);
							      if (value != null)
							      {
								      String valueStr = value.toString();
								      text = formatTooltip(valueStr);
							      }
						      }
					      }
				      }
			      }
	         }
	      }
      }

      return text;
   }

   public String formatTooltip(String value)
   {
      return InfoTablePanel.getSeverityText(value);
   }
}
