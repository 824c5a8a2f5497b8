package ts.gui.ui;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabbed pane UI with flat tabs: the selected tab takes the pane's background, and no focus
 * rectangle is drawn.
 */
public class CustomTabbedPaneUI extends BasicTabbedPaneUI {

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, java.awt.Rectangle[] rects,
			int tabIndex, java.awt.Rectangle iconRect, java.awt.Rectangle textRect, boolean isSelected) {
		// no focus rectangle
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
			int h, boolean isSelected) {
		// Unselected tabs get a darker shade of the pane's background, so only the selected tab
		// merges with the pane.
		g.setColor(isSelected ? tabPane.getBackground() : tabPane.getBackground().darker());
		g.fillRect(x, y, w, h);
	}
}
