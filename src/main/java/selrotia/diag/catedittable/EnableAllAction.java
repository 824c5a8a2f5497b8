/*
 * Menu action that switches every tab of the category table's tab pane on or off at once. With
 * activeOnly set it enables all tabs; without it it disables them. The tab titled "ROWHEIGHTS" is
 * never changed. The menu label is read from a different message key for each mode.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;

import selrotia.SelroTiaMsg;
import selrotia.util.IconTabPane;

/**
 * Menu-Action zum Ein- bzw. Ausschalten aller Register
 */

class EnableAllAction extends AbstractMenuAction
{
  private IconTabPane tabs;
  private boolean activeOnly;
  final GraphEditTabbedPane tabbedPane;

  EnableAllAction(GraphEditTabbedPane tabbedPane, IconTabPane tabs, boolean activeOnly)
  {
    super();
    this.tabbedPane = tabbedPane;
    this.tabs = tabs;
    this.activeOnly = activeOnly;
    String oneTitle = SelroTiaMsg.Instance().Get("&NZ_alle");
    if (this.activeOnly)
      oneTitle = SelroTiaMsg.Instance().Get("&Aktiv_alle");
    setActionName(oneTitle);
  }

  public void actionPerformed(ActionEvent e)
  {
    // A null event or a null tab pane ends the action without changes.
    if(e == null || tabs == null)
      return;
    Object src = e.getSource();
    // The count comes from tabbedPane while titles and enabling go through tabs, so both must hold
    // the same tabs in the same order.
    int tabCount = tabbedPane.getTabCount();
    for (int atc = 0; atc < tabCount; atc++)
    {
      String myKey = tabs.titleForIndex(atc);
      boolean isRowheight = "ROWHEIGHTS".equals(myKey);
      if (!isRowheight)
        tabs.setEnabledAt(atc, activeOnly);
    }
    return;
  }


}
// EOF
