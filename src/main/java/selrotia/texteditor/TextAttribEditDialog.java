/*
 * Builds the attribute pane and places it in a TextEditorWindow owned by a frame or a dialog. The
 * window is shown editable unless the version manager reports read-only, and property sets are
 * passed into and out of the pane. Callers use initPane, then openDialog, then showDialog. Until
 * initPane succeeds, getEditPanel returns null, so openDialog builds no window and showDialog
 * reports a view error. Afterwards, isAccepted and isModified read the window's OK and Apply
 * state, and validate checks category values against a project length limit.
 */
package selrotia.texteditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;

/**
 * Holds a TextAttribEditPane inside a TextEditorWindow and keeps the window geometry under
 * "selrotia.Text_Attrib_Edit".
 */
public class TextAttribEditDialog
   extends WindowPlacement
{
   static boolean initialized = false;
   private TextEditorWindow dialog;
   TextAttribEditPane pane;
   
   /**
    * Filled lazily on the first validate call and reused afterwards.
    */
   private List keyList;
   /**
    * Collects every set passed to setProperties. Entries are merged and never cleared.
    */
   private TsProperties importedProps = new TsProperties();

   public TextAttribEditDialog()
   {
      super();
      setName2("selrotia.Text_Attrib_Edit");
   }
   
   //
   //--- GUI aufbauen:
   //
   public boolean initPane()
   {
     pane = new TextAttribEditPane();
     
     // A failed initialize leaves pane null, so every later method sees no panel.
     if(!pane.initialize())
     {
       pane = null;
       return false;
     }

     // Only a pane without a border of its own gets the 2-pixel empty border.
     boolean standAlone = pane.hasBorder();
     if(!standAlone)
     {
       javax.swing.border.Border border = BorderFactory.createEmptyBorder(2, 2, 2, 2);
       pane.getPanel().setBorder(border);
     }

     
     //
     //--- Fonts auch im Dialog aendern:
     //
     Font myFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
     pane.setComponentFont(JComponent.class, myFont, true);
     
     return true;
   }
   
   public JComponent getEditPanel()
    {
      return pane != null ? pane.getPanel() : null;
    }
   
   //
   //--- Anzeige:
   //
   public void openDialog(Component parent)
    {
      DialogSpec spec = new DialogSpec(parent);
      // The geometry from the spec is stored before any window exists.
      setBoundsString(spec.getBoundsString());
      
      if(getEditPanel() != null)
      {
        // The owner frame is used when the spec has one; otherwise the owner dialog is used.
        dialog = spec.hasFrameOwner() ? new TextEditorWindow(this, spec.getOwnerFrame()) 
                : new TextEditorWindow(this, spec.getOwnerDialog());
       
        String title = SelroTiaMsg.Instance().Get("&Text_Eigenschaften_bearbeiten");
        dialog.setTitle(title);

        dialog.getContentPane().add(getEditPanel(), BorderLayout.CENTER);
        dialog.pack();
        PropertySetRegistry.getInstance().attachProperties(this);
      }
    }
   
   //
   //--- Editorfenster anzeigen:
   //
   public void showDialog()
   {
     if(getEditPanel() != null && dialog != null)
     {
       // Read-only status is queried on each call, so a change after openDialog still takes
       // effect.
       boolean readonly = SelroTia_Version_Mgr.Instance().isReadOnly();
       dialog.setEditable(!readonly);
       show(dialog);
     }
     else
     {
       // This branch is also reached when openDialog was never called or built no window.
       MessageDialogs.showViewError(getSavedWindow());
     }
   }
   
   public boolean isAccepted()
   {
     return dialog != null ? dialog.isConfirmed() : false;
   }
   
   public boolean isModified()
   {
     // Apply counts as well as OK, so a user who applied and then cancelled still gets true.
     return dialog != null ? (dialog.isConfirmed() || dialog.isApplied()) : false;
   }
   
   
   //
   //--- Properties importieren:
   //
   public void importData(Properties properties)
   {
    System.out.println("Text_Attrib_Edit_Dlg4.importData()");

    if(pane == null) return;
     
    pane.setProperties(properties);
   }
   
   //
   //--- Properties exportieren:
   //

   public Properties exportData()
   {
     // With no pane, the result is empty Properties, and validate then returns 0.
     if(pane == null) return new Properties();
     
     return pane.getSavedProperties();
   }
   
   /**
    * Prueft die Laenge der Kategorie-Werte, -3 falls ein Wert zu lang ist.
    */
   public int validate()
   {
     System.out.println("-----Text_Attrib_Edit_Dlg4.willOkIt");
     
     TsProperties projectProps = SelroTiaProps.Instance().getProjectProps();
     TsProperties.getIntProperty(projectProps, "GRAPH.TEXT.LENGTH", -1);
     
     // A limit of -1 means no limit, because the check below fires only when categoryLength > -1.
     int categoryLength = TsProperties.getIntProperty(projectProps, "GRAPHPROPS.TEXT.LENGTH", -1);
     
     Properties textProps = this.exportData();

     if(textProps != null)
     {
       TsProperties textProps0 = new TsProperties(textProps);
       
       if(keyList == null)
       {
         keyList = new ArrayList();
         keyList.add("GRAPH.PROZESSOWNER");
         keyList.add("GRAPH.NORM");
         keyList.add("GRAPH.AUDIT");
       }
       
       // Only the three category keys listed above are checked.
       TsProperties textProps1 = textProps0.subsetByKeys(keyList);
       
       for(Iterator it = textProps1.keyIterator(); it.hasNext(); /* noop */)
       {
         String key = (String) it.next();
         String values = textProps1.getProperty(key, null);
         
         // Each value is split by SelroTiaUtil.splitPipeList and every piece is measured. With a
         // limit of 5 and pieces "Audit" (5) and "Normen" (6), the second piece returns -3. The
         // first too-long piece ends the check.
         String vals[] = SelroTiaUtil.splitPipeList(values);
         int valMax = vals != null ? vals.length : 0;
         for(int i=0; i<valMax; i++)
         {
           String val = vals[i];
           int valLen = val != null ? val.length() : 0;
           
           if(categoryLength > -1 && valLen > categoryLength)
           {
             System.out.println("too_long: "+key);
             return -3;
           }
         }
       }
     }
     
     return 0;
   } // validate
   
   @Override
   public TsProperties getProperties()
   {
     return super.getProperties();
   }
   
   /**
    * Merges the incoming set into importedProps before WindowPlacement applies it.
    */
   @Override
   public void setProperties(TsProperties properties)
   {
     importedProps.putAll(properties);
     super.setProperties(properties);
   }
   
}
