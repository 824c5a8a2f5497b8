package app.util;

import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Helper class related to java.util.Locale
 *
 */
public class LocaleUtil {

    /**
     * sets the default Locale from the LANG property (${language}_${COUNTRY},
     * separated by '_') and from the "-lang" command line argument.
     * An empty user.language property selects Locale.GERMANY.
     */
    public static void setDefault(final String[] args, Properties props) {
        if (props != null) {
            // - PART USING "-DLANG"
            String lang = props.getProperty("LANG", "");

            if (lang != null) {
                lang = lang.trim();
            }
            if ((lang != null) && !"".equals(lang)) {
                System.out.println("set Locale to: -DLANG=" + lang);
                applyLocale(lang);
            }

            // - PART USING "-Duser.language"
            lang = props.getProperty("user.language", null);
            if (lang != null) {
                lang = lang.trim();
            }
            // Only an empty user.language selects Locale.GERMANY. This runs after LANG, so it
            // overrides it.
            if ((lang != null) && "".equals(lang)) {
                System.out.println("set Locale to: user.language= -> de");
                Locale.setDefault(Locale.GERMANY);
            }
        } // if props != null

        final int size = (args == null ? 0 : args.length);

        // The -lang argument is processed last, so it wins over both properties. Each "-lang"
        // occurrence applies in turn, and the last one stays in effect.
        try {

            for (int i = 0; i < size; i++) {
                // The check i + 1 < size keeps a trailing "-lang" with no value from reading past
                // the array.
                if ("-lang".equalsIgnoreCase(args[i]) && (i + 1 < size)) {
                    String loc = args[i + 1];

                    if (loc != null) {
                        loc = loc.trim();
                    }

                    // Values shorter than 2 characters are ignored.
                    if (((loc != null) && (loc.length() > 1))) {
                        System.out.println("set Locale to: -lang=" + loc);
                        applyLocale(loc);
                    }
                }
            } // for
        } catch (Exception xAll) {
            System.out.println("ERR_75728678788_setting_custom_language_failed.");
        }

    }

    private static void applyLocale(String loc) {
        String lang = loc;
        String country = "";

        String[] parts = loc.split("_");
        int cnt = (parts == null ? 0 : parts.length);

        // "en_US" gives language "en" and country "US". Parts after the second are dropped, and a
        // value with no "_" is used whole as the language.
        if (cnt > 1) {
            lang = parts[0];
            country = parts[1];

            System.out.println("set Locale to: lang=" + lang + ", county=" + country);
        }

        // this sets the default
        Locale.setDefault(new Locale(lang, country));
    }

    /**
     * Parse the locale out of the given string. This only accepts a subset of the acceptable
     * Locale strings as defined in the Locale documentation. The following syntax is accepted:
     * &lt;language&gt;_&lt;ISO-3166-country-code&gt;_&lt;platform&gt;
     * 
     * @throws NullPointerException
     *             if null is passed in as the locale
     */
    public static Locale parseLocale(String localeStr) {
        String[] parts = splitLocaleParts(localeStr);
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * Splits a given Locale into its Components language, country and Variant. 
     * All three components may be absent. Missing parts are returned as empty String.
     * 
     * @param locale a String identifying the locale
     *            &lt;language&gt;_&lt;ISO-3166-country-code&gt;_&lt;platform&gt;
     * @return String[] containing language, country and localePlatform
     */
    private static String[] splitLocaleParts(String locale) {
        final StringTokenizer st = new StringTokenizer(locale, "_");

        String[] result = new String[] { "", "", "" };

        int count = 0;
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            // More than three "_" parts overflow the 3-slot array and throw
            // ArrayIndexOutOfBoundsException. Repeated "_" are collapsed by StringTokenizer, so
            // "de__X" fills country with "X".
            result[count++] = str;
        }

        return result;
    }

    /**
     * @return "en" if the given locale (or the default Locale) is English, otherwise ""
     */
    public static String englishCodeOrEmpty(Locale locale) {
        String engCode = ""; // considered as NULL-Value
        
        Locale defLoc = (locale != null ? locale : Locale.getDefault());
        
        // The language is compared with "en" through StringUtil.equals with true as the last
        // argument.
        if (defLoc != null && StringUtil.equals(defLoc.getLanguage(), "en", true)) {
            engCode = "en";
        }
        
        return engCode;
    }

    /**
     * Gets the trimmed lower-case language of the given locale (or the default Locale)
     * @return the language, or dfltValue if it is missing or empty
     */
    public static String languageOrDefault(Locale defaultLocale, String dfltValue) {
        String language = dfltValue;
        Locale ds = (defaultLocale != null ? defaultLocale : Locale.getDefault());
        // Locale.getLanguage returns "" rather than null when no language is set, so in that case
        // dfltValue is returned.
        String lang = ds.getLanguage();
        if (lang != null) {
            lang = lang.trim().toLowerCase();
            if (lang.length() > 0) {
                language = lang;
            }
        }

        return language;
    }

}
