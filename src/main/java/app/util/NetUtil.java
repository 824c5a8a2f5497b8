package app.util;

import java.net.InetAddress;

/**
 * Network helpers.
 */
public final class NetUtil {

    private NetUtil() {
    }

    /** The name of this computer, or "localhost" when it cannot be found. */
    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            // The name lookup can fail, for example with no network; a fixed name keeps callers
            // going.
            System.out.println("WARN: NetUtil.getLocalHostName: " + e);
            return "localhost";
        }
    }

}
