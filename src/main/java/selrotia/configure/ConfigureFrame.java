/*
 * Dialog window that hosts the configure panel for a ConfigureDialog. It caps its preferred
 * height, closes on OK unless debug mode is on, and returns focus to the panel's tree.
 */
package selrotia.configure;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ts.gui.window.ActionDialog;

class ConfigureFrame extends ActionDialog
{
   final ConfigureDialog configDialog;

   ConfigureFrame( ConfigureDialog configDialog, JFrame frmParent)
   {
      super( frmParent);
      this.configDialog = configDialog;
      init();
   }

   ConfigureFrame( ConfigureDialog configDialog, JDialog dlgParent)
   {
      super( dlgParent);
      this.configDialog = configDialog;
      init();
   }
   
   private void init() {}
   
   @Override
   public Dimension getPreferredSize()
   {
      Dimension dim_deflt = super.getPreferredSize();
      
      // Höhe auf 460 begrenzen
      if ( dim_deflt != null)
      {
         int height = dim_deflt.height;
         // Only the height is capped: a preferred height of 600 becomes 460, while 300 stays 300,
         // and the width is left unchanged.
         dim_deflt.height = height > 460 ? 460 : height;
      }
      
      return dim_deflt;
   }
   
   @Override
   public void onOk()
   {      
      // With ConfigureDialog.debug set, OK prints the panel's text and leaves the dialog open
      // instead of confirming.
      if ( !ConfigureDialog.debug) 
      {
         confirmAndClose();
         setVisible( false);
      }
      else
      {  String conf = configDialog.configPanel.toText();
         System.out.println( "----configuration=\n"+conf);
      }
   }
 
   @Override
   protected void restoreFocus()
   {
      if ( configDialog.configPanel == null) return;
      if ( configDialog.configPanel.getTree() != null)
      {   
         configDialog.configPanel.getTree().requestFocusInWindow();
      }
   }
}
