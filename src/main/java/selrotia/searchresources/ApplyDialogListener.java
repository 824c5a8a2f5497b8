package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leitet einen Klick als APPLY-Aktion (Quelle: Suchfeld) an den Besitzer weiter.
 */
class ApplyDialogListener implements ActionListener {

	final SearchFilterPane dlgPanel;
	final SearchFlagEditorFactory dlg;
	
	ApplyDialogListener(SearchFlagEditorFactory _dlg, SearchFilterPane _dlgPanel) {
		dlg = _dlg;
		dlgPanel = _dlgPanel;
	}

	/**
	 * Same forwarding as ApplyButtonListener, but the owner comes from the flag editor factory.
	 */
	public void actionPerformed(ActionEvent e) {
		ActionEvent evt = new ActionEvent(dlgPanel.searchTextField, 0, "APPLY");
		dlg.owner.actionPerformed(evt);
	}

}
