package selrotia.ziptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File write(File dir, String name, String text) throws Exception {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /** Directory archives put every entry below the source folder's own name. */
  @Test
  public void zipDirectoryKeepsTopFolderAndComment() throws Exception {
    File proj = folder.newFolder("proj");
    write(proj, "PROZESSE/a.eyt", "<p/>");
    write(proj, "TEXTE/t.eyt", "text");
    String dest = new File(folder.getRoot(), "proj.zip").getPath();

    assertTrue(ZipUtil.getInstance().zipDirectory(proj.getPath(), true, dest, false, "Sicherung", 0));

    Map<String, String> entries = ZipUtil.readEntries(dest);
    assertEquals("<p/>", entries.get("proj/PROZESSE/a.eyt"));
    assertEquals("text", entries.get("proj/TEXTE/t.eyt"));
    try (java.util.zip.ZipFile zf = new java.util.zip.ZipFile(dest)) {
      assertEquals("Sicherung", zf.getComment());
    }
    // an existing archive is kept unless overwrite is set
    assertFalse(ZipUtil.getInstance().zipDirectory(proj.getPath(), true, dest, false, null, 0));
    // the archive may not lie inside the folder it packs
    assertFalse(ZipUtil.getInstance().zipDirectory(proj.getPath(), true,
        new File(proj, "self.zip").getPath(), true, null, 0));
  }

  /** The project backup writes folder entries and files through JarUtil2. */
  @Test
  public void projectBackupArchive() throws Exception {
    File proj = folder.newFolder("demo");
    write(proj, "PROZESSKETTEN/k.eyt", "chain");
    new File(proj, "BILDER").mkdirs();
    File out = folder.newFolder("out");
    String dest = new File(out, "demo.jar").getPath();

    assertTrue(JarUtil2.getInstance().zipDirectory(proj.getPath(), true, null, dest, true, true, null, 0));

    Map<String, String> entries = ZipUtil.readEntries(dest);
    assertEquals("chain", entries.get("demo/PROZESSKETTEN/k.eyt"));
    assertTrue(entries.containsKey("demo/BILDER/"));
  }

  /** Appending to a jar adds the files it can and reports a file that it could not add. */
  @Test
  public void appendToJarReportsFileNotAdded() throws Exception {
    File src = folder.newFolder("src");
    write(src, "a.txt", "A");
    write(src, "b.txt", "B");
    File jar = new File(folder.getRoot(), "x.jar");
    assertTrue(JarUtil2.getInstance().zipEntries(src.getPath(), Arrays.asList("a.txt"), jar.getPath(), false, null, 0));

    assertTrue(JarUtil2.getInstance().appendToJar(jar, src.getPath(), Arrays.asList("b.txt"), 0));
    // a missing file, and a name that the jar holds already
    assertFalse(JarUtil2.getInstance().appendToJar(jar, src.getPath(), Arrays.asList("fehlt.txt"), 0));
    write(src, "a.txt", "A2");
    assertFalse(JarUtil2.getInstance().appendToJar(jar, src.getPath(), Arrays.asList("a.txt"), 0));

    Map<String, String> entries = ZipUtil.readEntries(jar.getPath());
    assertEquals("A", entries.get("a.txt"));
    assertEquals("B", entries.get("b.txt"));
  }
}
