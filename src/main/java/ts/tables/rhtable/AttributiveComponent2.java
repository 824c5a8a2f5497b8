package ts.tables.rhtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

import ts.tables.attribtable.AttributeHeaderRenderer;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import app.util.StringUtil;

/**
 * Header renderer for a row header that shows only the 1-based column number, e.g. column 0 shows
 * "1", and ignores the cell value.
 */
public class AttributiveComponent2 extends AttributeHeaderRenderer {

  public AttributiveComponent2() {
    Border border = createDefaultBorder();
    setDefaultBorder(border);
  }

  /**
   * Returns the component used for drawing the cell. This method is used to
   * configure the renderer appropriately before drawing.
   * 
   * @param table The <code>JTable</code> that is asking the renderer to draw.
   * @param value The value of the cell to be rendered. It is up to the
   *          specific renderer to interpret and draw the value. For example, if
   *          <code>value</code> is the string "true", it could be rendered as a
   *          string or it could be rendered as a check box that is checked.
   *          <code>null</code> is a valid value.
   * @param isSelected True if the cell is to be rendered with the selection
   *          highlighted; otherwise false.
   * @param hasFocus If true, render cell appropriately. For example, put a
   *          special border on the cell, if the cell can be edited, render in
   *          the color used to indicate editing.
   * @param row The row index of the cell being drawn. When drawing the header,
   *          the value of <code>row</code> is -1.
   * @param column The column index of the cell being drawn
   * @see javax.swing.table.DefaultTableCellRenderer
   */
  @Override
  public Component getTableCellRendererComponent(final JTable table,
                                                 final Object value,
                                                 final boolean isSelected,
                                                 final boolean hasFocus,
                                                 final int row,
                                                 final int column) {
    JComponent comp = getRenderer();

    // get borders, fonts und color from the attributes (if there are)
    Color fore = null;
    Color back = null;
    Font fnt = null;
    Border border = null;
    BasicTableAttributes attr = null;
    // The cast assumes the table is an AttributeTable; any other JTable, or null, fails here
    // before the null check on table further down.
    attr = ((AttributeTable) table).getAttributes();
    if(attr != null) {
      // Each attribute passed null as fallback, so a null result means "not set" and the header's
      // own value is used instead.
      fore = attr.getHeaderFgOr((Color) null);
      back = attr.getHeaderBgOr((Color) null);
      fnt = attr.getHeaderFontOr((Font) null);
      border = attr.getHeaderBorder((Border) null);
    }

    JTableHeader header = null;
    if(table != null) {
      header = table.getTableHeader();
      // Without a table header the component keeps whatever colors and font it had from the
      // previous call.
      if(header != null) {
        // set foreground, background, font
        comp.setForeground((fore != null) ? fore : header.getForeground());
        comp.setBackground((back != null) ? back : header.getBackground());
        comp.setFont((fnt != null) ? fnt : header.getFont());

      }
    }

    // set the border and update the renderer (set text in our case)
    comp.setBorder((border != null) ? border : getDefaultBorder());
    // Text is set last, after border and colors, so an override of updateRenderer sees a fully
    // styled component.
    updateRenderer(table, value, isSelected, hasFocus, row, column);
    return comp;
  }

  @Override
  public void updateRenderer(final JTable table,
                             final Object value,
                             final boolean isSelected,
                             final boolean hasFocus,
                             final int row,
                             final int column) {
    // this renderer is designed only for numbering columns:
    // setting only the column number!
    getRenderer().setText(Integer.toString(column + 1));

  }

  /**
   * Starts from the look and feel's header cell border and replaces it with HeaderCellBorder only
   * when the description mentions "Java" and the name mentions "Metal", both matched ignoring
   * case.
   */
  public static Border createDefaultBorder() {
    Border border = UIManager.getBorder("TableHeader.cellBorder");
    LookAndFeel laf = UIManager.getLookAndFeel();
    if(laf != null) {
      String lafName = laf.getName();
      String lafID = laf.getID();
      String lafDescr = laf.getDescription();
      boolean isNative = laf.isNativeLookAndFeel();

      boolean isSupported = laf.isSupportedLookAndFeel();

      boolean isJLAF = StringUtil.contains(lafDescr, "Java", true);
      boolean isMETAL = StringUtil.contains(lafName, "Metal", true);
      if(isJLAF && isMETAL) {
        // The package-private tag constructor is the only route to HeaderCellBorder from outside
        // that class.
        border = new HeaderCellBorder(null);
      }
      int i = 0;
    }

    return border;
  }
}
