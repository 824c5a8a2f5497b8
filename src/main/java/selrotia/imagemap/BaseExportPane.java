/*
 * Shared base for export panels: holds the file selection and history panes and starts with no
 * layout manager, which subclasses replace.
 */
package selrotia.imagemap;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

abstract class BaseExportPane extends JPanel implements ActionListener {
	FilesPanel optionsPane;
	HistoryPanel statusPane;

	BaseExportPane() {
		super(null);
	}
}
