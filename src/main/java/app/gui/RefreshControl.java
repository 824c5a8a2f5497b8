/*
 * Switches a refresh button, and an optional menu item, between the refresh icon and tooltip and a
 * stop icon and tooltip. isRunning reads the state back from the button's current icon, so toggle
 * flips whatever setRunning last applied.
 */
package app.gui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Steuerung der GUI-Elemente zur Aktualisierung von Daten im Client
 * 
 *
 */
public class RefreshControl
{
	private JButton button;
	private Icon normalIcon, stopIcon;
	private String normalToolTip, stopToolTip;
	private JMenuItem menuItem;

	public RefreshControl()
	{
		// The normal icon and tooltip are taken from the button just built, so they match what
		// createRefreshButton set.
		this.button = ButtonUtil.createRefreshButton("Aktualisieren");
		this.normalIcon = button.getIcon();
		this.stopIcon = ImageMgr.Instance().getImageIcon( "/ts/gui/images/Terminate.gif" );
		this.normalToolTip = button.getToolTipText();
		this.stopToolTip = GuiMessages.getInstance().Get("&Aktualisieren_abbrechen");		
	}
		
	public void setRunning ( boolean running )
	{
		if ( running )
		{
			button.setIcon(normalIcon);
			button.setToolTipText(normalToolTip);
			
			if ( menuItem != null )
			{
				menuItem.setIcon(normalIcon);
				// The menu item shows the tooltip string as its text.
				menuItem.setText(normalToolTip);
			}
		}
		else
		{
			button.setIcon(stopIcon);
			button.setToolTipText( stopToolTip );
			
			if ( menuItem != null )
			{
				menuItem.setIcon(stopIcon);
				menuItem.setText(stopToolTip);
			}
		}
	}
	
	public boolean isRunning()
	{
		// This is an identity comparison: it is true after setRunning(true) and false after
		// setRunning(false).
		return ( button.getIcon() == normalIcon ); 
	}
	
	public void toggle()
	{
		setRunning(!isRunning());
	}
	
	public JComponent getComponent()
	{
		return button;
	}
	
	public JButton getButton()
	{
		return button;
	}
	
	/**
	 * The item is only updated by later setRunning calls; assigning it does not copy the current
	 * state.
	 */
	public void setMenuItem ( JMenuItem menuItem )
	{
		this.menuItem = menuItem;
	}
}
