/*
 * Thread that copies an input stream line by line, each line behind prefix, to a sink or, when
 * there is none, to System.out. It ends at end of stream and must be started to run.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class StreamPumper extends Thread {
    protected InputStream stream;
    protected String prefix;
    protected OutputStream sink;

    public StreamPumper(InputStream stream, String prefix) {
        this(stream, prefix, null);
    }

    public StreamPumper(InputStream stream, String prefix, OutputStream sink) {
        this.stream = stream;
        this.prefix = prefix;
        this.sink = sink;
    }

    public void run() {
        PrintWriter writer = null;
        try {
            if (sink != null) {
                writer = new PrintWriter(sink);
            }
            InputStreamReader in = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(in);
            String line = null;
            // readLine strips the line terminator and println adds the platform's own, e.g.
            // "a\r\n" with prefix "[out] " becomes "[out] a" plus a newline.
            while ((line = reader.readLine()) != null) {
                if (writer != null) {
                    writer.println(prefix + line);
                    // Flushed per line so output shows as it arrives; PrintWriter hides write
                    // errors, so only read failures reach the catch below.
                    writer.flush();
                } else {
                    System.out.println(prefix + line);
                }
            }
        } catch (IOException e) {
            System.out.println("ERR_130186672311: " + e);
        } finally {
            IOUtil.Instance().closeWriter(writer);
        }
    }
}
