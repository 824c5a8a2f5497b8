/*
 * Restores the controller's active frame, then clears the field; clearing first would pass null to
 * restoreFrame.
 */
package selrotia;

class DeferredClear implements Runnable
{ final FrameGroupController fgc;
  
  DeferredClear(final FrameGroupController fgc)
  { super(); this.fgc = fgc;
  }
  
  public void run()
  { fgc.restoreFrame(fgc.activeFrame);
    fgc.activeFrame = null;
  }
}
