/*
 * Runnable whose run does nothing; it only keeps the server it was given.
 */
package app.util;

class NoOpRunnable implements Runnable {
    final DefaultInstanceServer server;

    NoOpRunnable(DefaultInstanceServer server) {
        this.server = server;
    }

    public void run() {
        // nothing to do
    }
}
