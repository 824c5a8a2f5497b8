package app.gui;

import java.awt.Component;
import java.awt.Container;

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
    // Kept so dispose puts back the former setting instead of simply true.
    doubleBuffered = manager.isDoubleBufferingEnabled() ;
    // This switches off the whole repaint manager, which other components may share until dispose.
    manager.setDoubleBufferingEnabled(false) ;
    // a component that was never shown has no size yet: it is laid out at its preferred size
    if (comp.getWidth() < 1 || comp.getHeight() < 1) {
      comp.setSize(comp.getPreferredSize()) ;
      // Laid out down the whole tree, so nested children also get sizes before printing.
      layout(comp) ;
    }
  }

  private static void layout(Component comp) {
    if (comp instanceof Container) {
      ((Container) comp).doLayout() ;
      for (Component child : ((Container) comp).getComponents())
        layout(child) ;
    }
  }

  public static ComponentPrintState prepare(Component comp) {
    return new ComponentPrintState(comp) ;
  }

  public void dispose() {
    // Until this is called, double buffering stays off for the manager.
    manager.setDoubleBufferingEnabled(doubleBuffered) ;
  }

}
