/*
 * Chooses a project directory, with a localized dialog title. approveSelection rejects a null
 * selection, a path that is not a directory (showing an error message) and a directory that
 * checkProjectDir refuses; each rejection sets returnValue to ERROR_OPTION and returns without
 * approving. Only a selection that passes all three checks reaches super.approveSelection.
 */
package selrotia.filechooser;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import ts.gui.filechooser.PathFileChooser;
import app.util.File_Util;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Dialog zur Auswahl von Projekt-Verzeichnissen
 *
 */
public class ProjectFileChooser extends PathFileChooser {
	
	@Override
	protected void customizeDialog(JDialog dialog) {
		if (dialog != null) {
			String s = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt_oeffnen");
			dialog.setTitle(s);
		}
		
		super.customizeDialog(dialog);
	}

	@Override
	public void approveSelection() {
		File file = this.getSelectedFile();
		System.out.println("SelroTiaProjectChooser.approveSelection: " + file);
		
		if (file == null) {
			returnValue = ERROR_OPTION;
			return;
		}
		
		String filePath = file.getPath();
		// The directory test uses the raw path, while the project check receives the canonical
		// path.
		String filePath2 = File_Util.Instance().getCanonicalPath(filePath, true, 0);
		
		boolean isDir = File_Util.Instance().isDirectory2(filePath);
		if (! isDir) {
			// Button texts are restored before and after the error message.
			OptionPaneDefaults.restoreButtonTexts();
			String[] msg = { GuiMessages.getInstance().Get("&Verzeichnis_ungueltig"), filePath };;
			String title = GuiMessages.getInstance().Get("&Error");
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE, null);
			OptionPaneDefaults.restoreButtonTexts();
			
			returnValue = ERROR_OPTION;
			return;
		}
		
		
		String okBtnText = OptionPaneDefaults.getButtonText("ok", "OK");
		String errString = GuiMessages.getInstance().Get("&Verzeichnis_ungueltig");
		
		if (! SelroTiaUtil.Instance().checkProjectDir(filePath2, this, okBtnText, errString)) {
			returnValue = ERROR_OPTION;
			return;
		}
		
		super.approveSelection();
	}
}
