/*
 * Opens the popup menu for the role now shown in the editor pane. It fills a CategoryMenuItem with
 * key "GRAPH.ROLLE", handler UseType.GRAPH, no parent menu, and not highlighted or locked, then
 * passes it to PopupMenuOpener with the pane as anchor.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.StringUtil;

import selrotia.popupmenu.CategoryMenuItem;
import selrotia.popupmenu.CategoryPopupMenu;
import selrotia.popupmenu.PopupMenuOpener;
import selrotia.popupmenu.UseType;

/**
 * Oeffnet das Popup-Menue fuer die aktuelle Rolle
 * 
 */
class PopupMenuActionListener implements ActionListener
{
  final RolleCellEditorPane panel;
  PopupMenuActionListener(RolleCellEditorPane p)
  {
    panel = p;
  }

  public void actionPerformed(ActionEvent e)
  {
    CategoryMenuItem menu = new CategoryMenuItem();
    boolean activeId = panel.roleCombo.isVisible();
    // The combo's selection is turned into text with an empty-string default and always serves as
    // fallback text.
    String idOut = StringUtil.toString(panel.roleCombo.getSelectedItem(), true, "");
    String actOutText = panel.textField.getText();
    // While the combo is visible, the selected id becomes both the action command and the label;
    // otherwise the text field's text is used.
    if (activeId)
      actOutText = idOut;
    menu.setActionCommand(actOutText);
    menu.setText(actOutText);
    menu.setIdDisplay(activeId);
    menu.setFallbackText(idOut);
    menu.setHighlighted(false);
    menu.setKey("GRAPH.ROLLE");
    menu.setLocked(false);
    menu.setParentMenu((CategoryPopupMenu)null);
    menu.setHandler(UseType.GRAPH);
    PopupMenuOpener.getInstance().openElement(menu, panel);
    
  }
}

// EOF
