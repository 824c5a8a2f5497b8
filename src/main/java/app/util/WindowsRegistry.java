/*
 * Reads three values from the Windows registry by running reg query commands and taking the text
 * after the value's type name in the output. Each method starts a StreamCollector on the process
 * output before waitFor and joins it afterwards, so the whole output is gathered before it is
 * searched. Every failure yields null, including a missing type name or a platform without the reg
 * command.
 */
package app.util;

public class WindowsRegistry {
    public static final String QUERY_PREFIX = "reg query ";//windows only

    public static final String TYPE_SZ = "REG_SZ";
    public static final String TYPE_DWORD = "REG_DWORD";

    private static final String PERSONAL_FOLDER_KEY = QUERY_PREFIX + "\"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Personal";
    private static final String CPU_MHZ_KEY = QUERY_PREFIX + "\"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\" /v ~MHz";
    private static final String CPU_NAME_KEY = QUERY_PREFIX + "\"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\" /v ProcessorNameString";

    public static String getPersonalFolder() {
        try {
            Process p = Runtime.getRuntime().exec(PERSONAL_FOLDER_KEY);
            StreamCollector collector = new StreamCollector(p.getInputStream());
            collector.start();
            p.waitFor();
            collector.join();
            String out = collector.getOutput();
            // the value follows the type name
            int p1 = out.indexOf(TYPE_SZ);
            if (p1 < 0) {
                return null;
            }
            int p2 = p1 + TYPE_SZ.length();
            // Everything after REG_SZ is kept, trimmed, so the value may contain spaces, e.g. a
            // folder path.
            return out.substring(p2).trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCpuMhz() {
        final String hex = "0x";
        try {
            Process p = Runtime.getRuntime().exec(CPU_MHZ_KEY);
            StreamCollector collector = new StreamCollector(p.getInputStream());
            collector.start();
            p.waitFor();
            collector.join();
            String out = collector.getOutput();
            // the value follows the type name as a hex number
            int p1 = out.indexOf(TYPE_DWORD);
            if (p1 < 0) {
                return null;
            }
            int p2 = p1 + TYPE_DWORD.length();
            String str2 = out.substring(p2).trim();
            // The value is printed as hex with a 0x prefix, which is skipped before parsing base
            // 16: "0xbb7" gives 2999, plus 1 returns "3000". Any text after the number makes
            // parsing fail and the method return null.
            int mhz = Integer.parseInt(str2.substring(hex.length()), 16) + 1;
            return Integer.toString(mhz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCpuName() {
        String out;
        try {
            Process p = Runtime.getRuntime().exec(CPU_NAME_KEY);
            StreamCollector collector = new StreamCollector(p.getInputStream());
            collector.start();
            p.waitFor();
            collector.join();
            out = collector.getOutput();
            // the value follows the type name
            int p1 = out.indexOf(TYPE_SZ);
            if (p1 < 0) {
                return null;
            }
            int p2 = p1 + TYPE_SZ.length();
            // Same parsing as getPersonalFolder, applied to the ProcessorNameString value.
            return out.substring(p2).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
