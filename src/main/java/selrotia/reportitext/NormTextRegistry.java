package selrotia.reportitext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

import app.util.BooleanUtil;
import app.util.ScriptEvaluator;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

/**
 * 1) Haelt eine Liste der Namen und der sie definierenden Eigenschaften von
 * Eintraegen fuer den Normtext im PDF-Export, dient 2) der Erstellung des Eintrages
 * fuer das Auswahlfeld, um Normtext hinzuzufuegen und 3) dem Augswerten der
 * Eintraege, d.h. es wird fuer einen gegebenen Knoten entschieden, ob er als
 * Normtext behandelt werden soll und unter welchem Namen er dann aufgeschrieben
 * werden soll.
 */
public class NormTextRegistry implements ProjectChangeListener {

    /** Behalter fuer Parsen der Ausdruecke */
    ScriptEvaluator evaluator = new ScriptEvaluator();

    /** Hier stehen alle Daten zu den Eintraegen */
    private Vector<NormRule> entries;
    /** nur die Namen stehen hier */
    private Vector<String> names;
    /** wird basierend auf Namen ausgesucht */
    private Map<String, NormRule> byName = new HashMap<>();

    /** der gerade aktive Eintrag */
    private NormRule current;

    /**
     * Lazy singleton without synchronisation, so it must only be created from one thread, such as
     * the UI thread.
     */
    private static NormTextRegistry instance;

    static String restrictionLabel = "Einschränkungen bzgl. Normentexte";

    public static NormTextRegistry getInstance() {
        if (instance == null) {
            instance = new NormTextRegistry();
            // Registered once, at creation, so a project change clears the current selection.
            ProjectChangeMgr.Instance().registerProjectChangeListener(instance);
        }
        return instance;
    }

    private NormTextRegistry() {

    }

    /** Alle Eintraege mit ihren Details */
    public Vector<NormRule> getEntries() {
        // Null until load has found at least one text entry.
        return entries;
    }

    /**
     * Die Liste der Namen der Eintraege fuer das Combo-Fenster. Wann immer
     * moeglich, sollte aber eher getEntries() verwendet werden, mit deren Hilfe
     * die Eintragsdetails verfuegbar werden.
     */
    public Vector<String> getNames() {
        return names;
    }

    /** Der Eintrag, auf den die Auswertungsroutinen gerade zugreifen */
    public NormRule getCurrent() {
        return current;
    }

    /**
     * Waehlt einen bestimmten Eintrag aus. Durch Angabe des leeren Namens wird
     * dies aufgehoben.
     * 
     * @param name
     */
    public NormRule select(String name) {
        // An unknown or empty name makes current null, which matches makes accept every element.
        current = byName.get(name);
        return current;
    }

    Vector<NormRule> load() {
        // Old state is dropped first, so a project with no text entries leaves entries and names
        // null, not empty.
        byName.clear();
        entries = null;
        names = null;

        SelroTiaProps props = SelroTiaProps.Instance();
        TsProperties prjProps = props.getProjectProps();
        TsProperties textProps = prjProps.getSubset("REPORT_PROZESS_GRAPH_NORM_OPTION1.CBB_TEXT.", false, false);
        TsProperties paraProps = prjProps.getSubset("REPORT_PROZESS_GRAPH_NORM_OPTION1.PARA.", false, false);
        TsProperties exprProps = prjProps.getSubset("REPORT_PROZESS_GRAPH_NORM_OPTION1.EXPR.", false, false);
        SortedMap smTexts = textProps.integerKeyMap();
        int nTexts = smTexts != null ? smTexts.size() : 0;
        if (nTexts < 1) {
            return entries;
        }

        entries = new Vector<>();
        names = new Vector<>();
        // The keys come sorted by index, so the order of entries and names follows the indexed
        // property numbers.
        Set keys = smTexts.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            Integer key = (Integer) it.next();
            String texts = (String) smTexts.get(key);
            // A missing parameter or expression for an index becomes an empty string.
            String paraS = paraProps.getProperty(key, "");
            String exprS = exprProps.getProperty(key, "");
            NormRule rule = new NormRule();
            rule.name = texts;
            rule.param = paraS;
            rule.expression = exprS;
            entries.add(rule);
            names.add(texts);
            // Duplicate names keep both entries in the lists, but byName maps the name to the last
            // one only.
            byName.put(texts, rule);
        }

        return entries;
    }

    /**
     * Hilfsfunktion, testet festen Ausdruck des selektierten Eintrages gegen ein
     * Objekt.
     */
    boolean matches(String ele) {
        boolean bRet = true; // = no filter, taken by default
        if (current == null) { // no entry
            return bRet;
        }

        String expS = current.expression;
        // An empty expression means no filter; a null element is then tested as an empty string.
        if (expS == null || expS.length() < 1) {
            return bRet;
        } else if (ele == null) {

            ele = ("");
        }
        // A result that cannot be read as a boolean counts as false, so the element is excluded.
        return BooleanUtil.booleanValue(
                evaluator.evalWithObjectParam(expS, // String scriptText,
                        (Object) ele), // Object paramValue,
                false);

    }

    /**
     * Hilfsfunktion, der zurückliefert, welcher Parameter zu den gewaehlten
     * Eigenschaften gehört.
     */
    String getCurrentParam() {
        String sParam = null;
        if (current == null) {
            return sParam;
        }
        sParam = current.param;
        return sParam;
    }

    /**
     * Sag ob es Normtextkonfiguration gibt
     */
    boolean hasCbbText() {
        SelroTiaProps zep = SelroTiaProps.Instance();
        // Only index 0 is checked, so entries that start at a higher index report no
        // configuration.
        String value = zep.getString("PROJECTPROPS", "REPORT_PROZESS_GRAPH_NORM_OPTION1.CBB_TEXT.0", "");
        if (value != null && value.length() >= 1) {
            return true;
        }
        return false;
    }

    @Override
    public void projectChanged() {
        // Only the selection is cleared; entries stay from the old project until load is called
        // again.
        current = null;
    }

}
