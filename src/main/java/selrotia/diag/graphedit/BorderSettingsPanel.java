/*
 * Edits a node border as three combo boxes for width, stroke style and colour, and converts them
 * to and from a "width;styleIndex;colour" string such as DEFAULT_VALUE. initialize must run before
 * setBorderSettings or getBorderSettings. It also registers the panel for project changes, which
 * reload the colour list from NODE.BORDERCOLOR.ini.
 */
package selrotia.diag.graphedit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.ColorMgr;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.graphic.TsBasicStrokeCache;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.strokecbb.StrokeComboBox;
import ts.gui.tablelayout2.TableLayout;
import app.util.ArrayUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.EditUtil;

public class BorderSettingsPanel
    extends JPanel
    implements ProjectChangeListener
{

  /**
   * Width 1, style index 0 and colour BLACK; the same three defaults are used when parsing and
   * formatting.
   */
  public static final String DEFAULT_VALUE = "1;0;BLACK";

  
  public JComboBox widthComboBox;
  public StrokeComboBox styleComboBox;
  public ColorComboBox colorChooser;
  
  public BorderSettingsPanel() {
    super(null);
  }
  
  public boolean initialize() {
    
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    
    TableLayout tl = new TableLayout();
    double[] col, rows;
    col = new double[] {-1.0, -1.0, -1.0};
    rows = new double[]{-2.0};
    tl.setHGap(1);
    tl.setVGap(2);
    tl.setColumnsAndRows(col, rows);
    setLayout(tl);

    
    Vector vec;
    String info;

    {
      vec = new Vector();
      // The stroke cache widths are listed as strings, and "0" is put at the front if it is
      // missing; for example, widths 1, 2 and 4 give "0", "1", "2", "4".
      int[] strokeWidths = TsBasicStrokeCache.Instance().getStrokeWidths();
      for (int i = 0; i < strokeWidths.length; i++) {
        int width = strokeWidths[i];
        vec.add(String.valueOf(width));
      }
      int pos = vec.indexOf("0");
      if (pos < 0) {
        vec.add(0, "0");
      }
      widthComboBox = new JComboBox(vec);
      info = SelroTiaMsg.Instance().Get("&Rahmenbreite");
      widthComboBox.setToolTipText(info);
      TableLayout.addComponent(this, 0, 0, null, widthComboBox);
    }
    //////////////////
    {
      styleComboBox = new StrokeComboBox();
      BasicStroke[] strokes = TsBasicStrokeCache.Instance().getStrokesForAllStyles();
      DefaultComboBoxModel model = new DefaultComboBoxModel(strokes);
      styleComboBox.setModel(model);
      info = SelroTiaMsg.Instance().Get("&Rahmenstil");
      styleComboBox.setToolTipText(info);
      TableLayout.addComponent(this, 1, 0, null, styleComboBox);
    }
    //////////////////
    {
      colorChooser = EditUtil.readJPaintComboBox("NODE.BORDERCOLOR.ini", null, null, GuiMessages.getInstance());
      info = SelroTiaMsg.Instance().Get("&Rahmenfarbe");
      colorChooser.setToolTipText(info);
      TableLayout.addComponent(this, 2, 0, null, colorChooser);
    }
    //////////////////
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

    //////////////// 
    return true;
  }

  /**
   * The item is converted to an int, with -1 on failure; a value outside the list is ignored and
   * the previous selection stays.
   */
  private void setStyleIndex(Object item) {
    int ix = NumberUtil.convertTo_int(item, -1);
    if (ix > -1 && ix < styleComboBox.getItemCount()) {
      styleComboBox.setSelectedIndex(ix);
    }
  }
  
  private int getStyleIndex() {
    return styleComboBox.getSelectedIndex();
  }

  /**
   * Parts that are missing fall back to the defaults; for example, "3" gives width 3, style 0 and
   * BLACK. The width is chosen by string match, and since the combo box is not editable, a width
   * that is not in the list leaves the selection unchanged.
   */
  public void setBorderSettings(String arg) {
    String width = "1";
    String style = "0";
    String color = "BLACK";

    String buf;
    buf = StringUtil.trim(arg);
    if (buf != null && buf.length() > 0) {
      String[] parts = StringUtil.split(buf, ";");
      width = (String)ArrayUtil.getElementChecked(parts, 0, width);
      style = (String)ArrayUtil.getElementChecked(parts, 1, style);
      color = (String)ArrayUtil.getElementChecked(parts, 2, color);
    }

    {
      Object item;
      item = (Object)width;
      widthComboBox.setSelectedItem(item);
    }
    
    {
      Object item;
      item = (Object)style;
      setStyleIndex(item);
    }
    
    {
      // Color.BLACK is passed as the fallback for a colour name that ColorMgr cannot parse.
      Color c = ColorMgr.Instance().parse(color, Color.BLACK);
      colorChooser.setSelectedItem(c);
    }
    
  }
  
  /**
   * The style is written as its list index, not as a stroke. For example, width "2", style index 1
   * and a red selection give "2;1;" followed by ColorMgr's text for that colour; if no Color is
   * selected, BLACK is written.
   */
  public String getBorderSettings() {
    StringBuffer aSbBuf;
    aSbBuf = new StringBuffer(60);
    Object item;
    String buf;
    String DEFAULT_WIDTH = "1";
    String DEFAULT_STYLE = "0";
    String DEFAULT_COLOR = "BLACK";
    
    item = widthComboBox.getSelectedItem();
    buf = item != null ? item.toString() : DEFAULT_WIDTH;
    aSbBuf.append(buf).append(";");
    
    {
      int ix = getStyleIndex();
      buf = ix > -1 ? String.valueOf(ix) : DEFAULT_STYLE;
      aSbBuf.append(buf).append(";");
    }

    {
      item = colorChooser.getSelectedItem();
      if (item instanceof Color) {
        Color c = (Color)item;
        buf = ColorMgr.Instance().format(c, DEFAULT_COLOR);
      }
      else {
        buf = DEFAULT_COLOR;
      }
      aSbBuf.append(buf);
    }

    return aSbBuf.toString();
  }
  
  /**
   * Reloads the colour entries into the existing chooser, so the panel keeps the same component.
   */
  @Override
  public void projectChanged() {
    EditUtil.readJPaintComboBox("NODE.BORDERCOLOR.ini", null, colorChooser, GuiMessages.getInstance());
    int yyy = 0;
  }

}
