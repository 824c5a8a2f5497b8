package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import app.gui.ConditionChecker;
import app.util.StringUtil;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.xmlio.ProzessKetteIO;

/**
 * The process chain as one table row: each column is one element of the chain (process, text or
 * image), drawn as an arrow by IndexedNameRenderer. Each column carries a map with "TYPE"
 * ("P", "T" or "B"), "DIAG" (the element's path in the project, without ".eyt"), "NAME" (the
 * element as written in the chain) and "IDX".
 * buildTable alone is enough to read a chain without a window; init also builds the view.
 */
public class TurtlePane extends JPanel {

  /** default width of a column in pixels */
  private static final int DEFAULT_COLUMN_WIDTH = 120;

  private JTable table;
  private DefaultTableModel model;
  private JScrollPane scrollPane;

  /** one map per column, see the class comment */
  private List<Map> columnMaps = new ArrayList<Map>();
  /**
   * One width for all columns; changed only by setColumnWidth and scaleColumns.
   */
  private int columnWidth = DEFAULT_COLUMN_WIDTH;
  /**
   * Selected column, -1 for none; kept apart from the table's own selection.
   */
  private int currentIndex = -1;

  private ActionListener listener;
  private ProcessChainMenu popupMenu;
  private ConditionChecker clickHandler;
  private String clickKey;
  private ConditionChecker doubleClickHandler;
  private String doubleClickKey;

  public TurtlePane() {
    super(new BorderLayout());
  }

  /**
   * Builds the table model and the table; no chain is loaded yet.
   * @return true
   */
  public boolean buildTable() {
    // One fixed row: each element of the chain is a column of that row.
    this.model = new DefaultTableModel(1, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    this.table = new JTable(this.model);
    // No header, because the cells show the element names.
    this.table.setTableHeader(null);
    // Columns keep columnWidth instead of being squeezed to fit; the pane scrolls horizontally.
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Cell selection with single selection on rows and columns, so only one element is selected at
    // a time.
    this.table.setCellSelectionEnabled(true);
    this.table.setShowGrid(false);
    this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    return true;
  } // buildTable

  /**
   * Builds the table and the view around it, with the mouse handling for selection, double click
   * and popup menu.
   * @return true when the pane is ready
   */
  public boolean init() {
    if (!buildTable())
      return false;
    this.table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        handleClick(e);
      }
      @Override
      public void mousePressed(MouseEvent e) {
        // The popup trigger comes on press on some platforms and on release on others, so both are
        // checked.
        showPopup(e);
      }
      @Override
      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
    });
    // No vertical scrollbar, because the single row is as high as the viewport.
    this.scrollPane = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.scrollPane.getViewport().setBackground(Color.WHITE);
    this.add(this.scrollPane, BorderLayout.CENTER);
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      @Override
      public void componentResized(java.awt.event.ComponentEvent e) {
        // Keeps the row as high as the view after each resize.
        fitRowHeight();
      }
    });
    return true;
  } // init

  /* the single row fills the visible height of the pane */
  private void fitRowHeight() {
    if (this.table == null || this.scrollPane == null)
      return;
    int h = this.scrollPane.getViewport().getHeight();
    // The height is 0 before the viewport is laid out, and setRowHeight rejects values below 1.
    if (h > 0)
      this.table.setRowHeight(h);
  }

  // ------------------------------------------------------------------ loading

  /**
   * Reads the chain file and fills one column for each element.
   * @param path the chain file
   * @param pk when not null, pk[0] receives the chain that was read
   * @return true when the chain was read
   */
  public boolean importData(String path, ProzessKetteIO[] pk) {
    // Reading works without init; then there is a table but no scroll pane.
    if (this.model == null)
      buildTable();
    // Old columns go before reading, so a failed read leaves an empty chain.
    this.clear();
    ProzessKetteIO io = new ProzessKetteIO().importObj(path, true, 0);
    if (pk != null && pk.length > 0)
      pk[0] = io;
    // pk[0] has already been set, to null when the read failed.
    if (io == null)
      return false;

    String projDir = SelroTiaProps.Instance().getProjectDir();
    List<String> elements = io.getElementList();
    int n = (elements != null) ? elements.size() : 0;
    for (int i = 0; i < n; i++) {
      String element = elements.get(i);
      // Null and empty entries are skipped, so IDX counts only kept columns and can differ from
      // the position in the file.
      if (element == null || element.length() < 1)
        continue;
      String stripped = StringUtil.stripTrailingString(element, ".eyt", true);
      int type = SelroTiaUtil.Instance().detectTypeFromDirPrefix(stripped);
      String typ = (type == SelroTiaUtil.typeProcess) ? "P"
          : (type == SelroTiaUtil.typeText) ? "T"
          : (type == SelroTiaUtil.typeImage) ? "B" : null;
      Map map = new HashMap();
      // Taken before the add, so IDX is the index of this column.
      map.put("IDX", this.columnMaps.size());
      // Other types get a null TYPE here, unlike the empty string in ProcessTablePane.
      map.put("TYPE", typ);
      map.put("NAME", stripped);
      // Full path without ".eyt"; e.g. dir /p and PROZESSE/A.eyt give /p/PROZESSE/A.
      map.put("DIAG", (projDir != null) ? projDir + "/" + stripped : stripped);
      this.columnMaps.add(map);
    }

    // Columns are made after all maps exist, so column i shows columnMaps i.
    this.model.setColumnCount(this.columnMaps.size());
    for (int i = 0; i < this.columnMaps.size(); i++)
      this.model.setValueAt(this.columnMaps.get(i).get("NAME"), 0, i);
    // setColumnCount makes the table build new columns, so the renderer and width must be set
    // again.
    applyColumns();
    return true;
  } // importData

  /**
   * Loads the chain into the view; nothing is selected afterwards.
   */
  public boolean loadChain(String fileName, ProzessKetteIO[] pk) {
    boolean b = importData(fileName, pk);
    // The row height follows the current view height.
    fitRowHeight();
    revalidate();
    repaint();
    return b;
  } // loadChain

  /* renderer and width for each column */
  private void applyColumns() {
    if (this.table == null)
      return;
    // One renderer shared by all columns, with this pane as its color provider.
    IndexedNameRenderer renderer = new IndexedNameRenderer();
    renderer.setColorProvider(this);
    int n = this.table.getColumnModel().getColumnCount();
    for (int i = 0; i < n; i++) {
      TableColumn column = this.table.getColumnModel().getColumn(i);
      column.setCellRenderer(renderer);
      column.setPreferredWidth(this.columnWidth);
      column.setWidth(this.columnWidth);
    }
  }

  /** removes all columns */
  public void clear() {
    this.columnMaps.clear();
    this.currentIndex = -1;
    // model is null until buildTable has run.
    if (this.model != null)
      this.model.setColumnCount(0);
  }

  // ------------------------------------------------------------------ columns

  public int getColumnCount() {
    return this.columnMaps.size();
  }

  public int getItemCount() {
    return getColumnCount();
  }

  /** @return the map of the column, or null outside the chain */
  public Map getColumnMap(int column) {
    if (column < 0 || column >= this.columnMaps.size())
      return null;
    return this.columnMaps.get(column);
  }

  /**
   * One entry a column, as the chain image draws them: { text, background color, text color }.
   */
  public List getColumnInfo() {
    List list = new ArrayList();
    for (int i = 0; i < this.columnMaps.size(); i++) {
      // A column without COLORS gets two null colors.
      Color[] colors = getColors(i, new Color[2]);
      String text = (String) this.columnMaps.get(i).get("NAME");
      text = SelroTiaUtil.Instance().stripTypeDirPrefix(text);
      list.add(new Object[] { text, colors[0], colors[1] });
    }
    return list;
  }

  /**
   * Finds the first column whose element name starts with the given text and sets the row height.
   * @return the column index, or -1
   */
  public int findColumn(String headerStartsWith, int height) {
    // The row height is set even when no column matches.
    if (this.table != null && height > 0)
      this.table.setRowHeight(height);
    for (int i = 0; i < this.columnMaps.size(); i++) {
      // Matches the full name or the name without its type folder; the first match wins.
      String name = (String) this.columnMaps.get(i).get("NAME");
      if (name != null && headerStartsWith != null
          && (name.startsWith(headerStartsWith)
              || SelroTiaUtil.Instance().stripTypeDirPrefix(name).startsWith(headerStartsWith)))
        return i;
    }
    return -1;
  }

  /**
   * Colors of a column: [0] background, [1] text; a column without own colors ("COLORS" in its
   * map) gives the defaults.
   */
  public Color[] getColors(int column, Color[] defaults) {
    Map map = getColumnMap(column);
    Color[] colors = (Color[]) ((map != null) ? map.get("COLORS") : null);
    // Returns the stored COLORS array itself, not a copy.
    return (colors != null) ? colors : defaults;
  }

  /**
   * Keeps the properties of the selected element in its column map under "PROPS".
   */
  public void showProperties(int column, Map props) {
    Map map = getColumnMap(column);
    // A column outside the chain is ignored.
    if (map != null)
      map.put("PROPS", props);
  }

  /** sets the width of every column */
  public void setColumnWidth(int width) {
    // Zero or negative widths are ignored.
    if (width > 0) {
      this.columnWidth = width;
      applyColumns();
    }
  }

  /** widens (factor > 1) or narrows every column */
  public void scaleColumns(double factor) {
    // At least 20 px; e.g. width 120 with factor 1.1 gives 132.
    setColumnWidth((int) Math.max(20, Math.round(this.columnWidth * factor)));
  }

  public void setChainBorder(Border border) {
    // There is no scroll pane before init.
    if (this.scrollPane != null)
      this.scrollPane.setBorder(border);
  }

  // ------------------------------------------------------------------ selection

  public int getSelectedIndex() {
    return this.currentIndex;
  }

  /**
   * Same as getSelectedIndex, because the chain has only one row.
   */
  public int getSelectedColumn() {
    return this.currentIndex;
  }

  /**
   * Selects the column and tells the click handler, as a mouse click would.
   * @return false when there is no such column
   */
  public boolean selectItem(int column) {
    Map map = getColumnMap(column);
    if (map == null)
      return false;
    this.currentIndex = column;
    if (this.table != null) {
      // changeSelection also scrolls the cell into view while autoscrolls is on.
      this.table.changeSelection(0, column, false, false);
    }
    // The handler gets a copy, so its changes do not reach the column map.
    if (this.clickHandler != null)
      this.clickHandler.check(this.clickKey, new HashMap(map));
    return true;
  }

  public void selectIndex(int column) {
    selectItem(column);
  }

  /**
   * Selects the first column whose element path ends with the given name (with or without
   * ".eyt").
   */
  public boolean selectByName(String filePath) {
    if (filePath == null)
      return false;
    // Matched against the end of DIAG, so a full path, a relative path or a bare name finds the
    // column.
    String name = StringUtil.stripTrailingString(filePath.replace('\\', '/'), ".eyt", true);
    for (int i = 0; i < this.columnMaps.size(); i++) {
      String diag = (String) this.columnMaps.get(i).get("DIAG");
      if (diag != null && diag.endsWith(name))
        return selectItem(i);
    }
    return false;
  }

  // ------------------------------------------------------------------ listeners

  public void setListener(ActionListener listener) {
    this.listener = listener;
  }

  public void setPopupMenu(ProcessChainMenu menu) {
    this.popupMenu = menu;
  }

  public void setClickAction(ConditionChecker handler, String key) {
    this.clickHandler = handler;
    this.clickKey = key;
  }

  public void setDoubleClickAction(ConditionChecker handler, String key) {
    this.doubleClickHandler = handler;
    this.doubleClickKey = key;
  }

  private void handleClick(MouseEvent e) {
    int column = this.table.columnAtPoint(e.getPoint());
    // A click beside the columns is ignored.
    if (column < 0)
      return;
    // The first click of a double click has already selected the column; the second only hands a
    // copy of the map to the double-click handler.
    if (e.getClickCount() == 2 && this.doubleClickHandler != null) {
      this.currentIndex = column;
      // columnAtPoint gives a column of the model, which has one per map, so the map is not null
      // here.
      Map map = new HashMap(getColumnMap(column));
      this.doubleClickHandler.check(this.doubleClickKey, map);
    }
    else if (e.getClickCount() == 1 && column != this.currentIndex) {
      // A click on the column that is already selected does nothing, so the click handler is not
      // called twice.
      selectItem(column);
    }
  }

  private void showPopup(MouseEvent e) {
    // Called on press and release; only the platform's trigger event opens the menu.
    if (!e.isPopupTrigger() || this.popupMenu == null)
      return;
    int column = this.table.columnAtPoint(e.getPoint());
    Map map = getColumnMap(column);
    // Outside any column the menu gets null, otherwise a copy of the column map.
    this.popupMenu.setParams(map != null ? new HashMap(map) : null);
    this.popupMenu.show(this.table, e.getX(), e.getY());
  }

} // class TurtlePane
