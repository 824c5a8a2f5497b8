/*
 * File chooser for single files that starts in the working directory and hides its own buttons.
 * Approve and cancel only fire action events with the standard command strings, leaving the
 * reaction to whoever listens.
 */
package lorravan.gui.common.functable.celleditor;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser without control buttons that only fires approve and cancel
 * events.
 */
class FileChooser extends JFileChooser {
	final FileChooserCellEditor owner;

	public FileChooser(FileChooserCellEditor ownerCellEditor) {
		super(new File("."));
		owner = ownerCellEditor;
		setControlButtonsAreShown(false);
		setAcceptAllFileFilterUsed(true);
		setFileHidingEnabled(false);
		setAccessory(null);
		setFileView(null);
		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setMultiSelectionEnabled(false);
		setDialogType(JFileChooser.OPEN_DIALOG);
	}

	@Override
	public void approveSelection() {
		fireActionPerformed("ApproveSelection");
	}

	@Override
	public void cancelSelection() {
		fireActionPerformed("CancelSelection");
	}
}
