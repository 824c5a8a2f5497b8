package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leitet einen Klick als APPLY-Aktion (Quelle: Suchfeld) an den Besitzer weiter.
 */
class ApplyButtonListener implements ActionListener {

	final SearchFilterPane dlgPanel;
	final SearchTextEditorFactory dlg;
	
	ApplyButtonListener(SearchTextEditorFactory _dlg, SearchFilterPane _dlgPanel) {
		dlg = _dlg;
		dlgPanel = _dlgPanel;
	}

	/**
	 * Ignores the click event and builds a new APPLY event with the search field as source, so the
	 * owner handles it like an apply from that field.
	 */
	public void actionPerformed(ActionEvent e) {
		ActionEvent evt = new ActionEvent(dlgPanel.searchTextField, 0, "APPLY");
		dlg.owner.actionPerformed(evt);
	}

}
