/*
 * Edge editing controller that builds an EdgeAttribComponent form from an ini definition, places
 * it in an EdgeEditDialog2 window, and moves values between that form and a Basic_Edge. Calls must
 * come in order: initAttribs creates the form, openFrame builds and packs the window around it,
 * and showEditor displays it. loadFromEdge and saveToEdge then copy the start, middle and end
 * labels, both arrow heads and the bend style. Styles are exchanged as the display lines loaded
 * into the form, matched by the index that ArrowHead_Style and Bent_Style convert to and from.
 */
package selrotia.diag.edgeedit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComponent;

import app.gui.ConditionChecker;
import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.edge.Basic_Edge;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.diag.style.Bent_Style;

public class EdgeEditDialog extends WindowPlacement implements
  ConditionChecker, ActionListener
{
  static boolean debugFlag = false;
  private EdgeEditDialog2 editorFrame;
  EdgeAttribComponent attribPane;
  private TsProperties properties = new TsProperties();
  
  
  
  
  public EdgeEditDialog()
  {
    setName2("selrotia.Basic_Edge_Edit");
    
    return;
  }
  
  
  /**
   * Builds a fresh form on each call and returns false with attribPane null when the definition
   * cannot be parsed; after that, openFrame returns early and showEditor shows an error.
   */
  public boolean initAttribs()
  {
    String mappingName;
    
    String cfg = null;
    
    boolean ans = true;


    this.attribPane = new EdgeAttribComponent();
    this.attribPane.setEditable(true);


    mappingName = "selrotia.Basic_Edge_Edit";
    
    cfg = null;
    
    
    if(cfg == null)
    {
      String dir = "/selrotia/diag/edgeedit/ini";
      String name = "selrotia.Basic_Edge_Edit.ini";
      cfg = IOUtil.Instance().readTextResource(dir, name, (String)null, 1, false);
    }
    
    cfg = SelroTiaMsg.Instance().getText(cfg);

    if (!this.attribPane.parseDefinition(cfg))
    {
      this.attribPane = null;

      return false;
    }
    
    // Makes this object the form's condition checker; check below answers false for every key,
    // including null or empty ones.
    this.attribPane.setConditionChecker(this);

    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    
    this.attribPane.setFont(JComponent.class, font, true);


    return ans;
  }
  
  
  public void actionPerformed(ActionEvent e)
  {
    // A null event gives a null command, which check turns into false; the result is discarded.
    String actionCommand = e != null ? e.getActionCommand() : null;

    check(actionCommand, null);

    return;
  }
  
  
  public boolean check(String key, Map vars)
  {
    boolean enable = false;

    if ((key == null) || (key.length() < 1))
    {
      return enable;
    }

    return enable;
  }
  
  
  public JComponent getEditorComponent()
  {
    return this.attribPane != null ? this.attribPane.getPanel() : null;
  }
  
  
  public void openFrame(Component parent)
  {
    DialogSpec dlgSpec = new DialogSpec(parent); 
    
    // The parent window is saved before the early return below, so showEditor can still parent its
    // error dialog when no editor was built.
    setSavedWindow(dlgSpec.getParentWindow());
    
    if (getEditorComponent() == null)
    {
      return;
    }
     
    // DialogSpec decides whether the parent is a dialog or a frame, and the window is built on the
    // matching owner type.
    if(dlgSpec.isDialog())
    {
      this.editorFrame = new EdgeEditDialog2(this, dlgSpec.getDialogParent());
    }
    else
    {
      this.editorFrame = new EdgeEditDialog2(this, dlgSpec.getFrameParent());
    }

    String title = SelroTiaMsg.Instance().Get("&Verbindung_bearbeiten");

    this.editorFrame.setTitle(title);

    Container cont = this.editorFrame.getContentPane();

    // The form panel fills the BorderLayout center, and pack then sizes the window to it.
    cont.add(getEditorComponent(), "Center");

    this.editorFrame.pack();

    PropertySetRegistry.getInstance().attachProperties(this);

    return;
  }
  
  
  public void showEditor()
  {
  
    if ((getEditorComponent() == null) || (this.editorFrame == null))
    {
      MessageDialogs.showViewError(getSavedWindow());
    }
    else
    {
      // In read-only mode the window is made non-editable before it is shown.
      boolean b = SelroTia_Version_Mgr.Instance().isReadOnly();

      this.editorFrame.setEditable(!b);

      show(this.editorFrame);
    }
    
    return;
  }
  
  
  public boolean isOpen()
  {
    return this.editorFrame != null ? this.editorFrame.isVisible() : false;
  }
  
  
  public void setValues(Map values)
  {
    // Requires a successful initAttribs; the form also remembers this map for revertChanges.
    this.attribPane.setValues(values);
  }
  
  
  public Map getValues()
  {
    // Passes getTitleToo false and filterEmpty true to the form.
    return this.attribPane.getValues(false, true);
  }
  
  
  public void loadFromEdge(Basic_Edge edge)
  {
    Map map;
    
    int idx;
    
    // A null edge leaves the form unchanged.
    if (edge != null)
    {
      edge.getLineStyle();
      
      edge.getLineColor();
      
      edge.getLineThickness();
      
      // Each style index becomes the matching line of the form's loaded list; for example, an
      // arrow head whose toIdx is 2 is stored as the third arrow-head line. The lists must already
      // be filled by getEnumItemVector, or get fails.
      map = new MapUtil.IgnoreCase_String_Map();

      idx = ArrowHead_Style.toIdx(edge.getStartArrowHead());
      map.put("START.ARROWHEADSTYLE", (String)this.attribPane.arrowHeadStyles.get(idx));
      
      map.put("START.TEXT", edge.getStartLabel());
      
      map.put("MIDDLE.TEXT", edge.getMiddleLabel());
      
      map.put("END.TEXT", edge.getEndLabel());

      idx = ArrowHead_Style.toIdx(edge.getEndArrowHead());
      map.put("END.ARROWHEADSTYLE", (String)this.attribPane.arrowHeadStyles.get(idx));

      idx = Bent_Style.toIdx(edge.getBentStyle());
      map.put("BENTSTYLE", (String)this.attribPane.bentStyles.get(idx));

      
      setValues(map);
    }
    
    return;
  }
  
  
  public void saveToEdge(Basic_Edge edge)
  {
    int idx;
    
    Map values;
    
    
    
    if (edge != null)
    {
      // Nothing is written when the form returns no map; absent label keys become null labels.
      values = getValues();
      
      if (values != null)
      {
        String s = MapUtil.evalTo_String(values, "START.ARROWHEADSTYLE", null);
        // Maps the shown text back to its list position; text not in the list gives -1, which is
        // passed unchanged to fromIdx.
        idx = this.attribPane.arrowHeadStyles.indexOf(s);
        edge.setStartArrowHead(ArrowHead_Style.fromIdx(idx));
        
        s = MapUtil.evalTo_String(values, "START.TEXT", null);
        edge.setStartLabel(s);
        
        s = MapUtil.evalTo_String(values, "MIDDLE.TEXT", null);
        edge.setMiddleLabel(s);

        s = MapUtil.evalTo_String(values, "END.TEXT", null);
        edge.setEndLabel(s);

        s = MapUtil.evalTo_String(values, "END.ARROWHEADSTYLE", null);
        idx = this.attribPane.arrowHeadStyles.indexOf(s);
        edge.setEndArrowHead(ArrowHead_Style.fromIdx(idx));
        
        s = MapUtil.evalTo_String(values, "BENTSTYLE", null);
        idx = this.attribPane.bentStyles.indexOf(s);
        edge.setBentStyle(Bent_Style.fromIdx(idx));
      
      }
    }
    
    return;
  }


  public TsProperties getProperties()
  {
    return super.getProperties();
  }
  
  
  public void setProperties(TsProperties props)
  {
    // Accumulates every property set given here in the local properties before handing the same
    // set to the superclass.
    this.properties.append(props);

    super.setProperties(props);

    return;
  }
}
