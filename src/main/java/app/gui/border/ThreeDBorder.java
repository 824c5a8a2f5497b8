/*
 * Paints a bevel of width one-pixel rectangle outlines, all in the same highlight and shadow pair,
 * with insets equal to that width on every side. Null colours are taken from the component
 * background, brighter and darker, on the first paint and then kept.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ThreeDBorder implements Border, BorderConstants {
    private int style = RAISED;
    private int width = 1;
    private Color highlight;
    private Color shadow;

    public ThreeDBorder() {
        this(RAISED, 1, (Color) null, (Color) null);
    }

    public ThreeDBorder(int style) {
        this(style, 1, (Color) null, (Color) null);
    }

    public ThreeDBorder(int style, int width) {
        this(style, width, (Color) null, (Color) null);
    }

    public ThreeDBorder(int style, int width, Color highlight, Color shadow) {
        this.style = style;
        this.width = width;
        this.highlight = highlight;
        this.shadow = shadow;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(this.width, this.width, this.width, this.width);
    }

    public Color getHighlight(Component c) {
        if (this.highlight == null) {
            this.highlight = c.getBackground().brighter();
        }

        return this.highlight;
    }

    public Color getShadow(Component c) {
        if (this.shadow == null) {
            this.shadow = c.getBackground().darker();
        }

        return this.shadow;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Any style other than RAISED is drawn as lowered, with the colours swapped.
        Color topLeft = this.style == RAISED ? this.getHighlight(c) : this.getShadow(c);
        Color bottomRight = this.style == RAISED ? this.getShadow(c) : this.getHighlight(c);

        // The loop bound uses the field width, not the shadowed parameter, and rings go from
        // innermost to outermost; with width 2 on 50 by 20, ring 1's top line runs from (x+1, y+1)
        // to (x+48, y+1) and ring 0's from (x, y) to (x+49, y).
        for (int i = this.width - 1; i >= 0; --i) {
            g.setColor(topLeft);
            g.drawLine(x + i, y + i, x + width - i - 1, y + i);
            g.drawLine(x + i, y + i, x + i, y + height - i - 1);
            g.setColor(bottomRight);
            g.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
            g.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
        }
    }
}
