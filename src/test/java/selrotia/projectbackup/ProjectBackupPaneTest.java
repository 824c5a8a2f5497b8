package selrotia.projectbackup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import selrotia.SmallProject;

/**
 * The project backup writes the open project into a ZIP archive; with "project files only" it
 * keeps the .eyt files of the type folders and the images that belong to them.
 */
public class ProjectBackupPaneTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private SmallProject project;
  private DialogAnswerer<JDialog> closer;
  /**
   * The answerer adds titles while the test thread reads them, so the list is synchronized.
   */
  private final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());

  @Before
  public void setUp() throws Exception {
    project = new SmallProject(tmp.newFolder("p"));
    // answers the program's message dialogs by closing them
    closer = new DialogAnswerer<>(JDialog.class, d -> {
      dialogs.add(d.getTitle());
      d.dispose();
    });
  }

  @After
  public void tearDown() throws Exception {
    closer.close();
    project.restore();
  }

  /** Runs the backup on the event thread, as its button does, so its message dialogs are modal there. */
  private static boolean backup(ProjectBackupPane pane) throws Exception {
    boolean[] result = new boolean[1];
    javax.swing.SwingUtilities.invokeAndWait(() -> result[0] = pane.performBackup());
    return result[0];
  }

  @Test
  public void backupOfProjectFilesOnly() throws Exception {
    File out = tmp.newFolder("out");
    // an image goes with the .eyt of its base name; one without it and files outside the type
    // folders stay out
    java.nio.file.Files.copy(new File(project.dir, "BILDER/bild1.png").toPath(),
        new File(project.dir, "BILDER/Bild1.png").toPath());
    new File(project.dir, "BILDER/lose.png").createNewFile();
    new File(project.dir, "notiz.txt").createNewFile();
    ProjectBackupPane pane = new ProjectBackupPane();
    pane.chooser.resetDirectory();
    pane.chooser.directoryField.setText(out.getPath());
    String name = pane.chooser.getFileName();
    // The default archive name starts with EasyTurtle_BACKUP_ and the project name and ends in
    // .zip, and only these ends are checked.
    assertTrue(name, name.startsWith("EasyTurtle_BACKUP_Projekt_") && name.endsWith(".zip"));
    java.lang.reflect.Field f = ProjectBackupPane.class.getDeclaredField("optionGroup");
    f.setAccessible(true);
    ((app.gui.IndexedButtonGroup) f.get(pane)).setSelectedIndex(1);

    assertTrue(backup(pane));

    File zip = new File(out, name);
    // The collected dialog titles serve as the failure message, to show why no archive was
    // written.
    assertTrue(dialogs.toString(), zip.isFile());
    List<String> names = new ArrayList<String>();
    try (ZipFile zf = new ZipFile(zip)) {
      for (ZipEntry e : Collections.list(zf.entries())) {
        // Entry names may carry backslashes, so they are turned into slashes before matching.
        names.add(e.getName().replace('\\', '/'));
      }
    }
    // Matching on the joined list only needs the path to appear inside some entry name.
    assertTrue(names.toString(), names.toString().contains("PROZESSMODELLE/Modell1.eyt"));
    assertTrue(names.toString(), names.toString().contains("BILDER/Bild1.png"));
    assertTrue(names.toString(), names.toString().contains("TEXTE/Text1.eyt"));
    assertFalse(names.toString(), names.toString().contains("lose.png"));
    assertFalse(names.toString(), names.toString().contains("notiz.txt"));
  }

  @Test
  public void archiveNameMustEndInZip() throws Exception {
    File out = tmp.newFolder("out");
    ProjectBackupPane pane = new ProjectBackupPane();
    pane.chooser.resetDirectory();
    pane.chooser.directoryField.setText(out.getPath());
    pane.chooser.fileNameField.setText("sicherung.jar");

    // A name ending in .jar is refused with exactly one message dialog, and no file is written.
    assertFalse(backup(pane));
    assertFalse(new File(out, "sicherung.jar").isFile());
    assertTrue(dialogs.toString(), dialogs.size() == 1);
  }
}
