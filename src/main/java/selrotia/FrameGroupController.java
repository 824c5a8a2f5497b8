/*
 * Singleton window listener that ties a group of frames to one main frame. Iconifying the main
 * frame iconifies every added frame. Deiconifying an added frame restores the main frame, brings
 * it to the front and queues a DeferredClear for later. The main frame can be set only once, and
 * setEnabled switches all of this on or off.
 */
package selrotia;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import app.gui.SwingUtils;

public class FrameGroupController extends WindowAdapter {

   private boolean enabled = true;
   private Frame frame = null;
   private ArrayList frames = new ArrayList();
   private static FrameGroupController instance = null;

   public static FrameGroupController getInstance() {
     // The instance is created on the first call and returned on every later call.
     if (instance == null) {
        instance = new FrameGroupController();
     }
     return instance;
   }

   private FrameGroupController() {
   }

   public void setMainFrame(Frame f) {
      if (f == null) {return;}
      // Later calls are ignored, so the first non-null frame stays the main frame.
      if (this.frame != null) {return;}
      this.frame = f;
      this.frame.addWindowListener(this);
   }

   public void addFrame(Frame f) {
      if (f == null) {return;}
      // A frame that is already listed, or that already carries this listener, is skipped, so no
      // frame gets the listener twice.
      if (this.frames.contains(f)) {return;}

      WindowListener wl[] = f.getWindowListeners();
      int len = (wl != null) ? wl.length : 0;
      for (int i=0; i<len; i++) {
         if (wl[i] == this) {return;}
      }

      f.addWindowListener(this);

      this.frames.add(f);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean val) {
      this.enabled = val;
   }

   public void windowIconified(WindowEvent e) {
      if (e == null) {return;}
      if (!this.enabled) {return;}
      if (this.frame == null) {return;}

      Object src = e.getSource();
      // Only the main frame's iconify spreads to the group; iconifying an added frame affects
      // nothing else.
      if (src == this.frame) {
         Iterator it = this.frames.iterator();
         while (it.hasNext()) {
            Frame f = (Frame)it.next();
            f.setExtendedState(Frame.ICONIFIED);
         }
      }


   }

   /**
    * Records the first frame deiconified since the main frame was last deiconified; deiconifying
    * the main frame sets it back to null.
    */
   Frame activeFrame = null;

   public void windowDeiconified(WindowEvent e) {
      if (e == null) {return;}
      if (!this.enabled) {return;}
      if (this.frame == null) {return;}

      Object src = e.getSource();
      Frame f = null;
      if (src instanceof Frame) {
         f = (Frame)src;
      }
      if (f == null) {return;}


      if (activeFrame == null) {
         activeFrame = f;
      }


      // A deiconified added frame restores the main frame, and the clearing is queued to run later
      // on the event queue.
      if (f != this.frame) {
         restoreFrame(this.frame);
         SwingUtils.invokeLater(new DeferredClear(this));
      }
      else {
         activeFrame = null;
      }

   }

   /**
    * Clears only the ICONIFIED bit and keeps any maximized bits. For example, state 7 (iconified
    * and maximized both ways) becomes 6.
    */
   final void restoreFrame(Frame f) {
      int state = f.getExtendedState();
      state &= ~Frame.ICONIFIED;
      f.setExtendedState(state);
      f.toFront();
      f.repaint();
   }

}
