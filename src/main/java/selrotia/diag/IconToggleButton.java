/*
 * Compact toggle button with 1-pixel insets and a string key that paints the shared
 * GraphToolBar.rightDownIcon in its lower-right corner after its normal look.
 */
package selrotia.diag;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * Toggle-button with 'down'-icon in the lower right corner. 
 */
class IconToggleButton extends JToggleButton
{
	// Key for the mode
	private String key;
	private static Insets ICON_INSETS = new Insets(1, 1, 1, 1);
	public void setKey(String key)
	{
		this.key = key;
	}
	public String getKey()
	{
		return this.key;
	}
	@Override
    public Insets getInsets() {
		return ICON_INSETS;
	}
	@Override
    public Dimension getPreferredSize()
	{
		// The superclass result is discarded; the preferred size is 26x20 regardless of text or
		// icon.
		super.getPreferredSize();
		Dimension prefSize = new Dimension(26, 20);
		return prefSize;
	}
	@Override
    public void paint(Graphics g)
	{
		super.paint(g);
		Dimension mySize = getSize();
		if(mySize==null) return;
		if(GraphToolBar.rightDownIcon==null) return;
		int iconWidth = GraphToolBar.rightDownIcon.getIconWidth();
		int iconHeight = GraphToolBar.rightDownIcon.getIconHeight();
		Image iconImage = GraphToolBar.rightDownIcon.getImage();
		if(iconImage==null) return;
		Insets myInsets = getInsets();
		// The icon's right and bottom edges meet the insets, e.g. a 26x20 button with a 6x4 icon
		// draws it at (19, 15).
		g.drawImage(iconImage, mySize.width - myInsets.right - iconWidth, mySize.height - myInsets.bottom - iconHeight, this);
	}
}
