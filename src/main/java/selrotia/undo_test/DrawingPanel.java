/*
 * Paints one 50 by 50 outlined square for each Point in the shared list, which other classes
 * change.
 */
package selrotia.undo_test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

class DrawingPanel extends JPanel {
    Vector points;
    protected int squareWidth = 50;
    protected int squareHeight = 50;

    public DrawingPanel(Vector points) {
        this.points = points;

        setOpaque(true);
        setBackground(Color.WHITE);
    }

    @Override
    public void paintComponent(Graphics g) {
        // Clears to the white background first, so removed squares disappear on repaint.
        super.paintComponent(g);

        g.setColor(Color.black);

        Enumeration enumeration = points.elements();
        while (enumeration.hasMoreElements())
            {
                Point point = (Point)enumeration.nextElement();
                // Each point is the top-left corner; a press at (10, 20) outlines the square from
                // (10, 20) to (60, 70).
                g.drawRect(point.x, point.y, squareWidth, squareHeight);
            }
    }
}
