package selrotia.rtf.rtfeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * RTF text put into the editor as the text editor builds it: well-formed RTF is taken, RTF that
 * breaks off while it is read is reported as not taken.
 */
public class RtfEditorPanelTest {

  @Test
  public void brokenRtfIsNotReportedAsTaken() throws Exception {
    // The editor is built and filled on the Swing event thread; these arrays carry the results
    // back to be asserted here.
    final boolean[] ok = new boolean[2];
    final String[] text = new String[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // TextEditor.setUpEditor
        RtfEditorPanel editor = RtfEditorFactory.createEditor(null, true, true, false, false, false);
        ok[0] = editor.setRtfText("{\\rtf1 Hallo\\par Welt}");
        text[0] = editor.getPlainText();
        // one closing brace too many: the kit stops after the first group
        ok[1] = editor.setRtfText("{\\rtf1 Hallo}} Welt}");
      }
    });
    assertTrue(ok[0]);
    // The \par between the words becomes a line break in the plain text, with nothing before or
    // after.
    assertEquals("Hallo\nWelt", text[0]);
    assertFalse("broken RTF taken", ok[1]);
  }
}
