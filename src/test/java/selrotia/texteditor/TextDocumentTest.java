/*
 * Walks one text document through its life. The document is created from the Empty_T template and
 * opened empty in a TextEditorInternalFrame. A separate TextEditor then imports a .txt file into
 * it. A second frame opens the document, sees the imported text and saves. Finally
 * TextEditor.openFile reads the file once more. All editor steps run in one invokeAndWait on the
 * event thread, and their results are stored in arrays that are checked afterwards.
 */
package selrotia.texteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.File_Util;

import selrotia.Main_Frame;
import selrotia.xmlio.TextIO;

/**
 * A new text document is made from the template as the new-file command does, gets the content of
 * an imported text file, and is opened, saved and opened again as the desktop does.
 */
public class TextDocumentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newTextIsSavedAndReopened() throws Exception {
        final File dir = tmp.newFolder("TEXTE");
        final String path = new File(dir, "Notiz.eyt").getPath();

        // Main_Frame.doNewFile("T"): template copied, then read and written once
        URL url = Main_Frame.getTemplateUrl("Empty_T.eyt");
        assertNotNull(url);
        // The template is first copied byte for byte to the target path. TextIO then reads it and
        // writes it back once.
        assertTrue(File_Util.Instance().downloadFile(url, new File(path)));
        TextIO ix = new TextIO().importObj(path, true, 0);
        assertNotNull(ix);
        assertTrue(ix.exportXMLObj(path, 0));

        File txt = tmp.newFile("Hinweis.txt");
        Files.write(txt.toPath(), "Bitte vor Freigabe pruefen".getBytes());
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("INI.PATH", path);
        // importParams is a copy of params plus TXT.PATH, so the importer has the same INI.PATH
        // target and the text file to take in, while params stays without TXT.PATH for the frames.
        final Map<String, Object> importParams = new HashMap<String, Object>(params);
        importParams.put("TXT.PATH", txt.getPath());
        // The Runnable can only write to effectively final locals, so results travel out through
        // array slots and are asserted outside the event thread.
        final boolean[] ok = new boolean[5];
        final String[] text = new String[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // SelroTiaDesktopPane.openFile for a text
                TextEditorInternalFrame frame = new TextEditorInternalFrame();
                frame.initEditor();
                ok[0] = frame.loadFromMap(params);
                text[0] = frame.getEditor().getPlainText();

                // SelroTiaDesktopPane.doImportDatei: a .txt file becomes the content of the text
                TextEditor importer = new TextEditor();
                importer.setUpEditor();
                // The import writes the text file's content into the document at INI.PATH. frame2
                // then opens that same file, which is why text[1] must hold the imported sentence.
                ok[1] = importer.load(importParams, false);

                TextEditorInternalFrame frame2 = new TextEditorInternalFrame();
                frame2.initEditor();
                ok[2] = frame2.loadFromMap(params);
                text[1] = frame2.getEditor().getPlainText();
                // the save of the desktop
                ok[3] = frame2.save(params);
                // isModified read straight after save must be false, so saving resets the modified
                // state.
                ok[4] = frame2.isModified();

                // openFile may return null, which leaves text[2] null and makes the last assertion
                // fail.
                TextEditor reopened = TextEditor.openFile(path);
                text[2] = reopened != null ? reopened.getPlainText() : null;
            }
        });
        assertTrue("new text opened", ok[0]);
        assertEquals("", text[0]);
        assertTrue("imported", ok[1]);
        assertTrue("imported text opened", ok[2]);
        assertEquals("Bitte vor Freigabe pruefen", text[1]);
        assertTrue("saved", ok[3]);
        assertFalse("clean after saving", ok[4]);
        assertEquals("Bitte vor Freigabe pruefen", text[2]);
    }
}
