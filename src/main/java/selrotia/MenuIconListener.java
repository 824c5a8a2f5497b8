package selrotia;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
	- switches the menu icons on ZielInternalFrame
*/

class MenuIconListener implements MenuListener
{
	final ZielInternalFrame menuOwner;

	MenuIconListener(ZielInternalFrame o)
	{
		this.menuOwner = o;
	}

  /**
   * Called when the menu is selected.
   *
   * @param e the menu event.
   */
  @Override
  public void menuSelected(MenuEvent e)
  {
    ((JMenu) e.getSource()).setIcon(ZielInternalFrame.arrowSIcon);
  }

  /**
   * Called when the menu is deselected.
   *
   * @param e the menu event.
   */
  @Override
  public void menuDeselected(MenuEvent e)
  {
    ((JMenu) e.getSource()).setIcon(ZielInternalFrame.arrowEIcon);
  }

  /**
   * Called when the menu is cancelled.
   *
   * @param e the menu event.
   */
  @Override
  public void menuCanceled(MenuEvent e)
  {
    ((JMenu) e.getSource()).setIcon(ZielInternalFrame.arrowEIcon);
  }
}
