package selrotia.import_datei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The import dialog that SelroTiaDesktopPane.importFile opens (the editor build only; the viewer
 * build ends the command before it) builds its form with the import panel inside and accepts a
 * readable file.
 */
public class ImportDateiDlgTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void dialogCarriesImportPanelAndAcceptsReadableFile() throws Exception {
    // A real file is created so that the FILENAME handed to the dialog names something readable.
    File file = tmp.newFile("prozess.eyt");
    ImportDateiDlg dlg = new ImportDateiDlg();
    assertTrue(dlg.initialize());
    assertNotNull(dlg.getPanel());
    assertNotNull(dlg.importComp);

    Map values = new HashMap();
    values.put("FILENAME", file.getPath());
    dlg.setValues(values);
    // FILENAME passes through the import panel unchanged.
    assertEquals(file.getPath(), dlg.getValues().get("FILENAME"));
    // Once FILENAME names an existing, readable file, validate has to accept the form.
    assertTrue(dlg.validate());
  }
}
