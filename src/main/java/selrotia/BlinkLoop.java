/*
 * Loops forever on its own thread, sharing the pane's wagRequested_ flag with it. Each burst sets
 * the flag, forces four repaints 120 ms apart, then clears it, so any repaint while the flag is
 * set can draw the wag.
 */
package selrotia;

import app.util.ThreadUtil;

class BlinkLoop implements Runnable
{ final WaggingTailDesktopPane edp;
  
  private BlinkLoop(WaggingTailDesktopPane edp)
  { super(); this.edp = edp;
  }
  
  /**
   * Package-visible entry point; the marker argument is unused and only picks this constructor
   * over the private one.
   */
  BlinkLoop(WaggingTailDesktopPane edp, ConstructorMarker marker)
  { this(edp);
  }
  
  // alle 58 Minuten zweimal kurz hintereinander wedeln lassen
  public void run()
  { while (true)
    { ThreadUtil.sleep(58 * 60 * 1000L);
      edp.wagRequested_ = true;
      edp.repaint();
      ThreadUtil.sleep(120L);
      edp.repaint();
      ThreadUtil.sleep(120L);
      edp.repaint();
      ThreadUtil.sleep(120L);
      edp.wagRequested_ = false;
      edp.repaint();
      ThreadUtil.sleep(3569L);
      edp.wagRequested_ = true;
      edp.repaint();
      ThreadUtil.sleep(120L);
      edp.repaint();
      ThreadUtil.sleep(120L);
      edp.repaint();
      ThreadUtil.sleep(120L);
      edp.wagRequested_ = false;
      edp.repaint();
    }
  }
}
