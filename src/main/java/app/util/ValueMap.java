package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hilfsfunktionen für eine Map mit Absender (SRC) und String (STR0)
 */
public class ValueMap {
    /**
     * Erzeugt die Map mit Absender und String
     *
     * @param src   Quell-Objekt
     * @param sCo0  String
     * @return Map mit SRC und STR0
     */
    public static Map<String, Object> createSourceMap(Object src, String sCo0) {
        Map<String, Object> return_ = new HashMap<String, Object>(2);
        return_.put("SRC", src);
        return_.put("STR0", sCo0);
        return return_;
    }

    /**
     * Absender aus der Map (SRC)
     * ist die Map <code>null</code>, Rückgabe: null
     *
     * @param map HashMap
     * @return Sender
     */
    public static Object getSource(Map<String, Object> map) {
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
     * String aus der Map (STR0)
     * ist die Map <code>null</code>, Rückgabe: null<br>
     * ist keine Message vorgehalten, Rückgabe: null
     *
     * @param map HashMap
     * @return String
     */
    public static String getString0(Map<String, Object> map) {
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
     * Hilfsfunktion, oo muss Map sein<br>
     * Ansonsten: leere HashMap
     *
     * @param oo
     * @return Map
     */
    public static Map<String, Object> asMap(Object oo) {
        Map<String, Object> return_ = null;
        if (oo instanceof Map) {
            return_ = (Map) oo;
        }
        if (null == return_) {
            return_ = new HashMap<String, Object>(0);
        }
        return return_;

    }
}
