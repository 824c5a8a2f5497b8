/*
 * Paints solid strips of a chosen thickness along the sides selected in a side bit mask, and
 * finishes each corner as either a quarter circle or a square according to a corner bit mask.
 * Insets reserve the thickness only on the selected sides. Colours left null are taken from the
 * component on the first paint and then kept for later paints. Painting does the sides first, then
 * the four corner cells, each cleared to the background colour before its foreground shape is
 * drawn.
 */
package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class CornerBorder implements Border, BorderConstants {
    private Color foreground;
    private Color background;
    private int thickness;
    private int cornerFlags;
    private int sideFlags;

    public CornerBorder() {
        // Red foreground, thickness 7, all sides and all corners; the null background is later
        // filled from the component's background.
        this(Color.RED, (Color) null, 7, DEFAULT_FLAGS, DEFAULT_SIZE);
    }

    public CornerBorder(int thickness) {
        this(Color.RED, (Color) null, thickness, DEFAULT_FLAGS, DEFAULT_SIZE);
    }

    public CornerBorder(Color color, int thickness) {
        // Foreground and background are the same colour here, so the cleared corner cell and the
        // arc drawn over it blend into one square.
        this(color, color, thickness, DEFAULT_FLAGS, DEFAULT_SIZE);
    }

    public CornerBorder(Color foreground, Color background, int thickness, int cornerFlags, int sideFlags) {
        this.foreground = foreground;
        this.background = background;
        this.thickness = thickness;
        this.cornerFlags = cornerFlags;
        this.sideFlags = sideFlags;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public Insets getBorderInsets(Component c) {
        // Each side contributes the thickness only if its bit is set; e.g. sideFlags 6 (TOP_SIDE |
        // BOTTOM_SIDE) with thickness 7 gives insets 7, 0, 7, 0.
        boolean top = (this.sideFlags & TOP_SIDE) == TOP_SIDE;
        boolean bottom = (this.sideFlags & BOTTOM_SIDE) == BOTTOM_SIDE;
        boolean right = (this.sideFlags & RIGHT_SIDE) == RIGHT_SIDE;
        boolean left = (this.sideFlags & LEFT_SIDE) == LEFT_SIDE;
        return new Insets(top ? this.thickness : 0, left ? this.thickness : 0, bottom ? this.thickness : 0, right ? this.thickness : 0);
    }

    /**
     * Stores the component's foreground on the first call, so a later change to that colour, or
     * painting a different component, does not alter it.
     */
    public Color getForeground(Component c) {
        if (this.foreground == null) {
            this.foreground = c.getForeground();
        }

        return this.foreground;
    }

    public Color getBackground(Component c) {
        if (this.background == null) {
            this.background = c.getBackground();
        }

        return this.background;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int t = this.thickness;
        int d = this.thickness * 2;
        boolean top = (this.sideFlags & TOP_SIDE) == TOP_SIDE;
        boolean bottom = (this.sideFlags & BOTTOM_SIDE) == BOTTOM_SIDE;
        boolean right = (this.sideFlags & RIGHT_SIDE) == RIGHT_SIDE;
        boolean left = (this.sideFlags & LEFT_SIDE) == LEFT_SIDE;
        boolean tl = (this.cornerFlags & TOP_LEFT_CORNER) == TOP_LEFT_CORNER;
        boolean tr = (this.cornerFlags & TOP_RIGHT_CORNER) == TOP_RIGHT_CORNER;
        boolean bl = (this.cornerFlags & BOTTOM_LEFT_CORNER) == BOTTOM_LEFT_CORNER;
        boolean br = (this.cornerFlags & BOTTOM_RIGHT_CORNER) == BOTTOM_RIGHT_CORNER;
        g.setColor(this.getForeground(c));
        // Side strips start and stop t inside the ends, leaving the t-by-t corner cells to the
        // corner steps below; e.g. t 7 and width 100 gives a top strip from x+7 spanning 86
        // pixels.
        if (top) {
            g.fillRect(x + t, y, width - t * 2, t);
        }

        if (bottom) {
            g.fillRect(x + t, y + height - t, width - t * 2, t);
        }

        if (right) {
            g.fillRect(x + width - t, y + t, t, height - t * 2);
        }

        if (left) {
            g.fillRect(x, y + t, t, height - t * 2);
        }

        // A corner is drawn whenever either adjacent side is on, even if its own corner bit is
        // off; clearing the cell to background first is what shows that colour outside the arc.
        if (top || left) {
            g.setColor(this.getBackground(c));
            g.fillRect(x, y, t, t);
            g.setColor(this.getForeground(c));
            if (tl) {
                // A 2t-by-2t box with a 90-degree sweep from 90 is the upper-left quarter of a
                // circle of radius t centred at (x+t, y+t), filling exactly the corner cell with a
                // rounded outer edge.
                g.fillArc(x, y, d, d, 90, 90);
            } else {
                g.fillRect(x, y, t, t);
            }
        }

        if (top || right) {
            g.setColor(this.getBackground(c));
            g.fillRect(x + width - t, y, t, t);
            g.setColor(this.getForeground(c));
            if (tr) {
                // The same quarter circle mirrored: its box ends at the right edge and the sweep
                // from 0 to 90 covers the upper-right quadrant.
                g.fillArc(x + width - d, y, d, d, 0, 90);
            } else {
                g.fillRect(x + width - t, y, t, t);
            }
        }

        if (bottom || left) {
            g.setColor(this.getBackground(c));
            g.fillRect(x, y + height - t, t, t);
            g.setColor(this.getForeground(c));
            if (bl) {
                g.fillArc(x, y + height - d, d, d, 180, 90);
            } else {
                g.fillRect(x, y + height - t, t, t);
            }
        }

        if (bottom || right) {
            g.setColor(this.getBackground(c));
            g.fillRect(x + width - t, y + height - t, t, t);
            g.setColor(this.getForeground(c));
            if (br) {
                // Sweeps starting at 180 and 270 pick the lower-left and lower-right quadrants,
                // with boxes anchored at the bottom edge.
                g.fillArc(x + width - d, y + height - d, d, d, 270, 90);
            } else {
                g.fillRect(x + width - t, y + height - t, t, t);
            }
        }
    }
}
