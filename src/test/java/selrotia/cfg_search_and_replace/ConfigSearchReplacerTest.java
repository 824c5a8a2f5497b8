package selrotia.cfg_search_and_replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.ziptools.ZipUtil;

public class ConfigSearchReplacerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void matchRules() {
    // caseMode is the ignore-case flag the search pane hands on
    assertTrue(ConfigSearchReplacer.matches("Abteilung Einkauf", "einkauf", false, true, false));
    // The same call with the case flag off fails, because "Einkauf" and "einkauf" differ in case.
    assertFalse(ConfigSearchReplacer.matches("Abteilung Einkauf", "einkauf", false, false, false));
    // a match at position 0 counts, and startsWith rejects later matches
    assertTrue(ConfigSearchReplacer.matches("Einkauf", "Ein", true, false, false));
    assertFalse(ConfigSearchReplacer.matches("Abteilung Einkauf", "Einkauf", true, false, false));
    // negation inverts the result
    assertTrue(ConfigSearchReplacer.matches("Verkauf", "Einkauf", false, false, true));
  }

  @Test
  public void replacesOnlyFirstMatch() {
    // Only the first of the two X is replaced.
    assertEquals("aYbX", ConfigSearchReplacer.replaceFirst("aXbX", "X", false, false, "Y"));
    // The match ignores case, and the replacement is inserted as given.
    assertEquals("Leitung Vertrieb", ConfigSearchReplacer.replaceFirst("leitung Vertrieb", "LEITUNG", false, true, "Leitung"));
    // With startsWith the pattern must match at position 0, and "aXbX" starts with "a", so nothing
    // changes.
    assertEquals("aXbX", ConfigSearchReplacer.replaceFirst("aXbX", "X", true, false, "Y"));
  }

  /** Before a replace the configuration files of the project are saved to a zip. */
  @Test
  public void backupOfConfigFiles() throws Exception {
    File cfg = folder.newFolder("proj", "cfg");
    // A tab-separated config file in the project's cfg folder.
    Files.write(new File(cfg, "GRAPH.PROZESSOWNER.ini").toPath(), "1\tLeitung".getBytes(StandardCharsets.UTF_8));
    String old = SelroTiaProps.Instance().getProjectDir();
    // The project dir is the parent of cfg, so the zip is built from <project>/cfg.
    SelroTiaProps.Instance().setProjectDir(cfg.getParent());
    try {
      String dest = new File(folder.getRoot(), "cfg_backup.zip").getPath();
      assertTrue(ConfigSearchReplacer.zipConfigFiles(dest));
      // The entry is stored under the bare file name, without the cfg/ prefix.
      assertEquals("1\tLeitung", ZipUtil.readEntry(dest, "GRAPH.PROZESSOWNER.ini", false, null));
    } finally {
      // Restored in finally, so a failed assertion does not leave the shared props pointing at the
      // temp folder.
      SelroTiaProps.Instance().setProjectDir(old);
    }
  }
}
