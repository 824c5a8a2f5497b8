/*
 * A button that fires repeatedly while held down. A press starts a Swing Timer that fires after
 * the initial delay (default 200 ms) and then every 50 ms. Listeners added to the button also go
 * to the timer, so they receive every tick, and a release stops the timer.
 */
package app.gui;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Ergaenzung des SwingButtons um ein Zeitintervall bei Maus-Click ausgeloesten Events
 * 
 */
public class RepeatButton extends JButton
{
  Timer timer;
  
  public static final int INITIAL_DELAY = 200;
 
  // ...................................................... automatic initialization
  
  private void initTimer()
  {
     // The timer's own listener is fixed here; caller listeners are attached later through
     // addActionListener.
     timer = new Timer(50, new NoOpAltActionListener(this));
     timer.setInitialDelay(INITIAL_DELAY);

  }
  
  /**
   * @return the timer
   */
  public Timer getTimer()
  {
     return timer;
  }
  

  // ................................................................. constructors
  
  public RepeatButton(Icon icon) 
  { 
	  super(icon); 
	  initTimer(); 
  }
  
  public RepeatButton(String text) 
  { 
	  super(text);  
	  initTimer(); 
  }
  
  public RepeatButton(String text, Icon icon) 
  { 
	  super(text, icon);  
	  initTimer(); 
  }
  
  // ................................................................ accessors
  
  public void setInitialDelay(int ms)
  {
	  timer.setInitialDelay(ms);
  }
  
  public int getInitialDelay()
  {
     return timer.getInitialDelay();
  }
  
  public void setDelay(int ms)
  {
     timer.setDelay(ms);
  }
  
  public int getDelay()
  {
     return timer.getDelay();
  }
  
  public void addActionListener(ActionListener listener)
  {
     super.addActionListener(listener);
     // Registering each listener on both objects gives it the normal button action as well as the
     // timer ticks; removeActionListener must undo both.
     timer.addActionListener(listener);
  }
  
  public void removeActionListener(ActionListener listener)
  {
     super.removeActionListener(listener);
     timer.removeActionListener(listener);
  }
  
  // ..................................................... standard AbstractButton overrides
  /**
   * Processes mouse events occurring on this button. Mouse pressed event 
   * starts timer, mouse release stops it.  
   */
  protected void processMouseEvent(MouseEvent e)
  {
     // Only release, press and click are handled. Enter, exit and other mouse events never reach
     // the superclass.
     switch ( e.getID() )
     {
        case MouseEvent.MOUSE_RELEASED:
           timer.stop();
           // With the default button model, clearing pressed while armed fires the button action
           // once, on top of any timer ticks.
           getModel().setPressed(false);
           repaint();
           break;
        
        case MouseEvent.MOUSE_PRESSED:
           getModel().setArmed(true);
           getModel().setPressed(true);
           repaint();

           // The timer starts after the model is updated; a press shorter than the initial delay
           // produces no tick.
           timer.start();

           if ( isFocusable() )
           {
             requestFocus();
           }
           break;
        
        case MouseEvent.MOUSE_CLICKED:
           // Click events are forwarded so mouse listeners registered on the button still receive
           // them.
           super.processMouseEvent(e);
           break;
        
        default:
           // nothing
     }
  }
}
