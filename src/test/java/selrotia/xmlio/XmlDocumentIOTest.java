/*
 * Tests the XML document classes of the xmlio package: process chains, texts and images written
 * with exportXMLObj and read back with importObj. A chain stored as INI is read through the
 * fallback and its elements are put in column order. A file naming a class that no document holds
 * is refused with null before that class is constructed. The converter entry points run in a
 * separate JVM, since each one ends with System.exit. They turn .txt and .ini files of their
 * working directory into .xml documents. Every file goes into a TemporaryFolder, so no test
 * touches another's files.
 */
package selrotia.xmlio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Process chains, texts and images are saved as XML and read back; a chain still kept in the old
 * INI form is read through the fallback.
 */
public class XmlDocumentIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void documentsSavedAsXmlReadBack() throws Exception {
        File pkFile = new File(tmp.getRoot(), "Kette.eyt");
        ProzessKetteIO pk = new ProzessKetteIO();
        // One element of each kind: a process, a text and an image.
        pk.setElementList(Arrays.asList("PROZESSE/Einkauf.eyt", "TEXTE/Hinweis.eyt", "BILDER/Logo.eyt"));
        Properties props = new Properties();
        props.setProperty("GRAPH.PROZESSOWNER", "Einkauf");
        pk.setProps(props);
        // exportXMLObj reports success with true.
        assertTrue(pk.exportXMLObj(pkFile.getPath(), 0));

        ProzessKetteIO pk2 = new ProzessKetteIO().importObj(pkFile.getPath(), false, 0);
        assertNotNull(pk2);
        assertEquals(pk.getElementList(), pk2.getElementList());
        assertEquals("Einkauf", pk2.getProps().getProperty("GRAPH.PROZESSOWNER"));
        // The author entry is compared with the user.name system property, or "?" where that
        // property is unset.
        assertEquals(System.getProperty("user.name", "?"), pk2.getProps().getProperty("XML.AUTHOR"));

        File textFile = new File(tmp.getRoot(), "Hinweis.eyt");
        TextIO text = new TextIO();
        text.setText("Erste Zeile\nZweite Zeile");
        assertTrue(text.exportXMLObj(textFile.getPath(), 0));
        TextIO text2 = new TextIO().importObj(textFile.getPath(), false, 0);
        assertNotNull(text2);
        // A text with a newline reads back unchanged through getText(null).
        assertEquals("Erste Zeile\nZweite Zeile", text2.getText(null));

        File bildFile = new File(tmp.getRoot(), "Logo.eyt");
        BildIO bild = new BildIO();
        bild.setBildPath("BILDER/logo.png");
        assertTrue(bild.exportXMLObj(bildFile.getPath(), 0));
        BildIO bild2 = new BildIO().importObj(bildFile.getPath(), false, 0);
        assertNotNull(bild2);
        assertEquals("BILDER/logo.png", bild2.getBildPath(null));
    }

    /** The INI form of a chain is ordered by column number, and each type gets its directory. */
    @Test
    public void iniChainIsReadInColumnOrder() throws Exception {
        File ini = new File(tmp.getRoot(), "Alt.eyt");
        // Columns appear as 10, 2, 1, 3; in numeric order they give 1, 2, 3, 10, whereas sorted as
        // strings "10" would come before "2".
        String text = "[COLUMNS]\n"
            + "10.Diag=Hinweis.eyt\n10.Type=TEXT\n"
            + "2.Diag=Logo.eyt\n2.Type=IMAGE\n"
            + "1.Diag=Einkauf.eyt\n1.Type=DIAG\n"
            + "3.Diag=Sonst.eyt\n3.Type=OTHER\n";
        // The INI text is written in ISO-8859-1.
        Files.write(ini.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));

        ProzessKetteIO pk = new ProzessKetteIO().importObj(ini.getPath(), false, 0);
        assertNotNull(pk);
        // DIAG goes to PROZESSE, IMAGE to BILDER and TEXT to TEXTE, while the OTHER column,
        // Sonst.eyt, is left out of the list.
        List<String> expected = Arrays.asList("PROZESSE/Einkauf.eyt", "BILDER/Logo.eyt", "TEXTE/Hinweis.eyt");
        assertEquals(expected, pk.getElementList());
    }

    /** A class that no document holds; it notes whether a file made one. */
    public static class Foreign {
        /**
         * Static, so the flag stays set after the import even though no reference to the made
         * object is kept.
         */
        static boolean made;

        public Foreign() {
            made = true;
        }
    }

    @Test
    public void fileNamingAClassThatNoDocumentHoldsIsRefusedBeforeAnythingIsMade() throws Exception {
        File file = new File(tmp.getRoot(), "Fremd.eyt");
        // The file is in the java.beans.XMLDecoder format and would put a Foreign object into a
        // TextIO's props under TEXT.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java version=\"17\" class=\"java.beans.XMLDecoder\">\n"
            + " <object class=\"selrotia.xmlio.TextIO\">\n  <void property=\"props\">\n   <void method=\"put\">\n"
            + "    <string>TEXT</string>\n    <object class=\"" + Foreign.class.getName() + "\"/>\n"
            + "   </void>\n  </void>\n </object>\n</java>\n";
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        assertNull(new TextIO().importObj(file.getPath(), false, 0));
        // The flag stays false only while no Foreign has been constructed in this JVM; no other
        // test makes one.
        assertFalse(Foreign.made);
    }

    /** The converters turn the old .txt and .ini files of the working directory into documents. */
    @Test
    public void convertersTurnOldFilesIntoDocuments() throws Exception {
        File dir = tmp.newFolder("alt");
        // The .txt file is written in UTF-8.
        Files.write(new File(dir, "Hinweis.txt").toPath(), "Bitte beachten".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "Logo.ini").toPath(),
            "[COLUMNS]\n000.Name=BILDER/logo.png\n".getBytes(StandardCharsets.ISO_8859_1));
        // Exit code 0 from each converter is required before its output is read.
        assertEquals(0, runConverter("convtext01", dir));
        assertEquals(0, runConverter("convbild01", dir));

        TextIO text = new TextIO().importObj(new File(dir, "Hinweis.xml").getPath(), false, 0);
        assertNotNull(text);
        String rtf = text.getText("");
        // The converted text is stored as RTF that still contains the original sentence.
        assertTrue(rtf, rtf.startsWith("{\\rtf"));
        assertTrue(rtf, rtf.contains("Bitte beachten"));
        BildIO bild = new BildIO().importObj(new File(dir, "Logo.xml").getPath(), false, 0);
        assertNotNull(bild);
        assertEquals("BILDER/logo.png", bild.getBildPath(null));
    }

    /* runs the entry point in its own JVM, since it ends with System.exit */
    private int runConverter(String mainClass, File dir) throws Exception {
        // The java launcher of the JRE running the tests.
        String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child runs headless, with its own user home inside the temporary folder and the
        // test's class path.
        ProcessBuilder pb = new ProcessBuilder(javaBin, "-Djava.awt.headless=true",
            "-Duser.home=" + tmp.newFolder().getPath(),
            "-cp", System.getProperty("java.class.path"), mainClass);
        // The converter works on its working directory, so that is set to the folder holding the
        // old files.
        pb.directory(dir);
        pb.redirectErrorStream(true);
        // Output and errors go to a log file, so the child never blocks on a full pipe.
        pb.redirectOutput(tmp.newFile(mainClass + ".log"));
        Process proc = pb.start();
        // waitFor returns false if the child is still running after 120 seconds, and the assertion
        // then fails with the class name.
        assertTrue(mainClass, proc.waitFor(120, TimeUnit.SECONDS));
        return proc.exitValue();
    }
}
