/*
 * Runs ZielkezaCsvUpdate through MainArgs with a valid CSV but a destination ini that cannot be
 * parsed. The update must report failure and leave the destination byte for byte as it was.
 */
package selrotia.kennzahl.kennzahlio.update_zielkeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.MainArgs;

/**
 * The command-line update of cfg/GRAPH.ZIEL.ini (-csvupdategraphzielini) from a CSV of goals and
 * key figures.
 */
public class ZielkezaCsvUpdateTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void resetArgs() {
    MainArgs.Instance().setMainArgs(new String[0]);
    MainArgs.Instance().clearCaches();
  }

  @Test
  public void anUnreadableDestinationIsNotOverwritten() throws Exception {
    File src = tmp.newFile("ziele.csv");
    Files.write(src.toPath(), "Z9,Neu,Neues Ziel,K9,Neu,Neue Kennzahl,5\r\n".getBytes(StandardCharsets.UTF_8));
    File dst = tmp.newFile("GRAPH.ZIEL.ini");
    // Row Z2 opens a quote before "Ziel B" that is never closed, so the rows after it cannot be
    // split into fields.
    byte[] old = ("ZIEL.ID\tZIEL.KTXT\tZIEL.TXT\tKEZA.ID\tKEZA.KTXT\tKEZA.TXT\tKEZA.SOLL\r\n"
        + "Z1\tA\tZiel A\tK1\tA\tKennzahl A\t1\r\n"
        + "Z2\tB\t\"Ziel B\tK2\tB\tKennzahl B\t2\r\n"   // quote never closed
        + "Z3\tC\tZiel C\tK3\tC\tKennzahl C\t3\r\n").getBytes(StandardCharsets.UTF_8);
    Files.write(dst.toPath(), old);

    MainArgs.Instance().setMainArgs(new String[] { "-src", src.getPath(), "-dst", dst.getPath() });
    MainArgs.Instance().clearCaches();
    assertFalse(new ZielkezaCsvUpdate().updateZielkeza());
    // A byte comparison also catches a rewrite that would change only line endings or encoding.
    assertArrayEquals(old, Files.readAllBytes(dst.toPath()));
  }
}
