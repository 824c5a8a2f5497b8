package ts.gui.xjpopupmenu;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu that knows the component it was opened for and the listener its items report to.
 */
public class XJPopupMenu extends JPopupMenu {
	private Component owner;
	private ActionListener actionListener;

	/**
	 * @param lightWeight whether the menu may be drawn as a lightweight popup
	 */
	public XJPopupMenu(boolean lightWeight) {
		super();
		// With false the popup is heavyweight and shows above heavyweight components that a
		// lightweight popup would lie under.
		setLightWeightPopupEnabled(lightWeight);
	}

	public void addMenuItem(JMenuItem item) {
		add(item);
	}

	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public Component getOwner() {
		return owner;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public ActionListener getActionListener() {
		return actionListener;
	}
}
