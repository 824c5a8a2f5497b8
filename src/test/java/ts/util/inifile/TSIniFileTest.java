package ts.util.inifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads a small ini text with comments, a blank line and padded entries, and reads it back through
 * the lookup methods. It then writes the data to a temporary file and reloads it, and checks how a
 * value continued over two lines is joined.
 */
public class TSIniFileTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Holds comment lines, a blank line, blanks around "=", and a value with a semicolon that must
   * stay part of the value rather than start a comment.
   */
  private static final String TEXT = "; program settings\n"
      + "[MAIN]\n"
      + "Name=Tabelle 1\n"
      + "Count = 7\n"
      + "\n"
      + "[COLUMNS]\n"
      + "; first column\n"
      + "A=Key;Text\n";

  @Test
  public void readsSectionsEntriesAndComments() {
    TSIniFile ini = new TSIniFile();
    assertTrue(ini.loadFromString(TEXT, true, 0));

    assertEquals(Arrays.asList("MAIN", "COLUMNS"), ini.getSectionNames());
    assertEquals("Tabelle 1", ini.getEntryValue("MAIN", "Name", null));
    // keys and values keep their blanks until trimAll
    assertEquals(" 7", ini.getEntryValue("MAIN", "Count ", null));
    ini.trimAll();
    // After trimAll the entry is found as "Count", and its value parses to 7.
    assertEquals(7, ini.getIntEntryValue("MAIN", "Count", 0));
    assertEquals("Key;Text", ini.getEntryValue("COLUMNS", "A", null));
    assertNull(ini.getEntryValue("MAIN", "Missing", null));
    assertFalse(ini.hasSection("OTHER"));
  }

  @Test
  public void writtenFileReadsBackTheSameEntries() throws Exception {
    TSIniFile ini = new TSIniFile();
    ini.loadFromString(TEXT, true, 0);
    // The value itself holds "=", so the reload shows that an "=" inside a value survives the
    // round trip.
    ini.setEntryValue("MAIN", "Added", "x=y");
    File file = folder.newFile("settings.ini");
    assertTrue(ini.saveToFile(file.getPath(), false));

    String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    // The message argument prints the whole written file if the comment text is missing.
    assertTrue(written, written.contains("first column"));

    TSIniFile back = new TSIniFile(file.getPath());
    assertTrue(back.loadFromDefaultPath(true, 0));
    assertEquals("Tabelle 1", back.getEntryValue("MAIN", "Name", null));
    assertEquals("x=y", back.getEntryValue("MAIN", "Added", null));
    assertEquals("Key;Text", back.getEntryValue("COLUMNS", "A", null));
    // MAIN counts Name, Count and Added; the blank line inside the section is not counted as an
    // entry.
    assertEquals(3, back.getEntryCount("MAIN"));
  }

  @Test
  public void continuedValueIsJoinedInAFileWithoutIndex() {
    // two backslashes at the end of a line continue its value on the next line
    TSIniFile ini = new TSIniFile(false);
    assertTrue(ini.loadFromString("[MAIN]\nPath=C:\\\\\nDaten\nName=x\n", true, 0));

    assertEquals("C:Daten", ini.getEntryValue("MAIN", "Path", null));
    // The continuation line does not count as an entry of its own, so MAIN holds only Path and
    // Name.
    assertEquals(2, ini.getEntryCount("MAIN"));
  }
}
