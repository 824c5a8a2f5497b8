/*
 * Checks that PdfUtil.concatenatePdfs returns false and leaves an existing report file unchanged,
 * byte for byte, when the front page listed before it does not exist.
 */
package selrotia.pdfutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfUtilTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A front page that is gone, as a report puts it before its body. */
  @Test
  public void concatenatingOnlyMissingFilesKeepsTheTarget() throws Exception {
    // Writes a real one-page PDF with iText and keeps its bytes, so any rewrite of the file fails
    // the byte comparison, even one that looks equal.
    File dest = new File(tmp.getRoot(), "bericht.pdf");
    Document doc = new Document();
    FileOutputStream fos = new FileOutputStream(dest);
    PdfWriter.getInstance(doc, fos);
    doc.open();
    doc.add(new Paragraph("Bericht"));
    doc.close();
    fos.close();
    byte[] old = Files.readAllBytes(dest.toPath());

    // Only a path is built here and the file is never created, so the first source is missing.
    String front = new File(tmp.getRoot(), "deckblatt.pdf").getPath();
    assertFalse(PdfUtil.concatenatePdfs(new String[] { front, dest.getPath() }, null, null, null, null, false, 0));
    assertArrayEquals(old, Files.readAllBytes(dest.toPath()));
  }
}
