/*
 * Creates two FileLogger objects on separate files, but only the first one writes. The test checks
 * that the line lands in the first file and that the second file is never created.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Two loggers with their own log files each write into their own file. */
public class FileLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachLoggerWritesIntoItsOwnFile() throws Exception {
        File first = new File(tmp.getRoot(), "db.log");
        File second = new File(tmp.getRoot(), "help.log");
        FileLogger firstLogger = new FileLogger(first.getPath());
        // Created after the first logger, so a shared target would redirect the write into
        // help.log.
        new FileLogger(second.getPath());
        firstLogger.writeLine("Verbindung geoeffnet");
        assertTrue(first.isFile());
        assertTrue(new String(Files.readAllBytes(first.toPath())).contains("Verbindung geoeffnet"));
        assertFalse(second.exists());
    }
}
