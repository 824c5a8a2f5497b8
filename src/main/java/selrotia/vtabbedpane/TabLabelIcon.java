package selrotia.vtabbedpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * 在选项卡上垂直显示文本(及图标)。
 */
class TabLabelIcon implements Icon, SwingConstants {
    /**
     * The font and metrics come from the Label defaults when the object is made, so a later change
     * of look and feel is not picked up.
     */
    private Font labelFont = UIManager.getFont("Label.font");
    private FontMetrics labelMetrics = new JLabel().getFontMetrics(labelFont);
    private String text;
    private Icon icon;
    private int textWidth;
    private int textHeight;
    private boolean clockwise;
    private int iconGap;
    private Insets iconInsets;

    /**
     * 创建 Tab Label Icon。
     */
    public TabLabelIcon(String text, boolean clockwise) {
        this.text = text;
        // textWidth runs along the tab after rotation, so it becomes the icon height and
        // textHeight becomes the icon width.
        textWidth = SwingUtilities.computeStringWidth(labelMetrics, text);
        textHeight = labelMetrics.getHeight();
        this.clockwise = clockwise;
    }

    /**
     * 创建带有图标的 Tab Label Icon。
     */
    public TabLabelIcon(String text, Icon icon, boolean clockwise) {
        this.text = text;
        this.icon = icon;
        textWidth = SwingUtilities.computeStringWidth(labelMetrics, text);
        textHeight = labelMetrics.getHeight();
        int iconW = 0, iconH = 0;

        if (icon != null) {
            iconW = icon.getIconWidth();
            iconH = icon.getIconHeight();
            // The icon's width is added to the length but iconGap is not, although painting puts
            // the text after the icon plus the gap.
            textWidth += iconW;
        }
        this.clockwise = clockwise;

        // Take from UIManager as done in BasicTabbedPaneUI
        iconGap = UIManager.getInt("TabbedPane.textIconGap");
        iconInsets = UIManager.getInsets("TabbedPane.tabInsets");
        iconInsets = (iconInsets != null ? iconInsets : new Insets(0, 0, 0, 0));
    }

    /**
     * Draws the icon at the specified location.  Icon implementations
     * may use the Component argument to get properties useful for
     * painting, e.g. the foreground or background color.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        Font saveFont = g.getFont();
        Color saveColor = g.getColor();
        AffineTransform saveXform = g2.getTransform();

        g.setFont(labelFont);
        // The text colour is fixed to black and does not follow the component's foreground.
        g.setColor(Color.black);

        if (clockwise) {
            // The origin moves to the corner the rotated x axis starts from, so text runs down for
            // clockwise and up otherwise.
            g2.translate(x + getIconWidth(), y);
            g2.rotate(Math.PI / 2);
        } else {
            g2.translate(x, y + getIconHeight());
            g2.rotate(-Math.PI / 2);
        }

        int textX = 0, textY = 0;

        if (icon != null) {
            textX += icon.getIconWidth() + iconGap;
        }

        textY += labelMetrics.getLeading() + labelMetrics.getAscent();
        g.drawString(text, textX, textY);

        // Paint the icon
        if (icon != null) {
            int iconX = 0;

            if (c instanceof JTabbedPane) {
                TabbedPaneUI ui = ((JTabbedPane) c).getUI();

                if (ui instanceof BasicTabbedPaneUI) {
                    BasicTabbedPaneUI bui = (BasicTabbedPaneUI) ui;
                }
            }

            // The icon is centred across the text line's height.
            int iconY = textHeight - icon.getIconHeight();

            iconY /= 2;
            icon.paintIcon(c, g2, iconX, iconY);
        }

        g.setFont(saveFont);
        g.setColor(saveColor);
        // The font, colour and transform saved at the start are restored, so the caller's Graphics
        // is left as it was.
        g2.setTransform(saveXform);
    }

    /**
     * Returns the icon's width.
     *
     * @return an int specifying the fixed width of the icon.
     */
    @Override
    public int getIconWidth() {
        return textHeight;
    }

    /**
     * Returns the icon's height.
     *
     * @return an int specifying the fixed height of the icon.
     */
    @Override
    public int getIconHeight() {
        return textWidth;
    }
}
