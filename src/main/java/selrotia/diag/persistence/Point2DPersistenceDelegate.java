/*
 * Encodes a Point2D by writing, after the default initialization, a single setLocation(x, y)
 * statement, so decoding restores the coordinates through that setter.
 */
package selrotia.diag.persistence;

import java.awt.geom.Point2D;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;

public class Point2DPersistenceDelegate extends DefaultPersistenceDelegate {
    @Override
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        super.initialize(type, oldInstance, newInstance, out);
        Point2D pt = (Point2D) oldInstance;
        out.writeStatement(new Statement(oldInstance, "setLocation", new Object[] { pt.getX(), pt.getY() })); 
    }
}
