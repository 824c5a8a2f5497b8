/*
 * Converts an RTF string straight to PDF with RtfToPdfWriter.convertString and reads the PDF back
 * with iText. The first test uses a writable target file. The second uses a directory as the
 * target, where the call must return false rather than throw.
 */
package selrotia.rtf.rtf2pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class RtfToPdfWriterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void convertsRtfTextWithItsFormattingIntoPdf() throws Exception {
    File out = tmp.newFile("text.pdf");
    String rtf = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\fs24 {\\b Fettes} Wort\\par Zweite Zeile\\par}";

    // The last three arguments are null, so no extra strings or metadata are given.
    assertTrue(new RtfToPdfWriter().convertString(rtf, out.getPath(), "A4", null, null, null));

    PdfReader reader = new PdfReader(out.getPath());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    // The raw content stream of page 1 is decoded as ISO-8859-1 so each byte becomes one char, and
    // font resource names such as /F1 can be searched as text.
    String fonts = new String(reader.getPageContent(1), "ISO-8859-1");
    reader.close();
    assertTrue(text, text.contains("Fettes Wort"));
    assertTrue(text, text.contains("Zweite Zeile"));
    assertTrue(text.indexOf("Fettes") < text.indexOf("Zweite"));
    // the bold word and the plain text use two different fonts
    assertTrue(fonts, fonts.indexOf("/F1") > -1 && fonts.indexOf("/F2") > -1);
  }

  @Test
  public void reportsFailureForUnwritableTarget() {
    File dir = tmp.getRoot();
    // The temporary folder's root is a directory, so no PDF file can be created at that path.
    assertFalse(new RtfToPdfWriter().convertString("{\\rtf1 x\\par}", dir.getPath(), "A4", null, null, null));
  }
}
