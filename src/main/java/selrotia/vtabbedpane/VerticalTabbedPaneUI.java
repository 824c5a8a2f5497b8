/*
 * Lays out and paints tabs as vertical strips. Tab sizes are computed with the text length running
 * along the height, and the label rectangle is widened to cover the whole tab. paintText then
 * draws the title turned a quarter left, while paintIcon places the icon at the top of the tab.
 * Both painting methods rely on the rectangles set by layoutLabel and on the tab bounds held in
 * rects.
 */
package selrotia.vtabbedpane;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class VerticalTabbedPaneUI extends BasicTabbedPaneUI {
    public static ComponentUI createUI(JComponent c) {return new VerticalTabbedPaneUI();}

    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics,
            int tabIndex, String title, Rectangle textRect, boolean isSelected) {
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform save = g2.getTransform();
        g2.setFont(font);
        // Under a quarter-left turn a drawing point (u, v) lands at (v, -u), so the title starts
        // 10 pixels above the bottom of textRect and runs upward, with its baseline ascent pixels
        // in from the left edge.
        g2.rotate(-Math.PI / 2);

        if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            g2.setColor(tabPane.getForegroundAt(tabIndex));
            g.drawString(title, -(textRect.y + textRect.height) + 10, textRect.x +
                    metrics.getAscent());
        } else {
            //Now we paint a shadow!
            //Just to make ourselves clear, when we rotated counterclock-wise, the text above pointing down, and the text on the bottom is pointing up
            //So, it should be "top-right light, bottom-left dark", because the graphics has been rotated. :-)
            g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
            g.drawString(title, -(textRect.y + SwingUtilities.computeStringWidth(metrics,
                    title)) + textRect.height, textRect.x + metrics.getAscent());
            // The darker copy lands one pixel left of and above the brighter one, which gives
            // disabled tabs an etched look.
            g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
            g.drawString(title, -(textRect.y + SwingUtilities.computeStringWidth(metrics,
                    title) - 1) + textRect.height, textRect.x + metrics.getAscent() - 1);
        }

        g2.setTransform(save);
    }

        @Override
        protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
            Icon icon = getIconForTab(tabIndex);
            FontMetrics metrics = getFontMetrics();
            Insets tabInsets = getTabInsets(tabPlacement, tabIndex);
            int width = 0;
            if (icon != null) width += icon.getIconWidth() + textIconGap;
            // Tab height is the title's run length: the icon width plus the gap if there is an
            // icon, then the title width, the left and right insets and 2; a 40-pixel title with
            // no icon and insets of 4 and 4 gives 50.
            width += SwingUtilities.computeStringWidth(metrics, tabPane.getTitleAt(tabIndex)) + (tabInsets.left + tabInsets.right + 2);
            return width;
        }

        @Override
        protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
            // Tab width is the larger of the font height and the icon width, plus the top and
            // bottom insets and 3; a font height of 16, an icon of 20 and insets of 2 and 1 give
            // 26.
            int width = 0 + metrics.getHeight();
            Icon icon = getIconForTab(tabIndex);
            Insets tabInsets = getTabInsets(tabPlacement, tabIndex);
            if (icon != null) width = Math.max(width, icon.getIconWidth());
            width += (tabInsets.top + tabInsets.bottom + 3);
            return width;
        }

    @Override
    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title,
            Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        textRect.x = textRect.y = iconRect.x = iconRect.y = 0;

        SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, SwingUtilities.CENTER,
                SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.TRAILING, tabRect, iconRect,
                textRect, textIconGap);

        int tabLabelShiftX = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        int tabLabelShiftY = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
        iconRect.x += tabLabelShiftX;
        iconRect.y += tabLabelShiftY;
        // textRect is replaced by the whole shifted tab bounds, which paintText's offsets are
        // measured from; only the icon keeps its centred position.
        textRect.setBounds(tabRect);
        textRect.x += tabLabelShiftX;
        textRect.y += tabLabelShiftY;
    }

    /**
     * 已翻转
     */
    @Override
    protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected) {
        if (icon != null) {
            Rectangle tabRect = rects[tabIndex];
            Insets tabInsets = getTabInsets(tabPlacement, tabIndex);
            // The passed iconRect is overwritten, and the icon is centred across the tab width
            // less the top and bottom insets; a width of 26, insets of 2 and 1 and an icon of 20
            // give a margin of 1 and an x 4 pixels past the tab edge.
            int margin = (tabRect.width - tabInsets.top - tabInsets.bottom - icon.getIconWidth()) / 2;
            iconRect.x = tabRect.x + tabInsets.top + margin + 1;
            iconRect.y = tabRect.y + tabInsets.right;
            icon.paintIcon(tabPane, g, iconRect.x, iconRect.y);
        }
    }
}
