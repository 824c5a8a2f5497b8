package selrotia.diag;

import java.awt.event.ActionEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item holding its GraphToolBar and a string key; fireAction lets same-package code
 * trigger the protected fireActionPerformed.
 */
class ModeRadioMenuItem extends JRadioButtonMenuItem
{
	final GraphToolBar menu;
	private String key;
	ModeRadioMenuItem(GraphToolBar menu)
	{
		super();
		this.menu = menu;
	}
	public void setKey(String key)
	{
		this.key = key;
	}
	public String getKey()
	{
		return this.key;
	}
	void fireAction(ActionEvent cause)
	{
		super.fireActionPerformed(cause);
	}
}
