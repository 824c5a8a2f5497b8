package app.util;

import java.awt.Point;

/**
 * A cell position (x, y) that can serve as a map key.
 */
public class Point2 extends Point {

    public Point2(int x, int y) {
        super(x, y);
    }

}
