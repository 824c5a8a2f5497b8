package selrotia.import_datei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Map;

import org.junit.Test;

public class ImportDateiCompTest {

  /** The import form is built from its bundled definition and reports the chosen file. */
  @Test
  public void formFromBundledDefinition() {
    ImportDateiComp comp = new ImportDateiComp();

    assertNotNull(comp.getRootComponent());
    // The bundled definition gives the OBJECTTYPE box exactly three entries, so a change there
    // changes this count.
    assertEquals(3, comp.getComboBox("OBJECTTYPE").getItemCount());
    comp.setFileName("/tmp/prozess.eyt");
    // The file name set through setFileName comes back under the FILENAME key.
    Map values = comp.getValues(true, false);
    assertEquals("/tmp/prozess.eyt", values.get("FILENAME"));
  }
}
