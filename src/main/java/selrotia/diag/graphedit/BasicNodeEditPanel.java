/*
 * Builds a tabbed editor for one node: a strip holding a single checkbox on top and, below it, a
 * tabbed pane with designation, format, symbol, long text and link sub-panels, plus a
 * process-model reference panel when the extension setting is on. load hands the incoming map to
 * each sub-panel. getProperties4 merges their properties with a NODE.FLAGS entry, and checkData
 * asks the sub-panels in tab order and stops at the first error. Copy, cut and paste pass through
 * tab-separated clipboard text, built by exportToTableColumns and read back by
 * importFromTableColumns. The checkbox enables or disables the link and reference tabs. In editor
 * mode, a right-click shows a popup for the tab under the pointer, or else a menu for the whole
 * panel.
 */
package selrotia.diag.graphedit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import app.gui.ConditionChecker;
import app.gui.NamedTabbedPane;
import app.gui.StyledMenuItem;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.ArrayUtil;
import app.util.ClipboardHelper;
import app.util.JavaVersion;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.GlobalProjectSettings;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.NodeFlags;
import selrotia.diag.catedittable.EditPopupMenu;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;

public class BasicNodeEditPanel extends JPanel implements
    TableEditable, ConditionChecker, ActionListener, MouseListener, TitleSetter
{

  /**
   * Its state is serialized as flag key 0 in NODE.FLAGS and decides whether the tabs registered as
   * "IsRealNode" and "PmRef" are enabled.
   */
  private JCheckBox realNodeCheckBox;
  TextPropertiesPanel designationPanel;
  BasicNodeEditPane formatPanel;
  ImageEditPane symbolPanel; // Auswahl von Symbol
  BasicNodeEditPane2 langTextPanel;
  BasicNodeEditPagePane linkPanel;   // Verknüpfungen
  BasicNodeEditDlg extraPanel;
  /**
   * Created only when GlobalProjectSettings.PM_EXTENSION is 1 and null otherwise, so every method
   * that uses it checks for null first.
   */
  private ProzessModellRefEditPane pmReferencePanel;
  private NamedTabbedPane tabbedPane;
  private JPanel checkBoxPanel = new JPanel();
  
  /**
   * Guard for setTitle: while it writes into the designation panel, a nested setTitle call returns
   * at once.
   */
  private boolean updating;

	private JPopupMenu editPopupMenu;
	/**
	 * Popups for the tabs that got an editor menu, in the order they were added, so an entry's
	 * position matches its tab index; built only in editor mode.
	 */
	private JPopupMenu[] tabPopupMenus;
	
  
  public BasicNodeEditPanel() {
    // The null layout is replaced by a TableLayout in initialize, which must run before any other
    // method because the sub-panel fields stay null until then.
    super(null);
  }

  /**
   * Returns false as soon as the designation, long text or link panel fails to initialize; that
   * field is set back to null and the tabs after it are never created.
   */
  public boolean initialize(PropertyChangeListener propertyChangeListener) {

    boolean isEditor = SelroTia_Version_Mgr.Instance().isEDITOR();
    
	  TableLayout tl_main_panel = new TableLayout();
	  double[] col = new double[]{-1.0};
	  double[] rows = new double[]{-2.0, -1.0};
	  
	  tl_main_panel.setVGap(0);
	  tl_main_panel.setHGap(0);
	  tl_main_panel.setColumnsAndRows(col, rows);
	  setLayout(tl_main_panel);
	  
	  ArrayList<JPopupMenu> aListTabPopupMenus = new ArrayList<>();
	  
	  tabbedPane = new NamedTabbedPane();
	  tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    tabbedPane.setFont(font);
    
	  // Every sub-panel border uses this value on the top and sides and twice this value at the
	  // bottom; the reference panel gets four times this value at the top.
	  int tbe = 2; // tiny border extent
	  
    String tabTitle;

    {
	    String title = SelroTiaMsg.Instance().Get("&Eigenschaften");
	    designationPanel = new TextPropertiesPanel();
	    designationPanel.parentPanel = this;
	    if (!designationPanel.initialize(propertyChangeListener)) {
	      designationPanel = null;
	      return false;
	    }
	    designationPanel.setBorder(BorderFactory.createEmptyBorder(tbe, tbe, 2*tbe, tbe));
	    title = SelroTiaMsg.Instance().Get("&Bezeichnung");
	    // Each tab title gets its 1-based position appended, so the first tab reads as the
	    // translated title followed by " 1".
	    tabTitle = title + " " + (tabbedPane.getTabCount() + 1);
	    tabbedPane.addTab(tabTitle, null, designationPanel, null);
	    //////////////////// 
	    if (isEditor) {
	      // The designation panel itself is the menu's action listener, so NODE.* commands from
	      // this tab's popup go to that panel, not to this one.
	      addEditorMenu(aListTabPopupMenus, designationPanel, tabTitle);
	    }
    }
    //////////////////// 
    {
      formatPanel = new BasicNodeEditPane();
      // Actions from the format panel are routed back into this panel's actionPerformed.
      formatPanel.aListener = this;
      formatPanel.buildForm(true, true, true, propertyChangeListener);
      formatPanel.setBorder(BorderFactory.createEmptyBorder(tbe, tbe, 2*tbe, tbe));
      String title = SelroTiaMsg.Instance().Get("&Format");
      tabTitle = title + " " + (tabbedPane.getTabCount() + 1);
	    tabbedPane.addTab(tabTitle, null, formatPanel, null);
	    //////////////////// 
	    if (isEditor) {
		    addEditorMenu(aListTabPopupMenus, formatPanel, tabTitle);
	    }
    }
    //////////////////// 
    {
      symbolPanel = new ImageEditPane();
      symbolPanel.initialize(false, true, 0);
      symbolPanel.setBorder(BorderFactory.createEmptyBorder(tbe, tbe, 2*tbe, tbe));
      String title = SelroTiaMsg.Instance().Get("&Symbol");
      tabTitle = title + " " + (tabbedPane.getTabCount() + 1);
	    tabbedPane.addTab(tabTitle, null, symbolPanel, null);
	    //////////////////// 
	    if (isEditor) {
	      addEditorMenu(aListTabPopupMenus, symbolPanel, tabTitle);
	    }
    }
    //////////////////// 
    {
      langTextPanel = new BasicNodeEditPane2();
      // Long-text actions are routed back into this panel's actionPerformed.
      langTextPanel.actionListener = this;
      if (!langTextPanel.buildLayout(true, true, true)) {
        langTextPanel = null;
        return false;
      }
      langTextPanel.setBorder(BorderFactory.createEmptyBorder(tbe, tbe, 2*tbe, tbe));
      String title = SelroTiaMsg.Instance().Get("&Langtext");
      tabTitle = title + " " + (tabbedPane.getTabCount() + 1);
      tabbedPane.addTab(tabTitle, null, langTextPanel, null);
      //////////////////// 
      if (isEditor) {
        addEditorMenu(aListTabPopupMenus, langTextPanel, tabTitle);
      }
    }
    //////////////////// 
    {
      linkPanel = new BasicNodeEditPagePane();
      if (!linkPanel.initPage()) {
        linkPanel = null;
        return false;
      }
      if (linkPanel.getComponent().getBorder() == null) {
        linkPanel.getComponent().setBorder(BorderFactory.createEmptyBorder(tbe, tbe, 2*tbe, tbe));
      }
      String title = SelroTiaMsg.Instance().Get("&Verknuepfung");
      tabTitle = title + " " + (tabbedPane.getTabCount() + 1);
      JComponent linkComponent = linkPanel.getComponent();
      tabbedPane.addTab(tabTitle, null, linkComponent, null);
      // Registering the link tab under the name "IsRealNode" lets actionPerformed find its index
      // by name and toggle it with the checkbox.
      tabbedPane.putComponent("IsRealNode", linkComponent);
      tabbedPane.registerTitle("IsRealNode", tabbedPane.getTabCount() - 1);
      //////////////////// 
      if (isEditor) {
        addEditorMenu(aListTabPopupMenus, linkPanel, tabTitle);
      }
    }
    // The reference tab gets no editor menu, so tabPopupMenus holds no entry for its index.
    if (GlobalProjectSettings.PM_EXTENSION == 1) {
      pmReferencePanel = new ProzessModellRefEditPane();
      pmReferencePanel.target = this;
      pmReferencePanel.buildUi();
      pmReferencePanel.setBorder(BorderFactory.createEmptyBorder(4*tbe, tbe, 2*tbe, tbe));
      String title = SelroTiaMsg.Instance().Get("&Verweis");
      tabTitle = title +" " + (tabbedPane.getTabCount() + 1);
      tabbedPane.addTab(tabTitle, null, pmReferencePanel, null);
      // Registered by name so setPmReferenceVisible, hasPmReference and actionPerformed can find
      // or remove this tab without relying on its position.
      tabbedPane.putComponent("PmRef", pmReferencePanel);
      tabbedPane.registerTitle("PmRef", tabbedPane.getTabCount() - 1);
    }
	  
	  
    //////////////////// 
    TableLayout.addComponent(this, 0, 0, "L C", checkBoxPanel);
    {
      JCheckBox checkBox = new JCheckBox();
      // A new node starts out as a real process step, so every tab is enabled.
      checkBox.setSelected(true);
      String title = SelroTiaMsg.Instance().Get("&Prozessschritt");
      checkBox.setText(title);
      String tip = SelroTiaMsg.Instance().Get("&Element_stellt_einen_Prozessschritt_dar");
      checkBox.setToolTipText(tip);
      // This command is handled at the top of actionPerformed, where it enables or disables the
      // tabs.
      checkBox.setActionCommand("IS_REAL_NODE");
      checkBox.addActionListener(this);
      checkBoxPanel.add(checkBox);
      realNodeCheckBox = checkBox;
      realNodeCheckBox.setFont(font);
    }
    
    ///////////////////////
    TableLayout.addComponent(this, 0, 1, null, tabbedPane);
    
    if (isEditor) {
      BasicNodeEditPanel rootComponent = this;
      NamedTabbedPane tabbedComponent = tabbedPane;
      
      String java_version = System.getProperty("java.version");
      System.out.println("java_version="+java_version);
      // On a runtime older than 1.5 with the scroll tab layout, the mouse listener is attached
      // through reflection to the UI's private tab panel; any reflection failure is caught and
      // printed, and the tabs then get no listener.
      if (!JavaVersion.isAtLeast("1.5") && tabbedComponent.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
        System.out.println("TabbedPane.addMouseListener fixed <<<<");
        try {
              // with the scroll layout the tabs sit on an inner panel of the UI, so the listener goes there
              Object instance = null;
              Field field = null;
              {
                BasicTabbedPaneUI tabbedPaneUI = (BasicTabbedPaneUI)tabbedComponent.getUI();
                Field tabScrollerField = BasicTabbedPaneUI.class.getDeclaredField("tabScroller");
                tabScrollerField.setAccessible(true);
                Object tabScrollerClassInstance =  tabScrollerField.get(tabbedPaneUI);
                field = tabScrollerClassInstance.getClass().getDeclaredField("tabPanel");
                field.setAccessible(true);
                instance = field.get(tabScrollerClassInstance);
                ((JComponent) instance).addMouseListener(new MouseReleaseForwarder(this, rootComponent));
              }
            
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        
        
      }
      else {
        System.out.println("TabbedPane.addMouseListener standard");
        // Here the pane itself reports to this panel, so mouseReleased sees the tabbed pane as the
        // event source.
        tabbedComponent.addMouseListener(rootComponent);
      }
    }
    /// Eigenschaften Register 
    NamedTabbedPane.setMnemonics(tabbedPane);
	  
	  ///////////////////////////
	  // Menus
    if (isEditor) {
	    tabPopupMenus = aListTabPopupMenus.toArray(new JPopupMenu[aListTabPopupMenus.size()]);
	    int len = tabPopupMenus != null ? tabPopupMenus.length : 0;
    }

    if (isEditor) {
	    String title = SelroTiaMsg.Instance().Get("&Prozessschritt");
	    {
  	    // The panel-wide menu uses this panel as listener, so NODE.COPY, NODE.CUT, NODE.PASTE and
  	    // NODE.DELETE are handled by actionPerformed here; a styled header item goes on top.
  	    EditPopupMenu editMenu = new EditPopupMenu();
  	    editPopupMenu = editMenu;
  	    editMenu.actionListener = this;
  	    editMenu.prefix = "NODE.";
  	    editMenu.buildMenuItems();
  	    JMenuItem frontMenuItem = new StyledMenuItem(title);
  	    editMenu.insert(frontMenuItem, 0);
  	    addMouseListener(this);
	    }
	    
    }
    
    return true;
  }
  
  /**
   * Adds or removes the reference tab to match whether the graph is a process model. It does
   * nothing if the panel does not exist or the tab is already in the wanted state. When added, the
   * tab is appended at the end, numbered as the current tab count plus one.
   */
  void setPmReferenceVisible(boolean isPmScript) {
    if (pmReferencePanel == null) {
      return;
    }
    String title = SelroTiaMsg.Instance().Get("&Verweis");
    int index = tabbedPane.indexOfTitle("PmRef");
    if (isPmScript && index > -1) {
      return;
    }
    if (!isPmScript && index < 0) {
      return;
    }
    if (isPmScript) {
      String tabTitle = title +" " + (tabbedPane.getTabCount() + 1);
      tabbedPane.addTab(tabTitle, null, pmReferencePanel, null);
      tabbedPane.putComponent("PmRef", pmReferencePanel);
      tabbedPane.registerTitle("PmRef", tabbedPane.getTabCount() - 1);
    }
    else {
      tabbedPane.removeTitle("PmRef");
    }
    NamedTabbedPane.setMnemonics(tabbedPane);
  }
  
  /**
   * Derives display text from the reference panel and writes it into the designation text pane; a
   * null result leaves the text unchanged.
   */
  @Override
  public void setTitle(String title) {
    if (pmReferencePanel == null) {
      return;
    }
    if (updating) {
      return;
    }
    updating = true;
    String text = pmReferencePanel.getDisplayText(title);
    if (text != null) {
      designationPanel.textPane.setTextOptions(text, false, false);
    }
    updating = false;
  }

  /**
   * Switches the checkbox text and tooltip between the process-step wording and the
   * process-model-step wording.
   */
  void setProcessModelLabel(boolean isPmScript) {
    String text = SelroTiaMsg.Instance().Get("&Prozessschritt");
    String tip = SelroTiaMsg.Instance().Get("&Element_stellt_einen_Prozessschritt_dar");
    if (isPmScript) {
      text = SelroTiaMsg.Instance().Get("&Prozessmodellschritt");
      tip = SelroTiaMsg.Instance().Get("&Element_stellt_einen_Prozessmodellschritt_dar");
    }
    realNodeCheckBox.setText(text);
    realNodeCheckBox.setToolTipText(tip);
  }
  
  /**
   * The designation tab is always added first and sits at index 0, so an index above 0 means the
   * reference tab is present.
   */
  boolean hasPmReference() {
    int index = tabbedPane.indexOfTitle("PmRef");    
    return index > 0;
  }

  /**
   * Builds a NODE.-prefixed edit popup whose commands go to the given listener, with the tab title
   * as a styled header item. The list grows in call order, so its positions line up with the tab
   * indices of the menus' tabs.
   */
  private void addEditorMenu(ArrayList aListTabPopupMenus, ActionListener listener, String title) {
    EditPopupMenu editMenu = new EditPopupMenu();
    aListTabPopupMenus.add(editMenu);
    editMenu.actionListener = listener;
    editMenu.prefix = "NODE.";
    editMenu.buildMenuItems();
    JMenuItem frontMenuItem = new StyledMenuItem(title);
    editMenu.insert(frontMenuItem, 0);
  }

  /**
   * A TreeMap with key 0 set to the checkbox state is passed to NodeFlags.serialize; if the
   * checkbox does not exist yet, an empty map is serialized.
   */
  private String getNodeFlags() {
    TreeMap map = new TreeMap();
    if (realNodeCheckBox != null) {
      boolean is = realNodeCheckBox.isSelected();
      {
        Integer key = 0;
        Boolean value = is ? Boolean.TRUE : Boolean.FALSE;
        map.put(key, value);
      }
    }
    String text = NodeFlags.serialize(map);
    return text;
  }

  /**
   * JCheckBox.setSelected fires no ActionEvent, so the IS_REAL_NODE action is replayed by hand to
   * enable or disable the tabs to match.
   */
  private void applyNodeFlags(String name) {
    NodeFlags rtFlags = NodeFlags.parse(name);
    boolean isRealNode = rtFlags.isRealNode();
    realNodeCheckBox.setSelected(isRealNode);
    ActionEvent event = new ActionEvent(realNodeCheckBox, 0, realNodeCheckBox.getActionCommand());
    actionPerformed(event);
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    String ac = event != null ? event.getActionCommand() : null;
    System.out.println("Basic_Node_Edit_Panev5.actionPerformed() ac="+ac);
    
    if ("IS_REAL_NODE".equals(ac)) {
      if (realNodeCheckBox != null && tabbedPane != null) {
        int tabCount = tabbedPane.getTabCount();
        int tabSel = tabbedPane.getSelectedIndex();
        boolean isRealNode = realNodeCheckBox.isSelected();
        {
          int index = tabbedPane.indexOfTitle("PmRef");    
          if (index > -1) {
            if (!isRealNode && tabSel == index) {
              // Example: with the link tab at 4 and the reference tab at 5 selected, the selection
              // moves to 4. The next block reads the selection again, finds the link tab selected,
              // and moves on to 3.
              tabbedPane.selectIndex(tabSel - 1);
            }
            tabbedPane.setEnabledAt(index, isRealNode);
          }
        }
        {
          int index = tabbedPane.indexOfTitle("IsRealNode");    
          if (index > -1) {
            if (!isRealNode && tabbedPane.getSelectedIndex() == index) {
              tabbedPane.selectIndex(index - 1);
            }
            tabbedPane.setEnabledAt(index, isRealNode);
          }
        }
      }
      return;
    }

    // Copy exports every sub-panel's name/value rows plus the flags row and places them on the
    // clipboard as tab-separated text.
    if ("NODE.COPY".equals(ac)) {
      List aListData = exportToTableColumns();
      String buf = ClipboardHelper.getInstance().toTabText(aListData, 1);
      ClipboardHelper.getInstance().setClipboardText(buf);
      return;
    }
    
    // The check uses startsWith, so the "NODE.DELETE;CUT" command sent by cut also matches. The
    // designation panel is cleared with load(null), and the other sub-panels get the event
    // forwarded to them.
    if (StringUtil.startsWith(ac, "NODE.DELETE")) {
      if (designationPanel != null) {
        designationPanel.load(null);
      }
      if (formatPanel != null) {
        formatPanel.actionPerformed(event);
      }
      if (symbolPanel != null) {
        symbolPanel.actionPerformed(event);
      }
      if (langTextPanel != null) {
        langTextPanel.actionPerformed(event);
      }
      if (linkPanel != null) {
        linkPanel.actionPerformed(event);
      }
      if (realNodeCheckBox != null) {
        // setSelected does not fire the IS_REAL_NODE action, so the tabs at positions 2 to 4,
        // where they exist, are enabled directly.
        realNodeCheckBox.setSelected(true);
        if (tabbedPane != null) {
          int tabCount = tabbedPane.getTabCount();
          if (tabCount > 2) {
            tabbedPane.setEnabledAt(2, true);
          }
          if (tabCount > 3) {
            tabbedPane.setEnabledAt(3, true);
          }
          if (tabCount > 4) {
            tabbedPane.setEnabledAt(4, true);
          }
        }
      }
      return;
    }
    
    if ("NODE.CUT".equals(ac)) {
      // Cut runs copy first and then delete, so the clipboard is filled before the fields are
      // cleared.
      event = new ActionEvent(this, 0, "NODE.COPY");
      actionPerformed(event);
      event = new ActionEvent(this, 0, "NODE.DELETE;CUT");
      actionPerformed(event);
      return;
    }

    
    if ("NODE.PASTE".equals(ac)) {
      // If the clipboard holds no text, nothing is pasted.
      String buf = ClipboardHelper.getInstance().getClipboardText((String)null);
      if (buf == null) {
        return;
      }
      List aListData = ClipboardHelper.getInstance().parseTable(buf, 1);
      importFromTableColumns(aListData);
      return;
    }

    check(ac, null);
  }
  
  @Override
  public boolean check(String conditionBuf, Map map) {
    String buf = conditionBuf;
    if (buf == null || buf.length() < 1) {
      return false;
    }

    return false;
  }
  
  /**
   * A null map is treated as empty. The graph type is read from the "GRAPH" entry, with 0 as the
   * fallback, before any sub-panel loads. That way the reference tab and the checkbox label
   * already match the graph when hasPmReference is checked at the end.
   */
  @Override
  public void load(Map map) {

    if (map == null) {
      map = new HashMap();
    }

    String KEY_NODE = "NODE";
    Node node = (Node) MapUtil.getInstance(map, KEY_NODE, Node.class, null);
    int graphType = SelroTiaUtil.detectGraphTypeFromGraph((Graph)MapUtil.getInstance(map, "GRAPH", Graph.class, null), 0);
    setPmReferenceVisible(graphType == SelroTiaUtil.typeProcessModel);
    setProcessModelLabel(graphType == SelroTiaUtil.typeProcessModel);

    if (designationPanel != null) {
      designationPanel.load(map);
    }

    if (formatPanel != null) {
      formatPanel.load(map);
    }

    if (symbolPanel != null) {
      Properties nProps = node != null ? node.getNodeProps() : null;
      // process only the subset of properties related with image
      TsProperties tempProps = new TsProperties();
      String val = nProps != null ? nProps.getProperty("NODE.IMAGEPATH", "") : "";
      tempProps.setProperty("IMAGEPATH", val);
      tempProps.putAllParsed(nProps != null ? nProps.getProperty("NODE.IMAGEFLAGS", null) : null);
      symbolPanel.load(tempProps.getProperties());
    }

    if (langTextPanel != null) {
      langTextPanel.load(map);
    }

    if (linkPanel != null) {
      linkPanel.load(map);
    }
    
    /////////////////////
    if (realNodeCheckBox != null && node != null) {
      boolean isRealNodeSet = node.isRealNode();
      realNodeCheckBox.setSelected(isRealNodeSet);
      // The action is replayed because setSelected alone would leave the tab enabling out of step
      // with the loaded node.
      actionPerformed(new ActionEvent(realNodeCheckBox, 0, realNodeCheckBox.getActionCommand()));
    }
    /////////////////////
    if (node != null && pmReferencePanel != null && hasPmReference()) {
      Properties props = node.getNodeProps();
      pmReferencePanel.load(props);
    }
  }

  /**
   * NODE.FLAGS is written first and the sub-panels are merged after it in tab order, so a later
   * panel overwrites any key an earlier one already set. The reference panel is included only
   * while its tab is present.
   */
  @Override
  public Properties getProperties4() {
    TsProperties tempProps = new TsProperties();

    tempProps.setProperty("NODE.FLAGS", getNodeFlags());

    if (designationPanel != null) {
      tempProps.putAll(designationPanel.getProperties4());
    }
    
    if (formatPanel != null) {
      tempProps.putAll(formatPanel.getProperties4());
    }

    if (symbolPanel != null) {
      Properties props = symbolPanel.getProperties4();
      // "IMAGEFLAGS" "IMAGEPATH"
      TsProperties imageProps = new TsProperties(props);
      // IMAGEPATH is removed from the symbol properties and stored as NODE.IMAGEPATH, so it does
      // not also end up in the flags string; whatever is left is packed into NODE.IMAGEFLAGS, the
      // reverse of what load does.
      tempProps.setProperty("NODE.IMAGEPATH", imageProps.removeKey((Object) "IMAGEPATH"));
      tempProps.setProperty("NODE.IMAGEFLAGS", imageProps.mapString());
    }

    if (langTextPanel != null) {
      tempProps.putAll(langTextPanel.getProperties4());
    }

    if (linkPanel != null) {
      tempProps.putAll(linkPanel.getProperties4());
    }
    
    if (pmReferencePanel != null && hasPmReference()) {
      tempProps.putAll(pmReferencePanel.getProperties4());
    }

    return tempProps.getProperties();
  }

  /**
   * In read-only mode it returns a single message. Otherwise it returns the first non-null error
   * array from the sub-panels in tab order, and null means every check passed. The reference panel
   * is not checked.
   */
  @Override
  public String[] checkData() {
    System.out.println("Basic_Node_Edit_Panev5.checkData()");
    if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
      String err = SelroTiaMsg.Instance().Get("&Uebernehmen_gesperrt");
      return new String[] { err };
    }
    if (designationPanel != null) {
      String[] err = designationPanel.checkData();
      if (err != null) {
        return err;
      }
    }
    if (formatPanel != null) {
      String[] err = formatPanel.checkData();
      if (err != null) {
        return err;
      }
    }
    if (symbolPanel != null) {
      String[] err = symbolPanel.checkData();
      if (err != null) {
        return err;
      }
      // This runs once the symbol check passes, even if a later panel then reports an error.
      symbolPanel.ensureImageInProject();
    }
    if (langTextPanel != null) {
      String[] err = langTextPanel.checkData();
      if (err != null) {
        return err;
      }
    }
    if (linkPanel != null) {
      String[] err = linkPanel.checkData();
      if (err != null) {
        return err;
      }
    }
    return null;
  }
  
  /**
   * Each sub-panel gets the whole row list. Then each row is scanned as an Object[] with the
   * property name at column 0 and the value at column 1; for example, {"NODE.FLAGS", v} leads to
   * applyNodeFlags(v), and a null or empty value is passed on as "".
   */
  @Override
  public void importFromTableColumns(List aListData) {
    if (designationPanel != null) {
      designationPanel.importFromTableColumns(aListData);
    }
    if (formatPanel != null) {
      formatPanel.importFromTableColumns(aListData);
    }
    if (symbolPanel != null) {
      symbolPanel.importFromTableColumns(aListData);
    }
    if (langTextPanel != null) {
      langTextPanel.importFromTableColumns(aListData);
    }
    if (linkPanel != null) {
      linkPanel.importFromTableColumns(aListData);
    }

    int rows = aListData != null ? aListData.size() : 0;
    for (int row = 0; row < rows; row++) {
      Object[] cols = (Object[])aListData.get(row);
      int colCount = cols != null ? cols.length : 0;
      String propName = null;
      for (int col = 0; col < colCount; col++) {
        String value = StringUtil.toStringOrDefault(cols[col], null);
        if (col == 0) {
          if (value != null && value.length() > 0) {
            propName = value;
          }
        }
        else if (col == 1) {
          if ("NODE.FLAGS".equals(propName)) {
            String name = value != null && value.length() > 0 ? value : "";
            applyNodeFlags(name);
          }
        }
      }
    }
  }
  
  /**
   * Rows from the sub-panels are joined in tab order, and the NODE.FLAGS row is appended last as a
   * two-element array. The reference panel contributes no rows.
   */
  @Override
  public List exportToTableColumns() {
    ArrayList aListData = new ArrayList();
 
    if (designationPanel != null) {
      List buf = designationPanel.exportToTableColumns();
      if (buf != null && buf.size() > 0) {
        aListData.addAll(buf);
      }
    }
    if (formatPanel != null) {
      List buf = formatPanel.exportToTableColumns();
      if (buf != null && buf.size() > 0) {
        aListData.addAll(buf);
      }
    }
    if (symbolPanel != null) {
      List buf = symbolPanel.exportToTableColumns();
      if (buf != null && buf.size() > 0) {
        aListData.addAll(buf);
      }
    }
    if (langTextPanel != null) {
      List buf = langTextPanel.exportToTableColumns();
      if (buf != null && buf.size() > 0) {
        aListData.addAll(buf);
      }
    }
    if (linkPanel != null) {
      List buf = linkPanel.exportToTableColumns();
      if (buf != null && buf.size() > 0) {
        aListData.addAll(buf);
      }
    }
    
    String propName;
    String propValue;
    propName = "NODE.FLAGS";
    propValue = getNodeFlags();
    aListData.add(new Object[]{propName, propValue});

    return aListData;
  }
  
  /**
   * Reacts only to popup triggers. Over a tab, it shows that tab's popup, and shows nothing if
   * that tab has no menu. Anywhere else, it shows the panel-wide menu, which exists only in editor
   * mode.
   */
  @Override
  public void mouseReleased(MouseEvent event) {
    if (event == null) {
      return;
    }
    if (!TSGuiUtil.isPopupEvent(event)) {
      return;
    }
    Object source = event.getSource();
    Component comp = event.getComponent();
    if (comp == null) {
      return;
    }
    Container parent = SwingUtilities.getAncestorOfClass(JTabbedPane.class, comp);
    if (tabbedPane != null && 
        (source == tabbedPane 
        || parent == tabbedPane)) {
      JTabbedPane tabbedPane2 = tabbedPane;
      int index = tabbedPane2.getUI().tabForCoordinate(tabbedPane2, event.getX(), event.getY());
      if (index > -1) {
        JPopupMenu popupMenu = (JPopupMenu)ArrayUtil.getElement(tabPopupMenus, index);
        if (popupMenu == null) {
          return;
        }
        popupMenu.show(event.getComponent(), event.getX(), event.getY());
        return;
      }
    }
    //////////////////
    if (editPopupMenu == null) {
      return;
    }
    editPopupMenu.show(event.getComponent(), event.getX(), event.getY());
  }
  
  @Override
  public void mouseClicked(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }

  @Override
  public void mousePressed(MouseEvent event) {
  }
  
}
