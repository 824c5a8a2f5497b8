/*
 * Builds a filter bar holding a quick filter and, optionally, a cascade filter, either stacked so
 * a toggle button shows one at a time or placed side by side. Callers set the overlay and cascade
 * options, then call setFilterData, which creates the filters and lays out the bar; it must come
 * before almost every other call because quickFilter is used without a null check. Apply events
 * from either filter are relayed to outside observers and decide whose rows getFilteredRows
 * returns. Quick filter state and history are saved to and restored from TsProperties as one
 * semicolon-separated string, next to the cascade filter's own keys.
 */
package ts.tables.tablerowfilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.OverlayLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableModel;

import app.gui.BusyIndicator;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import app.gui.border.SideLineBorder;
import toolkit.gui.tablelayout.TableLayout;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.ObservableNotifier;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

public class QuickCascadeFilterPanel implements PropertyStore, Observer {
  /**
   * Read only in the constructor, so it must be set before a panel is created to take effect; when
   * true, the red border replaces the etched one.
   */
  public static boolean debugBorders = false;
  
  /**
   * Both icons are loaded once per class and used only by the toggle button, as its normal and its
   * selected icon.
   */
  private static final Icon filterIcon = ImageMgr.Instance().loadIcon(QuickCascadeFilterPanel.class, "1.gif");
  private static final Icon filterSelectedIcon = ImageMgr.Instance().loadIcon(QuickCascadeFilterPanel.class, "2.gif");
  
  private JPanel panel;
  private TableLayout layout; 
  /**
   * Package-visible so OwnerToggleListener can read its selection. It stays null unless overlay
   * mode and cascade are both on when setFilterData runs.
   */
  JToggleButton filterToggle;
    
  private FilterPanel quickFilter;
  private CascadingTableRowFilterPane cascadeFilter;
  private ObservableNotifier eventHelper = new ObservableNotifier();
  
  /**
   * Both flags are read only by setFilterData, so changing them afterwards has no effect on a bar
   * that is already built.
   */
  private boolean overlayMode = true;
  private boolean cascadeEnabled = true;
  private JLabel countLabel;
  
  /**
   * Set by update from apply_filter events. At most one of the two is true, and both are false
   * until the first apply.
   */
  private boolean quickFilterActive = false;
  private boolean cascadeFilterActive = false;
  
  
  /**
   * Builds only the empty outer bar; the filters are added later by setFilterData.
   */
  public QuickCascadeFilterPanel() {
    layout = new TableLayout();
    panel = new JPanel(layout);
    layout.setFillHorizontal(true);
    layout.setFillVertical(false);
    layout.setCellInset(8);
    layout.setRowGap(1);
    
    EtchedBorder line = new EtchedBorder(EtchedBorder.LOWERED);
    panel.setBorder(line);
    
    if (debugBorders) {
      SideLineBorder border = new SideLineBorder(Color.RED, 2);
      panel.setBorder(border);
    }
  }
  
  public void setOverlayMode(boolean enable) {
    overlayMode = enable;
  }
  
  public void setCascadeEnabled(boolean enable) {
    cascadeEnabled = enable;
  }
  
  public JComponent getPanel() {
    return panel;
  }
 
   /**
    * The order in which components go into the outer bar matters: the toggle if any, then the
    * filter area, then a 1x1 filler. setCountLabel and setExtraComponent expect that filler to be
    * the last component.
    */
   public void setFilterData(Vector filterData) {
    quickFilter = new FilterPanel();
    quickFilter.buildPanel(filterData);
    
    if (cascadeEnabled) {
      cascadeFilter = new CascadingTableRowFilterPane();
      cascadeFilter.init(filterData);
    }
    
    JPanel filterPanel = new JPanel();
    // In overlay mode both filters share one area and only the quick filter starts visible;
    // setCascadeMode swaps the visibility later.
    if (overlayMode) {
      OverlayLayout overlay = new OverlayLayout(filterPanel);
      filterPanel.setLayout(overlay);
    
      filterPanel.add(quickFilter.getPanel());
      if (cascadeFilter != null) {
        filterPanel.add(cascadeFilter.getComponent());
      }
    
      quickFilter.getPanel().setVisible(true);
      if (cascadeFilter != null) { 
        cascadeFilter.getComponent().setVisible(false);
      }
       
    } else {
      if (cascadeFilter != null) {
        filterPanel.setLayout(new TableLayout());
        
        // The string constraints place each component in a column of row 0: the quick filter, a
        // 10-pixel spacer, then the cascade filter.
        filterPanel.add("0 0", quickFilter.getPanel());
        filterPanel.add("1 0", Box.createRigidArea(new Dimension(10, 1)));
        filterPanel.add("2 0", cascadeFilter.getComponent());
      } else {
        filterPanel.setLayout(new TableLayout());
        
        filterPanel.add("0 0", quickFilter.getPanel());
      }
    }
    
    
    if (overlayMode && cascadeFilter != null) {
         
      filterToggle = new JToggleButton();
      filterToggle.setToolTipText(Messages.getInstance().Get("&Direkteingabe/FilterListe"));
      filterToggle.setIcon(filterIcon);
      filterToggle.setSelectedIcon(filterSelectedIcon);
      filterToggle.setContentAreaFilled(false);
      filterToggle.setMargin(new Insets(4, 5, 4, 5));

      filterToggle.addActionListener(new OwnerToggleListener(this));
    }
   
    
    if (filterToggle != null) {
      // Each add uses the layout's current column count as the next column, so components line up
      // left to right in the order they are added.
      TableLayout.addComponent(panel, layout.getColumnCount(), 0, "hHwW", filterToggle);
    }
    TableLayout.addComponent(panel, layout.getColumnCount(), 0, "hHwW", filterPanel);
    
    // 1x1 filler
    TableLayout.addComponent(panel, layout.getColumnCount(), 0, "hH", 
              Box.createRigidArea(new Dimension(1, 1)));
    
    // shrink the filter components to the height of a plain button
    // if the panel is taller than such a button
    JComponent panel = this.getPanel();
    // The local panel is the same outer bar that getPanel returns. If its preferred height exceeds
    // that of a plain JButton, both filter components get the button height as their preferred
    // height. For example, a 30-pixel bar and a 25-pixel button set both filters to 25.
    if (panel != null) {
      Dimension quickFilterSize = panel.getPreferredSize();
      if (quickFilterSize != null) {
        int pullDownHeight = quickFilterSize.height;
        // The button is never shown; it exists only to measure a standard button height.
        JButton checkButton = new JButton("gA\u00dc");
        int buttonHeight = checkButton.getPreferredSize().height;
        if (pullDownHeight > buttonHeight) { 
          if (this.quickFilter != null && this.quickFilter.getPanel() != null) {
            JComponent comp = this.quickFilter.getPanel();
            TSGuiUtil.setPreferredHeightExceptTall(comp, null, buttonHeight, buttonHeight);
          }
          if (this.cascadeFilter != null && this.cascadeFilter.getComponent() != null) {
            JComponent comp = this.cascadeFilter.getComponent();
            TSGuiUtil.setPreferredHeightExceptTall(comp, null, buttonHeight, buttonHeight);
          }
        }
      }
    }
        
    // Applies the current fonts to the filters just built.
    refresh();
  }
  
  /**
   * Null is ignored. The last component, which must be the trailing filler, is removed; the label
   * is appended in the next column and a new filler is added, so the filler stays last.
   */
  public void setCountLabel(JLabel countLabel) {
    if (countLabel != null) {
      this.countLabel = countLabel;
     
      int index = this.panel.getComponentCount() - 1;
      this.panel.remove(index);
      TableLayout.addComponent(panel, this.layout.getColumnCount(), 0, "hHwW", this.countLabel);

      // 1x1 filler
      TableLayout.addComponent(panel, this.layout.getColumnCount(), 0, "hH", 
                Box.createRigidArea(new Dimension(1, 1)));
    }
  }
  
  /**
   * Writes "filter (cascade)" to the label, clamping negative counts to zero, so (5, -1) shows as
   * 5 (0). Does nothing before setCountLabel.
   */
  public void setCounts(int filterCount, int cascFilterCount) {
    if (this.countLabel != null) {
      StringBuffer buf = new StringBuffer();
      
      if (filterCount < 0) {
        filterCount = 0;
      }
      if (cascFilterCount < 0) {
        cascFilterCount = 0;
      }
      
      buf.append(filterCount);
      buf.append(" (");
      buf.append(cascFilterCount);
      buf.append(")");
            
      this.countLabel.setText(buf.toString());
    }
  }
  
  /**
   * Like setCountLabel, this replaces the trailing filler with comp and adds a new filler after
   * it, so comp is always appended. The prepend flag only swaps which of the two gets the hHwW
   * constraint and which gets hH.
   */
  public void setExtraComponent(JComponent comp, boolean prepend) {
    if (comp != null) {
      int index = this.panel.getComponentCount() - 1;
      this.panel.remove(index);
      if (prepend) {
        TableLayout.addComponent(this.panel, this.layout.getColumnCount(), 0, "hH", comp);                    
        // 1x1 filler
        TableLayout.addComponent(this.panel, this.layout.getColumnCount(), 0, "hHwW", 
                  Box.createRigidArea(new Dimension(1, 1)));
      } else {
        TableLayout.addComponent(this.panel, this.layout.getColumnCount(), 0, "hHwW", comp);        
        // 1x1 filler
        TableLayout.addComponent(this.panel, this.layout.getColumnCount(), 0, "hH", 
                  Box.createRigidArea(new Dimension(1, 1)));
      }
    }
  }
    
  /**
   * Returns -1 when no cascade filter exists; the cascade accessors below likewise do nothing or
   * return null in that case.
   */
  public int getCascadeSelectedIndex() {
    int selIdx = -1;
    if (this.cascadeFilter != null) {
      selIdx = this.cascadeFilter.getSelectedIndex();
    }
    return selIdx;
  }
    
  public Vector getCascadeFilterData() {
    Vector filterList = (this.cascadeFilter != null 
                          ? this.cascadeFilter.getFilterList()
                          : null
                        );
    return filterList;
  }
  
  public void setCascadeFilterData(Vector filterList) {
    if (this.cascadeFilter != null) {
      this.cascadeFilter.setFilters(filterList);
    }
  }
  
  public void setCascadeSelectedIndex(int index) {
    if (this.cascadeFilter != null) {
      this.cascadeFilter.selectIndex(index);
    }
  }
  
  /**
   * Expects exactly six elements, as built by setProperties. Element 0 is ignored, element 1 must
   * be a Boolean cascade mode, and elements 2 to 5 (column index, inversion, filter index,
   * history) go to the quick filter in that order. Lists of any other size are ignored.
   */
  public void setFilterState(Vector data) {
    if (data != null && data.size() == 6) {
      if (this.quickFilter != null) {
        boolean cascMode = ((Boolean)data.get(1)).booleanValue();
        setCascadeMode(cascMode);
        
        
        Vector data2 = new Vector();
        data2.add(data.get(2));
        data2.add(data.get(3));
        data2.add(data.get(4));
        data2.add(data.get(5));
        this.quickFilter.restoreState(data2);
      }
    }
  }
  
  /**
   * Delegates to the quick filter and returns null when none has been built.
   */
  public TableRowFilter addFilter(FilterCriteria criteria, String pattern, int columnIndex, boolean inverted,
                                  boolean caseSensitive, FilterMatcher matcher, FilterSettings settings, String name) {
    TableRowFilter filter = null;
    if (this.quickFilter != null) {
      filter = this.quickFilter.addFilter(criteria, pattern, columnIndex, inverted, caseSensitive, matcher, settings, name);
    }
    return filter;
  }
  
  /**
   * Only acts when the toggle and the cascade filter exist, that is, in overlay mode with cascade
   * enabled. Setting the toggle's selection from code fires no action event, so
   * OwnerToggleListener is not triggered again.
   */
  public void setCascadeMode(boolean set) {
 
    if (this.filterToggle != null && this.cascadeFilter != null) {
      this.filterToggle.setSelected(set);
      if (this.filterToggle.isSelected()) {
        this.quickFilter.getPanel().setVisible(false);
        this.cascadeFilter.getComponent().setVisible(true);
      } else {
        this.quickFilter.getPanel().setVisible(true);
        this.cascadeFilter.getComponent().setVisible(false);
      }
    }
  }
  
  /**
   * Always returns to the quick filter view, clearing the toggle when there is one.
   */
  public void resetFilters() {
    if (this.filterToggle != null) {
      this.filterToggle.setSelected(false);
    }
    this.quickFilter.getPanel().setVisible(true);
    if (this.cascadeFilter != null) {
      this.cascadeFilter.getComponent().setVisible(false);
    }
  }
  
  public FilterPanel getQuickFilter() {
    return quickFilter;
  }
  
  public void refresh() {
    quickFilter.updateFonts();
    if (cascadeFilter != null) {
      cascadeFilter.applyFont();
    }
  }

  public TableModel getTableModel() {
    return quickFilter.getTableModel();
  }

  /**
   * Both filters get the same model and table, so they filter the same rows.
   */
  public void setTable(TableModel table, JTable jTable) {
    quickFilter.setTableModel(table);
    this.quickFilter.setTable(jTable);
    if (this.cascadeFilter != null) {
      this.cascadeFilter.setTableModel(table);
      this.cascadeFilter.setTable(jTable);
    }
  }
  
  /**
   * Returns the rows of the filter that sent the last apply event, but only while that filter is
   * visible. For example, after applying the quick filter and switching to the cascade view
   * without applying, this returns null.
   */
  public int[] getFilteredRows() {
    if (this.quickFilterActive && quickFilter.getPanel().isVisible()) {
      return quickFilter.getSelectedRows();
    } 
    if (this.cascadeFilter != null && this.cascadeFilterActive && cascadeFilter.getComponent().isVisible()) {
      return cascadeFilter.getFilteredRows();
    }
    
    return null;
  }
  
  /**
   * This method and the next two pick the filter by which one is visible, not by which one was
   * last applied.
   */
  public TableRowFilter getSelectedFilter() {
    if (quickFilter.getPanel().isVisible()) {
      return quickFilter.getCurrentFilter();
    } else if (cascadeFilter != null && cascadeFilter.getComponent().isVisible()) {
      return cascadeFilter.getSelectedFilter();
    }
    
    return null;
  }
  
  public boolean matchesFilter(TableRowFilter filter, JTable table, Vector<Object> data, Object columnNameObj) {
    if (quickFilter.getPanel().isVisible()) {
      return quickFilter.matches(filter, table, data, columnNameObj);
    } else if (cascadeFilter != null && cascadeFilter.getComponent().isVisible()) {
      return cascadeFilter.filterRow(filter, table, data, columnNameObj);
    }
    
    // With neither filter visible, every row matches.
    return true;
  }
  
  public int[] getMatchingRows(JTable t, Object columnNameObj) {
    if (quickFilter.getPanel().isVisible()) { 
      return quickFilter.filterRows(t, columnNameObj);
    }
    if (this.cascadeFilter != null && this.cascadeFilter.getComponent().isVisible()) {
      return cascadeFilter.applyCascFilter(t, columnNameObj);
    }
    return null;
  }
  
 
  /**
   * Registers obs for this panel's events and subscribes this panel to both filters so their apply
   * events reach update; call it only after setFilterData.
   */
  public void addObserver(Observer obs) {
    this.eventHelper.addObserver(obs);
    quickFilter.addObserver(this);
    if (cascadeFilter != null) {
      cascadeFilter.addObserver(this);
    }
  }

  /**
   * Receives the apply-filter events of the quick filter and the cascade filter.
   */
  @Override
  public void update(Observable obs, Object o) {

    // Only apply_filter messages whose source is one of this panel's own filters are handled; any
    // other message or source is ignored.
    Map map = ObservableNotifier.asMap(o);
    Object source = ObservableNotifier.getSource(map);
    
    if ("apply_filter".equals(ObservableNotifier.getMessage(map))) {
    
      boolean ok = false;
      if (source == this.quickFilter) {
        ok = true;
        // Marks the sending filter as active and the other as inactive, then re-sends apply_filter
        // with this panel as the source.
        this.quickFilterActive = true;
        this.cascadeFilterActive = !this.quickFilterActive;
      } else if (cascadeFilter != null && source == cascadeFilter) {
        ok = true;
        this.quickFilterActive = false;
        this.cascadeFilterActive = !this.quickFilterActive;
      }
      if (ok) {
        if (this.eventHelper != null) {
          this.eventHelper.notifyWith(ObservableNotifier.createMessage(this, "apply_filter"));
        }
      }
    } 
  }

  /**
   * Passes the same indicator to the quick filter as its listener and to the cascade filter as its
   * current filter.
   */
  public void setFilterConfig(BusyIndicator config) {
    this.quickFilter.setFilterListener(config);
    if (this.cascadeFilter != null) {
      this.cascadeFilter.setCurrentFilter(config);
    }
  }
  
  // export rows in Vector which have indices in int[]
  public static Vector selectRows(Vector rows, int[] colIdx) {
    // The indices in colIdx name entries of rows, not columns. Out-of-range indices are skipped,
    // while order and repeats are kept: rows [a, b, c] with {2, -1, 0, 5, 2} give [c, a, c]. Null
    // or empty input gives an empty vector.
    Vector list = new Vector();
    if (rows != null && colIdx != null && colIdx.length > 0) {
      int rc = rows.size();
      for (int i = 0; i < colIdx.length; i++) {
        int selCol = colIdx[i];
        if (selCol > -1 && selCol < rc) {
          Object selRow = rows.get(selCol);
          list.add(selRow);
        }
      }
    }
    return list;
  }
  
  // the property handling
  
  @Override
  public TsProperties getProperties() {
    // Builds the TableFilter.QuickFilter value as overlay;cascade;column index;inverted;filter
    // index, then one field per history entry. The cascade filter's own properties and its window
    // bounds are added alongside.
    TsProperties props = new TsProperties();
    
    /*
     * boolean,boolean,int,boolean,int
     * overlayMode, cascMode, colIdx, invMode, filterIndex 
     */
    
    String sep = ";";
    final StringBuffer buf = new StringBuffer();
    
    // The first field is always written as true, whatever the overlayMode field holds.
    boolean overlayMode = true;
    int colIdx = 0;
    boolean invMode = false;
    int filterIndex = -1;
    
    buf.append(BooleanUtil.toString(overlayMode));
    buf.append(sep);
    
    // Without a toggle, the cascade flag is written as true.
    boolean casc = (this.filterToggle != null ? this.filterToggle.isSelected() : true);
    buf.append(BooleanUtil.toString(casc));
    
    // The QuickFilter key is written only when a quick filter exists.
    if (this.quickFilter != null) { 
      
      buf.append(sep); 
      
      colIdx = this.quickFilter.getSelectedColumnIndex();
      buf.append(colIdx);
      
      buf.append(sep); 
      
      invMode = this.quickFilter.isInverted();
      buf.append(BooleanUtil.toString(invMode));
      
      buf.append(sep); 
      
      filterIndex = this.quickFilter.getSelectedFilterIndex();
      buf.append(filterIndex); 
      
      Vector filterHist = this.quickFilter.getHistory(); 

      
      if (filterHist != null) {
        int size = filterHist.size();
        if (size > 0) {
          buf.append(sep); 
        
          for (int i = 0; i < size; i++) {
            Object elem = filterHist.get(i);
            if (elem != null) {
              // Entries go through TSIniFile.escape here and TSIniFile.unescape in setProperties,
              // so those two calls must stay paired.
              String txt = TSIniFile.escape(elem.toString(), true);
              buf.append(txt);
              if (i < size - 1) {
                buf.append(sep);
              }
            }      
          }
        }
      }
      
      props.putString("TableFilter.QuickFilter", buf.toString());
    }
    
    if (this.cascadeFilter != null) {
      TsProperties props2 = this.cascadeFilter.toProperties();
      props.putAll(props2);
    }
    
    if (this.cascadeFilter != null) {
      props.putString("TableFilter.CascFilter.WinBounds", this.cascadeFilter.getWindowBounds());
    }
    
    return props;
  }
  
  @Override
  public void setProperties(TsProperties props) {
    // Null props are ignored.
    if (props != null) {
    
      String filterProp = "";
      TreeMap cascadeProps = new TreeMap();
      
      Iterator itProp = props.entryIterator();
      while (itProp.hasNext()) {
        Map.Entry entry = (Map.Entry)itProp.next();
        String key = (entry.getKey() != null ? entry.getKey().toString() : null);
        
        // If several keys start with TableFilter.QuickFilter, the value of the last one iterated
        // wins.
        if (StringUtil.startsWith(key, "TableFilter.CascFilter")) {
          cascadeProps.put(key, entry.getValue());
        
        } else if (StringUtil.startsWith(key, "TableFilter.QuickFilter")) {
          filterProp = (entry.getValue() != null ? entry.getValue().toString() : "");
        }
      }
      
      // the cascade filters
      if (this.cascadeFilter != null) { 
        // The cascade filter reads its settings from the full property set.
        this.cascadeFilter.loadProperties(props);
      }
          
      if (filterProp != null) {
        
        List data = TSIniFile.split(filterProp, ";", false, false);
        if (data != null) {
          int size = data.size();
          
          boolean overlayMode = true;
          boolean cascMode = false;
          Object colIdx = null;
          boolean invMode = false;
          Object filterIndex = null;
          Vector history = null;
          
          // At least five fields are needed; every field from the sixth on is a history entry.
          if (size > 4) {
            int pos = -1;
            String sVal;
            
            // Fields are read in the order getProperties writes them. A seven-field string gives
            // five settings and two history entries, while a four-field string changes nothing.
            pos++;
            sVal = (String)data.get(pos);
            overlayMode = BooleanUtil.booleanValue(sVal, true);
            
            pos++;
            sVal = (String)data.get(pos);
            cascMode = BooleanUtil.booleanValue(sVal, false);
            
            pos++;
            sVal = (String)data.get(pos);
            // A column or filter index that cannot be parsed becomes NumberUtil.INTEGER_MINUS_ONE.
            colIdx = NumberUtil.toNumber(sVal.trim(), NumberUtil.INTEGER_MINUS_ONE);
    
            pos++;
            sVal = (String)data.get(pos);
            invMode = BooleanUtil.booleanValue(sVal, false);
              
            pos++;
            sVal = (String)data.get(pos);
            filterIndex = NumberUtil.toNumber(sVal.trim(), NumberUtil.INTEGER_MINUS_ONE);
            
            history = new Vector();
            pos++;
            for (int i = pos; i < size; i++) {
              Object elem = data.get(i);         
              String line = TSIniFile.unescape(elem, true);
              history.add(line);
            }
            
            // Rebuilds the six-element list in the layout that setFilterState expects.
            Vector initialFilterList = new Vector();
            initialFilterList.add(Boolean.valueOf(overlayMode));
            initialFilterList.add(Boolean.valueOf(cascMode));
          
            initialFilterList.add(colIdx);
            initialFilterList.add(Boolean.valueOf(invMode));
            initialFilterList.add(filterIndex);
            
            initialFilterList.add(history);
            
            // apply the filters now..
            setFilterState(initialFilterList);
          }  
        }
      }
      
      if (this.cascadeFilter != null) {
        // Missing bounds are passed on as null.
        String winBounds = props.getProperty("TableFilter.CascFilter.WinBounds", null); 
        this.cascadeFilter.setWindowBounds(winBounds);
      }
      
    }
  }

  @Override
  public void setName2(String name) {
    // Null or empty names are ignored, keeping the previous name.
    if (this.panel != null && name != null && name.length() > 0) {
      this.panel.setName(name);
    }
  }
  
  @Override
  public String getName2() {
    String name = (this.panel != null ? this.panel.getName() : null);
    return name;
  }
}
