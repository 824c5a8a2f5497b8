/*
 * Thread that copies a stream into a string writer until end of stream. getOutput returns whatever
 * has been gathered so far.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * Collects everything read from a stream into a string.
 */
public class StreamCollector extends Thread {

    private InputStream stream;
    private StringWriter writer;

    public StreamCollector(InputStream theStream) {
        stream = theStream;
        writer = new StringWriter();
    }

    @Override
    public void run() {
        int b;
        try {
            // A read error ends the loop silently, keeping the text collected up to that point.
            while ((b = stream.read()) != -1) {
                // Each byte becomes one char, with no charset decoding.
                writer.write(b);
            }
        } catch (IOException ioEx) {
            // ignore
        }
    }

    public String getOutput() {
        return writer.toString();
    }

}
