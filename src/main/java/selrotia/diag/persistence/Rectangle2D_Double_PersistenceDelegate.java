/*
 * Encodes a Rectangle2D.Double as one setRect(x, y, width, height) statement. The default property
 * initialization runs only when the version check does not report at least 1.7.0.
 */
package selrotia.diag.persistence;

import java.awt.geom.Rectangle2D;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;

import app.util.JavaVersion;

public class Rectangle2D_Double_PersistenceDelegate extends DefaultPersistenceDelegate {
    /**
     * Caches the version check result; null means it has not been checked yet.
     */
    private static Boolean jdkAtLeast17 = null;

    @Override
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        // The default initialization is only used before JDK 1.7
        if (jdkAtLeast17 == null) {
            jdkAtLeast17 = JavaVersion.isAtLeast("1.7.0");
        }
        // A null result from the check is handled like an older version, so the default
        // initialization still runs.
        if (jdkAtLeast17 == null || !jdkAtLeast17.booleanValue()) {
            super.initialize(type, oldInstance, newInstance, out);
        }

        Rectangle2D rect = (Rectangle2D) oldInstance;
        out.writeStatement(new Statement(oldInstance, "setRect", new Object[] { rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight() }));
    }
}
