/*
 * Renders row header cells as one panel of three labels: a format icon looked up from the table's
 * cell formats, the row number and a status icon. For a DependentCellsTable with a model,
 * updateRenderer resets the labels and applyRowState fills them. The status icon is ascIcon for a
 * row with errors, and otherwise descIcon when the level function finds a numeric value. getCount
 * and setSortType map that icon to and from the codes 0, 3 and 5, and isSelected reports whether
 * an x position falls on the status label.
 */
package lorravan.gui.common.functable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.gui.icon.PaintIcon;
import ts.gui.icon.TriangleArrowIcon;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.TableSelection;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.rhtable.RowHeaderRenderer;
import ts.tables.sshtable.SshTableModel;
import ts.util.ptypes.IntHashtable;

public class SortHeaderRenderer extends RowHeaderRenderer implements TableSelection
  {
  protected JPanel panel;
  private int borderWidth = 0;

  private int iconSize;
  protected Icon ascIcon, descIcon;
  protected Icon noSortIcon;
  protected JLabel sortLabel;
  private Icon blankIcon;
  protected JLabel iconLabel;
  protected Map iconMap;
  protected JLabel numberLabel;

  private int padding = 0;

  private Point hitPoint = new Point();

  /**
   * Captured from the first panel ever built and shared by all instances.
   */
  public static Color defaultBackground;

  public SortHeaderRenderer(Map iconMap)
    {
    super();
    // With a null map the field stays null and no format icons are drawn.
    if(iconMap != null) this.iconMap = iconMap;
    }
  /**
   * Builds the cell components again, e.g. after the header's size or the icons changed.
   */
  public void refresh()
    {
    createComponents();
    }
  public void setNumberWidth(int width)
    {
    // Ignored for negative widths, and before createComponents has built the label.
    if(width > -1 && numberLabel != null)
      numberLabel.setPreferredSize(new Dimension(width,1));
    }

  @Override
public void createComponents()
    {
		int iconSize = 0;
    // both cases currently use the same size
    if(InfoTablePanel.getFirstIconWidth()>0)
			iconSize = 12;
		else
      iconSize = 12;

    int rowHeight = iconSize;
    blankIcon = new PaintIcon(iconSize);
    this.iconSize = iconSize;

    // The 3 and 5 passed to the arrow icons are the same codes that getCount returns and
    // setSortType accepts.
    this.ascIcon = new TriangleArrowIcon(this.iconSize, 3, true, true);
    this.descIcon = new TriangleArrowIcon(this.iconSize, 5, true, true);
    this.noSortIcon = new PaintIcon(this.iconSize);

    this.iconLabel = new JLabel();
    iconLabel.setPreferredSize(new Dimension(this.iconSize,rowHeight));
    iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    iconLabel.setVerticalAlignment(SwingConstants.CENTER);
    iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    iconLabel.setIcon(this.blankIcon);
    iconLabel.setText("");
    iconLabel.setBorder(null);

    numberLabel = createLabel();
    numberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    numberLabel.setVerticalAlignment(SwingConstants.CENTER);
    numberLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    numberLabel.setText("");
    numberLabel.setBorder(null);

    this.sortLabel = new JLabel();
    this.sortLabel.setPreferredSize(new Dimension(this.iconSize+2,rowHeight));
    this.sortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    this.sortLabel.setVerticalAlignment(SwingConstants.CENTER);
    this.sortLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    this.sortLabel.setIcon(this.noSortIcon);
    this.sortLabel.setBorder(null);

    TableLayout layout = new TableLayout();
    double[] columns =
      { -2.0, -2.0, -2.0 };
    double[] rows =
      { -1.0 };
    layout.setVGap(0);
    layout.setHGap(padding);
    layout.setColumnsAndRows(columns, rows);

    this.panel = new JPanel(layout);
    if(defaultBackground == null)
      defaultBackground = panel.getBackground();
    Border border = null;
    this.panel.setBorder(border);
    if(border != null)
      {
      Insets insets = border.getBorderInsets(this.panel);
      if(insets != null)
        borderWidth = insets.left+insets.right;
      }
    // Cells left to right are format icon, row number and status icon; isSelected adds widths in
    // this order.
    TableLayout.addCell(panel, 0, 0, "F C", iconLabel);
    TableLayout.addCell(panel, 1, 0,"F F",numberLabel);
    TableLayout.addCell(panel, 2, 0, "F C", sortLabel);
    }
  @Override
public Component getTableCellRendererComponent(JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
    {
    Color myFg = null, myBg = null;
    Font myFont = null;
    Border myBorder = null;
    BasicTableAttributes attributes =
      ((AttributeTable)table).getAttributes();
    // Row header colours, font and border from the attributes win, and the header's own values are
    // used wherever those are null.
    if(attributes != null){
      myFg = attributes.getRowHeaderFgOr(null);
      myBg = attributes.getRowHeaderBgOr(null);
      myFont = attributes.getRowHeaderFontOr(null);
      myBorder = attributes.getRowHeaderBorder(null);
    }
    if(table != null)
      {
      JTableHeader header = table.getTableHeader();
      if(header != null)
        {
        this.panel.setForeground((myFg != null ? myFg : header.getForeground()));
        this.panel.setBackground((myBg != null ? myBg : header.getBackground()));
        numberLabel.setFont((myFont != null ? myFont : header.getFont()));
        }
      }
    this.panel.setBorder(myBorder != null ? myBorder : getDefaultBorder());
    // The same panel is returned for every row, so updateRenderer must fully reset it before
    // filling it.
    updateRenderer(table, value, isSelected, hasFocus, row, column);
		return panel;
    }

  @Override
public void updateRenderer(JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
    {
    // Reset first because the shared labels still hold the previous row's content.
    numberLabel.setText("");
    sortLabel.setIcon(noSortIcon);
    sortLabel.setText("");
    iconLabel.setIcon(blankIcon);
    if(table instanceof DependentCellsTable)
      {
      DependentCellsTable cellTable = (DependentCellsTable)table;
      if(cellTable.getSshModel() != null)
        {
        applyRowState(cellTable, column);
        }
      }
    }
  protected void applyRowState(DependentCellsTable cellTable, int column)
    {
    Icon widthIcon = null;
    SshTableModel model = cellTable.getSshModel();
    // The shown number is the model's offset plus one: offset 4 displays "5".
    int row = model.getRowOffset(column, true, true);
    numberLabel.setText(Integer.toString(row+1));

    // Errors take precedence; the level function is checked only for rows without errors.
    if(model.rowHasErrors(column))
      {
      widthIcon = ascIcon;
      sortLabel.setIcon(widthIcon);
      }
    else
      {
      ColumnFuncAttributes cAtts = cellTable.getAttributes();
      ValueColumnFunction levelFunc =
        (cAtts != null ? cAtts.getLevelFunc() : null);
      if(levelFunc != null && levelFunc.isNumericInColumn(model, column))
        {
        widthIcon = descIcon;
        sortLabel.setIcon(widthIcon);
        }
      }
    if(this.iconMap != null)
      {
	    // The format is looked up by the offset computed above, and it only replaces the blank
	    // icon when iconMap has an entry for it.
	    IntHashtable formats = cellTable.getCellFormat();
      if(formats != null)
        {
        Object format = formats.getValue(row);
        if(format != null)
          {
          widthIcon = (Icon)iconMap.get(format);
          if(widthIcon != null)
            iconLabel.setIcon(widthIcon);
   	      }
        }
      }
    }
  @Override
public boolean isSelected(int xPos, int yPos)
    {
    boolean result = false;
    int sel0Width = iconLabel.getWidth();
    int sel1Width = numberLabel.getWidth();
    int sel2Width = sortLabel.getWidth();
    // Example: icon 12, number 30 and status 14 pixels wide, with padding and border 0, give a hit
    // for 42 < x < 56, which is the span of the status label.
    int first = sel0Width, averall = first+padding
      +sel1Width+padding+sel2Width+borderWidth;
    if(xPos > first+padding+sel1Width+padding+(int)(borderWidth/2.0d) &&
       xPos < averall)
      result = true;
    return result;
    }
  @Override
public int getCount()
    {
    int result = 0;
    Icon current = this.sortLabel.getIcon();
    // Compared by identity, so only the icon instances made by createComponents are recognised and
    // any other icon counts as 0.
    if(current == noSortIcon)
      result = 0;
    else if(current == ascIcon)
      result = 3;
    else if(current == descIcon)
      result = 5;
    return result;
    }
  @Override
public void setSortType(int sortCount)
    {
    // Any code other than 3 or 5 shows the no-sort icon.
    Icon widthIcon = noSortIcon;
    if(sortCount == 3)
      widthIcon = ascIcon;
    else if(sortCount == 5)
      widthIcon = descIcon;
    sortLabel.setIcon(widthIcon);
    }
  }
