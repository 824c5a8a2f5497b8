/*
 * Puts the text given at construction on the system clipboard each time an action event fires,
 * such as a button click.
 */
package ts.winutil;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyTextListener implements ActionListener
{
	final String text;

	CopyTextListener(String text) { this.text = text; }

	@Override
	public void actionPerformed(ActionEvent evt) {
		StringSelection stringSelection = new StringSelection(text);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection is passed as its own clipboard owner.
		clpbrd.setContents(stringSelection, stringSelection);
	}
}
