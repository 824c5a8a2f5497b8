/*
 * Turns a table's selected cells into a transferable holding tab-separated plain text and an HTML
 * table. Copy is the only source action this handler offers.
 */
package selrotia.diag.catedittable;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;

/**
 * transfer handler for (cross) copy and paste of Tables
 */
class TableTransferHandler extends TransferHandler implements UIResource
{
	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	protected Transferable createTransferable(JComponent c)
	{
		int i, j;
		
		// create transferable
		if (c instanceof JTable)
		{
			JTable table = (JTable)c;
			// If neither rows nor columns can be selected, nothing is copied.
			if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) return null;
			int[] rows;
			// When row selection is disallowed, every row is taken; when column selection is
			// disallowed, every column is taken. So a row-selecting table copies whole rows.
			if (!table.getRowSelectionAllowed())
			{
				int rowCount = table.getRowCount();
				rows = new int[rowCount];
				for (i = 0; i < rowCount; ++i)
				{ rows[i] = i; }
			}
			else
			{
				rows = table.getSelectedRows();
			}
			
			int[] cols;
			if (!table.getColumnSelectionAllowed())
			{
				int colCount = table.getColumnCount();
				cols = new int[colCount];
				for (i = 0; i < colCount; ++i)
				{ cols[i] = i; }
			}
			else
			{
				cols = table.getSelectedColumns();
			}
			
			// An empty selection yields no transferable, which also keeps the trailing-character
			// removals below from running on an empty buffer.
			if (rows == null || cols == null || rows.length == 0 || cols.length == 0) return null;
			Object value;
			StringBuffer plainBuf = new StringBuffer();
			StringBuffer htmlBuf = new StringBuffer();
		
			htmlBuf.append("<html>\n<body>\n<table>\n");
			
			for (i = 0; i < rows.length; ++i)
			{
				
				htmlBuf.append("<tr>\n");
				for (j = 0; j < cols.length; ++j)
				{
					value = table.getValueAt(rows[i], cols[j]);
					String sval = (value == null) ? "" : value.toString();
					
					// For CellData cells, slot 0 is taken when isId is set and slot 1 otherwise,
					// replacing the toString text.
					if (value instanceof CellData)
					{
						CellData cell = (CellData) value;
						sval = cell.values[cell.isId ? 0 : 1];
					}

					// Each cell is followed by a tab. At the end of a row, the last tab becomes a
					// newline, and after the loop the final newline is removed. A 2×2 selection a,
					// b, c, d therefore gives "a\tb\nc\td".
					plainBuf.append(sval + "\t");
					htmlBuf.append("  <td>" + sval + "</td>\n");
				}
				
				// remove the added tab character
				plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");
				htmlBuf.append("</tr>\n");
			}
	
			// remove the added newline character
			plainBuf.deleteCharAt(plainBuf.length() - 1);
			htmlBuf.append("</table>\n</body>\n</html>");

			return new TableTransferable(plainBuf.toString(), htmlBuf.toString());
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	public int getSourceActions(JComponent c)
	{
		// Only COPY is reported, so Swing never offers a move or cut through this handler.
		int actions = COPY;

		return actions;
	}

}
