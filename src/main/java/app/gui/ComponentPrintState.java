package app.gui;

import java.awt.Component;

import javax.swing.RepaintManager;

/**
 * Readies a component for printing (its repaint manager draws without double buffering, so
 * the print goes straight to the printer graphics) and puts back the former state on dispose.
 */
public class ComponentPrintState {

  private final RepaintManager manager ;
  private final boolean doubleBuffered ;

  private ComponentPrintState(Component comp) {
    manager = RepaintManager.currentManager(comp) ;
    doubleBuffered = manager.isDoubleBufferingEnabled() ;
    manager.setDoubleBufferingEnabled(false) ;
  }

  public static ComponentPrintState prepare(Component comp) {
    return new ComponentPrintState(comp) ;
  }

  public void dispose() {
    manager.setDoubleBufferingEnabled(doubleBuffered) ;
  }

}
