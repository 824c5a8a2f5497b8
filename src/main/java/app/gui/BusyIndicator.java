package app.gui;

/**
 * Something that shows, and can be asked, whether it is busy.
 */
public interface BusyIndicator {

  /**
   * Reports the busy state as it was last set through setBusy.
   */
  public boolean isBusy() ;

  public void setBusy(boolean busy) ;

}
