/*
 * Drives ConfigureDialog against the shared ConfigManager singleton. The first test imports the
 * current settings into the dialog, changes the text antialiasing key, merges and applies the
 * dialog's values, and checks the rendering hint; it then saves the user properties, reads them
 * back and merges them again. The second test opens the dialog on the event thread, then checks
 * that the page tree has width and that every field sits behind a label. Both tests change global
 * singletons, so the first puts the user properties file back and resets the key to "1" in a
 * finally block.
 */
package selrotia.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.RenderingHints;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.util.TsProperties;
import ts.gui.jconfigure.ConfigField;

import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.ET_Dir;
import selrotia.SelroTia_UserProperties;

/**
 * The settings dialog (menu Einstellungen, Main_Frame.showConfigureDialog) shows the current
 * settings; what is changed there is taken over, applied, saved with the user properties and read
 * back from them.
 */
public class ConfigureDialogTest {

  /**
   * Key used both as a dialog value and as a user property; setting it to "0" turns the panel
   * view's text antialiasing off, as the first test checks.
   */
  private static final String KEY = "configure_Rendering.PanelView.TextAntialiasing";

  @Test
  public void changedSettingIsAppliedSavedAndReadBack() throws Exception {
    ConfigureDialog dlg = new ConfigureDialog();
    assertTrue(dlg.buildPanel());
    TsProperties current = ConfigManager.getInstance().copySettings();
    // The test needs the key to be present among the current settings; toString of the settings
    // becomes the failure message.
    assertTrue(current.toString(), current.getProperty(KEY, null) != null);
    assertTrue(dlg.importData(current.toMap()));

    // getValues returns a raw Map; the edited map is imported again, so the dialog's own values
    // carry the change before they are merged.
    Map values = dlg.getValues();
    values.put(KEY, "0");
    assertTrue(dlg.importData(values));
    ConfigManager.getInstance().mergeSettings(new TsProperties(dlg.getValues()));
    // The merged settings reach the rendering hints through applySettings; the assertion reads the
    // result from the SelroTia_RenderingHints singleton.
    ConfigManager.getInstance().applySettings();
    assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, SelroTia_RenderingHints.Instance()
        .getPanelViewRenderingHints().get(RenderingHints.KEY_TEXT_ANTIALIASING));

    // the user properties file of the test home is put back afterwards
    File file = new File(ET_Dir.Instance().getLogIniDir2(), "user_pko.properties");
    // A null snapshot means no file existed before, so the finally block deletes the file instead
    // of writing it back.
    byte[] before = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    try {
      SelroTia_UserProperties.Instance().saveProperties();
      // Reading the file back shows that the value reached disk, not just the in-memory
      // properties.
      TsProperties saved = SelroTia_UserProperties.Instance().readPropertiesFile();
      assertEquals("0", saved.getProperty(KEY, null));
      // Only the saved entries whose names start with configure_ are merged back into the manager.
      ConfigManager.getInstance().mergeSettings(saved.subsetStartingWith("configure_", true, false));
      assertEquals("0", ConfigManager.getInstance().copySettings().getProperty(KEY, null));
    } finally {
      if (before != null) {
        Files.write(file.toPath(), before);
      } else {
        file.delete();
      }
      // Setting the key back to "1" and applying again undoes the global antialiasing change for
      // any later test that shares the singletons.
      TsProperties reset = new TsProperties();
      reset.setProperty(KEY, "1");
      ConfigManager.getInstance().mergeSettings(reset);
      ConfigManager.getInstance().applySettings();
    }
  }

  @Test
  public void opensWithItsPageTreeAndEveryFieldLabelled() throws Exception {
    ConfigureDialog dlg = new ConfigureDialog();
    // as the menu action does, on the event thread
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(dlg.buildPanel());
      dlg.openDialog(null);
    });
    // The dialog window is found as the ancestor of its panel, so that it can be disposed in the
    // finally block.
    Window window = SwingUtilities.getWindowAncestor(dlg.getPanel());
    try {
      // once the shown dialog is laid out
      final int[] treeWidth = new int[1];
      SwingUtilities.invokeAndWait(() -> {
        // validate lays the window out before the tree's visible width is read; a width above zero
        // shows the tree was given space.
        window.validate();
        treeWidth[0] = dlg.getConfigPanel().getTree().getVisibleRect().width;
      });
      assertTrue(treeWidth[0] > 0);
      Map<String, ConfigField> fields = dlg.getConfigPanel().getPropertyFields();
      // A field that is known to exist, so an empty field map cannot pass the loop below without
      // checking anything.
      assertTrue(fields.containsKey("configure_Misc.WriteLogFile"));
      for (Map.Entry<String, ConfigField> entry : fields.entrySet()) {
        // the group panel holds each field right after its label
        Component field = (Component) entry.getValue();
        Container group = field.getParent();
        int index = Arrays.asList(group.getComponents()).indexOf(field);
        // The component before each field is cast to JLabel; a field at index 0 makes
        // getComponent(-1) throw, and a predecessor that is not a label fails the cast. A text
        // longer than one character counts as a real label.
        String label = ((JLabel) group.getComponent(index - 1)).getText();
        assertTrue(entry.getKey(), label.length() > 1);
      }
    } finally {
      // Disposing on the event thread closes the dialog even when an assertion above has failed.
      SwingUtilities.invokeAndWait(window::dispose);
    }
  }
}
