/*
 * Attribute panel built from an ini layout resource, in which three keys get custom editors: a
 * category table for GRAPH.PROZESSOWNER, a background colour panel for GRAPH.COLOR_IN_PK and a
 * table configuration for GRAPH.EXTERNDATA. createComponent stores these editors in fields when it
 * is called for their keys. setProperties and getSavedProperties then move property sets into and
 * out of them. In the editor version, a popup on the top panel offers copy, cut, delete and paste,
 * which move the editors' contents to and from the clipboard as tab-separated rows. The pane
 * registers for project changes and saves the colour editor when one occurs.
 */
package selrotia.texteditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import app.gui.StyledMenuItem;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.jconfigure.ColorComboBox;
import app.util.ArrayUtil;
import app.util.ClipboardHelper;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.catedittable.CatEditTablePanel;
import selrotia.diag.catedittable.CellData;
import selrotia.diag.catedittable.EditPopupMenu;
import selrotia.diag.catedittable.GraphEditTabbedPane;
import selrotia.diag.catedittable.GraphTableConfig;
import selrotia.diag.graphedit.PropertiesHolder;
import selrotia.util.TextBgColorPanel;

/**
 * Attribut-Panel des Dialogs fuer die Text-Eigenschaften.
 */
class TextAttribEditPane
   extends AttributeComponents
   implements PropertiesHolder, ActionListener, MouseListener, ProjectChangeListener
{
  //
  //--- Tastenkombinationen TAB / shift TAB:
  //
  private static Set tabKeys = new HashSet(1);
  private static Set shiftTabKeys = new HashSet(1);
  
  //
  //--- Editoren:
  //
  private CatEditTablePanel categoryEditor;
  private GraphTableConfig externDataEditor;
  private TextBgColorPanel colorEditor;
  
  
  static
  {
    tabKeys.add(KeyStroke.getKeyStroke("TAB"));
    shiftTabKeys.add(KeyStroke.getKeyStroke("shift TAB"));    
  }
  
  //
  //--- Popup:
  //
  private JPopupMenu popupMenu;
  private int selectedRow = -1;


  public TextAttribEditPane()
   {
     super();
   }

  
  
  public boolean initialize()
   {
     // Registration happens before the layout is built, so the pane stays registered even when
     // initialize returns false.
     ProjectChangeMgr.Instance().registerProjectChangeListener(this);
   
     String iniName = null;
     String zedbasename = "selrotia.Text_Attrib_Edit4";
     
     // iniName starts as null, so the layout text is always read from resources through IOUtil,
     // using the folder and file name given here.
     if(iniName == null)
     {
       iniName = IOUtil.Instance().readResourceText("/selrotia/texteditor/ini", zedbasename+".ini", null, 0, false);
     }

     // The loaded layout text is formatted with CategoryMessages properties, with "~{" and "}"
     // passed as the delimiters, before buildLayout sees it.
     String buildWith = SelroTiaMsg.Instance().load(iniName);
     Properties extraProps = CategoryMessages.getInstance().toProperties();
     String dspText = CategoryMessages.getInstance().formatWithMapDelimiters(buildWith, extraProps, "", "~{", "}");
     
     if(!buildLayout(dspText)) return false;

     Font smallFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);

     // Every text component found in the layout gets the configured text-field font.
     ArrayList list = findComponents(JTextComponent.class);
     int textCnt = list != null ? list.size() : 0;
     for(int i=0; i<textCnt; i++)
     {
       JTextComponent text = (JTextComponent) list.get(i);
       text.setFont(smallFont);
     }
     
     //
     //--- Fonts auch im Dialog aendern:
     //
     Font myFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
     setComponentFont(JComponent.class, myFont, true);
     
     //
     //--- Popup am Top-Panel:
     //
     JComponent top = getPanel();
     if(top == null) return false;
     
     // The popup exists only in the editor version. Otherwise popupMenu stays null and no mouse
     // listener is added.
     if(SelroTia_Version_Mgr.Instance().isEDITOR())
     {
       String tabText  = SelroTiaMsg.Instance().Get("&Text");
       
       EditPopupMenu editPopup = new EditPopupMenu();
       editPopup.actionListener = this;
       editPopup.prefix = "GRAPH.";
       editPopup.buildMenuItems();

       StyledMenuItem smi = new StyledMenuItem(tabText);
       // An item carrying the tab title goes in at position 0, above the items that buildMenuItems
       // created.
       editPopup.insert(smi, 0);
      
       popupMenu = editPopup;
       top.addMouseListener(this);
     }

     return true;
   }
  
  
  /**
   * Erzeugt die speziellen Editor-Komponenten fuer einzelne Schluessel.
   */
  @Override
  public Object createComponent(String key, int one, int two)
  {
    if(StringUtil.equals(key, "GRAPH.PROZESSOWNER", true))
    {
      CatEditTablePanel editor = new CatEditTablePanel();
      editor.initialize(null, "TEXT.CATEGORY.");
      categoryEditor = editor;
      return editor;
    }
    
    if(StringUtil.equals(key, "GRAPH.COLOR_IN_PK", true))
    {
      String name = "GRAPH.COLOR_IN_PK.ini";
      boolean isEditor = true;
      boolean empty = true;
      boolean exclude = true;
      String selected = null;
      String suppress = null;
      
      // When colour in the process chain is used as status, exclude becomes false and suppress
      // becomes an empty string. Otherwise exclude stays true and suppress stays null.
      if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus())
      {
        exclude = false;
        suppress = "";
      }
      
      colorEditor = new TextBgColorPanel(isEditor, false, exclude, empty, selected, suppress);
      
      return colorEditor;
    }
    
    if(StringUtil.equals(key, "GRAPH.EXTERNDATA", true))
    {
      boolean isText = true;
      GraphTableConfig config = new GraphTableConfig();
      // Builds the tabs (like the other tab panes after construction), with the popup menu.
      config.initialize(isText);
      externDataEditor = config;
      return config;
    }
    
    return super.createComponent(key, one, two);
  }
  
  
  /**
   * Setzt den Wert einer ColorComboBox.
   */
  @Override
  public boolean setComboValue(String id, int row, int col, JComboBox component, Object property)
  {
    if(component instanceof ColorComboBox)
    {
      ColorComboBox fcc = (ColorComboBox) component;
      // A null property is handed to setValue as null.
      String propvalue = property != null ? property.toString() : null;
      
      fcc.setValue(propvalue);
      return true;
    }
        
    return super.setComboValue(id, row, col, component, property);
}

  /**
   * Liefert den Wert einer ColorComboBox.
   */
  @Override
  public String getComboValue(String id, int row, int col, JComboBox comp, boolean initially, boolean notEmpty)
  {
    if(comp instanceof ColorComboBox)
    {
      ColorComboBox fcc = (ColorComboBox) comp;
      // With initially true, a disabled colour combo falls through to the superclass. With
      // notEmpty, a blank value such as "  " trims to "" and gives null.
      if(!initially || fcc.isEnabled())
      {
        String value = fcc.getValue();
        String returnval = (value != null ? value.toString() : "").trim();
        
        if(notEmpty && returnval.length() < 1)
        {
          return null;
        }
        
        return returnval;
      }
    }
    
    return super.getComboValue(id, row, col, comp, initially, notEmpty);
  }


  //
  //--- ActionListener fuer Popup:
  //
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if(e == null) return;
    String ac = e.getActionCommand();
    
    System.out.println("Text_Attrib_Edit_Pane4.actionPerformed() ac="+ac);
    
    // Copy builds rows of {key, value}: first the category table's first row ("" if there are no
    // rows) under its property name, then the colour value, then the external data rows as they
    // are. The whole list becomes one tab-separated clipboard text.
    if("GRAPH.COPY".equals(ac))
    {
      ArrayList list = new ArrayList();
      String key;
      
      if(categoryEditor != null && categoryEditor.getEditor() != null)
      {
        ArrayList cd = new ArrayList();
        key = categoryEditor.getEditor().getPropertyName();
        categoryEditor.getEditor().collectRows(true, false, cd, null, true);
        // The default "" covers an empty row list, so value is null only when the first collected
        // row is itself null.
        Object value = ListUtil.getOrDefault(cd, 0, "");
        if(value != null)
        {
          list.add(new Object[]{key, value});
        }
      }
      
      key = "GRAPH.COLOR_IN_PK";
      String colorvalue = colorEditor.render((Map) null);
      list.add(new Object[]{key, colorvalue});
      
      if(externDataEditor != null)
      {
        List data = externDataEditor.getRowData();
        if(data != null && data.size() > 0)
        {
          list.addAll(data);
        }
      }
      
      String toClipboard = ClipboardHelper.getInstance().toTabText(list, 1);
      ClipboardHelper.getInstance().setClipboardText(toClipboard);
      return;
    }
    
    // Both GRAPH.DELETE and GRAPH.DELETE;CUT clear all three editors. Only the cut variant passes
    // setEmpty false to the external data editor.
    if(StringUtil.startsWith(ac, "GRAPH.DELETE"))
    {
      boolean cut = StringUtil.endsWith(ac, ";CUT");
      
      if(categoryEditor != null && categoryEditor.getEditor() != null)
      {
        categoryEditor.loadProperties(null);
      }
      
      String key = "GRAPH.COLOR_IN_PK";
      colorEditor.test("", null);

      if(externDataEditor != null)
      {
        boolean setEmpty = !cut;
        externDataEditor.loadProperties(null, setEmpty);
      }
    }
    
    if("GRAPH.CUT".equals(ac))
    {
      // Copy runs before delete so that the clipboard holds the content before the editors are
      // cleared.
      actionPerformed(new ActionEvent(this, 0, "GRAPH.COPY"));        // erst kopieren
      actionPerformed(new ActionEvent(this, 0, "GRAPH.DELETE;CUT"));  // dann leeren
    }
    
    if("GRAPH.PASTE".equals(ac))
    {
      String curClip = ClipboardHelper.getInstance().getClipboardText((String)null);
      // An empty clipboard ends the paste. When a key occurs in several rows, the last such row
      // wins, because the loop overwrites pkrow and ccrow.
      if(curClip == null) return;
      List ptc = ClipboardHelper.getInstance().parseTable(curClip, 1);
      
      Object[] pkrow = null;
      Object[] ccrow = null;
      
      int max = ptc != null ? ptc.size() : 0;
      for(int i=0; i<max; i++)
      {
        Object[] crow = (Object[]) ptc.get(i);
        String key = StringUtil.toStringOrDefault(ArrayUtil.getElement(crow, 0), null);
        if("GRAPH.PROZESSOWNER".equals(key))
        {
          pkrow = crow;
        }
        else if("GRAPH.COLOR_IN_PK".equals(key))
        {
          ccrow = crow;
        }
      }
      

      if(categoryEditor != null && categoryEditor.getEditor() != null && pkrow != null)
      {
        String pkcoldef = StringUtil.toStringOrDefault(ArrayUtil.getElement(pkrow, 1), null);
        // The second cell holds a row definition, which parseRowDef turns into CellData. A null
        // result leaves the category table unchanged; otherwise the table gets this single row.
        CellData pkd = GraphEditTabbedPane.parseRowDef(pkcoldef);
        
        if(pkd != null)
        {
          ArrayList cdl = new ArrayList();
          cdl.add(pkd);
          
          categoryEditor.getEditor().setRows(cdl, false);
        }
      }
      
      // und nun die Farbe...
      if(ccrow != null)
      {
        String cc = StringUtil.toStringOrDefault(ArrayUtil.getElement(ccrow, 1), null);        
        String key = "GRAPH.COLOR_IN_PK";
        colorEditor.test(cc, null);
      }
      
      //
      //--- Und nun die externen Daten:
      //
      if(externDataEditor != null)
      {
        // The external data editor receives the whole parsed list, including the category and
        // colour rows, and is called even when ptc is null.
        externDataEditor.loadRows(ptc);
      }
    }
    
  }
  
  

  //
  //--- MouseListener fuer Popup Menu:
  //
  @Override
  public void mouseClicked(MouseEvent e)  {}
  @Override
  public void mouseEntered(MouseEvent e)  {}
  @Override
  public void mouseExited(MouseEvent e)   {}
  @Override
  public void mousePressed(MouseEvent e)  {}
  @Override
  public void mouseReleased(MouseEvent e) 
  {
    if(e == null) return;
    // Only popup-trigger events on mouse release open the menu.
    if(TSGuiUtil.isPopupEvent(e) == false) return;

    e.getSource();
    Component comp = e.getComponent();
    if(comp == null) return;
    SwingUtilities.getAncestorOfClass(JTabbedPane.class, comp);
    
    JPopupMenu popup = popupMenu;
    if(popup == null) return;
    
    // The menu opens at the mouse position, relative to the component that was clicked.
    popup.show(e.getComponent(), e.getX(), e.getY());
  } 
  
  
  //
  //--- Eigenschaften einstellen:
  //
  @Override
  public void setProperties(Properties properties)
   {
     // A null set is replaced by an empty one, so every editor is cleared and the colour is set to
     // "".
     if(properties == null) properties = new Properties();
        
     if(categoryEditor != null)
     {
       categoryEditor.loadProperties(properties);
     }
     
     if(externDataEditor != null)
     {
       externDataEditor.loadProperties(properties, true);
     }
     
     String key = "GRAPH.COLOR_IN_PK";
     String cc = properties.getProperty(key, "");
     
     
     // colorEditor is used without a null check, so the layout must contain GRAPH.COLOR_IN_PK
     // before this runs.
     colorEditor.test(cc, null);
   }
  
  //
  //--- Eigenschaften rueckgeben:
  //
  @Override
  public Properties getSavedProperties()
   {
    // The category properties go in first, then the colour (only when non-empty), then the
    // external table and Nz properties. A later putAll overwrites earlier entries with the same
    // key.
    TsProperties properties = new TsProperties();
    
    if(categoryEditor != null)
    {
      properties.putAll(categoryEditor.saveProperties());
    }
    
    String key = "GRAPH.COLOR_IN_PK";
    String cc = colorEditor.render((Map) null);
    if(cc != null && cc.length() > 0)
    {
      properties.setProperty(key, cc);
    }
    
    if(externDataEditor != null)
    {
      properties.putAll(externDataEditor.getTableProperties());
      properties.putAll(externDataEditor.getNzProperties());
    }
    
    return properties.getProperties();
   }

  //
  //--- Tabellarische Namen liefern: keine.
  //
  @Override
  public String[] getNames()
  {
    // null tells AttributeComponents that this pane has no tabular names.
    return(null);
  }



  @Override
  public void projectChanged()
  {
    String key = "GRAPH.COLOR_IN_PK";
    // On a project change, the colour editor saves its current state.
    colorEditor.save();
  }
}
