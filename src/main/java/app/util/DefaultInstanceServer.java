/*
 * Server subclass with an empty handleArgs, a fixed ini name, and an onStart that queues a no-op
 * Swing task.
 */
package app.util;

import javax.swing.SwingUtilities;

final class DefaultInstanceServer extends SingleInstanceServer {
    public void handleArgs(String[] args) {
        //empty
    }

    public String getIniFileName() {
        return "xxx.ini";
    }

    public void onStart(String[] args) {
        String[] pendingArgs = args;
        Runnable r = new NoOpRunnable(this);
        SwingUtilities.invokeLater(r);
    }
}
