/*
 * Matches strings against a glob-like pattern with '*' wildcards. parse splits the pattern into
 * start, mask and end parts and records one of the MATCH_ codes. isMatch then dispatches on that
 * code and tests the target with the case-aware StringUtil helpers, so parse must run before
 * isMatch, and its state is shared until the next parse. A pattern without '*' matches as a
 * substring, and three or more stars switch to a regular-expression test on lowercased text.
 */
package app.util;

public class StringComparator {
    private final static boolean DEBUG = false;
    private final static boolean TRACE = false;

    /**
     * parse writes these codes into matchType and isMatch reads them; each block comment describes
     * the constant declared just above it.
     */
    public static final short MATCH_NONE = 0;
    /* kein Muster gesetzt */
    public static final short MATCH_ALL = 1;
    /* Muster ist null oder ein Stern */
    public static final short MATCH_START = 2;
    /* Anfang bekannt: "start*" */
    public static final short MATCH_END = 3;
    /* Ende bekannt: "*end" */
    public static final short MATCH_START_AND_END = 4;
    /* Start und Ende bekannt: "start*end" */
    public static final short MATCH_ANY = 5;
    /* Maske kann ueberall vorkommen */
    public static final short MATCH_EQUALS = 6;
    /* leeres Muster */
    public static final short MATCH_ANY_AND_END = 7;
    /* Muster "*mask*end" */
    public static final short MATCH_START_AND_ANY = 8;
    /* Muster "start*mask*" */
    public static final short MATCH_FULL = 9;
    /* Muster mit Anfang * Mitte * Ende */
    public static final short MATCH_REGEX = 10;
    /* mehr als zwei Sterne, Vergleich als RegEx */

    private short matchType = MATCH_NONE;
    /**
     * negated is recomputed by each parse. negatable starts false, and only when it is true does
     * parse strip a leading '~' and invert every result of isMatch.
     */
    private boolean negated = false;
    private boolean negatable = false;
    /**
     * mask is the part that may occur anywhere, or the escaped regex in MATCH_REGEX; start is the
     * required prefix and end the required suffix. Parts that a pattern lacks stay null.
     */
    private String mask = null;
    private String start = null;
    private String end = null;
    private boolean ignoreCase = false;

    public StringComparator() {
    }

    /**
     * Parses right away; setIgnoreCase may still be called later, because the flag is read at each
     * match.
     */
    public StringComparator(String sCo0) {
        this();
        parse(sCo0);
    }

    /**
     * Vergleich ohne Beachtung der Gross-/Kleinschreibung setzen
     *
     * @param b0
     */
    public void setIgnoreCase(boolean b0) {
        this.ignoreCase = b0;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    /**
     * Muster-String zum Anwenden auf Strings.
     * Bis zu zwei '*' werden als Wildcards zerlegt, bei mehr wird das Muster als RegEx verwendet.
     * Ein fuehrendes '~' negiert das Ergebnis, falls negatable gesetzt ist.
     *
     * @param sCo0 muster
     * @return false, wenn das Muster als RegEx verwendet wird
     */
    public boolean parse(String sCo0) {
        if (DEBUG || TRACE) System.out.println("-----TsStringComparator.parse:" + sCo0);
        // Resets all parts first, so nothing from an earlier pattern survives a new parse.
        mask = null;
        start = null;
        end = null;
        matchType = MATCH_NONE;

        negated = false;

        // A null pattern or a lone '*' matches everything and returns before any '~' is examined.
        if (null == sCo0 || sCo0.equals("*")) {
            if (DEBUG) System.out.println("TsStringComparator.parse: mustermatch!!!");
            matchType = MATCH_ALL;
            return true;
        }

        //negieren
        if (negatable) {
            if (sCo0.startsWith("~")) {
                negated = true;
                sCo0 = sCo0.substring(1);
            }
        }

        //Laenge des Musters
        int s0 = sCo0.length();
        //Position des ersten '*'
        int s1 = sCo0.indexOf('*');
        //Position des zweiten '*'
        int s2 = -1;

        if (s1 > -1) {
            s2 = sCo0.indexOf('*', s1 + 1);
            // A third '*' switches to regex mode, as in 'a*b*c*': the lowercased pattern is passed
            // through RegexUtil.escape. This is the only path on which parse returns false.
            if (s2 > -1 && sCo0.indexOf('*', s2 + 1) > -1) {
                //in regexp umwandeln
                mask = RegexUtil.escape(sCo0.toLowerCase());
                if (DEBUG || TRACE) System.out.println("-----TsStringComparator.parse: =>MatchType=RegEx, globToRE:" + mask);
                matchType = MATCH_REGEX;

                System.out.println("StringComparator: Mehr als 2 * ! found: globToRE: " + mask);

                return false;
            }
        }
        if (s1 < 0) {
            // Without a '*', an empty pattern requires an empty target, while any other text
            // matches wherever it occurs, so 'abc' matches 'xabcx'.
            if (0 == sCo0.length()) {
                mask = sCo0;
                if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[EQUALS falls Laenge 0] -> \"" + mask + "\"");
                matchType = MATCH_EQUALS;
            } else {
                mask = sCo0;
                if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[ALL] -> \"" + mask + "\"");
                matchType = MATCH_ANY;
            }
            return true;
        }
                //hier: startet mit Stern
                else if (s1 == 0) {
                    //nur ein Stern am Anfang
                    if (s2 < 0) {
                        // A pattern with a single leading star, such as '*end', keeps only a
                        // required suffix.
                        end = sCo0.substring(1);
                        if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[StartNurEnde] -> \"" + end + "\" =>Len=" + s0);
                        matchType = MATCH_END;
                        return true;
                    } else {
                        // With a leading star and a second one, the text between them is the mask;
                        // '*mid*' stops there as MATCH_ANY, while '*mid*end' also keeps 'end' as a
                        // suffix.
                        mask = sCo0.substring(1, s2);
                        if (s2 + 1 == s0) {

                            if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[ALL] -> \"" + mask + "\"");
                            matchType = MATCH_ANY;
                            return true;
                        } else {
                            end = sCo0.substring(s2 + 1);

                            if (DEBUG || TRACE)
                                System.out.println("---TsStringComparator.isMatch[ALL] -> \"" + mask + "\" , ends bei Start -> \"" + end + "\"");

                            matchType = MATCH_ANY_AND_END;
                            return true;
                        }

                    }
                }
                //hier: 0 < s1
                else {
                    // Text before the first star is the required prefix: 'ab*' gives MATCH_START,
                    // 'ab*yz' gives MATCH_START_AND_END, 'ab*m*' gives MATCH_START_AND_ANY and
                    // 'ab*m*yz' gives MATCH_FULL.
                    start = sCo0.substring(0, s1);
                    if (s2 > -1) {
                        if (s2 + 1 == s0) {
                            mask = sCo0.substring(s1 + 1, s2);
                            if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[match - Anfang und irgendwann der Maske] -> \"" + mask + "\"");

                            matchType = MATCH_START_AND_ANY;

                            return true;
                        } else {
                            mask = sCo0.substring(s1 + 1, s2);
                            end = sCo0.substring(s2 + 1);

                            if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[normale Maske mit 2 Sternen] -> \"" + mask + "\" und Ende -> \"" + end + "\"");

                            matchType = MATCH_FULL;

                            return true;
                        }

                    } else {
                        //OHNE s2
                        if (s1 == sCo0.length() - 1) {
                            if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[LINKE - 1Stern] Start -> \"" + start + "\"");

                            matchType = MATCH_START;
                        } else {
                            end = sCo0.substring(s1 + 1);
                            if (DEBUG || TRACE) System.out.println("---TsStringComparator.isMatch[StartUndEnd] Start -> \"" + start + "\" und Ende -> \"" + end + "\"");
                            matchType = MATCH_START_AND_END;
                        }
                        return true;
                    }
                }
    }

    /**
     * Dumps the parsed state to standard output; isMatch calls it only when DEBUG is true.
     */
    private void printMatch(String target) {

        System.out.print("-----TsStringComparator.isMatch Mask=" + mask + ", MatchType=" + matchType + " =>");
        switch (matchType) {
            case MATCH_NONE:
                System.out.println("MatchNone");
                break;
            case MATCH_ALL:
                System.out.println("MatchAll");
                break;
            case MATCH_START:
                System.out.println("MatchStart");
                break;
            case MATCH_END:
                System.out.println("MatchEnd");
                break;
            case MATCH_START_AND_END:
                System.out.println("MatchStartAndEnd");
                break;
            case MATCH_ANY:
                System.out.println("MatchAny");
                break;
            case MATCH_EQUALS:
                System.out.println("MatchEquals");
                break;
            case MATCH_ANY_AND_END:
                System.out.println("MatchAnyAndEnd");
                break;
            case MATCH_START_AND_ANY:
                System.out.println("MatchStartAndAny");
                break;
            case MATCH_FULL:
                System.out.println("MatchFull");
                break;
            default:
                System.out.println("Match??????");
                break;
        }
        System.out.println("TsStringComparator: pattern=" + target);
        System.out.println("TsStringComparator: Mask=" + mask);
        System.out.println("TsStringComparator: Start=" + start);
        System.out.println("TsStringComparator: End=" + end);
    }

    /**
     * Prueft den String gegen das zuvor mit parse gesetzte Muster.
     *
     * @param target zu pruefender String
     * @return boolean
     */
    public boolean isMatch(String target) {
        if (DEBUG) printMatch(target);

        // Each branch returns true on a match and false otherwise, and both results are inverted
        // when negated is set. MATCH_NONE, the state before any parse, matches everything, while
        // codes without their own case fall to default, which never matches unless negated.
        switch (matchType) {
            case MATCH_NONE: {
                return negated ? false : true;
            }

            default: {
                return negated ? true : false;
            }

            case MATCH_EQUALS: {
                if (matchesEquals(target, mask)) return negated ? false : true;
                return negated ? true : false;
            }

            case MATCH_ALL: {
                return negated ? false : true;
            }

            case MATCH_START: {
                if (matchesStart(target, start)) return negated ? false : true;
                return negated ? true : false;
            }
            case MATCH_END: {
                if (matchesEnd(target, end)) return negated ? false : true;
                return negated ? true : false;
            }
            case MATCH_START_AND_END: {
                if (matchesStart(target, start))
                    if (matchesEnd(target, end)) return negated ? false : true;
                return negated ? true : false;
            }
            case MATCH_ANY: {
                if (0 <= indexOfMask(target, mask)) return negated ? false : true;
                return negated ? true : false;
            }
            case MATCH_ANY_AND_END: {
                // Cuts off the suffix before the mask search, so mask and end cannot share
                // characters: '*b*bc' against 'abc' finds 'bc' at the end, leaves 'a' and fails.
                if (matchesEnd(target, end))
                    if (0 <= indexOfMask(target.substring(0, target.length() - end.length()), mask)) return negated ? false : true;
                return negated ? true : false;
            }
            case MATCH_START_AND_ANY: {
                // Likewise removes the prefix before the mask is searched in the rest.
                if (matchesStart(target, start))
                    if (0 <= indexOfMask(target.substring(start.length()), mask)) return negated ? false : true;
                return negated ? true : false;
            }
            case MATCH_FULL: {
                // Cuts away the prefix and then the suffix, and searches the mask in what remains,
                // so 'a*x*z' matches 'axz' (remainder 'x') but not 'az' (remainder empty).
                if (matchesStart(target, start)) {
                    String tmp = target.substring(start.length());
                    if (matchesEnd(tmp, end)) {
                        tmp = tmp.substring(0, tmp.length() - end.length());
                        if (0 <= indexOfMask(tmp, mask)) return negated ? false : true;
                    }
                }
                return negated ? true : false;
            }
            case MATCH_REGEX: {
                // Regex mode ignores ignoreCase: a null target becomes empty, the target is
                // lowercased, and String.matches must match the whole string against mask.
                if (null == target) {
                    target = "";
                }
                if (target.toLowerCase().matches(mask)) return negated ? false : true;
                return negated ? true : false;
            }
        }

    }

    /**
     * am Anfang von tt
     * die Anfangszeichen entsprechen dem Muster bezueglich case-sensitive
     *
     * @param tt
     * @param xx
     * @return boolean
     */
    private boolean matchesStart(String tt, String xx) {
        // The helpers take a case-sensitivity switch, so this passes the inverse of ignoreCase.
        return StringUtil.startsWithOptionalCase(tt, xx, !isIgnoreCase());
    }

    /**
     * am Ende von tt
     * die Endezeichen entsprechen dem Muster bezueglich case-sensitive
     *
     * @param tt
     * @param xx
     * @return boolean
     */
    private boolean matchesEnd(String tt, String xx) {
        return StringUtil.endsWithOptionalCase(tt, xx, !isIgnoreCase());
    }

    /**
     * Position von yy irgendwo in xx
     *
     * @param xx
     * @param yy
     * @return int
     */
    private int indexOfMask(String xx, String yy) {
        return StringUtil.indexOfWithCase(xx, yy, !isIgnoreCase());
    }

    /**
     * Gleichheit von xx und yy bezueglich case-sensitive
     *
     * @param xx
     * @param yy
     * @return boolean
     */
    private boolean matchesEquals(String xx, String yy) {
        return StringUtil.equals(xx, yy, !isIgnoreCase());
    }


    /**
     * Returns the searched middle part, the escaped regex in regex mode, or null for patterns with
     * no middle part, such as 'ab*'.
     */
    public String getMask() {
        return mask;
    }
}
