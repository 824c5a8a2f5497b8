/*
 * A one-item popup menu: choosing the item passes its action command to the ConditionChecker given
 * through setListener.
 */
package selrotia.turtle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.gui.ConditionChecker;

import selrotia.SelroTiaMsg;

/**
 * Popup menu on the element shown in the view of a process chain.
 */
class ProcessViewMenu extends JPopupMenu implements ActionListener {

  private ConditionChecker listener;

  public ProcessViewMenu() {
    JMenuItem item = new JMenuItem(SelroTiaMsg.Instance().Get("&Element_oeffnen"));
    item.setActionCommand("PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN");
    item.addActionListener(this);
    add(item);
  }

  public void setListener(ConditionChecker listener) {
    this.listener = listener;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Until setListener is called, choosing the item does nothing; unlike the chain menu, the call
    // carries a null parameter map, not the map of a column.
    if (this.listener != null)
      this.listener.check(e.getActionCommand(), null);
  }

} // class ProcessViewMenu
