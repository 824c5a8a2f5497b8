/*
 * Runnable that loads a help page into its HelpPane's editor on the event thread and then restores
 * the cursor. It runs twice. The first pass sets the page, clears url and queues itself again. The
 * second pass finds url null, so it puts back the saved cursor and repaints the editor's
 * container.
 */
package selrotia.cfgeditor;

import java.awt.Cursor;
import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

class HelpPageLoader implements Runnable {
    URL url;
    Cursor cursor;
    final HelpPane owner;

    HelpPageLoader(HelpPane helpPane, URL pageUrl, Cursor oldCursor) {
        owner = helpPane;
        url = pageUrl;
        cursor = oldCursor;
    }

    public void run() {
        if (url == null) {
            owner.editor.setCursor(cursor);
            java.awt.Container container = owner.editor.getParent();
            container.repaint();
        } else {
            javax.swing.text.Document document = owner.editor.getDocument();
            try {
                owner.editor.setPage(url);
            } catch (IOException ex) {
                // If loading fails, the previous document is put back and a beep signals the
                // failure.
                owner.editor.setDocument(document);
                owner.getToolkit().beep();
            } finally {
                url = null;
                SwingUtilities.invokeLater(this);
            }
        }
    }
}
