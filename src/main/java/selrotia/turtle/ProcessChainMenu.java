package selrotia.turtle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.gui.ConditionChecker;

import selrotia.SelroTiaMsg;

/**
 * Popup menu on the elements of the process chain. Each item hands its command, with the map of
 * the column the menu was opened on, to the listener.
 */
class ProcessChainMenu extends JPopupMenu implements ActionListener {

  private ConditionChecker listener;
  private Map params;

  /** builds the items */
  public void init() {
    // The first argument is a message key for the label; the command string reaches the listener
    // unchanged.
    addItem("&Prozesskette_bearbeiten", "PROZESSKETTE.BEARBEITEN");
    addItem("&Element_oeffnen", "PROZESSKETTE.PROZESS.ELEMENT_OEFFNEN");
    addSeparator();
    addItem("&Spalten_verbreitern", "PROZESSKETTE.COLWIDTH.PLUS");
    addItem("&Spalten_verschmaelern", "PROZESSKETTE.COLWIDTH.MINUS");
  }

  private void addItem(String textKey, String command) {
    JMenuItem item = new JMenuItem(SelroTiaMsg.Instance().Get(textKey));
    item.setActionCommand(command);
    item.addActionListener(this);
    add(item);
  }

  public void setListener(ConditionChecker listener) {
    this.listener = listener;
  }

  /** the column map of the element the menu is opened on, or null */
  void setParams(Map params) {
    // Kept for every item until set again, so it must be set each time before the menu is shown.
    this.params = params;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Without a listener the command is dropped; params can be null when the menu was opened
    // outside a column.
    if (this.listener != null)
      this.listener.check(e.getActionCommand(), this.params);
  }

} // class ProcessChainMenu
