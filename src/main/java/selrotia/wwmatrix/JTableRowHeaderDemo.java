/*
 * Standalone demo of a JTable with a row header. A JList of padded letters is placed in the scroll
 * pane's row header viewport so it scrolls vertically with the table. The table has a row sorter
 * and an image renderer on one column, and rows are given different heights. The row header list
 * gets a renderer that is handed the table.
 */
package selrotia.wwmatrix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import ts.tables.table.ModelRowSorter;

public class JTableRowHeaderDemo
{
  /**
   * Column identifier used both as a header name and as the key for getColumn when installing the
   * renderer.
   */
  private final static String IMAGE_COLUMN = "Image";
  private static final int SIZE = 12;

  public static void main(String[] args) 
  {
    System.out.println("JTableRowHeader.main()");
    
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    
    String filePath = "D:/SW/ICONS/Info.png";
    
    boolean exists = (new File(filePath)).exists();
    if(exists) System.out.println("Provide the path of an image");
    
    Object[][] data = {
        { filePath, filePath, new Double(5.5) },
        { filePath, null,     new Double(7.00) },
        { "nothing", null,     new Double(12.00) } };

    String[] columns = { "File", IMAGE_COLUMN, "Number" };

    int rows = data.length;
    
    String[] rowHeader = new String[rows];
    for (int ii=0; ii < rows; ii++)
    {
      // Letters from 'A' by row index: rows 0 to 2 give "A", "B" and "C".
      String entry1 = String.valueOf((char)((int)'A'+ii)).toUpperCase();
      rowHeader[ii] = entry1;
    }

    JTable table = new JTable(data, columns);
    // With auto-resize off, columns keep their widths and the scroll pane scrolls horizontally
    // instead of squeezing them.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableModel tblModel = table.getModel();
    ModelRowSorter<? extends TableModel> sorter = new ModelRowSorter(tblModel);
    table.setRowSorter(sorter);

    JScrollPane scrollPane = new JScrollPane(table);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(scrollPane, BorderLayout.CENTER);
		
    // Convert the image column to display the image

    table.getColumn(IMAGE_COLUMN).setCellRenderer(new ImageRenderer());

    // Rows 0 and 1 get heights 200 and 60; row 2 keeps the default height, so the header must
    // follow per-row heights to stay aligned.
    table.setRowHeight(0, 200);
    table.setRowHeight(1, 60);
    
    JList rowHeaderView = createRowHeader(table, rowHeader);
    // The row header viewport shares vertical scrolling with the table, but not the table's
    // sorting.
    scrollPane.setRowHeaderView(rowHeaderView);

    frame.getContentPane().add(panel);

    frame.setPreferredSize(new Dimension(400, 400));
    frame.pack();
    frame.setVisible(true);
  }

  /*
  **  Create the JTable row header component
  */
  
  private static JList createRowHeader(JTable table, String[] rowHeader)
  {
    Vector listData = new Vector();
    
    // Each label is padded with two spaces on both sides, e.g. "A" becomes "  A  ", widening the
    // header.
    String dum = "  ";
    
    // A null array yields an empty list, and null entries become empty labels.
    int rowCnt = rowHeader != null ? rowHeader.length : 0;
    String str;
    for(int ii=0; ii < rowCnt; ii++)
    {
      str = rowHeader[ii];
      if(str == null) str = "";
      listData.add(dum + str + dum);
    }

    VectorListModel listModel = new VectorListModel(listData);
    JList rowHeader1 = new JList(listModel);
    // Non-opaque, with the table's colors copied so the header blends with the table.
    rowHeader1.setOpaque(false);
    rowHeader1.setCellRenderer(new RowHeightCellRenderer(table));
    rowHeader1.setBackground(table.getBackground());
    rowHeader1.setForeground(table.getForeground());
    
    return rowHeader1;
  }

}
