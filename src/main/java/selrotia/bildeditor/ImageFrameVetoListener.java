/*
 * Closing and selection listener for an image frame. When the frame is being closed in a writable
 * version and it reports changes, the frame is restored from its icon and the user is asked.
 * Cancel throws a veto so the frame stays open, No lets it close unsaved, and Yes saves through
 * the frame's manager before closing. A selection change is passed on to the manager's window menu
 * using the frame's zielIndex.
 */
package selrotia.bildeditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JInternalFrame;

import ts.gui.window.MessageDialogs;
import app.util.BooleanUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;

class ImageFrameVetoListener implements VetoableChangeListener {
	final ImageInternalFrame frame;

	ImageFrameVetoListener(ImageInternalFrame frame) {
		this.frame = frame;
	}

	@Override
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
		String propertyName = evt.getPropertyName();
		Object newValue = evt.getNewValue();

		if (JInternalFrame.IS_CLOSED_PROPERTY.equals(propertyName)
			&& Boolean.TRUE.equals(newValue)) {
			System.out.println("-----Image_InternalFrame.vetoableChange.closed");
			if (!SelroTia_Version_Mgr.Instance().isReadOnly() && frame.isModified()) {
				// Restores an iconified frame so the dialog belongs to a visible frame; a veto of
				// that change is ignored.
				if (frame.isIcon()) {
					try {
						frame.setIcon(false);
					} catch (PropertyVetoException pve) {
					}
				}

				String iniPath = frame.getFilePath();
				String title_text = SelroTiaUtil.Instance().buildImagePath(iniPath, null);

				String[] messages = {SelroTiaMsg.Instance().Get("&Bild_schliessen"),
						title_text,
						SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert"),
						SelroTiaMsg.Instance().Get("&Text_jetzt_speichern?")};
				int result = MessageDialogs.askYesNo(frame, null, null, 2, messages);

				// 2: Abbrechen, 1: Nein, sonst Ja
				if (result == 2) {
					System.out.println("-----Image_InternalFrame.CANCEL_OPTION");
					// The veto makes the frame refuse the close, so it stays open.
					throw new PropertyVetoException("user_canceled_close", evt);
				} else if (result == 1) {
					System.out.println("-----Image_InternalFrame.NO_OPTION");
					// Festlegen, dass die Datei nicht gespeichert werden soll!

					return;
				} else {
					System.out.println("-----Image_InternalFrame.YES_OPTION");
					// Saves first; returning without a veto then lets the close go through.
					frame.manager.saveCurrent(false);
					return;
				}
			}
		} else if (JInternalFrame.IS_SELECTED_PROPERTY.equals(propertyName)) {
			// Flag anpassen
			Boolean iconValue = BooleanUtil.parseBoolean(newValue, (Boolean) null);
			if (iconValue != null) {
				boolean iconBool = iconValue.booleanValue();
				frame.manager.selectWindowMenuItem(frame.zielIndex, iconBool);
			}
		}
	}
}
