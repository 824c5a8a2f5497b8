/*
 * Thread that reads a stream line by line and appends each line, followed by '\n', to a
 * StringBuilder given by the caller. It can be asked to stop, and awaitFinish blocks until the
 * thread has ended.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream line by line into a shared buffer.
 *
 * 
 */
class StreamGobbler extends Thread {

    private InputStream stream;
    private StringBuilder output;
    private boolean stopRequested;

    StreamGobbler(InputStream stream, StringBuilder output) {
        this.stream = stream;
        this.output = output;
    }

    void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {

        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        String line;
        try {
            // The stop flag is checked only after readLine returns, so a line read after a stop
            // request is dropped rather than appended.
            while ((line = in.readLine()) != null && !stopRequested) {
                // Locks the shared builder so that other code synchronizing on it sees whole
                // lines.
                synchronized (output) {
                    output.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            // A read error is recorded in the output as text instead of being thrown.
            output.append(e.toString()).append('\n');
        }
        try {
            in.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Polls every 50 ms until the thread dies and ignores interrupts, so it cannot be cancelled.
     */
    void awaitFinish() {
        while (isAlive()) {
            try {
                sleep(50);
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

}
