package app.gui;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Swing timer that fires its action events on the event thread; the no-argument form starts with
 * a delay of one second and no listener, for callers that set both later.
 */
public class ActionTimer extends Timer {

  public ActionTimer(int delay, ActionListener listener) {
    super(delay, listener) ;
  }

  /**
   * Delay is 1000 ms; with no listener the timer fires nothing until one is added.
   */
  public ActionTimer() {
    this(1000, null) ;
  }

}
