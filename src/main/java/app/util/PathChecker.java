/*
 * Prints diagnostics for file system paths: first a header with the time, the Java version, the OS
 * and the user properties, then for each given path its canonical form and its existence, type,
 * access, hidden and absolute flags. Every line goes both to standard output and to an in-memory
 * log returned by getLog, so one instance accumulates the output of every checkPaths call.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PathChecker
{

    /**
     * Passed as an identifier to the output redirection in main.
     */
    private String version = "pathchecker 1.2";
    /**
     * Grows with each log call and is never cleared.
     */
    private StringBuffer log = new StringBuffer();

    //checkPaths

    public void checkPaths(String[] inputPaths)
    {
        // Null or empty input logs one error and skips the header entirely.
        if (inputPaths == null || inputPaths.length < 1)
        { log("error_no_path"); return; }

        // Day.month.year hours:minutes:seconds, in the default time zone.
        String dateStr = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
        log("date=" + dateStr);

        //java.version
        String java_version = System.getProperty("java.version", "?");
        // Each system property falls back to ? when it is unset.
        log("java.version=" + java_version);

        //os.arch|os.name|os.version
        String os_arch = System.getProperty("os.arch", "?");
        String os_name = System.getProperty("os.name", "?");
        String os_version = System.getProperty("os.version", "?");
        log("os.arch|os.name|os.version=" + os_arch + "|" + os_name + "|" + os_version);

        //user.dir
        String userDir = System.getProperty("user.dir", "?");
        log("user.dir=" + userDir);

        //user.home
        String userHome = System.getProperty("user.home", "?");
        log("user.home=" + userHome);

        //user.language
        String userLang = System.getProperty("user.language", "?");
        log("user.language=" + userLang);

        //user.name
        String userName = System.getProperty("user.name", "?");
        log("user.name=" + userName);

        String path;
        for (int i = 0; i < inputPaths.length; i++)
        {
            path = inputPaths[i];
            log("check path <" + path + ">");
            // A null or empty entry logs an error, and the loop moves on to the next path instead
            // of stopping.
            if (path == null || path.length() < 1)
            { log("error_no_path"); continue; }

            // The 255-character limit is checked before any File is built, so such a path is never
            // examined.
            if (path.length() > 255)
            { log("error_max_character"); continue; }

            //check
            File fileObj = new File(path);
            // reportFile only reports: it logs YES or NO for each property and returns nothing.
            reportFile(fileObj);
        }
    } //checkPaths()

    //private utils

    private boolean checkFile(File inputFile)
    {
        int errors = 0;

        String path = inputFile.getPath();
        String outStr = null;
        try
        {
            outStr = inputFile.getCanonicalPath();
            log("<" + path + "> getCanonicalPath: <" + outStr + "> : OK");
        } catch (Exception e)
        {
            log("<" + path + "> getCanonicalPath: FAILED: " + e);
            errors++;
        }

        if (!inputFile.exists())
        { errors++; log("<" + path + "> exists: FAILED"); }

        if (!inputFile.isDirectory())
        { errors++; log("<" + path + "> isDirectory: FAILED"); }

        if (inputFile.isFile())
        { errors++; log("<" + path + "> isFile: FAILED"); }

        if (!inputFile.canRead())
        { errors++; log("<" + path + "> canRead: FAILED"); }

        if (!inputFile.canWrite())
        { errors++; log("<" + path + "> canWrite: FAILED"); }

        String outStr3 = "NO";
        if (inputFile.isHidden())
        { outStr3 = "YES"; }
        log("<" + path + "> isHidden: " + outStr3);

        String outStr4 = "NO";
        if (inputFile.isAbsolute())
        { outStr4 = "YES"; }
        log("<" + path + "> isAbsolute: " + outStr4);
        return (errors == 0);
    }

    private void reportFile(File inputFile)
    {
        String path = inputFile.getPath();
        String outStr = null;
        try
        {
            outStr = inputFile.getCanonicalPath();
            log("<" + path + "> getCanonicalPath <" + outStr + ">");
        } catch (IOException e)
        {
            // A canonicalization failure is logged, and the remaining checks still run on the path
            // as given.
            log("<" + path + "> getCanonicalPath FAILED: " + e);
        }

        // Each check is logged independently; isAbsolute depends only on the path text, so a
        // missing absolute path still logs isAbsolute YES.
        if (inputFile.exists())
        { log("<" + path + "> exists YES"); }
        else
        { log("<" + path + "> exists NO"); }

        if (inputFile.isDirectory())
        { log("<" + path + "> isDirectory YES"); }
        else
        { log("<" + path + "> isDirectory NO"); }

        if (inputFile.isFile())
        { log("<" + path + "> isFile YES"); }
        else
        { log("<" + path + "> isFile NO"); }

        if (inputFile.canRead())
        { log("<" + path + "> canRead YES"); }
        else
        { log("<" + path + "> canRead NO"); }

        if (inputFile.canWrite())
        { log("<" + path + "> canWrite YES"); }
        else
        { log("<" + path + "> canWrite NO"); }

        if (inputFile.isHidden())
        { log("<" + path + "> isHidden YES"); }
        else
        { log("<" + path + "> isHidden NO"); }

        if (inputFile.isAbsolute())
        { log("<" + path + "> isAbsolute YES"); }
        else
        { log("<" + path + "> isAbsolute NO"); }
    } //reportFile()

    private void log(String logStr)
    {
        System.out.println(logStr);
        // A newline follows each entry, so getLog returns one line per log call.
        log.append(logStr);
        log.append("\n");
    }

    //getLog

    public String getLog()
    {
        return (log.toString());
    }

    //main

    public static void main(String[] args)
    {
        PathChecker pathChecker = new PathChecker();
        // This runs before checkPaths, so every line that checkPaths prints is written after the
        // redirection is in place.
        SystemOutLogger.redirectOutput("pathchecker.log", pathChecker.version, false, false);
        //check paths
        pathChecker.checkPaths(args);
        int returnStatus = 0;
    }
}
