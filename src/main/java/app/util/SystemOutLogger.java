/*
 * Copies System.out and System.err into one log file. redirectOutput opens the static logStream,
 * saves the console streams once and installs wrapper instances around the current streams. Each
 * wrapper writes every byte to logStream first and then to the stream it wraps, while its println
 * overrides put the timestamp prefix into the file only. startLogging picks the target from
 * arguments or a system property, and stopLogging restores the saved streams before closing the
 * file. All state is static, so only one log file is active.
 */
package app.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PrintStream that copies System.out and System.err output into a log file,
 * each printed line prefixed with a timestamp.
 */

public class SystemOutLogger extends PrintStream {

    // log file stream
    private static PrintStream logStream;

    // original streams, restored by stopLogging
    private static PrintStream originalOut;
    private static PrintStream originalErr;
    /**
     * Holds the last name given to redirectOutput, even when opening that file then fails.
     */
    private static String logPath = null;

    private static Date timestamp = new Date();
    private static DateFormat timeFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss.SSS ");
    private static boolean ignoreTimestamp = false;

    /**
     * @param out stream the output is passed on to
     */
    private SystemOutLogger(PrintStream out) {
        // Only redirectOutput calls this, after it has assigned logStream, so no instance starts
        // with a null log stream.
        super(out);
    } // end SystemOutLogger

    private static String getTimestampPrefix() {
        String prefix = "";
        do { // once
            // Each of these checks yields an empty prefix instead of a failure; the pattern ends
            // with a space, so the prefix stays apart from the logged text.
            if (ignoreTimestamp) { break; } // ===>
            if (timestamp == null) { break; } // ===>
            if (timeFormat == null) { break; } // ===>
            timestamp.setTime(System.currentTimeMillis());
            prefix = timeFormat.format(timestamp);
        } while (false);
        return prefix;
    } // end getTimestampPrefix


    /*
     * options: -log <file>, -logappend, -logignorets, -logdir <dir>
     */
    public static boolean startLogging(String[] args) {
        boolean rc = false;
        String logFileArg = null;
        boolean append = false;
        boolean ignoreTS = false;
        String logDirArg = null;
        int ipar = 0;
        int plen = (args != null) ? args.length : 0;
        // A later occurrence of an option overrides an earlier one; -log and -logdir take the next
        // argument only if one exists, and skipping that value keeps it from being read as an
        // option.
        for (ipar = 0; ipar < plen; ipar++) {
            String param = args[ipar];
            if ("-log".equalsIgnoreCase(param)
                    && ipar < (plen - 1)) {
                logFileArg = args[ipar+1];
                ipar++;
            }
            if ("-logappend".equalsIgnoreCase(param)) {
                append = true;
            }
            if ("-logignorets".equalsIgnoreCase(param)) {
                ignoreTS = true;
            }

            if ("-logdir".equalsIgnoreCase(param)
                    && ipar < (plen - 1)) {
                logDirArg = args[ipar+1];
                ipar++;
            }

        } // end for all args

        // Precedence is -logdir, then -log, then the SYSOUTLOGPATH system property; when none is
        // usable nothing is redirected and false is returned. The directory branch ignores
        // -logappend and always overwrites.
        if (logDirArg != null && logDirArg.length() > 0) {
            rc = startLoggingToDir(logDirArg, ignoreTS);

        } else
            if (logFileArg != null && logFileArg.length() > 4) {
                // The prefix is computed before redirectOutput stores ignoreTS, so this extra line
                // follows the previous timestamp setting.
                rc = redirectOutput(logFileArg, getTimestampPrefix(), append, ignoreTS);

            } else {
                // if no parameter set, use System.property as default
                String SYS_OUTLOGPat = System.getProperty("SYSOUTLOGPATH", null);
                do { // once
                    if (SYS_OUTLOGPat == null) { break; } // ===>
                    if (SYS_OUTLOGPat.length() > 4) {
                        rc = redirectOutput(EnvironmentProperties.getInstance().expandVariables(SYS_OUTLOGPat), getTimestampPrefix(), append, ignoreTS);
                    }
                } while (false);    // once
            } // end empty arg


        return rc;
    } // end startLogging


    public static boolean startLoggingToDir(String logDirArg, boolean ignoreTS) {
        // Builds the name host_user_ followed by twelve digits of minute precision and ".log",
        // placed under logDirArg. Two starts within the same minute reach the same file, and
        // because append is false the second start overwrites the first.
        String username = System.getProperty("user.name", "x");
        String hostname = NetUtil.getLocalHostName();
        Date dateNow = new Date();
        String logtime = new SimpleDateFormat("yyyyMMddHHmm").format(dateNow);
        String logfilename = hostname + "_" + username + "_" + logtime;
        // The asterisk is escaped because replaceAll takes a regular expression, and a bare *
        // would not compile.
        logfilename = EncodeUtil.encodeUtf8(logfilename).replaceAll("\\*", "x");
        String logFileFullName = logDirArg + File.separator + logfilename + ".log";

        return redirectOutput(logFileFullName, getTimestampPrefix(), false, ignoreTS);
    } // end startLoggingToDir


    /**
     * start logging to the given file
     *
     * @param fileName new destination filename
     * @param append   true - write with append; false write with overwrite
     * @param ignoreTS true - no timestamp prefix
     * @return true - operation ok
     */
    public static boolean startLoggingToFile(String fileName, boolean append, boolean ignoreTS) {
        boolean rc = false;
        rc = redirectOutput(fileName, null, append, ignoreTS);
        return rc;
    } // end startLoggingToFile

    /**
     * redirects System.out and System.err into the log file
     *
     * @param fileName  log file
     * @param extraLine if length > 0 - printed after the start line
     * @param append    true - write with append; false write with overwrite
     * @param ignoreTS  true - no timestamp prefix
     * @return true if ok
     */
    public static boolean redirectOutput(String fileName, String extraLine, final boolean append, final boolean ignoreTS) {
        boolean isOK = false;
        logPath = fileName;
        ignoreTimestamp = ignoreTS;

        String fName = File_Util.Instance().getCanonicalPath(logPath, true, 0);
        try {
            // The console streams are captured only once, so a later redirect never saves a
            // wrapper as the original.
            if (originalOut == null) {
                originalOut = System.out;
            }

            if (originalErr == null) {
                originalErr = System.err;
            }

            // The file stream has no autoflush; the write overrides flush it after every call
            // instead.
            logStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(logPath, append)), false);
            // Each wrapper wraps whatever System.out or System.err is at this moment, which after
            // an earlier redirect is itself a wrapper.
            System.setOut(new SystemOutLogger(System.out));
            System.setErr(new SystemOutLogger(System.err));
            isOK = true;
        } catch (Exception e) {
            System.out.println("SystemOutLogger.startLogging_catched:");
            e.printStackTrace(System.out);
        }

        if (isOK) {
            // This line is written through the new wrapper, so it reaches the file with a
            // timestamp prefix and also reaches the console.
            System.out.println("start_logging_to: " + fName);

            // optional extra line
            if (extraLine != null && extraLine.length() > 0) {
                System.out.println(extraLine);
            }
        }

        return isOK;
    } // end redirectOutput

    public static void stopLogging() {
        // Streams are restored before the file is closed so that output printed afterwards no
        // longer goes to the closed stream.
        if (originalOut != null) {
            System.setOut(originalOut);
        }

        if (originalErr != null) {
            System.setErr(originalErr);
        }

        if (logStream == null) {
            return;
        }

        try {
            logStream.println();
            logStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    } // endstopLogging


    @Override
    public void write(int b) {
        // The file gets the byte first and is flushed at once. A failure there only sets the error
        // flag reported by checkError, and the byte is still passed on to the wrapped stream.
        try {
            logStream.write(b);
            logStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.setError();
        }

        super.write(b);
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        try {
            logStream.write(buf, off, len);
            logStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.setError();
        }

        super.write(buf, off, len);
    }

    // --------------------------------------------------------------
    // the println routines
    // --------------------------------------------------------------
    private void printNewline() {
        // The line end goes to the file and to the saved original System.out, not through super,
        // so it does not reach the wrapped stream; errors are dropped silently.
        try {
            logStream.println();
            if (originalOut != null) {
                originalOut.println();
            }

        } catch (Exception ex) {
        }
    }

    private void printTimestamp() {
        // Writes the prefix straight to logStream, so the console text carries no timestamp.
        String s = getTimestampPrefix();
        try {
            logStream.print(s);
            logStream.flush();
        } catch (Exception ex) {
        }
    } // end printTimestamp

    @Override
    public void println() {
        printNewline();
    }

    @Override
    public void println(boolean x) {
        // Writes the prefix to the file, sends the value through super.print into the write
        // overrides for both the file and the wrapped stream, then adds the line end. Every
        // println override below repeats this sequence.
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(char x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(int x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(long x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(float x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(double x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(char[] x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(String x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }

    @Override
    public void println(Object x) {
        printTimestamp();
        super.print(x);
        printNewline();
    }
} // end class SystemOutLogger
