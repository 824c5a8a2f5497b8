/*
 * Lets the first launch that binds a loopback port serve later launches on that port. start()
 * takes the port from setPort or from the ini file's MAIN/PORT entry. A successful bind starts a
 * daemon ConnectionListener and calls onStart. A failed bind sends the args, led by argPrefix when
 * set, to the running instance as newline-separated text, where they reach onArgs. Set the ini
 * file, port, listener and prefix before calling start().
 */
package app.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Logger;

import ts.util.inifile.TSIniFile;

public class SingleInstanceServer {
    private final static int MIN_PORT = 1100;
    private final static int MAX_PORT = 65535;

    /**
     * -1 means no usable port; start() then does nothing.
     */
    int port = -1;

    /**
     * Non-null only after a successful bind; ConnectionListener reads this field and port
     * directly.
     */
    ServerSocket serverSocket;

    private ArgsListener listener;
    private String argPrefix;
    private String iniFile;

    public static Logger LOG = null;
    public static boolean VERBOSE = false;

    void log(String str) {
        if (VERBOSE) {
            System.out.println(str);
        }
        if (LOG != null) {
            LOG.info(str);
        }
    }

    private final void loadPortFromIni() {
        // A port already set within range wins over the ini file.
        if (port >= MIN_PORT && port <= MAX_PORT) {
            return;
        }

        String iniFile = this.iniFile;
        if (iniFile == null || iniFile.length() < 1) {
            return;
        }

        String val = TSIniFile.readValue(iniFile, "MAIN", "PORT", null);
        log("found in <" + iniFile + "> PORT: " + val);
        String s = (val != null) ? val.trim() : val;
        // Values shorter than four characters are ignored, in line with the four-digit MIN_PORT of
        // 1100: "8080" sets port 8080, while "80" or "abc" leave it unchanged.
        if (s != null && s.length() > 3) {
            int port = -1;
            try {
                port = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
                log("ERR_222173819477a: " + nfe);
            }

            if (port < MIN_PORT || port > MAX_PORT) {
                log("ERR_222173819477b: port value out of range: " + port + " (" + MIN_PORT + "-" + MAX_PORT + ")");
            } else {
                this.port = port;
            }
        }
        // This is the field again, since the local port ends with the block above. Any value still
        // outside 1100 to 65535 becomes -1, e.g. one set by setPort(80) with no usable ini entry.
        if (port < MIN_PORT || port > MAX_PORT) {
            port = -1;
        }
        log("setting Port: " + port);
    }

    public void setIniFile(String iniFilename) {
        this.iniFile = iniFilename;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int p) {
        port = p;
    }

    public void setListener(ArgsListener listener) {
        this.listener = listener;
    }

    public void setArgPrefix(String prefix) {
        this.argPrefix = prefix;
    }

    public boolean isRunning() {
        return serverSocket != null;
    }

    public void start(String[] args) {
        loadPortFromIni();
        if (port > -1) {
            try {
                // Binding to the loopback address with a backlog of 50 means only processes on
                // this machine can connect.
                serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                serverSocket.getLocalPort();
                ConnectionListener cl = new ConnectionListener(this);
                Thread th = new Thread(cl);
                th.setDaemon(true);
                th.start();
                // Runs on the caller's thread while onArgs calls come from the listener thread, so
                // a listener may be called from both threads at once.
                notifyStart(args);
                log("Application launched successfully on Port: " + port);
            } catch (Exception e) {
                // port in use: another instance is already running
            }
            // Still null only when creating the socket failed, which is taken as the sign that
            // another instance is running.
            if (serverSocket == null) {
                log("Application already running on Port: " + port);
                forwardArgs(args);
            }
        }
    }

    private void notifyStart(String[] args) {
        if (listener != null) {
            listener.onStart(args);
        }
    }

    void notifyArgs(String[] args) {
        if (listener != null) {
            listener.onArgs(args);
        }
    }

    private final void forwardArgs(String[] args) {
        if (port < 0) {
            return;
        }

        int argsLen = (args != null) ? args.length : 0;
        // e.g. prefix "-open" and args {"a.txt"} become {"-open", "a.txt"}, written as
        // "-open\na.txt".
        if (argPrefix != null) {
            String[] strs = (args != null) ? args : new String[0];
            int srcLen = strs.length;
            int destLen = srcLen + 1;
            String[] dest = new String[destLen];
            if (destLen > 1) {
                System.arraycopy(strs, 0, dest, 1, argsLen);
            }
            dest[0] = argPrefix;
            args = dest;
            argsLen = (args != null) ? args.length : 0;
        }

        // With no args and no prefix, a single empty argument is sent, so the receiver still gets
        // a message, as {""}.
        if (argsLen < 1) {
            args = new String[] { "" };
        }

        int len = (args != null) ? args.length : 0;
        Socket socket = null;
        OutputStreamWriter writer = null;
        try {
            socket = new Socket(InetAddress.getLoopbackAddress(), port);
            OutputStream outs = socket.getOutputStream();
            writer = new OutputStreamWriter(outs);
            StringBuffer dbgbuf = new StringBuffer();
            final String sepArr = "|";
            final String sepWrite = "\n";
            for (int i = 0; i < len; i++) {
                if (i > 0) {
                    writer.write(sepWrite);
                    dbgbuf.append(sepArr);
                }
                String arg = args[i];
               writer.write(arg);
               dbgbuf.append(arg);
            }
            String dbgstr = dbgbuf.toString();
            log("wrote to Port: " + port + " args: " + dbgstr);
        } catch (Exception e) {
            log("ERR_222173819477f: " + e);
        } finally {
            // Closing the writer and the socket ends the stream, which is what lets the receiver's
            // read loop finish.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ioe) {
                    log("ERR_222173819477g: " + ioe);
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    log("ERR_222173819477h: " + ioe);
                }
            }
        }

    }

    private static void startDefault() {
        @SuppressWarnings("unused")
        DefaultInstanceServer dis = new DefaultInstanceServer();
    }
}
