/*
 * Searches a list of AttributeComponents groups for a control or nested group by key, skipping
 * null entries, and returns the first hit in list order. A null list or no match gives null, or
 * false for flags. Two further methods hand one map to every group, or merge every group's values
 * into one map. Each non-null element is cast to AttributeComponents, so the list must hold only
 * such groups.
 */
package selrotia.reportitext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import ts.gui.attribcomp2.AttributeComponents;

public final class ComponentLookup {
    /**
     * Sucht in der Liste der ac's einen Textfeld-Component nach
     */
    public static JTextComponent findTextField(List acs, String key) {
        // Each find method walks the list in order and stops at the first non-null result, so when
        // two groups know the same key the earlier entry shadows the later one.
        JTextComponent tf = null;
        if (acs == null) {
            return tf;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            tf = ac.findTextField(key);
            if (tf != null) {
                return tf;
            }
        }
        // Reached only when no group matched, so the variable holds the last null result.
        return tf;
    }

    /**
     * Sucht in der Liste der ac's einen ComboBox-Component nach
     */
    public static JComboBox findComboBox(List acs, String key) {
        JComboBox cb = null;
        if (acs == null) {
            return cb;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            cb = ac.findComboBox(key);
            if (cb != null) {
                return cb;
            }
        }
        return cb;
    }

    /**
     * Sucht in der Liste der ac's einen Button bz. CheckBox-Component nach
     */
    public static AbstractButton findButton(List acs, String key) {
        AbstractButton btn = null;
        if (acs == null) {
            return btn;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            btn = ac.findButton(key);
            if (btn != null) {
                return btn;
            }
        }
        return btn;
    }

    /**
     * Sucht in der Liste der ac's einen Component nach
     */
    public static JComponent findComponent(List acs, String key) {
        JComponent comp = null;
        if (acs == null) {
            return comp;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            // Whatever findComponent returns is cast to JComponent, so a matching control of
            // another Component type raises ClassCastException here.
            comp = (JComponent) ac.findComponent(key);
            if (comp != null) {
                return comp;
            }
        }
        return comp;
    }

    /**
     * Sucht in der Liste der ac's eine untergeordnete Attributgruppe nach
     */
    public static AttributeComponents findAttribComp(List acs, String key) {
        AttributeComponents acs1 = null;
        if (acs == null) {
            return acs1;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            acs1 = ac.findAttribComp(key);
            if (acs1 != null) {
                return acs1;
            }
        }
        return acs1;
    }

    /**
     * Sammelt die Werte aus jeder ac ein
     */
    public static Map collectValues(ArrayList acs, boolean fromComboAsString, boolean filterPrefixes) {
        // Stays null when the list is null or empty, or when no group returns a map, so callers
        // must check for null.
        Map ret = null;
        if (acs == null) {
            return ret;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            Map map = ac.getValues(fromComboAsString, filterPrefixes);
            if (map != null) {
                if (ret == null) {
                    // The map returned by the first group becomes the result object, and later
                    // maps are merged into it, so a later group wins on equal keys: {A=1} followed
                    // by {A=2, B=3} gives {A=2, B=3}.
                    ret = map;
                } else {
                    ret.putAll(map);
                }
            }
        }
        return ret;
    }

    /**
     * Weist jeder ac die Werte zu
     */
    public static void applyValues(ArrayList acs, Map map) {
        if (acs == null) {
            return;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            // The same map is passed, unchanged, to every non-null group in list order.
            ac.setValues(map);
        }
        return;
    }

    /**
     * Sucht in der Liste der ac's einen Flag
     */
    public static boolean checkFlag(List acs, String key) {
        boolean ret = false;
        if (acs == null) {
            return ret;
        }
        int iSize = acs.size();
        for (int i = 0; i < iSize; i++) {
            AttributeComponents ac = (AttributeComponents) acs.get(i);
            if (ac == null) {
                continue;
            }
            // True as soon as any group reports the flag; false only when none does.
            ret = ac.isFlagSet(key);
            if (ret) {
                return ret;
            }
        }
        return ret;
    }
}
