package app.gui;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import ts.gui.icon.PaintIcon;

/**
 * Klasse zur Implementierung eines <code>JButton's</code>, das ein
 * <code>ImageIcon</code> anzeigt.
 * 
 */
public class IconButton extends JButton
{
	/** Erzeuge Button mit Symbol aus der gegebenen Ressource */
	public IconButton( String filename )
	{
		Icon icon = null;

		try
		{
			// A missing resource or an unloadable image leaves icon null, so the painted icon is
			// used instead.
			icon = new ImageIcon(this.getClass().getResource(filename));
		}
		catch (Exception e)
		{
		}
		if (icon == null)
		{
			// Plan B
			icon = new PaintIcon(16);
		}

		setIcon(icon);
		setMargin(ButtonFactory.NO_INSETS);
	}

	/** Erzeuge Button mit dem gegebenen Symbol */
	public IconButton( Icon icon )
	{
		setIcon(icon);
		setMargin(ButtonFactory.NO_INSETS);
	}
}
