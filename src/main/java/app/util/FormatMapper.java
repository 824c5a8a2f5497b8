/*
 * Turns a map of values into a map of display strings, using java.text formatters chosen per key
 * or per value class. createClassFormats and createKeyFormats build these formatter maps from
 * TsProperties pattern entries but only return them. A caller must pass them to setClassFormats
 * and setKeyFormats before formatValues can use them. During formatting, a formatter registered
 * for the key wins over one registered for the value's class, and values with neither are rendered
 * with toString.
 */
package app.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Mapping von Formatierern auf Klassentypen und Werte-Keys
 */
public class FormatMapper {
    /**
     * Maps a value's Class to its Format; null is allowed and is treated as empty when formatting.
     */
    private Map classFormats;
    /**
     * Maps a value key string to its Format and is checked before classFormats.
     */
    private Map keyFormats;

    public FormatMapper() {

    }

    public void setClassFormats(Map classFormats) {
        this.classFormats = classFormats;
    }

    public void setKeyFormats(Map keyFormats) {
        this.keyFormats = keyFormats;
    }


    /**
     * Reads the entries FLT, DATE and BOOL from props and ignores other keys and empty patterns,
     * so an empty or null props gives only the Integer and Long defaults.
     */
    public Map createClassFormats(TsProperties props, Locale loc) {
        Map return_ = new HashMap();
        if (null == props) {
            props = new TsProperties();
        }

        if ((null == props || 0 >= props.size()) && false) {
            //DEBUG CODE, deaktiviert
            props = new TsProperties();
            props.setProperty("FLT", "0");
            props.setProperty("DATE", "E, dd. MMM yyyy HH:mm 'KW' w");
            props.setProperty("LDATE", "E, dd. MMM yyyy HH:mm 'KW' w");
            props.setProperty("BOOL", "JA*;NEIN*");
        }

        // Integer and Long always get a plain integer pattern, set before the property loop, and
        // both share this one DecimalFormat instance.
        DecimalFormat defaultNumberFormat = new DecimalFormat("0");//default fuer Integer, Long
        return_.put(Integer.class, defaultNumberFormat);
        return_.put(Long.class, defaultNumberFormat);

        Iterator patKeys = props.keyIterator();
        while (patKeys.hasNext()) {
            String fid = (String) patKeys.next();
            String pat = props.getProperty(fid, null);
            if (null != pat && pat.length() > 0) {
                //Float und Double
                if (StringUtil.equals("FLT", fid, true)) {
                    // The pattern and the fallback format use loc with a fallback to the default
                    // locale.
                    NumberFormat fmt =
                            FormatUtil.createNumberFormat(pat,
                                    (null != loc ? loc : Locale.getDefault()),
                                    NumberFormat.getInstance(null != loc ? loc : Locale.getDefault()));
                    // One NumberFormat instance serves both Double and Float.
                    return_.put(Double.class, fmt);
                    return_.put(Float.class, fmt);
                } else if (StringUtil.equals("DATE", fid, true)) {
                    // The date pattern is registered for java.util.Date, with a MEDIUM date and
                    // time format for the effective locale passed as the default.
                    DateFormat fmt =
                            FormatUtil.createDateFormat(pat,
                                    (null != loc ? loc : Locale.getDefault()),
                                    //Defaultformat
                                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                            DateFormat.MEDIUM,
                                            (null != loc ? loc : Locale.getDefault())));
                    return_.put(Date.class, fmt);
                } else if (StringUtil.equals("BOOL", fid, true)) {
                    String m0 = null;
                    String m1 = null;
                    // Splits the pattern on ';' into two markers, so 'JA*;NEIN*' gives m0 'JA*'
                    // and m1 'NEIN*'; a missing second part leaves m1 null.
                    String s[] = StringUtil.split(pat, ";");
                    int z = null != s ? s.length : 0;
                    if (z > 0) {
                        m0 = s[0];
                    }
                    if (z > 1) {
                        m1 = s[1];
                    }
                    BooleanFormat fmt = new BooleanFormat(m0, m1);
                    return_.put(Boolean.class, fmt);
                }

            }
        }

        return return_;
    }

    /**
     * Builds formatters per value key from entries whose value starts with a type prefix. For
     * example, key 'AUFTRAG.POS' with value 'FLT:000'.'' gives a NumberFormat for the pattern
     * 000'.' under that key. Entries without one of the prefixes FLT:, DATE:, LDATE: or BOOL: are
     * skipped.
     */
    public Map createKeyFormats(TsProperties props, Locale loc) {
        Map return_ = new HashMap();
        if (null == props) {
            props = new TsProperties();
        }
        if ((null == props || 0 >= props.size()) && false) {
            //DEBUG CODE, deaktiviert
            props = new TsProperties();
            props.setProperty("AUFTRAG.ENDE", "DATE:E, dd. MMM yyyy HH:mm 'KW' w");
            props.setProperty("ERSTELLT.DATUM", "DATE:'Erstellt:' dd.MM.yyyy HH:mm");
            props.setProperty("AUFTRAG.POS", "FLT:000'.'");
            props.setProperty("AUFTRAG.LOCK", "BOOL:LOCKED;UNLOCKED");
        }

        Iterator patKeys = props.keyIterator();
        while (patKeys.hasNext()) {
            String fid = (String) patKeys.next();
            String pat = props.getProperty(fid, null);
            if (null != pat && pat.length() > 0) {
                // Removes the prefix before the rest is used as the pattern, and falls back to the
                // default locale when loc is null.
                if (StringUtil.startsWithOptionalCase(pat, "FLT:", true)) {
                    String p = StringUtil.substringFrom(pat, "FLT:".length());
                    Locale lokal = (null != loc ? loc : Locale.getDefault());
                    NumberFormat fmt =
                            FormatUtil.createNumberFormat(p, lokal, NumberFormat.getInstance(lokal));
                    return_.put(fid, fmt);
                } else if (StringUtil.startsWithOptionalCase(pat, "DATE:", true)) {
                    String p = StringUtil.substringFrom(pat, "DATE:".length());
                    Locale lokal = (null != loc ? loc : Locale.getDefault());
                    DateFormat fmt =
                            FormatUtil.createDateFormat(p,
                                    lokal,
                                    //Defaultformat, hier nicht einstellbar
                                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                            DateFormat.MEDIUM,
                                            lokal));
                    return_.put(fid, fmt);
                } else if (StringUtil.startsWithOptionalCase(pat, "LDATE:", true)) {
                    // Handles LDATE: exactly like DATE: here, producing a DateFormat with the same
                    // MEDIUM default.
                    String p = StringUtil.substringFrom(pat, "LDATE:".length());
                    Locale lokal = (null != loc ? loc : Locale.getDefault());
                    DateFormat fmt =
                            FormatUtil.createDateFormat(p,
                                    lokal,
                                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                            DateFormat.MEDIUM,
                                            lokal));
                    return_.put(fid, fmt);
                } else if (StringUtil.startsWithOptionalCase(pat, "BOOL:", true)) {
                    String p = StringUtil.substringFrom(pat, "BOOL:".length());
                    String m0 = null;
                    String m1 = null;
                    // Uses the same marker split as the BOOL class entry, applied to the text
                    // after the prefix, so 'BOOL:LOCKED;UNLOCKED' gives 'LOCKED' and 'UNLOCKED'.
                    String s[] = StringUtil.split(p, ";");
                    int z = null != s ? s.length : 0;
                    if (z > 0) {
                        m0 = s[0];
                    }
                    if (z > 1) {
                        m1 = s[1];
                    }
                    BooleanFormat fmt = new BooleanFormat(m0, m1);
                    return_.put(fid, fmt);
                }
            }
        }
        return return_;
    }

    /**
     * Returns null for a null values map. Otherwise it returns a new map from each key's string
     * form to the formatted text, and entries with a null key or a null value get no entry.
     */
    private Map applyFormats(Map values, Map keyFormats, Map classFormats) {
        Map return_ = null;
        if (null != values) {
            return_ = new HashMap();
        }
        if (null != values) {
            if (null == keyFormats) {
                keyFormats = new HashMap(0);
            }
            if (null == classFormats) {
                classFormats = new HashMap(0);
            }

            Iterator it = values.keySet().iterator();
            while (it.hasNext()) {
                Object valueKey = it.next();
                // Keys are looked up by their toString form, both in values and in keyFormats.
                String valueKeyS = null == valueKey ? null : valueKey.toString();
                if (null != valueKeyS) {
                    Object value = values.get(valueKeyS);
                    if (null != value) {
                        Format f = (Format) keyFormats.get(valueKeyS);
                        if (null == f) {
                            // The class lookup uses the exact runtime class, so a subclass of Date
                            // finds no Date.class entry and falls back to toString.
                            Class vc = value.getClass();
                            f = (Format) classFormats.get(vc);
                        }
                        String vs = null == f ? value.toString() : f.format(value);
                        return_.put(valueKeyS, vs);
                    }
                }
            }
        }
        return return_;
    }

    /**
     * Uses the maps last set through the setters; with neither set, every value is rendered with
     * toString.
     */
    public Map formatValues(Map values) {
        return applyFormats(values, this.keyFormats, this.classFormats);
    }
}
