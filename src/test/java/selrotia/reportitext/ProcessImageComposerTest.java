/*
 * Checks ProcessImageComposer on small PDFs written with iText. It covers scaling a page into a
 * target box while keeping its aspect ratio, a scale limit that stops enlargement, and overlaying
 * one PDF onto a report page. Results are judged by the first page's size and its extracted text.
 */
package selrotia.reportitext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class ProcessImageComposerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes a one-page PDF of the given size in points, with 5-point margins and one paragraph, so
   * text extraction can find the paragraph later.
   */
  private String pdf(String name, float w, float h, String text) throws Exception {
    File f = tmp.newFile(name);
    Document doc = new Document(new Rectangle(w, h), 5, 5, 5, 5);
    FileOutputStream fos = new FileOutputStream(f);
    PdfWriter.getInstance(doc, fos);
    doc.open();
    doc.add(new Paragraph(text));
    doc.close();
    fos.close();
    return f.getPath();
  }

  private static Rectangle size(String path) throws Exception {
    PdfReader r = new PdfReader(path);
    Rectangle s = r.getPageSize(1);
    r.close();
    return s;
  }

  @Test
  public void scalesImageToFitTheAreaKeepingItsProportions() throws Exception {
    String image = pdf("image.pdf", 400, 200, "Bild");
    String out = tmp.newFile("scaled.pdf").getPath();

    // A 400 by 200 page fitted into a 100 by 100 box scales by min(100/400, 100/200) = 0.25,
    // giving 100 by 50.
    assertTrue(new ProcessImageComposer().scaleImage(image, out, 100, 100, 1.0f));

    assertEquals(100f, size(out).getWidth(), 0.5f);
    assertEquals(50f, size(out).getHeight(), 0.5f);
  }

  @Test
  public void scaleLimitStopsEnlargingUnlessLifted() throws Exception {
    String image = pdf("small.pdf", 100, 50, "Bild");
    String limited = tmp.newFile("limited.pdf").getPath();
    String unlimited = tmp.newFile("unlimited.pdf").getPath();

    // A 100 by 50 page in a 400 by 400 box would grow by a factor of 4. With limit 1.0 it stays
    // 100 wide, and with -1 it grows to 400.
    assertTrue(new ProcessImageComposer().scaleImage(image, limited, 400, 400, 1.0f));
    assertTrue(new ProcessImageComposer().scaleImage(image, unlimited, 400, 400, -1f));

    assertEquals(100f, size(limited).getWidth(), 0.5f);
    assertEquals(400f, size(unlimited).getWidth(), 0.5f);
  }

  @Test
  public void overlayPutsTheImageOnTheReportPage() throws Exception {
    String report = pdf("report.pdf", 595, 842, "Bericht");
    String image = pdf("img.pdf", 200, 100, "Prozessbild");
    String out = tmp.newFile("overlay.pdf").getPath();

    // The output keeps the report's single page and its 595-point width, with both texts on page
    // 1. The values 50 and 300 are passed to overlayImage as the image's placement.
    assertTrue(new ProcessImageComposer().overlayImage(report, image, out, 50, 300));

    PdfReader r = new PdfReader(out);
    String text = PdfTextExtractor.getTextFromPage(r, 1);
    assertEquals(1, r.getNumberOfPages());
    r.close();
    assertTrue(text, text.contains("Bericht") && text.contains("Prozessbild"));
    assertEquals(595f, size(out).getWidth(), 0.5f);
  }
}
