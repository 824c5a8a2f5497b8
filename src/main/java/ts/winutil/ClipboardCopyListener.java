/*
 * Action listener that copies its fixed text to the system clipboard. The StringSelection serves
 * as both content and clipboard owner; the stored ErrorReporter is not involved in copying.
 */
package ts.winutil;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClipboardCopyListener implements ActionListener {
    final ErrorReporter owner;
    final String text;    
    ClipboardCopyListener(ErrorReporter reporter, String text_ ) {
        owner = reporter;
        text = text_;
    }
    @Override
    public void actionPerformed( ActionEvent event ) {
        StringSelection ss = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( ss, ss );
    }
}
