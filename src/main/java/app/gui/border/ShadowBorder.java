/*
 * Paints a half-transparent L-shaped shadow along two adjacent edges chosen by a SwingConstants
 * compass value, and the insets reserve the thickness on those same two edges. Any side other than
 * NORTH_EAST, SOUTH_WEST or NORTH_WEST is treated as SOUTH_EAST in both methods.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ShadowBorder implements Border, SwingConstants {
    private int thickness;
    private Color color;
    private int side;

    public ShadowBorder() {
        this(3, (Color) null, 4);
    }

    public ShadowBorder(int thickness) {
        this(thickness, (Color) null, 4);
    }

    public ShadowBorder(int thickness, Color color, int side) {
        this.thickness = 3;
        this.side = 4;
        // Thickness below 1 falls back to 3; the colour, black when null, is given alpha 128,
        // which is why isBorderOpaque reports false.
        this.thickness = thickness < 1 ? 3 : thickness;
        this.color = this.withAlpha(color == null ? Color.black : color, 128);
        this.side = side;
    }

    private Color withAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    public Insets getBorderInsets(Component c) {
        switch (this.side) {
            case NORTH_EAST:
                return new Insets(this.thickness, 0, 0, this.thickness);
            case SOUTH_WEST:
                return new Insets(0, this.thickness, this.thickness, 0);
            case NORTH_WEST:
                return new Insets(this.thickness, this.thickness, 0, 0);
            default:
                return new Insets(0, 0, this.thickness, this.thickness);
        }
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(this.color);
        // The literals 6, 2 and 8 are SwingConstants SOUTH_WEST, NORTH_EAST and NORTH_WEST,
        // matching the switch in getBorderInsets.
        if (this.side == 6) {
            g.fillRect(x, y + this.thickness, this.thickness, height - this.thickness);
            g.fillRect(x + this.thickness, y + height - this.thickness, width - this.thickness * 2, this.thickness);
        } else if (this.side == 2) {
            g.fillRect(x + width - this.thickness, y, this.thickness, height - this.thickness);
            g.fillRect(x + this.thickness, y, width - this.thickness * 2, this.thickness);
        } else if (this.side == 8) {
            g.fillRect(x, y, this.thickness, height - this.thickness);
            g.fillRect(x + this.thickness, y, width - this.thickness * 2, this.thickness);
        } else {
            // The vertical strip starts the thickness below the top and the horizontal strip
            // starts the thickness in from the left, giving a drop-shadow outline; e.g. thickness
            // 3 on 100 by 50 fills 3 by 47 at (x+97, y+3) and 94 by 3 at (x+3, y+47).
            g.fillRect(x + width - this.thickness, y + this.thickness, this.thickness, height - this.thickness);
            g.fillRect(x + this.thickness, y + height - this.thickness, width - this.thickness * 2, this.thickness);
        }

    }
}
