/*
 * Menu item styled by the static applyStyle, which sets the text through TSGuiUtil and the shared
 * StyledTextField font. It also puts button text left of the icon and applies one shared border
 * instance.
 */
package app.gui;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.gui.border.SingleBevelBorder;

public class StyledMenuItem extends JMenuItem {
	public static final Border defaultBorder = new SingleBevelBorder(0);

	public StyledMenuItem(String text)
	{
		super("");
		applyStyle(this, text);
	}

	public static void applyStyle(JComponent c, String text) {
		if (c == null)
			return;
		TSGuiUtil.setTextOf(c, text);
		c.setFont(StyledTextField.DEFAULT_FONT);
		if (c instanceof AbstractButton)
		{
			((AbstractButton) c).setHorizontalTextPosition(SwingConstants.LEFT);
		}
		c.setBorder(defaultBorder);
	}
}
