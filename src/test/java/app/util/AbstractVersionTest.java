package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A source file without the build number marker, or a class without a source file, is skipped.
 */
public class AbstractVersionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileWithoutMarkerIsLeftUnchanged() throws Exception {
        File source = tmp.newFile("Version.java");
        String text = "public class Version {\n  String m_version = \"1.0.3\";\n}\n";
        Files.write(source.toPath(), text.getBytes());

        assertFalse(AbstractVersion.increaseFileVersion(source.getPath(), 1));
        assertEquals(text, new String(Files.readAllBytes(source.toPath())));
    }

    @Test
    public void classWithoutSourceBesideItIsSkipped() {
        // The test classes have no src folder beside them
        assertFalse(AbstractVersion.increaseClassVersion(AbstractVersionTest.class, 1));
    }
}
