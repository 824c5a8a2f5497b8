/*
 * Turns the F2 hint tooltip into a request for a popup menu. It reads the tooltip's position,
 * owning component and current text, then hides the tooltip and feeds a synthetic click to the
 * shared ToolTipManager. If the tooltip has observers, it sends them a "show_popupmenu" message
 * that carries the point and the text.
 */
package selrotia.util;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import app.util.ObservableNotifier;

public class FocusPopupAction extends AbstractAction
{

   final F2HintToolTip popup;

   public FocusPopupAction(F2HintToolTip popup)
   {
      super();
      this.popup = popup;
   }

   @Override public void actionPerformed(ActionEvent e)
   {
      if (e == null) return;

      System.out.println("press_f2_for_focusA");

      // anchor the popup menu at the tooltip position
      F2HintToolTip tooltip = this.popup;
      int x = tooltip.getX();
      int y = tooltip.getY();
      JComponent component = tooltip.getComponent();
      // The text is read before the tooltip is hidden, and travels with the message as TIPTEXT2.
      String text = tooltip.currentTipText();

      // Converts the tooltip's own origin (0,0) into the component's coordinates, so PT is
      // relative to the component rather than to the tooltip.
      Point pt = SwingUtilities.convertPoint(tooltip, 0, 0, component);
      // hide tooltip
      this.popup.setVisible(false);
      // pass a mouse event to the tooltip manager
      MouseEvent ev;
      ev = new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false);
      // The shared manager receives this press on the component as if the user had clicked it.
      ToolTipManager.sharedInstance().mousePressed(ev);

      // notify the observers to show the popup menu
      if (this.popup.observers != null)
      {
         Map map = ObservableNotifier.createMessage(this, "show_popupmenu");
         map.put("PT", pt);
         map.put("TIPTEXT2", text);
         this.popup.observers.notifyWithMap(map);
      }

   }
}
