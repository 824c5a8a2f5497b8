/*
 * Draws a two-pixel etched line along one edge chosen by a SwingConstants value (TOP 1, RIGHT 3,
 * BOTTOM 5, LEFT 7, anything else treated as top), with a matching two-pixel inset on that edge
 * only. Both lines are derived from the component background at every paint, one brighter and one
 * darker. The constructors set shade to DARK_STYLE; LIGHT_STYLE swaps which line is brighter.
 */
package app.gui.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SideBorder implements Border, SwingConstants {
    public static final int LIGHT_STYLE = 1;
    public static final int DARK_STYLE = 2;
    protected int side;
    protected int shade;

    public SideBorder() {
        this.side = 1;
        this.shade = 2;
        this.side = 1;
    }

    public SideBorder(int side) {
        this.side = 1;
        this.shade = 2;
        this.side = side;
    }

    public Insets getBorderInsets(Component c) {
        switch (this.side) {
            case 3:
                return new Insets(0, 0, 0, 2);
            case 5:
                return new Insets(0, 0, 2, 0);
            case 7:
                return new Insets(0, 2, 0, 0);
            default:
                return new Insets(2, 0, 0, 0);
        }
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The first line is the inner one for right and bottom and the outer one for top; with
        // DARK_STYLE it is the darker shade.
        if (this.shade == 1) {
            g.setColor(c.getBackground().brighter());
        } else {
            g.setColor(c.getBackground().darker());
        }

        switch (this.side) {
            case 3:
                g.drawLine(x + width - 2, y, x + width - 2, y + height);
                break;
            case 5:
                g.drawLine(x, y + height - 2, x + width, y + height - 2);
                break;
            case 7:
                g.drawLine(x + 1, y, x + 1, y + height);
                break;
            default:
                g.drawLine(x, y, x + width, y);
        }

        // The second pass uses the opposite shade one pixel further out for right and bottom and
        // one pixel further in for top, which forms the groove.
        if (this.shade == 1) {
            g.setColor(c.getBackground().darker());
        } else {
            g.setColor(c.getBackground().brighter());
        }

        switch (this.side) {
            case 3:
                g.drawLine(x + width - 1, y, x + width - 1, y + height);
                break;
            case 5:
                g.drawLine(x, y + height - 1, x + width, y + height - 1);
                break;
            case 7:
                g.drawLine(x + 1, y, x + 1, y + height);
                break;
            default:
                g.drawLine(x, y + 1, x + width, y + 1);
        }

    }
}
