/*
 * Paints a bevel of several one-pixel rectangle outlines whose top-left and bottom-right colours
 * drift from a base colour by a fixed percentage per layer. paintBorder picks the layer order from
 * the direction and the lighten or darken pairing from the style, and drawLayer paints one outline
 * at a given inset. The base colour, if not supplied, is taken from the component background on
 * the first paint and kept. lighten and darken scale RGB channels and return opaque colours.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class GradientBorder implements Border {
    public static final int RAISED = 0;
    public static final int LOWERED = 1;
    public static final int OUTER = 0;
    public static final int INNER = 1;
    /**
     * Field initialisers are overwritten by every constructor; the no-argument constructor uses
     * width 5 and step 10.
     */
    private int style = RAISED;
    private int direction = OUTER;
    /**
     * Number of one-pixel layers and also the inset on every side; paintBorder's width parameter
     * shadows it.
     */
    private int width = 1;
    /**
     * Percentage applied to each colour channel between consecutive layers.
     */
    private int step = 10;
    private Color baseColor;

    public GradientBorder() {
        this(RAISED, OUTER, 5, 10, (Color) null);
    }

    public GradientBorder(int width) {
        this(RAISED, OUTER, width, 10, (Color) null);
    }

    public GradientBorder(int style, int direction, int width) {
        this(style, direction, width, 10, (Color) null);
    }

    public GradientBorder(int style, int direction, int width, int step) {
        this(style, direction, width, step, (Color) null);
    }

    public GradientBorder(int style, int direction, int width, int step, Color baseColor) {
        this.style = style;
        this.direction = direction;
        this.width = width;
        this.step = step;
        this.baseColor = baseColor;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(this.width, this.width, this.width, this.width);
    }

    public Color getBaseColor(Component c) {
        if (this.baseColor == null) {
            this.baseColor = c.getBackground();
        }

        return this.baseColor;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color tlColor = this.getBaseColor(c);
        Color brColor = this.getBaseColor(c);
        int i;
        // OUTER starts at the innermost layer and works outward, so the outermost ring gets the
        // strongest change; INNER starts at the outer ring, so the innermost one does.
        if (this.direction == OUTER) {
            for (i = this.width - 1; i >= 0; --i) {
                this.drawLayer(g, tlColor, brColor, x, y, width, height, i);
                // Colours change after drawing, so the first layer drawn uses the unmodified base;
                // with width 5 the last layer drawn has been shifted four times.
                if (this.style == RAISED) {
                    tlColor = lighten(tlColor, (double) this.step);
                    brColor = darken(brColor, (double) this.step);
                } else {
                    tlColor = darken(tlColor, (double) this.step);
                    brColor = lighten(brColor, (double) this.step);
                }
            }
        } else {
            for (i = 0; i < this.width; ++i) {
                this.drawLayer(g, tlColor, brColor, x, y, width, height, i);
                if (this.style == RAISED) {
                    tlColor = lighten(tlColor, (double) this.step);
                    brColor = darken(brColor, (double) this.step);
                } else {
                    tlColor = darken(tlColor, (double) this.step);
                    brColor = lighten(brColor, (double) this.step);
                }
            }
        }
    }

    private void drawLayer(Graphics g, Color tlColor, Color brColor, int x, int y, int width, int height, int i) {
        g.setColor(tlColor);
        // The minus one keeps lines on the last pixel column and row, since drawLine includes both
        // endpoints; right and bottom are drawn last, so the shared top-right and bottom-left
        // pixels end up in brColor.
        g.drawLine(x + i, y + i, x + width - i - 1, y + i);
        g.drawLine(x + i, y + i, x + i, y + height - i - 1);
        g.setColor(brColor);
        g.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
        g.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
    }

    /**
     * Moves each channel the given percentage of the way to 255: red 100 at 10 percent becomes 100
     * + (int)(155 * 0.1) = 115. Percent above 100 yields channels over 255, which the Color
     * constructor rejects with IllegalArgumentException.
     */
    public static Color lighten(Color color, double percent) {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        double value = percent / 100.0D;
        int newRed = red + (int) ((double) (255 - red) * value);
        int newGreen = green + (int) ((double) (255 - green) * value);
        int newBlue = blue + (int) ((double) (255 - blue) * value);
        return new Color(newRed, newGreen, newBlue);
    }

    /**
     * Scales each channel by (1 - percent/100) and truncates, so red 100 at 10 percent becomes 90;
     * the max with 0 stops a percent over 100 from giving negative channels.
     */
    public static Color darken(Color color, double percent) {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        double value = percent / 100.0D;
        int newRed = Math.max((int) ((double) red * (1.0D - value)), 0);
        int newGreen = Math.max((int) ((double) green * (1.0D - value)), 0);
        int newBlue = Math.max((int) ((double) blue * (1.0D - value)), 0);
        return new Color(newRed, newGreen, newBlue);
    }
}
