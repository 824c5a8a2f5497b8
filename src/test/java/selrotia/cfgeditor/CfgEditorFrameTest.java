package selrotia.cfgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import ts.gui.window.ActionDialog;

/**
 * The cfg editor (CFGE_Frame.editFile) loads a cfg file into its function table; an edited cell
 * is written back to the file by the table's save.
 */
public class CfgEditorFrameTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void loadEditSave() throws Exception {
    File cfg = tmp.newFile("liste.txt");
    Files.write(cfg.toPath(), "A\t1\tErster\nB\t2\tZweiter\n".getBytes(StandardCharsets.UTF_8));
    CfgEditorFrame frame = new CfgEditorFrame(cfg);
    frame.initialize();
    AgkTableManager mgr = frame.panel;

    mgr.captureValues();
    String[][] values = mgr.getValues();
    assertEquals("B", values[1][0]);
    assertEquals("Zweiter", values[1][2]);

    mgr.getTable().getSshModel().setValueAt("Dritter", 1, 2);
    // the save dialog offers the loaded file; it is confirmed as the user would
    try (DialogAnswerer<ActionDialog> confirmer = new DialogAnswerer<>(ActionDialog.class, ActionDialog::onOk)) {
      assertTrue(mgr.exportData());
    }
    String text = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("B\t2\tDritter"));
    assertTrue(text, text.contains("A\t1\tErster"));
  }
}
