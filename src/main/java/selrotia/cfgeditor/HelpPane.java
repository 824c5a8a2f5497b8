/*
 * Scroll pane holding a read-only HTML editor that starts on the bundled html/toc.html page and
 * follows activated hyperlinks. openUrl shows the wait cursor and then queues a HelpPageLoader
 * with the old cursor, which loads the page and restores the cursor afterwards. Load errors in the
 * constructor are only printed, and they leave the viewport without an editor.
 */
package selrotia.cfgeditor;

import java.awt.Cursor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HelpPane extends JScrollPane implements HyperlinkListener {
    JEditorPane editor;
    final HelpFrame helpFrame;

    public HelpPane(HelpFrame help_frame) {
        super();
        helpFrame = help_frame;
        try {
            URL url = null;
            url = getClass().getResource("html/toc.html");
            editor = new JEditorPane();
            editor.setPage(url);
            editor.setEditable(false);
            editor.addHyperlinkListener(this);
            // This makes the editor use the component's own font and foreground color when it
            // renders styled text.
            editor.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
            JViewport vw = getViewport();
            vw.add(editor);
        } catch (MalformedURLException mue) {
            System.out.println("Malformed URL: " + mue);
        } catch (IOException ie) {
            System.out.println("IOException: " + ie);
        }
    }

    public void hyperlinkUpdate(HyperlinkEvent he) {
        // Only ACTIVATED events, which are clicks, load pages; ENTERED and EXITED events are
        // ignored.
        if (he.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) {
            openUrl(he.getURL());
        }
    }

    protected void openUrl(URL url) {
        final Cursor cursor1 = editor.getCursor();
        // The wait cursor shows while the page loads.
        Cursor cursor2 = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        editor.setCursor(cursor2);
        Runnable runnable = new HelpPageLoader(this, url, cursor1);
        SwingUtilities.invokeLater(runnable);
    }
}
