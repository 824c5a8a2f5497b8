package selrotia.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.RenderingHints;
import java.util.Map;

import org.junit.Test;

import app.util.TsProperties;

import selrotia.SelroTia_RenderingHints;
import selrotia.SelroTia_UserProperties;

/**
 * The settings dialog (menu Einstellungen, Main_Frame.showConfigureDialog) shows the current
 * settings; what is changed there is taken over, applied, saved with the user properties and read
 * back from them.
 */
public class ConfigureDialogTest {

  private static final String KEY = "configure_Rendering.PanelView.TextAntialiasing";

  @Test
  public void changedSettingIsAppliedSavedAndReadBack() {
    ConfigureDialog dlg = new ConfigureDialog();
    assertTrue(dlg.buildPanel());
    TsProperties current = ConfigManager.getInstance().copySettings();
    assertTrue(current.toString(), current.getProperty(KEY, null) != null);
    assertTrue(dlg.importData(current.toMap()));

    Map values = dlg.getValues();
    values.put(KEY, "0");
    assertTrue(dlg.importData(values));
    ConfigManager.getInstance().mergeSettings(new TsProperties(dlg.getValues()));
    ConfigManager.getInstance().applySettings();
    assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, SelroTia_RenderingHints.Instance()
        .getPanelViewRenderingHints().get(RenderingHints.KEY_TEXT_ANTIALIASING));

    SelroTia_UserProperties.Instance().saveProperties();
    TsProperties saved = SelroTia_UserProperties.Instance().readPropertiesFile();
    assertEquals("0", saved.getProperty(KEY, null));
    ConfigManager.getInstance().mergeSettings(saved.subsetStartingWith("configure_", true, false));
    assertEquals("0", ConfigManager.getInstance().copySettings().getProperty(KEY, null));
  }
}
