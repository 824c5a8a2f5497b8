package selrotia.pxitext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import selrotia.ET_Dir;
import selrotia.SmallProject;

/**
 * The turtle export dialog, filled for Prozess1 as the desktop's export command fills it: OK is
 * refused with a message and the dialog stays open while the folder is missing or is the settings
 * folder, and taken once the folder is valid.
 */
public class PxExportPanelTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private SmallProject project;

  @Before
  public void setUp() throws Exception {
    project = new SmallProject(tmp.newFolder("p"));
  }

  @After
  public void tearDown() throws Exception {
    project.restore();
  }

  @Test(timeout = 180000)
  public void okIsRefusedUntilTheFolderIsValid() throws Exception {
    final PxExportPanel panel = new PxExportPanel();
    panel.buildLayout();
    // These are the panel's default parameters plus PATH and TYPE of Prozess1, as the export
    // command fills them.
    Map params = panel.validateAndBuildParams(false, null);
    params.put("PATH", project.process.getPath());
    params.put("TYPE", ".P");
    panel.applyParams(params);

    File out = tmp.newFolder("out");
    // The folders are tried in order: a missing folder, the settings folder, and an existing
    // folder. Only the last may close the dialog.
    final String[] folders = { new File(out, "fehlt").getPath(), ET_Dir.Instance().getLogIniDir(false), out.getPath() };
    final List<String> steps = new ArrayList<String>();
    final boolean[] ok = new boolean[1];
    // each folder is entered and OK pressed; a message that this opens is noted and closed
    try (DialogAnswerer<JDialog> answerer = new DialogAnswerer<>(JDialog.class, dlg -> {
      if (dlg != panel.dialogPane.getDialog()) {
        steps.add("message");
        dlg.dispose();
        return;
      }
      for (String folder : folders) {
        panel.directoryChooser.directoryField.setText(folder);
        panel.dialogPane.setValue(JOptionPane.OK_OPTION);
        steps.add(dlg.isVisible() ? "open" : "closed");
      }
    })) {
      // showDialog runs modally on the event thread and returns true once OK is taken.
      SwingUtilities.invokeAndWait(() -> ok[0] = panel.showDialog(null));
    }

    // Expected order: missing folder gives message then open, settings folder gives message then
    // open, valid folder gives closed.
    assertEquals(Arrays.asList("message", "open", "message", "open", "closed"), steps);
    assertTrue(ok[0]);
  }
}
