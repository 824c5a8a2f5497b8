/*
 * Internal desktop frame that shows a single image. initContent must run before the getters, load
 * and save do anything, because each of them skips its work while content is null. setManager
 * stores the desktop pane once and registers the veto listener that handles close and selection.
 * load applies a value map in INI mode and records INI.PATH as the file path, while save writes
 * through applyDefaults and then updates the path and title. The frame always reports itself as
 * unmodified and read-only, drops undo events and tells the manager to forget it once closed.
 */
package selrotia.bildeditor;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.UndoableEditEvent;

import app.util.File_Util;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.ZielInternalFrame;

public class ImageInternalFrame extends ZielInternalFrame {

	private ImagePanel content;
	// Referenz auf die umgebende Verwaltung
	SelroTiaDesktopPane manager;

	public void initContent() {
		content = new ImagePanel();
		content.reset();

		// Dem Rahmen hinzufügen
		getContentPane().add(content.getPanel(), BorderLayout.CENTER);
	}

	/** speichert das Verwaltungsobjekt. Wird nur beim ersten Mal gesetzt */
	public void setManager(SelroTiaDesktopPane manager) {
		// Only the first non-null manager is kept, so repeated calls never add a second veto
		// listener.
		if (this.manager == null && manager != null) {
			this.manager = manager;
			// Veto-Listener hinzufügen
			addVetoableChangeListener(new ImageFrameVetoListener(this));
		}
	}

	// -------------------------------------------------------------------------

	public ImagePanel getContent() {
		return content;
	}

	// Bild
	public ImageIcon getIcon() {
		return (content != null) ? content.getIcon() : null;
	}

	public void setIcon(ImageIcon icon) {
		if (content != null) {
			content.setIcon(icon);
		}
	}

	public String getImagePath() {
		return (content != null) ? content.getImagePath() : null;
	}

	public boolean load(Map values) {
		boolean rc = false;
		if (values == null) values = new HashMap(0);

		// Daten laden
		if (content != null) {
			// On success filePath is assigned directly rather than through setFilePath, so the
			// title is not rebuilt when loading.
			rc = content.applyAll(values, true);
			if (rc) {
				// Pfad eintragen
				filePath = (String) values.get("INI.PATH");
			}
		}
		return (rc);
	}

	public boolean save(Map values) {
		boolean rc = false;
		if (values == null) values = new HashMap(0);

		// Daten ändern
		if (content != null) {
			// Only a successful write changes the file path and, through setFilePath, the title.
			rc = content.applyDefaults(values);
			if (rc) {
				// Neuen Pfad eintragen
				setFilePath((String) values.get("INI.PATH"));
			}
		}
		return (rc);
	}

	/** Die 'undoableEditHappened' Methode der Oberklasse wird überschrieben,
	 * weil hier kein Undo Behandlung gewuenscht wird */
	@Override
	public void undoableEditHappened(UndoableEditEvent evt) {
		// No undo entry is recorded for image frames.
		if (evt == null) return;
	}

	/** überschreibt die Methode der Oberklasse. */
	@Override
	public boolean isModified() {
		// Always false, so the veto listener's save prompt is not reached for this frame.
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void setFilePath(String full_path) {
		this.filePath = full_path;

		String mode_text = SelroTiaMsg.Instance().Get("&Bild");
		if (SelroTia_Version_Mgr.Instance().isEDITOR()) {
			// Only in the editor version does a non-writable file add " (RO) " to the title; a
			// null path counts as writable.
			boolean can_write = (full_path != null) ? File_Util.Instance().isWritable(full_path) : true;
			mode_text = (can_write ? mode_text : mode_text + " (RO) ");
		}
		setTitle(SelroTiaUtil.Instance().buildImagePath(this.filePath, mode_text));
	}

	@Override
	public String getTypeCode() {
		// "B" is this frame's type code.
		return "B";
	}

	@Override
	public void componentShown(ComponentEvent ce) {
	}

	/** Der Rahmen wurde geschlossen */
	@Override
	public void internalFrameClosed(InternalFrameEvent evt) {
		// manager must have been set through setManager, because it is used here without a null
		// check.
		manager.forgetFrame(this);

	}
}
