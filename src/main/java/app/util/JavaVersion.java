package app.util;

/**
 * Compares the running Java version with a required one.
 */
public final class JavaVersion {

    private JavaVersion() {
    }

    /**
     * True when the running Java is at least the given version, such as "1.6" or "1.7.0". Old
     * style "1.x" numbers count as x, so "1.8" equals "8".
     */
    public static boolean isAtLeast(String version) {
        // With no required version given, any running Java passes.
        if (version == null || version.trim().length() < 1)
            return true;
        // "1.8" parses to [8], "11" to [11] and "1.7.0" to [7, 0].
        int[] have = parse(System.getProperty("java.specification.version", "1.0"));
        int[] want = parse(version.trim());
        // A missing part counts as 0, so "8" equals "8.0"; the first part that differs decides.
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int h = i < have.length ? have[i] : 0;
            int w = i < want.length ? want[i] : 0;
            if (h != w)
                return h > w;
        }
        return true;
    }

    private static int[] parse(String version) {
        String v = version.startsWith("1.") ? version.substring(2) : version;
        String[] parts = v.split("[._-]");
        int[] nums = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            nums[i] = NumberUtil.parseInt(parts[i], 0);
        return nums;
    }

}
