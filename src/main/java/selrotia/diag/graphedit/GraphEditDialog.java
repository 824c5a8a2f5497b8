/*
 * Builds a two-tab editor for a Graph's properties, with one tab for general properties and one
 * for links, and hosts it in a SimpleDialog. initialize must run first, because it creates the
 * panel and both panes that every other method uses. openWindow then wraps the panel in the
 * dialog, and showDialog displays it. importData pushes the graph's properties into both panes.
 * exportProperties reads them back and merges each pane's GRAPH.NZ categories into one value.
 * Popup handling spans two methods: mouseReleased records which popup it opened in popupSource,
 * and actionPerformed dispatches the chosen command by that value.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

import app.gui.NamedTabbedPane;
import app.gui.StyledMenuItem;
import app.gui.TSGuiUtil;
import app.gui.PropertySetRegistry;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.ArrayUtil;
import app.util.ClipboardHelper;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Graph_NZ;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.catedittable.EditPopupMenu;
import selrotia.diag.graph.Graph;

/**
* Dialog for editing graph properties in tabs.
*/
public class GraphEditDialog extends WindowPlacement
implements ActionListener,
           MouseListener
{
   static boolean verbose = false;
   
   private SimpleDialog frame;
   private Graph graph;
   private JPanel panel;
   private NamedTabbedPane tabbedPane;
   private GraphEditPane graphPropsPanel;
   private GraphEditPane2 linkPanel;
   /**
    * Which popup was last opened: -1 for none, 0 for a tab popup, 1 for the process popup.
    * mouseReleased resets it on every release, and actionPerformed reads it.
    */
   private int popupSource;
   private JPopupMenu processPopup;
   /**
    * One popup per tab, in tab order, so a tab index found under the mouse selects its popup
    * directly. It is only filled in editor mode.
    */
   private JPopupMenu[] popupMenus;
   /**
    * Copy of the properties passed to the last importData call; it is cleared before each import.
    */
   private TsProperties graphProps  = new TsProperties();
   /**
    * Collects every property set given to setProperties, adding to it without clearing it first.
    */
   private TsProperties dialogProps = new TsProperties();
   
   public GraphEditDialog()
   {
      setName2("selrotia.Graph_Edit_Dlg5");
   }

/**
 * Lays out a one-cell TableLayout with zero gaps that holds only the tabbed pane. Tab titles are a
 * message text plus a running number, so the two tabs end with " 1" and " 2". Always returns true.
 */
public boolean initialize()
{
   String prefix = "";
   String title;
   int tabcount = 0;
   boolean EDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();

   panel = new JPanel((LayoutManager) null);
   TableLayout layout = new TableLayout();
   double[] colLen = new double[] {-1.0};
   double[] rowLen = new double[] {-1.0};
   // row spacing 0
   layout.setRowGap(0);
   layout.setColumnGap(0);
   layout.setColumnsAndRows(colLen, rowLen);
   panel.setLayout(layout);

   ArrayList popups = new ArrayList();
   { // Tab: Propertytable
      tabbedPane = new NamedTabbedPane();
      
      tabbedPane.addMouseListener(this);
      TableLayout.addCell(panel, 0,0, null, tabbedPane);
      tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      SelroTiaMsg.Instance().Get("&Eigenschaften");

      graphPropsPanel = new GraphEditPane();
      graphPropsPanel.build();
      prefix = SelroTiaMsg.Instance().Get("&Eigenschaften");
      tabcount++;
      title = prefix+" "+tabcount;
      tabbedPane.addTab(title, null, graphPropsPanel, null);
      // Popups are added in the same order as the tabs, so index 0 belongs to the general tab and
      // index 1 to the link tab.
      if (EDITOR) addPopupTab(popups, this, title);
   }
   
   { // Tab: Verknüpfung
      linkPanel = new GraphEditPane2();
      linkPanel.build();
      prefix = SelroTiaMsg.Instance().Get("&Verknuepfung");
      tabcount++;
      title = prefix+" "+tabcount;
      tabbedPane.addTab(title, null, linkPanel, null);
      if (EDITOR) addPopupTab(popups, this, title);
   }
     
   // Runs after both tabs exist, so mnemonics are set for every tab title.
   NamedTabbedPane.setMnemonics(tabbedPane);

   // inset the tabbed pane a bit
   panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

   if (EDITOR) {
      // The list becomes an array whose indices match the tab indices used in mouseReleased.
      popupMenus = (JPopupMenu[]) popups.toArray(new JPopupMenu[popups.size()]);
      int pc = popupMenus!=null ? popupMenus.length : 0;
      for (int p=0; p<pc; ++p) {
      }
   }
   
   if (EDITOR) { // process popup
      title = SelroTiaMsg.Instance().Get("&Prozess");
      { // popup for the panel outside the tabs
        EditPopupMenu popup = new EditPopupMenu();
        popup.actionListener = this;
        // Uses the same prefix as the tab popups built in addPopupTab.
        popup.prefix = "GRAPH.";
        popup.buildMenuItems();
        popup.insert(new StyledMenuItem(title), 0);
        processPopup = popup;
      }
      // A popup click on the panel outside the tab headers reaches mouseReleased, which shows this
      // process popup.
      panel.addMouseListener(this);
   }
   
   Font enlargedFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
   // graphPropsPanel.textField is excluded, so it keeps its own font while every other JComponent
   // gets the configured text-field font.
   Set exceptions = new HashSet();
   exceptions.add(graphPropsPanel.textField);
   TSGuiUtil.setFontForClassExcept(panel, JComponent.class, enlargedFont, true, exceptions);
   
   return true;
}
   public Graph getGraph() { return graph; }

/**
 * Builds one popup whose first item is the tab title, wires its actions to l and appends it to
 * popups.
 */
private void addPopupTab(ArrayList popups, ActionListener l, String titel)
{
  EditPopupMenu popup = new EditPopupMenu();
  popups.add(popup);
  popup.actionListener = l;
  popup.prefix = "GRAPH.";
  popup.buildMenuItems();
  popup.insert(new StyledMenuItem(titel), 0);
}
/** forwarding events from popup menus */
public void actionPerformed(ActionEvent e)
{
   // Commands from a tab popup (popupSource 0) go only to the pane of the selected tab. Commands
   // from the process popup (popupSource 1) act on both panes. Any other source value is ignored.
   if (e==null) return;   
   String ac = e.getActionCommand();
   Object q = e.getSource();
   System.out.println("Graph_Edit_Dlg5.actionPerformed() ac="+ac);
   
   if (popupSource==0) {
     int i = tabbedPane.getSelectedIndex();
     if (i==0) {
       graphPropsPanel.actionPerformed(e);
       return;
     }
     if (i==1) {
       linkPanel.actionPerformed(e);
       return;
     }
     return;
   }
   
   if (popupSource==1) {
     if ("GRAPH.COPY".equals(ac)) {
       // Gathers the general entries first, then the link items, and puts them on the clipboard as
       // one tab-separated text.
       ArrayList items = new ArrayList();
       items.addAll(graphPropsPanel.getEntries());
       items.addAll(linkPanel.collectClipboardItems());
       String text = ClipboardHelper.getInstance().toTabText(items,1);
       ClipboardHelper.getInstance().setClipboardText(text);
       return;
     }
     if (StringUtil.startsWith(ac, "GRAPH.DELETE")) {
       graphPropsPanel.actionPerformed(e);
       linkPanel.actionPerformed(e);
       return;
     }
     if ("GRAPH.CUT".equals(ac)) {
       // Cut is a copy followed by a delete. Both calls re-enter this method while popupSource is
       // still 1, and the delete command "GRAPH.DELETE;CUT" still matches the GRAPH.DELETE prefix
       // test above.
       actionPerformed(new ActionEvent(this, 0, "GRAPH.COPY"));
       actionPerformed(new ActionEvent(this, 0, "GRAPH.DELETE;CUT"));
     }
     if ("GRAPH.PASTE".equals(ac)) {
       graphPropsPanel.actionPerformed(e);
       linkPanel.actionPerformed(e);
       return;
     }
     return;
   }
}

public void mouseClicked(MouseEvent e)
{
}
public void mouseEntered(MouseEvent e)
{
}
public void mouseExited(MouseEvent e)
{
}
public void mousePressed(MouseEvent e)
{
}
/**
 * Acts only on popup-trigger releases. If the release is over a tab header, that tab's popup is
 * shown, so a right-click on the second tab gives t=1 and popupMenus[1]. A release anywhere else,
 * including empty space in the tab strip where t is -1, falls through to the process popup.
 */
public void mouseReleased(MouseEvent e)
{
   // Reset first so that a release that shows no popup leaves no stale source for actionPerformed.
   popupSource = -1;
   if (e==null) return;
   if (!TSGuiUtil.isPopupEvent(e)) return;
   
   Object q = e.getSource();
   Component c = e.getComponent();
   if (c==null) return;
   
   if (tabbedPane!=null && (q==tabbedPane || c==tabbedPane)) {
      NamedTabbedPane tabbedPane = this.tabbedPane;
      TabbedPaneUI tabUI = tabbedPane.getUI(); 
      int t = tabUI.tabForCoordinate(tabbedPane, e.getX(), e.getY());
      if (t>-1) {
        JPopupMenu popup = (JPopupMenu) ArrayUtil.getElement(popupMenus, t);
        if (popup==null) return;
        popupSource = 0;
        popup.show(e.getComponent(), e.getX(), e.getY());
        return;
      }
   }
   // processPopup exists only in editor mode, so outside it no popup appears here.
   if (processPopup==null) return;
   popupSource = 1;
   processPopup.show(e.getComponent(), e.getX(), e.getY());
}

//----------------------------------------------------------------
/** wrapping TableLayout */
public JComponent getPanel()
{
   return panel;
}
//----------------------------------------------------------------
public void openWindow(Component parent)
{
   // Takes the bounds from the DialogSpec and uses its owner frame or owner dialog as the parent.
   // Nothing is built unless initialize has created the panel.
   DialogSpec ds = new DialogSpec(parent);
   setBoundsString(ds.getBoundsString());
   if (getPanel()!=null) {
      if (ds.isFrameOwner()) {
         frame = new SimpleDialog(this, ds.getOwnerFrame());
      }
      else {
         frame = new SimpleDialog(this, ds.getOwnerDialog());
      }
      String title = SelroTiaMsg.Instance().Get("&Prozess_bearbeiten");
      frame.setTitle(title);
      frame.getContentPane().add(getPanel(), BorderLayout.CENTER);
      frame.pack();
      PropertySetRegistry.getInstance().attachProperties(this);
   }
}

public void showDialog()
{
   // If openWindow has not created the dialog, a view error is shown instead. In read-only mode OK
   // is disabled.
   if (getPanel()!=null && frame!=null) {
      boolean READ_ONLY = SelroTia_Version_Mgr.Instance().isReadOnly();
      frame.setOkEnabled(!READ_ONLY);
      show(frame);
   }
   else {
      MessageDialogs.showViewError(getSavedWindow());
   }
}

public boolean isDirty()
{
   // False until openWindow has created the dialog.
   return frame!=null ? frame.isModified() : false;
}
public boolean isValid()
{
   return frame!=null ? frame.isConfirmed() : false;
}

public void setDialogTitle(String title)
{
   if (frame!=null) {
      frame.setTitle(title);
   }
}
/**
* Imports the graph and its properties into the tabs.
*/
public void importData(Graph g)
{
   // The graph may be null. The cached copy is cleared in every case, and both panes receive the
   // graph and its properties.
   System.out.println("Graph_Edit_Dlg5.importData()");
   graph = g;
   Properties graphProps = graph!=null ? graph.getGraphProps() : null;
   this.graphProps.clear();
   this.graphProps.addAll(graphProps);
   // graph may be null
   graphPropsPanel.graph = graph;
   graphPropsPanel.setProperties(graphProps);
   linkPanel.graph = graph;
   linkPanel.setProperties(graphProps);
}
/**
*  Returns updated graphprops (merged).
*/
public Properties exportProperties()
{
   // Each pane's GRAPH.NZ string is removed from its properties, parsed and merged into one
   // category map. For example, if the general tab holds A,B and the link tab holds B,C, the
   // result keeps the order A,B,C and takes B from the link tab. Other keys follow the same rule:
   // link values win on shared keys. GRAPH.NZ is only written when the formatted result is
   // non-empty.
   Properties mergedProps = new Properties();

   Properties graphPropertyProps = graphPropsPanel.getProperties();
   Map allCategories = new LinkedHashMap();
   if (graphPropertyProps!=null) {
      String s = StringUtil.toString(graphPropertyProps.remove("GRAPH.NZ"), true, null);
      Map m = SelroTia_Graph_NZ.parseCategories(s);
      allCategories.putAll(m);
      mergedProps.putAll(graphPropertyProps);
   }
   Properties linkProps = linkPanel.getSavedProperties();
   if (linkProps!=null) {
      String s = StringUtil.toString(linkProps.remove("GRAPH.NZ"), true, null);
      Map m = SelroTia_Graph_NZ.parseCategories(s);
      allCategories.putAll(m);
      mergedProps.putAll(linkProps);
   }
   
   String allNZ = SelroTia_Graph_NZ.formatCategories(allCategories);
   if (allNZ!=null && allNZ.length()>0) {
      mergedProps.setProperty("GRAPH.NZ", allNZ);
   }

   return mergedProps;
}

public int validate()
{
   System.out.println("-----Graph_Edit_Dlg5.willOkIt");
   // No selected tab means nothing can be validated, so it returns -1.
   int i = tabbedPane.getSelectedIndex();
   if (i<0) return -1;
   
   JComponent panel = getPanel();
   
   String[] errorMsg;
   // Both panes are checked, but the selected tab goes first so its error is the one shown. The
   // first message found is displayed and gives -1; if there is none, the result is 0.
   if (i==0) {
      if ((errorMsg = graphPropsPanel.validateInput())!=null) {
         MessageDialogs.showMessage(panel, errorMsg);
         return -1;
      }
      if ((errorMsg = linkPanel.getNames())!=null) {
         MessageDialogs.showMessage(panel, errorMsg);
         return -1;
      }
   }
   else { // the selected tab is checked first
      if ((errorMsg = linkPanel.getNames())!=null) {
         MessageDialogs.showMessage(panel, errorMsg);
         return -1;
      }
      if ((errorMsg = graphPropsPanel.validateInput())!=null) {
         MessageDialogs.showMessage(panel, errorMsg);
         return -1;
      }
   }
   return 0;
}
@Override
public TsProperties getProperties()
{
   return super.getProperties();
}
@Override
public void setProperties(TsProperties properties)
{
   // Keeps its own accumulated copy before handing the properties to the base class.
   dialogProps.addAll(properties);
   super.setProperties(properties);
}
//----------------------------------------------------------------
}
