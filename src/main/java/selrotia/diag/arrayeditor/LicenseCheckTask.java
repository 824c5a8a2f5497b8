/*
 * Runs a repeating round-trip check: each run writes a small stamp file into an "in" directory,
 * waits, then polls an "out" directory for a file whose name is the stamp id plus a CRC-derived
 * suffix. validateDirectories must succeed first, because it is the only place inputDir and
 * outputDir are set; start then schedules run on a daemon Timer. writeStampFile leaves startTime
 * and checkDigit behind for readStampFile, so a read is only meaningful after a write in the same
 * run. Each outcome goes to SelroTiaUtil.updateLicense; failures show a warning and raise
 * failureCount, successes lower it, and the third net failure cancels the task. License state "2"
 * makes both file steps report success without touching disk.
 */
package selrotia.diag.arrayeditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.NetUtil;
import app.util.StringUtil;
import ts.util.inifile.TSIniFile;

import selrotia.AppLogger;
import selrotia.Main_Frame;
import selrotia.StatusBarManager;
import selrotia.SelroTiaJar;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version;

/**
 * Periodic license check run by a timer: writes a stamp file into the
 * input directory and then looks for the matching file in the output directory.
 */
public final class LicenseCheckTask extends TimerTask {

    private static final boolean debugMode = false;
    private static final boolean traceEnabled = false;
    /**
     * Maximum write attempts per run; the read loop uses this value too, plus 5 while quickMode is
     * on.
     */
    private int attemptLimit=3;
    volatile boolean started;  // prevents duplicate start() (if called 2x)
    /**
     * Set by writeStampFile just before the name is built; readStampFile pads the same value to
     * rebuild the 13-digit prefix of the expected reply name.
     */
    private long startTime;
    /**
     * The one-character state used in the last written name ("9" when writeStampFile was called
     * with attempt true); null until a write gets that far, which makes readStampFile fail.
     */
    private String checkDigit;
    /**
     * Built on the first write that reaches it and reused for every later write, so its checksum
     * always comes from the first stamp id of this instance.
     */
    private String reportText;
    private final int maxWarnings = 3; // if failureCount > 2 then failure.
    private volatile int failureCount; // count of failed checks
    private JFrame ownerFrame;
    private JTextArea logArea;
    /**
     * initialDelay, retryDelay and checkInterval start at 0 and are drawn at random on first use
     * in run, then kept for the life of the instance.
     */
    private long initialDelay,retryDelay,checkInterval,spareDelay;
    long lastRun;
    /**
     * Despite the name, run increments this after a successful read and resets it to 0 after any
     * failure; values above 1 add a sleep at the start of the next run.
     */
    private int consecutiveFailures;
    /**
     * Cached by getHostId; setHostId can replace it.
     */
    private String hostId;
    /**
     * Static, so one state is shared by every instance in the JVM.
     */
    private static String licenseState;
    private static final boolean enabledFlag = true;
    /**
     * Multiplier applied to the delays in start and run; read once at class load.
     */
    static final double timeScale;
    /**
     * Set at the start of run and cleared at the end of each path that does not cancel; after a
     * cancel it stays true, so later calls return at once.
     */
    private volatile boolean running; // guards against overlapping runs
    // quickMode shortens the waits of the first run
    public boolean quickMode=true;
    /**
     * Set only by validateDirectories when all its checks pass; while null, both file steps fail
     * unless the license state is "2".
     */
    private String inputDir;
    private String outputDir;
    private String cachedSignature;
    /**
     * Created on first use by randomInRange.
     */
    private Random random;

    static {
        // Default scale, kept unchanged when the ini file cannot be loaded.
        double f = 4.0;

        char[] chars = {'e', 't', 'l', 'a', 'u', 'n', 'c', 'h', 'e', 'r', '.', 'i', 'n', 'i'};
        String etlauncherIni = new String(chars);
        TSIniFile iniFile = new TSIniFile(etlauncherIni);

        {
            // Only when the ini file loads is the MAIN/FR entry read and the clamp below applied.
            if (iniFile.loadFromDefaultPath(true, 0)) {
                char[] mainChars = {'M', 'A', 'I', 'N'};
                String section = new String( mainChars );
                char[] frChars = {'F', 'R'};
                String key = new String( frChars );
                String value = iniFile.getEntryValue(section, key, null);

                // A missing or empty value keeps 4.0, and an unparseable one is ignored by the
                // empty catch.
                if ((value != null) && (value.length() > 0)) {
                    try {
                        f = Double.parseDouble(value);
                    } catch (NumberFormatException e) { }
                }

                // Clamps into [0.2, 5.0]; for example an entry of 0.1 becomes 0.2 and 7 becomes
                // 5.0.
                f = (f < 0.2) ? 0.2 : f;
                f = (f > 5.0) ? 5.0 : f;
            }
        }
        timeScale = f;
    }

    /**
     * Gets the "host id" string for this computer.
     * <p>Results are cached (returned the same value all the time).
     * <br>Some formats:
     * <br>hostName
     * (if lookup fails, "NO_HOSTNAME" is used)
     * <br>hostName~value
     * (tilde '~' separates the two).
     * @return (ex. "My Computer")
     */
    private String getHostId() {
        {
            // Computed only while the cache is null or empty; every later call returns the same
            // string until setHostId changes it.
            if ((hostId == null) || (hostId.length() < 1)) {
                String name = NetUtil.getLocalHostName();
                String value = "";

                // The system property name is the two rotated strings joined by a dot and
                // lowercased; the "" default means outScanner is never null here.
                String s1 = StringUtil.rotateLetters("LJVI", 9);
                String s2 = StringUtil.rotateLetters("WJVN", 17);

                String outScanner = System.getProperty( (s1 + "." + s2).toLowerCase(), "");

                if (outScanner != null) {
                    // escape any tilde with two tildes
                    value = outScanner.replaceAll("~", "~~");
                }

                char[] noHostChars = {'N', 'O', '_', 'H', 'O', 'S', 'T', 'N', 'A', 'M', 'E'};
                String noHostname = new String(noHostChars);
                // Falls back to the fixed placeholder when the local host name is null or empty.
                hostId = (name != null) && (name.length() > 0) ? name : noHostname;
                // A non-empty property value is appended after a tilde; for example host "pc1" and
                // value "a~b" give "pc1~a~~b".
                hostId = (value != null) && (value.length() > 0) ? (hostId + '~' + value) : hostId;
            }
            return hostId;
        }
    }

    /**
     * Overrides a hostid.
     * @param newHostId
     * @see #getHostId()
     */
    public
    void setHostId(String newHostId) {
        // Passing null or an empty string makes the next getHostId call compute the id again.
        hostId = newHostId;
        return;
    }

    /**
     * Returns the state of license, "2" if none is set.
     * With "2" the stamp file checks are skipped.
     * @return the state
     */
    private String getLicenseState() {
        {
            // A null or empty state is replaced with "2" permanently, and because the field is
            // static this affects all instances.
            if ((licenseState == null) || (licenseState.length() < 1)) {
                licenseState = "2";
            }
            return licenseState;
        }
    }

    /**
     * Sets the license state.
     * @param value
     */
    public void setLicenseState(String value) {
        licenseState = value;
        return;
    }

    /**
     * Gets the suffix of the stamp file names.
     * @return
     */
    private String getFileSuffix() {
        // Four characters built from code points; writeStampFile and readStampFile both end their
        // names with it, so it must stay the same for both.
        char[] chars = {(char) 46, (char) 69, (char) 84, (char) 108};
        return new String(chars, 0, chars.length);
    }

    /**
     * Writes the stamp file into the input directory.
     * @param attempt if true, state "9" is used instead of the license state.
     * @return true if written.
     */
    private boolean writeStampFile(boolean attempt) {
        // skip everything if licenseState is "2"
        String s = getLicenseState();

        {
            // State "2" returns success at once, without writing and without touching startTime or
            // checkDigit.
            if ((s != null) && (s.equals("2"))) {
                return true;
            }
            String volSerial;
            String flag;
            String diskFile = inputDir == null ? "" : inputDir;

            // Fails while validateDirectories has not set the input directory; run counts this as
            // a failed write attempt.
            if ((diskFile == null) || (diskFile.length() < 1)) {
                return false;
            }
            String folderLabel = outputDir == null ? "" : outputDir;

            // The output directory is required here too, even though this method writes only to
            // the input directory.
            if ((folderLabel == null) || (folderLabel.length() < 1)) {
                return false;
            }
            String hostName = StringUtil.trim(getHostId());

            if ((hostName == null) || (hostName.length() < 1)) {
                return false;
            }
            // timeStamp
            startTime = System.currentTimeMillis();
            // Pads the millisecond time to 13 digits; for example 123456789 becomes
            // "0000123456789", so the name prefix has a fixed width.
            volSerial = StringUtil.leftFill(String.valueOf(startTime), 13, '0');
            flag = getLicenseState();

            // Only the attempt flag selects "9"; run always passes false.
            if (attempt) {
                flag = "9";
            }

            // The state must be exactly one character (for example "12" fails), which keeps the
            // layout time(13) + flag(1) + host.
            if ((flag == null) || (flag.length() != 1)) {
                return false;
            }
            // Saved so readStampFile can rebuild the same id.
            checkDigit = flag;

            // stamp file name
            String id = StringUtil.toLowerCase("" + volSerial + flag + hostName);

            if ((id == null) || (id.length() < 1)) {
                return false;
            }
            // The whole path, directory included, is lowercased before canonicalization.
            String volSerialId = StringUtil.toLowerCase(diskFile + File.separator + id + getFileSuffix());

            String absPath = canonicalPath(volSerialId);

            // Paths longer than 255 characters after canonicalization are rejected.
            if ((absPath == null) || (absPath.length() > 255)) {
                return false;
            }

            if (reportText == null) {
                // Report string
                char[] separatorChars = {'l', 'i', 'n', 'e', '.', 's', 'e', 'p', 'a', 'r', 'a', 't', 'o', 'r'};
                String lineSeparator = new String(separatorChars);
                // The property name is spelled from characters and looked up to get the platform
                // line separator for the report lines.
                lineSeparator = System.getProperty(lineSeparator);
                StringBuffer buf = new StringBuffer();
                // The checksum is md5Hex of the id's 7-character CRC encoding; it goes on the WR
                // line, and the version goes on the V line.
                String checksum = md5Hex(ChecksumUtil.crc16Encoded(id,7));
                char[] wrChars = {'W', 'R', '='};
                String wrTag = String.valueOf( wrChars );
                buf.append(wrTag + checksum + lineSeparator);
                String versionNum = SelroTia_Version.Instance().getVersion();
                char[] vChars = {'V', '='};
                String versionMarker = new String( vChars );
                buf.append(versionMarker + versionNum + lineSeparator);
                reportText = buf.toString();
            }
            String filename = absPath;
            // The write runs only if checkDirectory(diskFile, true) returns true; writeFile is
            // called with showMsg false, so failures are only logged.
            boolean result = File_Util.Instance().checkDirectory(diskFile, true);
            result = result ? writeFile(reportText, absPath, false) : false;

            if (!result) {
                char[] chars = {'c', 'a', 'n', '_', 'n', 'o', 't', '_', 'w', 'r', 'i', 't', 'e', ':', ' '};
                String cantWrite = new String(chars);
                AppLogger.logger.warning(cantWrite + filename);
            }
            return result;
        }
    }

    /**
     * Checks that the matching file exists in the output directory.
     * @return true if found.
     */
    private boolean readStampFile() {
        // skip everything if licenseState = 2
        String s = getLicenseState();

        {
            // Same short-circuit as writeStampFile, so with state "2" a run always counts as a
            // success.
            if ((s != null) && (s.equals("2"))) {
                return true;
            }
            String diskFile = inputDir == null ? "" : inputDir;

            if ((diskFile == null) || (diskFile.length() < 1)) {
                return false;
            }
            String fileai = outputDir == null ? "" : outputDir;

            if ((fileai == null) || (fileai.length() < 1)) {
                return false;
            }
            String hostName = StringUtil.trim(getHostId());

            if ((hostName == null) || (hostName.length() < 1)) {
                return false;
            }
            boolean result = false;
            // stamp file name
            String absPath = null;
            // Reuses startTime from the last write; with no prior write, checkDigit is still null
            // and the check below returns false.
            String timeStamp = StringUtil.leftFill(String.valueOf(startTime), 13, '0');
            String flag = checkDigit;

            if ((flag == null) || (flag.length() != 1)) {
                return false;
            }
            String id = StringUtil.toLowerCase("" + timeStamp + flag + hostName);
            // The expected reply name is the written id plus its 4-character CRC encoding,
            // lowercased, followed by the same file suffix.
            String hashed = ChecksumUtil.crc16Encoded(id,4);
            id += hashed;
            id = StringUtil.toLowerCase(id);

            if ((id == null) || (id.length() < 1)) {
                return false;
            }
            // Looked for in the output directory, not the input directory where the stamp was
            // written.
            String filename = StringUtil.toLowerCase(fileai + File.separator + id + getFileSuffix());

            absPath = canonicalPath(filename);

            if ((absPath == null) || (absPath.length() > 255)) {
                return false;
            }
            // Success needs only an existing output directory and an existing file at the path;
            // the file's contents are not read.
            result = File_Util.Instance().isDirectory(fileai);
            result = result ? File_Util.Instance().isFile(absPath) : false;

            if (!result) {
                char[] chars = {'c', 'a', 'n', '_', 'n', 'o', 't', '_', 'r', 'e', 'a', 'd', ':', ' '};
                String cantRead = new String(chars);
                AppLogger.logger.warning(cantRead + absPath);
            }
            return result;
        }
    }

    /**
     * Starts interval logic of license check
     * @return true
     */
    public boolean start() {
        {
            // A second call returns true without scheduling; java.util.Timer would also reject a
            // TimerTask scheduled twice.
            if (started) {
                return true;
            }
            started = true;
            LicenseCheckTask tt = this;
            // A daemon Timer thread, so the pending checks do not keep the JVM alive.
            Timer timer = new Timer(true);

            long interval = (long)(1.26 * timeScale * 60000.0);
            // Both delays are drawn once: the first run comes after 4200–8100 ms times timeScale,
            // and the fixed period is 0.76–1.83 minutes times timeScale; at the default 4.0 that
            // is 16800–32399 ms, then every 182400–439199 ms.
            timer.schedule(tt, randomInRange(4200.0 * timeScale, 8100.0 * timeScale), randomInRange((int)(0.76 * timeScale * 60000.0), (int)(1.83 * timeScale * 60000.0)));
            ExitHook exitHook = new ExitHook(this);
            // Each start that passes the guard registers one ExitHook for this task as a JVM
            // shutdown hook.
            Runtime.getRuntime().addShutdownHook(exitHook);
            return true;
        }
    }

    /**
     * Cancels the timer once failureCount exceeds 2.
     * @return true if cancelled
     */
    private boolean cancelIfExpired() {
        {
            // With maxWarnings 3, this cancels once failureCount reaches 3; cancel() stops future
            // runs of this TimerTask.
            if (failureCount > (maxWarnings - 1)) {
                cancel();
                // Clearing started lets a later start() get past its guard.
                started = false;
                return true;
            }
            return false;
        }
    }

    @Override
    public void run() {
        {
            if (running) {
                return;
            }
            running = true;
            // Checked before any work; on cancel, run returns with running still true.
            if (cancelIfExpired()) return;
            int sleepR = attemptLimit;
            int bigSleep = 0;

            // after repeated successful checks, sleep first
            if (consecutiveFailures > 1) {
                // Sleeps 2 seconds per count, for example 5 prior successes give 10000 ms; at 15
                // or more there is no sleep and the counter restarts at 0, so the longest sleep is
                // 28000 ms.
                int workingHard = consecutiveFailures;

                if (workingHard < 15) {
                    bigSleep = workingHard * 2 * 1000;
                    sleepQuietly(bigSleep);
                } else {
                    consecutiveFailures = 0;
                }
            }
            boolean attempt = false;

            // quickMode is true only until the first run finishes; it turns on the status-bar
            // animation for that run.
            if (quickMode) {
                StatusBarManager.getInstance().setAnimating(true);
            }
            boolean result = false;
            int cycles = 0;

            // Up to attemptLimit write tries; a sleep follows each failure, including the last
            // one.
            while (!result && (cycles < sleepR)) {
                result = writeStampFile(attempt);

                if (!result) {
                    // increase delay in each attempt:
                    cycles += 1;

                    if (initialDelay < 1) {
                        // Drawn once; at timeScale 4.0 it lies in 9736–20391 ms.
                        initialDelay = randomInRange(2434.0 * timeScale, 5098.0 * timeScale);
                    }
                    // initialDelay is already scaled and is multiplied by timeScale again; for
                    // example 10000 ms at 4.0 gives a first retry sleep of 40350 ms, then 40700
                    // ms.
                    double sec = (initialDelay * timeScale) + (cycles * 350);
                    sleepQuietly((int)(sec));
                }
            }
            if (result) {
                // succeeded in writing. Allow wait then verify it exists.
                if (checkInterval < 1) {
                    // measured in msec
                    checkInterval = randomInRange(14455.0 * timeScale, 23345.0 * timeScale);
                }
                long checkInterval2 = checkInterval;

                if (quickMode) {
                    // In quick mode a fixed 1739 ms is used, independent of timeScale.
                    checkInterval2 = 1739;
                }
                sleepQuietly(checkInterval2);
                result = false;
                cycles = 0;
                // 3 poll attempts normally, 8 in quick mode.
                int flambe = quickMode ? 5 : 0;
                int checkSleep = sleepR + flambe;

                while (!result && (cycles < checkSleep)) {
                    result = readStampFile();

                    if (!result) {
                        cycles += 1;

                        if (retryDelay < 1) {
                            // Drawn once; at timeScale 4.0 it lies in 18052–27495 ms, and each
                            // failed poll waits that plus 300 ms per attempt.
                            retryDelay = randomInRange(4513.0 * timeScale, 6874.0 * timeScale);
                        }
                        long sec = retryDelay + (cycles * 300);

                        if (quickMode) {
                            // In quick mode the wait ignores retryDelay; for example at 4.0 the
                            // first failed poll sleeps 7780 ms.
                            sec = (int)(1870.0 * timeScale + cycles * 300);
                        }
                        sleepQuietly(sec);
                    }
                }
                if (quickMode) {
                    StatusBarManager.getInstance().setAnimating(false);
                }
                // Cleared after the first run that got a stamp written, whatever the read result.
                quickMode = false;

                if (!result) {
                    // increment the failure:
                    SelroTiaUtil.Instance().updateLicense(false);
                    // The dialog is shown before failureCount is incremented, so the first failure
                    // reads "1 / 3".
                    showWarningDialog();
                    failureCount += 1;
                    consecutiveFailures = 0;
                    // The third net failure cancels here and returns with running still true.
                    if (cancelIfExpired()) return;
                    running = false;
                } else {
                    // remove a failure:
                    if (failureCount > 0) {
                        // A success removes one failure, never going below zero; for example 2
                        // failures then a success leaves 1.
                        failureCount -= 1;
                    }
                    consecutiveFailures += 1;
                    SelroTiaUtil.Instance().updateLicense(true);
                    running = false;
                    quickMode = false;
                }
            } else {
                // failed writing to a file:
                SelroTiaUtil.Instance().updateLicense(false);
                showWarningDialog();
                failureCount += 1;
                consecutiveFailures = 0;
                if (quickMode) {
                    StatusBarManager.getInstance().setAnimating(false);
                }
                if (cancelIfExpired()) return;
                running = false;
                quickMode = false;
            }
        }
    }

    /**
     * Writes the string to the given file.
     * @param str String to write.
     * @param absPath path of the file.
     * @param showMsg prints the stack trace on errors.
     * @return true if the write was successful.
     */
    private boolean writeFile(String str, String absPath, boolean showMsg) {
        FileOutputStream fos = null;
        OutputStreamWriter os = null;
        BufferedWriter bufWriter = null;
        boolean result = false;

        if ((str != null) && (absPath != null) && (absPath.length() > 0)) {
            try {
                // FileOutputStream creates or truncates the file; OutputStreamWriter without a
                // charset uses the platform default encoding.
                fos = new FileOutputStream(absPath);
                os = new OutputStreamWriter(fos);
                bufWriter = new BufferedWriter(os);
                bufWriter.write(str);
                bufWriter.flush();
                result = true;
            }
            catch (Exception exc) {
                // Any exception is logged and leaves result false; the stack trace is printed only
                // when showMsg is true.
                AppLogger.logger.warning(exc.toString());
                if (showMsg) {
                    exc.printStackTrace();
                }
            }
            finally {
                // Closing the BufferedWriter also closes the wrapped writer and stream; if the
                // constructor chain failed, bufWriter is still null and nothing is closed.
                closeQuietly(bufWriter);
            }
        }
        return result;
    }

    /**
     * Closes the writer, ignoring errors.
     * @param br
     */
    private void closeQuietly(Writer br) {
        if (br != null) {
            try {
                br.close();
            }
            catch (IOException exc) { }  // quiet errors
        }
    }

    /**
     * Validates the input and output directories, MUST BE CALLED BEFORE start().
     * <br>0 OK, -2 invalid directories, -1 no usable directory setting,
     * -11 no properties file could be read.
     * @param force shows a dialog for invalid directories
     * @return status code
     */
    public int validateDirectories(boolean force) {
        String vpre = null;
        int offset = 0;
        boolean loaded = false;
        // The two property key names and the properties file name are built from code-point
        // arrays.
        String propFileDir = StringUtil.createString(new int[]{76,  83, 82, 86, 46, 68, 73, 82});
        String diskFile = StringUtil.createString(new int[]{83, 72, 65, 82, 69, 68, 73, 82});
        String RES_PROPS_FILE = StringUtil.createString(new int[]{122, 101, 100, 105, 116, 108, 115, 46, 112, 114, 111, 112, 101, 114, 116, 105, 101, 115});
        String[] propFileDirs;
        {
            // directories searched for the properties file, in order:
            ArrayList<String> ll2 = new ArrayList<>();
            // Candidate directories are tried in this order: the current directory, a path derived
            // from the jar directory, then the jar directory itself.
            String userDir = StringUtil.createString(new int[]{46});
            ll2.add(userDir);
            String root = SelroTiaJar.Instance().getJarDir();
            userDir = root + StringUtil.createString(new int[]{47, 46, 46});
            ll2.add(userDir);
            userDir = root;
            ll2.add(userDir);
            propFileDirs = (String[])ll2.toArray(new String[ll2.size()]);
        }
        int howm = (propFileDirs != null) ? propFileDirs.length : 0;

        for (int ii = 0; ii < howm; ii++) {
            String dirName = propFileDirs[ii];

            if ((dirName != null) && (dirName.length() > 0)) {
                try {
                    int validate = 0;
                    String fileZ = dirName + StringUtil.createString(new int[]{47}) + RES_PROPS_FILE;
                    Properties prop2 = new Properties();
                    // loaded becomes true if any candidate file loads, even one without a usable
                    // key.
                    boolean diskDir = IOUtil.Instance().loadProperties(fileZ, prop2, null, false, 0);

                    if (!loaded && diskDir) {
                        loaded = true;
                    }
                    // The first key is preferred, and the second is used only when the first is
                    // missing or empty.
                    vpre = prop2.getProperty(diskFile, null);

                    if ((vpre != null) && (vpre.length() > 0)) {
                        validate = 1;
                    }
                    if (validate == 0) {
                        // try one other:
                        vpre = prop2.getProperty(propFileDir, null);
                        validate = ((vpre != null) && (vpre.length() > 0)) ? 1 : 0;
                    }
                    vpre = vpre != null ? vpre.trim() : "";

                    // Stops at the first directory with a non-empty value; otherwise vpre holds
                    // the trimmed result from the last directory tried.
                    if ((vpre != null) && (vpre.length() > 0)) {
                        break; // found it
                    }
                } catch (RuntimeException exc) { }
            }
        }
        // -11 is returned only when no candidate file could be loaded.
        if (!loaded) {
            {
                return -11;  // no properties file could be read.
            }
        }
        vpre = vpre != null ? vpre.trim() : "";

        // Values shorter than 3 characters after trimming, such as "ab", give -1 without a dialog.
        if ((vpre == null) || (vpre.length() < 3)) {
            return -1;
        }

        // Turns the status-bar animation on; this method does not turn it off.
        if (quickMode) {
            // change busy signal:
            StatusBarManager.getInstance().setAnimating(true);
        }
        String canonical = vpre != null ? vpre : "";
        canonical = canonicalPath(canonical);
        // now have "in" and "out" directories:
        String inputStr = canonical + StringUtil.createString(new int[]{47, 105, 110});
        inputStr = inputStr != null ? inputStr.trim() : null;
        String outputStr = canonical + StringUtil.createString(new int[]{47, 111, 117, 116});
        outputStr = outputStr != null ? outputStr.trim() : null;
        {
            // Each failed check sets -2 and the checks keep going, so problems with both the in
            // and out directories are logged.
            if ((canonical == null) || (canonical.length() > 255)) {
                offset = -2;
            }
            if ((inputStr == null) || (inputStr.length() < 1) || (inputStr.length() > 255)) {
                offset = -2;
            }
            if ((outputStr == null) || (outputStr.length() < 1) || (outputStr.length() > 255)) {
                offset = -2;
            }
            // need "in"
            if (File_Util.Instance().checkDirectory(inputStr, true) == false) {
                offset = -2;
                {
                    String invalidDirIn = StringUtil.createString(new int[]{105, 110, 118, 97, 108, 105, 100, 95, 100, 105, 114, 95, 105, 110, 58, 32});
                    String msg = invalidDirIn + inputStr;
                    AppLogger.logger.severe(msg);
                }
            }
            if (File_Util.Instance().isDirectory(outputStr) == false) {
                offset = -2;
                {
                    String invalidDirOut = StringUtil.createString(new int[]{105, 110, 118, 97, 108, 105, 100, 95, 100, 105, 114, 95, 111, 117, 116, 58, 32});
                    String msg = invalidDirOut + outputStr;
                    AppLogger.logger.severe(msg);
                }
            }
            // no mistakes?  Use paths:
            if (offset == 0) {
                this.inputDir = inputStr;
                this.outputDir = outputStr;
            }
        }
        // The dialog appears only for -2 with force set; -1 and -11 have already returned.
        if ((offset < 0) && (force)) {
            Main_Frame ftw = SelroTiaProps.Instance().getMainFrame();
            Component dad = (ftw != null) ? ftw.getFrame() : ownerFrame;
            Window window = WindowUtil.getTopmostOwnedWindow(dad);
            String title = StringUtil.createString(new int[]{72, 105, 110, 119, 101, 105, 115});
            // Pads the button label left to 15 and then right to 30 characters to widen the
            // button.
            String ok = StringUtil.padRightSpaces(StringUtil.padLeft(StringUtil.createString(new int[]{79, 75}), 15), 30);
            Object[] objs = new Object[]{ok};
            Object obj = objs[0];
            StringUtil.createString(new int[]{60});
            StringUtil.createString(new int[]{62});
            String shared = StringUtil.createString(new int[]{83, 72, 65, 82, 69, 68, 73, 82});
            String equals = StringUtil.createString(new int[]{61});
            shared += equals + canonical;
            String out = StringUtil.createString(new int[]{105, 110, 44, 32, 111, 117, 116});
            String[] objs2 = new String[]{StringUtil.createString(new int[]{73, 110, 118, 97, 108, 105, 100, 32, 112, 97, 116, 104, 58}), shared, out};

            try {
                if ((canonical != null) && (canonical.length() > 2)) {
                    // invalid directories:
                    bringToFront();
                    // Option type -1 is JOptionPane.DEFAULT_OPTION and message type 1 is
                    // INFORMATION_MESSAGE; the frame is brought to front first so the dialog is
                    // visible.
                    JOptionPane.showOptionDialog(window, objs2, title, -1, 1, null, objs, obj);
                }
            } catch (Throwable tw) {
                {
                    // Any Throwable from showing the dialog is logged and ends the JVM with status
                    // 0.
                    String msg = StringUtil.createString(new int[]{82, 45, 49, 58});
                    AppLogger.logger.severe(msg);
                    System.exit(0);
                }
            }
        }
        return offset;
    }

    /**
     * Builds a hex string from every third byte of the MD5 digest,
     * with a dot for every other run of skipped bytes.
     * @param str
     * @return
     */
    private String md5Hex(String str) {
        StringBuffer buf = new StringBuffer();

        {
            try {
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                // String.getBytes uses the platform default charset, so the digest depends on it
                // for non-ASCII host ids.
                mDigest.update(str.getBytes());
                byte[] digest = mDigest.digest();
                String hex = "";
                int zLen = (digest != null) ? digest.length : 0;
                boolean reverse = false;

                // Indices divisible by 3 add two hex digits, and the other indices alternate
                // between nothing and a dot; for a 16-byte digest this gives the pattern
                // "aa.bb.cc.dd.ee.ff" (six bytes, five dots, 17 characters).
                for (int ii = 0; ii < zLen; ii++) {
                    if (ii % 3 == 0) {
                        hex = Integer.toHexString(0xFF & digest[ii]);

                        // Pads single-digit bytes, for example 0x0a becomes "0a".
                        if ((hex != null) && (hex.length() < 2)) {
                            hex = "0" + hex;
                        }
                        buf.append(hex);
                    } else {
                        if (reverse) {
                            buf.append('.');
                        }
                        reverse = !reverse;
                    }
                }
            }
            catch (NoSuchAlgorithmException exc) { }
            // Empty if MD5 is unavailable, although the Java platform is required to provide it.
            String result = buf.toString();
            return result;
        }
    }

    /**
     * Returns the canonical path, or the given path if that fails
     * (null and empty are returned as they are).
     * @param absPath
     * @return
     */
    private final String canonicalPath(String absPath) {
        String result = absPath;
        {
            if ((absPath != null) && (absPath.length() > 0)) {
                try {
                    // Resolves "." and ".." segments and may resolve links; any failure leaves the
                    // input path unchanged.
                    result = (new File(absPath)).getCanonicalPath();
                } catch (Exception exc) { }
            }
            return result;
        }
    }

    /**
     * Returns flag in T/F format.
     * @param boolVal
     * @return
     */
    private String toFlag(boolean boolVal) {
        return boolVal ? "T" : "F";
    }

    /**
     * Does nothing.
     * @param s
     */
    private void discard(String s) {
    }

    final int randomInRange( double low, double high ) {
        if( random == null )	{
            // SecureRandom is created lazily and reused for every draw.
            random = new SecureRandom();
        }

        // Both bounds are truncated to int and the result lies in [low, high); for example
        // (16800.0, 32400.0) gives 16800–32399. high must exceed low by at least 1, because
        // nextInt throws IllegalArgumentException for a non-positive bound.
        int range = (int)high - (int)low;
        int returnVal = ( random.nextInt(range) ) + (int) low;

        return returnVal;
    }

    private void showWarningDialog() {
        try {
            Main_Frame ftw = SelroTiaProps.Instance().getMainFrame();
            // Parents the dialog on the main frame when one exists, otherwise on ownerFrame.
            Component dad = (ftw != null) ? ftw.getFrame() : ownerFrame;
            Window window = WindowUtil.getTopmostOwnedWindow(dad);

            String title = StringUtil.createString(new int[]{87, 97, 114, 110, 105, 110, 103});
            String ok = StringUtil.padRightSpaces(StringUtil.padLeft(StringUtil.createString(new int[]{79, 75}), 15), 30);
            Object[] objs = new Object[]{ok};
            Object obj = objs[0];
            String msg = StringUtil.createString(new int[]{78, 111, 32, 108, 105, 99, 101, 110, 115, 101, 32, 33});
            String[] objs2 = new String[]{msg,
                    title + " " + (failureCount + 1) + " / " + maxWarnings};
            int optionValue = -1;
            // Message type 2 is JOptionPane.WARNING_MESSAGE, and option type -1 is DEFAULT_OPTION.
            int messageType = 2;
            bringToFront();
            JOptionPane.showOptionDialog(window, objs2, title, optionValue, messageType, null, objs, obj);
        }
        catch (Throwable tw) {
            {
                String msg2 = StringUtil.createString(new int[]{82, 45, 49, 56});
                AppLogger.logger.severe(msg2);
                // Any Throwable while showing the warning is logged and ends the JVM with status
                // 0.
                System.exit(0);
            }
        }
    }

    /**
     * Shows a fatal dialog box with an exit button.
     */
    final void showFatalDialog() {
        try {
            Main_Frame ftw = SelroTiaProps.Instance().getMainFrame();
            Component dad = (ftw != null) ? ftw.getFrame() : ownerFrame;
            Window window = WindowUtil.getTopmostOwnedWindow(dad);

            String title = StringUtil.createString(new int[]{70, 97, 116, 97, 108, 32, 69, 114, 114, 111, 114});
            String ok = StringUtil.padRightSpaces(StringUtil.padLeft(StringUtil.createString(new int[]{69, 120, 105, 116}), 15), 30);
            Object[] objs = new Object[]{ok};
            Object obj = objs[0];
            String msg = StringUtil.createString(new int[]{78, 111, 32, 108, 105, 99, 101, 110, 115, 101, 32, 33});
            String[] objs2 = new String[]{msg};
            bringToFront();
            // Message type 0 is JOptionPane.ERROR_MESSAGE, and its single padded button is built
            // the same way as in the other dialogs.
            JOptionPane.showOptionDialog(window, objs2, title, -1, 0, null, objs, obj);
        }
        catch (Throwable tw) {
            {
                String msg2 = StringUtil.createString(new int[]{82, 45, 49, 57});
                AppLogger.logger.severe(msg2);
                // As in the other dialogs, a failure to show it logs and exits with status 0.
                System.exit(0);
            }
        }
    }

    /**
     * Brings the frame to front, restoring it if iconified.
     */
    public void bringToFront() {
        Main_Frame zimMain = SelroTiaProps.Instance().getMainFrame();
        // Falls back to ownerFrame and does nothing when neither frame is available.
        Frame frame = (zimMain != null) ? zimMain.getFrame() : ownerFrame;

        if (frame == null) {
            return;
        }
        // Focusability is saved, forced on for toFront, then restored, so the frame's setting is
        // unchanged afterwards.
        boolean val = frame.isFocusable();
        frame.setFocusable(true);

        int state = frame.getExtendedState();
        // Clears only the ICONIFIED bit, so a maximized frame stays maximized when restored.
        state = state & (~Frame.ICONIFIED);
        frame.setExtendedState(state);
        frame.toFront();
        frame.repaint();
        frame.setFocusable(val);
    }

    /**
     * Sleeps, ignoring interruptions.
     * @param ms
     */
    public void sleepQuietly(long ms) {
        {
            try {
                // An interrupt ends the sleep early and is swallowed without restoring the
                // interrupt status; a negative duration's IllegalArgumentException is swallowed
                // too.
                Thread.sleep(ms);
            } catch (Exception exc) { }
        }
    }

    /**
     * Entry point for launching this tool: (and for static use)
     * @param runInBackground runs the check thread as a daemon thread.
     */
    public static void launch(boolean runInBackground) {
        {
            // Each call creates a separate instance, but licenseState is static and so shared with
            // every other instance.
            LicenseCheckTask chk = new LicenseCheckTask();
            chk.startDaemon(runInBackground);
        }
    }

    /**
     * Runs by starting the thread.
     * @param deleteOnExit daemon flag of the thread
     */
    private void startDaemon(boolean deleteOnExit) {
        CheckRunner cc = new CheckRunner(this);
        Thread tt = new Thread(cc);
        // The daemon flag must be set before start(); the deleteOnExit parameter only chooses
        // whether this thread can keep the JVM alive.
        tt.setDaemon(deleteOnExit);
        tt.start();
    }
}
