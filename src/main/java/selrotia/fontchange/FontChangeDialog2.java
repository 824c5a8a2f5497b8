package selrotia.fontchange;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.SingleActionWindow;

/**
 * Window of the font change that marks its owner as stopped when cancelled
 */
class FontChangeDialog2 extends SingleActionWindow {

   final FontChangeDialog owner;

   FontChangeDialog2(FontChangeDialog chw, Frame frame) {
      super(frame);
      owner = chw;
      init();

   }

   FontChangeDialog2(FontChangeDialog chw, Dialog dialog) {
      super(dialog);
      owner = chw;
      init();
   }

   private void init() {
      // The buttons and the close listener are set up by the SingleActionWindow constructor.
   }

   /**
    * leaves the focus unchanged
    */
   @Override
   protected void restoreFocus() {
   }

   /**
    * set stopped if cancel clicked
    */
   @Override
   public void onCancel() {
      // The stop flag is set before the window closes so the running worker can see it.
      owner.stopped = true;
      super.onCancel();
   }
}
