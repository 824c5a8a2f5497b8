/*
 * Paints a 16 by 16 pixel toolbar icon holding a filled black dot.
 */
package selrotia.diag.node;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Das Symbol der Hilfspunkt Node (Point_Node) in der Werkzeugleiste: ein gefuellter Punkt.
 */
public class Point_Node_Icon implements Icon
{
    private static final int SIZE = 16;

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Works on a copy of the Graphics, so the antialiasing hint and colour do not stay on the
        // caller's context. dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.BLACK);
        // A diameter of 8 at an offset of 4 centres the dot.
        g2.fillOval(x + SIZE / 4, y + SIZE / 4, SIZE / 2, SIZE / 2);
        g2.dispose();
    }

    @Override
    public int getIconWidth() { return SIZE; }

    @Override
    public int getIconHeight() { return SIZE; }
}
