package ts.tables.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Tree handle of an expanded node: a small box with a minus sign.
 */
public class ExpandedTreeIcon implements Icon {

    /** Width and height of the icon */
    protected static final int SIZE = 9;

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color old = g.getColor();
        g.setColor(Color.white);
        g.fillRect(x, y, SIZE - 1, SIZE - 1);
        g.setColor(Color.gray);
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
        g.setColor(Color.black);
        // horizontal bar of the sign
        g.drawLine(x + 2, y + SIZE / 2, x + SIZE - 3, y + SIZE / 2);
        paintSign(g, x, y);
        g.setColor(old);
    }

    /**
     * Paints what the sign adds to the horizontal bar; nothing for the minus sign.
     */
    protected void paintSign(Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
