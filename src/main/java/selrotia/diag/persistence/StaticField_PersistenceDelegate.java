package selrotia.diag.persistence;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Schreibt eine Instanz, die in einem oeffentlichen statischen Feld ihrer Klasse steht
 * (z.B. ArrowHead_Style.NONE), als Verweis auf dieses Feld, sodass beim Lesen wieder
 * dieselbe Instanz entsteht.
 */
public class StaticField_PersistenceDelegate extends PersistenceDelegate {
    @Override
    protected Expression instantiate(Object oldInstance, Encoder out) {
        // getFields returns only public fields, including inherited ones.
        Field[] fields = oldInstance.getClass().getFields();
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Compares identity, not equals, so only the very instance held in the field
                // matches.
                if (field.get(null) == oldInstance) {
                    // Written as a call to Field.get(null), so reading returns the same static
                    // instance.
                    return new Expression(oldInstance, field, "get", new Object[] { null });
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // null when no public static field holds the instance.
        return null;
    }
}
