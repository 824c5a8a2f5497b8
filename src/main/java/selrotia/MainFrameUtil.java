/*
 * Static helpers that act on the main frame's window, fetched from SelroTiaProps each time. Each
 * helper returns without doing anything when there is no main frame or no window.
 */
package selrotia;

import java.awt.Frame;

import ts.gui.window.ModelessWindow;

public class MainFrameUtil {

public static void repaintMainFrame() {
   Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
   if (mf == null) {
      return;
   }

   if (mf.getFrame() == null) {
      return;
   }

   mf.getFrame().repaint();
}

public static void setMainFrameFlag(boolean val) {
   Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
   if (mf == null) {
      return;
   }

   // instanceof also fails for a null window, so no separate null check is needed here.
   if (mf.getFrame() instanceof ModelessWindow) {
      ModelessWindow mw = (ModelessWindow)mf.getFrame();
      mw.setFlag(val);
   }
}

public static void unmaximizeMainFrame() {
   Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
   if (mf == null) {
      return;
   }

   if (mf.getFrame() == null) {
      return;
   }

   int state = mf.getFrame().getExtendedState();
   System.out.println("---state="+state);

   // The XOR clears the ICONIFIED bit only because the bit was just found set. For example, state
   // 7 becomes 6 and keeps the maximized bits.
   boolean isIconified = (state & Frame.ICONIFIED)!=0;

   if (isIconified) {
      state ^= Frame.ICONIFIED;
      mf.getFrame().setExtendedState(state);
      mf.getFrame().repaint();
   }
}

}
