/*
 * Paints a one-pixel bevel with top and left edges in one colour and right and bottom in the
 * other, swapped between RAISED and LOWERED. Colours left null are derived from the first
 * component painted, brighter and darker than its background, and then kept, so a shared instance
 * reuses those colours for every component.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class SingleBevelBorder implements Border {
    public static final int RAISED = 0;
    public static final int LOWERED = 1;
    private static final int THICKNESS = 1;
    private int style = RAISED;
    private Color highlightColor;
    private Color shadowColor;

    public SingleBevelBorder() {
        this(LOWERED, (Color) null, (Color) null);
    }

    public SingleBevelBorder(int style) {
        this(style, (Color) null, (Color) null);
    }

    public SingleBevelBorder(int style, Color highlightColor, Color shadowColor) {
        this.style = style;
        this.highlightColor = highlightColor;
        this.shadowColor = shadowColor;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(THICKNESS, THICKNESS, THICKNESS, THICKNESS);
    }

    private Color getHighlight(Component c) {
        if (this.highlightColor == null) {
            this.highlightColor = c.getBackground().brighter();
        }

        return this.highlightColor;
    }

    private Color getShadow(Component c) {
        if (this.shadowColor == null) {
            this.shadowColor = c.getBackground().darker();
        }

        return this.shadowColor;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // RAISED puts the highlight on top-left and the shadow on bottom-right; any other style
        // value is drawn as lowered.
        Color topLeft = this.style == RAISED ? this.getHighlight(c) : this.getShadow(c);
        Color bottomRight = this.style == RAISED ? this.getShadow(c) : this.getHighlight(c);

        // Runs once with i = 0, matching THICKNESS; the minus one keeps right and bottom on the
        // last pixel, and the right and bottom lines, drawn last, own the top-right and
        // bottom-left pixels.
        for (int i = 0; i >= 0; --i) {
            g.setColor(topLeft);
            g.drawLine(x + i, y + i, x + width - i - 1, y + i);
            g.drawLine(x + i, y + i, x + i, y + height - i - 1);
            g.setColor(bottomRight);
            g.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
            g.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
        }
    }
}
