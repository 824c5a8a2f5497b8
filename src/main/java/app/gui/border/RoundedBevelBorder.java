/*
 * Draws a rounded bevel from separate lines and quarter arcs: left edge, top-left arc, top edge
 * and top-right arc in the highlight colour, then right edge, bottom-right arc, bottom edge and
 * bottom-left arc in the shadow colour. The arc sizes act as corner radii and also set the insets,
 * and drawStraight false leaves the top and bottom straight edges undrawn.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class RoundedBevelBorder implements Border {
    private int arcWidth;
    private int arcHeight;
    private Color highlightColor;
    private Color shadowColor;
    private boolean drawStraight;

    public RoundedBevelBorder() {
        this(6, 6);
    }

    public RoundedBevelBorder(int arcWidth, int arcHeight) {
        this(arcWidth, arcHeight, (Color) null, (Color) null);
    }

    public RoundedBevelBorder(int arcWidth, int arcHeight, Color highlightColor, Color shadowColor) {
        this(arcWidth, arcHeight, highlightColor, shadowColor, true);
    }

    public RoundedBevelBorder(int arcWidth, int arcHeight, Color highlightColor, Color shadowColor, boolean drawStraight) {
        this.arcWidth = 6;
        this.arcHeight = 6;
        // Sizes below 1 fall back to 6; null colours fall back to white and gray.
        this.arcWidth = arcWidth < 1 ? 6 : arcWidth;
        this.arcHeight = arcHeight < 1 ? 6 : arcHeight;
        this.highlightColor = highlightColor != null ? highlightColor : Color.WHITE;
        this.shadowColor = shadowColor != null ? shadowColor : Color.GRAY;
        this.drawStraight = drawStraight;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(this.arcHeight, this.arcWidth, this.arcHeight, this.arcWidth);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Shrinking by one makes x+width and y+height the last pixel column and row, since
        // drawLine and drawArc include the far edge.
        --width;
        --height;
        g.setColor(this.highlightColor);
        g.drawLine(x, y + height - this.arcHeight, x, y + this.arcHeight);
        // Each arc's box is twice the radius, and a -90 sweep runs clockwise, so from 180 it
        // traces the top-left quarter. With arcWidth 6 and width 99 after the decrement, the
        // top-right box starts at x+87 and the top edge runs from x+6 to x+93.
        g.drawArc(x, y, 2 * this.arcWidth, 2 * this.arcHeight, 180, -90);
        if (this.drawStraight) {
            g.drawLine(x + this.arcWidth, y, x + width - this.arcWidth, y);
        }

        g.drawArc(x + width - 2 * this.arcWidth, y, 2 * this.arcWidth, 2 * this.arcHeight, 90, -90);
        g.setColor(this.shadowColor);
        g.drawLine(x + width, y + this.arcHeight, x + width, y + height - this.arcHeight);
        g.drawArc(x + width - 2 * this.arcWidth, y + height - 2 * this.arcHeight, 2 * this.arcWidth, 2 * this.arcHeight, 0, -90);
        if (this.drawStraight) {
            g.drawLine(x + this.arcWidth, y + height, x + width - this.arcWidth, y + height);
        }

        g.drawArc(x, y + height - 2 * this.arcHeight, 2 * this.arcWidth, 2 * this.arcHeight, -90, -90);
    }
}
