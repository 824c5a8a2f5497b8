/*
 * Base for menu actions that remember the component they were opened from, so a subclass can reach
 * that component as a BusyIndicator when it is one.
 */
package ts.gui.print;

import java.awt.Component;

import javax.swing.Icon;

import app.gui.AbstractMenuAction;
import app.gui.BusyIndicator;

/** Basisklasse für AbstractMenuActions
 */
public abstract class BusyAction extends AbstractMenuAction {
  private Component component;

  public BusyAction(String name, Icon icon, Component parentComponent) {
    super(name, icon);
    this.component = parentComponent;
  }

  public BusyIndicator getBusyIndicator() {
    // Returns null when the parent component does not implement BusyIndicator, so callers must
    // null-check before changing the busy state.
    return (BusyIndicator)(component instanceof BusyIndicator ? component : null);
  }
}
