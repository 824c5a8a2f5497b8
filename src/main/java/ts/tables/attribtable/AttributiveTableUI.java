/*
 * Paints an AttributeTable with inline-column attributes so that a cell spanning rows or columns
 * is drawn as one rectangle; without such attributes it defers to BasicTableUI. paint clips to the
 * total column width and sends each row meeting the clip to paintRow, which maps covered columns
 * to their anchor cell through getSpan's offsets; paintCell then draws the grid and either the
 * editor or the renderer.
 */
package ts.tables.attribtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public class AttributiveTableUI extends BasicTableUI {

  @Override
  public void paint(Graphics g, JComponent c) {

    // row+-span mode
    BasicTableAttributes attr = ((AttributeTable) table).getAttributes();

    if (attr == null || !attr.isInlineColumns()) {
      super.paint(g, c);
      return; 
    }

    // common cliprect for rows, limited to the total column width
    Rectangle clipBounds = g.getClipBounds();
    Rectangle clipR = new Rectangle(clipBounds);
    int totalColWidth = table.getColumnModel().getTotalColumnWidth();
    clipR.width = Math.min(clipR.width, totalColWidth);
    g.setClip(clipR);

    // determine min, max rows
    int rowMin = table.rowAtPoint(new Point(0, clipR.y));
    int rowCount = table.getRowCount();
    int rowMax = rowCount - 1;

    Rectangle rowModelRect = new Rectangle(0, 0, totalColWidth, 
                                           table.getRowHeight() + table.getRowMargin());

    // now move y to first Row to paint
    rowModelRect.y = rowMin * rowModelRect.height;
    // Example: row height 16 and margin 1 give 17 pixels per row, so rowMin 3 starts at y 51.
    for (int row = rowMin; row <= rowMax; row += 1) {
      if (rowModelRect.intersects(clipR)) {
        paintRow(g, row, attr);
      }
      rowModelRect.y += rowModelRect.height;
    }

    // done!
    g.setClip(clipBounds);
  }

  // paint cliprect only!
  private void paintRow(Graphics g, int row, BasicTableAttributes attr) {

    Rectangle rect;
    Rectangle clip = g.getClipBounds();
    boolean drawn = false;

    int columnCount = table.getColumnCount();
    int rowStart,columnStart;

    for (int column = 0; column < columnCount; column++) {

      // The table gives a covered cell its anchor's full rectangle, so a span is painted once per
      // covered column met in this row.
      rect = table.getCellRect(row, column, true);
      if (attr.isSpanValid(row, column)) {
        rowStart = row;
        columnStart = column;
      } else {
        rowStart = row + attr.getSpan(row, column)[0];
        columnStart = column + attr.getSpan(row, column)[1];
      }
      if (rect.intersects(clip)) {
        drawn = true;
        paintCell(g, rect, rowStart, columnStart);
      } else {
        // Columns run left to right, so the first miss after a hit means the rest lie outside the
        // clip.
        if (drawn) {
          break;
        }
      }
    }
  }

  private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
    int rm = table.getRowMargin();
    int cm = table.getColumnModel().getColumnMargin();

    // inner cell
    Color save = g.getColor();
    g.setColor(table.getGridColor());
    g.drawRect(cellRect.x, cellRect.y, cellRect.width - 1, cellRect.height - 1);
    g.setColor(save);
    // The grid is drawn first on the full rectangle, then the content shrinks by half a margin per
    // side: margin 2 moves x by 1 and cuts width by 2.
    cellRect.setBounds(cellRect.x + cm/2, cellRect.y + rm/2, cellRect.width - cm, cellRect.height - rm);

    // cellEditor
    if (table.isEditing() && table.getEditingRow() == row &&
        table.getEditingColumn() == column) {
      
      Component component2 = table.getEditorComponent();
      component2.setBounds(cellRect);
      component2.validate();
      
    } else {
      TableCellRenderer tablecellrenderer = table.getCellRenderer(row, column);

      Component component = table.prepareRenderer(tablecellrenderer, row, column);

      if (component.getParent() == null) {
        rendererPane.add(component);
      }
      rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, 
                                  cellRect.height, true);
    }
  }
  

}
