package app.gui;

/**
 * Something that can be switched on and off, such as enabled or disabled.
 */
public interface Switchable {

  public boolean isOn() ;

  /**
   * After setOn, isOn reports the value just set.
   */
  public void setOn(boolean on) ;

}
