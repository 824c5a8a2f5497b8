/*
 * Accept loop for SingleInstanceServer's daemon thread, serving one loopback client at a time: it
 * reads all the text the client sends, splits it on newlines and passes the parts to notifyArgs.
 * The server's socket and port must be set before it runs. A failed connection is logged and the
 * loop waits for the next one; otherwise it never returns.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

class ConnectionListener implements Runnable {
    final SingleInstanceServer server;

    ConnectionListener(SingleInstanceServer server) {
        this.server = server;
    }

    public void run() {
        if (server.serverSocket == null || server.port < 0) {
            server.log("ERR_222173819477c: no ServerSocket !");
            return;
        }

        server.log("waiting for a connection on Port: " + server.port);
        for (;;) {
            Socket client = null;
            InputStreamReader reader = null;
            try {
                client = server.serverSocket.accept();
                server.log("got a connection on Port: " + server.port);
                InputStream ins = client.getInputStream();
                reader = new InputStreamReader(ins);

                StringBuffer buf = new StringBuffer();
                int bufLen = 256;
                char[] buffer = new char[bufLen];
                int len;
                // read returns -1 only once the sender closes its output, which forwardArgs does
                // after writing, so the message ends there.
                while ((len = reader.read(buffer)) >= 0) {
                    buf.append(buffer, 0, len);
                }

                String str = buf.toString();
                // Matches the newline separator that forwardArgs writes, e.g. "-open\na.txt"
                // becomes {"-open", "a.txt"}.
                String[] sarr = str.split("\\n");

                server.notifyArgs(sarr);
            } catch (Exception e) {
                server.log("ERR_222173819477i: " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioe) {
                        server.log("ERR_222173819477d: " + ioe);
                    }
                }
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException ioe) {
                        server.log("ERR_222173819477e: " + ioe);
                    }
                }
            }
        }
    }
}
