package app.util;

import java.io.File;
import java.util.Locale;

/**
 * Singleton that tells the operating system and the running Java apart.
 */
public final class OS_Util {

    private static OS_Util instance;

    /**
     * Lower-cased with a fixed locale so the matching does not depend on the user's language, such
     * as Turkish.
     */
    private final String osName = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

    public static OS_Util Instance() {
        if (instance == null)
            instance = new OS_Util();
        return instance;
    }

    private OS_Util() {
    }

    public OperatingSystem getOperatingSystem() {
        if (osName.startsWith("windows"))
            return OperatingSystem.windows;
        if (osName.startsWith("mac"))
            return OperatingSystem.macos;
        if (osName.contains("linux"))
            return OperatingSystem.linux;
        if (osName.contains("sunos") || osName.contains("solaris"))
            return OperatingSystem.solaris;
        return OperatingSystem.unknown;
    }

    public boolean isWindows() {
        return getOperatingSystem().isWindows();
    }

    public boolean isUnix() {
        // HP-UX gives unknown from getOperatingSystem, so it is matched by name here.
        return getOperatingSystem().isUnix() || isHPUX();
    }

    public boolean isHPUX() {
        return osName.contains("hp-ux");
    }

    public boolean isSupportedOs() {
        // HP-UX counts as unsupported here even though isUnix accepts it.
        return getOperatingSystem() != OperatingSystem.unknown;
    }

    /** True on a 64 bit Java. */
    public boolean isJre64bit() {
        String model = System.getProperty("sun.arch.data.model", "");
        // sun.arch.data.model is not set by every Java, so os.arch (such as "amd64") is checked as
        // well.
        return model.equals("64") || System.getProperty("os.arch", "").contains("64");
    }

    /** True on a 64 bit system, also when a 32 bit Java runs on it under Windows. */
    public boolean isOs64bit() {
        if (isWindows())
            return System.getenv("ProgramFiles(x86)") != null;
        return System.getProperty("os.arch", "").contains("64");
    }

    public String getTempDir() {
        return System.getProperty("java.io.tmpdir", ".");
    }

    /** The main window is maximized to the usable screen area on Windows. */
    public boolean useMaximizedBounds() {
        return isWindows();
    }

    /** The path of the java program of the running Java. */
    public String getJavaExePath() {
        String exe = isWindows() ? "java.exe" : "java";
        // java.home is the running Java's folder, so the same Java is used to start another
        // program.
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + exe;
    }

    public String getJavaExecutable() {
        return getJavaExePath();
    }

}
