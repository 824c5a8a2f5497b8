package app.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button that fires its action listeners again and again while held down by mouse or Space,
 * driven by a Swing timer.
 */
public class RepeatArrowButton extends BasicArrowButton {
  Timer timer;

  private void initTimer() {
    // 50 ms between repeated fires once the initial delay of 200 ms has passed; listeners are
    // added to the timer separately.
    timer = new Timer(50, new NoOpActionListener(this) );
    timer.setInitialDelay(INITIAL_DELAY);
  }

  /***
   * Warnung, wenn nur der Delay geändert werden soll, so ändern Sie
   * den Delay des Timers und nicht einfach den Return Wert dieser Funktion.
   * @return der Timer, welcher die ActionListeners feuert.
   */
  public Timer getTimer() { return timer; }
 
  /**
   * the default initial delay.
   *
   */
  public final static int INITIAL_DELAY = 200;
 
  /**
   * @see javax.swing.plaf.basic.BasicArrowButton#BasicArrowButton(int)
   * @param direction the arrow is drawn corresponding to this direction.
   */
  public RepeatArrowButton(int direction) {
    super(direction);
    // Must come after super so the timer exists before any overridden listener or delay method
    // runs on this instance.
    initTimer();
  }
 
  /**
   * sets the initial delay of the timer.
   * 
   * @param delay int
   */
  public void setInitialDelay(int delay) {
    timer.setInitialDelay(delay); 
  }
 
  /**
   * gets the initial delay of the timer.
   * 
   * @return int
   */
  public int getInitialDelay() {
    return timer.getInitialDelay();
  }
 
  /**
   * sets the delay of the timer between the delayed sending of actionEvents.
   * 
   * @param delay int
   */
  public void setDelay(int delay) {
    timer.setDelay(delay); 
  }
 
  /**
   * gets the delay of the timer between the delayed sending of actionEvents.
   * 
   * @return int
   */
  public int getDelay() {
    return timer.getDelay();
  }
 
  //------------------------------------
  // ActionListener Handling
  //------------------------------------
 
  /**
   * adds the listener to the list of actionListeners and to the list of listeners of the
   * timer.
   * 
   * @param listener ActionListener
   */
  @Override
  public void addActionListener(ActionListener listener) {
    super.addActionListener(listener);
    // Registering on both lists makes a single press fire the listener once through the button and
    // then repeatedly through the timer.
    timer.addActionListener(listener);
  }
 
  /**
   * removes the listener from the list of actionListeners and from the
   * list of listeners of the timer.
   * 
   * @param listener ActionListener
   */
  @Override
  public void removeActionListener(ActionListener listener) {
    super.removeActionListener(listener);
    // Removing from only one list would leave the listener either repeating or firing on click
    // alone.
    timer.removeActionListener(listener);
  }
 
  /*------------------------------------------------------------------------------------------
  * MouseEvent handling
  *------------------------------------------------------------------------------------------*/
 
  /**
   * enables/disables the timer of the button depending on the event.
   * 
   * @param evt MouseEvent
   */
  @Override
  protected void processMouseEvent(MouseEvent evt) {
    // The superclass is bypassed for press and release, so the button model and the timer are
    // driven here; other mouse event IDs are dropped.
    switch (evt.getID()) {
      case MouseEvent.MOUSE_CLICKED: {
        super.processMouseEvent(evt);
        break;
      }
      case MouseEvent.MOUSE_PRESSED: {
        model.setArmed(true);
        model.setPressed(true);
        repaint();
        timer.start();
        // Buttons that report themselves not focusable keep the focus where it was.
        if (isFocusable()) requestFocus();

        break;
      }
      case MouseEvent.MOUSE_RELEASED: {
        model.setPressed(false);
        repaint();
        // Stopping on release, wherever the pointer is, ends the repeat even if the mouse left the
        // button while held.
        timer.stop();

        break;
      }
    }
  }
 
  /*------------------------------------------------------------------------------------------
  * KeyEvent handling
  *------------------------------------------------------------------------------------------*/
 
  /**
   * enables/disables the timer of the button depending on the key event. Supported keys are
   * <i>Space</i>.<br>
   * All other keys are forwarded to the <code>processKeyEvent</code> method of
   * <code>BasicArrowButton</code>.
   * 
   * @param evt KeyEvent
   */
  @Override
  protected void processKeyEvent(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
      switch (evt.getID()) {
        case KeyEvent.KEY_PRESSED: {
          model.setArmed(true);
          model.setPressed(true);
          repaint();
          // Auto-repeated KEY_PRESSED events while Space is held must not restart the timer and
          // reset its initial delay.
          if (!timer.isRunning()) timer.start();
          // Consuming keeps the default button key binding from also firing on Space.
          evt.consume();

          break;
        }
        case KeyEvent.KEY_RELEASED: {
          model.setPressed(false);
          repaint();
          timer.stop();
          evt.consume();
          break;
        }
      }
} else {
      super.processKeyEvent(evt);
    }
  }
 
  /*------------------------------------------------------------------------------------------
  * paint methods
  *------------------------------------------------------------------------------------------*/ 
 
  /**
   * renders a ring, which signals that the button has the focus.
   * 
   * @param g Graphics
   * @param x int
   * @param y int
   * @param size int
   */
  protected void paintFocusRing(Graphics g, int x, int y, int size) {
    if (hasFocus() && isFocusPainted()) {
      Rectangle ring = new Rectangle(x, y, size, size);
      g.setColor(UIManager.getColor("Button.focus"));
      g.drawRect(ring.x - 1, ring.y - 1, ring.width + 1, ring.height + 1);
    }
  }
  
  @Override
  public void paint(Graphics g) {
	  super.paint(g);
	  int width = getSize().width;
	  int height = getSize().height;
	  Color r = g.getColor();
	  // Size is a third of the smaller side less a 4-pixel margin, never below 2; for a 20x10
	  // button it is max(min(2,5),2) = 2.
	  int size = Math.max(Math.min((height - 4) / 3, (width - 4) / 3), 2);
	  paintFocusRing(g, (width - size) / 2, (height - size) / 2, size );
	  // Restores the caller's color, which paintFocusRing may have changed.
	  g.setColor(r);
  }
}
