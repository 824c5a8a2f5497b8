package ts.tables.treetable;

import java.awt.Graphics;

/**
 * Tree handle of a collapsed node: a small box with a plus sign.
 */
public class CollapsedTreeIcon extends ExpandedTreeIcon {

    /**
     * Adds the vertical bar that turns the minus into a plus sign.
     */
    @Override
    protected void paintSign(Graphics g, int x, int y) {
        g.drawLine(x + SIZE / 2, y + 2, x + SIZE / 2, y + SIZE - 3);
    }
}
