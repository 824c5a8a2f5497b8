/*
 * Edits a graph's process-model properties in an OwnerPropertiesPanel hosted by a
 * TextLengthDialog. initialize builds the panel and returns false, leaving panel null, if the
 * build fails. openWindow creates the dialog, and showDialog displays it. importData loads the
 * graph's properties into the panel. exportData replaces them with the panel's saved values but
 * keeps the graph type. validate checks the process owner text against a project length limit.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import app.gui.TSGuiUtil;
import app.gui.ConditionChecker;
import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;

/**
* Dialog for editing the process model properties of a graph.
*/
public class ProcessModelEditDialog
    extends WindowPlacement
    implements ConditionChecker,
               ActionListener
{
   private TextLengthDialog dialog;
   private OwnerPropertiesPanel panel;
   private TsProperties props = new TsProperties();
   
   public ProcessModelEditDialog()
   {
      setName2("selrotia.Graph_Edit_ProzessModell");
   }
   
   /**
    * The final border is 4 pixels on the sides and 12 at the bottom for vertical space. The
    * preferred width is then scaled by 2.0, and the configured text-field font is applied to every
    * JComponent in the panel.
    */
   public boolean initialize()
   {
      panel = new OwnerPropertiesPanel();
      if (panel.build()==false) {
         panel = null;
         return false;
      }
      
      panel.setBorder(BorderFactory.createEmptyBorder(2,2,12,2));
      Dimension d = panel.getPreferredSize();
      // border for vertical space
      panel.setBorder(BorderFactory.createEmptyBorder(4,4,12,4));
      TSGuiUtil.scalePreferredWidth(panel, 2.0);
      Font enlargedFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      TSGuiUtil.setFontForClass(panel, JComponent.class, enlargedFont, true);
      return true;
   }
   
   public void actionPerformed(ActionEvent e)
   {
      // Passes the action command, or null for a null event, to check with no map.
      check(e!=null ? e.getActionCommand() : null,null);
   }
   /** 
   * Implementation of ConditionChecker.check().
   */
   @Override
   public boolean check(String cmd, Map r)
   {
      if (cmd!=null && cmd.length()>=1) {
        return false;
      }
      return false;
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
      // Uses the DialogSpec's owner frame or owner dialog as the parent. The dialog is only built
      // when initialize produced a panel.
      DialogSpec ds = new DialogSpec(parent);
      setBoundsString(ds.getBoundsString());
      if (getPanel()!=null) {
         if (ds.isFrameOwner()) {
            dialog = new TextLengthDialog(this, ds.getOwnerFrame());
         }
         else {
            dialog = new TextLengthDialog(this, ds.getOwnerDialog());
         }
         String title = SelroTiaMsg.Instance().Get("&Prozessmodell_bearbeiten");
         dialog.setTitle(title);
         dialog.getContentPane().add(getPanel(), BorderLayout.CENTER);
         dialog.pack();
         PropertySetRegistry.getInstance().attachProperties(this);
      }
   }

   public void showDialog()
   {
      // Shows a view error if openWindow did not create the dialog. In read-only mode OK is
      // disabled.
      if (getPanel()!=null && dialog!=null) {
         boolean READ_ONLY = SelroTia_Version_Mgr.Instance().isReadOnly();
         dialog.setOkEnabled(!READ_ONLY);
         show(dialog);
      }
      else {
         MessageDialogs.showViewError(getSavedWindow());
      }
   }

   public boolean isDirty()
   {
      // False until openWindow has created the dialog.
      return dialog!=null ? dialog.isModified() : false;
   }

   public void setDialogTitle(String title)
   {
      if (dialog !=null) {
         dialog.setTitle(title);
      }
   }

   public void importData(Graph g)
   {
      System.out.println("-----Graph.importData");
      // Does nothing without a graph or a built panel. Missing graph properties are replaced by an
      // empty set, so the panel always receives a non-null object.
      if (g==null) return;
      if (panel==null) return;
      Properties graphProps = g.getGraphProps();
      if (graphProps==null) graphProps = new Properties();

      panel.setProperties(graphProps);
   }

   public void exportData(Graph g)
   {
      // A graph without properties first gets a new empty set attached. The graph type is read
      // before the set is cleared and refilled from the panel, then written back, so the type
      // stays what it was before the copy.
      if (g==null) return;
      Properties graphProps = g.getGraphProps();
      if (graphProps==null) {
         graphProps = new Properties();
         g.setGraphProps(graphProps);
      }
      
      String graphType = g.getGraphType(0);
      graphProps.clear();
      graphProps.putAll(panel.getSavedProperties());
      // keep the previous graph type
      g.setGraphType(graphType);
   }
   private String getProcessOwner()
   { 
      // Returns an empty string, never null, when no process owner is set.
      Properties graphProps = panel.getSavedProperties();
      String processOwner = graphProps.getProperty("GRAPH.PROZESSOWNER", "");
      return processOwner;
   }

   public int validate()
   { 
      System.out.println("-----Graph_Edit_ProzessModell_Dlg.willOkIt");
      TsProperties props = SelroTiaProps.Instance().getProjectProps();
      // The limit comes from the project properties, using the value from GRAPHPROPS.TEXT.LENGTH.
      // A limit of -1 disables the check. With a limit of 40 and a 45-character owner, the result
      // is -3; otherwise it is 0.
      int maxLengthGraphText = TsProperties.getIntProperty(props, "GRAPH.TEXT.LENGTH", -1);
      maxLengthGraphText = TsProperties.getIntProperty(props, "GRAPHPROPS.TEXT.LENGTH", -1);
      String inhalt = getProcessOwner();
      if (maxLengthGraphText>-1 && StringUtil.lengthOrDefault(inhalt, 0)>maxLengthGraphText) {
          return -3;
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
      // Adds to its own copy without clearing it, then passes the properties on to the base class.
      props.addAll(properties);
      super.setProperties(properties);
   }
}
