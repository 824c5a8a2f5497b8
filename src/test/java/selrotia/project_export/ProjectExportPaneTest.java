/*
 * Exercises the project export at two levels. The first is the whole pane, driven as if its run
 * button were clicked. The second is ReferenceRenamer's document export, which copies referenced
 * documents and rewrites NODE.DOKUMENT.ini. Each test gets a fresh SmallProject in a temporary
 * folder, restored after the test.
 */
package selrotia.project_export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;

/**
 * The project export (menu EXTRAS.PROJECT_EXPORT) copies the open project into the target
 * directory and writes the start ini that names it.
 */
public class ProjectExportPaneTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private SmallProject project;

  @Before
  public void setUp() throws Exception {
    project = new SmallProject(tmp.newFolder("p"));
  }

  @After
  public void tearDown() throws Exception {
    // Runs after every test, whether it passes or fails.
    project.restore();
  }

  @Test
  public void exportCopiesProjectAndWritesStartIni() throws Exception {
    File target = tmp.newFolder("export");
    ProjectExportPane pane = new ProjectExportPane();
    pane.setupDialog(null);
    pane.setTargetDirectory(target.getPath());
    pane.copyJavaBox.setSelected(false);
    pane.startElementField.setText("PROZESSMODELLE/Modell1");
    // The button is private, so it is read by reflection to serve as the event's source.
    Field f = ProjectExportPane.class.getDeclaredField("runButton");
    f.setAccessible(true);
    JButton run = (JButton) f.get(pane);

    pane.actionPerformed(new ActionEvent(run, ActionEvent.ACTION_PERFORMED, run.getText()));
    // The action starts a worker thread. After joining it for up to 60 seconds, an empty
    // invokeAndWait lets the event-thread tasks queued before it run, such as log updates.
    Thread worker = pane.worker;
    assertTrue(worker != null);
    worker.join(60000);
    SwingUtilities.invokeAndWait(() -> { });

    assertTrue(new File(target, "Projekt/PROZESSMODELLE/Modell1.eyt").isFile());
    assertTrue(new File(target, "Projekt/BILDER/bild1.png").isFile());
    String ini = new String(Files.readAllBytes(new File(target, "easyTurtleROrun.ini").toPath()),
        StandardCharsets.UTF_8);
    assertTrue(ini, ini.contains("arg.3=Projekt"));
    // The start element was entered without an ending; the ini names it with ".eyt".
    assertTrue(ini, ini.contains("arg.8=PROZESSMODELLE/Modell1.eyt"));
    assertTrue(pane.logArea.getText(), pane.logArea.getText().contains("Done, result: true"));
  }

  @Test
  public void documentExportKeepsIniLinesWithoutReference() throws Exception {
    File doc = tmp.newFile("handbuch.pdf");
    File copy = tmp.newFolder("copy");
    File ini = new File(copy, "cfg/NODE.DOKUMENT.ini");
    assertTrue(ini.getParentFile().mkdirs());
    // D1 points to an existing document and D2 has an empty path column.
    Files.write(ini.toPath(), ("D1\t" + doc.getPath() + "\tHandbuch\nD2\t\tOhne Datei")
        .getBytes(StandardCharsets.UTF_8));

    // The method returns 1 because only D1 has a document to copy.
    assertEquals(1, new ReferenceRenamer().exportDocuments(copy.getPath(), "docs"));

    String out = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
    // The copied document is renamed to "0" with its original extension, inside the "docs" folder.
    assertTrue(out, out.contains("D1\tdocs" + File.separator + "0.pdf\tHandbuch"));
    assertTrue(out, out.contains("D2\t\tOhne Datei"));
  }

  @Test
  public void stoppedDocumentExportLeavesIniFileWhole() throws Exception {
    File doc = tmp.newFile("handbuch.pdf");
    File copy = tmp.newFolder("copy");
    File ini = new File(copy, "cfg/NODE.DOKUMENT.ini");
    assertTrue(ini.getParentFile().mkdirs());
    String lines = "D1\tNORM1\tNorm\nD2\t" + doc.getPath() + "\tHandbuch";
    Files.write(ini.toPath(), lines.getBytes(StandardCharsets.UTF_8));

    // The interrupt flag is set before the call so the export sees itself as stopped;
    // Thread.interrupted clears it afterwards for the test thread.
    Thread.currentThread().interrupt();
    try {
      new ReferenceRenamer().exportDocuments(copy.getPath(), "docs");
    } finally {
      Thread.interrupted();
    }

    // The ini file must match the original text exactly.
    assertEquals(lines, new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8));
  }
}
