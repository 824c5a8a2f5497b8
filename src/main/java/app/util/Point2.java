package app.util;

import java.awt.Point;

/**
 * A cell position (x, y) that can serve as a map key. Positions sort in reading order: by row
 * (y), then by column (x).
 */
public class Point2 extends Point implements Comparable<Point2> {

    public Point2(int x, int y) {
        super(x, y);
    }

    @Override
    public int compareTo(Point2 other) {
        if (y != other.y)
            return Integer.compare(y, other.y);
        return Integer.compare(x, other.x);
    }

}
