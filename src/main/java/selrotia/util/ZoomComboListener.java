/*
 * Applies the selection in a ZoomPanel's zoom combo to its graph pane. The four fixed entries map
 * to zoom modes 0 to 3. Any other entry is parsed as a percentage and set as the zoom. The pane is
 * repainted afterwards.
 */
package selrotia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ZoomComboListener implements ActionListener
{
   final ZoomPanel pane;

   ZoomComboListener(ZoomPanel pane)
   {
      this.pane = pane;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      System.out.println("SelroTia_Zoom_Pane.init().new ActionListener() {...}.actionPerformed()");

      // While suppressEvents is set, a selection does nothing, not even the repaint.
      if (this.pane.suppressEvents) return;
      if (this.pane.graphPane == null) return;

      String item = this.pane.zoomCombo.getSelectedItem().toString();

      if (item.equals("1:1 Ctrl-H"))
      {
         this.pane.graphPane.zoomMode = 0;
         this.pane.graphPane.setZoom(1.0);
      }
      else if (item.equals("Einpassend B"))
      {
         // The fit modes only set zoomMode; no zoom factor is computed here.
         this.pane.graphPane.zoomMode = 3;
      }
      else if (item.equals("Einpassend, Fensterbreite W"))
      {
         this.pane.graphPane.zoomMode = 1;
      }
      else if (item.equals("Einpassend, Fensterh\u00f6he H"))
      {
         this.pane.graphPane.zoomMode = 2;
      }
      else
      {
         this.pane.graphPane.zoomMode = 0;
         try
         {
            // "150%" gives 1.5, and the clamp turns "5000%" into 16.
            double f = Double.parseDouble(item.replace("%", ""));
            f /= 100;
            f = Math.min(16, Math.max(0.01, f));
            this.pane.graphPane.setZoom(f);
         }
         catch (Exception exc)
         {
            // Text that cannot be parsed shows the exception message; zoomMode has already been
            // set to 0.
            JOptionPane.showMessageDialog(this.pane.zoomCombo, exc.getMessage());
         }
      }
      this.pane.graphPane.repaintMe();
   }
}
