package selrotia.reportitext;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * The header and watermark demo writes a PDF of several pages, each with the header table and
 * the "Seite n / N" footer.
 */
public class HeaderWatermarkTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void everyPageCarriesHeaderAndFooter() throws Exception {
    File pdf = new File(tmp.getRoot(), "headers.pdf");
    new HeaderWatermark().createDocument(new String[] { pdf.getPath() });
    PdfReader reader = new PdfReader(pdf.getPath());
    int pages = reader.getNumberOfPages();
    // More than one page is needed so that the total N in the footer differs from a page number.
    assertTrue(pages > 1);
    for (int i = 1; i <= pages; i++) {
      String text = PdfTextExtractor.getTextFromPage(reader, i);
      // Every page begins with the header text and ends with its footer, for example "Seite 2 /
      // 3".
      assertTrue(text, text.startsWith("My Company") && text.endsWith("Seite " + i + " / " + pages));
    }
    reader.close();
  }
}
