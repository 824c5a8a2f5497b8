/*
 * Gives buttons and components a shared setup. createRefreshButton returns an icon button with a
 * localized tooltip for the refresh name, or a plain JButton for any other name.
 * scalePreferredSize multiplies a component's preferred width and height by separate factors.
 */
package app.gui;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import app.util.StringUtil;

/** Hilfsklasse zur Vereinheitlichung von Swing-Buttons */
public class ButtonUtil
{
	/** Erzeuge Button mit Refresh-Symbol bzw. einen leeren Button */
	public static JButton createRefreshButton( String sImageName )
	{
		String sImageName2 = (sImageName != null) ? sImageName.trim() : sImageName;
		JButton refreshButton = null;
		ImageIcon icon;

		// Only a non-null, non-blank name that StringUtil.equals matches against "Aktualisieren"
		// gets the refresh icon; null and blank names skip this branch.
		if (sImageName2 != null && sImageName2.length() >= 1 && StringUtil.equals(sImageName2, "Aktualisieren", true))
		{
			icon =
				ImageMgr.Instance().getImageIcon(
					"/ts/gui/images/Refresh.gif");
			refreshButton = new IconButton(icon);
			refreshButton.setToolTipText(GuiMessages.getInstance().Get("&Aktualisieren"));
		}

		// The fallback means callers never receive null.
		if (refreshButton == null)
		{
			refreshButton = new JButton();
		}

		return refreshButton;
	}

	public static void scalePreferredSize( JComponent comp, double scaleX, double scaleY )
	{
		if (comp == null)
		{
			return;
		}

		Dimension d = comp.getPreferredSize();
		if (d == null)
		{
			return;
		}

		// A factor of zero or less keeps that axis unchanged. The cast truncates, so a width of
		// 100 with 1.5 gives 150, and with 0.335 gives 33.
		int cx = (scaleX > 0.0D) ? (int) (d.width * scaleX) : d.width;
		int cy = (scaleY > 0.0D) ? (int) (d.height * scaleY) : d.height;

		comp.setPreferredSize(new Dimension(cx, cy));
		return;
	}
}
