/*
 * Enum of operating system kinds. isUnix counts only linux and solaris, so macos is not Unix here.
 */
package app.util;

/**
 * Wraps the OS type.
 * 
 */
public enum OperatingSystem {

    linux, macos, solaris, unknown, windows;

    public boolean isUnix() {
        return this == linux || this == solaris;
    }

    public boolean isMacOs() {
        return this == macos;
    }

    public boolean isWindows() {
        return this == windows;
    }

}
