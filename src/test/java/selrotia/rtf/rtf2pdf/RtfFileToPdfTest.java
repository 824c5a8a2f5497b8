/*
 * Checks the file route of the RTF-to-PDF conversion from end to end. A text editor takes RTF
 * markup and writes it to an RTF file in a temporary folder. RtfToPdfWriter.convertFile turns that
 * file into a PDF. iText's PdfReader then reads the result back for its first-page text, page
 * width and info dictionary.
 */
package selrotia.rtf.rtf2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import selrotia.texteditor.TextEditor;

/**
 * A text written as RTF file by the text editor is converted to PDF the way RtfToPdfApp does it:
 * from the file, with its page size and document info.
 */
public class RtfFileToPdfTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void rtfFileOfTheTextEditorBecomesPdfWithDocumentInfo() throws Exception {
    TextEditor editor = new TextEditor();
    editor.setUpEditor();
    assertTrue(editor.getRtfEditor().setRtfText(
        "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\fs24 {\\b Wichtig} ist die Pruefung\\par Danach Freigabe\\par}"));
    File rtf = new File(tmp.getRoot(), "Notiz.rtf");
    assertTrue(editor.getRtfEditor().exportTo(rtf.getPath(), "rtf", null, 0));

    File pdf = new File(tmp.getRoot(), "Notiz.pdf");
    Properties metaData = new Properties();
    metaData.put("Title", "EasyTurtle");
    metaData.put("Subject", "RTF-2-PDF");
    // The arguments are the source path, the target path and the page size name A3, then two
    // strings that this test does not check, then the metadata. Of the metadata, only the Title
    // entry is read back.
    assertTrue(new RtfToPdfWriter().convertFile(rtf.getPath(), pdf.getPath(), "A3", "Test", "Seite ", metaData));

    PdfReader reader = new PdfReader(pdf.getPath());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    float width = reader.getPageSize(1).getWidth();
    String title = reader.getInfo().get("Title");
    reader.close();
    assertTrue(text, text.contains("Wichtig ist die Pruefung"));
    // The RTF \par between the two sentences must keep them in order in the extracted text.
    assertTrue(text, text.indexOf("Pruefung") < text.indexOf("Danach Freigabe"));
    // A3 is 297 by 420 mm, and 297 mm at 72 points per inch is about 841.9 points, so a width of
    // 842 within half a point means an upright A3 page.
    assertEquals(842f, width, 0.5f);
    assertEquals("EasyTurtle", title);
  }
}
