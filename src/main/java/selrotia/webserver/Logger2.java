/*
 * Filters log messages by severity and writes each one that passes, prefixed with a timestamp,
 * either to standard output or, once textPane is set, to that pane through a LogLineAppender
 * handed to SwingUtils.invokeLater. The level is the minimum severity written.
 */
package selrotia.webserver;

import java.util.Date;

import javax.swing.JTextPane;

import app.gui.SwingUtils;

class Logger2 {
    public static final int ERROR = 3;
    public static final int WARNING = 2;
    public static final int NOTICE = 1;
    public static final int DEBUG = 0;
    protected int level = ERROR;
    /**
     * One Date reused by every log call, reset to the current time just before formatting.
     */
    private Date timestamp = new Date();
    public JTextPane textPane;

    Logger2(int level) {
        this.level = level;
    }

    Logger2() {
        this.level = WARNING;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * True when a message of the given severity would be written; with level WARNING (2), NOTICE
     * (1) is off and ERROR (3) is on.
     */
    public boolean isEnabled(int level) {
        if (this.level <= level)
            return true;
        else
            return false;
    }

    protected void log(String sMsg) {
        timestamp.setTime(System.currentTimeMillis());
        String s = timestamp + ": " + sMsg;
        if (textPane != null)
            appendToPane(s);
        else
            System.out.println(s);
    }

    // Logs the message if enabled, then terminates the application.
    public void error(String sMsg) {
        if (level <= ERROR) {
            log("ERROR:" + sMsg);
            if (textPane != null)
                System.err.println("ERROR:" + sMsg);
        }
        // Runs whatever the level, so error ends the process even when its message is filtered
        // out.
        System.exit(1);
    }

    public void warning(String sMsg) {
        if (level <= WARNING)
            log("WARNING: " + sMsg);
    }

    public void notice(String sMsg) {
        if (level <= NOTICE)
            log("NOTICE: " + sMsg);
    }

    public void debug(String sMsg) {
        if (level <= DEBUG)
            log("DEBUG: " + sMsg);
    }

    private void appendToPane(String s) {
        LogLineAppender logLineAppender = new LogLineAppender(this, s);
        SwingUtils.invokeLater(logLineAppender);
    }
}
