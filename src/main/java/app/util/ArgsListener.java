/*
 * Callback receiving this launch's arguments, then arguments forwarded by later launches.
 */
package app.util;

public interface ArgsListener {
    void onStart(String[] args);

    void onArgs(String[] args);
}
