/*
 * Finds service implementations in two ways. loadPlugin asks java.util.ServiceLoader and takes the
 * first provider, falling back to a supplied default. loadFromMetaInfServices reads a services
 * file itself and instantiates the last class name listed. Both report progress on standard output
 * and return Object.
 */
package app.util;

import java.util.Iterator;
import java.util.Vector;

/**
 * Laden von Plugins über ServiceLoader bzw. META-INF/services
 */
public class PluginLoader {

    /**
     * Liefert die erste über den ServiceLoader gefundene Implementierung des TYPs,
     * sonst die Vorgabe.
     *
     * @param c0      Typ des Services
     * @param return_ Vorgabe
     * @return TYP
     */
    public static <TYP> Object loadPlugin(Class<TYP> c0, TYP return_) {
        System.out.println("TsPluginLoader.loadPlugin lookup for: " + c0);

        java.util.ServiceLoader spl = null;
        if (null != c0) {
            spl = java.util.ServiceLoader.load(c0);
            int z = 0;
            if (null != spl) {
                int ly = 0;
                // The first pass only counts providers that can be instantiated; a Throwable from
                // one element is printed and the loop moves on to the next.
                Iterator it = spl.iterator();
                while (it.hasNext()) {
                    Object p = null;
                    try {
                        Object o = it.next();
                        Class lc = o.getClass();
                        System.out.println(ly + ": Found Plugin: " + lc);
                        ++z;
                        ++ly;
                    } catch (Throwable t) {
                        System.out.println("catched: " + t);
                    }
                }
                if (z > 0) {
                    System.out.println("Plugin: size=" + z);
                }
            }
            Object p = null;
            //Fehler beim Laden werden hier nicht gefangen
            if (null != spl && 0 < z) {
                int ly = 0;
                // Takes a fresh iterator. ServiceLoader caches the providers created in the first
                // pass and returns them first, so the first element here is the first provider
                // found above.
                Iterator it = spl.iterator();
                if (it.hasNext()) {
                    p = it.next();
                    System.out.println("Found: " + p.getClass());
                }
            }

            //Ist kein Plugin gefunden, return_-Plugin übernehmen (sonst null)
            if (null != p) {
                // The unchecked cast replaces the default only when a provider was found; a null
                // c0 skips the lookup and returns the default unchanged.
                return_ = (TYP) p;
            } else {
                Class lc = null != return_ ? return_.getClass() : null;
                System.out.println("Using: " + lc);
            }
        }
        return return_;
    }

    /**
     * Instanz der zuletzt in META-INF/services eingetragenen Klasse
     *
     * @param debugMarker optionales Verzeichnis vor META-INF
     * @param c0          Typ des Services
     * @param debugLevel  Debug-Level
     * @return TYP
     */
    public static <TYP> Object loadFromMetaInfServices(String debugMarker, Class<TYP> c0, int debugLevel) {
        Object return_ = null;
        if (null != c0) {
            String cn = c0.getName();
            // Builds the relative path META-INF/services/ plus the binary class name, for example
            // META-INF/services/app.util.PropertyProvider, optionally placed under the debugMarker
            // directory.
            String met = "META-INF" + "/" + "services" + "/" + cn;
            if (null != debugMarker && 0 < debugMarker.length()) {
                met = debugMarker + "/" + met;
            }
            if (File_Util.Instance().isReadableFile(met)) {
                System.out.println("TsPluginLoader: found: " + met);
                Vector values = IOUtil.Instance().readLinesFromFile(met, null, null, debugLevel);
                int l = null != values ? values.size() : 0;
                String last = null;
                // Skips blank lines and lines starting with '#'; each other trimmed line
                // overwrites last, so the last listed class wins, and the lines 'a.B', '# x',
                // 'c.D' yield 'c.D'.
                for (int i0 = 0; i0 < l; i0++) {
                    String next = (String) values.get(i0);
                    if (null != next) {
                        String t0 = next.trim();
                        if (t0.length() < 1 || t0.startsWith("#")) {
                        } else {
                            last = t0;
                        }
                    }
                }
                if (null != last && 0 < last.length()) {
                    System.out.println("TsPluginLoader.loadFromMetaInfServices: " + last);
                    // The method returns null when the file is not readable, holds no class name,
                    // or the reflective instantiation yields null.
                    Object rp = ReflectUtil.newInstance(last, debugLevel);
                    if (null != rp) {
                        return_ = rp;
                    }
                    System.out.println("loaded: " + last + ": " + (null != return_));
                }
            }
        }
        return return_;
    }
}
