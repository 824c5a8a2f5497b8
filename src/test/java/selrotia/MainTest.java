package selrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start: Main in its own JVM builds the main window's parts and ends at the check in
 * Main_Frame.init, which logs its warning and exits with 0.
 */
public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startRunsToTheCheckInInit() throws Exception {
        File home = tmp.newFolder("home");
        File out = new File(tmp.getRoot(), "out.txt");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Main runs in its own JVM because it ends the process at the check in init. The add-opens
        // flags let it reach the named Swing packages by reflection.
        ProcessBuilder pb = new ProcessBuilder(java,
                "--add-opens", "java.desktop/javax.swing=ALL-UNNAMED",
                "--add-opens", "java.desktop/javax.swing.plaf.basic=ALL-UNNAMED",
                "-Duser.home=" + home.getPath(),
                "-cp", System.getProperty("java.class.path"), "selrotia.Main");
        pb.directory(home);
        pb.redirectErrorStream(true);
        // Both streams go to one file, which is read only after the process has ended.
        pb.redirectOutput(out);
        Process proc = pb.start();
        // The whole start gets 180 seconds. A process still running is killed, so the test cannot
        // hang and fails on ended instead.
        boolean ended = proc.waitFor(180, TimeUnit.SECONDS);
        if (!ended) {
            proc.destroyForcibly();
        }
        String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Checked before exitValue, which throws while the process has not yet terminated.
        assertTrue(output, ended);
        assertEquals(output, 0, proc.exitValue());
        // Any exception in the output fails the test, even one the program catches and only
        // prints.
        assertFalse(output, output.contains("Exception"));

        // The splash and the demo project, installed below the documents folder of the given home;
        // init ends at the check, before its last line.
        assertTrue(output, output.contains("Main.createSplashScreen() done. true"));
        assertTrue(new File(home, "EasyTurtle/ETPROJEKT1/PROZESSMODELLE").isDirectory());
        assertFalse(output, output.contains("Main_Frame.init() done."));

        // The log is looked up below the given home, never in the real one.
        File log = new File(home, ".easyTurtle/zedit.log");
        assertTrue(log.isFile());
        String logText = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(logText, logText.contains("WARNING"));
    }
}
