/*
 * Outlines the component with a rounded rectangle in whatever colour the Graphics already holds,
 * reserving radius plus one pixel on every side.
 */
package app.gui.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class RoundRectBorder implements Border {
    private int radius;

    public RoundRectBorder(int radius) {
        this.radius = radius;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(this.radius + 1, this.radius + 1, this.radius + 1, this.radius + 1);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // drawRoundRect covers width+1 by height+1 pixels, hence the minus one; its arc arguments
        // are diameters, so the corner curve's radius is half of radius.
        g.drawRoundRect(x, y, width - 1, height - 1, this.radius, this.radius);
    }
}
