package app.util;

import java.util.HashMap;

/**
 * Weiterreichung von Ereignissen
 */
public class ObservableNotifier {
    //Da Observable.setChanged() nicht öffentlich ist, wird auf eine eigene Unterklasse delegiert.
    private ChangeNotifier observable;

    /**
     * Konstruktor.
     */
    public ObservableNotifier() {
        // The delegate gets this object as owner, which lets setChanged be reached through it.
        observable = new ChangeNotifier(this);
    }

    /**
     * Benachrichtigt die Observer mit einer Map
     *
     * @param forward Weiterzureichendes Objekt<br>
     *                erlaubt <code>null</code>
     */
    public void notifyWithMap(java.util.Map forward) {
        // The map is forwarded as a plain Object, the same as in notifyWith.
        observable.notifyChanged(forward);
    }

    /**
     * Benachrichtigt die Observer mit einem Objekt
     *
     * @param forward Weiterzureichendes Objekt<br>
     *                erlaubt <code>null</code>
     */
    public void notifyWith(Object forward) {
        observable.notifyChanged(forward);
    }

    /**
     * Registriert einen Observer<br>
     * <code>null</code> wird ignoriert (ohne Fehler).
     *
     * @param observer Observer
     */
    public void addObserver(java.util.Observer observer) {
        if (null != observer) {
            observable.addObserver(observer);
        }
    }

    /**
     * Deregistriert einen Observer.<br>
     * <code>null</code> wird ignoriert (ohne Fehler).
     *
     * @param observer Observer
     */
    public void removeObserver(java.util.Observer observer) {
        if (null != observer) {
            observable.deleteObserver(observer);
        }
    }

    /**
     * alle Observer löschen
     */
    public void clearObservers() {
        observable.deleteObservers();
    }

    /**
     * Erzeugt eine HashMap mit zwei Keys: Absender (SRC) und String (STR0).
     *
     * @param source Quellobjekt
     * @param sCo0   String mit Inhalt
     * @return HashMap
     */
    public static java.util.Map createMessage(Object source, String sCo0) {
        // The keys must match those read by getSource and getMessage, and likewise those used in
        // ValueMap.
        java.util.Map return_ = new HashMap(2);
        return_.put("SRC", source);
        return_.put("STR0", sCo0);
        return return_;
    }

    /**
     * Absender aus der mit createMessage erzeugten Map<br>
     * ist die Map <code>null</code>, <code>null</code><br>
     * ist kein Sender vorgehalten, <code>null</code>
     *
     * @param map HashMap
     * @return Sender
     */
    public static Object getSource(java.util.Map map) {
        Object return_ = null;
        if (null != map) {
            Object owner = map.get("SRC");
            if (null != owner) {
                return_ = owner;
            }
        }
        return return_;
    }

    /**
     * String aus der mit createMessage erzeugten Map<br>
     * ist die Map <code>null</code>, <code>null</code><br>
     * ist keine Message vorgehalten, <code>null</code>
     *
     * @param map HashMap
     * @return String In String konvertierte Message
     */
    public static String getMessage(java.util.Map map) {
        String return_ = null;
        if (null != map) {
            Object msg = map.get("STR0");
            if (null != msg) {
                return_ = msg.toString();
            }
        }
        return return_;
    }

    /**
     * Liefert das Objekt als Map, sonst eine leere HashMap
     */
    public static java.util.Map asMap(Object u0) {
        java.util.Map return_ = null;
        // The cast is not checked, and a non-map (or null) gives a fresh empty map.
        if (u0 instanceof java.util.Map) {
            return_ = (java.util.Map) u0;
        }
        if (null == return_) {
            return_ = new HashMap(0);
        }
        return return_;

    }

}
