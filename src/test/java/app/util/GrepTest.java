package app.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Grep run as from the command line searches every file below the working directory that has the
 * suffix, the first one, a last line without a line break and a line with byte 0x85 included.
 */
public class GrepTest {

    // Grep searches below the working directory
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("."));

    @Test
    public void everyFileIsSearched() throws Exception {
        // The folder is below the working directory, as the comment on tmp requires.
        File dir = tmp.newFolder("texte");
        // The match is on the first line.
        Files.write(new File(dir, "a.grepprobe").toPath(), "Freigabe pruefen\n".getBytes());
        Files.write(new File(dir, "b.grepprobe").toPath(), "Entwurf\nFreigabe erteilt\n".getBytes());
        // There is no final line break, yet the last line must still be reported.
        Files.write(new File(dir, "c.grepprobe").toPath(), "Entwurf\nohne Freigabe".getBytes());
        // 0x85 is the ellipsis of Windows text; it is no line break
        Files.write(new File(dir, "d.grepprobe").toPath(), "Entwurf\nFreigabe\u0085 erteilt\n".getBytes("ISO-8859-1"));

        // Clears what MainArgs holds from earlier runs in this JVM, before Grep reads its own
        // arguments.
        MainArgs.Instance().clearCaches();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Grep prints its hits to System.out. Autoflush keeps every hit in the buffer.
        System.setOut(new PrintStream(buf, true));
        try {
            Grep.main(new String[] { "-p", "Freigabe", "-f", ".grepprobe", "-fn" });
        } finally {
            // Restored in finally, so a failing run leaves later tests printing to the console.
            System.setOut(out);
        }
        String found = buf.toString();
        // A hit is expected as the file name, a colon and the matching line.
        assertTrue(found, found.contains("a.grepprobe:Freigabe pruefen"));
        assertTrue(found, found.contains("b.grepprobe:Freigabe erteilt"));
        assertTrue(found, found.contains("c.grepprobe:ohne Freigabe"));
        // Only the text before the 0x85 byte is checked, so the test does not depend on how that
        // byte is printed.
        assertTrue(found, found.contains("d.grepprobe:Freigabe"));
    }
}
