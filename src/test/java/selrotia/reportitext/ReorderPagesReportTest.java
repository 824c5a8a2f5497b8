package selrotia.reportitext;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * The reorder demo writes its table of contents at the end and moves it to the front; each entry
 * names the page its chapter starts on, the first chapter included.
 */
public class ReorderPagesReportTest {

  @Test
  public void tocNamesEachChaptersStartPage() throws Exception {
    // The demo writes to this fixed name in the working directory. Deleting it first keeps a stale
    // file from passing.
    File pdf = new File("reorder_pages.pdf");
    pdf.delete();
    new ReorderPagesReport().generate();
    PdfReader reader = new PdfReader(pdf.getPath());
    StringBuilder text = new StringBuilder();
    for (int i = 1; i <= reader.getNumberOfPages(); i++) {
      text.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
    }
    reader.close();
    // A newline follows each page's text. The trailing "\n" stops "Seite 1" from matching "Seite
    // 12". Page 1 is counted even though the contents is moved to the front.
    assertTrue(text.toString(), text.indexOf("The first Chapter....... Seite 1\n") >= 0
        && text.indexOf("The second Chapter....... Seite 2\n") >= 0
        && text.indexOf("The third Chapter....... Seite 4\n") >= 0);
  }
}
