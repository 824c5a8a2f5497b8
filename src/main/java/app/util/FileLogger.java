package app.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Klasse zum Schreiben von Text-Strings in eine Logdatei.
 */
public class FileLogger {
    /**
     * The path is per instance; the date format is static, so each constructor overwrites the
     * format for every FileLogger instance.
     */
    private String filePath;
    private static Date lastDate = new Date();
    /**
     * SimpleDateFormat is not thread-safe; timestamp() shares this instance and lastDate.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss ");
    private static String lineSeparator = System.getProperty("line.separator");

    /**
     * Logger implementieren, FilePfad und ZeitDatumFormat vorgeben
     *
     * @param filePath   Pfadname<br>
     *                   ist <code>null</code>, erfolgt kein Logging.
     * @param dateFormat das für jede Ausgabe als Präfix gewünschte ZeitDatum-Format<br>
     *                   ist <code>null</code>, wird kein Zeitstempel vorangestellt.
     */
    public FileLogger(String filePath, DateFormat dateFormat) {
        // Assigning null switches off the timestamp for all loggers, not only this one.
        this.filePath = filePath;
        this.dateFormat = dateFormat;
    }

    /**
     * Logger implementieren, FilePfad vorgeben
     *
     * @param filePath Pfadname<br>
     *                 ist <code>null</code>, erfolgt kein Logging.
     */
    public FileLogger(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return super.toString() + " [logfile=" + filePath + "]";
    }

    /**
     * Pfadname des Logfiles
     *
     * @return filePath Pfadname
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Zeitstempel als String für das zu erzeugende Textfile
     *
     * @return Datum und Zeit im definierten Format
     */
    public static String timestamp() {
        // Returns an empty string when no format is set, so lines get no prefix.
        String s = "";
        if (null != lastDate && null != dateFormat) {
            lastDate.setTime(System.currentTimeMillis());
            s = dateFormat.format(lastDate);
        }
        return s;
    }

    /**
     * Schreibt eine Zeile in die Logdatei.<br>
     * Ist als Pfadname <code>null</code> gesetzt, ist die Methode unwirksam.
     *
     * @param line Zeileninhalt
     */
    public void writeLine(String line) {
        if (null != filePath) {
            FileWriter fw = null;
            try {
                // The file is opened in append mode for each line and closed in finally; write
                // errors are only printed, not thrown.
                fw = new FileWriter(filePath, true);
                fw.write(timestamp() + line + lineSeparator);
                fw.flush();

            } catch (IOException e) {
                System.out.println("ERR_155653263187a: " + e);
            } finally {
                try {
                    if (null != fw) {
                        fw.close();
                    }
                } catch (IOException e) {
                    System.out.println("ERR_155653263187b: " + e);
                }
            }
        }
    }

    /**
     * Schreibt eine Zeile in die Logdatei, falls diese nicht existiert oder leer ist.<br>
     * Ist <code>null</code> als Inhalt angegeben, wird nichts geschrieben.
     *
     * @param logger          logger
     * @param line            Zeileninhalt
     * @return Wurde die Zeile geschrieben, <code>null</code><br>
     * sonst leerer String
     */
    public static String writeIfEmpty(FileLogger logger, String line) {
        // Note the reversed result: null means written, "" means not written.
        String return_ = "";

        if (null != logger && null != line) {
            String fp = logger.getFilePath();


            if (null != fp && !"".equals(fp)) {
                File f = new File(fp);

                // File.length() is 0 also for a missing file, so a missing file counts as empty
                // and gets created.
                if (null != f && f.length() == 0) {
                    // This sets the shared static date format to null for this line only; it is
                    // restored afterwards.
                    DateFormat df = dateFormat;
                    new FileLogger(fp, null).writeLine(line);
                    dateFormat = df;
                    return_ = null;
                }

            }
        }
        return return_;
    }

    /**
     * Gibt den String zurück, in den ein String-Array mit einem Trennwert verbunden wird.<br>
     * Ist das String-Array <code>null</code>, ist der Returnwert ein leerer String.
     *
     * @param strings   Array mit Strings
     * @param separator verbindendes Zeichen
     * @return          Verbindungsstring oder leer
     */
    public static String joinChars(String[] strings, char separator) {
        return join(strings, Character.valueOf(separator).toString());
    }

    /**
     * Gibt den String zurück, in den ein String-Array mit einem Trennwert verbunden wird.<br>
     * Ist das String-Array <code>null</code>, ist der Returnwert ein leerer String.
     *
     * @param strings   Array mit Strings
     * @param separator verbindender String
     * @return          Verbindungsstring oder leer
     */
    public static String join(String[] strings, String separator) {
        // A null array gives "", and null elements are appended as "null". Example: {"a","b"} with
        // "," gives "a,b".
        StringBuffer sb = new StringBuffer();
        if (null != strings) {
            for (int i = 0; i < strings.length; ++i) {
                sb.append(strings[i]);
                if (i < strings.length - 1) {
                    sb.append(separator);
                }
            }
        }
        return sb.toString();
    }
}
