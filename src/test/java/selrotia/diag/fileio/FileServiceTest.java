package selrotia.diag.fileio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The file name that SwingFileService.saveFile preselects in its dialog, built from the title.
 */
public class FileServiceTest {

    @Test
    public void titleWithoutExtensionStaysTheFileName() {
        assertEquals("plan", FileService.addExtension("plan", null, null));
    }
}
