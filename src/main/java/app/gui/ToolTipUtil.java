package app.gui;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/** Hilfsmethoden zur Anzeige von Tool-Tips */
public class ToolTipUtil
{

	/** Setze die tooltips neu */
	public static void resetToolTips()
	{
		boolean enabled;

		// Disabling and re-enabling the shared manager drops any pending or visible tooltip while
		// keeping the previous enabled state.
		enabled = ToolTipManager.sharedInstance().isEnabled();
		ToolTipManager.sharedInstance().setEnabled(false);
		ToolTipManager.sharedInstance().setEnabled(enabled);
		return;
	}

	/**
	 * Registriere die uebergebene Komponente zur Darstellung von Tooltips bzw.
	 * deregistriere diese
	 */
	public static void registerToolTip( JComponent comp, boolean set )
	{
		if (comp == null)
		{
			return;
		}

		if (set)
		{
			ToolTipManager.sharedInstance().registerComponent(comp);
		}
		else
		{
			ToolTipManager.sharedInstance().unregisterComponent(comp);
		}
	}

	/** Hole den Font fuer ToolTips */
	public static Font getToolTipFont()
	{
		Font font = UIManager.getDefaults().getFont("ToolTip.font");
		if (font == null)
		{
			// Without a look-and-feel tooltip font, a 10 point plain default font is used.
			font = new Font(null, Font.PLAIN, 10);
		}

		return font;
	}

	/** Hole die Schriftfamilie fuer ToolTips */
	public static String getToolTipFontFamily()
	{
		return getToolTipFont().getFamily();
	}

	/** Hole den Schriftnamen fuer ToolTips */
	public static String getToolTipFontName()
	{
		return getToolTipFont().getName();
	}

	/** Hole die Schriftgroesse fuer den ToolTips */
	public static int getToolTipFontSize()
	{
		// The size is fixed at 9 and does not follow getToolTipFont, which may report a different
		// size.
		return 9;
	}

}
